/*
 * Turns a numeric error code and a service result type into a message for the user. getMessage
 * tries getMessageForCode first and uses getMessageForType only when the code has no entry, so a
 * known code always wins over the type. Messages come either from the unmasked strings table or
 * from CoreMessages constants. The type lookup goes through an ordinal table that is built on
 * first use and kept in a static field shared by all calls.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;

class ServiceResultMessages {
    /**
     * Maps each ServiceResultType ordinal to a case number in getMessageForType; it stays null
     * until the first type lookup fills it.
     */
    private static int[] ordinalMap;
    private static final String[] strings = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    ServiceResultMessages() {
    }

    // Unmasks the string table
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key repeats every five positions, so position 7 uses mask(2), which is 100.
                chars[pos] = (char) (chars[pos] ^ mask(pos));
            }
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }

    private static int mask(int pos) {
        switch (pos % 5) {
            case 0:
                return 79;
            case 1:
                return 7;
            case 2:
                return 100;
            case 3:
                return 66;
            default:
                return 13;
        }
    }

    /**
     * Returns null only when the code is unknown and the type is null or maps to no message.
     * Example: code 13 with any type returns CoreMessages.NotAuthorizedToUseDongle.
     */
    static String getMessage(int errorCode, ServiceResultType resultType) {
        String typeMessage;
        String errorCodeMessage = getMessageForCode(errorCode);
        if (errorCodeMessage != null) {
            typeMessage = errorCodeMessage;
        } else {
            typeMessage = resultType == null ? null : getMessageForType(resultType);
        }
        return typeMessage;
    }

    static String getMessageForCode(int errorCode) {
        // Only six codes are recognised; any other value, including 0, returns null so that
        // getMessage can fall back to the type.
        switch (errorCode) {
            case -34:
                return strings[13];
            case -33:
                return strings[12];
            case -32:
                return CoreMessages.TessExecution_DongleMissing;
            case 6:
                return strings[10];
            case 11:
                return strings[11];
            case 13:
                return CoreMessages.NotAuthorizedToUseDongle;
            default:
                return null;
        }
    }

    static String getMessageForType(ServiceResultType resultType) {
        // Reads the static field once into a local, so the null check and the later use see the
        // same array.
        int[] switchMap = ordinalMap;
        if (switchMap == null) {
            switchMap = new int[ServiceResultType.values().length];
            try {
                // Each assignment is guarded, so an enum constant missing at run time raises a
                // NoSuchFieldError that is swallowed. That slot stays 0 and falls to the default
                // message instead of failing the whole lookup.
                switchMap[ServiceResultType.BACKEND_COMMUNICATION_FAILED.ordinal()] = 11;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.DEVICE_COMMUNICATION_FAILED.ordinal()] = 13;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.DEVICE_TAMPERED.ordinal()] = 6;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.HARDWARE_CORRUPT.ordinal()] = 5;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.HARDWARE_CORRUPT_TOO_MANY_BAD_BLOCKS.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.NOT_APPLICABLE.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.NO_ACTIVATION_DONGLE.ordinal()] = 8;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.NO_MEMCARD.ordinal()] = 7;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.SERVICE_CORRUPT.ordinal()] = 10;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.SERVICE_FAILED.ordinal()] = 12;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.SUCCESSFUL.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.USER_CANCELED.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {
            }
            try {
                switchMap[ServiceResultType.USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE.ordinal()] = 9;
            } catch (NoSuchFieldError ignored) {
            }
            ordinalMap = switchMap;
        }
        // A null resultType would throw here; getMessage checks for null first. Case numbers 9
        // (USER_NOT_ALLOWED_TO_USE_ACTIVATION_DONGLE) and 12 (SERVICE_FAILED) have no branch, so,
        // like unmapped constants, they get strings[6].
        switch (switchMap[resultType.ordinal()]) {
            case 1:
                // SUCCESSFUL has no message.
                return null;
            case 2:
                return strings[5];
            case 3:
                return strings[4];
            case 4:
                return strings[9];
            case 5:
                return strings[1];
            case 6:
                return strings[0];
            case 7:
                return strings[2];
            case 8:
                return CoreMessages.TessExecution_DongleMissing;
            case 10:
                return strings[3];
            case 11:
                return strings[7];
            case 13:
                return strings[8];
            default:
                return strings[6];
        }
    }
}
