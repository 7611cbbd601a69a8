package com.sonyericsson.cs.ma3.common.communication.ng;

import com.sonyericsson.cs.ma3.common.data.ng.ResourceKey;
import com.sonyericsson.cs.ma3.common.data.ng.ResourceType;
import com.sonyericsson.cs.ma3.common.data.ng.ResourceVariant;
import com.velnenor.cs.generic.bytes.ByteUtils;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * Utility class.
 * 
 */
public class NGUtils {

    public static final int META_DATA_VERSION = 1;

    public static final int SERVICE_SEARCH_META_DATA_VERSION = 2;

    /** Profile for mandatory resourcs */
    public static final String COMMON_PROFILE = "common";

    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8"); //$NON-NLS-1$

    private static final Pattern PATTERN_LEGAL_CHARS =
        Pattern.compile("[a-zA-Z0-9_\\-]"); //$NON-NLS-1$

    private static final Pattern PATTERN_UNDERSCORE =
        Pattern.compile("_" ); //$NON-NLS-1$

    private static final Pattern PATTERN_SLASH =
        Pattern.compile("/" ); //$NON-NLS-1$


    private static final Pattern PATTERN_DOUBLE_SLASH =
        Pattern.compile("//" ); //$NON-NLS-1$

    /**
     * Private constructor.
     */
    private NGUtils() {
        // Private constructor.
    }

    /**
     * Creates a {@link ResourceKey} for a given group and name.
     *
     * @param pGroup the group
     * @param pName the name
     * @return the created resource key
     */
    public static ResourceKey createResourceKey(ResourceType pGroup, String pName) {
        return new ResourceKey(pGroup, pName);
    }

    /**
     * Creates a {@link ResourceKey} for a given variant, type and name.
     *
     * @param pVariant the variant
     * @param pType the type
     * @param pName the name
     * @return the created resource key
     */
    public static ResourceKey createResourceKey(ResourceVariant pVariant, ResourceType pType, String pName) {
        return new ResourceKey(pVariant, pType, pName);
    }

    /**
     * Gets the resource key name from id.
     * 
     * @param pId
     *            the id
     * @return the resource name
     */
    public static String getResourceKeyNameFromId(final long pId) {
        // For example, id 12345 gives "345/12345".
        return getStringFromId(pId) + "/" + pId; //$NON-NLS-1$
    }

    /**
     * Gets the string from id.
     * This is done by dropping all but the last three digits of the id, padding shorter ids with leading zeros.
     *
     * @param pId the id
     * @return the string
     */
    public static String getStringFromId(final long pId) {
        if (pId < 0) {
            throw new IllegalArgumentException("long value must not be a negative number."); //$NON-NLS-1$
        }
        String id = String.valueOf(pId);
        final int threeDigits = 100;
        final int twoDigits = 10;

        // Examples: 7 gives "007", 42 gives "042" and 12345 gives "345".
        if (pId >= threeDigits) {
            return id.substring(id.length() - 3);
        }
        if (pId >= twoDigits) {
            return "0" + id; //$NON-NLS-1$
        }
        return "00" + id; //$NON-NLS-1$
    }

    /**
     * Replaces illegal characters in a String that is to be used in the path part(s) of an URL.
     * <p/>
     * <ol>
     * <li>All "_" replaced with "__" followed by its hex encoded utf-8 bytes</li>
     * <li>All "//" replaced with the same replacement for each "/"</li>
     * <li>All "/" replaced with "_"</li>
     * <li>All characters except "a-z A-Z 0-9 - _" replaced with "__" followed by their hex encoded utf-8 bytes.</li>
     * </ol>
     *
     * @param pField the input
     * @return the output
     */
    public static String replaceIllegalCharacters(String pField) {
        // The step order is required. Underscores are escaped first, so the '_' that step 3 writes
        // for '/' is not escaped again. Step 4 treats '_' as legal, so the escapes from steps 1
        // and 2 survive. For example, "a_b/c" becomes "a__" + hex("_") + "b_c". In the output, a
        // lone '_' therefore always stands for a single '/', and "__" always starts an escape.
        String str = pField;
        str = replaceIllegalCharactersStep1(str);
        str = replaceIllegalCharactersStep2(str);
        str = replaceIllegalCharactersStep3(str);
        str = replaceIllegalCharactersStep4(str);
        return str;
    }

    /**
     * Replaces all "_" with its hex encoded utf-8 bytes (placed after two underscores).
     * 
     * @param pStr
     *            the input
     * @return the output
     */
    private static String replaceIllegalCharactersStep1(final String pStr) {
        // The replacement is passed to replaceAll, where '$' and '\' would be special. Hex output
        // and underscores contain neither.
        return PATTERN_UNDERSCORE.matcher(pStr).replaceAll(getUTF8Replacement("_")); //$NON-NLS-1$
    }

    /**
     * Replaces all "//" with the hex encoded utf-8 bytes of each "/" (each placed after two underscores).
     * 
     * @param pStr
     *            the input
     * @return the output
     */
    private static String replaceIllegalCharactersStep2(final String pStr) {
        String underscoreHex = getUTF8Replacement("/"); //$NON-NLS-1$
        // Matches run left to right without overlap. So "///" becomes two escaped slashes followed
        // by one '/', which step 3 turns into '_'.
        return PATTERN_DOUBLE_SLASH.matcher(pStr).replaceAll(underscoreHex + underscoreHex);
    }

    /**
     * Replaces all "/" with "_".
     * 
     * @param pStr
     *            the input
     * @return the output
     */
    private static String replaceIllegalCharactersStep3(final String pStr) {
        return PATTERN_SLASH.matcher(pStr).replaceAll("_"); //$NON-NLS-1$
    }

    /**
     * Replaces all characters except "a-z A-Z 0-9 - _" with "__" followed by their hex encoded utf-8 bytes.
     * 
     * @param pStr
     *            the input
     * @return the output
     */
    private static String replaceIllegalCharactersStep4(final String pStr) {
        StringBuilder sb = new StringBuilder();
        String str = pStr;

        int strLen = str.length();
        for (int x = 0; x < strLen; ) {
            String s = str.substring(x, str.offsetByCodePoints(x, 1));
            x += s.length();
            if (PATTERN_LEGAL_CHARS.matcher(s).matches()) {
                sb.append(s);
            }
            else {
                // Each illegal char becomes "__" plus the hex of its UTF-8 bytes. A space gives
                // "__20", and 'é' gives the hex of its two bytes C3 A9.
                sb.append(getUTF8Replacement(s));
            }
        }
        return sb.toString();
    }

    /**
     * Gets the replacement for a given string: "__" followed by its hex encoded utf-8 bytes.
     *
     * @param pStr
     *            the input
     * @return the output
     */
    private static String getUTF8Replacement(final String pStr) {
        byte[] bytes = pStr.getBytes(CHARSET_UTF8);
        return "__" + ByteUtils.encodeHex(bytes); //$NON-NLS-1$
    }

    /**
     * Create a resource key part.
     *
     * @param pKey
     *            the key
     * @param pValue
     *            the value
     * @return the resource key part
     */
    public static String createResourceKeyPart(final String pKey, final String pValue) {
        // Key and value are escaped separately. Any '=' inside either is escaped, so the single
        // literal '=' stays the separator.
        return replaceIllegalCharacters(pKey) + "=" + replaceIllegalCharacters(pValue); //$NON-NLS-1$
    }

    /**
     * Gets the resource key name from tac.
     *
     * @param pTac8 tac
     * @return characters 4 to 6 of the TAC / TAC
     */
    public static String getResourceNameFromTac8(String pTac8) {
        // The TAC needs at least 6 characters, or substring throws
        // StringIndexOutOfBoundsException. For example, "35123456" gives "234/35123456".
        return pTac8.substring(3, 6) + '/' + pTac8;
    }
}
