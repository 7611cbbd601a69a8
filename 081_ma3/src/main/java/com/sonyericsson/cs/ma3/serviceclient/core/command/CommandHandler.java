/*
 * Turns manifest lines into stored command packets for the service named serviceName. accepts
 * splits a line on separator into name, target, area, operation and instance fields plus optional
 * payload fields, and converts each field with toByteValue. It then builds a Packet through
 * MessageFactory with the handler's retry count and port and passes its bytes to store under the
 * name. A line containing emptyText is instead split on it, and each piece goes back through
 * accepts. The static toggleState and ScriptCommand.flipFlag are shared by all instances and
 * decide which branches accepts takes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.command;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ManifestSectionException;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.MessageFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.Packet;
import com.sonyericsson.cs.ma3.serviceclient.core.codec.argument.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.core.script.engine.command.legacy.secure.handler.channel.AbstractChannelHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

public class CommandHandler extends AbstractChannelHandler {
    /**
     * Handed to the superclass by every constructor; it is the first string the static block
     * produces.
     */
    public static final String serviceName;
    private static final String[] stringTable;
    private static String logPrefix;
    private static LoggerInterface logger;
    /**
     * Shared by all instances: each constructor inverts it while ScriptCommand.flipFlag is true,
     * and accepts reads it once per call as its gate.
     */
    public static boolean toggleState;

    static {
        String[] xorTable = new String[10];
        String[] dest = xorTable;
        int idx = 0;
        String literal = "";
        // Phase starts at 9, so the first string becomes serviceName and phase drops to -1; the
        // default branch then fills slot 0, and each case k fills slot k + 1 until case 8 fills
        // slot 9 and ends the loop, for eleven passes.
        int phase = 9;
        String service = null;

        decoding:
        while (true) {
            String resolved = decode(prepare(literal));

            switch (phase) {
                case 0:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 2;
                    literal = "";
                    phase = 1;
                    break;
                case 1:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 3;
                    literal = "";
                    phase = 2;
                    break;
                case 2:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 4;
                    literal = "";
                    phase = 3;
                    break;
                case 3:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 5;
                    literal = "";
                    phase = 4;
                    break;
                case 4:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 6;
                    literal = "";
                    phase = 5;
                    break;
                case 5:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 7;
                    literal = "";
                    phase = 6;
                    break;
                case 6:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 8;
                    literal = "";
                    phase = 7;
                    break;
                case 7:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 9;
                    literal = "";
                    phase = 8;
                    break;
                case 8:
                    dest[idx] = resolved;
                    break decoding;

                case 9:
                    service = resolved;
                    literal = "";
                    phase = -1;
                    break;
                default:
                    dest[idx] = resolved;
                    dest = xorTable;
                    idx = 1;
                    literal = "";
                    phase = 0;
            }
        }

        serviceName = service;
        stringTable = xorTable;
        logger = LoggingHandler.createLogger();
        // Decoded once more after the loop; accepts puts it, with stringTable[7], in front of
        // every message it logs.
        logPrefix = decode(prepare(""));
    }

    /**
     * All settings go straight to the superclass; the only local effect is the possible flip of
     * toggleState, so handlers created while flipFlag is true alternate its value.
     */
    public CommandHandler(ScriptRunner scriptRunner, GenericCommunicationChannel channel, int commChannel, int devId, int samLength, int bufferSize, int attempts, int timeOut) {
        super(serviceName, scriptRunner, channel, commChannel, devId, samLength, bufferSize, attempts, timeOut);
        boolean varianceKey = toggleState;
        if (ScriptCommand.flipFlag) {
            toggleState = !varianceKey;
        }
    }

    @Override
    public boolean accepts(String manifestLine) throws ManifestException {
        boolean gate = toggleState;
        String prefix = logPrefix + stringTable[7];
        logger.debug(prefix + stringTable[9]);

        boolean equipmentValid = true;

        parsing:
        {
            // Composite lines skip the field parsing below. With the gate off, pieces are checked
            // in order and equipmentValid takes the last result, so pieces that are accepted,
            // rejected, then accepted stop at the second and yield false.
            if (emptyText.length() > 0 && manifestLine.indexOf(emptyText) != -1) {
                boolean varianceTag = true;
                String[] entryPairs = StringUtils.tokenize(manifestLine, emptyText);

                int cursor = 0;
                boolean continueProcessing;

                if (gate) {
                    ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
                    continueProcessing = false;
                } else {
                    continueProcessing = true;
                }

                // Each pair is checked on its own; checking stops at the first rejected pair.
                while (true) {
                    if (continueProcessing) {
                        if (cursor < entryPairs.length && !gate && varianceTag) {
                            continueProcessing = false;
                            continue;
                        }

                        equipmentValid = varianceTag;

                        if (gate) {
                            break;
                        }
                        break parsing;
                    }

                    varianceTag = accepts(entryPairs[cursor]);
                    cursor++;
                    continueProcessing = true;
                }
            }

            // A plain line needs at least five fields; anything after the fifth is payload.
            String[] fields = StringUtils.tokenize(manifestLine, separator);

            if (fields.length < 5) {
                logger.error(ErrorCodes.EC_03_078, prefix + stringTable[0] + fields.length + stringTable[1] + manifestLine);
                throw new ManifestException(prefix + stringTable[0] + fields.length + stringTable[1] + manifestLine);
            }

            // A name for which isKnown is true is logged and rejected before any packet is built
            // or store is called.
            if (isKnown(fields[0])) {
                logger.error(ErrorCodes.EC_03_095, prefix + stringTable[2] + fields[0] + stringTable[8]);
                return false;
            }

            // Only the first byte of each converted header field is used.
            byte target = toByteValue(fields[1])[0];
            byte area = toByteValue(fields[2])[0];
            byte operation = toByteValue(fields[3])[0];
            byte rawInstance = toByteValue(fields[4])[0];
            // The instance byte is negated after sign extension, so a raw 3 gives -3 and a raw
            // 0xFE, which is -2, gives 2.
            int instance = rawInstance * -1;

            // Fields from index 5 on are appended in order; with exactly five fields the payload
            // stays empty.
            byte[] payload = new byte[0];
            int cursor = 5;

            boolean continueProcessing = !gate;

            while (true) {
                if (continueProcessing) {
                    if (cursor >= fields.length) {
                        try {
                            if (gate) {
                                cursor++;
                                continue;
                            }

                            // The packet is built only after all payload fields are appended, and
                            // its bytes are stored under the name before logBytes runs.
                            MessageFactory factory = new MessageFactory(getRetryCount(), getPort());
                            Packet packet = factory.create(instance, operation, payload, false, target, area);
                            store(fields[0], packet.toBytes());
                        } catch (ManifestSectionException exception) {
                            logger.error(ErrorCodes.EC_03_079, prefix + stringTable[5], exception);
                            throw new ManifestException(prefix + stringTable[6] + exception);
                        }

                        logBytes(fields[0]);
                        break;
                    }

                    continueProcessing = false;
                    continue;
                }

                payload = ByteArrays.concat(payload, toByteValue(fields[cursor]));
                cursor++;
                continueProcessing = true;
            }
        }

        // Accepted lines log stringTable[3]; with the gate on they also fall through and log
        // stringTable[4].
        if (equipmentValid) {
            logger.debug(prefix + stringTable[3]);
            if (!gate) {
                return equipmentValid;
            }
        }

        logger.debug(prefix + stringTable[4]);
        return equipmentValid;
    }

    // Literals of one character get their first character masked before decoding.
    private static char[] prepare(String literal) {
        char[] chars = literal.toCharArray();
        int length;
        do {
            length = chars.length;
            // Arrays of any length other than one, including zero, are returned untouched; a
            // one-character array is changed in place.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 0x47;
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by index modulo 5, cycling 59, 31, 61, 44,
     * 71, so index 6 uses 31; the result is interned.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        int index = 0;
        boolean checkEnd = true;
        while (true) {
            if (checkEnd) {
                if (length <= index) {
                    return new String(chars).intern();
                }
                checkEnd = false;
                continue;
            }
            int key;
            switch (index % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
            checkEnd = true;
        }
    }
}
