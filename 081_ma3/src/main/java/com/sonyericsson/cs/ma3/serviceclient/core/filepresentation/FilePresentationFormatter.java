/*
 * Turns a file's presentation template into display text. The two build methods gather the
 * script's id and domain, the file's fields and its release status from the local database into a
 * DataFilePresentation. formatFile then parses the template into tokens and appends the matching
 * field for each one. Both formatFile and buildPresentationNamed read the shared static
 * PresentationTables.flipped and ScriptCommand.flipFlag flags, and each may toggle one of them, so
 * results depend on the order of calls across the program. Log texts come from a table that the
 * static initializer unmasks once, at class load.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.filepresentation;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.localdb.LocalDb;
import com.sonyericsson.cs.ma.fc.localdb.LocalDbFactory;
import com.sonyericsson.cs.ma3.presentation.parser.PresentationParseException;
import com.sonyericsson.cs.ma3.presentation.parser.PresentationParser;
import com.sonyericsson.cs.ma3.presentation.parser.PresentationToken;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFilePresentation;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScript;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

import java.sql.SQLException;
import java.util.Hashtable;

/**
 * Providing all methods related to build and format the file presentation.
 */
public class FilePresentationFormatter {
    /**
     * Created after the message table is filled; every logging call in this class goes through it.
     */
    private static LoggerInterface logger;
    /**
     * Eight unmasked log texts, read by index 0 to 7 in formatFile, releaseStatusName and the
     * build methods.
     */
    private static final String[] messages;

    static {
        String[] encoded = {"", "", "", "", "", "", "", ""};
        messages = new String[encoded.length];
        // Each entry is passed through decode, so the table holds the unmasked, interned form of
        // each stored string.
        for (int i = 0; i < encoded.length; i++) {
            messages[i] = decode(encoded[i]);
        }
        logger = LoggingHandler.createLogger();
    }

    /**
     * Builds a DataFilePresentation object using the file's own presentation string and
     * formats it into a String.
     */
    public static String buildPresentation(DataScript script, DataFile file) {
        String presentation = null;
        // The release status is not a field of DataFile; it comes from the local database, and
        // that query is the only step here that can raise SQLException.
        LocalDb db = LocalDbFactory.getDatabase();
        try {
            presentation = formatFile(new DataFilePresentation(
                new DataScriptDomainId(script.getScriptId(), script.getDomainId()),
                file.aFilePresentation, file.aFileName, file.aFileDescription,
                file.aFileTypeTag, file.aFileVersionName,
                db.getReleaseStatus(file, script), file.aFileProperties,
                file.aFileContentLength));
        } catch (SQLException sqle) {
            logger.error(ErrorCodes2.EC_08_03E, messages[4]
                         + script.getScriptId(), sqle);
            // A database failure yields null rather than an empty string, so callers can tell it
            // apart from a template that formatted to nothing.
            return null;
        }
        return presentation;
    }

    /**
     * Builds a DataFilePresentation object with the given presentation string and formats
     * it into a String.
     */
    public static String buildPresentationNamed(DataScript script,
                                                DataFile file,
                                                String presentation) {
        // Captured at entry so the catch block can set the flag to the opposite of this value,
        // rather than the opposite of whatever it holds after the failed call.
        boolean previouslyFlipped = PresentationTables.flipped;
        String formattedPresentation = null;
        LocalDb db = LocalDbFactory.getDatabase();
        try {
            formattedPresentation = formatFile(new DataFilePresentation(
                new DataScriptDomainId(script.getScriptId(),
                script.getDomainId()), presentation,
                file.aFileName, file.aFileDescription,
                file.aFileTypeTag, file.aFileVersionName,
                db.getReleaseStatus(file, script), file.aFileProperties,
                file.aFileContentLength));
        } catch (SQLException sqle) {
            logger.error(ErrorCodes2.EC_08_03F, messages[4]
                         + script.getScriptId(), sqle);
            // Only when ScriptCommand.flipFlag is set does a failure invert
            // PresentationTables.flipped; either way null is returned, because
            // formattedPresentation was never assigned.
            if (ScriptCommand.flipFlag) {
                PresentationTables.flipped = !previouslyFlipped;
            }
        }
        return formattedPresentation;
    }

    /**
     * Formats file presentation data using a DataFilePresentation object
     */
    public static String formatFile(DataFilePresentation dataFilePres) {
        // When PresentationTables.flipped is true at entry, ScriptCommand.flipFlag is toggled, the
        // parse below is skipped and the method returns the empty string.
        boolean previouslyFlipped = PresentationTables.flipped;
        String presentation = "";
        PresentationToken[] tokens = null;
        Hashtable<String, String> propertyValues = new Hashtable<String, String>();
        // setup hashtable
        if (previouslyFlipped) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
        // Category names become keys, and a repeated category keeps its last value; Hashtable.put
        // throws NullPointerException on a null name or value.
        for (int i = 0; i < dataFilePres.aFileProperties.length; i++) {
            DataFileProperty property = dataFilePres.aFileProperties[i];
            propertyValues.put(property.aFilePropertyCategoryName, property.aFilePropertyValue);
        }

        try {
            if (!previouslyFlipped) {
                // Parsing happens before any output is built, so a PresentationParseException
                // leaves presentation empty and the method returns an empty string after logging.
                tokens = PresentationParser.parse(dataFilePres.aFilePresentation);
                for (int i = 0; i < tokens.length; i++) {
                    PresentationToken token = tokens[i];
                    // This block only runs when previouslyFlipped is false, so each inner check
                    // always breaks: every case appends one value and no case falls into the next.
                    switch (token.getType()) {
                        // A type of -1 stops formatting and returns only the raw token text, so
                        // any text built from earlier tokens is discarded.
                        case -1:
                            logger.warn(ErrorCodes2.EC_08_041, messages[2]
                                          + token.getText() + "" + messages[1]);
                            return token.getText();
                        case 1:
                            presentation += token.getText();
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 2:
                            presentation += dataFilePres.aFileName;
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 3:
                            presentation += dataFilePres.aFileDescription;
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 4:
                            // The type tag is translated through the secondary table; an unknown
                            // tag gives null, which string concatenation appends as the text null.
                            presentation += PresentationTables.lookup(dataFilePres.aFileTypeTag,
                                                                      PresentationTables.SECONDARY);
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 6:
                            presentation += dataFilePres.aFileVersionName;
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 7:
                            presentation += releaseStatusName(dataFilePres.aFileReleaseStatus);
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 8:
                            // The first token argument names a property category; a category the
                            // file lacks appends null as text.
                            presentation += (String) propertyValues.get(token.getArguments()[0]);
                            if (!previouslyFlipped) {
                                break;
                            }
                        case 9:
                            presentation += dataFilePres.aFileContentLength;
                            if (!previouslyFlipped) {
                                break;
                            }
                        // Any other type, including 5, logs an error and returns only that token's
                        // text.
                        default:
                            logger.error(ErrorCodes2.EC_08_042, messages[0]
                                                                    + token.getText() + "" + messages[1]);
                            return token.getText();
                    }
                }

            }
        } catch (PresentationParseException pse) {
            logger.error(ErrorCodes2.EC_08_040, messages[3]
                                                + dataFilePres.aFileName, pse);
        }


        return presentation;
    }

    /****** PRIVATE METHODS ******/

    private static String releaseStatusName(int aReleaseStatus) {
        // Maps the database release code to a display label. Codes 1, 2 and 3 are the known
        // states, and -1 is an undefined state logged as a warning. Anything else is logged as an
        // error and shown with a text from the message table.
        switch (aReleaseStatus) {
            case -1: logger.warn(ErrorCodes2.EC_08_043, messages[7]);
                     return CoreMessages.FILE_REL_STATUS_UNDEFINED;
            case 1: return CoreMessages.FILE_REL_STATUS_VERSION;
            case 2: return CoreMessages.FILE_REL_STATUS_TEST;
            case 3: return CoreMessages.FILE_REL_STATUS_RELEASED;
            default: logger.error(ErrorCodes2.EC_08_044, messages[6]);
                     return messages[5];
        }
    }

    // Undoes the XOR masking applied to the stored message strings.
    private static String decode(String s) {
        // Works on a copy of the characters, so the input string is unchanged.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask repeats every five characters: positions 0, 5 and 10 use 38, positions 1
            // and 6 use 93, and so on. Applying XOR with the same mask again gives back the input,
            // so the scheme is its own inverse.
            switch (i % 5) {
                case 0:
                    mask = 38;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 121;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the pooled instance, so equal decoded texts share one object.
        return new String(chars).intern();
    }
}
