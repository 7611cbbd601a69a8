/*
 * Reads single string values from a device by pairing one command with one query. Each read builds
 * a CommandDispatcher on the stored SessionHandle, sends a void command, fetches a model object
 * and returns one accessor of it. No state carries over between reads, so calling two readers that
 * share a query, such as readFormat and readMode, sends pause and getStatus twice. If the first
 * call throws, the second is never sent, and the exception propagates unchanged. Reads not
 * overridden here come from UnsupportedProtocolReader.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.commands;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedProtocolReader;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.e.streams.SessionHandle;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Capabilities;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Details;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.DeviceList;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.History;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Identity;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Metrics;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Properties2;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Settings;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Snapshot;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.StateInfo;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Status;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.ext.model.types.Type101Reader;

public class ValueReader extends UnsupportedProtocolReader {
	/**
	 * Every command in this class uses this fixed 5000 ms limit, and the timeoutMs argument each
	 * read receives is not passed on. A caller asking for 1000 ms therefore still gets 5000 ms on
	 * each of the two calls.
	 */
	public static final long TIMEOUT_MS = 5000;
    /**
     * All reads share this handle, and each call wraps it in a new dispatcher.
     */
    private SessionHandle client;

    public ValueReader(SessionHandle client) {
        this.client = client;
    }

    @Override
    public String readDescription(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        // A fresh dispatcher per read keeps each read independent of earlier ones in this class.
        ClientApi api = new CommandDispatcher(this.client);
        api.start(TIMEOUT_MS, ctx);
        // The value comes from the reply to getVersionInfo, which is sent only after start
        // succeeds.
        Type101Reader versionParams = api.getVersionInfo(TIMEOUT_MS, ctx);
		return versionParams.getDescription();
    }

    @Override
    public String readAddress(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // readAddress and readUrl both run stop and then getSettings; they differ only in the
        // accessor they read from Settings.
        api.stop(TIMEOUT_MS, ctx);
        Settings settings = api.getSettings(TIMEOUT_MS, ctx);
		return settings.getAddress();
    }

    @Override
    public String readFormat(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // readFormat, readMode, readKey and readPath share this pause-then-getStatus sequence,
        // each taking a different field from Status. Reading all four costs eight commands.
        api.pause(TIMEOUT_MS, ctx);
        Status status = api.getStatus(TIMEOUT_MS, ctx);
		return status.getFormat();
    }

	@Override
    public String readMode(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        api.pause(TIMEOUT_MS, ctx);
        Status status = api.getStatus(TIMEOUT_MS, ctx);
		return status.getMode();
    }

	@Override
    public String readKey(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        api.pause(TIMEOUT_MS, ctx);
        Status status = api.getStatus(TIMEOUT_MS, ctx);
		return status.getKey();
    }

	@Override
    public String readPath(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        api.pause(TIMEOUT_MS, ctx);
        Status status = api.getStatus(TIMEOUT_MS, ctx);
		return status.getPath();
    }

	@Override
    public String readUrl(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        api.stop(TIMEOUT_MS, ctx);
        Settings settings = api.getSettings(TIMEOUT_MS, ctx);
		return settings.getUrl();
    }

	@Override
    public String readTag(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends open, then takes the tag from the Properties2 reply.
        api.open(TIMEOUT_MS, ctx);
        Properties2 properties = api.getProperties(TIMEOUT_MS, ctx);
		return properties.getTag();
    }

	@Override
    public String readRegion(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // This close is ClientApi.close sent as a device command before getDeviceList; it is not a
        // method of this reader.
        api.close(TIMEOUT_MS, ctx);
        DeviceList list = api.getDeviceList(TIMEOUT_MS, ctx);
		return list.getRegion();
    }

	@Override
    public String readLabel(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends enable, then returns the label from the StateInfo reply.
        api.enable(TIMEOUT_MS, ctx);
        StateInfo info = api.getStateInfo(TIMEOUT_MS, ctx);
		return info.getLabel();
    }

	@Override
    public String readSignature(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // disable may also throw CodedException, which readSignature's throws clause already
        // covers.
        api.disable(TIMEOUT_MS, ctx);
        Details details = api.getDetails(TIMEOUT_MS, ctx);
		return details.getSignature();
    }

	@Override
    public String readLocale(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends lock, then returns the locale from the Snapshot reply.
        api.lock(TIMEOUT_MS, ctx);
        Snapshot snapshot = api.getSnapshot(TIMEOUT_MS, ctx);
		return snapshot.getLocale();
    }

	@Override
    public String readZone(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends unlock, then returns the zone from the Identity reply.
        api.unlock(TIMEOUT_MS, ctx);
        Identity identity = api.getIdentity(TIMEOUT_MS, ctx);
		return identity.getZone();
    }

	@Override
    public String readCode(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends request, then returns the code from the Capabilities reply.
        api.request(TIMEOUT_MS, ctx);
        Capabilities caps = api.getCapabilities(TIMEOUT_MS, ctx);
		return caps.getCode();
    }

	@Override
    public String readHeader(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends subscribe, then returns the header from the Metrics reply.
        api.subscribe(TIMEOUT_MS, ctx);
        Metrics metrics = api.getMetrics(TIMEOUT_MS, ctx);
		return metrics.getHeader();
    }
	
	@Override
    public String readFooter(long timeoutMs, LogContext ctx) throws StatusException, IOWrapperException, FlaggedException, CodedException {
        ClientApi api = new CommandDispatcher(this.client);
        // Sends unsubscribe, then returns the footer from the History reply.
        api.unsubscribe(TIMEOUT_MS, ctx);
        History history = api.getHistory(TIMEOUT_MS, ctx);
		return history.getFooter();
    }
}
