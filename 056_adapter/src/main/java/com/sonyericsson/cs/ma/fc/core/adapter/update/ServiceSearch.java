package com.sonyericsson.cs.ma.fc.core.adapter.update;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.core.services.ServiceFinder;
import com.sonyericsson.cs.ma.fc.core.services.ServiceHolder;
import com.sonyericsson.cs.ma.fc.core.services.ServiceQuery;
import com.sonyericsson.cs.ma.fc.domain.error.DomainException;

import java.util.Collection;
import java.util.List;

/**
 * A named gap: the core's search for the services that a device's identifiers match, and the refresh of a service
 * found. The server's answer is a list of scripts (the left-out 049 ScriptSyncService asks for it in another
 * version's API), and no file names how a script becomes a service record, so each call refuses: a search with an
 * EquipmentException (the identification then reports a failed search), a refresh or a synchronisation with a
 * DomainException.
 */
public class ServiceSearch implements ServiceFinder {

    static final String NAMED_NOWHERE = "the service search is named in no file";

    @Override
    public SearchResult search(final Collection<Identifier> ids, final boolean isForce) throws EquipmentException {
        throw new EquipmentException();
    }

    @Override
    public List<ServiceRecord> searchServices(final Collection<Identifier> identifiers) throws EquipmentException {
        throw new EquipmentException();
    }

    @Override
    public List<ServiceRecord> queryServices(final ServiceQuery query) throws EquipmentException {
        throw new EquipmentException();
    }

    @Override
    public ServiceRecord refreshService(final ServiceRecord service, final ProgressMonitor monitor)
            throws DomainException {
        throw new DomainException(NAMED_NOWHERE);
    }

    @Override
    public void syncServices(final ServiceHolder holder, final ProgressMonitor monitor) throws DomainException {
        throw new DomainException(NAMED_NOWHERE);
    }
}
