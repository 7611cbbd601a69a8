/*
 * Presents one file transfer row of a ScriptSync as a ResourceSetting; scanBlock creates these for
 * named file rows and registers them with the runner. The DataFile is loaded from the row's sync
 * data on the first getter call and kept. A failed load is logged and leaves the field null, so
 * the next call tries again.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.ma3.client.result.resource.ResourceSetting;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.config.FilePresentationFormatter;

import java.sql.SQLException;

final class SyncFile implements ResourceSetting {

    /**
     * Its current script is used in every description.
     */
    final ScriptSync owner;
    final DataScriptRowWithFile row;
    /**
     * Null until loadFile succeeds.
     */
    DataFile dataFile;

    /**
     * Prefix for the message logged when loading fails.
     */
    private static final String logPrefix = decode("");

    SyncFile(final ScriptSync theOwner, final DataScriptRowWithFile theRow) {

        this.owner = theOwner;
        this.row = theRow;

        this.dataFile = null;
    }

    @Override
    public int getCode() {

        // The content length is narrowed to int, so lengths beyond the int range wrap.
        loadFile();
        return (int) this.dataFile.aFileContentLength;
    }

    @Override
    public String getMessage() {

        loadFile();
        // Describes the file in the context of the owner's script at call time.
        return FilePresentationFormatter.describeFile(this.owner.getScript(), this.dataFile);
    }

    @Override
    public String getParameter(final String theParameter) {

        loadFile();
        // Like getMessage, but passes the requested parameter to the formatter.
        return FilePresentationFormatter.describeFile(this.owner.getScript(), this.dataFile, theParameter);
    }

    private void loadFile() {

        if (this.dataFile == null) {
            try {
                this.dataFile = DataFileUtils.loadDataFile(this.row.aDataFileSynch);

            } catch (final SQLException exception) {

                // The exception is not rethrown; the file id is logged with the load-failed id
                // constant.
                ScriptSync.getLogger().logVerbose(IdConstants.DATA_FILE_LOAD_FAILED,
                        logPrefix + this.row.aDataFileSynch.aFileId);
            }
        }
    }

    /**
     * Each character is XORed with one of five keys chosen by its index modulo 5, and the result
     * is interned.
     */
    private static String decode(final String theText) {
        final char[] chars = theText.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
