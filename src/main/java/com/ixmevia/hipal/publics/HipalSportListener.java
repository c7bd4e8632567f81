/*
 * Contract for a component that can start and stop listening.
 */
package com.ixmevia.hipal.publics;

public interface HipalSportListener {
	
	public void startListen();
	
	public void stopListen();

}
