/*
 * Builds one device message frame from a text command and stores its bytes under a name, or runs
 * several such commands in turn. execute first checks for the inherited separator: a compound
 * command is split and each piece goes back through execute until one returns false. A single
 * command is split on defaultText into fields: a store name, three header bytes, a fourth byte and
 * an optional payload. These go to ProtocolFactory, whose MessageFrame bytes are passed to
 * storeBytes and then logHexDump. The static enabled flag, which each constructor may flip,
 * decides which branches execute takes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.misc;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.MessageFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ProtocolFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ReadException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.AbstractEmmScript;

public class EmmScriptMethod extends AbstractEmmScript {
    /**
     * Name handed to AbstractEmmScript by every constructor; it is set in the static block, which
     * runs before any instance exists.
     */
    public static final String scriptName;
    /**
     * Shared by all instances: each constructor flips it while Log.debugMode is set, and execute
     * takes the splitting and validation path only while its copy is false.
     */
    public static boolean enabled = false;
    /**
     * Message fragments indexed 0 to 9; execute joins them with prefix, field counts, store names
     * or exceptions to build its log and exception texts.
     */
    private static final String[] strings;
    private static Logger2 logger;
    private static String prefix;

    public EmmScriptMethod(final PlatformScriptExecutor platformScriptExecutor, final DeviceConnection2 device,
            final int retryCount, final int timeout, final int linkTimeout, final int preIdleTimeout,
            final int idleTimeout, final int sleepTimeout) {
        super(EmmScriptMethod.scriptName, platformScriptExecutor, device, retryCount, timeout, linkTimeout,
                preIdleTimeout, idleTimeout, sleepTimeout);
        // Each construction in debug mode inverts the shared flag, so the path later execute calls
        // take depends on how many instances were built.
        final boolean flag = EmmScriptMethod.enabled;
        if (Log.debugMode) {
            EmmScriptMethod.enabled = !flag;
        }
    }

    @Override
    public boolean execute(final String s, final TagProvider tagProvider) throws PlatformException {
        // Read once; every later branch in this call tests this local copy rather than the field.
        final boolean flag = EmmScriptMethod.enabled;
        final String logPrefix = String.valueOf(EmmScriptMethod.prefix) + EmmScriptMethod.strings[4];
        boolean result = true;
        EmmScriptMethod.logger.logDebug(String.valueOf(logPrefix) + EmmScriptMethod.strings[1], tagProvider);
        String input = s;
        String separator = super.separator;
        done: {
            if (!flag) {
                // A compound command is split and each part executed until one fails
                if (input.indexOf(separator) != -1) {
                    boolean allSucceeded = true;
                    final String[] commands = StringUtils.tokenize(s, super.separator);
                    int index = 0;
                    while (true) {
                        boolean current;
                        // The loop ends at the end of the array or after the first false result,
                        // so a failed piece leaves later pieces unexecuted and makes the whole
                        // call return false.
                        if (index < commands.length) {
                            current = allSucceeded;
                            if (!flag) {
                                if (current) {
                                    // Recursive call: each piece goes through the same field
                                    // checks and frame building as a standalone command.
                                    allSucceeded = this.execute(commands[index], tagProvider);
                                    index++;
                                    if (!flag) {
                                        continue;
                                    }
                                    Log.debugMode = !Log.debugMode;
                                }
                                current = allSucceeded;
                            }
                        } else {
                            current = allSucceeded;
                        }
                        result = current;
                        if (flag) {
                            break;
                        }
                        break done;
                    }
                }
                // No separator was found, so the whole input is split on defaultText into the
                // fields of one command.
                input = s;
                separator = super.defaultText;
            }
            final String[] parts = StringUtils.tokenize(input, separator);
            int value = parts.length;
            if (!flag) {
                // At least five fields are needed, indices 0 to 4; fewer logs the count with
                // methodName and throws PlatformException.
                if (value < 5) {
                    EmmScriptMethod.logger.logDebug(com.sonyericsson.cs.ma3.constants.IdConstants.WRONG_PARAMETER_COUNT,
                            String.valueOf(logPrefix) + EmmScriptMethod.strings[0] + parts.length
                                    + EmmScriptMethod.strings[3] + super.methodName, tagProvider);
                    throw new PlatformException(String.valueOf(logPrefix) + EmmScriptMethod.strings[0] + parts.length
                            + EmmScriptMethod.strings[3] + super.methodName);
                }
                // A true result from checkStore counts as failure: the call logs the store name
                // and returns false without building a frame.
                value = this.checkStore(parts[0]) ? 1 : 0;
            }
            if (!flag) {
                if (value != 0) {
                    EmmScriptMethod.logger.logDebug(com.sonyericsson.cs.ma3.constants.IdConstants.STORE_CHECK_FAILED,
                            String.valueOf(logPrefix) + EmmScriptMethod.strings[7] + parts[0]
                                    + EmmScriptMethod.strings[2], tagProvider);
                    return false;
                }
                // value is reused to hold the first header byte from parts[1]; for fields 1 to 4
                // parseByteValue yields an array and only its first byte is used.
                value = this.parseByteValue(parts[1], tagProvider)[0];
            }
            final int first = value;
            final byte second = this.parseByteValue(parts[2], tagProvider)[0];
            final byte third = this.parseByteValue(parts[3], tagProvider)[0];
            // The multiplication is done in int, so a byte of -128 becomes 128 rather than
            // wrapping, and a byte of 5 becomes -5.
            final int negated = this.parseByteValue(parts[4], tagProvider)[0] * -1;
            byte[] array = new byte[0];
            // Fields from index 5 on are concatenated in order as the payload; with exactly five
            // fields the payload stays empty.
            int i = 5;
            while (true) {
                if (i < parts.length) {
                    array = ByteUtils.concat(array, this.parseByteValue(parts[i], tagProvider));
                    i++;
                    if (flag) {
                        break;
                    }
                    if (!flag) {
                        continue;
                    }
                }
                try {
                    // Timeout and retry settings from the constructor configure the factory, and
                    // the frame's bytes are stored under the name in parts[0].
                    final MessageFrame create = new ProtocolFactory(this.getTimeout(), this.getRetryCount(),
                            tagProvider).create(negated, third, array, false, (byte) first, second);
                    this.storeBytes(parts[0], create.toBytes());
                } catch (ReadException ex) {
                    EmmScriptMethod.logger.logDebug(com.sonyericsson.cs.ma3.constants.IdConstants.FRAME_CREATION_FAILED,
                            String.valueOf(logPrefix) + EmmScriptMethod.strings[5], ex, tagProvider);
                    throw new PlatformException(String.valueOf(logPrefix) + EmmScriptMethod.strings[8] + ex);
                }
                // Reached only after storeBytes returned, and logs the stored bytes under the same
                // name.
                this.logHexDump(parts[0], tagProvider);
                break;
            }
        }
        // A single command that gets here always has result true; only the compound path can
        // arrive with false, which is logged using strings[6].
        if (result) {
            EmmScriptMethod.logger.logDebug(String.valueOf(logPrefix) + EmmScriptMethod.strings[9], tagProvider);
            if (!flag) {
                return result;
            }
        }
        EmmScriptMethod.logger.logDebug(String.valueOf(logPrefix) + EmmScriptMethod.strings[6], tagProvider);
        return result;
    }

    // Decodes the string table
    static {
        // Each entry passes through decodeChars and then decodeString; logger and prefix are also
        // set here, before any execute call can use them.
        scriptName = decodeString(decodeChars(""));
        final String[] strings2 = new String[10];
        strings2[0] = decodeString(decodeChars(""));
        strings2[1] = decodeString(decodeChars(""));
        strings2[2] = decodeString(decodeChars(""));
        strings2[3] = decodeString(decodeChars(""));
        strings2[4] = decodeString(decodeChars(""));
        strings2[5] = decodeString(decodeChars(""));
        strings2[6] = decodeString(decodeChars(""));
        strings2[7] = decodeString(decodeChars(""));
        strings2[8] = decodeString(decodeChars(""));
        strings2[9] = decodeString(decodeChars(""));
        strings = strings2;
        EmmScriptMethod.logger = Log.getDefaultLogger();
        EmmScriptMethod.prefix = decodeString(decodeChars(""));
    }

    // XORs every character with a key that repeats every five positions
    private static String decodeString(final char[] chars) {
        // Works on the passed array in place and interns the result, so equal texts share one
        // String instance; position 7, for example, uses the key chosen for 7 % 5 = 2.
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0: {
                    key = 23;
                    break;
                }
                case 1: {
                    key = 50;
                    break;
                }
                case 2: {
                    key = 119;
                    break;
                }
                case 3: {
                    key = 14;
                    break;
                }
                default: {
                    key = 69;
                    break;
                }
            }
            chars[i] ^= (char) key;
            ++i;
        }
        return new String(chars).intern();
    }

    // Single-character values get an extra XOR before decoding
    private static char[] decodeChars(final String s) {
        // toCharArray returns a new array, so changes made here and in decodeString never affect
        // s.
        final char[] array = s.toCharArray();
        int length;
        do {
            length = array.length;
            // Any length other than one is returned unchanged, so the loop body runs once.
            if (length != 1) {
                return array;
            }
        } while (length == 0);
        array[0] ^= '\u0045';
        return array;
    }
}
