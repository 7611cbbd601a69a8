/*
 * Declares the commands a client sends to a device: void commands that take a timeout and a log
 * context, some with a text or byte payload, and getters that return a typed model object. In the
 * callers in this document, each getter runs right after a fixed void command on a fresh
 * implementation instance, for example resume before getConfig. Every getter also declares
 * CodedException, and so does disable, the only void command that does.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Capabilities;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Config;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Details;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.DeviceList;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.History;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Identity;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Info;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Metrics;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Properties2;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Settings;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Snapshot;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Type101Reader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.StateInfo;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Status;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.SyncFrame;

/**
 * CommandDispatcher is the implementation the readers in this document construct, building a new
 * one for each read.
 */
public interface ClientApi {
	
	/**
	 * timeoutMs is a duration in milliseconds handed to the implementation, and ctx carries the
	 * logging context for the call; every method below takes both.
	 */
	void setText(String text, long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    void setTextPair(String text, String data, long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    void reset(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    void cancel(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    void writeBytes(byte[] data, long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    SyncFrame getReport(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void start(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    /**
     * ValueReader.readDescription calls start just before this and returns the description from
     * the result.
     */
    Type101Reader getVersionInfo(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void stop(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    /**
     * Both ValueReader.readAddress and readUrl send stop and then call this, reading different
     * fields from the same Settings.
     */
    Settings getSettings(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void pause(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    /**
     * Four readers share this query: readFormat, readMode, readKey and readPath each send pause
     * and then call getStatus.
     */
    Status getStatus(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void resume(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    /**
     * SessionAdapter.isReady sends resume before this and answers with the ready flag of the
     * returned Config.
     */
    Config getConfig(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    /**
     * SessionAdapter.readName passes its name argument here and returns the text from the getInfo
     * call that follows.
     */
    void writeName(String text, long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Info getInfo(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    /**
     * Apart from sync, each void command from here down is followed in ValueReader by the getter
     * declared after it: open with getProperties, close with getDeviceList, enable with
     * getStateInfo, disable with getDetails, lock with getSnapshot, unlock with getIdentity,
     * request with getCapabilities, subscribe with getMetrics and unsubscribe with getHistory.
     */
    void open(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Properties2 getProperties(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void close(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    DeviceList getDeviceList(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    /**
     * SessionAdapter.close sends this on its own, with no getter after it.
     */
    void sync(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    void enable(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    StateInfo getStateInfo(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    /**
     * This is the only void command that may also throw CodedException, so its callers must handle
     * that as well as the usual three.
     */
    void disable(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    Details getDetails(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void lock(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Snapshot getSnapshot(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void unlock(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Identity getIdentity(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void request(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Capabilities getCapabilities(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void subscribe(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    Metrics getMetrics(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

    void unsubscribe(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException;

    History getHistory(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException;

}
