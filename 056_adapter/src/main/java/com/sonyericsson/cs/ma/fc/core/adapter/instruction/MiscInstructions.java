package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.ErrorCodes;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.List;

/**
 * The {@link MiscInstructions} class contains instructions for Micro USB, USB,
 * Deskstand and LiveView.
 */
class MiscInstructions {

    /**
     * @return a set of instructions for LiveView.
     */
    static InstructionSet liveViewSet() {
        List<Instruction> connect = InstructionFactory.toInstructions(InstructionMessages.TurnOffLiveView,
                InstructionMessages.ConnectLiveView,
                InstructionMessages.PressAndHoldFirstSelectAndThenPower);
        List<Instruction> fill = InstructionFactory.toInstructions(InstructionMessages.ReleaseButtons);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectLiveView);
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connect, fill, complete,
                null);

        return set;
    }

    /**
     * Set Micro USB instruction set.
     *
     * @param connect A text for first instruction fourth step.
     * @param continueConnect A text for first instruction fifth step.
     * @param release A text for second instruction first step.
     * @return A set of instructions for Micro USB Connector.
     */
    static InstructionSet microUsbSet(String connect, String continueConnect, String release) {
        List<Instruction> connecting = InstructionFactory.toInstructions(InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.ConnectMicroUsbCableToPc,
                connect,
                continueConnect);
        List<Instruction> startup = InstructionFactory.toInstructions(release);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> error = InstructionFactory.toInstructions(InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.MakeSureUsbConnectedToPc,
                connect);
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connecting, startup,
                complete, error);

        return set;
    }

    /**
     * Set USB instruction set with removal and insertion of the battery.
     *
     * @param connect A text for first instruction fourth step.
     * @param join A text for first instruction fifth step.
     * @param quit A text for second instruction first step.
     * @return A set of instructions for USB Connector.
     */
    static InstructionSet toggledUsbSet(String connect, String join, String quit) {
        boolean doggle = InstructionMessages.toggled;
        List<Instruction> connecting = InstructionFactory.toInstructions(InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.ConnectUsbCableToPc,
                connect,
                join);
        List<Instruction> fill = InstructionFactory.toInstructions(quit);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> error = InstructionFactory.toInstructions(InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.MakeSureUsbConnectedToPc,
                connect);
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connecting, fill,
                complete, error);

        if (ErrorCodes.flag != 0) {
            InstructionMessages.toggled = !doggle;
        }
        return set;
    }

    /**
     * Set plain old USB instruction set, without removal and insertion of the
     * battery.
     *
     * @param connect A text for first instruction third step.
     * @param continueConnect A text for first instruction fourth step.
     * @param release A text for second instruction first step.
     * @return A set of instructions for USB Connector.
     */
    static InstructionSet plainUsbSet(String connect, String continueConnect, String release) {
        List<Instruction> connecting = InstructionFactory.toInstructions(InstructionMessages.TurnOffPhoneAndWait,
                InstructionMessages.ConnectUsbCableToPc,
                connect,
                continueConnect);
        List<Instruction> startup = InstructionFactory.toInstructions(release);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> error = InstructionFactory.toInstructions(InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.MakeSurePhoneDisconnectedAndTurnOff,
                InstructionMessages.MakeSureUsbConnectedToPc,
                connect);
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connecting, startup,
                complete, error);

        return set;
    }

    /**
     * Set Deskstand instruction set. (Misc Connector)
     *
     * @return A set of instructions for Deskstand Connector.
     */
    static InstructionSet deskstandSet() {
        List<Instruction> connecting = InstructionFactory.toInstructions(InstructionMessages.ConnectDeskstandToPc);
        List<Instruction> startuppl = InstructionFactory.toInstructions(InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.PlacePhoneInDeskstand);
        List<Instruction> fill = InstructionFactory.toInstructions(InstructionMessages.PleaseWait);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> error = startuppl;
        ConnectorInstructionSet result = new ConnectorInstructionSet(ConnectorType.MIS, connecting, startuppl, fill,
                complete, error);

        return result;
    }
}
