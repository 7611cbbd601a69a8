/*
 * Runs one script step that requests a named response from the script context, pulls one indexed
 * value out of it and stores that value in a script variable. doExecute sends the request, merges
 * the response entries into the context, then hands the response to parseResult, which picks a
 * parser by response type: prefixed hex text and raw bytes go to parseFrame, which checks a
 * trailing checksum and splits the payload into type-length-value entries, while other text goes
 * to parseLines. Both parsers return a table from integer keys to strings, and the index parameter
 * picks the value. doExecute stores the context in a field before any helper runs, because the
 * helpers log through it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.client.config.Response;
import com.sonyericsson.cs.ma3.client.config.ScopedResultFactory;
import com.sonyericsson.cs.ma3.client.config.StringResult;
import com.sonyericsson.cs.ma3.client.config.BytesResult;
import com.sonyericsson.cs.ma3.client.script.ScriptParameters;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.CommonResponseMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

import java.util.Hashtable;

public class StandardResponseMethod extends CommonResponseMethod {
    /**
     * One logger shared by all instances of this class.
     */
    private static Logger2 log = Log.getDefaultLogger();

    /**
     * Set at the start of each doExecute call and read by the helper methods only for their debug
     * logging.
     */
    private ScriptContext context;

    @Override
    protected boolean doExecute(ScriptContext scriptContext, DataScriptRow scriptRow, DeviceConnection2 deviceConnection) {
        context = scriptContext;
        ScriptParameters parameters = new ScriptParameters(scriptRow.aScriptRowParameters);

        ScriptEvents.logStart(log, this, parameters, scriptContext);

        String[] keys = {strings[4], ScopedResultFactory.KEY_TWO};
        Response response = scriptContext.request(parameters.getResponseName(), keys);
        // A response with errors still has its entries merged into the context before the step
        // fails.
        if (response.hasErrors()) {
            scriptContext.addEntries(response.getEntries());
            ScriptEvents.logError(log, IdConstants.ERROR_RESPONSE, this, strings[2], scriptContext);
            return false;
        }
        scriptContext.addEntries(response.getEntries());

        Hashtable result = parseResult(response, parameters);

        // A null table means no parser accepted the response: an unsupported response type, a
        // frame under 8 bytes or a frame whose checksum fails even after repair.
        if (result != null) {
            try {
                String value = (String)result.get(new Integer(parameters.getIndex()));
                // An index with no entry is not an error: the step succeeds without setting any
                // variable.
                if (value != null) {
                    boolean ok = scriptContext.setVariable(parameters.getVariableName(), (Object)("" + value + ""));
                    if (!ok) {
                        ScriptEvents.logError(log, IdConstants.ERROR_SET_VARIABLE, this, strings[3] + parameters.getVariableName(),
                                scriptContext);
                        return false;
                    }
                }
            } catch (NumberFormatException numberFormatException) {
                ScriptEvents.logError(log, IdConstants.ERROR_NUMBER_FORMAT, this, strings[1], scriptContext);
                return false;
            }
            ScriptEvents.logSuccess(log, this, scriptContext);
            return true;
        }
        ScriptEvents.logError(log, IdConstants.ERROR_PARSE, this, strings[0], scriptContext);
        return false;
    }

    private Hashtable parseResult(Response response, ScriptParameters scriptParameters) {
        Hashtable result = null;
        if (response instanceof StringResult) {
            String res = ((StringResult)response).getText();
            // After the prefix matches, the first two characters are dropped and the rest must be
            // an even-length hex string.
            if (res.startsWith(strings[17])) {
                result = parseFrame(hexToBytes(res.substring(2)));
            } else {
                result = parseLines(res);
            }
        } else {
            if (response instanceof BytesResult) {
                result = parseFrame(((BytesResult)response).getData());
            } else {
                // A response that is neither text nor bytes is only logged, and the null result
                // makes the step fail.
                log.logDebug(strings[16] + scriptParameters.getResponseName() + "", context); //$NON-NLS-1$
            }
        }
        return result;
    }

    // Parses a frame as is; otherwise tries to repair its length header once before giving up
    protected Hashtable parseFrame(byte[] buffer) {
        // Eight bytes is the smallest frame: a 5-byte header plus a 3-byte checksum, with no
        // payload entries.
        if (buffer.length < 8) {
            log.logDebug(strings[15], context);
            return null;
        }

        if (verifyChecksum(buffer)) {
            return parseEntries(buffer);
        }

        // Bytes 2 to 4 hold a big-endian 24-bit payload length, so 00 00 04 gives 4 and a required
        // size of 12.
        int frameLength = (((buffer[2] & 0xFF) << 16) | ((buffer[3] & 0xFF) << 8) | (buffer[4] & 0xFF));

        int requiredSize = frameLength + 8;

        // The header claims one more byte than arrived, for example 11 bytes with length 4. The
        // zero-padded copy makes the last two received bytes plus the new zero the checksum, and
        // the byte before them joins the payload.
        if (requiredSize == buffer.length + 1) {
            byte[] newBuffer = new byte[buffer.length + 1];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);

            if (verifyChecksum(newBuffer)) {
                log.logDebug(strings[14], context);
                return parseEntries(newBuffer);
            } else {
                log.logDebug(strings[13], context);
                return null;
            }
        } else {
            // Otherwise the copy gets the real payload length written into its header, so a
            // 12-byte buffer gets 00 00 04.
            byte[] newBuffer = new byte[buffer.length];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            int dataLength = buffer.length - 8;
            newBuffer[2] = (byte)(dataLength >> 16);
            newBuffer[3] = (byte)(dataLength >> 8);
            newBuffer[4] = (byte)dataLength;
            if (verifyChecksum(newBuffer)) {
                log.logDebug(strings[11], context);
                return parseEntries(newBuffer);
            } else {
                log.logDebug(strings[12], context);
                return null;
            }
        }
    }

    private Hashtable parseEntries(byte[] buffer) {
        Hashtable result = new Hashtable();
        // Entries start right after the 5-byte header and stop before the 3-byte checksum; the
        // header length is not used here.
        int index = 5;
        while (index < buffer.length - 3) {
            int type = (buffer[index] & 0xFF);
            int length = (buffer[index + 1] & 0xFF);
            // Each entry length is one unsigned byte, 0 to 255, and must fit inside the buffer or
            // arraycopy throws.
            byte[] data = new byte[length];
            System.arraycopy(buffer, index + 2, data, 0, data.length);

            // A repeated type overwrites the earlier value, and the bytes are decoded with the
            // platform default charset.
            result.put(new Integer(type), new String(data));

            log.logDebug(strings[9] + type + strings[10] + new String(data), context);

            // An entry of type 1 and length 3 at index 5 moves the next read to index 10.
            index += length + 2;
        }

        return result;
    }

    protected byte[] hexToBytes(String string) {
        // Sixteen hex characters give 8 bytes, which is the minimum frame length, so anything
        // shorter is returned as an empty array.
        if (string.length() % 2 != 0) {
            return new byte[0];
        } else if (string.length() < 16) {
            return new byte[0];
        }

        byte[] buffer = new byte[string.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            String sub = string.substring(i * 2, (i * 2) + 2);
            // "7F" becomes 127 and "FF" becomes -1 as a byte; a character that is not hex makes
            // parseInt throw NumberFormatException.
            buffer[i] = (byte)(Integer.parseInt(sub, 16) & 0xFF);
        }

        return buffer;
    }

    protected Hashtable parseLines(String string) {
        Hashtable hashtable = new Hashtable();

        if (string == null) {
            return hashtable;
        }
        // The split argument is a regular expression, not a literal separator.
        String[] parts = string.split(strings[8]);
        int i = 0;
        for (int partNr = 0; partNr < parts.length; partNr++) {
            if (!parts[partNr].startsWith("") && !parts[partNr].startsWith(strings[7])) {
                String part = parts[partNr].trim();
                // Kept parts are numbered from 1 in order. Only the first twelve go into the
                // table; later ones are logged but not stored.
                log.logDebug(strings[6] + ++i + strings[5] + part, context);
                if (i == 1) {
                    hashtable.put(new Integer(1), part);
                }
                if (i == 2) {
                    hashtable.put(new Integer(2), part);
                }
                if (i == 3) {
                    hashtable.put(new Integer(3), part);
                }
                if (i == 4) {
                    hashtable.put(new Integer(4), part);
                }
                if (i == 5) {
                    hashtable.put(new Integer(5), part);
                }
                if (i == 6) {
                    hashtable.put(new Integer(6), part);
                }
                if (i == 7) {
                    hashtable.put(new Integer(7), part);
                }
                if (i == 8) {
                    hashtable.put(new Integer(8), part);
                }
                if (i == 9) {
                    hashtable.put(new Integer(9), part);
                }
                if (i == 10) {
                    hashtable.put(new Integer(10), part);
                }
                if (i == 11) {
                    hashtable.put(new Integer(11), part);
                }
                if (i == 12) {
                    hashtable.put(new Integer(12), part);
                }
            }
        }
        return hashtable;
    }

    // The last three bytes hold a 24-bit sum of the payload bytes between the header and the checksum
    protected boolean verifyChecksum(byte[] buffer) {
        if (buffer.length < 8) {
            return false;
        }
        int sum = 0;
        for (int i = 5; i < buffer.length - 3; i++) {
            // Bytes are added as signed values, so a payload of 01 FF sums to 0, not 256.
            sum += buffer[i];
        }

        // Masking keeps the low 24 bits of a negative sum too, so -1 becomes 0xFFFFFF and needs
        // checksum bytes FF FF FF.
        sum &= 0xFFFFFF;

        int checksum = ((buffer[buffer.length - 3] & 0xFF) << 16)
                | ((buffer[buffer.length - 2] & 0xFF) << 8) | (buffer[buffer.length - 1] & 0xFF);

        boolean result = (sum == checksum);
        return result;
    }

    // XOR-decodes a string literal with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 95;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * Built once when the class loads. The methods above refer to its entries only by index.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                                             decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
                                             decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

}
