/*
 * Static helpers that write script command activity to a supplied logger: a debug line per
 * request, warnings with an error code and optionally a throwable, and a debug summary of a
 * ScriptResult with its lines joined and clipped. Each message is built from the command's getKey
 * plus fixed texts from strings. The public loggingFlag, read here and in ScriptCommand, decides
 * how the logResult loop starts and whether the joined text is replaced by the default.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import com.sonyericsson.cs.logging.ErrorCode;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.engine.data.result.ScriptResult;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class ScriptLog {
    private static LoggerInterface logger = LoggingHandler.createLogger();;

    /**
     * ScriptCommand reads this on entry to several readers and increments it in readTextValue.
     * When it is zero, the line loop and element loops run to completion.
     */
    public static int loggingFlag;
    
    private static final String[] strings = new String[] {
        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),

        ("")
        .intern(),
        
        ("")
        .intern(),
        
        ("")
        .intern()
    };

    /**
     * Falls back to the default text strings[4] when result is null. Any exception while
     * formatting, such as a NullPointerException when getText returns null, is caught and turned
     * into an EC_01_02D warning, so formatting failures do not reach the caller.
     */
    public static void logResult(LoggerInterface log, ScriptCommand command, ScriptResult result) {
    	int temp = loggingFlag;
    	
        try {
            String str = strings[4];
            if (result != null) {
                String resultString = result.getText();
                String[] lines = ScriptResult.splitLines(resultString);

                StringBuilder logMsg = new StringBuilder(resultString.length());
                if (lines != null && lines.length > 0) {
                    // skip: bounds check pending before the next line is processed
                    boolean skip = temp == 0;
                    int lineIndex = 0;
                    // Each line over the length limit is cut, gets the suffix strings[2], replaces
                    // its array entry and is traced. Every line is then appended followed by
                    // strings[3]. After the last line, two characters are removed from the end of
                    // the message.
                    while (true) {
                        if (!skip) {
                            String line = lines[lineIndex];
                            if (line.length() > 100 + line.indexOf("")) {
                                line = line.substring(0, 100 + line.indexOf(""));
                                line += strings[2];
                                lines[lineIndex] = line;
                                if (log.isTraceEnabled()) {
                                    log.trace(line);
                                }
                            }
                            logMsg.append(line);
                            logMsg.append(strings[3]);
                        } else {
                            if (lineIndex < lines.length) {
                                skip = false;
                                continue;
                            }
                            if (temp == 0) {
                                logMsg.setLength(logMsg.length() - 2);
                                break;
                            }
                        }
                        ++lineIndex;
                        skip = true;
                    }
                }
                str = logMsg.toString();
                // When loggingFlag is nonzero, the joined text is discarded and the default is
                // logged instead.
                if (temp != 0) {
                    str = strings[4];
                }
            }
            log.debug(strings[0] + command.getKey() + strings[1] + str + "");
        } catch (Exception e) {
            logger.warn(ErrorCodes2.EC_01_02D, strings[5] + command.getKey());
        }
    }

    public static void logRequest(LoggerInterface log, ScriptCommand command) {
        log.debug(strings[7] + command.getKey() + strings[8]);
    }

    /**
     * Uses the same prefix as logRequest, followed by strings[6] and the caller's text.
     * warnRequestException adds the throwable to the logger call.
     */
    public static void warnRequest(LoggerInterface log, ErrorCode errorCode, ScriptCommand command, String string) {
        log.warn(errorCode, strings[7] + command.getKey() + strings[6] + string);
    }

    public static void warnRequestException(LoggerInterface log, ErrorCode errorCode, ScriptCommand command,
            String string, Throwable throwable) {
        log.warn(errorCode, strings[7] + command.getKey() + strings[6] + string, throwable);
    }
}
