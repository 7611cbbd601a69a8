package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.ma3.client.script.ScriptClient;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Extends the script method class, but is itself abstract.
 * 
 */
public abstract class BaseIoMethod extends ScriptMethod {

    /**
     * The client used by the method.
     */
    protected ScriptClient client;

    /**
     * Passes the second literal to the super class.
     */
    public BaseIoMethod() {
        super(STRINGS[1]);
    }

    /**
     * Returns the name of the method.
     * 
     * @return the method name.
     */
    @Override
    public String getName() {
        return STRINGS[0];
    }

    // beginning of literals.
    private static final String[] STRINGS;
    // ending of literals.
    static {
        STRINGS = new String[2];
        STRINGS[0] = decode("");
        STRINGS[1] = decode("");
    }

    /**
     * Unmasks a literal stored XOR-masked with a five value cycle.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int ix = 0; ix < chars.length; ix++) {
            int mask;
            switch (ix % 5) {
            case 0:
                mask = 41;
                break;
            case 1:
                mask = 116;
                break;
            case 2:
                mask = 49;
                break;
            case 3:
                mask = 14;
                break;
            default:
                mask = 29;
                break;
            }
            chars[ix] = (char) (chars[ix] ^ mask);
        }
        return new String(chars).intern();
    }
}
