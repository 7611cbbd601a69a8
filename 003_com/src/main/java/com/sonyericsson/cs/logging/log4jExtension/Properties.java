/*
 * Gives package code boolean, string and int lookups of a property keyed by
 * com.sonyericsson.cs.logging.b, each forwarded to one lazily created object of type c. That
 * object is an instance of the class named by z when reflection can load and create it, otherwise
 * a j.
 */
package com.sonyericsson.cs.logging.log4jExtension;

final class Properties {

    private static c aProperties = null;

    private static c getEngine() {
        if (aProperties == null) {
            // The j instance is assigned first so it stays the result if any of the three caught
            // exceptions stops the reflective load.
            aProperties = new j();
            try {
                aProperties =
                        Class.forName(z).asSubclass(c.class).newInstance();
            } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                // Do nothing
            }
        }
        return aProperties;
    }

    static boolean getAsBoolean(com.sonyericsson.cs.logging.b aProperty) {
        return getEngine().a(aProperty);
    }

    static String getAsString(com.sonyericsson.cs.logging.b aProperty) {
        return getEngine().b(aProperty);
    }

    static int getAsInt(com.sonyericsson.cs.logging.b aProperty) {
        return getEngine().c(aProperty);
    }

    private static final String z;
    static {
        // XOR-decoded at class initialisation
        char[] cArray = "".toCharArray();
        int n = cArray.length;
        int i = 0;
        do {
            int n4;
            // Each char is XORed with a key picked by its index mod 5, so index 7 uses the case 2
            // key, 112.
            switch (i % 5) {
            case 0: {
                n4 = 15;
                break;
            }
            case 1: {
                n4 = 31;
                break;
            }
            case 2: {
                n4 = 112;
                break;
            }
            case 3: {
                n4 = 47;
                break;
            }
            default: {
                n4 = 55;
                break;
            }
            }
            cArray[i] = (char) (cArray[i] ^ n4);
            ++i;
        } while (i < n);
        z = new String(cArray).intern();
    }
}
