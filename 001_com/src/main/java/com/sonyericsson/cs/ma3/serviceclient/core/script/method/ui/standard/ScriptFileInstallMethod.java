/*
 * Runs a script step that installs a file referenced by the script row, either by recording its
 * path in client settings and script variables or by uploading it and copying further files to the
 * connected device. doExecute first builds params from the row, then tries handleFile; only if
 * that declines does it fall back to importFiles with the same FileSource. Both helpers read the
 * shared params field, so doExecute must set it before calling them. setFileProperty is the common
 * route for publishing a path both to the client and to the script context.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.client.script.FileScriptParameters;
import com.sonyericsson.cs.ma3.client.script.ScriptRowEntry;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.FileOperations;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ProductXmlWriter;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ServiceSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.UsbDeviceManager;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.common.UiScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientState2;

import java.util.StringTokenizer;

@SuppressWarnings("nls")
public class ScriptFileInstallMethod extends UiScriptMethod {

    /**
     * Filled once by the static block; each index is a fixed message, key or category used below,
     * looked up by position.
     */
    private static final String[] STRINGS;

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", ""
        };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        STRINGS = decoded;
    }

    private static Logger2 logger = Log.getDefaultLogger();

    /**
     * Each char is XORed with a key chosen by its position mod 5 from the cycle 72, 91, 39, 110,
     * 110, so positions 0 and 5 share key 72. Since XOR is its own inverse, this restores the
     * original text; the result is interned so equal strings share one instance.
     */
    private static String decode(final String theEncoded) {
        char[] chars = theEncoded.toCharArray();
        int pos = 0;
        while (pos < chars.length) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 110;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
            pos++;
        }
        return new String(chars).intern();
    }

    /**
     * Returns true on success and also when no device is connected, so a disconnected run counts
     * as a skipped step. Returns false for a row without a file reference, for data neither helper
     * accepts, or for any exception, which is logged rather than rethrown.
     */
    @Override
    public boolean doExecute(
        final ScriptContext theContext, final DataScriptRow theScriptEntry, final DeviceConnection2 theCommChannel2) {

        // Must come before both helpers, which read params for category, destination, paths and
        // filters.
        params = new FileScriptParameters(theScriptEntry.aScriptRowParameters);

        ScriptEvents.logStarted(logger, this, params, theContext);

        if (! ClientState2.isConnected()) {
            ScriptEvents.logFinished(logger, this, theContext);
            return true;
        }

        try {
            // Only rows of the file-carrying subtype can be resolved to a FileSource; any other
            // row fails with the reference error.
            boolean hasInstallFileName = theScriptEntry instanceof DataScriptRowWithFile;
            boolean ret = true;

            if (hasInstallFileName) {
                FileSource fileSource = ScriptFileFactory.getInstance().findFile(
                    theScriptEntry, theContext, (ScriptRowEntry) null, true);

                // A false result means the category did not match or no destination property was
                // found, so importFiles gets a second chance with the same source.
                boolean dataValid = handleFile( theContext, fileSource );

                if (! dataValid) {
                    dataValid = importFiles(theContext, fileSource);
                }
                if (dataValid) {
                    ScriptEvents.logFinished(logger, this, theContext);
                } else  {
                    ScriptEvents.logFailed(logger, IdConstants.SCRIPT_FILE_INSTALL_FAILED_DATA, this,
                        STRINGS[12], theContext);
                    ret = false;
                }
            } else {
                ScriptEvents.logFailed(logger, IdConstants.SCRIPT_FILE_INSTALL_FAILED_REFERENCE, this,
                    STRINGS[10], theContext);
                ret = false;
            }
            return ret;
        } catch (Exception ex) {
            logger.logError(IdConstants.ACTION_FAILED_EXCEPTION, STRINGS[11], ex, theContext );
        }
        return false;
    }

    /**
     * The destination names a script variable, taken from params or, when that is blank or equals
     * STRINGS[1], from the file property whose category matches STRINGS[8]. Returns false when the
     * category differs or when properties exist but none matches.
     */
    private boolean handleFile( final ScriptContext theContext, final FileSource theFile) {

        String scriptCategory = params.getCategory().toLowerCase();

        boolean parseScript = scriptCategory.equalsIgnoreCase(STRINGS[9]);
        if (parseScript) {
            // Backslashes become forward slashes so the stored path is uniform, e.g. C:\data\a.bin
            // becomes C:/data/a.bin.
            final String filePath = theFile.getFile().getAbsolutePath().replace('\\','/');
            String ignorePath = params.getDestination();

            if (ignorePath == null || ignorePath.length() == 0 || ignorePath.equalsIgnoreCase(STRINGS[1])) {

                // Check categories list and find path value.
                DataFileProperty categories[] = theFile.getProperties();
                boolean fileFound = false;
                // With no properties at all the lookup is skipped and ignorePath keeps its value
                // from params instead of failing here.
                if (categories != null && categories.length > 0) {
                    for (int i = 0; i < categories.length; i++) {
                        if (categories[i].aFilePropertyCategoryName.equalsIgnoreCase(STRINGS[8])) {
                            ignorePath = categories[i].aFilePropertyValue;
                            fileFound = true;
                            break;
                        }
                    }
                    if (! fileFound) {
                        logger.logDebug(STRINGS[6] + theFile.getFile().getAbsolutePath(), theContext);
                        return false;
                    }
                }
            }
            // Published before the settings checks, so the variable is set even when the
            // destination matches none of the three names below.
            setFileProperty(theContext, ignorePath, "" + filePath + "");

            ClientConfig settings = ServiceSettings.getInstance();

            // Three destinations also persist the path into client settings under a paired key;
            // any other destination still counts as handled.
            if (ignorePath.equals(STRINGS[5])) {
                settings.setValue(1, STRINGS[4], filePath);
                return true;
            }
            if (ignorePath.equals(STRINGS[0])) {
                settings.setValue(1, STRINGS[2], filePath);
                return true;
            }
            if (ignorePath.equals(STRINGS[7])) {
                settings.setValue(1, STRINGS[3], filePath);
                return true;
            }

            return true;
        }
        return false;
    }

    /**
     * Uploads the script file, optionally copies filePath to a resolved input directory, then
     * copies each filter path to its resolved target. The first path that cannot be resolved ends
     * the method with false, leaving earlier copies in place.
     */
    private boolean importFiles(final ScriptContext theContext, final FileSource theFile) {

        // import files specified in category list
        DataFileProperty []list = theFile.getProperties();
        int max = list == null ? 0 : list.length;
        // Runs before the category check, so these variables are set even when the method returns
        // false: one category gets the product XML output path with forward slashes, the other
        // gets STRINGS[19] when at least one USB serial is counted, else an empty string.
        for ( int i = 0; i < max; i++) {
            if (list[i].aFilePropertyCategoryName.equals(STRINGS[20])) {
                setFileProperty(theContext, list[i].aFilePropertyValue, "" + ProductXmlWriter.getInstance().getOutputPath().replace('\\','/') + "");
            } else if (list[i].aFilePropertyCategoryName.equals(STRINGS[18])) {
                String drive = UsbDeviceManager.getInstance(theContext).countSerials() > 0 ? STRINGS[19] : "";
                setFileProperty(theContext, list[i].aFilePropertyValue, "" + drive + "");
            }
       }

        // Obtained for the current device before the category check, though only used after it.
        FileOperations op = ServiceClientManager.getSession().getFileOperations(theContext.getDevice());

        boolean importScript = params.getCategory().toLowerCase().equals(STRINGS[22]);
        if (! importScript) {
            return false;
        }

        // import the script file itself
        op.uploadFile(theFile.getFile(), true);

        String filePath = params.getFilePath();
        String inputDir = params.getInputDir();

        // Copying is skipped only when both filePath and inputDir equal STRINGS[1]; if either
        // differs, inputDir is resolved through readStringInto and filePath is copied to the
        // result.
        if (!filePath.equals(STRINGS[1]) || !inputDir.equals(STRINGS[1])) {

            StringBuffer sb = new StringBuffer();
            String fileName = new String();
            boolean locatedPath = readStringInto(theContext, inputDir, sb);
            if (locatedPath) {
                inputDir = sb.toString();
                op.copyFile(filePath, inputDir);
            } else {
                logger.logDebug(STRINGS[15] + inputDir, theContext);
                return false;
            }
        }

        String []filters = params.getFilters();
        if (filters == null || filters.length == 0) {

            // no filters given: read the list of files from the device, retrying a few times
            int maxAttempts = 3;
            String value = op.resolvePath(STRINGS[21]);
            // Retries while the value is null, empty or equal to STRINGS[25]. With maxAttempts 3
            // it resolves at most four times in total, sleeping 50 ms before each retry and once
            // more before giving up at i = 3, about 200 ms at worst.
            for (int i = 0; value == null || value.length() == 0 || value.equalsIgnoreCase(STRINGS[25]); i++) {
                logger.logDebug(STRINGS[16] + i, theContext);
                try {Thread.sleep(50L);} catch (Exception ex) {}
                if (i >= maxAttempts) {
                    break;
                }
                value = op.resolvePath(STRINGS[21]);
            }
            // Tested again because the loop can exit by break with a value that is still unusable.
            if (value == null || value.length() == 0 || value.equalsIgnoreCase(STRINGS[25])) {
                logger.logDebug(STRINGS[26], theContext);
                return false;
            }

            logger.logDebug(STRINGS[24] + value, theContext);
            StringUtils.tokenize(value, "");
            StringTokenizer tokenizer = new StringTokenizer(value, "");
            // The array is sized from countTokens before reading, so every token gets a slot.
            filters = new String[tokenizer.countTokens()];
            int num = 0;
            while (tokenizer.hasMoreTokens()) {
                filters[num++] = tokenizer.nextToken();
            }
        } else {
            logger.logDebug(STRINGS[23], theContext);
        }
        logger.logDebug(STRINGS[27] + filters.length, theContext);

        for (int i = 0; i < filters.length; i++) {
            // Skips the filter equal to filePath, which the input-directory copy above handles.
            if (filters[i].equals(filePath)) {
                continue;
            }

            logger.logDebug(STRINGS[17] + filters[i], theContext);

            StringBuffer sb = new StringBuffer();
            boolean locatedPath = readStringInto(theContext, filters[i], sb);
            if (locatedPath) {
                // The resolved target gets backslashes, the reverse of the slash handling
                // elsewhere, e.g. out/a.bin becomes out\a.bin.
                String fileName = sb.toString().replace('/', '\\');
                op.copyFile(filters[i], fileName);
                continue;
            }

            logger.logDebug(STRINGS[15] + filters[i], theContext);
            return false;
        }

        return true;
    }

    /**
     * Sends the value to the client under theKey with the STRINGS[14] and STRINGS[13] arguments,
     * then stores the same value as a script variable so later steps can read it from the context.
     */
    private void setFileProperty( final ScriptContext theContext, final String theKey, final String theValue) {
        theContext.requestFromClient(theKey, STRINGS[14], STRINGS[13], false, theValue, -1);
        theContext.setVariable(theKey, (Object) theValue);
    }
}
