package com.sonyericsson.cs.ma3.serviceclient.core.task;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.ConnectionManager;

import java.util.HashSet;
import java.util.Set;

/**
 * <code>ClientState2</code> holds the state of the running client, for the whole process:
 * its status (1 to 4, set by the start; 4 works on the local cache alone), the controller
 * mode (<code>ClientController.MODE_*</code>), the application endpoint that the installer
 * keeps and the user key tokens that the client holds.
 */
public final class ClientState2 {

    /** The controller mode, <code>ClientController.MODE_NORMAL</code> until a restart. */
    public static int mode;

    /** The client status, 1 to 4; 0 before the start has set it. */
    public static int status;

    /** The application file that the installer keeps, or null. */
    public static String endpoint;

    /** The user key tokens that the client holds. */
    public static final Set<String> tokens = new HashSet<String>();

    private ClientState2() {
    }

    public static int getStatus() {
        return status;
    }

    /**
     * @return whether the start has set a status
     */
    public static boolean isActive() {
        return status != 0;
    }

    /**
     * @return whether the server answers and the user is logged in
     */
    public static boolean isConnected() {
        return ConnectionManager.getInstance().isConnected();
    }

    public static String getEndpoint() {
        return endpoint;
    }

    public static boolean containsToken(String key) {
        synchronized (tokens) {
            return key != null && tokens.contains(key);
        }
    }
}
