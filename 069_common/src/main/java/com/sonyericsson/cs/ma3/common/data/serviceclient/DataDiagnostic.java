/*
 * Carries one diagnostic report: header fields describing the device and its software, plus a raw
 * data payload. toByteArray lays the header out as six fixed-width fields followed by the payload.
 * diagnosticDataLength gives the total size of that layout without building it.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.common.utils.ByteArrayUtils;

import java.io.Serializable;

public class DataDiagnostic implements Serializable
{
    private static final long serialVersionUID = 5532643542699949078L;

    private String aHeaderVersion;
    private String aTimeStamp;
    private int aClientType;
    private String aImei;
    private String aCxcNumber;
    private String aCxcVersion;
    private byte[] aDiagnosticData;

    public DataDiagnostic(String aHeaderVersion, String aTimeStamp, int aClientType, String aImei,
            String aCxcNumber, String aCxcVersion, byte[] aDiagnosticData)
    {
        this.aHeaderVersion = aHeaderVersion;
        this.aTimeStamp = aTimeStamp;
        this.aClientType = aClientType;
        this.aImei = aImei;
        this.aCxcNumber = aCxcNumber;
        this.aCxcVersion = aCxcVersion;
        this.aDiagnosticData = aDiagnosticData;
    }

    public String getImei()
    {
        return aImei;
    }

    public String getTimestamp()
    {
        return aTimeStamp;
    }

    public byte[] toByteArray()
    {
        byte[] aBytes;

        // Each header field has the suffix appended and is then given a fixed width by
        // toFixedLength. The widths 2, 14, 1, 14, 50 and 20 add up to a 101-byte header.
        aBytes = ByteArrayUtils.toFixedLength(aHeaderVersion + aFieldSuffix, 2);
        aBytes = ByteArrayUtils.concat(aBytes, ByteArrayUtils.toFixedLength(aTimeStamp + aFieldSuffix, 14));
        // String concatenation turns the int into its decimal text before sizing, so client type 7
        // becomes "7" plus the suffix in a one-byte field.
        aBytes = ByteArrayUtils.concat(aBytes, ByteArrayUtils.toFixedLength(aClientType + aFieldSuffix, 1));
        aBytes = ByteArrayUtils.concat(aBytes, ByteArrayUtils.toFixedLength(aImei + aFieldSuffix, 14));
        aBytes = ByteArrayUtils.concat(aBytes, ByteArrayUtils.toFixedLength(aCxcNumber + aFieldSuffix, 50));
        aBytes = ByteArrayUtils.concat(aBytes, ByteArrayUtils.toFixedLength(aCxcVersion + aFieldSuffix, 20));
        // The payload is appended unchanged after the header.
        aBytes = ByteArrayUtils.concat(aBytes, aDiagnosticData);

        return aBytes;
    }

    public int diagnosticDataLength()
    {
        // Must stay in step with the widths used in toByteArray; a 30-byte payload gives 131. A
        // null payload throws NullPointerException.
        return aDiagnosticData.length + 2 + 14 + 1 + 14 + 50 + 20;
    }

    private final static String aFieldSuffix;
    /* XOR-decoded string constant */
    static {
        // Same per-character loop as elsewhere, with its own five keys cycled by index modulo 5;
        // the result is interned.
        char[] obf = "".toCharArray();
        for (int i = 0; i < obf.length; i++) {
            obf[i] = (char) (obf[i] ^ ((i % 5) == 0 ? 0x6F :
                    (i % 5) == 1 ? 0x42 :
                            (i % 5) == 2 ? 0x7B :
                                    (i % 5) == 3 ? 0x3C : 0x7D));
        }
        aFieldSuffix = new String(obf).intern();
    }
}
