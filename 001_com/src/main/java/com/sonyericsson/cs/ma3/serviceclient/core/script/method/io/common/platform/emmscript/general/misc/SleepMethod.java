/*
 * Pauses a script for a number of milliseconds given as text. A static initializer XOR-decodes the
 * method name and the message fragments when the class loads, so they exist before the constructor
 * passes name to the executor. execute splits its argument on the inherited separator, parses the
 * first token and calls Thread.sleep. A missing argument becomes a PlatformException and other
 * failures become false. The public flag is shared with WriteBytesMethod, which reads it and
 * inverts it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

/**
 * This method will sleep for the indicated number of milliseconds.
 */
public class SleepMethod extends PlatformScriptMethod {
    private static Logger2 log;
    private static String prefix;
    /**
     * name is the identifier of this method
     */
    public static final String name;
    /**
     * Read at the start of execute here and in WriteBytesMethod; WriteBytesMethod inverts it after
     * each of its calls while Log.enabled is true.
     */
    public static boolean flag;
    private static final String[] strings;

    // The strings are kept encoded and decoded when the class is loaded
    static {
        name = decode(toChars(""));
        // Each fragment is decoded on its own; execute later joins them with prefix, a token count
        // and the method name to build its error text.
        String[] decodedBlob = new String[3];
        decodedBlob[0] = decode(toChars(""));
        decodedBlob[1] = decode(toChars(""));
        decodedBlob[2] = decode(toChars(""));
        strings = decodedBlob;
        log = Log.getDefaultLogger();
        prefix = decode(toChars(""));
    }

    /**
     * Method constructor
     */
    public SleepMethod(PlatformScriptExecutor scriptExecutor) {
        super(SleepMethod.name, scriptExecutor);
    }

    /**
     * Sleep for the number of milliseconds given in the argument
     */
    @Override
    public boolean execute(String ms, TagProvider tags) throws PlatformException {
        // Built before the checks so the debug log entry and the exception below carry the same
        // text.
        String description = prefix + strings[1];
        String[] parts = StringUtils.tokenize(ms, this.separator);
        int length = parts.length;
        if (!flag) {
            if (length < 1) {
                log.logDebug(IdConstants.SLEEP_ARGUMENTS, description + strings[0] + parts.length + strings[2]
                        + this.methodName, tags);
                throw new PlatformException(description + strings[0] + parts.length + strings[2]
                        + this.methodName);
            }
            try {
                // Only the first token counts: an argument whose first token is 250 waits 250 ms
                // and any further tokens are ignored, while a non-numeric first token returns
                // false without sleeping.
                length = Integer.parseInt(parts[0]);
            } catch (Exception e) {
                return false;
            }
        }
        try {
            // A negative count makes Thread.sleep throw IllegalArgumentException, and an interrupt
            // throws InterruptedException; both reach the catch below and yield false.
            Thread.sleep(length);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the array untouched unless it holds exactly one character, which is XOR-ed with 3;
     * the loop body runs once.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 3;
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key is chosen by position modulo 5, so index 7 uses key 119; XOR with the same
            // key twice restores a character, and the result is interned.
            switch (index % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 47;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
