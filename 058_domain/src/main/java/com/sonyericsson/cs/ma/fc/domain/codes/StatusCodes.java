/*
 * Declares integer status code constants: zero, 1 through 14, and negative values down to -401,
 * with gaps among the negatives.
 */
package com.sonyericsson.cs.ma.fc.domain.codes;

/**
 * Status code constants.
 */
public interface StatusCodes
{
    /**
     * Interface fields are implicitly public, static and final compile-time constants, so the
     * compiler copies their values into the classes that use them; after changing a value,
     * recompile every class that reads it.
     */
    static final int CODE_0 = 0;
    /**
     * Positive codes are declared from 14 down to 1, so declaration order does not follow numeric
     * order when searching for a value or adding a code.
     */
    static final int CODE_14 = 14;
    static final int CODE_13 = 13;
    static final int CODE_12 = 12;
    static final int CODE_11 = 11;
    static final int CODE_10 = 10;
    static final int CODE_9 = 9;
    static final int CODE_8 = 8;
    static final int CODE_7 = 7;
    static final int CODE_6 = 6;
    static final int CODE_5 = 5;
    static final int CODE_4 = 4;
    static final int CODE_3 = 3;
    static final int CODE_2 = 2;
    static final int CODE_1 = 1;
    /**
     * Negative codes skip -1, -7 and -8 and jump between groups, such as -9 to -23 and -40 to
     * -100, so check the existing values before adding one to avoid reuse.
     */
    static final int CODE_NEG_2 = -2;
    static final int CODE_NEG_3 = -3;
    static final int CODE_NEG_4 = -4;
    static final int CODE_NEG_5 = -5;
    static final int CODE_NEG_6 = -6;
    static final int CODE_NEG_9 = -9;
    static final int CODE_NEG_23 = -23;
    static final int CODE_NEG_24 = -24;
    static final int CODE_NEG_25 = -25;
    static final int CODE_NEG_28 = -28;
    static final int CODE_NEG_30 = -30;
    static final int CODE_NEG_31 = -31;
    static final int CODE_NEG_32 = -32;
    static final int CODE_NEG_33 = -33;
    static final int CODE_NEG_34 = -34;
    static final int CODE_NEG_35 = -35;
    static final int CODE_NEG_36 = -36;
    static final int CODE_NEG_37 = -37;
    static final int CODE_NEG_38 = -38;
    static final int CODE_NEG_39 = -39;
    static final int CODE_NEG_40 = -40;
    static final int CODE_NEG_100 = -100;
    static final int CODE_NEG_101 = -101;
    static final int CODE_NEG_102 = -102;
    static final int CODE_NEG_103 = -103;
    static final int CODE_NEG_200 = -200;
    static final int CODE_NEG_201 = -201;
    static final int CODE_NEG_202 = -202;
    static final int CODE_NEG_203 = -203;
    static final int CODE_NEG_204 = -204;
    static final int CODE_NEG_205 = -205;
    static final int CODE_NEG_206 = -206;
    static final int CODE_NEG_207 = -207;
    static final int CODE_NEG_300 = -300;
    static final int CODE_NEG_301 = -301;
    static final int CODE_NEG_302 = -302;
    static final int CODE_NEG_303 = -303;
    static final int CODE_NEG_304 = -304;
    static final int CODE_NEG_305 = -305;
    static final int CODE_NEG_306 = -306;
    static final int CODE_NEG_307 = -307;
    static final int CODE_NEG_308 = -308;
    static final int CODE_NEG_309 = -309;
    /**
     * This constant and the next both equal -310, so a comparison cannot tell them apart, and both
     * cannot be case labels in one switch statement.
     */
    static final int CODE_NEG_310_A = -310;
    static final int CODE_NEG_310_B = -310;
    static final int CODE_NEG_311 = -311;
    static final int CODE_NEG_400 = -400;
    static final int CODE_NEG_401 = -401;
}
