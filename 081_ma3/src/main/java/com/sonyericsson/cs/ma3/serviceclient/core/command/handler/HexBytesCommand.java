/*
 * Command handler that builds a command string and stores it in the script runner's request. The
 * last field of the tokenized command, if isKnown accepts it, is decoded as bytes. The first byte
 * gives a nibble count and the following bytes supply the nibbles. Those nibbles are appended
 * after the other fields, joined together. Its behaviour also depends on the static counter kept
 * by WarningCommand.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.handler;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Takes a list of hex bytes LDDDD where L is 0-8. Can couple with other commands
 * but the hex bytes must be the last tag.
 * <p>The resulting command is set into the request.</p>
 */
public class HexBytesCommand extends ArgumentCodec {

    private static final String[] strings;
    public static final String name2;

    static {
        name2 = "";
        String[] arrayOfString = new String[11];
        arrayOfString[0] = "";
        arrayOfString[1] = "";
        arrayOfString[2] = "";
        arrayOfString[3] = "";
        arrayOfString[4] = "";
        arrayOfString[5] = "";
        arrayOfString[6] = "";
        arrayOfString[7] = "";
        arrayOfString[8] = "";
        arrayOfString[9] = "";
        arrayOfString[10] = "";
        strings = arrayOfString;
        logger7 = LoggingHandler.createLogger();
        prefix = "";
    }

    private static String prefix;
    private static LoggerInterface logger7;

    /**
     * Creates a hex byte command.
     *
     * @param handler The handler used to execute scripts
     */
    public HexBytesCommand(ScriptRunner handler) {
        super(name2, handler);
    }

    @Override
    public boolean accepts(String command) throws ManifestException {
        // A nonzero WarningCommand.count switches the nibble loop to its alternate path and stops
        // the payload from being appended to the command.
        boolean oldFlipFlag = WarningCommand.count != 0;
        String msg = prefix + strings[2];
        String[] fields = StringUtils.tokenize(command, separator);
        if (fields.length < 1) {
            logger7.error(ErrorCodes2.EC_03_069, msg + strings[7]
                    + fields.length
                    + strings[3] + name);
            throw new ManifestException(msg + strings[7]
                    + fields.length
                    + strings[3] + name);
        }
        String last = null;
        // Only a final field that passes isKnown is decoded as bytes; with just one field the
        // prefix text is strings[4] instead of a join.
        if (isKnown(fields[fields.length - 1])) {
            if (fields.length > 1) {
                last = join(fields, 0, fields.length - 2, " ", strings[10],
                        false, true);
            } else {
                last = strings[4];
            }
            // A valid value has five bytes: the count L in data[0] and four payload bytes, which
            // hold at most eight nibbles, matching the 0-8 range.
            byte[] data = toByteValue(fields[fields.length - 1]);
            if (data == null || data.length != 5) {
                last = strings[8];
                logger7.error(ErrorCodes2.EC_03_07D, msg + strings[9]);
            }
            if (data[0] > 8
                    || data[0] < 0) {
                last = strings[8];
                logger7.error(ErrorCodes2.EC_03_07E, msg
                        + strings[1]
                        + (data[0] & 0xFF));
            }
            //add in the hex payload
            String hexPayload = "";
            boolean oldFlipFlag3 = true; //true: the lower nibble comes next
            int idx = 0;
            logger7.trace(msg + strings[0]
                    + Integer.toString(data[0] & 0xFF));
            // Without the flag the loop runs data[0] times, taking the lower nibble of a byte and
            // then its upper nibble before moving on. For example, data {3, 0x21, 0x43, ...} gives
            // "1", "2", then "3", for the payload "123".
            for (int i = 0; oldFlipFlag || i < data[0]; i++) {
                //alternate between lower and upper nibble of each
                //byte, lower nibble first, then upper nibble of the same byte
                String toAdd = "";
                if (oldFlipFlag3) {
                    // Each nibble is rendered with Integer.toString, so it appears in decimal: 0xA
                    // becomes "10", not "a".
                    toAdd = Integer.toString(data[idx + 1] & 0xF);
                    oldFlipFlag3 = !oldFlipFlag3;
                    // With the flag set, the lower nibble is replaced by the upper nibble of the
                    // same byte, and the loop moves on to the next byte at once.
                    if (oldFlipFlag) {
                        toAdd = Integer.toString((data[idx + 1] >> 4) & 0xF);
                        idx++;
                        oldFlipFlag3 = !oldFlipFlag3;
                    }
                } else {
                    toAdd = Integer.toString((data[idx + 1] >> 4) & 0xF);
                    idx++;
                    oldFlipFlag3 = !oldFlipFlag3;
                }
                logger7.trace(msg + strings[6] + toAdd);
                hexPayload += toAdd;
            }
            // The payload is appended only when the WarningCommand counter was zero at the start
            // of the call.
            if (!oldFlipFlag) {
                last += " " + hexPayload;
            }
        } else {
            // A final field that isKnown rejects makes the whole command strings[5], and none of
            // the fields are used.
            last = strings[5];
        }

        //set the built command into the request
        try {
            // Any exception while getting the request or setting the command is ignored, and the
            // method still returns true.
            handler.getRequest().setCommand(last);
        } catch (Exception e) {
        }

        return true;
    }

}
