/*
 * Writes byte values into a named store from a script argument. A static initializer XOR-decodes
 * the method name and the message fragments at class load. execute first splits the argument on
 * defaultText and runs each piece recursively, stopping at the first false. A single command is
 * split on separator into a target token and value tokens, then is handed to delegate, spliced
 * into existing bytes at an index, or stored as a new array. While Log.enabled is true, each call
 * ends by inverting SleepMethod.flag.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

/**
 * Will modify the value in the core storage of a byte array.
 */
public class WriteBytesMethod extends PlatformScriptMethod {
    private static Logger2 log;
    private static String prefix;
    /** The name is the identifier of this method */
    public static final String name;
    private static final String[] strings;

    // The strings are kept encoded and decoded when the class is loaded
    static {
        name = decode(toChars(""));
        String[] decodedBlob = new String[4];
        decodedBlob[0] = decode(toChars(""));
        decodedBlob[1] = decode(toChars(""));
        decodedBlob[2] = decode(toChars(""));
        decodedBlob[3] = decode(toChars(""));
        strings = decodedBlob;
        log = Log.getDefaultLogger();
        prefix = decode(toChars(""));
    }

    public WriteBytesMethod(PlatformScriptExecutor scriptExecutor) {
        super(WriteBytesMethod.name, scriptExecutor);
    }

    /**
     * Put the argument in the store
     */
    @Override
    public boolean execute(String iargument, TagProvider tags) throws PlatformException {
        // The local copy fixes the branch choices for this call, because the nested calls made
        // below may invert the static field before this one finishes.
        boolean flag = SleepMethod.flag;
        String description = prefix + strings[1];
        boolean result = true;
        String argument = iargument;
        String delimiter = this.defaultText;
        // Every branch leaves through break done so that all of them reach the shared flag update
        // and the return at the end.
        done: {
            if (!flag) {
                if (argument.indexOf(delimiter) != -1) {
                    // Several commands in one argument: run them one by one until one fails
                    boolean success = true;
                    // Example: pieces A, B and C run in order; if B returns false, C never runs
                    // and false is returned.
                    String[] commands = StringUtils.tokenize(iargument, this.defaultText);
                    for (int i = 0; i < commands.length && success; i++) {
                        success = execute(commands[i], tags);
                    }
                    result = success;
                    break done;
                }
                argument = iargument;
                delimiter = this.separator;
            }
            String[] parts = StringUtils.tokenize(argument, delimiter);
            int length = parts.length;
            if (!flag) {
                // An argument with no tokens is reported both to the debug log and as a
                // PlatformException naming the token count and this method's name.
                if (length < 1) {
                    log.logDebug(IdConstants.WRITE_BYTES_ARGUMENTS, description + strings[2] + parts.length
                            + strings[0] + this.methodName, tags);
                    throw new PlatformException(description + strings[2] + parts.length + strings[0]
                            + this.methodName);
                }
                // When checkStore rejects the first token, the whole original argument, not the
                // split parts, goes to delegate together with strings[3], and its result is
                // returned.
                if (!checkStore(parts[0])) {
                    result = delegate(strings[3], iargument, tags);
                    break done;
                }
                if (checkStripped(parts[0])) {
                    // Overwrite part of the stored bytes, starting at the given index
                    byte[] stored = fetchBytes(getPrefix(parts[0]), tags);
                    int index = parseIndexValue(parts[0], tags);
                    byte[] value = new byte[0];
                    // Value tokens are joined in order, so two tokens that each parse to one byte
                    // give a two-byte value.
                    for (int i = 1; i < parts.length; i++) {
                        value = ByteUtils.concat(value, parseByteValue(parts[i], tags));
                    }
                    // Example: with four stored bytes, index 1 and a two-byte value, bytes 1 and 2
                    // are replaced. A negative index, or one that runs past the end, makes
                    // arraycopy throw IndexOutOfBoundsException, which is not caught here.
                    System.arraycopy(value, 0, stored, index, value.length);
                    storeBytes(getPrefix(parts[0]), stored);
                    break done;
                }
                // Resetting length makes the new array start empty, so it holds only the parsed
                // tokens; a lone target token stores zero bytes.
                length = 0;
            }
            byte[] value = new byte[length];
            for (int i = 1; i < parts.length; i++) {
                value = ByteUtils.concat(value, parseByteValue(parts[i], tags));
                if (flag) {
                    break done;
                }
            }
            // Unlike the indexed branch, this replaces the whole value stored under the first
            // token.
            storeBytes(parts[0], value);
        }
        boolean success = result;
        if (Log.enabled) {
            SleepMethod.flag = !flag;
        }
        return success;
    }

    /**
     * Returns the array untouched unless it holds exactly one character, which is XOR-ed with
     * 0x3e; the loop body runs once.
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
        chars[0] ^= 0x3e;
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key cycles by position modulo 5, so index 3 uses key 73 and index 8 uses it
            // again.
            switch (index % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars).intern();
    }
}
