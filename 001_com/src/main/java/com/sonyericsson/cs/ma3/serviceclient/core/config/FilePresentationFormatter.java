/*
 * Builds the display text for a script's file by filling a presentation template with that file's
 * fields. The describeFile overloads copy a DataScript and DataFile into a DataFilePresentation,
 * optionally swapping in a new template or a synch record's release status, and pass it to
 * formatPresentation. That method tokenizes the template and appends one value per token, looking
 * up property values by category name and release-status text through the current session's
 * ConnectionManager. All log text and status message keys come from the static strings table,
 * which is filled when the class loads.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.parser.Token;
import com.sonyericsson.cs.ma3.client.parser.TokenParseException;
import com.sonyericsson.cs.ma3.client.parser.Tokenizer;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.api.ConnectionManager;
import com.sonyericsson.cs.ma3.serviceclient.gui.model.tags.TagNames;

import java.sql.SQLException;
import java.util.Hashtable;

// Function used to format the presentation strings of the DataFilePresentation class, which holds
// both view presentation and file names

public class FilePresentationFormatter {
    /**
     * One shared logger for every static method here; it is filled in before strings, following
     * the order of the static fields.
     */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Builds the strings table by running each stored entry through decode, keeping the positions,
     * so strings[k] is always the decoded form of entry k.
     */
    private static final String[] generateStrings() {
        String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    // Reverses the XOR scrambling applied to the stored strings
    private static String decode(String value) {
        // Works on a char copy, XORing each char with a key that repeats every five positions, so
        // the same input always gives the same output.
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 80;
                break;
            case 1:
                key = 37;
                break;
            case 2:
                key = 36;
                break;
            case 3:
                key = 49;
                break;
            default:
                key = 100;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes each decoded entry the shared instance for that text.
        return new String(chars).intern();
    }

    /**
     * Static initialization runs before any method of the class is first used, so every index read
     * in the methods below is already set.
     */
    private static final String[] strings = generateStrings();

    public FilePresentationFormatter() {
    }

    /**
     * Takes the release status from DataFileUtils.getReleaseStatus and the template from the
     * file's own aFilePresentation.
     */
    public static String describeFile(DataScript aScript, DataFile aFile) {

        DataFilePresentation dfp = null;

        // Only the release-status lookup declares SQLException; the error is logged at debug level
        // with the script id added.
        try {
            dfp = new DataFilePresentation(
                    new DataScriptDomainId(aScript.aScriptId, aScript.aDomainId),
                    aFile.aFilePresentation, aFile.aFileName, aFile.aFileDescription,
                    aFile.aFileReleaseNotes, aFile.aFileTypeTag, aFile.aFileFormatTag,
                    aFile.aFileVersionName, DataFileUtils.getReleaseStatus(aFile, aScript),
                    aFile.aFileProperties, aFile.aFileContentLength);
        } catch (SQLException e) {
            log.logDebug(IdConstants.LOG_DESCRIBE_FILE, strings[0] + aScript.aScriptId, e);
        }

        String presentationName = FilePresentationFormatter.formatPresentation(dfp);

        return presentationName;
    }

    /**
     * Takes the release status straight from the synch record, so no database lookup or
     * SQLException handling is involved.
     */
    public static String describeFile(DataScript aScript, DataFile aFile,
            DataFileSynch aDataFileSynch) {

        DataFilePresentation dfp = null;

        DataFilePresentation dfpOld = null;

        dfp = new DataFilePresentation(
                new DataScriptDomainId(aScript.aScriptId, aScript.aDomainId),
                aFile.aFilePresentation, aFile.aFileName, aFile.aFileDescription,
                aFile.aFileReleaseNotes, aFile.aFileTypeTag, aFile.aFileFormatTag,
                aFile.aFileVersionName, aDataFileSynch.aFileReleaseStatus,
                aFile.aFileProperties, aFile.aFileContentLength);


        String presentationName = FilePresentationFormatter.formatPresentation(dfp);

        return presentationName;
    }

    /**
     * Uses updatedFPName as the template in place of the file's stored presentation, so a renamed
     * presentation can be previewed; the release status still comes from DataFileUtils.
     */
    public static String describeFile(DataScript aScript, DataFile aFile, String updatedFPName) {

        DataFilePresentation dfp = null;

        try {
            dfp = new DataFilePresentation(
                    new DataScriptDomainId(aScript.aScriptId, aScript.aDomainId),
                    updatedFPName, aFile.aFileName, aFile.aFileDescription,
                    aFile.aFileReleaseNotes, aFile.aFileTypeTag, aFile.aFileFormatTag,
                    aFile.aFileVersionName, DataFileUtils.getReleaseStatus(aFile, aScript),
                    aFile.aFileProperties, aFile.aFileContentLength);
        } catch (SQLException e) {
            log.logDebug(IdConstants.LOG_DESCRIBE_RENAMED_FILE, strings[0] + aScript.aScriptId, e);
        }

        String presentationName = FilePresentationFormatter.formatPresentation(dfp);

        return presentationName;
    }

    /**
     * Combines both substitutions: updatedFPName as the template and the synch record's release
     * status.
     */
    public static String describeFile(DataScript aScript, DataFile aFile,
            DataFileSynch aDataFileSynch, String updatedFPName) {

        DataFilePresentation dfp = null;

        DataFilePresentation dfpOld = null;

        dfp = new DataFilePresentation(
                new DataScriptDomainId(aScript.aScriptId, aScript.aDomainId), updatedFPName,
                aFile.aFileName, aFile.aFileDescription, aFile.aFileReleaseNotes,
                aFile.aFileTypeTag, aFile.aFileFormatTag, aFile.aFileVersionName,
                aDataFileSynch.aFileReleaseStatus, aFile.aFileProperties,
                aFile.aFileContentLength);


        String presentationName = FilePresentationFormatter.formatPresentation(dfp);

        return presentationName;
    }

    /**
     * Turns the template into text by walking its tokens in order. Kind 1 is literal text, and
     * kinds 2 to 10 each append one file field. Kind -1 and any kind not listed stop the walk and
     * return only that token's value, dropping the text built so far.
     */
    public static String formatPresentation(final DataFilePresentation aFilePresentation) {

        String result = "";
        Token tokens[] = null;
        // Later properties with the same category name overwrite earlier ones, and Hashtable
        // rejects null keys or values with a NullPointerException.
        Hashtable<String, String> h = new Hashtable<String, String>();
        for (int i = 0; i < aFilePresentation.aFileProperties.length; i++) {
            DataFileProperty dfp = aFilePresentation.aFileProperties[i];
            h.put(dfp.aFilePropertyCategoryName,
                    dfp.aFilePropertyValue);
        }
        try {
            tokens = Tokenizer.tokenize(aFilePresentation.aFilePresentation);
        } catch (TokenParseException tpe) {
            log.logDebug(IdConstants.LOG_TOKENIZE, strings[11] + aFilePresentation.aFileName,
                    tpe);
        }

        // Appending with += turns a null field into the text "null" and numbers into decimal
        // digits, so a content length of 2048 adds "2048".
        for (int i = 0; i < tokens.length; i++) {
            Token token = tokens[i];
            switch (token.getKind()) {
            case 2: {
                result += aFilePresentation.aFileName;
                break;
            }
            case 3: {
                result += aFilePresentation.aFileDescription;
                break;
            }
            case 4: {

                // The second argument selects which name form TagNames returns; the type tag uses
                // 3 and the format tag uses 1.
                result += TagNames.getName(
                        aFilePresentation.aFileTypeTag, 3);
                break;
            }
            case 5: {

                result += TagNames.getName(
                        aFilePresentation.aFileFormatTag, 1);
                break;
            }
            case 6: {
                result += aFilePresentation.aFileVersionName;
                break;
            }
            case 7: {
                result += releaseStatusName(aFilePresentation.aFileReleaseStatus);
                break;
            }
            case 8: {

                // The token's first part names a property category; if no property has that name,
                // get returns null and "null" is appended.
                result += (String) h.get(token.getParts()[0]);
                break;
            }
            case 9: {
                result += aFilePresentation.aFileContentLength;
                break;
            }
            case 10: {
                result += aFilePresentation.aFileReleaseNotes;
                break;
            }
            case 1: {
                result += token.getValue();
                break;
            }
            // An invalid token is logged at verbose level, while an unknown kind in the default
            // branch is logged at debug level, but both return the raw token value.
            case -1:
                log.logVerbose(IdConstants.LOG_INVALID_TOKEN, strings[10] + token.getValue()
                        + "" + strings[8]);
                return token.getValue();
            default: {
                log.logDebug(IdConstants.LOG_UNKNOWN_TOKEN,
                        strings[9] + token.getValue() + ""
                                + strings[8]);
                return token.getValue();
            }
            }
        }
        return result;
    }

    /**
     * Maps the numeric release status to a message key and formats it through the session's
     * ConnectionManager. For example, status 2 gives the text for strings[5]. For -1 the unset
     * case is also logged before strings[2] is formatted. Any other value is logged and returns
     * strings[3] unformatted.
     */
    private static String releaseStatusName(final int releaseStatus) {
        // The session is fetched before the switch, so it is read even for statuses that end up in
        // the default branch.
        ConnectionManager connManager = ServiceClientManager.getSession();
        switch (releaseStatus) {
        case -1:
            log.logVerbose(IdConstants.LOG_RELEASE_STATUS_UNSET,
                    strings[4]);
            return connManager
                    .formatMessage(FormattedMessage
                            .errorOnly(strings[2]));

        case 1:
            return connManager
                    .formatMessage(FormattedMessage
                            .errorOnly(strings[1]));

        case 2:
            return connManager
                    .formatMessage(FormattedMessage.errorOnly(strings[5]));

        case 3:
            return connManager
                    .formatMessage(FormattedMessage.errorOnly(strings[6]));

        default: {
            log.logDebug(IdConstants.LOG_RELEASE_STATUS_UNKNOWN,
                    strings[7]);
            break;
        }
        }
        return strings[3];
    }

}
