/*
 * Builds the two fixed USB instruction sets for the mini and micro USB connection modes, each from
 * InstructionMessages constants turned into steps by InstructionFactory.toInstructions. Both leave
 * setup and wait steps null, which ConnectorInstructionSet turns into empty lists, and both share
 * the same two disconnect steps. The restart list repeats the connect list with
 * MakeSureBatteryIsHalfFull inserted, as the third step for mini USB and the second for micro USB.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.List;

class InstructionSets
{
    static InstructionSet createMiniUsbInstructions()
    {
        // Read once before building, so the counter below follows the flag's value on entry.
        final boolean toggled = InstructionMessages.toggled;

        final List<Instruction> setupSteps = null;

        // Seven connect steps; while the flag is clear, any null constant is left out, so the list
        // can be shorter.
        final List<Instruction> connectSteps = InstructionFactory.toInstructions(
                InstructionMessages.InstallActiveSync,
                InstructionMessages.ConnectMiniUsbCableToPc,
                InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.PressVolumeAndPowerButtons,
                InstructionMessages.ContinueHoldingButtons,
                InstructionMessages.ConnectMiniUsbCableToPhone);

        final List<Instruction> waitSteps = null;

        final List<Instruction> disconnectSteps = InstructionFactory.toInstructions(
                InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);

        final List<Instruction> restartSteps = InstructionFactory.toInstructions(
                InstructionMessages.InstallActiveSync,
                InstructionMessages.ConnectMiniUsbCableToPc,
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.PressVolumeAndPowerButtons,
                InstructionMessages.ContinueHoldingButtons,
                InstructionMessages.ConnectMiniUsbCableToPhone);

        // ConnectorType.USB with non-null connect and disconnect lists meets the constructor's
        // required arguments; only the optional setup and wait lists are null.
        final ConnectorInstructionSet ret = new ConnectorInstructionSet(ConnectorType.USB,
                setupSteps,
                connectSteps,
                waitSteps,
                disconnectSteps,
                restartSteps);

        // Counted only after the set is built, so an exception from the constructor skips the
        // increment.
        if (toggled) {
            AdapterConstants.counter++;
        }
        return ret;
    }

    static InstructionSet createMicroUsbInstructions()
    {
        final List<Instruction> setupSteps = null;

        // Unlike the mini USB set there is no InstallActiveSync step, and WaitForLogo takes the
        // place of ContinueHoldingButtons, giving six connect steps.
        final List<Instruction> connectSteps = InstructionFactory.toInstructions(
                InstructionMessages.ConnectMicroUsbCableToPc,
                InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.PressVolumeAndPowerButtons,
                InstructionMessages.WaitForLogo,
                InstructionMessages.ConnectMicroUsbCableToPhone);

        final List<Instruction> waitSteps = null;

        final List<Instruction> disconnectSteps = InstructionFactory.toInstructions(
                InstructionMessages.DisconnectPhone,
                InstructionMessages.StartPhoneAfterUpdate);

        final List<Instruction> restartSteps = InstructionFactory.toInstructions(
                InstructionMessages.ConnectMicroUsbCableToPc,
                InstructionMessages.MakeSureBatteryIsHalfFull,
                InstructionMessages.TurnOffPhone,
                InstructionMessages.RemoveAndReinsertBattery,
                InstructionMessages.PressVolumeAndPowerButtons,
                InstructionMessages.WaitForLogo,
                InstructionMessages.ConnectMicroUsbCableToPhone);

        return new ConnectorInstructionSet(ConnectorType.USB,
                setupSteps,
                connectSteps,
                waitSteps,
                disconnectSteps,
                restartSteps);
    }
}
