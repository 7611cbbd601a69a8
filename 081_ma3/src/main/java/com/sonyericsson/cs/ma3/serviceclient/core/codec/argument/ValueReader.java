package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.generic.bytes.ChunkedBytes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

public class ValueReader {
	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";
	public static final String SEPARATOR;
    private static final String[] strings;
    
    static {
        SEPARATOR = decode(toChars(""));
        String[] table = new String[25];
        table[0] = decode(toChars(""));
        table[1] = decode(toChars(""));
        table[2] = decode(toChars(""));
        table[3] = decode(toChars(""));
        table[4] = decode(toChars(""));
        table[5] = decode(toChars(""));
        table[6] = decode(toChars(""));
        table[7] = decode(toChars(""));
        table[8] = decode(toChars(""));
        table[9] = decode(toChars(""));
        table[10] = decode(toChars(""));
        table[11] = decode(toChars(""));
        table[12] = decode(toChars(""));
        table[13] = decode(toChars(""));
        table[14] = decode(toChars(""));
        table[15] = decode(toChars(""));
        table[16] = decode(toChars(""));
        table[17] = decode(toChars(""));
        table[18] = decode(toChars(""));
        table[19] = decode(toChars(""));
        table[20] = decode(toChars(""));
        table[21] = decode(toChars(""));
        table[22] = decode(toChars(""));
        table[23] = decode(toChars(""));
        table[24] = decode(toChars(""));
        strings = table;
        log = LoggingHandler.createLogger();
        prefix = decode(toChars(""));
    }
    private static LoggerInterface log;
    private static String prefix;
    private ScriptSession store;

    /**
     * Constructs a new ValueReader object.
     * 
     * @param store - The script cache that is used to read and write values from.
     */
    public ValueReader(ScriptSession store) {
        this.store = store;
    }

    /**
     * Makes a flush of the storage implementation.
     */
    public void flush() {
        store.clearAll();
    }

    /**
     * Retrieves a value from the storing implementation.
     * 
     * @param key the key of the value
     * @return the value identified by the given key.
     * @throws ManifestException if the key is malformed.
     */
    public byte[] readValue(String key) throws ManifestException {
        return readBytes(key);
    }

    /**
     * Removes all stored values.
     */
    public void clear() {
        store.clearAll();
    }

    /**
     * Removes a stored values.
     * @param key the lookup key of the value
     */
    public void remove(String key) {
        store.remove(key);
    }
    

    /**
     * Creates a continuous sub-range of another array.
     * 
     * @param arr   the array to retrieve sub range elements from
     * @param start the start index (inclusive)
     * @param end   the end index (inclusive)
     * @return the desired sub range
     * @throws ManifestException if error occurred
     */
    protected String[] copyRange(String[] arr, int start, int end) throws ManifestException {
        String[] retval = null;
        String log2Prefix = prefix + strings[16];
        if (arr == null) {
            log.error(ErrorCodes2.EC_03_04B, log2Prefix + strings[14]);
            throw new ManifestException(log2Prefix + strings[12]);
        }
        if (start < 0) {
            log.error(ErrorCodes2.EC_03_04C, log2Prefix + strings[9] + start);
            throw new ManifestException(log2Prefix + strings[9] + start);
        }
        if (start - 1 > arr.length) {
            log.error(ErrorCodes2.EC_03_04D, log2Prefix + strings[13] + start + strings[8] + arr.length);
            throw new ManifestException(log2Prefix + strings[13] + start + strings[8] + arr.length);
        }
        if (end - 1 > arr.length) {
            log.error(ErrorCodes2.EC_03_04E, log2Prefix + strings[11] + end + strings[7] + arr.length);
            throw new ManifestException(log2Prefix + strings[11] + end + strings[7] + arr.length);
        }
        if (start > end) {
            log.error(ErrorCodes2.EC_03_04F, log2Prefix + strings[15] + start + strings[10] + end);
            throw new ManifestException(log2Prefix + strings[15] + start + strings[10] + end);
        }
        try {
            retval = new String[end - start + 1];
            int i = start;
            do {
                retval[i - start] = arr[i];
                i++;
            } while (i <= end);
        } catch (Exception e) {
            log.error(ErrorCodes2.EC_03_050, log2Prefix + strings[5], e);
            throw new ManifestException(log2Prefix + strings[6]);
        }
        return retval;
    }

    
    private String cutAtSeparator(String key) {
        String ret = null;
        if (key.indexOf(EMPTY_PREFIX) != -1) {
            ret = key.substring(0, key.indexOf(EMPTY_PREFIX));
        } else if (key.indexOf(SEPARATOR) != -1) {
            ret = key.substring(0, key.indexOf(SEPARATOR));
        }
        return ret;
    }

    /**
     * Determines the presence of a key in the storage.
     * 
     * @param key the key of the value
     * @return true if a value is stored, else false.
     */
    public boolean contains(String key) {
    	byte[] buf = store.loadBytes(key);
    	return buf != null;
    }
    
    /**
     * Checks if a string starts with the literal prefix that is decoded as a number
     * @return true if the value starts with the literal prefix
     */
    protected boolean isLiteral(String val) {
        if(val.toLowerCase().startsWith(strings[19]))
            return true;
        else
            return false;
    }
    /**
     * Finds the last candidate in a variable list in which the size can be calculated
     * 
     * @param slctr the array to search
     * @return the last index in which the size can be calculated, -1 if all indices match.
     * @throws ManifestException when more than one candidate exists
     */
    protected int findLastCandidate(String[] slctr) throws ManifestException {
        String log2Prefix = prefix + strings[1];
        int currentCandidateIndex = -1;
        int numOfCandidates = 0;
        for (int i = 0; i < slctr.length; i++) {
            if (contains(slctr[i])) {
                continue;
            }
            if (isLiteral(slctr[i])) {
                continue;
            }
            currentCandidateIndex = i;
            numOfCandidates++;
        }
        
        if (numOfCandidates > 1) {
            log.error(ErrorCodes2.EC_03_051, log2Prefix + strings[0] + numOfCandidates);
            throw new ManifestException(log2Prefix + strings[0] + numOfCandidates);
        }
        return currentCandidateIndex;
    }

    /**
     * Gets the size of a stored value
     * 
     * @param key the key index
     * @return the stored values size
     * @throws ManifestException if key cannot be resolved.
     */
    public int sizeOf(String key) throws ManifestException {
        String log2Prefix = prefix + strings[4];
        String realKey = cutAtSeparator(key);
        if (!contains(realKey)) {
            log.error(ErrorCodes2.EC_03_052, log2Prefix + strings[2] + key + strings[3]);
            throw new ManifestException(log2Prefix + strings[2] + key + strings[3]);
        }
        return store.loadBytes(realKey).length;
    }
    
    /**
     * Parses the index enclosed between the index delimiters of a key, -1 if the key has none.
     */
    private int parseIndex(String str) throws ManifestException {
        String log2Prefix = prefix + strings[18];
        int index = -1;
        if (str.indexOf(EMPTY_PREFIX) != -1) {
            int begin = str.indexOf(EMPTY_PREFIX);
            int end = str.indexOf(EMPTY_SUFFIX);
            if (end <= begin || end == begin + 1) {
                log.error(ErrorCodes2.EC_03_053, log2Prefix + strings[17] + str);
                throw new ManifestException(log2Prefix + strings[17] + str);
            }
            index = Integer.decode(str.substring(begin + 1, end)).intValue();
        }
        return index;
    }

    /**
     * Adds a value to the handler
     * 
     * @param key   the identifier of the value
     * @param value the value to hold in the storage
     * @return true if a value was successfully added
     */
    public boolean writeValue(String key, byte[] value) {
        store.storeBytes(key, value);
        return true;
    }
    
    /**
     * Reads in bytes stored under a key, or decodes the key as a number if nothing is stored.
     * 
     * @param key the key of the value to be resolved.
     * @return the byte type resolved.
     * @throws ManifestException if bytes cannot be resolved by the key
     */
    public byte[] readBytes(String key) throws ManifestException {
        String log2Prefix = prefix + strings[23];
        byte[] retval = null;
        if (key.equalsIgnoreCase(strings[22])) {
            retval = new byte[0];
            return retval;
        }
        String index = null;
        boolean hasIndex = false;
        int intIndex = parseIndex(key);
        if (intIndex != -1) {
            index = cutAtSeparator(key);
            hasIndex = true;
        } else {
            index = key;
        }
        if (index.toLowerCase().startsWith(strings[19])) {
            retval = new byte[1];
            retval[0] = (byte) ((Integer.decode(index).intValue()) & 0xff);
            return retval;
        }
        if (contains(index) != true) {
            try {
                retval = new byte[1];
                retval[0] = (byte) ((Integer.decode(index).intValue()) & 0xff);
                return retval;
            } catch (Exception e) {
                log.error(ErrorCodes2.EC_03_054, log2Prefix + strings[2] + key + strings[3]);
                throw new ManifestException(log2Prefix + strings[2] + key + strings[3]);
            }
        }
        if (hasIndex == false) {
            retval = store.loadBytes(index);
        } else {
            byte[] tempArray = store.loadBytes(index);
            if (intIndex >= tempArray.length) {
                log.error(ErrorCodes2.EC_03_055, log2Prefix + strings[21] + key + strings[24] + tempArray.length + strings[20] + index + EMPTY_SUFFIX);
                throw new ManifestException(log2Prefix + strings[21] + key + strings[24] + tempArray.length + strings[20] + index + EMPTY_SUFFIX);
            }
            retval = new byte[1];
            retval[0] = tempArray[intIndex];
        }
        return retval;
    }
    
    /**
     * Trims an array of leading zero elements if they occur.
     * 
     * @param in the bytes to be trimmed
     * @return the trimmed list of elements
     */
    protected ChunkedBytes trimLeadingZeroes(ChunkedBytes in) {
        ChunkedBytes retval;
        boolean done = false;
        if (in.size() == 0) {
            return new ChunkedBytes(new byte[0]);
        }
        retval = new ChunkedBytes(in.subBytes(0, in.size()));
        do {
            if (retval.byteAt(0L) != 0) {
                done = true;
            }
            if (retval.size() <= 2) {
                done = true;
            }
            if (!done) {
                retval = new ChunkedBytes(retval.subBytes(1, retval.size()));
            }
        } while (!done);
        return retval;
    }

    /**
     * First step of the string table decoding: a single character is pre-masked.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    /**
     * Second step of the string table decoding: each character is masked with a repeating key.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 47; break;
                case 1: key = 127; break;
                case 2: key = 122; break;
                case 3: key = 21; break;
                default: key = 113; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
