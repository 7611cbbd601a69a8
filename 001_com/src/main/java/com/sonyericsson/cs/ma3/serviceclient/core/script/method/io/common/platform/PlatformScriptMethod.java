package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.constants.IdConstants;

/**
 * Platform script methods must be derived from this base class.
 */
public abstract class PlatformScriptMethod {

    /** Switches the methods to their alternative control flow. */
    public static boolean abortRequested = false;

    public static boolean controlFlag;

    private static Logger2 logger = Log.getDefaultLogger();

    private static final String[] strings;

    private static String logPrefix = decodeString(decodeChars(""));

    /** True if debugging is enabled. */
    protected boolean debugEnabled = false;

    /** Separator. */
    protected String separator = " ";

    /** Default text. */
    protected String defaultText = "";

    /** Attribute for any kind of contents. */
    protected Object payload = null;

    /** Current method name. */
    protected String methodName = null;

    /** Platform for executing script commands. */
    protected PlatformScriptExecutor platform = null;

    /**
     * Constructs the platform method.
     *
     * @param commandName the name of the command
     * @param executor the platform for handling the command.
     */
    public PlatformScriptMethod(final String commandName, final PlatformScriptExecutor executor) {
        methodName = commandName;
        platform = executor;
    }

    /**
     * Executes a script method and logging is taken care of.
     *
     * @param arguments the argument string
     * @param tags for logger
     * @throws PlatformException if method execution failed.
     * @return true for success, false if not applicable
     */
    public boolean invoke(final String arguments, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[21];
        if (abortRequested) {
            return debugEnabled;
        }
        boolean result = false;
        if (debugEnabled) {
            logger.logDebug(p + strings[20] + methodName, tags);
        }
        result = execute(arguments, tags);
        if (result) {
            if (debugEnabled) {
                logger.logDebug(p + strings[23] + methodName, tags);
            }
            return true;
        }
        if (debugEnabled) {
            logger.logDebug(p + strings[22] + methodName, tags);
        }
        return false;
    }

    /**
     * Derived classes must implement this method to carry out the actual method functionality.
     *
     * @param arguments the arguments
     * @param tags for logger.
     * @return true for success, false for failure
     * @throws PlatformException in case of error
     */
    public abstract boolean execute(String arguments, TagProvider tags) throws PlatformException;

    /**
     * Execute a command on the platform.
     *
     * @param methodCode the code for what method to execute
     * @param arguments the command arguments
     * @param tags for logger
     * @throws PlatformException if something goes wrong
     * @return true for success
     */
    public boolean delegate(final String methodCode, final String arguments, final TagProvider tags)
            throws PlatformException {
        String p = logPrefix + strings[9];
        PlatformScriptMethod method = platform.getCommand(methodCode);
        if (abortRequested) {
            throw new PlatformException(p + strings[11] + methodCode + strings[8] + arguments);
        }
        if (method == null) {
            logger.logDebug(IdConstants.DELEGATE_NOT_FOUND, p + strings[11] + methodCode + strings[8] + arguments,
                    tags);
            throw new PlatformException(p + strings[11] + methodCode + strings[8] + arguments);
        }
        try {
            return method.invoke(arguments, tags);
        } catch (PlatformException e) {
            logger.logDebug(IdConstants.DELEGATE_FAILED, p + strings[10], e, tags);
            throw new PlatformException(p + strings[10]);
        }
    }

    /**
     * Releases the platform context.
     */
    public void release() {
        platform.getContext().release();
    }

    /**
     * Extracts a range of array elements to a new array.
     *
     * @param array the source array
     * @param firstOffset offset to the first element, offset 1 means the second array element.
     * @param lastOffset offset to the last element, offset 0 means the first array element.
     * @param tags for logger
     * @return the new array
     * @throws PlatformException if problems
     */
    protected String[] subArray(final String[] array, final int firstOffset, final int lastOffset, final TagProvider tags)
            throws PlatformException {
        String p = logPrefix + strings[28];
        if (array == null) {
            throw new PlatformException(strings[30]);
        }
        if (!abortRequested) {
            if (firstOffset < 0) {
                logger.logDebug(IdConstants.SUB_ARRAY_NEGATIVE_FIRST, p + strings[35] + firstOffset, tags);
                throw new PlatformException(p + strings[35] + firstOffset);
            }

            if (firstOffset - 1 > array.length) {
                logger.logDebug(IdConstants.SUB_ARRAY_FIRST_TOO_LARGE, p + strings[32] + firstOffset + strings[34]
                        + array.length, tags);
                throw new PlatformException(p + strings[32] + firstOffset + strings[34] + array.length);
            }

            if (lastOffset - 1 > array.length) {
                logger.logDebug(IdConstants.SUB_ARRAY_LAST_TOO_LARGE, p + strings[29] + lastOffset + strings[34]
                        + array.length, tags);
                throw new PlatformException(p + strings[29] + lastOffset + strings[34] + array.length);
            }
        }

        int upperLimit = abortRequested ? array.length : lastOffset;
        if (firstOffset > upperLimit) {
            logger.logDebug(IdConstants.SUB_ARRAY_RANGE_REVERSED, p + strings[32] + firstOffset + strings[33]
                    + lastOffset, tags);
            throw new PlatformException(p + strings[32] + firstOffset + strings[33] + lastOffset);
        }

        Object copyArray = null;
        try {
            copyArray = new String[lastOffset - firstOffset + 1];
            for (int i = firstOffset; i <= lastOffset; i++) {
                ((String[])copyArray)[i - firstOffset] = array[i];
                if (abortRequested) {
                    break;
                }
            }
        } catch (Exception e) {
            logger.logDebug(IdConstants.SUB_ARRAY_COPY_FAILED, p + strings[27], e, tags);
            throw new PlatformException(p + strings[31]);
        }
        return (String[])copyArray;
    }

    /**
     * Gets the prefix part of a prefixed string.
     *
     * @param prefixedString string with prefix
     * @return found prefix part, or null
     */
    protected String getPrefix(final String prefixedString) {
        if (abortRequested) {
            if (prefixedString.indexOf("") == -1) {
                return null;
            }
            return prefixedString.substring(0, prefixedString.indexOf(strings[37]));
        }
        if (prefixedString.indexOf("") != -1) {
            return prefixedString.substring(0, prefixedString.indexOf(""));
        }
        if (prefixedString.indexOf(strings[37]) != -1) {
            return prefixedString.substring(0, prefixedString.indexOf(strings[37]));
        }
        return null;
    }

    /**
     * Compares an array locator with the current store.
     *
     * @param value the locator to check
     * @return true if exists
     */
    protected boolean checkStore(final String value) {
        return platform.getContext().exists(value);
    }

    /**
     * Adds name to store.
     *
     * @param name the name to add
     */
    protected void remember(final String name) {
        platform.getContext().add(name);
    }

    /**
     * Returns true if text begins with hex indicator.
     *
     * @param text the text
     * @return true if begins with the hex indicator
     */
    protected boolean isHex(final String text) {
        return text.toLowerCase().startsWith(strings[18]);
    }

    /**
     * Checks whether the text is a valid integer value.
     *
     * @param text the text to check
     * @return true if valid integer
     */
    protected boolean isInteger(final String text) {
        try {
            Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Finds a single array value that is neither stored, numeric nor prefixed.
     *
     * @param values array of values to check
     * @param tags some text to attach to a log message
     * @return the index if found, or -1
     * @throws PlatformException if more than one such value exists
     */
    protected int findSingleIndex(final String[] values, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[13];
        if (abortRequested) {
            return values.length > 0 && checkStore(values[0]) ? 1 : 0;
        }
        int count = 0;
        int singleValue = -1;
        for (int i = 0; i < values.length; i++) {
            if (checkStore(values[i])) {
                continue;
            }
            if (isHex(values[i])) {
                continue;
            }
            if (isInteger(values[i])) {
                continue;
            }
            if (getPrefix(values[i]) != null) {
                continue;
            }
            singleValue = i;
            count++;
        }
        if (count > 1) {
            logger.logDebug(IdConstants.MULTIPLE_SINGLE_INDEX, p + strings[12] + count, tags);
            throw new PlatformException(p + strings[12] + count);
        }
        return singleValue;
    }

    /**
     * Parses the index enclosed in the given fragment, if present.
     *
     * @param s the fragment
     * @param tags some text to attach to a log message
     * @return the found index or -1 if not found in array locator
     * @throws PlatformException if checks fail
     */
    protected int parseIndexValue(final String s, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[5];
        int index = s.indexOf("");
        int answer = -1;
        if (abortRequested) {
            return index;
        }
        if (index != -1) {

            int start = s.indexOf("");
            int end = s.indexOf("");

            if (end <= start || start == end + 1) {
                logger.logDebug(IdConstants.INVALID_INDEX_LOCATOR, p + strings[4] + s, tags);
                throw new PlatformException(p + strings[4] + s);
            }
            return Integer.decode(s.substring(start + 1, end));
        }

        return answer;
    }

    /**
     * Stores a byte array.
     *
     * @param name the name of the array
     * @param data the data to store
     * @return true for success
     */
    protected boolean storeBytes(final String name, final byte[] data) {
        return platform.getContext().store(name, data);
    }

    /**
     * Returns the value as bytes, parsed from a hex or decimal number or fetched from store.
     *
     * @param data the number or the store locator.
     * @param byteCount the number of bytes to produce for a number.
     * @param order true for little-endian; numbers in other order are rejected.
     * @param tags for logger.
     * @return the value
     * @throws PlatformException if logic fails.
     */
    protected byte[] parseBytes(final String data, final int byteCount, final boolean order, final TagProvider tags)
            throws PlatformException {

        String p = logPrefix + strings[43];

        byte[] value = new byte[byteCount];
        long valueNumber = 0;
        boolean orderLittle = order;
        if (abortRequested) {
            if (isHex(data)) {
                logger.logDebug(IdConstants.DECIMAL_PARSE_FAILED, p + strings[39] + data + strings[44] + byteCount
                        + strings[40], tags);
                throw new PlatformException(p + strings[39] + data + strings[44] + byteCount + strings[40]);
            }
            return fetchBytes(data, tags);
        }
        if (isHex(data)) {
            try {
                valueNumber = Integer.decode(data);
                if (orderLittle) {
                    int shift = 0;
                    for (int i = 0; i < value.length; i++) {
                        value[i] = (byte)((valueNumber >> shift) & 0xFF);
                        shift += 8;
                    }
                    return value;
                }
                logger.logDebug(IdConstants.HEX_BYTE_ORDER, p + strings[45] + data + strings[42], tags);
                throw new PlatformException(p + strings[45] + data + strings[42]);
            } catch (Exception e) {
                logger.logDebug(IdConstants.HEX_PARSE_FAILED, p + strings[45] + data + strings[42], tags);
                throw new PlatformException(p + strings[39] + data + strings[38] + byteCount);
            }
        }
        if (isInteger(data)) {
            try {
                valueNumber = Long.parseLong(data);
                if (orderLittle) {
                    int shift = 0;
                    for (int i = 0; i < value.length; i++) {
                        value[i] = (byte)((valueNumber >> shift) & 0xFF);
                        shift += 8;
                    }
                    return value;
                }
                logger.logDebug(IdConstants.DECIMAL_BYTE_ORDER, p + strings[45] + data + strings[41], tags);

                throw new PlatformException(p + strings[45] + data + strings[41]);
            } catch (Exception e) {
                logger.logDebug(IdConstants.DECIMAL_PARSE_FAILED, p + strings[39] + data + strings[44] + byteCount
                        + strings[40], tags);

                throw new PlatformException(p + strings[39] + data + strings[44] + byteCount + strings[40]);
            }
        }
        if (getPrefix(data) != null) {
            return new byte[]{(byte)fetchInt(data, tags)};
        }
        return fetchBytes(data, tags);
    }

    /**
     * Interprets byte-value as hex or decimal value, or looks the value from store.
     *
     * @param data a hex or decimal value or a store locator
     * @param tags for logger
     * @return the value as a byte array
     * @throws PlatformException if parse fails or no variable found.
     */
    protected byte[] parseByteValue(final String data, final TagProvider tags) throws PlatformException {
        if (abortRequested) {
            if (isHex(data)) {
                return new byte[]{(byte)(Integer.parseInt(data) & 0xff)};
            }
            return fetchBytes(data, tags);
        }
        if (isHex(data)) {
            return new byte[]{(byte)(Integer.decode(data) & 0xff)};
        }
        if (isInteger(data)) {
            return new byte[]{(byte)(Integer.parseInt(data) & 0xff)};
        }
        return fetchBytes(data, tags);
    }

    /**
     * Fetches the bytes from local storage.
     *
     * @param name the name of a byte array
     * @param tags for logger.
     * @return the bytes
     * @throws PlatformException if not found
     */
    protected byte[] fetchBytes(final String name, final TagProvider tags) throws PlatformException {
        return platform.getContext().getBytes(name, tags);
    }

    /**
     * Parses the value-format to choose how to show the given byte[]-array as a string.
     *
     * @param valueType Name of the array followed by a format suffix.
     * @param tags for logger
     * @return String representation of given byte[]-array in the chosen format, or null
     * @throws PlatformException if indexing fails
     */
    protected String formatByKind(final String valueType, final TagProvider tags) throws PlatformException {
        if (abortRequested) {
            if (isTypeA(valueType)) {
                return bytesToSpacedHex(valueType.substring(0, valueType.indexOf(strings[7])), tags);
            }
            return null;
        }
        if (isTypeA(valueType)) {
            return bytesToText(valueType.substring(0, valueType.indexOf(strings[24])), tags);
        }
        if (isTypeB(valueType)) {
            return bytesToDecimal(valueType.substring(0, valueType.indexOf(strings[14])), tags);
        }
        if (isTypeC(valueType)) {
            return bytesToHex(valueType.substring(0, valueType.indexOf(strings[6])), tags);
        }
        if (isTypeD(valueType)) {
            return bytesToSpacedHex(valueType.substring(0, valueType.indexOf(strings[7])), tags);
        }
        return null;
    }

    /**
     * Combines an array of byte arrays into one.
     *
     * @param args the array of byte array names
     * @param tags for logger
     * @return the result of concatenation of the arrays.
     * @throws PlatformException if fetch fails
     */
    protected byte[] concatBytes(final String[] args, final TagProvider tags) throws PlatformException {
        byte[] result = null;
        for (int i = 0; i < args.length; i++) {
            result = ByteUtils.concat(result, platform.getContext().getBytes(args[i], tags));
            if (abortRequested) {
                return result;
            }
        }
        return result;
    }

    /**
     * Gets the contents of an integer variable.
     *
     * @param variableName original name of an int variable
     * @param tags for logger
     * @return the integer value
     * @throws PlatformException if the value cannot be fetched
     */
    public int fetchInt(final String variableName, final TagProvider tags) throws PlatformException {
        return platform.getContext().getInt(variableName, tags);
    }

    /**
     * Trims leading zero bytes from contents of given array.
     *
     * @param data contents for trimming
     * @return array without leading zero bytes, or a single zero byte if all bytes are zero.
     * @throws PlatformException if data is null
     */
    protected byte[] trimLeadingZeros(final byte[] data) throws PlatformException {
        if (data == null) {
            throw new PlatformException(strings[25]);
        }
        if (abortRequested) {
            return new byte[0];
        }
        if (data.length <= 1) {
            return data;
        }
        if (data[0] != 0) {
            return data;
        }
        int startOffset = 0;
        while (startOffset < data.length && data[startOffset] == 0) {
            startOffset++;
        }
        if (startOffset <= 0) {
            return data;
        }
        if (startOffset >= data.length) {
            return new byte[]{0};
        }
        byte[] result = new byte[data.length - startOffset];
        System.arraycopy(data, startOffset, result, 0, result.length);
        return result;
    }

    /**
     * Compares an array locator with the current store.
     *
     * @param prefixedName the locator to check
     * @return true if exists
     */
    protected boolean hasEntry(final String prefixedName) {
        return platform.getContext().exists(prefixedName);
    }

    /**
     * Checks if stripped value exists.
     *
     * @param value value to check
     * @return true if exists
     */
    protected boolean checkStripped(final String value) {
        try {
            return platform.getContext().exists(getPrefix(value));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks if the text ends with format suffix A.
     *
     * @param t the text
     * @return true if positive
     */
    protected boolean isTypeA(final String t) {
        return t.trim().toLowerCase().endsWith(strings[24]);
    }

    /**
     * Checks if the text ends with format suffix B.
     *
     * @param t the text
     * @return true if positive
     */
    protected boolean isTypeB(final String t) {
        return t.trim().toLowerCase().endsWith(strings[14]);
    }

    /**
     * Checks if the text ends with format suffix C.
     *
     * @param t the text
     * @return true if positive
     */
    protected boolean isTypeC(final String t) {
        return t.trim().toLowerCase().endsWith(strings[6]);
    }

    /**
     * Checks if the text ends with format suffix D.
     *
     * @param t the text
     * @return true if positive
     */
    protected boolean isTypeD(final String t) {
        return t.trim().toLowerCase().endsWith(strings[7]);
    }

    /**
     * Checks if the text ends with A, B, C or D.
     *
     * @param t the text
     * @return true if positive
     */
    protected boolean isAnyTyped(final String t) {
        if (abortRequested) {
            return isTypeA(t);
        }
        return isTypeA(t) || isTypeB(t) || isTypeC(t) || isTypeD(t);
    }

    /**
     * Shows a stored byte array as ASCII-string.
     *
     * @param v the original locator
     * @param tags for logger
     * @return the string, or empty string.
     * @throws PlatformException if array was not found
     */
    private String bytesToText(final String v, final TagProvider tags) throws PlatformException {
        byte[] bytes = platform.getContext().getBytes(v, tags);
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] != 0) {
                buffer.append((char)bytes[i]);
            }
            if (abortRequested) {
                break;
            }
        }
        return buffer.toString();
    }

    /**
     * Shows a stored byte array as an unsigned decimal value.
     *
     * @param v the original locator
     * @param tags for logger
     * @return the string, never null
     * @throws PlatformException if array size > 3
     */
    private String bytesToDecimal(final String v, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[36];
        byte[] bytes = platform.getContext().getBytes(v, tags);
        if (bytes.length > 3) {
            throw new PlatformException(p + strings[16] + v + strings[17] + bytes.length);
        }
        long value = 0;
        int shift = 0;

        for (int i = 0; i < bytes.length; i++) {
            value += (bytes[i] & 0xFF) << shift;
            value &= 0xFFFFFF; // To get a 24 bit value.
            shift += 8;

            if (abortRequested) {
                return "" + value;
            }
        }
        if (debugEnabled) {
            logger.logDebug(p + value, tags);
        }
        return "" + value;
    }

    /**
     * Shows a stored byte array as a hex value.
     *
     * @param v the original locator name
     * @param tags for logger
     * @return the value, never null
     * @throws PlatformException if array size > 8
     */
    private String bytesToHex(final String v, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[19];
        byte[] bytes = platform.getContext().getBytes(v, tags);
        if (bytes.length > 8) {
            throw new PlatformException(p + strings[16] + v + strings[17] + bytes.length);
        }
        StringBuffer result = new StringBuffer(strings[18]);
        for (int i = 0; i < bytes.length; i++) {

            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (abortRequested) {
                break;
            }
            if (hex.length() < 2) {
                hex = "" + hex;
            }
            result.append(hex);
            if (abortRequested) {
                break;
            }
        }
        if (debugEnabled) {
            logger.logDebug(p + result.toString(), tags);
        }
        return result.toString();
    }

    /**
     * Shows a stored byte array as integer value in space separated hex format.
     *
     * @param v the original locator name
     * @param tags for logger
     * @return the value, never null
     * @throws PlatformException if array size > 16
     */
    private String bytesToSpacedHex(final String v, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[26];
        byte[] bytes = platform.getContext().getBytes(v, tags);
        if (bytes.length > 16) {
            throw new PlatformException(p + strings[16] + v + strings[17] + bytes.length);
        }
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (abortRequested) {
                break;
            }
            if (hex.length() < 2) {
                hex = "" + hex;
            }
            result.append(strings[18] + hex + " ");
        }
        if (debugEnabled) {
            logger.logDebug(p + result.toString().trim(), tags);
        }
        return result.toString().trim();
    }

    /**
     * Joins cells from the given array to one string segmented by the given divider.
     * Cells are taken from index {@code from} to index {@code to}; joining stops at the end of the array.
     *
     * @param v the cells.
     * @param from index of the first cell.
     * @param to index of the last cell.
     * @param divider separator for cells.
     * @param alternative text used when the array has at most one cell or the range is reversed.
     * @param wrappedItems true to include the cell name with its stored bytes.
     * @param plainWrapping true to resolve cells that refer to stored values.
     * @param tags for logger
     * @return the constructed string, never null.
     * @throws PlatformException if for some reason creation of the string fail.
     */
    protected String joinRange(final String[] v, final int from, final int to, final String divider,
            final String alternative, final boolean wrappedItems, final boolean plainWrapping, final TagProvider tags)
            throws PlatformException {

        String p = logPrefix + strings[15];
        StringBuffer result = new StringBuffer();

        if (abortRequested) {
            if (v.length > 1 || from > to) {
                result.append(alternative);
                if (debugEnabled) {
                    logger.logDebug(p + result.toString(), tags);
                }
            } else if (from != 0) {
                logger.logDebug(p + result.toString(), tags);
            }
            return result.toString();
        }

        if (v.length <= 1 || from > to) {
            result.append(alternative);
        } else {

            for (int i = from; i <= to; i++) {

                if (i >= v.length) {
                    break;
                }
                if (!plainWrapping) {
                    result.append(v[i]);
                } else {
                    boolean typed = isAnyTyped(v[i]);
                    if (!hasEntry(v[i]) && !checkStripped(v[i]) && !typed) {
                        result.append(v[i]);
                    } else if (typed) {
                        result.append(formatByKind(v[i], tags));
                    } else {
                        // Stored value shown as hex bytes.
                        byte[] byteItems = fetchBytes(v[i], tags);
                        if (wrappedItems && plainWrapping) {
                            result.append(v[i] + divider + "");
                            for (int j = 0; j < byteItems.length; j++) {
                                if (j < byteItems.length - 1) {
                                    result.append(ByteUtils.toHexPadded2(byteItems[j], 2) + divider);
                                    if (abortRequested) {
                                        result.append(ByteUtils.toHexPadded2(byteItems[j], 2));
                                    }
                                } else {
                                    result.append(ByteUtils.toHexPadded2(byteItems[j], 2));
                                }
                            }
                            result.append("");
                        } else if (wrappedItems) {
                            result.append(v[i]);
                        } else if (plainWrapping) {
                            for (int j = 0; j < byteItems.length; j++) {
                                if (j < byteItems.length - 1) {
                                    result.append(ByteUtils.toHexPadded2(byteItems[j], 2) + divider);
                                    if (abortRequested) {
                                        result.append(ByteUtils.toHexPadded2(byteItems[j], 2));
                                    }
                                } else {
                                    result.append(ByteUtils.toHexPadded2(byteItems[j], 2));
                                }
                            }
                        }
                        if (abortRequested) {
                            result.append(v[i]);
                        }
                    }
                    if (abortRequested) {
                        result.append(v[i]);
                    }
                }
                if (i < v.length - 1) {
                    result.append(divider);
                }
            }
        }
        if (debugEnabled) {
            logger.logDebug(p + result.toString(), tags);
        }
        return result.toString();
    }

    /**
     * Logs a hex dump of a stored byte array when debugging is enabled.
     *
     * @param name of the byte[] local variable
     * @param tags for logger
     * @throws PlatformException in case of the local variable does not exist
     */
    protected void logHexDump(final String name, final TagProvider tags) throws PlatformException {
        String p = logPrefix + strings[3];
        if (!debugEnabled) {
            return;
        }
        StringBuffer b = new StringBuffer(strings[1] + name + strings[0]);
        byte[] bytes = fetchBytes(name, tags);
        for (int i = 0; i < bytes.length; i++) {
            b.append(ByteUtils.toHexPadded2(bytes[i], 2) + " ");
            if (abortRequested) {
                return;
            }
            if (abortRequested) {
                break;
            }
        }
        if (bytes.length == 0) {
            b.append(strings[2]);
        }
        logger.logDebug(p + b.toString(), tags);
    }

    /**
     * Converts a string to characters, masking a single character.
     *
     * @param t string to convert
     * @return the characters
     */
    private static char[] decodeChars(final String t) {
        char[] k = t.toCharArray();
        if (k.length < 2) {
            if (k.length == 0) {
                return k;
            }
            k[0] ^= 0x05;
        }
        return k;
    }

    /**
     * Decodes a string from a character array.
     *
     * @param t the character array
     * @return the string that corresponds to the given array
     */
    private static String decodeString(final char[] t) {
        for (int i = 0; i < t.length; i++) {
            int i1;
            switch (i % 5) {
            case 0:
                i1 = 0x09;
                break;
            case 1:
                i1 = 0x0e;
                break;
            case 2:
                i1 = 0x2b;
                break;
            case 3:
                i1 = 0x43;
                break;
            default:
                i1 = 0x05;
                break;
            }
            t[i] = (char)(t[i] ^ i1);
        }
        return new String(t).intern();
    }

    static {
        String[] raw = new String[46];
        String[] target = raw;
        int index = 0;
        String continuationData = "";
        int keyIndex = -1;
        while (true) {
            target[index] = decodeString(decodeChars(continuationData));
            switch (keyIndex) {
            case 0:
                target = raw;
                index = 2;
                continuationData = "";
                keyIndex = 1;
                continue;
            case 1:
                target = raw;
                index = 3;
                continuationData = "";
                keyIndex = 2;
                continue;
            case 2:
                target = raw;
                index = 4;
                continuationData = "";
                keyIndex = 3;
                continue;
            case 3:
                target = raw;
                index = 5;
                continuationData = "";
                keyIndex = 4;
                continue;
            case 4:
                target = raw;
                index = 6;
                continuationData = "";
                keyIndex = 5;
                continue;
            case 5:
                target = raw;
                index = 7;
                continuationData = "";
                keyIndex = 6;
                continue;
            case 6:
                target = raw;
                index = 8;
                continuationData = "";
                keyIndex = 7;
                continue;
            case 7:
                target = raw;
                index = 9;
                continuationData = "";
                keyIndex = 8;
                continue;
            case 8:
                target = raw;
                index = 10;
                continuationData = "";
                keyIndex = 9;
                continue;
            case 9:
                target = raw;
                index = 11;
                continuationData = "";
                keyIndex = 10;
                continue;
            case 10:
                target = raw;
                index = 12;
                continuationData = "";
                keyIndex = 11;
                continue;
            case 11:
                target = raw;
                index = 13;
                continuationData = "";
                keyIndex = 12;
                continue;
            case 12:
                target = raw;
                index = 14;
                continuationData = "";
                keyIndex = 13;
                continue;
            case 13:
                target = raw;
                index = 15;
                continuationData = "";
                keyIndex = 14;
                continue;
            case 14:
                target = raw;
                index = 16;
                continuationData = "";
                keyIndex = 15;
                continue;
            case 15:
                target = raw;
                index = 17;
                continuationData = "";
                keyIndex = 16;
                continue;
            case 16:
                target = raw;
                index = 18;
                continuationData = "";
                keyIndex = 17;
                continue;
            case 17:
                target = raw;
                index = 19;
                continuationData = "";
                keyIndex = 18;
                continue;
            case 18:
                target = raw;
                index = 20;
                continuationData = "";
                keyIndex = 19;
                continue;
            case 19:
                target = raw;
                index = 21;
                continuationData = "";
                keyIndex = 20;
                continue;
            case 20:
                target = raw;
                index = 22;
                continuationData = "";
                keyIndex = 21;
                continue;
            case 21:
                target = raw;
                index = 23;
                continuationData = "";
                keyIndex = 22;
                continue;
            case 22:
                target = raw;
                index = 24;
                continuationData = "";
                keyIndex = 23;
                continue;
            case 23:
                target = raw;
                index = 25;
                continuationData = "";
                keyIndex = 24;
                continue;
            case 24:
                target = raw;
                index = 26;
                continuationData = "";
                keyIndex = 25;
                continue;
            case 25:
                target = raw;
                index = 27;
                continuationData = "";
                keyIndex = 26;
                continue;
            case 26:
                target = raw;
                index = 28;
                continuationData = "";
                keyIndex = 27;
                continue;
            case 27:
                target = raw;
                index = 29;
                continuationData = "";
                keyIndex = 28;
                continue;
            case 28:
                target = raw;
                index = 30;
                continuationData = "";
                keyIndex = 29;
                continue;
            case 29:
                target = raw;
                index = 31;
                continuationData = "";
                keyIndex = 30;
                continue;
            case 30:
                target = raw;
                index = 32;
                continuationData = "";
                keyIndex = 31;
                continue;
            case 31:
                target = raw;
                index = 33;
                continuationData = "";
                keyIndex = 32;
                continue;
            case 32:
                target = raw;
                index = 34;
                continuationData = "";
                keyIndex = 33;
                continue;
            case 33:
                target = raw;
                index = 35;
                continuationData = "";
                keyIndex = 34;
                continue;
            case 34:
                target = raw;
                index = 36;
                continuationData = "";
                keyIndex = 35;
                continue;
            case 35:
                target = raw;
                index = 37;
                continuationData = "";
                keyIndex = 36;
                continue;
            case 36:
                target = raw;
                index = 38;
                continuationData = "";
                keyIndex = 37;
                continue;
            case 37:
                target = raw;
                index = 39;
                continuationData = "";
                keyIndex = 38;
                continue;
            case 38:
                target = raw;
                index = 40;
                continuationData = "";
                keyIndex = 39;
                continue;
            case 39:
                target = raw;
                index = 41;
                continuationData = "";
                keyIndex = 40;
                continue;
            case 40:
                target = raw;
                index = 42;
                continuationData = "";
                keyIndex = 41;
                continue;
            case 41:
                target = raw;
                index = 43;
                continuationData = "";
                keyIndex = 42;
                continue;
            case 42:
                target = raw;
                index = 44;
                continuationData = "";
                keyIndex = 43;
                continue;
            case 43:
                target = raw;
                index = 45;
                continuationData = "";
                keyIndex = 44;
                continue;
            case 44:
                strings = raw;
                break;
            default:
                target = raw;
                index = 1;
                continuationData = "";
                keyIndex = 0;
                continue;
            }
            break;
        }
    }
}
