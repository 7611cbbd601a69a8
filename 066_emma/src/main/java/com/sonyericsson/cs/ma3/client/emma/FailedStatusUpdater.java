package com.sonyericsson.cs.ma3.client.emma;

/**
 * Shows the message of a device that failed to connect as an error on the status line, and logs it.
 */
class FailedStatusUpdater implements Runnable {

    final DeviceStatusListener listener;
    private final String message;

    FailedStatusUpdater(DeviceStatusListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        DeviceStatusListener.getStatusLine(listener).setErrorMessage(message);
        if (message != null) {
            DeviceStatusListener.getLogger().warn(message);
        }
    }
}
