/*
 * Static shortcuts that fetch a string, string array or drawable by resource ID from the given
 * Context's resources; nothing is cached, so each call goes back to context.getResources().
 */
package com.ixmevia.hipal.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ResourcesUtils {
	public static String getStringResources(int resourcesId,Context context){

		String result = context.getResources().getString(resourcesId);
		
		return result;

	}
	
	public static String[] getStringArrayResoures(int resourcesId,Context context){

		String [] result = context.getResources().getStringArray(resourcesId);
		
		return result;

	}
	
	
	public static Drawable getDrawableResoirees(Context context,int resourcesId){
		// Uses the one-argument getDrawable, which applies no theme.
		Drawable drawable =  context.getResources().getDrawable(resourcesId);
		
		return drawable;
	}
}
