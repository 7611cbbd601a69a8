/*
 * Builds, on each call, a new table of manifest commands keyed by lower-cased name, every command
 * bound to the runner passed in. Seventeen commands are registered. The last four, which speak to
 * the device, also get the channel and the six numbers fixed at construction, passed in the
 * constructor's order. getDetails returns a new empty table each time.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler;

import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestLookup;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ValidatingRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.command.CommandHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.AlwaysTrueCondition;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.ComparisonCondition;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.CompositeCondition;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.DelayCondition;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.DelimitedValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.EmptyCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.HostValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.InfoCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.ItemListValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.LoggingValidator;
import com.sonyericsson.cs.ma3.serviceclient.core.command.basic.VectorCheckCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.command.handler.HexBytesCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.command.handler.WarningCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send.PlainRequestHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send.SecureCommandSender;
import com.sonyericsson.cs.ma3.serviceclient.core.legacy.secure.send.SecureRequestHandler;

import java.util.Hashtable;

/**
 * The manifest commands of a transfer, each under its lower-case name, with the channel and frame values
 * handed to the commands that speak to the device (in the order their constructors take them).
 */
public class ServiceHandlerFactory implements ManifestLookup {

    /**
     * Kept only to pass to the device commands; this class reads none of these values for its own
     * work.
     */
    private final GenericCommunicationChannel channel;

    private final int retryCount;

    private final int port;

    private final int connectTimeout;

    private final int readTimeout;

    private final int writeTimeout;

    private final int bufferSize;

    /**
     * Values are stored unchecked, and the same channel and numbers go to the device commands of
     * every table built later.
     */
    public ServiceHandlerFactory(final GenericCommunicationChannel channel, final int retryCount, final int port,
            final int connectTimeout, final int readTimeout, final int writeTimeout, final int bufferSize) {
        this.channel = channel;
        this.retryCount = retryCount;
        this.port = port;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.bufferSize = bufferSize;
    }

    @Override
    public Hashtable<String, ArgumentCodec> getSummaries(final ScriptRunner runner) {
        // A fresh table per call means commands made for one runner are never shared with another.
        // Hashtable throws NullPointerException on a null key or value.
        final Hashtable<String, ArgumentCodec> commands = new Hashtable<String, ArgumentCodec>();
        add(commands, AlwaysTrueCondition.conditionName, new AlwaysTrueCondition(runner));
        add(commands, ComparisonCondition.conditionName, new ComparisonCondition(runner));
        add(commands, CompositeCondition.conditionName, new CompositeCondition(runner));
        add(commands, DelayCondition.conditionName, new DelayCondition(runner));
        add(commands, DelimitedValidator.validatorName, new DelimitedValidator(runner));
        add(commands, EmptyCommand.name5, new EmptyCommand(runner));
        add(commands, HostValidator.validatorName, new HostValidator(runner));
        add(commands, InfoCommand.name6, new InfoCommand(runner));
        add(commands, ItemListValidator.validatorName, new ItemListValidator(runner));
        add(commands, LoggingValidator.validatorName, new LoggingValidator(runner));
        add(commands, VectorCheckCommand.name4, new VectorCheckCommand(runner));
        add(commands, HexBytesCommand.name2, new HexBytesCommand(runner));
        add(commands, WarningCommand.name3, new WarningCommand(runner));
        // Arguments follow one fixed order: runner, channel, retryCount, port, connectTimeout,
        // readTimeout, writeTimeout, bufferSize. Swapping two of the ints still compiles but hands
        // a command the wrong value; the three calls below repeat the same order.
        add(commands, CommandHandler.serviceName, new CommandHandler(runner, channel, retryCount, port, connectTimeout, readTimeout,
                writeTimeout, bufferSize));
        add(commands, PlainRequestHandler.serviceName, new PlainRequestHandler(runner, channel, retryCount, port, connectTimeout, readTimeout,
                writeTimeout, bufferSize));
        add(commands, SecureRequestHandler.serviceName, new SecureRequestHandler(runner, channel, retryCount, port, connectTimeout, readTimeout,
                writeTimeout, bufferSize));
        add(commands, SecureCommandSender.commandName, new SecureCommandSender(runner, channel, retryCount, port, connectTimeout, readTimeout,
                writeTimeout, bufferSize));
        return commands;
    }

    @Override
    public Hashtable<String, ValidatingRequest> getDetails(final ScriptRunner runner) {
        // A new empty table is returned each time, so a caller finds no validating request under
        // any name.
        return new Hashtable<String, ValidatingRequest>();
    }

    private static void add(final Hashtable<String, ArgumentCodec> commands, final String name,
            final ArgumentCodec command) {
        // Names are lower-cased, so a lookup must use the lower-case form: a name registered as
        // "Delay" is found only under "delay". If two names match after lower-casing, the later
        // put replaces the earlier command, and a null name throws NullPointerException.
        commands.put(name.toLowerCase(), command);
    }
}
