/*
 * Runs one EMM command line against the device. execute splits a line holding several commands and
 * runs them in order; otherwise it splits the arguments, checks that the result and optional
 * response variables can be written, and builds the command bytes from the first two arguments. It
 * then sends those bytes through a ScriptTransport and stores the answer. The device and settings
 * come from AbstractEmmScript. The static initializer must run first: it sets scriptName, which
 * the constructor passes to the superclass, along with the message texts, the logger and
 * sessionPrefix. decodeChars and decodeString turn the stored texts into Strings for it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.sync;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.resources.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ByteUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ReadException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.ScriptTransport;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.db2000.platform.emmscript.general.AbstractEmmScript;

public class ComEmmScript extends AbstractEmmScript {
    public static final String scriptName;
    private static String sessionPrefix;
    private static Logger2 logger;
    /**
     * Message parts by index: 10 and 5 build the too-few-parameters text, 11 the invalid-variable
     * text, 1 the failed response store, 0 and 2 the failed result store. Index 4 is the argument
     * to checkStatus, 3 is the status read error, 8 the failed command, 7 the empty payload and 6
     * the final failure. 9 is appended to sessionPrefix.
     */
    private static final String[] scriptNames;

    public ComEmmScript(PlatformScriptExecutor executor, DeviceConnection2 device, int timeout, int retryCount, int maxLength, int blockSize, int flags, int mode) {
        super(scriptName, executor, device, timeout, retryCount, maxLength, blockSize, flags, mode);
    }

    @Override
    public boolean execute(String command, TagProvider tag) throws PlatformException {
        // branchFlag is read once. Every flag == 0 test below then takes the normal path; the
        // comments here describe the paths taken when it is zero.
        int flag = GeneralEmmCommandMethod.branchFlag;
        // Every log and exception message starts with this prefix.
        String prefix = sessionPrefix + scriptNames[9];
        int result = 1;
        String input = command;
        // defaultText splits a line into whole commands; separator, used further down, splits one
        // command into its arguments.
        String delimiter = this.defaultText;
        int outcome;
        finished:
        {
            checked:
            {
                if (flag == 0) {
                    if (input.indexOf(delimiter) != -1) {
                        // Several commands in one line: run them in turn until one fails
                        int success = 1;
                        // Each piece runs through execute in turn, and the loop stops at the first
                        // one that returns false, skipping the rest. The result is the last
                        // success value. With no pieces, success stays 1.
                        String[] commands = StringUtils.tokenize(command, this.defaultText);
                        int position = 0;
                        while (true) {
                            int current;
                            if (position < commands.length) {
                                current = success;
                                if (flag == 0) {
                                    if (current != 0) {
                                        success = this.execute(commands[position], tag) ? 1 : 0;
                                        position++;
                                        if (flag == 0) {
                                            continue;
                                        }
                                    }
                                    current = success;
                                }
                            } else {
                                current = success;
                            }
                            result = current;
                            if (flag != 0) {
                                break;
                            }
                            break checked;
                        }
                    }
                    input = command;
                    delimiter = separator;
                }
                // Argument layout: args[0] and args[1] become the command bytes, args[2] names the
                // result variable, and an optional args[3] names the response variable. Any
                // further arguments are ignored.
                String[] args = StringUtils.tokenize(input, delimiter);
                int state = args.length;
                if (flag == 0) {
                    // Fewer than three arguments is an error that throws rather than returning
                    // false.
                    if (state < 3) {
                        logger.logDebug(ErrorCodes.TOO_FEW_PARAMETERS, prefix + scriptNames[10] + args.length + scriptNames[5] + this.methodName, tag);
                        throw new PlatformException(prefix + scriptNames[10] + args.length + scriptNames[5] + this.methodName);
                    }
                    // Storing an empty array tests whether args[2] can take a value. If that
                    // fails, result becomes 0 and the command is not sent, but checking goes on.
                    state = this.storeBytes(args[2], new byte[0]) ? 1 : 0;
                }
                if (flag == 0) {
                    if (state == 0) {
                        logger.logDebug(ErrorCodes.INVALID_RESULT_VARIABLE, prefix + scriptNames[11] + args[2], tag);
                        result = 0;
                    }
                    // Resets state so that checkResponse starts false. It turns true only when a
                    // writable args[3] exists.
                    state = 0;
                }
                int checkResponse = state;
                outcome = args.length;
                if (flag == 0) {
                    if (outcome > 3) {
                        // The response variable is checked the same way. With three arguments this
                        // is skipped and no response is stored.
                        int valid = this.storeBytes(args[3], new byte[0]) ? 1 : 0;
                        if (flag == 0) {
                            if (valid == 0) {
                                logger.logDebug(ErrorCodes.INVALID_RESPONSE_VARIABLE, prefix + scriptNames[11] + args[3], tag);
                                result = 0;
                                if (flag != 0) {
                                    valid = 1;
                                    checkResponse = valid;
                                }
                            } else {
                                valid = 1;
                                checkResponse = valid;
                            }
                        } else {
                            checkResponse = valid;
                        }
                    }
                    outcome = result;
                }
                if (flag != 0) {
                    break finished;
                }
                if (outcome != 0) {
                    // The bytes of args[0] (parsed with 1) come first, followed by those of
                    // args[1] (parsed with 2).
                    byte[] data = ByteUtils.concat(this.parseBytes(args[0], 1, true, tag), this.parseBytes(args[1], 2, true, tag));
                    try {
                        // Send and receive both use a fixed 120000. getTimeout and getRetryCount
                        // go only to the transport constructor, and getMaxLength goes to send.
                        int sendTimeout = 120000;
                        int maxLength = this.getMaxLength();
                        int receiveTimeout = 120000;
                        ScriptTransport transport = new ScriptTransport(this.getTimeout(), this.getRetryCount(), tag);
                        transport.setCommand(33, data, false, 1, 1);
                        transport.send(transport.getCommand(), this.getDevice(), true, sendTimeout, maxLength);
                        transport.receive(this.getDevice(), receiveTimeout, tag);
                        int storeResponse = checkResponse;
                        if (flag == 0) {
                            if (storeResponse != 0) {
                                byte[] response = transport.getResponse();
                                // The whole response from the transport goes into args[3]. A
                                // failed store ends the call at once with false, and the status is
                                // never checked.
                                boolean stored = this.storeBytes(args[3], response);
                                if (flag != 0) {
                                    return stored;
                                }
                                if (!stored) {
                                    logger.logDebug(ErrorCodes.STORE_RESPONSE_FAILED, prefix + scriptNames[1] + args[3], tag);
                                    return false;
                                }
                                if (flag != 0) {
                                    transport.checkStatus(scriptNames[4]);
                                }
                            } else {
                                // Without a response variable, the status is checked here as well
                                // as in the try below. A ReadException from this call reaches the
                                // outer handler and sets result to 0.
                                transport.checkStatus(scriptNames[4]);
                            }
                        }
                        try {
                            // A false status skips the result copy and leaves result as it was.
                            int length = transport.checkStatus(scriptNames[4]) ? 1 : 0;
                            if (flag == 0) {
                                if (length == 0) {
                                    break checked;
                                }
                                // The first payload byte is left out of the result. For example, a
                                // 5-byte payload gives a length of 4.
                                length = transport.getPayload().length - 1;
                            }
                            int copyLength = length;
                            int size = copyLength;
                            empty:
                            {
                                if (flag == 0) {
                                    // A payload of only one byte gives a size of 0. In that case
                                    // nothing is stored, the debug message below is logged and
                                    // result is unchanged.
                                    if (size <= 0) {
                                        break empty;
                                    }
                                    size = copyLength;
                                }
                                // Payload without its leading status byte
                                byte[] payload = new byte[size];
                                // Copies payload bytes 1 to the end into args[2]. With a 5-byte
                                // payload, bytes 1 to 4 become a 4-byte result.
                                System.arraycopy(transport.getPayload(), 1, payload, 0, copyLength);
                                int stored = this.storeBytes(args[2], payload) ? 1 : 0;
                                if (flag == 0) {
                                    if (stored == 0) {
                                        logger.logDebug(ErrorCodes.STORE_RESULT_FAILED, prefix + scriptNames[0] + args[2] + scriptNames[2] + args[2], tag);
                                        stored = 0;
                                        result = stored;
                                    }
                                } else {
                                    result = stored;
                                }
                                if (flag == 0) {
                                    break checked;
                                }
                            }
                            logger.logDebug(prefix + scriptNames[7], tag);
                        } catch (ReadException exception) {
                            logger.logError(prefix + scriptNames[3], tag);
                        }
                    } catch (ReadException exception) {
                        logger.logDebug(ErrorCodes.EMM_COMMAND_FAILED, prefix + scriptNames[8], exception, tag);
                        result = 0;
                    }
                }
            }
            outcome = result;
        }
        if (flag == 0) {
            // A failure from any path is logged once here before returning.
            if (outcome == 0) {
                logger.logDebug(prefix + scriptNames[6], tag);
            }
            outcome = result;
        }
        // result only ever holds 0 or 1, so the low bit gives the boolean.
        return (outcome & 1) != 0;
    }

    // Strings shorter than two characters get only their first character flipped
    private static char[] decodeChars(String value) {
        // Returns the array untouched unless it holds exactly one character. When it does, the
        // do-while condition is false, so the loop always ends after one pass and the XOR below is
        // applied.
        char[] chars = value.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        do {
            length = current.length;
            result = chars;
            if (length != 1) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        current[0] ^= 0x37;
        return result;
    }

    /**
     * XORs each character with a key chosen by its position modulo 5, one character per pass, then
     * interns the result. Applying the same keys again restores the input.
     */
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int position = 0;
        char[] buffer = chars;
        int checkEnd = 1;
        while (true) {
            if (checkEnd != 0) {
                if (length <= position) {
                    return new String(buffer).intern();
                }
                checkEnd = 0;
                continue;
            }
            char[] current = buffer;
            int slot = position;
            while (true) {
                char value = current[slot];
                int key;
                switch (position % 5) {
                    case 0:
                        key = 65;
                        break;
                    case 1:
                        key = 47;
                        break;
                    case 2:
                        key = 112;
                        break;
                    case 3:
                        key = 77;
                        break;
                    default:
                        key = 55;
                        break;
                }
                current[slot] = (char) (value ^ key);
                position++;
                if (length != 0) {
                    checkEnd = 1;
                    break;
                }
                current = buffer;
                slot = length;
            }
        }
    }

    // Decodes the script name and the message texts
    static {
        // The first decoded text (state 11) becomes scriptName. The default case then fills index
        // 0, and states 0 to 10 fill indexes 1 to 11, so twelve entries are set. State 10
        // publishes scriptNames, the logger and sessionPrefix, so all of them are ready before any
        // instance can run execute.
        String[] names = new String[12];
        String[] target = names;
        int index = 0;
        String encoded = "";
        int state = 11;
        String name = null;

        while (true) {
            String decoded = decodeString(decodeChars(encoded));
            switch (state) {
                case 0:
                    target[index] = decoded;
                    target = names;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    target = names;
                    index = 3;
                    encoded = "";
                    state = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    target = names;
                    index = 4;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    target = names;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    target = names;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    target[index] = decoded;
                    target = names;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    target[index] = decoded;
                    target = names;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    target[index] = decoded;
                    target = names;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    target[index] = decoded;
                    target = names;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    target[index] = decoded;
                    target = names;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    target[index] = decoded;
                    scriptNames = names;
                    logger = Log.getDefaultLogger();
                    sessionPrefix = decodeString(decodeChars(""));
                    break;
                case 11:
                    name = decoded;
                    encoded = "";
                    state = -1;
                    continue;
                default:
                    target[index] = decoded;
                    target = names;
                    index = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        // scriptName is assigned after the loop. Being static final, it is set before any
        // constructor can pass it to the superclass.
        scriptName = name;
    }
}
