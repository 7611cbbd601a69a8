/*
 * Decides whether two argument sequences are equal, either as integers or as raw bytes. The
 * decoded suffix picks the mode: if either side is a single token ending with it, both sides are
 * reduced to an int and compared. A suffixed token goes through fetchInt; any other side has its
 * concatenated bytes read big-endian. Otherwise both sides are concatenated into byte arrays and
 * compared by length and content. Nested labelled blocks route control between these paths, and
 * only a successful byte match inverts OperatorState.flag, while Log.enabled is true.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.emmscript.general.operator;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.AbstractIoMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;

public class CompareOperator extends AbstractIoMethod {
    /**
     * First name of this method is the identifier of this method
     */
    public static final String name;
    public static final String altName;
    private static final String suffix;

    // The strings are kept encoded and decoded when the class is loaded: suffix, altName, name
    static {
        // Each entry's characters are XOR-ed with a key picked by position modulo 5, so position 6
        // uses key 79, and the results are interned.
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int entry = 0; entry < encoded.length; entry++) {
            char[] chars = encoded[entry].toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                int key;
                switch (index % 5) {
                    case 0:
                        key = 49;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[entry] = new String(chars).intern();
        }
        suffix = decoded[0];
        altName = decoded[1];
        name = decoded[2];
    }

    public CompareOperator(PlatformScriptExecutor scriptExecutor) {
        super(CompareOperator.name, scriptExecutor);
    }

    /**
     * We will compare the arguments to this method.
     */
    @Override
    public boolean process(String[] sequence1, String[] sequence2, TagProvider tags) throws PlatformException {
        // Read once so that the branch choices below stay fixed for the whole call.
        boolean flag = OperatorState.flag;
        this.checkArguments(sequence1, sequence2, tags);
        int length = sequence1.length;
        compareBytes: {
            numeric: {
                if (!flag) {
                    // A single suffixed token on the first side is enough to choose the integer
                    // comparison, whatever the second side holds.
                    if (length == 1 && sequence1[0].endsWith(suffix)) {
                        break numeric;
                    }
                    length = sequence2.length;
                }
                // Otherwise the integer path needs the second side to be exactly one token ending
                // with the suffix; any other shape falls through to the byte comparison.
                if (length != 1) {
                    break compareBytes;
                }
                boolean secondIsValue = sequence2[0].endsWith(suffix);
                if (!flag && !secondIsValue) {
                    break compareBytes;
                }
            }
            // At least one side is a single value: compare both sides as integers
            int first;
            int second;
            secondDone: {
                byte[] bytes;
                int index;
                int shift;
                firstFromBytesDone: {
                    firstDone: {
                        firstFromBytes: {
                            int firstValue = sequence1.length;
                            if (!flag) {
                                // A side goes through fetchInt only when it is a single suffixed
                                // token; a multi-token or plain side is decoded from its bytes
                                // instead.
                                if (firstValue != 1 || !sequence1[0].endsWith(suffix)) {
                                    break firstFromBytes;
                                }
                                firstValue = this.fetchInt(sequence1[0], tags);
                            }
                            first = firstValue;
                            if (!flag) {
                                // Leaving firstDone skips the byte decoding for the first side.
                                break firstDone;
                            }
                        }
                        bytes = this.concatBytes(sequence1, tags);
                        // Bytes are read from the last one backwards while the shift grows by 8,
                        // giving a big-endian value: {0x01, 0x02} yields 0x02 + (0x01 << 8) = 258.
                        // Java masks int shift distances to five bits, so a fifth byte from the
                        // end is shifted by 0 again. An empty array gives 0.
                        index = bytes.length - 1;
                        shift = 0;
                        first = 0;
                        while (index >= 0) {
                            first += (bytes[index] & 0xff) << shift;
                            index--;
                            shift += 8;
                            if (flag) {
                                break firstFromBytesDone;
                            }
                        }
                    }
                    int secondValue = sequence2.length;
                    secondFromBytes: {
                        if (!flag) {
                            // The second side follows the same rule as the first, independently of
                            // how the first was read.
                            if (secondValue != 1 || !sequence2[0].endsWith(suffix)) {
                                break secondFromBytes;
                            }
                            secondValue = this.fetchInt(sequence2[0], tags);
                        }
                        second = secondValue;
                        if (!flag) {
                            break secondDone;
                        }
                    }
                    bytes = this.concatBytes(sequence2, tags);
                    index = bytes.length - 1;
                    shift = 0;
                }
                // The same big-endian reading as for the first side; an empty array leaves second
                // at 0.
                second = 0;
                while (index >= 0) {
                    second += (bytes[index] & 0xff) << shift;
                    index--;
                    shift += 8;
                    if (flag) {
                        return false;
                    }
                }
            }
            if (flag) {
                return (first & 1) != 0;
            }
            // Example: a suffixed token on one side equals the bytes {0x01, 0x02} on the other
            // when fetchInt returns 258.
            return first == second;
        }
        // Tokens are joined before comparing, so only the combined bytes matter, not where the
        // token boundaries fall.
        byte[] bytes1 = this.concatBytes(sequence1, tags);
        byte[] bytes2 = this.concatBytes(sequence2, tags);
        int result = bytes1.length;
        if (!flag) {
            if (result == bytes2.length) {
                for (int i = 0; i < bytes1.length; i++) {
                    // The first differing position returns false at once.
                    if (bytes1[i] != bytes2[i]) {
                        return false;
                    }
                }
                // Only this full match inverts OperatorState.flag; the integer path, mismatches
                // and differing lengths leave it unchanged.
                if (Log.enabled) {
                    OperatorState.flag = !flag;
                }
                return true;
            }
            // Differing lengths set result to 0, so the return below yields false.
            result = 0;
        }
        return (result & 1) != 0;
    }
}
