package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.common.CoreException;

import java.util.Collection;
import java.util.List;

/**
 * Service repository. A storage for {@link ServiceRecord services}.
 * 
 */
public interface ServiceRepository {

	/**
	 * Find services by given set of service identifier
	 * 
	 * @param ids set where services are searched
	 * @return list of services
	 */
	List<ServiceRecord> findServices(Collection<Identifier> ids);

    /**
     * @return All service records
     */
    List<ServiceRecord> getAllServices();

	/**
	 * Save service to underlying storage.
	 * 
	 * @param service to be saved.
	 * @throws CoreException if failing to save service
	 */
	void saveService(ServiceRecord service) throws CoreException;

}
