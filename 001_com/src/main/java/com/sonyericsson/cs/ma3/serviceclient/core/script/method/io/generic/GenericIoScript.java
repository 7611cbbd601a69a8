/*
 * Runs one script row by finding a data file for it and choosing a transfer path from the file's
 * title: a package load, a hex transfer to a record, a parsed platform script run on a command
 * registry, or a plain named-session upload. The static initializer fills the shared string table
 * and logger before any instance exists. The constructor supplies the factory and mode source used
 * by every helper. doExecute must assign rowEntry before the file lookup reads it. Each outcome is
 * reported through ScriptEvents, and a caught exception's final result comes from ExceptionMapper.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic;

import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.comm.device.StorageException;
import com.sonyericsson.cs.common.comm.device.ProtocolException;
import com.sonyericsson.cs.common.stub.reject.FileStore;
import com.sonyericsson.cs.common.comm.device.channel.ModeSource;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.DeviceAddressRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.HexReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.MethodException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.PackageLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ParseException2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptDataReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptReader;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.emmscript.CommandRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.util.StoreWriter;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.util.TransferTask;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;

import java.io.InputStream;

public class GenericIoScript extends ScriptMethodBase {
    private static final String[] strings;
    private static Logger2 logger;
    private ModeSource directMode;
    private IoOperationFactory ioFactory;

    static {
        // The strings are kept XOR-encoded and decoded once when the class is loaded.
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", ""
        };
        // Decoded entries keep their array positions, so each strings[n] below is entry n of the
        // encoded table.
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int mask;
                // The mask cycles through five values by character position; for example position
                // 7 gives 7 % 5 = 2, so that character is XORed with 35.
                switch (position % 5) {
                    case 0:
                        mask = 123;
                        break;
                    case 1:
                        mask = 56;
                        break;
                    case 2:
                        mask = 35;
                        break;
                    case 3:
                        mask = 29;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
            }
            // intern() stores the canonical pooled instance of each decoded string.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = Log.getDefaultLogger();
    }

    /**
     * Both collaborators are stored as given; they are not checked for null here.
     */
    public GenericIoScript(IoOperationFactory ioFactory2, ModeSource directMode2) {
        this.ioFactory = ioFactory2;
        this.directMode = directMode2;
    }

    @Override
    public boolean doExecute(ScriptContext context, DataScriptRow row, DeviceConnection2 connection) throws ErrorCodeException {
        boolean success = false;
        Exception caughtException = null;
        // Assigned first because findScriptData passes rowEntry to both lookups, and the started
        // event reports it.
        rowEntry = new ScriptRowEntry(row.aScriptRowParameters);
        ScriptEvents.methodStarted(logger, this, rowEntry, context);
        try {
            FileSource source = findScriptData(context, row);
            // A null source means both lookups missed, so the method fails with a not-found event
            // before any stream is opened.
            if (source == null) {
                ScriptEvents.methodFailed(logger, IdConstants.SCRIPT_DATA_NOT_FOUND, this, strings[7] + row.aScriptMethodName, context);
                return false;
            }
            InputStream content = source.getStream();
            logger.info(strings[1] + source.getChecksum() + strings[8] + source.getTitle() + strings[4], context);
            // The title checks run in order and the first match wins, so a title equal to more
            // than one entry always takes the earlier branch.
            boolean isScriptPackage = source.getTitle().equals(strings[0]);
            if (isScriptPackage) {
                success = transferToDevice(connection, content, context);
            } else if (source.getTitle().equals(strings[6])) {
                success = transferWithEncoding(connection, content, context);
            } else if (source.getTitle().equals(strings[2])) {
                success = runPlatformScript(connection, content, context);
            } else {
                // Any other title is uploaded whole through a named session, using the source's
                // length and MIME type and a 60000 ms timeout.
                this.ioFactory.openNamedSession(source.getTitle(), source.getMimeType(), connection, context).upload(content, source.getLength(), 60000L, context);
                // Only the title in strings[9] reads back a device response after the upload, and
                // that happens only once the upload has returned.
                if (source.getTitle().equals(strings[9])) {
                    logDeviceResponse(connection, context);
                }
                success = true;
            }
        } catch (MethodException | StorageException | FormatException | ReadException | StreamException | ProtocolException | VersionException | WriteException | PlatformException e) {
            caughtException = e;
        }
        if (caughtException != null) {
            ScriptEvents.methodError(logger, IdConstants.METHOD_EXCEPTION, this, strings[5], caughtException, context);
            // The mapper's result becomes the method's result, so a caught exception can still end
            // in the succeeded event.
            success = ExceptionMapper.handleException(caughtException);
        }
        if (success) {
            ScriptEvents.methodSucceeded(logger, this, context);
            return true;
        }
        ScriptEvents.methodFailed(logger, IdConstants.METHOD_FAILED, this, strings[3], context);
        return false;
    }

    /**
     * Reading the response is only logged. A WriteException is caught, so it cannot fail the row,
     * but the other declared exceptions still reach doExecute.
     */
    private void logDeviceResponse(DeviceConnection2 connection, TagProvider tags) throws ErrorCodeException, FormatException, StreamException, VersionException, ReadException {
        try {
            if (this.directMode.isEnabled()) {
                // Opens a fresh session rather than reusing the upload session, and waits up to
                // 60000 ms for the reply.
                logger.info(strings[17] + this.ioFactory.openSession(connection, tags).readResponse(60000L, tags), tags);
            } else {
                logger.info(strings[16], tags);
            }
        } catch (WriteException e) {
            logger.info(strings[18], tags);
        }
    }

    // Falls back to the context-wide lookup when the row lookup finds nothing.
    private FileSource findScriptData(ScriptContext context, DataScriptRow row) {
        // The final true argument is passed to both lookups alike.
        FileSource source = ScriptFileFactory.getInstance().findFile(row, context, rowEntry, true);
        if (source == null) {
            source = ScriptFileFactory.getInstance().findFile(context.getParentScope(), row, context, rowEntry, true);
        }
        return source;
    }

    private boolean transferToDevice(DeviceConnection2 connection, InputStream content, TagProvider tags) throws ErrorCodeException, ReadException, StreamException, VersionException, FormatException, StorageException, WriteException {
        // StoreWriter wraps the device stream with a 60000 ms timeout, and PackageLoader reads all
        // of content into it. Any failure can only arrive as an exception, because true is
        // returned unconditionally.
        new PackageLoader(new StoreWriter(this.ioFactory.openStream(connection, tags), 60000L, tags), tags).load(content);
        return true;
    }

    private boolean transferWithEncoding(DeviceConnection2 connection, InputStream content, TagProvider tags) throws MethodException, StorageException, ErrorCodeException, ReadException, StreamException, VersionException, FormatException, WriteException, ProtocolException {
        int encoding;
        // The encoding depends on the connected device's registered name, not on the file:
        // strings[6] gives 1 and strings[10] gives 2.
        String deviceName = DeviceAddressRegistry.getInstance().getName(connection);
        if (strings[6].equals(deviceName)) {
            encoding = 1;
        } else if (strings[10].equals(deviceName)) {
            encoding = 2;
        } else {
            logger.error(IdConstants.UNSUPPORTED_TRANSFER_DEVICE, strings[11], tags);
            // Any other device name stops the transfer before a record is opened.
            throw new ErrorCodeException(-23);
        }
        FileStore record = this.ioFactory.openRecord(connection, tags);
        // HexReader decodes content with the chosen encoding, and TransferTask writes it to the
        // record within 60000 ms.
        new TransferTask(new HexReader(content, encoding), record, 60000L).run(tags);
        return true;
    }

    private boolean runPlatformScript(DeviceConnection2 connection, InputStream content, ScriptContext context) throws ErrorCodeException, WriteException, ProtocolException, PlatformException {
        ScriptReader scriptReader = new ScriptReader(content);
        try {
            // The whole script is parsed before any device channel is opened, so a malformed
            // script never touches the device.
            scriptReader.parse();
        } catch (ParseException2 e) {
            // Wrapping as ProtocolException puts parse errors in doExecute's catch list and so
            // routes them through ExceptionMapper.
            throw new ProtocolException(e);
        }
        CommandRegistry registry = createEmmScriptStream(connection, context);
        ScriptDataReader scriptDataReader = new ScriptDataReader(context);
        PlatformScriptExecutor platformScriptExecutor = new PlatformScriptExecutor(registry, scriptDataReader, context);
        // The parsed script content is passed to the executor under the key in strings[12], and
        // the executor's boolean becomes the method result.
        platformScriptExecutor.setParameter(strings[12], scriptReader.getContent());
        return platformScriptExecutor.execute(context);
    }

    /**
     * Names are checked in order: strings[13] and strings[15] get a channel-based registry in mode
     * 1 or 2, while strings[6] and strings[10] get a record-based one. Every registry uses a 60000
     * ms timeout.
     */
    private CommandRegistry createEmmScriptStream(DeviceConnection2 connection, TagProvider tags) throws ErrorCodeException, WriteException {
        String deviceName = DeviceAddressRegistry.getInstance().getName(connection);
        if (strings[13].equals(deviceName)) {
            return new CommandRegistry(this.ioFactory.openChannel(connection, tags), 1, 60000L);
        }
        if (strings[15].equals(deviceName)) {
            return new CommandRegistry(this.ioFactory.openChannel(connection, tags), 2, 60000L);
        }
        if (strings[6].equals(deviceName) || strings[10].equals(deviceName)) {
            FileStore record = this.ioFactory.openRecord(connection, tags);
            return new CommandRegistry(record, 60000L);
        }
        // An unmatched device name is logged as unsupported and then raises the same -23 error
        // code used in transferWithEncoding.
        logger.error(IdConstants.UNSUPPORTED_SCRIPT_DEVICE, strings[14], tags);
        throw new ErrorCodeException(-23);
    }
}
