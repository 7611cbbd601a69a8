/*
 * Creates a Snapshot for one service record; the implementation decides what the force flag does.
 */
package com.sonyericsson.cs.ma.fc.core.services;

import com.sonyericsson.cs.ma.domain.service.ServiceRecord;

/**
 * Snapshot provider interface
 * 
 */
public interface SnapshotProvider {

	Snapshot createSnapshot(ServiceRecord service, boolean force);

}
