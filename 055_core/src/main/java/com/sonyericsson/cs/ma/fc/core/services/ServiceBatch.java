package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

import java.util.List;

/**
 * Holder of batch of services and their status.
 */
public class ServiceBatch {

	private final List<ServiceRecord> services;
	private final ServiceStatus status;

	public ServiceBatch(List<ServiceRecord> services, ServiceStatus status) {
		this.services = services;
		this.status = status;
	}

	/**
	 * Retrieve the services.
	 * 
	 * @return list of services.
	 */
    public List<ServiceRecord> getServices() {
        return services;
    }

    public ServiceStatus getStatus() {
        return status;
    }

}
