/*
 * Maps each one-byte ZPlus message type code to the ZPlusMessage subclass that represents it and
 * to its parameter count. Both mappings are Hashtables filled by static blocks when the class
 * loads. Lookups take a Byte key, and because Byte compares by value, any Byte with the code's
 * value finds the entry. Every CODE constant is registered in both tables. Codes that differ only
 * in letter case, such as CODE_K and CODE_k, are separate entries with separate classes.
 * ZPlusMessage.checkFlag changes how an unregistered code is treated.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.zplus.messages;

import java.util.Hashtable;

/**
 * MessageRegistry is a registry of zplus messages.
 */
public class MessageRegistry {
    /**
     * Each code is the ASCII value of the letter in its name, for example 0x59 is 'Y' and 0x77 is
     * 'w'.
     */
    public static final byte CODE_Y = 0x59;

    public static final byte CODE_E = 0x45;

    public static final byte CODE_P = 0x50;

    public static final byte CODE_w = 0x77;

    public static final byte CODE_s = 0x73;

    public static final byte CODE_Q = 0x51;

    public static final byte CODE_R = 0x52;

    public static final byte CODE_X = 0x58;

    public static final byte CODE_W = 0x57;

    public static final byte CODE_K = 0x4B;

    public static final byte CODE_k = 0x6B;

    public static final byte CODE_G = 0x47;

    public static final byte CODE_L = 0x4C;

    public static final byte CODE_l = 0x6C;

    public static final byte CODE_I = 0x49;



    /**
     * Per-type parameter counts, returned by paramCount. This class only stores them and never
     * checks them against a payload.
     */
    public static final int PARAM_COUNT_Y = 4;

    public static final int PARAM_COUNT_E = 4;

    public static final int PARAM_COUNT_P = 4;

    public static final int PARAM_COUNT_w = 0;

    public static final int PARAM_COUNT_s = 0;

    public static final int PARAM_COUNT_Q = 4;

    public static final int PARAM_COUNT_R = 0;

    public static final int PARAM_COUNT_X = -(1);

    public static final int PARAM_COUNT_W = 0;

    public static final int PARAM_COUNT_K = 4;

    public static final int PARAM_COUNT_k = 4;

    public static final int PARAM_COUNT_G = 0;

    public static final int PARAM_COUNT_L = 1;

    public static final int PARAM_COUNT_l = 0;

    public static final int PARAM_COUNT_I = 0;


    /**
     * Keys are Byte objects and values are Class objects of ZPlusMessage subclasses.
     */
    private static Hashtable messageClasses = new Hashtable();

    static
    {
        messageClasses.put(new Byte(CODE_Y), MessageTypeY.class);
        messageClasses.put(new Byte(CODE_E), MessageTypeE.class);
        messageClasses.put(new Byte(CODE_P), MessageTypeP.class);
        messageClasses.put(new Byte(CODE_w), MessageTypew.class);
        messageClasses.put(new Byte(CODE_Q), MessageTypeQ.class);
        messageClasses.put(new Byte(CODE_k), MessageTypeK2.class);
        messageClasses.put(new Byte(CODE_l), MessageTypel.class);
        messageClasses.put(new Byte(CODE_s), MessageTypeS.class);
        messageClasses.put(new Byte(CODE_R), MessageTypeR.class);
        messageClasses.put(new Byte(CODE_X), MessageTypeX.class);
        messageClasses.put(new Byte(CODE_W), MessageTypeW.class);
        messageClasses.put(new Byte(CODE_K), MessageTypeK.class);
        messageClasses.put(new Byte(CODE_G), MessageTypeG.class);
        messageClasses.put(new Byte(CODE_L), MessageTypeL.class);
        messageClasses.put(new Byte(CODE_I), MessageTypeI.class);
    }

    /**
     * Keys are Byte objects and values are Integer counts, with the same fifteen codes as
     * messageClasses.
     */
    private static Hashtable paramCounts = new Hashtable();

    static
    {
        paramCounts.put(new Byte(CODE_Y), new Integer(PARAM_COUNT_Y));
        paramCounts.put(new Byte(CODE_E), new Integer(PARAM_COUNT_E));
        paramCounts.put(new Byte(CODE_P), new Integer(PARAM_COUNT_P));
        paramCounts.put(new Byte(CODE_w), new Integer(PARAM_COUNT_w));
        paramCounts.put(new Byte(CODE_Q), new Integer(PARAM_COUNT_Q));
        paramCounts.put(new Byte(CODE_k), new Integer(PARAM_COUNT_k));
        paramCounts.put(new Byte(CODE_l), new Integer(PARAM_COUNT_l));
        paramCounts.put(new Byte(CODE_s), new Integer(PARAM_COUNT_s));
        paramCounts.put(new Byte(CODE_R), new Integer(PARAM_COUNT_R));
        paramCounts.put(new Byte(CODE_X), new Integer(PARAM_COUNT_X));
        paramCounts.put(new Byte(CODE_W), new Integer(PARAM_COUNT_W));
        paramCounts.put(new Byte(CODE_K), new Integer(PARAM_COUNT_K));
        paramCounts.put(new Byte(CODE_G), new Integer(PARAM_COUNT_G));
        paramCounts.put(new Byte(CODE_L), new Integer(PARAM_COUNT_L));
        paramCounts.put(new Byte(CODE_I), new Integer(PARAM_COUNT_I));
    }

    /**
     * An unregistered code returns 0 while checkFlag is false. With checkFlag true, the null
     * lookup result is unboxed and throws NullPointerException. A null aType makes Hashtable.get
     * throw NullPointerException. Example: a Byte holding 0x4C returns 1.
     */
    public static int paramCount(Byte aType)
    {
        Object countObj = paramCounts.get(aType);

        if (ZPlusMessage.checkFlag == false && countObj == null)
        {
            return 0;
        }

        return ((Integer) countObj).intValue();
    }

    /**
     * An unregistered code yields null whatever checkFlag holds, because casting null to Class is
     * still null. Example: a Byte holding 0x6B yields MessageTypeK2.
     */
    public static Class classForType(Byte aType)
    {
        Object typeObj = messageClasses.get(aType);

        if (ZPlusMessage.checkFlag == false && typeObj == null)
        {
            return null;
        }

        return ((Class) typeObj);
    }

}
