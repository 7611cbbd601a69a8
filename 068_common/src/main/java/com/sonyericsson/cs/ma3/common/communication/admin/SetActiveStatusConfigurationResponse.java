/*
 * Reply to a configuration status change, holding either the configuration itself or the
 * configurations and services that reference it. Each constructor fills only its own fields and
 * leaves the rest null, so callers can tell the cases apart only by which getters return non-null.
 */
package com.sonyericsson.cs.ma3.common.communication.admin;

import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.data.admin.DataConfiguration;
import com.sonyericsson.cs.ma3.common.data.admin.DataServiceComposition;

public class SetActiveStatusConfigurationResponse extends ServerResponse {

	private static final long serialVersionUID = 1L;

	private DataConfiguration aConfiguration;
	private DataConfiguration[] aConfigurationReferences;
	private DataServiceComposition[] aServiceReferences;

	public SetActiveStatusConfigurationResponse(
			DataConfiguration configuration) {
		aConfiguration = configuration;
	}

	public SetActiveStatusConfigurationResponse(DataConfiguration[] configurationReferences) {
		aConfigurationReferences = configurationReferences;
	}

	public SetActiveStatusConfigurationResponse(DataServiceComposition[] services) {
		aServiceReferences = services;
	}

	/**
	 * Sets both reference arrays, so getConfiguration then returns null. The single-array
	 * constructors each leave two of the three getters returning null.
	 */
	public SetActiveStatusConfigurationResponse(
			DataServiceComposition[] services, DataConfiguration[] configurationReferences) {
		aServiceReferences = services;
		aConfigurationReferences = configurationReferences;
	}

	public DataConfiguration getConfiguration() {
		return aConfiguration;
	}
	public DataConfiguration[] getConfigurationReferences() {
		return aConfigurationReferences;
	}
	public DataServiceComposition[] getServiceReferences() {
		return aServiceReferences;
	}
}
