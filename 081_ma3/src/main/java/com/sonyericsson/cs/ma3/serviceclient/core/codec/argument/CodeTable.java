/*
 * Maps small integer codes to result codes and display labels, using fixed lookup tables that are
 * built once when the class loads. The tables are chosen by a table selector d (2 or 3) and a kind
 * type (1, 2 or 3). Type 1 uses a flat 256-entry array, and types 2 and 3 use a six-row table read
 * by row. lookupValue and lookupDirect read a value forward and throw ManifestSectionException
 * when a selector or index is rejected. indexOf and indexOfDirect search a table for a value and
 * return 0 when they find nothing, and getLabel turns a byte into one of the LABEL_n strings
 * through indexOfDirect. All state is static, and the static initializer must finish filling the
 * tables and labels before any lookup runs.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;

public class CodeTable {

    /**
     * Created in the static initializer and used only to log a warning just before a lookup
     * throws.
     */
    private static LoggerInterface logger;
    /**
     * Prepended to every error message that lookupValue and lookupDirect build, so all their
     * failures share one leading text.
     */
    private static String logPrefix;

    public final static boolean DEBUG_FLAG = false;
    /**
     * Length of each direct array and of each table row, so a valid value or index v lies in
     * 0..255.
     */
    private static int tableSize;
    /**
     * Highest row lookups accept. Tables are allocated with maxIndex + 1 = 6 rows, so row 5 can be
     * indexed, while row 0 exists but every lookup rejects it.
     */
    private static int maxIndex;
    /**
     * Selected by d == 2 and type == 1. It is indexed by code and holds the code itself for each
     * code set in initDirectMap, and 0 everywhere else; for example, directCodes[17] is 17 and
     * directCodes[2] is 0.
     */
    private static int[] directCodes;
    /**
     * Indexed [row][value] and selected by d == 2 and type == 2; only rows 1, 3 and 4 hold
     * non-zero entries.
     */
    private static int[][] primaryTableA;
    /**
     * Selected by d == 2 and type == 3. It has every entry of primaryTableA plus [3][83]=20,
     * [3][84]=21 and [4][29]=255.
     */
    private static int[][] primaryTableB;
    /**
     * Selected by d == 3 and type == 1. It matches directCodes except that indexes 42 and 43 stay
     * 0.
     */
    private static int[] secondaryDirect;
    /**
     * Selected by d == 3 and type == 2; its entries match primaryTableA.
     */
    private static int[][] secondaryTableA;
    /**
     * Selected by d == 3 and type == 3. It has the row 3 entries 83 and 84 of primaryTableB but
     * lacks that table's [4][29] entry.
     */
    private static int[][] secondaryTableB;

    /**
     * Each CODE_n equals n and is paired with a final LABEL_n that is assigned once in the static
     * initializer. Because the CODE values are compile-time constants, they work as switch case
     * labels in getLabel and can be used to fill the tables before any label is set.
     */
    public final static int CODE_0 = 0;
    public final static String LABEL_0;

    public final static int CODE_1 = 1;
    public final static String LABEL_1;

    public final static int CODE_2 = 2;
    public final static String LABEL_2;

    public final static int CODE_3 = 3;
    public final static String LABEL_3;

    public final static int CODE_4 = 4;
    public final static String LABEL_4;

    public final static int CODE_5 = 5;
    public final static String LABEL_5;

    public final static int CODE_6 = 6;
    public final static String LABEL_6;

    public final static int CODE_7 = 7;
    public final static String LABEL_7;

    public final static int CODE_8 = 8;
    public final static String LABEL_8;

    public final static int CODE_9 = 9;
    public final static String LABEL_9;

    public final static int CODE_10 = 10;
    public final static String LABEL_10;

    public final static int CODE_11 = 11;
    public final static String LABEL_11;

    public final static int CODE_12 = 12;
    public final static String LABEL_12;

    public final static int CODE_13 = 13;
    public final static String LABEL_13;

    public final static int CODE_14 = 14;
    public final static String LABEL_14;

    public final static int CODE_15 = 15;
    public final static String LABEL_15;

    public final static int CODE_16 = 16;
    public final static String LABEL_16;

    public final static int CODE_17 = 17;
    public final static String LABEL_17;

    public final static int CODE_18 = 18;
    public final static String LABEL_18;

    public final static int CODE_19 = 19;
    public final static String LABEL_19;

    public final static int CODE_20 = 20;
    public final static String LABEL_20;

    public final static int CODE_21 = 21;
    public final static String LABEL_21;

    public final static int CODE_22 = 22;
    public final static String LABEL_22;

    public final static int CODE_23 = 23;
    public final static String LABEL_23;

    public final static int CODE_24 = 24;
    public final static String LABEL_24;

    public final static int CODE_25 = 25;
    public final static String LABEL_25;

    public final static int CODE_26 = 26;
    public final static String LABEL_26;

    public final static int CODE_27 = 27;
    public final static String LABEL_27;

    public final static int CODE_28 = 28;
    public final static String LABEL_28;

    public final static int CODE_29 = 29;
    public final static String LABEL_29;

    public final static int CODE_30 = 30;
    public final static String LABEL_30;

    public final static int CODE_31 = 31;
    public final static String LABEL_31;

    public final static int CODE_32 = 32;
    public final static String LABEL_32;

    public final static int CODE_33 = 33;
    public final static String LABEL_33;

    public final static int CODE_34 = 34;
    public final static String LABEL_34;

    public final static int CODE_35 = 35;
    public final static String LABEL_35;

    public final static int CODE_36 = 36;
    public final static String LABEL_36;

    public final static int CODE_37 = 37;
    public final static String LABEL_37;

    public final static int CODE_38 = 38;
    public final static String LABEL_38;

    public final static int CODE_39 = 39;
    public final static String LABEL_39;

    public final static int CODE_40 = 40;
    public final static String LABEL_40;

    public final static int CODE_41 = 41;
    public final static String LABEL_41;

    public final static int CODE_42 = 42;
    public final static String LABEL_42;

    public final static int CODE_43 = 43;
    public final static String LABEL_43;

    public final static int CODE_50 = 50;
    public final static String LABEL_50;

    public final static int CODE_51 = 51;
    public final static String LABEL_51;

    public final static int CODE_52 = 52;
    public final static String LABEL_52;

    public final static int CODE_53 = 53;
    public final static String LABEL_53;

    public final static int CODE_54 = 54;
    public final static String LABEL_54;

    public final static int CODE_55 = 55;
    public final static String LABEL_55;

    public final static int CODE_60 = 60;
    public final static String LABEL_60;

    public final static int CODE_61 = 61;
    public final static String LABEL_61;

    public final static int CODE_80 = 80;
    public final static String LABEL_80;

    public final static int CODE_81 = 81;
    public final static String LABEL_81;

    public final static int CODE_82 = 82;
    public final static String LABEL_82;

    public final static int CODE_83 = 83;
    public final static String LABEL_83;

    public final static int CODE_84 = 84;
    public final static String LABEL_84;

    public final static int CODE_85 = 85;
    public final static String LABEL_85;

    public final static int CODE_86 = 86;
    public final static String LABEL_86;

    public final static int CODE_87 = 87;
    public final static String LABEL_87;

    public final static int CODE_88 = 88;
    public final static String LABEL_88;

    public final static int CODE_89 = 89;
    public final static String LABEL_89;

    public final static int CODE_255 = 255;
    public final static String LABEL_255;

    /**
     * Pieces of error text. Index 2 follows logPrefix as the message head, indexes 1 and 0 come
     * before row and v in lookupValue, and indexes 3, 5 and 4 come before v, d and type in
     * lookupDirect.
     */
    private static final String[] messageParts;

    static {
        // The message pieces are built first so the later steps have them ready. The sizes must be
        // set before the arrays are allocated, and the arrays must exist before the init methods
        // fill them.
        messageParts = new String[]{
                toString(toCharsXor("")),
                toString(toCharsXor("")),
                toString(toCharsXor("")),
                toString(toCharsXor("")),
                toString(toCharsXor("")),
                toString(toCharsXor("")),
        };
        // The logger is obtained once here and shared by every static lookup method.
        logger = LoggingHandler.createLogger();
        logPrefix = toString(toCharsXor(""));
        // These two values fix every array shape below: 256 entries per row and 6 rows per table.
        CodeTable.tableSize = 256;
        CodeTable.maxIndex = 5;
        CodeTable.directCodes = new int[CodeTable.tableSize];
        CodeTable.primaryTableA = new int[CodeTable.maxIndex + 1][CodeTable.tableSize];
        CodeTable.primaryTableB = new int[CodeTable.maxIndex + 1][CodeTable.tableSize];
        CodeTable.secondaryDirect = new int[CodeTable.tableSize];
        CodeTable.secondaryTableA = new int[CodeTable.maxIndex + 1][CodeTable.tableSize];
        CodeTable.secondaryTableB = new int[CodeTable.maxIndex + 1][CodeTable.tableSize];
        // Each init method clears and then fills only its own array, so they do not depend on each
        // other's order. They must run after the allocations above.
        initDirectMap();
        initTableA();
        initTableB();
        initSecondaryDirect();
        initTableC();
        initTableD();
        // Java requires every final LABEL_n to be assigned exactly once in this block. Their order
        // does not matter because nothing reads them until getLabel is called.
        LABEL_17 = toString(toCharsXor(""));
        LABEL_25 = toString(toCharsXor(""));
        LABEL_80 = toString(toCharsXor(""));
        LABEL_53 = toString(toCharsXor(""));
        LABEL_29 = toString(toCharsXor(""));
        LABEL_0 = toString(toCharsXor(""));
        LABEL_18 = toString(toCharsXor(""));
        LABEL_255 = toString(toCharsXor(""));
        LABEL_32 = toString(toCharsXor(""));
        LABEL_4 = toString(toCharsXor(""));
        LABEL_15 = toString(toCharsXor(""));
        LABEL_52 = toString(toCharsXor(""));
        LABEL_30 = toString(toCharsXor(""));
        LABEL_83 = toString(toCharsXor(""));
        LABEL_86 = toString(toCharsXor(""));
        LABEL_51 = toString(toCharsXor(""));
        LABEL_23 = toString(toCharsXor(""));
        LABEL_42 = toString(toCharsXor(""));
        LABEL_82 = toString(toCharsXor(""));
        LABEL_21 = toString(toCharsXor(""));
        LABEL_34 = toString(toCharsXor(""));
        LABEL_10 = toString(toCharsXor(""));
        LABEL_43 = toString(toCharsXor(""));
        LABEL_14 = toString(toCharsXor(""));
        LABEL_41 = toString(toCharsXor(""));
        LABEL_26 = toString(toCharsXor(""));
        LABEL_55 = toString(toCharsXor(""));
        LABEL_9 = toString(toCharsXor(""));
        LABEL_11 = toString(toCharsXor(""));
        LABEL_24 = toString(toCharsXor(""));
        LABEL_50 = toString(toCharsXor(""));
        LABEL_89 = toString(toCharsXor(""));
        LABEL_37 = toString(toCharsXor(""));
        LABEL_27 = toString(toCharsXor(""));
        LABEL_22 = toString(toCharsXor(""));
        LABEL_88 = toString(toCharsXor(""));
        LABEL_19 = toString(toCharsXor(""));
        LABEL_36 = toString(toCharsXor(""));
        LABEL_40 = toString(toCharsXor(""));
        LABEL_7 = toString(toCharsXor(""));
        LABEL_3 = toString(toCharsXor(""));
        LABEL_60 = toString(toCharsXor(""));
        LABEL_38 = toString(toCharsXor(""));
        LABEL_6 = toString(toCharsXor(""));
        LABEL_28 = toString(toCharsXor(""));
        LABEL_33 = toString(toCharsXor(""));
        LABEL_12 = toString(toCharsXor(""));
        LABEL_1 = toString(toCharsXor(""));
        LABEL_54 = toString(toCharsXor(""));
        LABEL_8 = toString(toCharsXor(""));
        LABEL_31 = toString(toCharsXor(""));
        LABEL_39 = toString(toCharsXor(""));
        LABEL_84 = toString(toCharsXor(""));
        LABEL_61 = toString(toCharsXor(""));
        LABEL_35 = toString(toCharsXor(""));
        LABEL_5 = toString(toCharsXor(""));
        LABEL_13 = toString(toCharsXor(""));
        LABEL_16 = toString(toCharsXor(""));
        LABEL_85 = toString(toCharsXor(""));
        LABEL_87 = toString(toCharsXor(""));
        LABEL_20 = toString(toCharsXor(""));
        LABEL_2 = toString(toCharsXor(""));
        LABEL_81 = toString(toCharsXor(""));
    }

    /**
     * Forward lookup. Type 1 goes to the flat array through lookupDirect, and types 2 and 3 read
     * table[row][v] from the table chosen by d. For example, lookupValue(20, 2, 2, 1) returns
     * primaryTableA[1][20] = 8. Entries that were never set come back as 0 without an exception;
     * only a rejected selector or index throws.
     */
    public static int lookupValue(final int v, final int d, final int type, final int row)
            throws ManifestSectionException {
        // The message head is built on every call, including calls that succeed, because it is
        // needed on the failure path.
        final String msg = logPrefix + messageParts[2];
        // Row is ignored for type 1, so any row works there, even 0 or a negative one.
        if (type == 1) {
            return lookupDirect(v, d, type);
        } else if (v < CodeTable.tableSize && v > -1 && row > 0 && row <= CodeTable.maxIndex) {
            // Table selector 2 picks the primary pair; for example, lookupValue(83, 2, 3, 3)
            // returns 20 from primaryTableB, while the same call with type 2 returns 0.
            if (d == 2) {
                if (type == 2) {
                    return CodeTable.primaryTableA[row][v];
                }
                if (type == 3) {
                    return CodeTable.primaryTableB[row][v];
                }
            }
            // Table selector 3 picks the secondary pair. A d other than 2 or 3, or a type other
            // than 2 or 3, falls through both blocks.
            if (d == 3) {
                if (type == 2) {
                    return CodeTable.secondaryTableA[row][v];
                }
                if (type == 3) {
                    return CodeTable.secondaryTableB[row][v];
                }
            }
        }
        // Reached for out-of-range v or row, or an unmatched d or type. The failure is logged with
        // EC_03_100 and then thrown with the same text, which ends with the row and v.
        CodeTable.logger.warn(ErrorCodes2.EC_03_100, String.valueOf(msg) + messageParts[1] + row + messageParts[0] + v);
        throw new ManifestSectionException(String.valueOf(msg) + messageParts[1] + row + messageParts[0] + v);
    }

    /**
     * Forward lookup in a flat array. It returns the array entry at v, which is v itself for the
     * codes set in the init methods and 0 otherwise. For example, lookupDirect(42, 2, 1) returns
     * 42, but lookupDirect(42, 3, 1) returns 0 because secondaryDirect has no entry at 42.
     */
    public static int lookupDirect(final int v, final int d, final int type) throws ManifestSectionException {
        final String msg = logPrefix + messageParts[2];
        // Outside 0..255, no array is read and the call goes straight to the throw.
        if (v < CodeTable.tableSize && v > -1) {
            // Type must be 1 here as well. When this is called through lookupValue that is already
            // true, but a direct caller passing type 2 or 3 reaches the throw.
            if (d == 2 && type == 1) {
                return CodeTable.directCodes[v];
            }
            if (d == 3 && type == 1) {
                return CodeTable.secondaryDirect[v];
            }
        }
        // Logged with EC_03_101, a different code from lookupValue's failure. The message reports
        // v, d and type so the rejected combination can be seen.
        CodeTable.logger.warn(ErrorCodes2.EC_03_101,
                String.valueOf(msg) + messageParts[3] + v + messageParts[5] + d + messageParts[4] + type);
        throw new ManifestSectionException(
                String.valueOf(msg) + messageParts[3] + v + messageParts[5] + d + messageParts[4] + type);
    }

    /**
     * Reverse lookup: returns the lowest index i whose entry in the chosen row equals v. It never
     * throws; every rejected input gives 0. For example, indexOf(6, 2, 2, 1) scans
     * primaryTableA[1] and returns 8.
     */
    public static int indexOf(final int v, final int d, final int type, final int row) {
        // Stays null when d or type match no table, which is caught before the scan.
        int[][] theTable = null;
        
        // Type 1 searches a flat array instead, and row is ignored.
        if (type == 1) {
            return indexOfDirect(v, d, type);
        }
        // v is a value to search for here, yet it is still limited to 0..255. Row must be 1..5 for
        // the same reason as in lookupValue.
        if (v >= CodeTable.tableSize || v <= -1 || row <= 0 || row > CodeTable.maxIndex) {
            return 0;
        }
        if (d == 2) {
            if (type == 2) {
                theTable = CodeTable.primaryTableA;
            }
            if (type == 3) {
                theTable = CodeTable.primaryTableB;
            }
        }
        if (d == 3) {
            if (type == 2) {
                theTable = CodeTable.secondaryTableA;
            }
            if (type == 3) {
                theTable = CodeTable.secondaryTableB;
            }
        }
        // Reached with d not 2 or 3, or type not 2 or 3. The result then matches a not-found
        // result.
        if (theTable == null) {
            return 0;
        }
        // The first match wins, so a value stored twice returns its lower index. For example,
        // indexOf(255, 2, 3, 4) finds primaryTableB[4][29] before [4][255] and returns 29, and
        // searching for 0 returns 0 at once because unset entries hold 0.
        for (int i = 0; i < theTable[row].length; ++i) {
            if (theTable[row][i] == v) {
                return i;
            }
        }
        // Not found. Callers cannot tell this from a real match at index 0.
        return 0;
    }

    /**
     * Reverse lookup in a flat array; it returns the first index holding v, or 0. Because the
     * filled entries hold their own index, a listed code comes back unchanged: indexOfDirect(17,
     * 2, 1) returns 17, while indexOfDirect(2, 2, 1) returns 0.
     */
    public static int indexOfDirect(final int v, final int d, final int type) {

        int[] theDirectTable = null;
        // Only type 1 has flat arrays; types 2 and 3 always give 0 here.
        if (type != 1) {
            return 0;
        }
        // A v of 256 or more returns 0 at once. A negative v passes this check but matches no
        // entry, since every entry is 0 or positive, so it also ends with 0.
        if (v >= CodeTable.tableSize || CodeTable.tableSize <= -1) {
            return 0;
        }
        // d == 2 picks directCodes and d == 3 picks secondaryDirect. Any other d leaves the array
        // null.
        if (d == 2 && type == 1) {
            theDirectTable = CodeTable.directCodes;
        }
        if (d == 3 && type == 1) {
            theDirectTable = CodeTable.secondaryDirect;
        }
        if (theDirectTable == null) {
            return 0;
        }
        // The scan starts at index 0, which holds 0, so searching for 0 returns 0 on the first
        // step.
        for (int i = 0; i < theDirectTable.length; ++i) {
            if (theDirectTable[i] == v) {
                return i;
            }
        }
        // Not found. As with indexOf, this is the same value as a match at index 0.
        return 0;
    }

    /**
     * Fills directCodes so that each listed code maps to itself and every other index maps to 0.
     * The listed codes are 1, 7–11, 13–20, 23–30, 32–34, 36–39, 42, 43, 50–55, 60, 61 and 255.
     */
    private static void initDirectMap() {
        // Clearing first means any index not assigned below reads as 0, which the lookups and the
        // reverse scans rely on.
        clearArray(CodeTable.directCodes);
        CodeTable.directCodes[1] = CodeTable.CODE_1;
        CodeTable.directCodes[7] = CodeTable.CODE_7;
        CodeTable.directCodes[8] = CodeTable.CODE_8;
        CodeTable.directCodes[9] = CodeTable.CODE_9;
        CodeTable.directCodes[10] = CodeTable.CODE_10;
        CodeTable.directCodes[11] = CodeTable.CODE_11;
        CodeTable.directCodes[13] = CodeTable.CODE_13;
        CodeTable.directCodes[14] = CodeTable.CODE_14;
        CodeTable.directCodes[15] = CodeTable.CODE_15;
        CodeTable.directCodes[16] = CodeTable.CODE_16;
        CodeTable.directCodes[17] = CodeTable.CODE_17;
        CodeTable.directCodes[18] = CodeTable.CODE_18;
        CodeTable.directCodes[19] = CodeTable.CODE_19;
        CodeTable.directCodes[20] = CodeTable.CODE_20;
        CodeTable.directCodes[23] = CodeTable.CODE_23;
        CodeTable.directCodes[24] = CodeTable.CODE_24;
        CodeTable.directCodes[25] = CodeTable.CODE_25;
        CodeTable.directCodes[26] = CodeTable.CODE_26;
        CodeTable.directCodes[27] = CodeTable.CODE_27;
        CodeTable.directCodes[28] = CodeTable.CODE_28;
        CodeTable.directCodes[29] = CodeTable.CODE_29;
        CodeTable.directCodes[30] = CodeTable.CODE_30;
        CodeTable.directCodes[32] = CodeTable.CODE_32;
        CodeTable.directCodes[33] = CodeTable.CODE_33;
        CodeTable.directCodes[34] = CodeTable.CODE_34;
        CodeTable.directCodes[36] = CodeTable.CODE_36;
        CodeTable.directCodes[37] = CodeTable.CODE_37;
        CodeTable.directCodes[38] = CodeTable.CODE_38;
        CodeTable.directCodes[39] = CodeTable.CODE_39;
        CodeTable.directCodes[42] = CodeTable.CODE_42;
        CodeTable.directCodes[43] = CodeTable.CODE_43;
        CodeTable.directCodes[50] = CodeTable.CODE_50;
        CodeTable.directCodes[51] = CodeTable.CODE_51;
        CodeTable.directCodes[52] = CodeTable.CODE_52;
        CodeTable.directCodes[53] = CodeTable.CODE_53;
        CodeTable.directCodes[54] = CodeTable.CODE_54;
        CodeTable.directCodes[55] = CodeTable.CODE_55;
        CodeTable.directCodes[60] = CodeTable.CODE_60;
        CodeTable.directCodes[61] = CodeTable.CODE_61;
        CodeTable.directCodes[255] = CodeTable.CODE_255;
    }

    /**
     * Fills rows 1, 3 and 4 of primaryTableA. Each row ends with [255] = 255. Rows 0, 2 and 5 stay
     * all zero, so lookups in those rows return 0 rather than throw.
     */
    private static void initTableA() {
        clearTable(CodeTable.primaryTableA);
        CodeTable.primaryTableA[1][8] = CodeTable.CODE_6;
        CodeTable.primaryTableA[1][20] = CodeTable.CODE_8;
        CodeTable.primaryTableA[1][13] = CodeTable.CODE_9;
        CodeTable.primaryTableA[1][255] = CodeTable.CODE_255;
        CodeTable.primaryTableA[3][85] = CodeTable.CODE_6;
        CodeTable.primaryTableA[3][86] = CodeTable.CODE_7;
        CodeTable.primaryTableA[3][87] = CodeTable.CODE_12;
        CodeTable.primaryTableA[3][88] = CodeTable.CODE_15;
        CodeTable.primaryTableA[3][89] = CodeTable.CODE_17;
        CodeTable.primaryTableA[3][21] = CodeTable.CODE_18;
        CodeTable.primaryTableA[3][82] = CodeTable.CODE_19;
        CodeTable.primaryTableA[3][255] = CodeTable.CODE_255;
        CodeTable.primaryTableA[4][33] = CodeTable.CODE_1;
        CodeTable.primaryTableA[4][54] = CodeTable.CODE_2;
        CodeTable.primaryTableA[4][32] = CodeTable.CODE_3;
        CodeTable.primaryTableA[4][80] = CodeTable.CODE_5;
        CodeTable.primaryTableA[4][81] = CodeTable.CODE_6;
        CodeTable.primaryTableA[4][255] = CodeTable.CODE_255;
    }

    /**
     * Same entries as initTableA, plus [3][83]=20, [3][84]=21 and [4][29]=255.
     */
    private static void initTableB() {
        clearTable(CodeTable.primaryTableB);
        CodeTable.primaryTableB[1][8] = CodeTable.CODE_6;
        CodeTable.primaryTableB[1][20] = CodeTable.CODE_8;
        CodeTable.primaryTableB[1][13] = CodeTable.CODE_9;
        CodeTable.primaryTableB[1][255] = CodeTable.CODE_255;
        CodeTable.primaryTableB[3][85] = CodeTable.CODE_6;
        CodeTable.primaryTableB[3][86] = CodeTable.CODE_7;
        CodeTable.primaryTableB[3][87] = CodeTable.CODE_12;
        CodeTable.primaryTableB[3][88] = CodeTable.CODE_15;
        CodeTable.primaryTableB[3][89] = CodeTable.CODE_17;
        CodeTable.primaryTableB[3][21] = CodeTable.CODE_18;
        CodeTable.primaryTableB[3][82] = CodeTable.CODE_19;
        CodeTable.primaryTableB[3][83] = CodeTable.CODE_20;
        CodeTable.primaryTableB[3][84] = CodeTable.CODE_21;
        CodeTable.primaryTableB[3][255] = CodeTable.CODE_255;
        CodeTable.primaryTableB[4][33] = CodeTable.CODE_1;
        CodeTable.primaryTableB[4][54] = CodeTable.CODE_2;
        CodeTable.primaryTableB[4][32] = CodeTable.CODE_3;
        CodeTable.primaryTableB[4][80] = CodeTable.CODE_5;
        CodeTable.primaryTableB[4][81] = CodeTable.CODE_6;
        // With this entry, 255 appears twice in row 4, so a reverse search for 255 there returns
        // 29.
        CodeTable.primaryTableB[4][29] = CodeTable.CODE_255;
        CodeTable.primaryTableB[4][255] = CodeTable.CODE_255;
    }

    /**
     * Same identity mapping as initDirectMap, but without indexes 42 and 43.
     */
    private static void initSecondaryDirect() {
        clearArray(CodeTable.secondaryDirect);
        CodeTable.secondaryDirect[1] = CodeTable.CODE_1;
        CodeTable.secondaryDirect[7] = CodeTable.CODE_7;
        CodeTable.secondaryDirect[8] = CodeTable.CODE_8;
        CodeTable.secondaryDirect[9] = CodeTable.CODE_9;
        CodeTable.secondaryDirect[10] = CodeTable.CODE_10;
        CodeTable.secondaryDirect[11] = CodeTable.CODE_11;
        CodeTable.secondaryDirect[13] = CodeTable.CODE_13;
        CodeTable.secondaryDirect[14] = CodeTable.CODE_14;
        CodeTable.secondaryDirect[15] = CodeTable.CODE_15;
        CodeTable.secondaryDirect[16] = CodeTable.CODE_16;
        CodeTable.secondaryDirect[17] = CodeTable.CODE_17;
        CodeTable.secondaryDirect[18] = CodeTable.CODE_18;
        CodeTable.secondaryDirect[19] = CodeTable.CODE_19;
        CodeTable.secondaryDirect[20] = CodeTable.CODE_20;
        CodeTable.secondaryDirect[23] = CodeTable.CODE_23;
        CodeTable.secondaryDirect[24] = CodeTable.CODE_24;
        CodeTable.secondaryDirect[25] = CodeTable.CODE_25;
        CodeTable.secondaryDirect[26] = CodeTable.CODE_26;
        CodeTable.secondaryDirect[27] = CodeTable.CODE_27;
        CodeTable.secondaryDirect[28] = CodeTable.CODE_28;
        CodeTable.secondaryDirect[29] = CodeTable.CODE_29;
        CodeTable.secondaryDirect[30] = CodeTable.CODE_30;
        CodeTable.secondaryDirect[32] = CodeTable.CODE_32;
        CodeTable.secondaryDirect[33] = CodeTable.CODE_33;
        CodeTable.secondaryDirect[34] = CodeTable.CODE_34;
        CodeTable.secondaryDirect[36] = CodeTable.CODE_36;
        CodeTable.secondaryDirect[37] = CodeTable.CODE_37;
        CodeTable.secondaryDirect[38] = CodeTable.CODE_38;
        CodeTable.secondaryDirect[39] = CodeTable.CODE_39;
        CodeTable.secondaryDirect[50] = CodeTable.CODE_50;
        CodeTable.secondaryDirect[51] = CodeTable.CODE_51;
        CodeTable.secondaryDirect[52] = CodeTable.CODE_52;
        CodeTable.secondaryDirect[53] = CodeTable.CODE_53;
        CodeTable.secondaryDirect[54] = CodeTable.CODE_54;
        CodeTable.secondaryDirect[55] = CodeTable.CODE_55;
        CodeTable.secondaryDirect[60] = CodeTable.CODE_60;
        CodeTable.secondaryDirect[61] = CodeTable.CODE_61;
        CodeTable.secondaryDirect[255] = CodeTable.CODE_255;
    }

    /**
     * Fills secondaryTableA with the same entries that initTableA gives primaryTableA.
     */
    private static void initTableC() {
        clearTable(CodeTable.secondaryTableA);
        CodeTable.secondaryTableA[1][8] = CodeTable.CODE_6;
        CodeTable.secondaryTableA[1][20] = CodeTable.CODE_8;
        CodeTable.secondaryTableA[1][13] = CodeTable.CODE_9;
        CodeTable.secondaryTableA[1][255] = CodeTable.CODE_255;
        CodeTable.secondaryTableA[3][85] = CodeTable.CODE_6;
        CodeTable.secondaryTableA[3][86] = CodeTable.CODE_7;
        CodeTable.secondaryTableA[3][87] = CodeTable.CODE_12;
        CodeTable.secondaryTableA[3][88] = CodeTable.CODE_15;
        CodeTable.secondaryTableA[3][89] = CodeTable.CODE_17;
        CodeTable.secondaryTableA[3][21] = CodeTable.CODE_18;
        CodeTable.secondaryTableA[3][82] = CodeTable.CODE_19;
        CodeTable.secondaryTableA[3][255] = CodeTable.CODE_255;
        CodeTable.secondaryTableA[4][33] = CodeTable.CODE_1;
        CodeTable.secondaryTableA[4][54] = CodeTable.CODE_2;
        CodeTable.secondaryTableA[4][32] = CodeTable.CODE_3;
        CodeTable.secondaryTableA[4][80] = CodeTable.CODE_5;
        CodeTable.secondaryTableA[4][81] = CodeTable.CODE_6;
        CodeTable.secondaryTableA[4][255] = CodeTable.CODE_255;
    }

    /**
     * Fills secondaryTableB like initTableB, including [3][83] and [3][84] but not [4][29]. A
     * reverse search for 255 in row 4 therefore returns 255 here.
     */
    private static void initTableD() {
        clearTable(CodeTable.secondaryTableB);
        CodeTable.secondaryTableB[1][8] = CodeTable.CODE_6;
        CodeTable.secondaryTableB[1][20] = CodeTable.CODE_8;
        CodeTable.secondaryTableB[1][13] = CodeTable.CODE_9;
        CodeTable.secondaryTableB[1][255] = CodeTable.CODE_255;
        CodeTable.secondaryTableB[3][85] = CodeTable.CODE_6;
        CodeTable.secondaryTableB[3][86] = CodeTable.CODE_7;
        CodeTable.secondaryTableB[3][87] = CodeTable.CODE_12;
        CodeTable.secondaryTableB[3][88] = CodeTable.CODE_15;
        CodeTable.secondaryTableB[3][89] = CodeTable.CODE_17;
        CodeTable.secondaryTableB[3][21] = CodeTable.CODE_18;
        CodeTable.secondaryTableB[3][82] = CodeTable.CODE_19;
        CodeTable.secondaryTableB[3][83] = CodeTable.CODE_20;
        CodeTable.secondaryTableB[3][84] = CodeTable.CODE_21;
        CodeTable.secondaryTableB[3][255] = CodeTable.CODE_255;
        CodeTable.secondaryTableB[4][33] = CodeTable.CODE_1;
        CodeTable.secondaryTableB[4][54] = CodeTable.CODE_2;
        CodeTable.secondaryTableB[4][32] = CodeTable.CODE_3;
        CodeTable.secondaryTableB[4][80] = CodeTable.CODE_5;
        CodeTable.secondaryTableB[4][81] = CodeTable.CODE_6;
        CodeTable.secondaryTableB[4][255] = CodeTable.CODE_255;
    }

    /**
     * Sets every element to 0, so each init starts from a known all-zero array.
     */
    private static void clearArray(final int[] arr) {
        for (int i = 0; i < arr.length; ++i) {
            arr[i] = 0;
        }
    }

    /**
     * Zeroes every row, including rows 0, 2 and 5, which no init method fills.
     */
    private static void clearTable(final int[][] tab) {
        for (int i = 0; i < tab.length; ++i) {
            for (int j = 0; j < tab[i].length; ++j) {
                tab[i][j] = 0;
            }
        }
    }

    /**
     * Turns a byte into a label by passing it to indexOfDirect and switching on the index that
     * comes back. For example, getLabel((byte) 17, 2, 1) finds 17 in directCodes and returns
     * LABEL_17, while getLabel((byte) 2, 2, 1) finds nothing, gets 0 and returns LABEL_0.
     */
    public static String getLabel(final byte val, final int d, final int type) {
        // The byte is sign-extended to int, so values above 127 arrive as negatives; (byte) 0xFF
        // becomes -1, matches nothing and gives LABEL_0. A type other than 1 or a d other than 2
        // or 3 also yields index 0.
        switch (indexOfDirect(val, d, type)) {
        case CodeTable.CODE_0: {
            return CodeTable.LABEL_0;
        }
        case CodeTable.CODE_1: {
            return CodeTable.LABEL_1;
        }
        case CodeTable.CODE_2: {
            return CodeTable.LABEL_2;
        }
        case CodeTable.CODE_3: {
            return CodeTable.LABEL_3;
        }
        case CodeTable.CODE_4: {
            return CodeTable.LABEL_4;
        }
        case CodeTable.CODE_5: {
            return CodeTable.LABEL_5;
        }
        case CodeTable.CODE_6: {
            return CodeTable.LABEL_6;
        }
        case CodeTable.CODE_7: {
            return CodeTable.LABEL_7;
        }
        case CodeTable.CODE_8: {
            return CodeTable.LABEL_8;
        }
        case CodeTable.CODE_9: {
            return CodeTable.LABEL_9;
        }
        case CodeTable.CODE_10: {
            return CodeTable.LABEL_10;
        }
        case CodeTable.CODE_11: {
            return CodeTable.LABEL_11;
        }
        case CodeTable.CODE_12: {
            return CodeTable.LABEL_12;
        }
        case CodeTable.CODE_13: {
            return CodeTable.LABEL_13;
        }
        case CodeTable.CODE_14: {
            return CodeTable.LABEL_14;
        }
        case CodeTable.CODE_15: {
            return CodeTable.LABEL_15;
        }
        case CodeTable.CODE_16: {
            return CodeTable.LABEL_16;
        }
        case CodeTable.CODE_17: {
            return CodeTable.LABEL_17;
        }
        case CodeTable.CODE_18: {
            return CodeTable.LABEL_18;
        }
        case CodeTable.CODE_19: {
            return CodeTable.LABEL_19;
        }
        case CodeTable.CODE_20: {
            return CodeTable.LABEL_20;
        }
        case CodeTable.CODE_21: {
            return CodeTable.LABEL_21;
        }
        case CodeTable.CODE_22: {
            return CodeTable.LABEL_22;
        }
        case CodeTable.CODE_23: {
            return CodeTable.LABEL_23;
        }
        case CodeTable.CODE_24: {
            return CodeTable.LABEL_24;
        }
        case CodeTable.CODE_25: {
            return CodeTable.LABEL_25;
        }
        case CodeTable.CODE_26: {
            return CodeTable.LABEL_26;
        }
        case CodeTable.CODE_27: {
            return CodeTable.LABEL_27;
        }
        case CodeTable.CODE_28: {
            return CodeTable.LABEL_28;
        }
        case CodeTable.CODE_29: {
            return CodeTable.LABEL_29;
        }
        case CodeTable.CODE_30: {
            return CodeTable.LABEL_30;
        }
        case CodeTable.CODE_31: {
            return CodeTable.LABEL_31;
        }
        case CodeTable.CODE_32: {
            return CodeTable.LABEL_32;
        }
        case CodeTable.CODE_33: {
            return CodeTable.LABEL_33;
        }
        case CodeTable.CODE_34: {
            return CodeTable.LABEL_34;
        }
        case CodeTable.CODE_35: {
            return CodeTable.LABEL_35;
        }
        case CodeTable.CODE_36: {
            return CodeTable.LABEL_36;
        }
        case CodeTable.CODE_37: {
            return CodeTable.LABEL_37;
        }
        case CodeTable.CODE_38: {
            return CodeTable.LABEL_38;
        }
        case CodeTable.CODE_39: {
            return CodeTable.LABEL_39;
        }
        case CodeTable.CODE_40: {
            return CodeTable.LABEL_40;
        }
        case CodeTable.CODE_41: {
            return CodeTable.LABEL_41;
        }
        case CodeTable.CODE_50: {
            return CodeTable.LABEL_50;
        }
        case CodeTable.CODE_51: {
            return CodeTable.LABEL_51;
        }
        case CodeTable.CODE_52: {
            return CodeTable.LABEL_52;
        }
        case CodeTable.CODE_53: {
            return CodeTable.LABEL_53;
        }
        case CodeTable.CODE_54: {
            return CodeTable.LABEL_54;
        }
        case CodeTable.CODE_55: {
            return CodeTable.LABEL_55;
        }
        case CodeTable.CODE_60: {
            return CodeTable.LABEL_60;
        }
        case CodeTable.CODE_80: {
            return CodeTable.LABEL_80;
        }
        case CodeTable.CODE_81: {
            return CodeTable.LABEL_81;
        }
        case CodeTable.CODE_83: {
            return CodeTable.LABEL_83;
        }
        case CodeTable.CODE_84: {
            return CodeTable.LABEL_84;
        }
        case CodeTable.CODE_85: {
            return CodeTable.LABEL_85;
        }
        case CodeTable.CODE_86: {
            return CodeTable.LABEL_86;
        }
        case CodeTable.CODE_87: {
            return CodeTable.LABEL_87;
        }
        case CodeTable.CODE_255: {
            return CodeTable.LABEL_255;
        }
        // Any index without its own case ends here, including 42, 43, 61, 82, 88 and 89, and so
        // does a failed search. All of these share LABEL_0 with a real index 0.
        default: {
            return CodeTable.LABEL_0;
        }
        }
    }
    
    /**
     * Builds a String from the chars and returns its interned instance, so equal texts built here
     * all share one pooled String object.
     */
    private static String toString(final char[] chars) {
        
        String temp = new String(chars);
        return temp.intern();
    }
    
    // Decodes an encoded string constant with a rotating XOR key.
    private static char[] toCharsXor(final String s) {
        
        // toCharArray returns a new array, so the XOR steps below change only this copy and never
        // the string passed in.
        char[] arr = s.toCharArray();
        
        // An empty input is returned unchanged. A one-character input gets an extra XOR with 29
        // here, before the loop.
        if (arr.length <  2) {
            if (arr.length == 0) {
                return arr;
            }
            // For that single character, the loop below also applies 48 at position 0, so the net
            // key is 29 ^ 48 = 45.
            arr[0] = (char) (arr[0] ^29);
        }
        
        // XOR undoes itself, so applying this method twice to the same text gives the original
        // characters back.
        for (int i = 0; i < arr.length; ++i) {
            // The key depends on position modulo 5 and cycles 48, 125, 36, 45, 29. For example,
            // position 7 gives 7 % 5 = 2 and uses key 36.
            switch (i % 5) {
            case 0:
                arr[i] = (char) (arr[i] ^48);
                break;
            case 1:
                arr[i] = (char) (arr[i] ^125);
                break;
            case 2:
                arr[i] = (char) (arr[i] ^36);
                break;
            case 3:
                arr[i] = (char) (arr[i] ^45);
                break;
            default:
                arr[i] = (char) (arr[i] ^ 29);
            }
            
        }
        // Returns the changed copy, which the callers pass to toString.
        return arr;
    }
}
