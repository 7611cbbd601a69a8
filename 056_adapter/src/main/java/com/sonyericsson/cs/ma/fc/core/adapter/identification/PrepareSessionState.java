/*
 * Prepares the device session as the first step of the identification state machine. It records
 * IDENTIFICATION_FAILED as the default exit state, sets which communicator is in use and obtains
 * an IdentificationRunner for the device. The runner goes to the listener; ScriptRunner keeps it
 * there to build the IdentificationState that the returned IDENTIFICATION_EXECUTION selects.
 * Cancellation or an IOException instead ends the machine with FINISHED and a negative result
 * code.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ChannelDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;

import java.io.IOException;

class PrepareSessionState extends DeviceState {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    /**
     * Unmasked once at class load. Index 1 is the communicator name used when no device info was
     * given, index 2 prefixes the fallback log line and index 0 prefixes the IOException message.
     */
    private static final String[] STRINGS = { decode(""), decode(""), decode("") };
    private final Device device;
    private final com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceInfo entity;
    private IdentificationListener listener;

    PrepareSessionState(Device accessedDevice,
            com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceInfo deviceInfo,
            IdentificationListener identificationListener,
            com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity sessionEntity) {
        super(sessionEntity);
        entity = deviceInfo;
        device = accessedDevice;
        listener = identificationListener;
    }

    /** Reverses the character masking applied to the stored strings. */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask cycles through five values by index modulo 5, so index 7 gives 7 % 5 = 2
            // and mask 47. XOR is its own inverse, so masking a result again returns the input.
            switch (index % 5) {
            case 0:
                mask = 11;
                break;
            case 1:
                mask = 57;
                break;
            case 2:
                mask = 47;
                break;
            case 3:
                mask = 121;
                break;
            default:
                mask = 109;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    StateMachineState execute(boolean isCancelled, IdentificationContext stateCallback) {
        boolean debug = ExitState.timestamp;
        // This is set before any work, so the cancelled return and the IOException return below
        // both leave IDENTIFICATION_FAILED recorded.
        applyExitState(ExitState.IDENTIFICATION_FAILED, stateCallback);
        com.sonyericsson.cs.ma3.serviceclient.core.context.ContextRegistry.getInstance().register(stateCallback);
        if (isCancelled) {
            stateCallback.updateResult(-28);
            return StateMachineState.FINISHED;
        }
        if (entity == null) {
            stateCallback.setCommunicator(STRINGS[1]);
            if (debug) {
                stateCallback.setCommunicator(entity.getDescription());
            }
        } else {
            stateCallback.setCommunicator(entity.getDescription());
        }
        try {
            IdentificationRunner identificationRunner;
            // A device that can identify itself supplies its own runner. Any other device goes
            // through a ChannelDevice built on its active communication channel.
            if (device instanceof com.sonyericsson.cs.ma3.serviceclient.core.device.entity.IdentifiableDevice) {
                identificationRunner = ((com.sonyericsson.cs.ma3.serviceclient.core.device.entity.IdentifiableDevice) device)
                        .getIdentificationAccess().getIdentificationRunner();
                if (!debug) {
                    listener.onIdentificationRunner(identificationRunner);
                    return StateMachineState.IDENTIFICATION_EXECUTION;
                }
            }
            logger.debug(STRINGS[2] + device);
            ChannelDevice channelDevice = new ChannelDevice(device.getActiveCommunicationChannel());
            identificationRunner = channelDevice.getIdentificationAccess().getIdentificationRunner();
            listener.onIdentificationRunner(identificationRunner);
            return StateMachineState.IDENTIFICATION_EXECUTION;
        } catch (IOException e) {
            logger.error(com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes.EC_A3_03D,
                    STRINGS[0] + e.getMessage(), e);
            stateCallback.updateResult(-36);
            return StateMachineState.FINISHED;
        }
    }
}
