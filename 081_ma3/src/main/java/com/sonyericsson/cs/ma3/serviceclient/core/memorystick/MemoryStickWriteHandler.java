/*
 * Opens the file referenced by the row through FileEntryLoader and streams it through the native
 * layer to the drive letter that CharRegistry holds for the session's device, as registered by the
 * select command. Before the transfer the session level is set to a generic memory stick failure.
 * Each recognised native exception replaces it with a specific level and is rethrown to the outer
 * catch, which logs EC_0F_001 and returns false, leaving that level on the session. On success the
 * transfer rate is logged, and while ScriptCommand.flipFlag is set the static sRetryFlag, which
 * the select command reads at entry, is inverted from its value at the start of this call.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.memorystick;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.shared.script.parameters.ScriptParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.memstick.api.ReadTimeoutException;
import com.sonyericsson.cs.memstick.api.CharRegistry;
import com.sonyericsson.cs.memstick.api.ImageNotSupportedException;
import com.sonyericsson.cs.memstick.api.NotAccessibleException;
import com.sonyericsson.cs.memstick.api.NoMediaException;
import com.sonyericsson.cs.memstick.api.ScaleFailedException;
import com.sonyericsson.cs.memstick.api.SizeFailedException;
import com.sonyericsson.cs.memstick.provider.NativeLayerProvider;

/**
 * Script command that writes a cached file to the memory stick selected for
 * the device.
 */
public class MemoryStickWriteHandler extends BaseScriptCommand {

    /**
     * Static and public, so all instances and MemoryStickSelectHandler share it; within this file
     * it is assigned only after a successful transfer while flipFlag is set.
     */
    public static boolean sRetryFlag = false;

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * Replaced on every execution; supplies the file reference for the cache lookup.
     */
    private ScriptParameters params;

    // Obfuscated message texts, decoded once when the class is loaded.
    private static final String[] strings = {decode(""), decode(""), decode("")};

    /**
     * Reverses the XOR obfuscation of a message text.
     */
    private static String decode(final String encoded) {
        // Same position-cycled XOR as the select command but with its own masks; for example index
        // 3 gives 3 % 5 = 3 and mask 2.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 82;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 6;
                    break;
                case 3:
                    mask = 2;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    @Override
    protected boolean doExecute(final ScriptSession session, final DataScriptRow row, final GenericCommunicationChannel channel, final ProgressMonitor pm) throws CodedException {

        // Snapshot taken before the transfer; the value written back at the end is the inverse of
        // this snapshot, not of the field's current value.
        boolean retry = MemoryStickWriteHandler.sRetryFlag;
        params = new ScriptParameters(row.aScriptRowParameters);

        ScriptLog.logResult(logger, this, params);

        final FileEntryLoader fileEntryLoader = new FileEntryLoader(session.getTaskQueue());
        final CachedFile cachedFile = fileEntryLoader.openEntry(row, params.getFileReference(), pm);
        // A null entry fails the command before the session level or the device is touched.
        if (cachedFile == null) {
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_01_08A, this, strings[2]);
            return false;
        }

        logger.debug(describeFile(cachedFile));
        logger.info(new StringBuilder(strings[1]).append(cachedFile.getFileName()).append(strings[0]).toString());

        // Length and start time are captured before the device call and passed to logTransferRate
        // once it returns.
        final long bytesSent = cachedFile.getContentLength();
        final long startTime = System.currentTimeMillis();

        final Device device = session.getServiceConfig().getDevice();

        try {

            try {
                // Set first so that any failure not matched by the catches below leaves the
                // generic level on the session.
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_OTHER_FAILURE);
                // The target letter is the one registered for this device by the select command.
                NativeLayerProvider.getNativeLayer().transfer(cachedFile.openStream(),
                        cachedFile.getContentLength(),
                        CharRegistry.lookup(device));
                logTransferRate(bytesSent, startTime);
                ScriptLog.logRequest(logger, this);
            } catch (final NotAccessibleException e) {
                // Each catch swaps in a specific level and rethrows, so the outer catch logs the
                // failure while the session keeps the more precise level.
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_NOT_ACCESSIBLE);
                throw e;
            } catch (final ReadTimeoutException e) {
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_CONTENT_TOO_LARGE);
                throw e;
            } catch (final ScaleFailedException e) {
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_SCALE_FAILED);
                throw e;
            } catch (final SizeFailedException e) {
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_SIZE_FAILED);
                throw e;
            } catch (final ImageNotSupportedException e) {
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_IMAGE_NOT_SUPPORTED);
                throw e;
            } catch (final NoMediaException e) {
                session.setLevel(CoreMessages.SCRIPT_ERROR_MEMORYSTICK_NOT_PRESENT);
                throw e;
            }
        } catch (final Exception e) {
            // All failures, rethrown ones included, end here with EC_0F_001 and the exception
            // message.
            ScriptLog.warnRequest(logger, ErrorCodes2.EC_0F_001, this, e.getMessage());
            return false;
        }

        // Only a successful write gets here; while flipFlag is set, a false snapshot becomes true,
        // so the next selection takes its flipFlag branch.
        if (ScriptCommand.flipFlag) {
            sRetryFlag = !retry;
        }

        return true;
    }
}
