/*
 * Body of a DeviceHost's reader thread. It names the thread, logs the start, and wakes any thread
 * waiting on the host's lock. It then waits for a connection to be assigned, checking every 200
 * ms. Once there is one, it renames the thread to the full path and keeps calling
 * processConnection while the host stays active and running. Finally it releases the host and logs
 * the end.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.model;

import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;

final class ReaderTask implements Runnable {
    final DeviceHost owner;
    private static final String strings[];

    ReaderTask(DeviceHost d) {
        this.owner = d;
    }

    @Override
    public void run() {
        boolean forDevice = AbstractDevice.debugMode;
        owner.getThread().setName(owner.getBasePath() + "");
        DeviceHost.getLogger().logDebug(strings[1] + owner.identifier, owner.handler);
        // Wakes threads blocked in the host's awaitLock, so they can go on once the reader has
        // started.
        owner.notifyLock();
        DeviceConnection2 com = owner.getConnection();
        // Poll until a connection has been assigned.
        while (true) {
            if (com == null) {
                try {
                    synchronized (this) {
                        // A timed wait on the task itself serves as a 200 ms pause, after which
                        // the connection is read again.
                        wait(200);
                        com = owner.getConnection();
                    }

                    if (!forDevice) {
                        continue;
                    }
                    break;
                } catch (InterruptedException e) {
                    // The interrupt is logged and polling goes on outside debug mode; the thread's
                    // interrupt status stays cleared.
                    DeviceHost.getLogger().logVerbose(IdConstants.OB, strings[2], e);
                    if (!forDevice) {
                        continue;
                    }
                }
            }

            owner.getThread().setName(owner.getFullPath());
            break;
        }
        // Set before the loop; clearing running or active from another thread ends the loop once
        // the current processConnection returns.
        owner.running = true;
        // In debug mode the loop body never runs and the thread goes straight to release.
        while (!forDevice && owner.active && owner.running) {
            owner.processConnection(com);
        }

        // Reached on every exit from the loop, so the host is always released when reading stops.
        owner.release();
        DeviceHost.getLogger().logDebug(strings[0] + owner.identifier, owner.handler);
    }

    // Strings are kept XOR-masked and unmasked once when the class loads.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int j = 0; j < chars.length; j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 61;
                    break;
                case 1:
                    key = 105;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[j] = (char) (chars[j] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        strings = new String[] { decode(""), decode(""), decode("") };
    }
}
