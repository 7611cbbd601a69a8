/*
 * Maps each ClientApi operation onto one exchange over a single SessionHandle. Command methods
 * build a new frame or message object, sometimes from the caller's strings or bytes, and pass it
 * to send. Query methods call receive with a fixed numeric code and cast the returned object to
 * the expected model type. Only the query methods pass timeoutMillis on; send gets just the frame
 * and the log context. The public static debugEnabled flag is not used here; ChunkedStreamer reads
 * it.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams.SessionHandle;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.AckFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.CancelFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.CloseFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.DoubleFieldMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.EmptyFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.LockFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.NackFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.PingFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.RequestFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.ResetFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.ResetRequestFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.ResumeFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.SignatureMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.SingleFieldMessage;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.StopFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.frames3.StreamReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.SubscribeFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.UnlockFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.UnsubscribeFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.device.streams.frames.WriteNameFrame;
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
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Status;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.StateInfo;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.SyncFrame;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Type101Reader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Snapshot;

public class CommandDispatcher implements ClientApi {
    /**
     * Assigned only in the constructor, so every call on one dispatcher goes through the same
     * session.
     */
    private SessionHandle transport;
    /**
     * Static, so one setting covers every dispatcher and streamer; no code in this class writes
     * it.
     */
    public static boolean debugEnabled;

    public CommandDispatcher(SessionHandle transport) {
        super();
        this.transport = transport;
    }

    /**
     * Wraps the single string in a SingleFieldMessage and sends it; timeoutMillis is accepted for
     * the interface but not forwarded.
     */
    @Override
    public void setText(String text, long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        SingleFieldMessage args = new SingleFieldMessage(text);
        transport.send(args, logContext);
    }

    /**
     * Both strings go into one DoubleFieldMessage in the order given, text0 first, so swapping the
     * arguments changes what is sent.
     */
    @Override
    public void setTextPair(String text0, String text1, long timeoutMillis,
            LogContext logContext) throws StatusException, IOWrapperException,
            FlaggedException {
        DoubleFieldMessage args = new DoubleFieldMessage(text0, text1);
        transport.send(args, logContext);
    }

    /**
     * Sends a ResetRequestFrame; ResetFrame is what pause sends.
     */
    @Override
    public void reset(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        ResetRequestFrame args = new ResetRequestFrame();
        transport.send(args, logContext);
    }

    @Override
    public void cancel(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        CancelFrame args = new CancelFrame();
        transport.send(args, logContext);
    }

    /**
     * The caller's array is handed to the StreamReader constructor, and that object is what the
     * session sends.
     */
    @Override
    public void writeBytes(byte[] bytes, long timeoutMillis,
            LogContext logContext) throws StatusException, IOWrapperException,
            FlaggedException {
        StreamReader args = new StreamReader(bytes);
        transport.send(args, logContext);
    }

    /**
     * Asks the session for the object with code 100 within timeoutMillis and casts it to
     * SyncFrame; if a different type comes back, the cast throws ClassCastException. Across this
     * class, each code from 100 to 114 belongs to exactly one getter, so a new getter needs a code
     * not yet used.
     */
    @Override
    public SyncFrame getReport(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (SyncFrame) transport.receive(100, timeoutMillis,
                logContext);
    }

    /**
     * start sends a NackFrame. In this class the sent frame decides what reaches the session, not
     * the method name, and several pairings do not match by name.
     */
    @Override
    public void start(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        NackFrame args = new NackFrame();
        transport.send(args, logContext);
    }

    /**
     * Code 101, cast to Type101Reader.
     */
    @Override
    public Type101Reader getVersionInfo(long timeoutMillis,
            LogContext logContext) throws StatusException, IOWrapperException,
            FlaggedException, CodedException {
        return (Type101Reader) transport.receive(101, timeoutMillis,
                logContext);
    }

    @Override
    public void stop(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        StopFrame args = new StopFrame();
        transport.send(args, logContext);
    }

    /**
     * Code 102, cast to Settings.
     */
    @Override
    public Settings getSettings(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Settings) transport.receive(102, timeoutMillis,
                logContext);
    }

    /**
     * pause sends a ResetFrame, not the ResetRequestFrame used by reset.
     */
    @Override
    public void pause(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        ResetFrame args = new ResetFrame();
        transport.send(args, logContext);
    }

    /**
     * Code 103, cast to Status.
     */
    @Override
    public Status getStatus(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Status) transport.receive(103, timeoutMillis,
                logContext);
    }

    @Override
    public void resume(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        ResumeFrame args = new ResumeFrame();
        transport.send(args, logContext);
    }

    /**
     * The name is carried by a WriteNameFrame built fresh for this call.
     */
    @Override
    public void writeName(String name, long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        WriteNameFrame args = new WriteNameFrame(name);
        transport.send(args, logContext);
    }

    /**
     * Code 105; the codes do not follow method order, and 104 belongs to getConfig below.
     */
    @Override
    public Info getInfo(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Info) transport.receive(105, timeoutMillis,
                logContext);
    }

    /**
     * sync sends a SignatureMessage built with no arguments.
     */
    @Override
    public void sync(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        SignatureMessage args = new SignatureMessage();
        transport.send(args, logContext);
    }

    /**
     * Code 104, cast to Config.
     */
    @Override
    public Config getConfig(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Config) transport.receive(104, timeoutMillis,
                logContext);
    }

    /**
     * open sends an AckFrame.
     */
    @Override
    public void open(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        AckFrame args = new AckFrame();
        transport.send(args, logContext);
    }

    /**
     * Code 107, cast to Properties2.
     */
    @Override
    public Properties2 getProperties(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Properties2) transport.receive(107,
                timeoutMillis, logContext);
    }

    /**
     * Code 108, cast to StateInfo.
     */
    @Override
    public StateInfo getStateInfo(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (StateInfo) transport.receive(108, timeoutMillis,
                logContext);
    }

    /**
     * Code 106, cast to DeviceList; it sits between 105 and 107 even though it is declared after
     * them.
     */
    @Override
    public DeviceList getDeviceList(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (DeviceList) transport.receive(106,
                timeoutMillis, logContext);
    }

    /**
     * close sends a CloseFrame.
     */
    @Override
    public void close(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        CloseFrame args = new CloseFrame();
        transport.send(args, logContext);
    }

    /**
     * enable sends a PingFrame.
     */
    @Override
    public void enable(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        PingFrame args = new PingFrame();
        transport.send(args, logContext);
    }

    /**
     * disable sends an EmptyFrame.
     */
    @Override
    public void disable(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        EmptyFrame args = new EmptyFrame();
        transport.send(args, logContext);
    }

    /**
     * Code 109, cast to Details.
     */
    @Override
    public Details getDetails(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Details) transport.receive(109, timeoutMillis,
                logContext);
    }

    /**
     * Code 112, cast to Snapshot.
     */
    @Override
    public Snapshot getSnapshot(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Snapshot) transport.receive(112, timeoutMillis,
                logContext);

    }

    /**
     * Code 114, the highest code used here, cast to Identity.
     */
    @Override
    public Identity getIdentity(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Identity) transport.receive(114, timeoutMillis,
                logContext);
    }

    /**
     * Code 113, cast to Capabilities.
     */
    @Override
    public Capabilities getCapabilities(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Capabilities) transport.receive(113, timeoutMillis,
                logContext);
    }

    /**
     * Code 110, cast to Metrics.
     */
    @Override
    public Metrics getMetrics(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (Metrics) transport.receive(110, timeoutMillis,
                logContext);
    }

    /**
     * Code 111, cast to History; with the others, this completes codes 100 to 114.
     */
    @Override
    public History getHistory(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException,
            CodedException {
        return (History) transport.receive(111, timeoutMillis,
                logContext);
    }

    /**
     * lock sends a LockFrame; unlock below sends an UnlockFrame, and neither waits for a reply
     * here.
     */
    @Override
    public void lock(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        LockFrame args = new LockFrame();
        transport.send(args, logContext);
    }

    @Override
    public void unlock(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        UnlockFrame args = new UnlockFrame();
        transport.send(args, logContext);
    }

    /**
     * request sends a RequestFrame with no payload.
     */
    @Override
    public void request(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        RequestFrame args = new RequestFrame();
        transport.send(args, logContext);
    }

    /**
     * subscribe sends a SubscribeFrame; unsubscribe below sends an UnsubscribeFrame.
     */
    @Override
    public void subscribe(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        SubscribeFrame args = new SubscribeFrame();
        transport.send(args, logContext);
    }

    @Override
    public void unsubscribe(long timeoutMillis, LogContext logContext)
            throws StatusException, IOWrapperException, FlaggedException {
        UnsubscribeFrame args = new UnsubscribeFrame();
        transport.send(args, logContext);
    }

}
