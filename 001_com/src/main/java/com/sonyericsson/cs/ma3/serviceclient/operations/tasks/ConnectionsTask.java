package com.sonyericsson.cs.ma3.serviceclient.operations.tasks;

import org.omsiforum.implementationframework.OmsiSender;
import org.omsiforum.implementationframework.common.DeviceConnection;

import com.sonyericsson.cs.ma3.serviceclient.connection.ServiceRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

/**
 * Serves the OMSI command getAllConnections (PhoneServiceReceiver): reports each phone connected now to the session,
 * in the form DefaultConnectionManager reports a new connection (the endpoint's path as id and port).
 */
public class ConnectionsTask extends ProgressListener {

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     */
    public ConnectionsTask(OmsiSender omsiForum, String userId) {
        super(omsiForum);
    }

    @Override
    public void run() {
        for (Endpoint endpoint : ServiceRegistry.getInstance().getAll()) {
            omsiSender.phoneConnected(omsiSender.getSessionID(),
                    new DeviceConnection(endpoint.getFullPath(), true, endpoint.getFullPath()));
        }
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }
}
