package com.sonyericsson.cs.ma3.serviceclient.core.sync;

import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;

/**
 * Shows that a device's firmware is being updated: until the update is done, the task's progress listener is
 * told each second how far the running attempt has gone (a failed attempt starts the count again).
 */
final class UpdateThread extends Thread {

    private final FirmwareUpdater updater;

    /**
     * @param updater the update that runs
     * @param serialNumber the serial number of the device being updated
     */
    UpdateThread(final FirmwareUpdater updater, final String serialNumber) {
        super(serialNumber);
        this.updater = updater;
    }

    @Override
    public void run() {
        final ProgressListener listener = FirmwareUpdater.getCallback(updater);
        while (!FirmwareUpdater.isDone(updater)) {
            if (listener != null) {
                listener.update(FirmwareUpdater.incrementAttempts(updater));
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
