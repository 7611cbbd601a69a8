package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.domain.error.DomainException;

import java.util.Collection;
import java.util.List;

/**
 * Service finder interface.
 * 
 */
public interface ServiceFinder {

    /**
     * Retrieve services for the given identifiers.
     * 
     * @return search result
     * @throws EquipmentException if failing to get services
     */
    SearchResult search(Collection<Identifier> ids, boolean isForce) throws EquipmentException;

    List<ServiceRecord> searchServices(Collection<Identifier> identifiers) throws EquipmentException;

    /**
     * @return list of services
     */
    List<ServiceRecord> queryServices(ServiceQuery query) throws EquipmentException;

    ServiceRecord refreshService(ServiceRecord service, ProgressMonitor monitor) throws UserCanceledException, DomainException;

    /**
     * Synchronize services
     * 
     * @param holder holder of services
     */
    void syncServices(ServiceHolder holder, ProgressMonitor monitor) throws UserCanceledException, DomainException;

}
