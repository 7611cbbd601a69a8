/*
 * Validates and converts script operands for handlers that share a variable store reached through
 * the ScriptRunner's context. The public check wraps the subclass's accepts test with debug
 * logging, and delegate looks up another codec by name from the runner and runs its check, turning
 * any failure into a ManifestException. The protected helpers sort operands into known variables,
 * hex-prefixed literals, integers, suffixed names and tagged forms; they also slice and join
 * operand arrays and turn literals or stored variables into byte arrays. Every store access goes
 * through handler.getContext(), so the handler passed to the constructor must be usable before any
 * of them runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.device.protocol.legacy.ByteArrays;
import com.sonyericsson.cs.generic.format.NumberFormatter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

/**
 * Subclasses supply only accepts; the classification, conversion and logging helpers below are
 * shared.
 */
public abstract class ArgumentCodec {

    /**
     * Gates the debug logging in check, join, logBytes and the decode helpers; error logging is
     * never gated by it.
     */
    protected boolean debugEnabled = false;

    /**
     * Created in the static initializer, so it exists before any constructor or static use.
     */
    private static LoggerInterface logger;

    /**
     * Prepended to every message together with a per-method entry from the string table.
     */
    private static String logPrefix;

    /**
     * join takes its own separator and empty-text parameters, which shadow this field and the next
     * inside that method.
     */
    protected String separator = " ";

    protected String emptyText = "";

    protected Object defaultValue = null;

    protected String name = null;

    /**
     * Gives access both to the variable store (getContext) and to the name-to-codec lookup that
     * delegate uses.
     */
    protected ScriptRunner handler = null;

    public static int callCount;

    /**
     * Nothing is validated here, so a null handler only surfaces later, when delegate or a context
     * helper is called.
     */
    public ArgumentCodec(final String name, final ScriptRunner handler) {
        this.name = name;
        this.handler = handler;
    }

    /**
     * Returns the accepts result unchanged and only adds before and after debug lines; a
     * ManifestException from accepts propagates as is.
     */
    public boolean check(final String argument) throws ManifestException {
        final String prefix = logPrefix + strings[43];

        if (debugEnabled) {
            logger.debug(prefix + strings[41] + this.name);
        }

        if (!accepts(argument)) {
            if (debugEnabled) {
                logger.debug(prefix + strings[42] + this.name);
            }
            return false;
        }

        if (debugEnabled) {
            logger.debug(prefix + strings[40] + this.name);
        }

        return true;
    }

    /**
     * The parameter name shadows this.name, so the lookup uses the caller's name, not this codec's
     * own.
     */
    public boolean delegate(final String name, final String argument) throws ManifestException {
        final String prefix = logPrefix + strings[0];
        final ArgumentCodec codec = this.handler.getHandler(name);

        // An unknown codec name is both logged with an error code and thrown, so callers never
        // receive a null codec.
        if (codec == null) {
            logger.error(ErrorCodes2.EC_03_057,
                    prefix + strings[2] + name + strings[1] + argument);
            throw new ManifestException(prefix + strings[2] + name + strings[1] + argument);
        }

        try {
            return codec.check(argument);
        } catch (ManifestException e) {
            logger.error(ErrorCodes2.EC_03_056, prefix + strings[3], e);
            throw new ManifestException(prefix + strings[3]);
        }
    }

    /**
     * Clears the runner's context through flush; later isKnown and fetchBytes calls see whatever
     * flush leaves behind.
     */
    public void reset() {
        this.handler.getContext().flush();
    }

    /**
     * Finds the single operand that fits none of the four recognised forms and returns its index,
     * or -1 when every operand fits one. Example: with four operands where only positions 1 and 3
     * fail all tests, wildTypes reaches 2 and the method throws; if only position 3 fails them, 3
     * is returned.
     */
    protected int indexOfLastOperand(final String[] arguments) throws ManifestException {
        final String prefix = logPrefix + strings[34];
        int lastIndex = -1;
        int wildTypes = 0;

        // The for header has no update, so every branch must advance i itself or the loop would
        // not end.
        for (int i = 0; i < arguments.length;) {
            if (isKnown(arguments[i])) {
                i++;
                continue;
            }

            if (isHexPrefixed(arguments[i])) {
                i++;
                continue;
            }

            if (isInteger(arguments[i])) {
                i++;
                continue;
            }

            if (extractPrefix(arguments[i]) != null) {
                i++;
                continue;
            }

            // Overwritten on each wild operand, but the check below makes sure at most one ever
            // reaches this point.
            lastIndex = i;
            wildTypes++;
            i++;
        }

        if (wildTypes > 1) {
            logger.error(ErrorCodes2.EC_03_05D, prefix + strings[33] + wildTypes);
            throw new ManifestException(prefix + strings[33] + wildTypes);
        }

        return lastIndex;
    }

    /**
     * Joins operands[from..to] inclusive, clipped to the array length. A separator follows each
     * element unless it is the array's last, so with five operands joined from 1 to 2 the output
     * is op1, sep, op2, sep. With addIdToOutput false each operand is appended as it stands.
     */
    protected String join(final String[] operands,
                          final int from,
                          final int to,
                          final String seperator,
                          final String emptyText,
                          final boolean noLookup,
                          final boolean addIdToOutput) throws ManifestException {
        final String prefix = logPrefix + strings[23];
        final StringBuffer result = new StringBuffer();

        // An array with a single operand also yields emptyText, even when from and to select it.
        if (operands.length > 1 && from <= to) {
            for (int i = from; i <= to && i < operands.length; i++) {
                if (addIdToOutput) {
                    // Tagged operands take priority and are rendered through decodeTyped before
                    // any variable lookup is tried.
                    if (isTagged(operands[i])) {
                        result.append(decodeTyped(operands[i]));
                    } else {
                        // An operand naming a variable, directly or through its prefix, is
                        // expanded into its stored bytes as two-digit hex values joined by
                        // seperator.
                        if (isKnownAlias(operands[i]) || isKnownWithoutSuffix(operands[i])) {
                            final byte[] bytes = fetchBytes(operands[i]);

                            // With both flags set the variable name comes first, then the
                            // separator, then its hex bytes; with only addIdToOutput the bytes
                            // appear without the name.
                            if (noLookup && addIdToOutput) {
                                result.append(operands[i] + seperator + "");
                                for (int j = 0; j < bytes.length; j++) {
                                    if (j < bytes.length - 1) {
                                        result.append(NumberFormatter.toHex(bytes[j], 2) + seperator);
                                    } else {
                                        result.append(NumberFormatter.toHex(bytes[j], 2));
                                    }
                                }
                                result.append("");
                            } else if (noLookup) {
                                result.append(operands[i]);
                            } else if (addIdToOutput) {
                                for (int j = 0; j < bytes.length; j++) {
                                    if (j < bytes.length - 1) {
                                        result.append(NumberFormatter.toHex(bytes[j], 2) + seperator);
                                    } else {
                                        result.append(NumberFormatter.toHex(bytes[j], 2));
                                    }
                                }
                            }
                        } else {
                            result.append(operands[i]);
                        }
                    }
                } else {
                    result.append(operands[i]);
                }

                if (i < operands.length - 1) {
                    result.append(seperator);
                }
            }
        } else {
            result.append(emptyText);
        }

        if (debugEnabled) {
            logger.debug(prefix + result.toString());
        }

        return result.toString();
    }

    /**
     * Copies operands[from..to] inclusive into a new array of to - from + 1 elements. A null array
     * throws without logging, and a negative from or from greater than to is logged and thrown.
     */
    protected String[] subArray(final String[] operands, final int from, final int to) throws ManifestException {
        final String prefix = logPrefix + strings[32];

        String[] newsize = null;

        if (operands == null) {
            throw new ManifestException(strings[26]);
        }

        if (from < 0) {
            logger.error(ErrorCodes2.EC_03_058, prefix + strings[30] + from);
            throw new ManifestException(prefix + strings[30] + from);
        }
        // These bounds allow from and to up to length + 1, so an index past the end reaches the
        // copy loop. Example: length 3, from 1, to 3 passes, then operands[3] fails inside the try
        // and becomes a ManifestException.
        if (from - 1 > operands.length) {
            logger.error(ErrorCodes2.EC_03_059, prefix + strings[28] + from + strings[31]
                    + operands.length);
            throw new ManifestException(prefix + strings[28] + from + strings[31]
                    + operands.length);
        }
        if (to - 1 > operands.length) {
            logger.error(ErrorCodes2.EC_03_05A, prefix + strings[29] + to + strings[31]
                    + operands.length);
            throw new ManifestException(prefix + strings[29] + to + strings[31]
                    + operands.length);
        }
        if (from > to) {
            logger.error(ErrorCodes2.EC_03_05B, prefix + strings[28] + from
                    + strings[25] + to);
            throw new ManifestException(prefix + strings[28] + from + strings[25] + to);
        }
        try {
            newsize = new String[(to - from) + 1];
            for (int i = from; i <= to; i++) {
                newsize[i - from] = operands[i];
            }
        } catch (Exception e) {
            logger.error(ErrorCodes2.EC_03_05C, prefix + strings[27], e);
            throw new ManifestException(prefix + strings[24]);
        }

        return newsize;
    }

    /**
     * Returns -1 when the marker is absent; otherwise parses the text between the start and end
     * markers with Integer.decode, so decimal and 0x forms both work. A non-numeric middle throws
     * NumberFormatException, which is not wrapped here.
     */
    protected int decodeIndex(final String idAndType) throws ManifestException {
        final String prefix = logPrefix + strings[9];
        int idx = -1;
        if (!(idAndType.indexOf("") == -1)) {
            final int start = idAndType.indexOf("");
            final int end = idAndType.indexOf("");
            // An end marker that is not after the start one is rejected before any substring is
            // taken.
            if (start == end || end <= start) {
                logger.error(ErrorCodes2.EC_03_05E, prefix + strings[8] + idAndType);
                throw new ManifestException(prefix + strings[8] + idAndType);
            }
            idx = Integer.decode(idAndType.substring(start + 1, end));
        }
        return idx;
    }

    /**
     * Returns the text before the first marker, or else before table entry 45, and null when
     * neither appears. indexOfLastOperand, toBytes and isKnownWithoutSuffix treat a non-null
     * result as a suffixed variable reference.
     */
    protected String extractPrefix(final String suffixed) {
        String id = null;
        if (!(suffixed.indexOf("") == -1)) {
            id = suffixed.substring(0, suffixed.indexOf(""));
        } else if (!(suffixed.indexOf(strings[45]) == -1)) {
            id = suffixed.substring(0, suffixed.indexOf(strings[45]));
        }
        return id;
    }

    /**
     * Tests the tags in the order text, long, hex, spaced hex and strips everything from the tag's
     * first occurrence to get the variable name. It returns null when no tag matches; join calls
     * it only after isTagged holds.
     */
    protected String decodeTyped(final String argument) throws ManifestException {
        String out = null;
        if (isTextTagged(argument)) {
            out = decodeText(argument.substring(0, argument.indexOf(strings[22])));
        } else if (isLongTagged(argument)) {
            out = decodeLong(argument.substring(0, argument.indexOf(strings[39])));
        } else if (isHexTagged(argument)) {
            out = decodeHex(argument.substring(0, argument.indexOf(strings[37])));
        } else if (isSpacedHexTagged(argument)) {
            out = decodeSpacedHex(argument.substring(0, argument.indexOf(strings[35])));
        }
        return out;
    }

    /**
     * Drops leading zero bytes. Inputs of length 0 or 1, and inputs not starting with zero, come
     * back as the same array instance, not a copy. Example: {0, 0, 5, 7} gives offset 2 and
     * returns {5, 7}; {0, 0, 0} gives offset 3 and returns an empty array.
     */
    protected byte[] trimLeadingZeros(final byte[] bytes) throws ManifestException {
        if (bytes == null) {
            throw new ManifestException(strings[36]);
        }
        if (bytes.length <= 1) {
            return bytes;
        }
        if (!(bytes[0] == 0)) {
            return bytes;
        }
        // offset ends at the first non-zero byte, or at the length when all bytes are zero
        int offset = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                offset = i + 1;
            } else {
                break;
            }
        }

        if (offset <= 0) {
            return bytes;
        } else if (offset > bytes.length) {
            return new byte[1];
        } else {
            final byte[] newVal = new byte[bytes.length - offset];
            System.arraycopy(bytes, offset, newVal, 0, newVal.length);
            return newVal;
        }
    }

    /**
     * Returns the stored bytes untouched, with no trimming or sizing, so callers see exactly what
     * store wrote.
     */
    protected byte[] fetchBytes(final String id) throws ManifestException {
        return this.handler.getContext().readBytes(id);
    }

    /**
     * Returns the context's writeValue result; remember ignores it.
     */
    protected boolean store(final String id, final byte[] val) {
        return this.handler.getContext().writeValue(id, val);
    }

    /**
     * Lowercases before the prefix test, so the match does not depend on the case of the operand.
     * decodeHex and decodeSpacedHex write the same table entry before their digits.
     */
    protected boolean isHexPrefixed(final String argument) {
        return argument.toLowerCase().startsWith(strings[4]);
    }

    /**
     * Returns the context's sizeOf for id rather than parsing id; toBytes narrows this result to a
     * single byte.
     */
    public int toInt(final String id) throws ManifestException {
        return this.handler.getContext().sizeOf(id);
    }

    /**
     * True only when Integer.parseInt succeeds, so a value beyond the int range, such as
     * 3000000000, is not treated as an integer here, even though toBytes parses integers with
     * Long.parseLong.
     */
    protected boolean isInteger(final String argument) {
        boolean going = true;
        try {
            Integer.parseInt(argument);
        } catch (final NumberFormatException nfe) {
            going = false;
        }
        return going;
    }

    /**
     * Checks the name exactly as given; suffixed names need isKnownWithoutSuffix.
     */
    protected boolean isKnown(final String name) {
        return this.handler.getContext().contains(name);
    }

    /**
     * Registers id with an empty byte array only when it is absent, so an existing value is never
     * overwritten.
     */
    protected void remember(final String id) {
        if (!isKnown(id)) {
            store(id, new byte[0]);
        }
    }

    protected void delete(final String id) {
        this.handler.getContext().remove(id);
    }

    /**
     * Starts from null and passes the running result to ByteArrays.concat once for each name in
     * order; with an empty args array the loop never runs and null is returned.
     */
    protected byte[] joinBytes(final String[] args) throws ManifestException {
        byte[] joint = null;
        for (int i = 0; i < args.length; i++) {
            final byte[] arr = this.handler.getContext().readBytes(args[i]);
            joint = ByteArrays.concat(joint, arr);
        }
        return joint;
    }

    /**
     * Encodes a hex or decimal literal into size bytes, least significant first. Example: "300"
     * with size 2 gives {0x2C, 0x01}, since 300 is 0x12C. A suffixed operand yields one byte from
     * toInt, and any other operand returns its stored bytes, ignoring size and little.
     */
    protected byte[] toBytes(final String argument, final int size, final boolean little) throws ManifestException {
        final String prefix = logPrefix + strings[14];
        final byte[] out = new byte[size];

        if (isHexPrefixed(argument)) {
            try {
                long val = Integer.decode(argument).intValue();
                // The big-endian branch throws inside the try, so the catch below replaces its
                // message with the catch's own before it reaches the caller.
                if (little) {
                    int shift = 0;
                    int idx = 0;
                    while (idx < out.length) {
                        // Each step shifts val eight more bits and keeps the low byte, filling out
                        // from index 0 upward.
                        out[idx++] = (byte) (0xFF & (val >> shift));
                        shift += 8;
                    }
                } else {
                    logger.error(ErrorCodes2.EC_03_05F, prefix + strings[21] + argument
                            + strings[16]);
                    throw new ManifestException(prefix + strings[21] + argument
                            + strings[16]);
                }
            } catch (final Exception e) {
                logger.error(ErrorCodes2.EC_03_060, prefix + strings[21] + argument + strings[16]);
                throw new ManifestException(prefix + strings[20] + argument + strings[19] + size);
            }
        } else if (isInteger(argument)) {
            try {
                long val = Long.parseLong(argument);
                if (little) {
                    int lshift = 0;
                    int lidx = 0;
                    while (lidx < out.length) {
                        out[lidx++] = (byte) (0xFF & (val >> lshift));
                        lshift += 8;
                    }
                } else {
                    logger.error(ErrorCodes2.EC_03_061, prefix + strings[21] + argument
                            + strings[15]);
                    throw new ManifestException(prefix + strings[21] + argument
                            + strings[15]);
                }
            } catch (final Exception e) {
                logger.error(ErrorCodes2.EC_03_062, prefix + strings[20] + argument + strings[17] + size
                        + strings[18]);
                throw new ManifestException(prefix + strings[20] + argument + strings[17] + size
                        + strings[18]);
            }
        } else if (extractPrefix(argument) != null) {
            return new byte[]{(byte) this.toInt(argument)};
        } else {
            return this.fetchBytes(argument);
        }

        return out;
    }

    /**
     * Keeps only the low eight bits of a literal. Example: "300" becomes 300 & 0xFF = 44 (0x2C),
     * and "-1" becomes 0xFF. Other operands return their stored bytes in full; a malformed hex
     * literal throws an unwrapped NumberFormatException.
     */
    protected byte[] toByteValue(final String argument) throws ManifestException {
        byte[] out = null;
        if (isHexPrefixed(argument)) {
            out = new byte[]{(byte) (Integer.decode(argument).intValue() & 0xFF)};
        } else if (isInteger(argument)) {
            out = new byte[]{(byte) (Integer.parseInt(argument) & 0xFF)};
        } else {
            out = this.fetchBytes(argument);
        }
        return out;
    }

    /**
     * Performs the same context lookup as isKnown.
     */
    protected boolean isKnownAlias(final String name) {
        return this.handler.getContext().contains(name);
    }

    /**
     * Looks up the name before its suffix; any exception from extracting or looking it up is
     * swallowed and counts as not known.
     */
    protected boolean isKnownWithoutSuffix(final String suffixed) {
        boolean known = false;
        try {
            known = this.handler.getContext().contains(this.extractPrefix(suffixed));
        } catch (Exception e) {
        }
        return known;
    }

    /**
     * Trims and lowercases the argument before the suffix test; the three other tag tests below
     * follow the same pattern.
     */
    protected boolean isTextTagged(final String argument) {
        return argument.trim().toLowerCase().endsWith(strings[22]);
    }

    protected boolean isLongTagged(final String argument) {
        return argument.trim().toLowerCase().endsWith(strings[39]);
    }

    protected boolean isSpacedHexTagged(final String argument) {
        return argument.trim().toLowerCase().endsWith(strings[35]);
    }

    protected boolean isHexTagged(final String argument) {
        return argument.trim().toLowerCase().endsWith(strings[37]);
    }

    /**
     * True when any of the four tag suffixes matches; join uses it to choose decodeTyped over a
     * plain variable lookup.
     */
    protected boolean isTagged(final String argument) {
        return isTextTagged(argument) || isLongTagged(argument) || isHexTagged(argument) || isSpacedHexTagged(argument);
    }

    /**
     * Does nothing, not even the store read, unless debugging is on, so a failing fetchBytes can
     * only throw here while debug is enabled.
     */
    protected void logBytes(final String id) throws ManifestException {
        final String prefix = this.logPrefix + strings[13];
        if (!debugEnabled) {
            return;
        }

        final StringBuffer buf = new StringBuffer(strings[12] + id + strings[11]);
        final byte[] bytes = fetchBytes(id);
        for (int i = 0; i < bytes.length; i++) {
            buf.append(NumberFormatter.toHex(bytes[i], 2) + " ");
        }
        // An empty variable gets a fixed table text instead of an empty byte list.
        if (bytes.length == 0) {
            buf.append(strings[10]);
        }
        logger.debug(prefix + buf.toString());
    }

    /**
     * Contract for subclasses: decides whether one operand is valid for this codec; check relays
     * the result without change.
     */
    public abstract boolean accepts(String operand) throws ManifestException;

    /**
     * Casts each non-zero byte to a char and drops zero bytes wherever they occur. Example: {0x41,
     * 0, 0x42} gives "AB".
     */
    private String decodeText(final String name) throws ManifestException {
        final byte[] data = this.handler.getContext().readBytes(name);
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            if (!(data[i] == 0)) {
                buf.append((char) data[i]);
            }
        }
        return buf.toString();
    }

    /**
     * Reads at most three bytes as an unsigned little-endian number and returns it in decimal.
     * Example: {0x34, 0x12} gives 0x1234 = 4660, and an empty value gives "0".
     */
    private String decodeLong(final String name) throws ManifestException {
        final String prefix = logPrefix + strings[38];
        final byte[] data = this.handler.getContext().readBytes(name);
        if (data.length > 3) {
            throw new ManifestException(prefix + strings[6]
                    + name + strings[5] + data.length);
        }
        long val = 0;
        int shift = 0;
        for (int i = 0; i < data.length; i++) {
            val += (data[i] & 0xFF) << shift;
            shift += 8;
            // The 24-bit mask keeps the result within the three-byte limit checked above.
            val = val & 0xffffff;
        }
        if (debugEnabled) {
            logger.debug(prefix + val);
        }
        return "" + val;
    }

    /**
     * Accepts at most eight bytes and writes each byte's Integer.toHexString in stored order after
     * the table's prefix entry.
     */
    private String decodeHex(final String name) throws ManifestException {
        final String prefix = logPrefix + strings[44];
        final byte[] data = this.handler.getContext().readBytes(name);
        if (data.length > 8) {
            throw new ManifestException(prefix + strings[6]
                    + name + strings[5] + data.length);
        }
        final StringBuffer buff = new StringBuffer(strings[4]);
        for (int i = 0; i < data.length; i++) {
            String num = Integer.toHexString(data[i] & 0xFF);
            if (num.length() < 2) {
                num = "" + num;
            }
            buff.append(num);
        }

        if (debugEnabled) {
            logger.debug(prefix + buff.toString());
        }
        return buff.toString();
    }

    /**
     * Accepts at most sixteen bytes and renders each as the prefix entry, its hex digits and a
     * space; the trailing space is trimmed before the result is logged and returned.
     */
    private String decodeSpacedHex(final String name) throws ManifestException {
        final String prefix = logPrefix + strings[7];
        final byte[] data = this.handler.getContext().readBytes(name);
        if (data.length > 16) {
            throw new ManifestException(prefix + strings[6]
                    + name + strings[5] + data.length);
        }
        final StringBuffer buff = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String num = Integer.toHexString(data[i] & 0xFF);
            if (num.length() < 2) {
                num = "" + num;
            }
            buff.append(strings[4] + num + " ");
        }

        if (debugEnabled) {
            logger.debug(prefix + buff.toString().trim());
        }
        return buff.toString().trim();
    }

    /**
     * Indexed by fixed positions throughout the class, so entries must not be reordered without
     * updating every use.
     */
    private static final String[] strings;

    public static int mode = 0;

    // Encoded string table, decoded once when the class is loaded.
    static {
        // Sized 46 to hold indexes 0 to 45, the highest being table entry 45, which extractPrefix
        // uses.
        final String[] data = new String[46];
        data[0] = decodeString(decodeChars(""));
        data[1] = decodeString(decodeChars(""));
        data[2] = decodeString(decodeChars(""));
        data[3] = decodeString(decodeChars(""));
        data[4] = decodeString(decodeChars(""));
        data[5] = decodeString(decodeChars(""));
        data[6] = decodeString(decodeChars(""));
        data[7] = decodeString(decodeChars(""));
        data[8] = decodeString(decodeChars(""));
        data[9] = decodeString(decodeChars(""));
        data[10] = decodeString(decodeChars(""));
        data[11] = decodeString(decodeChars(""));
        data[12] = decodeString(decodeChars(""));
        data[13] = decodeString(decodeChars(""));
        data[14] = decodeString(decodeChars(""));
        data[15] = decodeString(decodeChars(""));
        data[16] = decodeString(decodeChars(""));
        data[17] = decodeString(decodeChars(""));
        data[18] = decodeString(decodeChars(""));
        data[19] = decodeString(decodeChars(""));
        data[20] = decodeString(decodeChars(""));
        data[21] = decodeString(decodeChars(""));
        data[22] = decodeString(decodeChars(""));
        data[23] = decodeString(decodeChars(""));
        data[24] = decodeString(decodeChars(""));
        data[25] = decodeString(decodeChars(""));
        data[26] = decodeString(decodeChars(""));
        data[27] = decodeString(decodeChars(""));
        data[28] = decodeString(decodeChars(""));
        data[29] = decodeString(decodeChars(""));
        data[30] = decodeString(decodeChars(""));
        data[31] = decodeString(decodeChars(""));
        data[32] = decodeString(decodeChars(""));
        data[33] = decodeString(decodeChars(""));
        data[34] = decodeString(decodeChars(""));
        data[35] = decodeString(decodeChars(""));
        data[36] = decodeString(decodeChars(""));
        data[37] = decodeString(decodeChars(""));
        data[38] = decodeString(decodeChars(""));
        data[39] = decodeString(decodeChars(""));
        data[40] = decodeString(decodeChars(""));
        data[41] = decodeString(decodeChars(""));
        data[42] = decodeString(decodeChars(""));
        data[43] = decodeString(decodeChars(""));
        data[44] = decodeString(decodeChars(""));
        data[45] = decodeString(decodeChars(""));
        // The field is assigned only after every entry is filled, and the logger and logPrefix are
        // set after it.
        strings = data;
        logger = LoggingHandler.createLogger();
        logPrefix = decodeString(decodeChars(""));
    }

    // Single-character entries get an extra XOR on their only character.
    private static char[] decodeChars(final String target) {
        // An empty input comes back as an empty array, which decodeString turns into an empty
        // string.
        char[] tmp = target.toCharArray();
        if (tmp.length < 2 && tmp.length != 0) {
            tmp[0] = (char) (tmp[0] ^ '[');
        }
        return tmp;
    }

    // XORs each character with a five-character key chosen by position.
    private static String decodeString(final char[] target) {
        // tmp is the same array as target, so the characters are changed in place and the caller's
        // array is consumed.
        int cnt = 0;
        char[] tmp = target;
        int tmplen = target.length;
        while (cnt < tmplen) {
            char repl;
            switch (cnt % 5) {
                case 0 :
                    repl = '0';
                    break;
                case 1 :
                    repl = '.';
                    break;
                case 2 :
                    repl = '|';
                    break;
                case 3 :
                    repl = '\u0014';
                    break;
                default :
                    repl = '[';
            }
            tmp[cnt] = (char) (tmp[cnt] ^ repl);
            cnt++;
        }
        // Interning makes equal table entries share a single String instance.
        return new String(tmp).intern();
    }

}
