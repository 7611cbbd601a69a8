package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.service.ServiceState;

/**
 * Service holder base interface. Keeps state and flag whether services have
 * been loaded.
 * 
 */
public interface ServiceHolder {

	/**
	 * Retrieve the state for holder of services.
	 * 
	 * @return current service state
	 */
	ServiceState getState();

	/**
	 * Have services been loaded?
	 * 
	 * @return true if services have been loaded, otherwise false
	 */
	boolean isLoaded();

}
