package com.sonyericsson.cs.ma3.serviceclient.backend.session.connection.omsi.tasks;

import org.omsiforum.implementationframework.OmsiSender;

import com.sonyericsson.cs.ma3.serviceclient.core.install.ShutdownCallback;
import com.sonyericsson.cs.ma3.serviceclient.operations.tasks.ProgressListener;

/**
 * Serves the OMSI command shutDownModule (PhoneServiceReceiver): shuts the session cache down and, once no session
 * is in use, reports to the user that the module shut down.
 */
public class ShutDownModuleTask extends ProgressListener implements ShutdownCallback {

    private final String userId;

    /**
     * @param omsiForum the sender of the session
     * @param userId the user
     */
    public ShutDownModuleTask(OmsiSender omsiForum, String userId) {
        super(omsiForum);
        this.userId = userId;
    }

    @Override
    public void run() {
        sessionRegistry.shutdown(this);
    }

    @Override
    public void onShutdownComplete() {
        omsiSender.shutDownModuleResult(userId);
    }

    @Override
    public void onProgress(String phoneId, int event) {
    }
}
