/*
 * Translates between stored text and attribute objects for the statement classes. createAttribute
 * builds a long, string or boolean attribute from a type and its literal, typeOf maps an attribute
 * object back to its type, and parseType turns a stored type name into an AttributeType.
 * AttributeLoader calls parseType and then createAttribute for each row it reads, and
 * AttributeSaver calls typeOf to choose the type name it writes. The exception messages are built
 * once, in the static initializer, by decode.
 */
package com.sonyericsson.cs.ma.fc.localdb.extension.db.statements;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataBooleanAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataLongAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStringAttribute;

/**
 * Attribute converter
 */
class AttributeConverter {

    /**
     * encoded strings
     */
    private static final String[] strings;

    static {
        strings = new String[]{decode(""), decode("")};
    }

    /**
     * XORs each character with a key that repeats every five characters.
     */
    private static String decode(String encoded) {
        // XOR is its own inverse, so running decode on its own output gives back the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with the index: index 7 gives 7 % 5 = 2 and so uses 97, the same key
            // as index 2.
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 64;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }

    static DataConfigurationAttribute createAttribute(AttributeType type, String valueLiteral) {
        switch (type) {
            case Long:
            case Hex: {
                // Hex is parsed in base 10 here, like Long: "255" gives 255, while "ff" or a null
                // literal throws NumberFormatException.
                final long value = Long.parseLong(valueLiteral);
                final DataLongAttribute dateLongAttribute = new DataLongAttribute(value);
                return dateLongAttribute;
            }
            case String:
                return new DataStringAttribute(valueLiteral);
            case Boolean:
                final boolean value = Boolean.parseBoolean(valueLiteral);
                final DataBooleanAttribute dateBooleanAttribute = new DataBooleanAttribute(value);
                return dateBooleanAttribute;
            case File:
                // file attributes cannot be created from a literal value
                throw new IllegalArgumentException(strings[0]);
            default:
                return null;
        }
    }

    /**
     * Returns the attribute type which matches the specified attribute.
     *
     * @param attribute attribute to determine type of
     *
     * @return attribute type, or null if type not found
     */
    static AttributeType typeOf(DataConfigurationAttribute attribute) {
        // A null attribute fails every instanceof test and so gets null.
        if (attribute instanceof DataStringAttribute) {
            return AttributeType.String;
        } else if (attribute instanceof DataBooleanAttribute) {
            return AttributeType.Boolean;
        } else if (attribute instanceof DataLongAttribute) {
            return AttributeType.Long;
        } else if (attribute instanceof DataFileAttribute) {
            return AttributeType.File;
        }
        return null;
    }

    /**
     * Parse an AttributeType
     *
     * @param str attribute type to create
     *
     * @return an attribute type
     */
    static AttributeType parseType(String str) {
        // A null or blank name defaults to String only while AttributeSaver.parityFlagAlt is
        // false; otherwise it reaches valueOf below.
        if (str == null || str.trim().isEmpty()) {
            if (!AttributeSaver.parityFlagAlt) {
                return AttributeType.String;
            }
        }
        // Enum valueOf needs the exact, case-sensitive constant name: "Long" matches, "long" or a
        // blank name throws IllegalArgumentException, and null throws NullPointerException.
        AttributeType attributeType = AttributeType.valueOf(str);
        if (attributeType == null) {
            throw new IllegalArgumentException(strings[1] + str);
        }
        return attributeType;
    }
}
