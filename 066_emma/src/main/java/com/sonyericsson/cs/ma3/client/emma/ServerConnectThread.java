package com.sonyericsson.cs.ma3.client.emma;

/**
 * Connects the client to its server while the startup window keeps the display running; the application waits for
 * the thread to end and then rethrows what failed.
 */
class ServerConnectThread extends Thread {

    final EmmaApplication application;
    private final ServiceInitializer initializer;
    private Exception error;

    ServerConnectThread(EmmaApplication application, ServiceInitializer initializer) {
        super(ServerConnectThread.class.getSimpleName());
        this.application = application;
        this.initializer = initializer;
    }

    @Override
    public void run() {
        try {
            initializer.connect();
        } catch (Exception e) {
            error = e;
        }
    }

    /**
     * @return what failed while connecting, or null
     */
    Exception getError() {
        return error;
    }
}
