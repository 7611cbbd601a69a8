/*
 * Picks the next state for the context. In the normal path a device in state 1 moves to state 2
 * when its companion's retry count is 5. A device in state 9 has all USB LEDs reset and takes its
 * state from the StatusReporter, which is then set to 4. The decision then uses the client status
 * instead of the device state: status 2 leads to state 2, anything else to state 3.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.request;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.cache2.StatusReporter;
import com.sonyericsson.cs.ma3.serviceclient.core.device.UsbDeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

/**
 * Task for checking device state.
 */
public class DeviceCheckTask extends Task {
    /**
     * Create the task
     *
     * @param context The context to execute the task in.
     */
    public DeviceCheckTask(final RequestProcessor context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() {
        int gateFlag = Task.gateFlag;
        AbstractDevice device = context.getDevice();
        int state = device.getState();
        if (gateFlag == 0) {
            switch (state) {
                case 1:
                    if (device.hasNextDevice()
                            && device.getNextDevice().getMaxRetries() == 5) {
                        device.setState(2);
                    }
                    break;
                case 9:
                    UsbDeviceManager.getInstance((TagProvider) null).resetAllLeds();
                    StatusReporter sr = StatusReporter.getInstance();
                    device.setState(sr.getDeviceState());
                    sr.setState(4);
                    break;
                default:
                    break;
            }
            // Replacing the device state here means the switch only has side effects, and the test
            // below sees the global client status.
            state = ClientState2.getStatus();
        }

        if (state == 2) {
            context.setNextState(2);
            if (gateFlag == 0) {
                // Returning keeps state 2; without it the next line would set state 3.
                return;
            }
        }
        context.setNextState(3);
    }
}
