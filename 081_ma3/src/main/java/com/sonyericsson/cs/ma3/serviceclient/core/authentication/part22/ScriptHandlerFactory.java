/*
 * Finds the protocol command a script row names by building one of each known command around the
 * device's protocol and returning the first whose getName equals the given name. Each call makes
 * new instances, so no command object is shared between calls or devices.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.authentication.part22;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.BootloaderFlagCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.CounterResetHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.DataWriteCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.FlashStatusCheck;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.MemoryCardIdCheck;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.ProtocolCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.ProtocolInfoCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.ProtromSwitchHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.ResetHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.RestoreFlashCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.SimLockCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.UnitDataReader;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.command.UnitReadHandler;

/**
 * Makes the protocol command a script row names, for the protocol of the device.
 */
public final class ScriptHandlerFactory {

    private ScriptHandlerFactory() {
    }

    /**
     * @param name the name of the command
     * @param protocol the protocol of the device
     * @return the command of that name, or null when there is none
     */
    public static ProtocolCommand createCommand(final String name, final GenericProtocol protocol) {
        // All twelve commands are built on every call, though at most one is returned; a new
        // command joins the lookup only by being added to this array.
        ProtocolCommand[] commands = {new BootloaderFlagCommand(protocol), new CounterResetHandler(protocol),
                new DataWriteCommand(protocol), new FlashStatusCheck(protocol), new MemoryCardIdCheck(protocol),
                new ProtocolInfoCommand(protocol), new ProtromSwitchHandler(protocol), new ResetHandler(protocol),
                new RestoreFlashCommand(protocol), new SimLockCommand(protocol), new UnitDataReader(protocol),
                new UnitReadHandler(protocol)};
        for (ProtocolCommand command : commands) {
            // Comparing from the command's side means a null name matches nothing and gives null;
            // if two commands shared a name, the earlier one in the array would win.
            if (command.getName().equals(name)) {
                return command;
            }
        }
        // Callers get null for an unknown name and must check for it.
        return null;
    }
}
