/*
 * Command handler that splits its command with the inherited separator and treats the first field
 * as a list name. It fetches that list from the script runner and executes it, accepting only when
 * the run reports success. A missing list or a ManifestException during execution yields false
 * instead of propagating. Only an empty field array makes it throw.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command.basic;

import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ArgumentCodec;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

import java.util.Vector;

/**
 * Checks the vector named by the first argument.
 * <p>Accepts only if the vector is found and its check passes.</p>
 */
public class VectorCheckCommand extends ArgumentCodec {

    private static final String[] strings;
    public static final String name4;

    static {
        name4 = "";
        String[] arrayOfString = new String[5];
        arrayOfString[0] = "";
        arrayOfString[1] = "";
        arrayOfString[2] = "";
        arrayOfString[3] = "";
        arrayOfString[4] = "";
        strings = arrayOfString;
        // logger9 and prefix can be assigned here before their declarations because Java forbids
        // only reading a later static field. Their declarations have no initializer, so these
        // values stay.
        logger9 = LoggingHandler.createLogger();
        prefix = "";
    }

    private static String prefix;
    private static LoggerInterface logger9;

    public VectorCheckCommand(ScriptRunner handler) {
        super(name4, handler);
    }

    @Override
    public boolean accepts(String command) throws ManifestException {

        String prefixString = prefix + strings[3];
        String[] fields = StringUtils.tokenize(command, separator);

        // With no fields the problem is both logged and thrown as ManifestException, with the
        // field count and this command's name in the message.
        if (fields.length < 1) {
            logger9.error(ErrorCodes2.EC_03_06B, prefixString + strings[0]
                    + fields.length
                    + strings[4]
                    + name);
            throw new ManifestException(prefixString + strings[0] + fields.length
                    + strings[4] + name);
        }

        boolean result = true;

        String vector;
        Vector vectorAndProb;

        vector = fields[0];

        // A null list makes the command reject without logging anything.
        vectorAndProb = handler.getList(vector);

        if (vectorAndProb != null) {
            try {

                result = handler.execute(vectorAndProb);

                if (!result) {
                    logger9.error(ErrorCodes2.EC_03_080, prefixString + strings[2] + fields[0]);
                }

            } catch (ManifestException m) {

                // A failure inside execute is logged with its exception and turned into a false
                // result, so the caller sees rejection rather than an exception.
                logger9.error(ErrorCodes2.EC_03_081, prefixString + strings[1], m);
                result = false;

            }
        } else {

            result = false;

        }

        return result;
    }

}
