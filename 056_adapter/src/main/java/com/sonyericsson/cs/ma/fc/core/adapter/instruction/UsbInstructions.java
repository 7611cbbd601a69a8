/*
 * Builds USB connector instruction sets for phone software updates in which a key is held while
 * the cable is plugged in. Each builder passes InstructionMessages texts, in step order, to
 * InstructionFactory.toInstructions and wraps the resulting lists in a ConnectorInstructionSet of
 * type USB with its second slot left null. The Back key builders reuse disconnectSteps as their
 * error steps, while the Volume key builder writes out its own.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.List;

/**
 * The {@link UsbInstructions} class contains the generic USB settings.
 */
class UsbInstructions {

    /**
     * Returns the steps to reconnect the phone with the Back key held.
     *
     * @return the list of steps in the proper order.
     */
    static List<Instruction> disconnectSteps() {
        // Argument order is step order: unplug, check the battery, switch off and wait, plug the
        // cable into the PC, then hold Back while connecting. Each call builds the list through
        // the factory again.
        return InstructionFactory.toInstructions(InstructionMessages.DisconnectCablePhoneAndPC,
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.TurnOffPhoneAndWait5s,
                InstructionMessages.ConnectUsbCableToPc,
                InstructionMessages.PressBackAndConnectUsbCable);
    }

    /**
     * @return a set of USB (phone software update) instructions for the Back key path.
     */
    static InstructionSet backKeyUsbSet() {
        // The connect steps use the micro USB cable and end with a step asking the user to keep
        // holding Back, which the startup step then releases.
        List<Instruction> connect =
                InstructionFactory.toInstructions(InstructionMessages.TurnOffPhoneAndWait,
                        InstructionMessages.ConnectMicroUsbCableToPc,
                        InstructionMessages.PressBackAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingBackButton);
        List<Instruction> startupl = InstructionFactory.toInstructions(InstructionMessages.ReleaseBackKey);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);
        // On error the user is walked through a full reconnect with Back held, rather than through
        // a repeat of the connect steps above.
        List<Instruction> error = disconnectSteps();
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connect, startupl,
                complete, error);

        return set;
    }

    /**
     * @return a set of USB (phone software update) instructions for the Back key path.
     */
    static InstructionSet legacyBackKeyUsbSet() {
        // Builds the same connect, startup, complete and error lists as backKeyUsbSet, so a change
        // to one of these two builders does not reach the other.
        List<Instruction> connect =
                InstructionFactory.toInstructions(InstructionMessages.TurnOffPhoneAndWait,
                        InstructionMessages.ConnectMicroUsbCableToPc,
                        InstructionMessages.PressBackAndConnectUsbCable,
                        InstructionMessages.ContinueHoldingBackButton);
        List<Instruction> startupl = InstructionFactory.toInstructions(InstructionMessages.ReleaseBackKey);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);
        List<Instruction> error = disconnectSteps();
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connect, startupl,
                complete, error);

        return set;
    }

    /**
     * @return a set of USB (phone software update) instructions for the Volume key path.
     */
    public static InstructionSet volumeKeyUsbSet() {
        // Unlike the Back key path, there is no keep-holding step here; the startup step that
        // follows is the Volume release.
        List<Instruction> connect =
                InstructionFactory.toInstructions(InstructionMessages.TurnOffPhoneAndWait,
                        InstructionMessages.ConnectMicroUsbCableToPc,
                        InstructionMessages.PressVolumeAndConnectUsbCable);
        List<Instruction> start = InstructionFactory.toInstructions(InstructionMessages.ReleaseVolumeButton);
        List<Instruction> complete = InstructionFactory.toInstructions(InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);
        // Same order as disconnectSteps but ending with the Volume key step, so editing
        // disconnectSteps leaves this list unchanged.
        List<Instruction> error = InstructionFactory.toInstructions(InstructionMessages.DisconnectCablePhoneAndPC,
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.TurnOffPhoneAndWait5s,
                InstructionMessages.ConnectUsbCableToPc,
                InstructionMessages.PressVolumeAndConnectUsbCable);
        ConnectorInstructionSet set = new ConnectorInstructionSet(ConnectorType.USB, null, connect, start,
                complete, error);

        return set;
    }
}
