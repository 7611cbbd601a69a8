/*
 * Reads a TA stream unit by unit and reports a SIM lock status from the first lock-related unit it
 * meets. Unit 2010 is checked through getS1SimlockStatus, which tries the new layout in
 * getNewSimlockStatus and falls back to the legacy byte check. Units 4194 and 4145 go straight to
 * the legacy check. When TAUnit.inverted is false, a lock gives CUSTOMIZED and its absence gives
 * GENERIC. The result stays UNKNOWN if the stream ends first. Several loops here read the shared
 * static TAUnit.inverted flag.
 */
package com.sonyericsson.cs.ma.domain.ta;

import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.obfuscation.Keep;
import com.sonyericsson.cs.ma.domain.service.LongPair;

import java.io.IOException;
import java.io.InputStream;

@Keep
public class TaSimlockParserImpl implements TaSimlockParser {

    @Override
    public SimlockStatus getSIMLockStatus(InputStream in) throws IOException {
        long unitNumber = 0;
        SimlockStatus status = SimlockStatus.UNKNOWN;
        TAFileParser parser;

        try {
            parser = new TAStreamParser(in);
            // The partition value is discarded, but the call is made before the first getNextUnit.
            parser.getPartition();

            for (;;) {
                // Any status other than UNKNOWN ends the scan, so the first matching unit decides
                // the result.
                if (status != SimlockStatus.UNKNOWN) {
                    break;
                }

                boolean cont = true;

                unitNumber = parser.getNextUnit();
                // The data is read even for the end marker -1, before that marker is tested.
                byte[] unitData = parser.getUnitData();

                if (unitNumber == -1) {
                    // EOF;
                    cont = false;
                }

                // At end of stream with TAUnit.inverted false, the scan stops and UNKNOWN is kept
                // if no lock unit was seen.
                if (!cont && !TAUnit.inverted) {
                    break;
                }

                if (unitNumber == 2010) {  // S1 SIMLOCK
                    boolean s1LockedStatus = getS1SimlockStatus(unitData);
                    if (s1LockedStatus) {
                        status = SimlockStatus.CUSTOMIZED;
                        if (!TAUnit.inverted) {
                            break;
                        }
                    }
                    // With TAUnit.inverted false, this is reached only when the unit showed no
                    // lock.
                    status = SimlockStatus.GENERIC;
                    if (!TAUnit.inverted) {
                        break;
                    }
                }
                // Both unit numbers are judged by the same legacy check on their raw data.
                if (unitNumber == 4194 || unitNumber == 4145) { // 4145 legacy
                    boolean taSimlockStatus = legacyGetTASimlockStatus(unitData);
                    if (taSimlockStatus) {
                        status = SimlockStatus.CUSTOMIZED;
                        if (!TAUnit.inverted) {
                            break;
                        }
                    }
                    status = SimlockStatus.GENERIC;
                    if (!TAUnit.inverted) {
                        break;
                    }
                }
            }
        } catch (TAFileException e) {
            // A TA file error keeps the status found so far.
        }
        // A TAFileException ends the scan early and returns whatever status was set; an
        // IOException still reaches the caller.
        return status;
    }

    /**
     * Legacy way of get TA Simlock status, unit 4145.
     * @param unitData data
     * @return true if SIM lock is active, false otherwise
     */
    public static boolean legacyGetTASimlockStatus(byte[] unitData) {
        boolean result = false;

        // Locked if the first byte is non-zero or a later byte is 0x01 or 0x02.

        byte[] byteTwentyFour = ByteUtils.getSubByteArray(unitData, 24, 7);
        // Example: for bytes 00 00 02 00 00 00 00 this test fails, then the loop finds 0x02 at
        // index 2 and returns true.
        if (byteTwentyFour[0] != 0) {
            result = true;
        }

        // With TAUnit.inverted false, the loop stops at the first byte equal to 1 or 2. Each pass
        // overwrites result, so with the flag set only the last byte decides.
        for (int i = 1; !result || TAUnit.inverted; i++) {
            if (i < byteTwentyFour.length) {
                result = byteTwentyFour[i] == 1 || byteTwentyFour[i] == 2;
            } else {
                break;
            }
        }

        return result;
    }

    public static boolean getS1SimlockStatus(byte[] byteData) {
        boolean result;

        try {
            // A TAFormatException, from a wrong version byte or an index outside the data, makes
            // the legacy check run on the first 430 bytes.
            result = getNewSimlockStatus(byteData);
        } catch (TAFormatException e) {
            result = legacyGetTASimlockStatus(ByteUtils.getSubByteArray(byteData, 0, 430));
        }
        return result;
    }

    /**
     *
     * Parse byte array to distinguish if unit 2010 data are in new format.
     *
     * @param byteData source byte
     * @return true if the new unit 2010 format holds lock data.
     * @throws TAFormatException if the data is not in the new format.
     */

    public static boolean getNewSimlockStatus(byte[] byteData) throws TAFormatException {
        boolean result = false;
        try {
            // Unit 2010 in the new format has version 0x02 at offset 20.
            if (byteData[20] != 0x02) {
                throw new TAFormatException();
            }

            // Fields up to offset 49 have fixed sizes. Later positions are found by skipping a
            // length prefix plus its length. Example: a 3 at offset 49 gives xDataPos 53 and
            // xrefLast 78.
            int xDataLast = 49; // fixed up to xData

            int xDataLength = byteData[xDataLast];
            int xDataPos = xDataLast + xDataLength + 1;

            int xrefLast = xDataPos + 5 + 20; // fixed to ref

            // The single-byte length at xrefLast sizes the reference field; xrefToMkchPos points
            // just past that field.
            int xrefToMkchLength = byteData[xrefLast];
            int xrefToMkchPos = xrefLast + xrefToMkchLength + 1;

            // ==========
            // General config
            // ----------
            int generalKnsLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, xrefToMkchPos, 2), false);
            // Each general section is a two-byte length followed by that many bytes, so the
            // position moves by 2 plus the length. Example: a length of 10 at position 100 puts
            // the next section at 112.
            int generalKnsPos = xrefToMkchPos + 2 + generalKnsLength;
            // 2

            int generalLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, generalKnsPos, 2), false);
            int generalPos = generalKnsPos + 2 + generalLength;
            // 2

            int providerConfigLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, generalPos, 2), false);
            // providerConfigPos now points at the four-byte personalization information field.
            int providerConfigPos = generalPos + 2 + providerConfigLength;
            // 2

            // ==========
            // Personalization Information Field
            // ----------
            byte[] personalizationInformationField = ByteUtils.getSubByteArray(
                    byteData,
                    providerConfigPos, 4);
            // 4

            if (TAUnit.inverted) {
                // Flips the same static LongPair.toggled flag that LongPair.toString flips when
                // ServiceFlags.inverted is set.
                LongPair.toggled = !LongPair.toggled;
            }

            // Any non-zero byte in the four-byte field means locked. With TAUnit.inverted false,
            // the loop stops at the first such byte.
            for (int i = 0; !result || TAUnit.inverted; i++) {
                if (i < personalizationInformationField.length) {
                    result = personalizationInformationField[i] != 0;
                } else {
                    break;
                }
            }

            // A lock found here returns at once, without reading the later fields.
            if (result && !TAUnit.inverted) {
                return result;
            }

            providerConfigPos += 4;

            int personalizationMsgLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, providerConfigPos, 2), false);
            providerConfigPos += personalizationMsgLength + 2;

            // A personalization message longer than four bytes counts as a lock.
            if (personalizationMsgLength > 4) {
                return true;
            }
            // ==========
            // Provider SIM lock status
            // ----------
            // ME config

            int authKeySCDLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, providerConfigPos, 2), false);
            providerConfigPos += authKeySCDLength + 2;

            // The same rule is applied in turn to three key fields: the first length above four
            // returns true.
            if (authKeySCDLength > 4) {
                return true;
            }

            int albKeysCDLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, providerConfigPos, 2), false);
            providerConfigPos += albKeysCDLength + 2;

            if (albKeysCDLength > 4) {
                return true;
            }

            int spLoKeyCDLength = ByteUtils.bytesToShort(
                    ByteUtils.getSubByteArray(byteData, providerConfigPos, 2), false);
            providerConfigPos += spLoKeyCDLength + 2;

            if (spLoKeyCDLength > 4) {
                return true;
            }

        } catch (ArrayIndexOutOfBoundsException e) {
            // An index outside the data becomes a format error, which getS1SimlockStatus answers
            // with the legacy check.
            throw new TAFormatException();
        }
        // Returns the personalization field result when no key field length exceeded four.
        return result;
    }



}
