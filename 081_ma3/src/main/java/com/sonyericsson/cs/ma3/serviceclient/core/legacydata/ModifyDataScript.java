/*
 * Turns one script row into a modify-data change on the session. doExecute parses the row
 * parameters and opens the named entry through FileEntryLoader on the session task queue. It then
 * picks unit or block number mode from the number type, decodes mask, state and position from hex,
 * and passes a ModifyDataContent for the entry's file id to session.applyChange. The channel
 * argument is not used, and every failure path logs a warning with an error code and returns
 * false.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.legacydata;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.legacy.script.parameter.ModifyDataParameters;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.CachedFile;
import com.sonyericsson.cs.ma3.serviceclient.core.filecache.FileEntryLoader;
import com.sonyericsson.cs.ma3.serviceclient.core.channel.address.BaseScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptLog;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;

/**
 * ModifyDataScript applies a unit or block number modification
 * to a cached file entry.
 */
public class ModifyDataScript
        extends BaseScriptCommand {

    private static LoggerInterface logger;

    /**
     * Message and keyword texts looked up by index in doExecute and buildSummary; filled once by
     * the static initializer and not changed afterwards.
     */
    private static final String[] strings;
    static {
        // string table, XOR-encoded with a five value key
        String[] encoded = { "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Each character is XORed with one of the five key values chosen by its position modulo 5,
        // so positions 0, 5 and 10 share a value and positions 4 and 9 take the default branch;
        // each decoded string is interned.
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 94;
                        break;
                    case 1:
                        key = 24;
                        break;
                    case 2:
                        key = 98;
                        break;
                    case 3:
                        key = 82;
                        break;
                    default:
                        key = 63;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
                position++;
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
        logger = LoggingHandler.createLogger();
    }

    @Override
    protected boolean doExecute(final ScriptSession session,
            DataScriptRow scriptData,
            GenericCommunicationChannel channel,
            ProgressMonitor monitor) {
        boolean f = LegacyDataFlags.active;
        ModifyDataParameters cmd = new ModifyDataParameters(scriptData.aScriptRowParameters);
        ScriptLog.logResult(logger, this, cmd);

        // Find and locate DataEntry
        CachedFile cachedFile = new FileEntryLoader(session.getTaskQueue()).openEntry(scriptData,
                cmd.getEntryName(), monitor);

        // No entry could be opened for the name in the parameters; the script method name is
        // appended to the warning text and the row fails with EC_A3_071.
        if (cachedFile == null) {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_071, this, new StringBuilder(strings[4]).append(scriptData.aScriptMethodName).toString());
            return false;
        }

        logger.debug(buildSummary(cachedFile));

        // Determine from script if Unit or Block Number...
        com.sonyericsson.cs.device.protocol.legacy.ModifyDataType pmType = null;
        // The number type is matched ignoring case; a value matching neither keyword ends the row
        // with EC_A3_072 before any hex is decoded.
        if (cmd.getNumberType().equalsIgnoreCase(strings[2])) {
            pmType = com.sonyericsson.cs.device.protocol.legacy.ModifyDataType.UNIT_NUMBER;
        } else if (cmd.getNumberType().equalsIgnoreCase(strings[0])) {
            pmType = com.sonyericsson.cs.device.protocol.legacy.ModifyDataType.BLOCK_NUMBER;
        } else {
            ScriptLog.warnRequest(logger, ErrorCodes.EC_A3_072, this, strings[1]);
            return false;
        }

        // parse hex string value param to modify and parameters, apply change to in mem representation
        long valueMask = ByteUtils.bytesToLong(ByteUtils.decodeHex(cmd.getMask()), false);
        // Mask, state and position are each hex text turned into bytes and then into a long by
        // ByteUtils.bytesToLong with the flag false; none of them is range checked here.
        long valueState = ByteUtils.bytesToLong(ByteUtils.decodeHex(cmd.getState()), false);
        long position = ByteUtils.bytesToLong(ByteUtils.decodeHex(cmd.getPosition()), false);

        ModifyDataContent modifyContent = new ModifyDataContent(cachedFile.getFileId(), pmType, valueMask, valueState, position);

        // Only reached once the entry is open and the mode is known, so every earlier return
        // leaves the session without this change.
        session.applyChange(modifyContent);

        logger.debug(new StringBuilder(strings[3]).append(modifyContent.toString()).toString());

        boolean client = ScriptCommand.flipFlag;
        if (client) {
            LegacyDataFlags.active = (f ? false : true);
        }

        return true;

    }

    /**
     * Builds the debug line from the entry's file name and content length; a null entry gives the
     * fixed text in strings[6], though doExecute only calls this after its own null check.
     */
    private String buildSummary(CachedFile cachedFile) {
        if (cachedFile != null) {
            StringBuilder builder = new StringBuilder(strings[5]);
            builder.append(cachedFile.getFileName());
            builder.append(strings[7]);
            builder.append(cachedFile.getContentLength());
            return builder.toString();
        }

        return strings[6];
    }
}
