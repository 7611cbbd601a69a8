/*
 * Holds localized message texts for the local database init method as public static String fields,
 * which are set up once when the class loads. The static block decodes a bundle name, loads that
 * ResourceBundle, and passes it together with this class to MessageLoader.load. Nothing else in
 * the class assigns the fields, and the private constructor prevents instances.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.internal;

import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@com.sonyericsson.cs.generic.annotations.Keep
public class LocalDbMessages {

    private LocalDbMessages()
    {
    }

    static {
        // If no bundle with this name is found, getBundle throws MissingResourceException. This
        // fails class initialization, so the first access to any field raises
        // ExceptionInInitializerError.
        final ResourceBundle bundle = PropertyResourceBundle.getBundle( decode( "" ) );
        initialize( bundle );
    }

    /**
     * Removes the character mask from the stored bundle name.
     */
    private static String decode( final String masked )
    {
        // This uses the same five-mask XOR cycle as the insert classes, with its own masks. For
        // example, index 1 selects 124, and index 6 wraps to case 1 and selects 124 again.
        final char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            final int mask;
            switch (index % 5)
            {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 124;
                    break;
                case 2:
                    mask = 92;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String( chars ).intern();
    }

    private static void initialize( final ResourceBundle bundle )
    {
        new com.sonyericsson.cs.generic.i18n.MessageLoader().load( LocalDbMessages.class, bundle );
    }

    /**
     * These fields are read as plain statics and are not assigned anywhere in this class.
     */
    public static String InitLocalDbMethod_InitLocalDB;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_DB_ALREADY_OPEN;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_SETTING_UP_LOCAL_DB;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UPDATING_LOCAL_DB;
    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_UNKNOWN;
    public static String ERROR_APP_METHOD_INITLOCALDB_MISSING_LIBRARIES;
}
