package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

class ExecutionGate
{

    private static boolean busy = false;

    private ExecutionGate() {
    }

    /**
     * Waits until the gate is free and takes it. Returns at once
     * when the client status is 4.
     */
    public static synchronized void acquire() {
        int gateFlag = Task.gateFlag;
        int status = ClientState2.getStatus();
        boolean readBusy;
        if (gateFlag == 0) {
            if (status == 4) {
                return;
            }
            readBusy = true;
        } else {
            readBusy = false;
        }

        while (true) {
            if (readBusy) {
                status = busy ? 1 : 0;
            }
            if (status != 0) {
                try {
                    ExecutionGate.class.wait();
                } catch (InterruptedException e) {
                    // Interruptions are ignored, the gate is checked again.
                    if (gateFlag != 0) {
                        busy = true;
                        break;
                    }
                    readBusy = true;
                    continue;
                }
                if (gateFlag == 0) {
                    readBusy = true;
                    continue;
                }
                break;
            }
            busy = true;
            break;
        }
    }

    /**
     * Frees the gate and wakes up the waiting threads. Does nothing
     * when the client status is 4.
     */
    public static synchronized void release() {
        int status = ClientState2.getStatus();
        if (Task.gateFlag == 0) {
            if (status == 4) {
                return;
            }
            status = 0;
        }
        busy = (status & 1) != 0;
        ExecutionGate.class.notifyAll();
    }
}
