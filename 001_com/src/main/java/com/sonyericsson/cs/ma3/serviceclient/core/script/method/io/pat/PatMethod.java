/*
 * Runs one script step that verifies a PAT file against a connected device. It looks up the file
 * through ScriptFileFactory, first in the row's own scope and then in the parent scope. It then
 * chooses a verification path from the file's properties and title. One property value sends the
 * file to ZipPatVerifier, as a zip or as a raw stream with its length; another sends it to
 * StreamPatVerifier with values gathered from the file's properties and its checksum. Each result
 * is reported through ScriptEvents and the returned boolean, and the stream is closed quietly
 * after any verification attempt.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat.util.StreamPatVerifier;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.pat.util.ZipPatVerifier;

/**
 * Script method whose messages and property keys come from the STRINGS table, which doExecute
 * reads at fixed positions.
 */
public class PatMethod extends ScriptMethodBase {
    /**
     * Shared default logger, assigned in the static block after STRINGS is filled.
     */
    private static Logger2 logger;
    /**
     * Each method reads this once into a local at its start; the normal paths described below are
     * the ones taken when it is zero.
     */
    public static int controlFlag;
    private static final String[] STRINGS;

    static {
        // Twenty-three entries; doExecute refers to them only by index, so reordering entries
        // changes which message or property key each call uses.
        STRINGS = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode("")
        };
        logger = Log.getDefaultLogger();
    }

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String encoded) {
        // Works on a char array so each character is replaced in place; the key depends only on
        // position, e.g. index 7 gives 7 % 5 = 2 and key 30, index 9 gives key 112.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 30;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance, though comparisons in
        // doExecute still use equals.
        return new String(chars).intern();
    }

    @Override
    public boolean doExecute(ScriptContext ctx, DataScriptRow row, DeviceConnection2 deviceConnection) {
        int flag = controlFlag;
        // rowEntry is an inherited field and is set first because logStart and both findFile calls
        // take it.
        rowEntry = new ScriptRowEntry(row.aScriptRowParameters);
        ScriptEvents.logStart(logger, this, rowEntry, ctx);

        // The second lookup searches ctx.getParentScope() only when the row's own scope yields
        // nothing; both calls pass true as the last argument.
        FileSource fileSource = ScriptFileFactory.getInstance().findFile(row, ctx, rowEntry, true);
        if (flag == 0 && fileSource == null) {
            fileSource = ScriptFileFactory.getInstance().findFile(ctx.getParentScope(), row, ctx, rowEntry, true);
        }
        // With no file in either scope the step fails with PAT_FILE_NOT_FOUND before any property
        // is read.
        if (flag == 0 && fileSource == null) {
            ScriptEvents.logError(logger, IdConstants.PAT_FILE_NOT_FOUND, this, STRINGS[9], ctx);
            return false;
        }

        // Kept for the property-gathering branch further down; hasPropertyValue fetches the
        // properties again on its own.
        DataFileProperty[] aFileProperties = fileSource.getProperties();

        // Stays empty when getChecksum throws, so the step goes on and StreamPatVerifier later
        // receives an empty AtNumber; the failure is only logged at debug level.
        String AtNumber = "";
        try {
            AtNumber = fileSource.getChecksum();
            logger.logDebug(STRINGS[21] + AtNumber, ctx);
        } catch (Exception devError) {
            logger.logDebug(STRINGS[20], ctx);
        }

        // The same category key STRINGS[4] picks the route: value STRINGS[5] leads to
        // ZipPatVerifier, value STRINGS[0] to StreamPatVerifier, and any other value to
        // PAT_UNKNOWN_FORMAT.
        boolean matches = hasPropertyValue(fileSource, STRINGS[4], STRINGS[5]);
        if (flag == 0) {
            if (matches) {
                String title = fileSource.getTitle();
                try {
                    // On the first route the title picks the verifier call: STRINGS[17] means
                    // verifyZip on the stream, STRINGS[11] means verifyStream with the stream and
                    // its length, and any other title fails as unsupported.
                    boolean equals = title.equals(STRINGS[17]);
                    if (flag == 0) {
                        if (equals) {
                            boolean verified = new ZipPatVerifier(ctx, deviceConnection)
                                    .verifyZip(fileSource.getStream());
                            if (flag == 0) {
                                if (verified) {
                                    ScriptEvents.logSuccess(logger, this, ctx);
                                    return true;
                                }
                                // A false verifyZip result is logged as PAT_VERIFICATION_FAILED,
                                // while a false verifyStream result below uses
                                // PAT_STREAM_VERIFICATION_FAILED, so the error id shows which call
                                // rejected the file.
                                ScriptEvents.logError(logger, IdConstants.PAT_VERIFICATION_FAILED, this, STRINGS[2],
                                        ctx);
                                verified = false;
                            }
                            return verified;
                        }
                        equals = title.equals(STRINGS[11]);
                    }
                    if (flag != 0) {
                        return equals;
                    }
                    if (!equals) {
                        ScriptEvents.logError(logger, IdConstants.PAT_UNSUPPORTED_FILE_TYPE, this,
                                STRINGS[18] + title, ctx);
                        return false;
                    }
                    boolean verified = new ZipPatVerifier(ctx, deviceConnection).verifyStream(fileSource.getStream(),
                            fileSource.getLength());
                    if (flag != 0) {
                        return verified;
                    }
                    if (!verified) {
                        ScriptEvents.logError(logger, IdConstants.PAT_STREAM_VERIFICATION_FAILED, this, STRINGS[3],
                                ctx);
                        return false;
                    }
                    ScriptEvents.logSuccess(logger, this, ctx);
                    return true;
                } catch (Exception e) {
                    ScriptEvents.logError(logger, IdConstants.PAT_VERIFICATION_ERROR, this,
                            STRINGS[10] + e.getMessage() + STRINGS[6], ctx);
                    return false;
                } finally {
                    // Runs on every exit from the try, including the early returns, so the stream
                    // is closed whether verification passed, failed or threw.
                    ByteUtils.closeQuietly(fileSource.getStream());
                }
            }
            matches = hasPropertyValue(fileSource, STRINGS[4], STRINGS[0]);
        }
        if (flag == 0) {
            if (matches) {
                String afpAtNumber = null;
                String swimVersion = null;
                String swivVersion = null;
                String swivCapabilities = null;
                String mm = null;
                String lock = null;
                String fm = null;
                String fileChecksum = null;
                // Categories are matched exactly and case-sensitively, unlike in hasPropertyValue,
                // and null entries are skipped. If a category appears more than once the last
                // matching entry wins, and an absent category leaves its variable null for the
                // verifier.
                for (int i = 0; i < aFileProperties.length; i++) {
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[15])) {
                            afpAtNumber = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[1])) {
                            swimVersion = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[12])) {
                            swivVersion = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[19])) {
                            swivCapabilities = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[7])) {
                            mm = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[22])) {
                            lock = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null) {
                        if (aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[13])) {
                            fm = aFileProperties[i].aFilePropertyValue;
                        }
                    }
                    if (aFileProperties[i] != null
                            && aFileProperties[i].aFilePropertyCategoryName.equals(STRINGS[14])) {
                        fileChecksum = aFileProperties[i].aFilePropertyValue;
                    }
                    if (flag != 0) {
                        Log.debugMode = !Log.debugMode;
                        break;
                    }
                }
                String anAtNumber = fileSource.getTitle();
                try {
                    // Only title STRINGS[11] is accepted on this route; there is no zip
                    // alternative here.
                    boolean equals = anAtNumber.equals(STRINGS[11]);
                    if (flag != 0) {
                        return equals;
                    }
                    if (!equals) {
                        ScriptEvents.logError(logger, IdConstants.PAT_PROPERTIES_UNSUPPORTED_FILE_TYPE, this,
                                STRINGS[18] + anAtNumber, ctx);
                        return false;
                    }
                    // The argument order follows verify's parameter list: swimVersion before
                    // swivVersion, and the property value afpAtNumber before AtNumber from
                    // getChecksum, with the fileChecksum property last.
                    boolean verified = new StreamPatVerifier(ctx, deviceConnection).verify(fileSource.getStream(),
                            fileSource.getLength(), swimVersion, swivVersion, afpAtNumber, AtNumber,
                            swivCapabilities, mm, lock, fm, fileChecksum);
                    if (flag != 0) {
                        return verified;
                    }
                    if (!verified) {
                        ScriptEvents.logError(logger, IdConstants.PAT_VERIFICATION_FAILED, this, STRINGS[3], ctx);
                        return false;
                    }
                    ScriptEvents.logSuccess(logger, this, ctx);
                    return true;
                } catch (Exception e) {
                    ScriptEvents.logError(logger, IdConstants.PAT_PROPERTIES_VERIFICATION_ERROR, this,
                            STRINGS[8] + e.getMessage() + STRINGS[6], ctx);
                    return false;
                } finally {
                    ByteUtils.closeQuietly(fileSource.getStream());
                }
            }
            // Reached only when neither property value matched, so a file with no properties at
            // all also ends here.
            ScriptEvents.logError(logger, IdConstants.PAT_UNKNOWN_FORMAT, this, STRINGS[16], ctx);
            matches = false;
        }
        return matches;
    }

    /**
     * Returns true when any property has the given category, compared ignoring case, and exactly
     * the given value, compared case-sensitively; a null property array gives false. For example,
     * a category name that differs only in letter case still matches, but a value that differs
     * only in case does not.
     */
    private boolean hasPropertyValue(FileSource fileSource, String propertyCategoryName, String value) {
        int flag = controlFlag;
        DataFileProperty[] aFileProperties = fileSource.getProperties();
        if (flag == 0 && aFileProperties == null) {
            return false;
        }
        if (flag != 0) {
            return (aFileProperties.length & 1) != 0;
        }
        for (int i = 0; i < aFileProperties.length; i++) {
            if (aFileProperties[i].aFilePropertyCategoryName.equalsIgnoreCase(propertyCategoryName)) {
                if (aFileProperties[i].aFilePropertyValue.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }
}
