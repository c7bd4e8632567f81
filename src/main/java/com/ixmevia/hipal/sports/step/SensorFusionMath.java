/*
 * Static float helpers for the step detector: the sum of all elements, the Euclidean length of the
 * whole array, and a dot product over indexes 0 to 2 only.
 */
package com.ixmevia.hipal.sports.step;

public class SensorFusionMath{
	public static float sum(float[] array) { 
		float retval=0; 
		for (int i=0 ; i<array.length ; i++) { 
		retval+= array[i]; 
		} 
		return retval; 
	} 
	
	public static float magnitude(float[] array) { 
		float retval=0; 
		for (int i=0 ; i<array.length ; i++) { 
		retval+= array[i] * array[i]; 
		} 
		return (float) Math.sqrt(retval); 
	} 
	
	public static float dot(float[] a, float[] b) { 
		return  a[0]*b[0] +a[1]*b[1]+a[2]*b[2]; 
	}
}
