/*
 * Packs diagnostic information into one flat byte record. A header of header version, timestamp
 * and client type comes first. It is followed by the IMEI, the CXC number, the CXC version and the
 * raw diagnostic bytes. Each text field gets fieldSuffix appended and is cut to a fixed width by
 * ByteUtils.getBytesTruncated. The IMEI width depends on the header version given at construction.
 * diagnosticDataLength adds up the same widths plus the payload length.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import com.sonyericsson.cs.common.utils.ByteUtils;

import java.io.Serializable;

/**
 * Diagnostic data that can be serialized into a fixed-width byte array.
 */
public class DataDiagnostic implements Serializable
{
    private static final long serialVersionUID = 5532643542699949078L;
    
    // Appended to each field before it is cut to its fixed width
    private static final String fieldSuffix = decode("");

    public static final String HEADER_VERSION_1 = decode("");
    public static final String HEADER_VERSION_2 = decode("");

    private String aHeaderVersion; 
    private String aTimeStamp;
    private int aClientType;
    private String aImei;
    private String aCxcNumber;
    private String aCxcVersion;
    private byte[] aDiagnosticData;
    
    /**
     * Byte width of the IMEI field. It is 14 by default and 15 when the header version equals
     * HEADER_VERSION_2.
     */
    private int aImeiLength;

    /**
     * Decodes an obfuscated string literal.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public DataDiagnostic(String aHeaderVersion, String aTimeStamp, int aClientType,
            String aImei, String aCxcNumber, String aCxcVersion, byte[] aDiagnosticData) {
        this.aHeaderVersion = aHeaderVersion;
        this.aTimeStamp = aTimeStamp;
        this.aClientType = aClientType;
        this.aImei = aImei;
        this.aCxcNumber = aCxcNumber;
        this.aCxcVersion = aCxcVersion;
        this.aDiagnosticData = aDiagnosticData;
        this.aImeiLength = 14;
        // aHeaderVersion must not be null because compareTo is called on it. Any version other
        // than HEADER_VERSION_2 keeps the 14-byte IMEI width.
        if (this.aHeaderVersion.compareTo(HEADER_VERSION_2) == 0)
        {
            this.aImeiLength = 15;
        }
    }

    public String getImei() {
        return aImei;
    }
    
    public String getTimestamp() {
        return aTimeStamp;
    }

    public byte[] toByteArray() {
        byte[] headerVersion = ByteUtils.getBytesTruncated(aHeaderVersion + fieldSuffix, 2);
        byte[] timestampTemp = ByteUtils.getBytesTruncated(aTimeStamp + fieldSuffix, 14);
        // The int client type becomes its decimal string before truncation to a single byte. For
        // example, a client type of 12 yields "12" plus the suffix, of which only one byte is
        // kept.
        byte[] clientTypeTemp = ByteUtils.getBytesTruncated(aClientType + fieldSuffix, 1);
        byte[] commonData = ByteUtils.concat(headerVersion, timestampTemp);
        commonData = ByteUtils.concat(commonData, clientTypeTemp);
        byte[] imeiTemp = ByteUtils.getBytesTruncated(aImei + fieldSuffix, aImeiLength);
        byte[] cxcNrTemp = ByteUtils.getBytesTruncated(aCxcNumber + fieldSuffix, 50);
        byte[] cxcVerTemp = ByteUtils.getBytesTruncated(aCxcVersion + fieldSuffix, 20);
        byte[] dataReq = ByteUtils.concat(imeiTemp, cxcNrTemp);
        dataReq = ByteUtils.concat(dataReq, cxcVerTemp);
        // The payload is appended whole, not truncated. It must not be null, and it decides how
        // far the record extends past the fixed fields.
        dataReq = ByteUtils.concat(dataReq, aDiagnosticData);
        commonData = ByteUtils.concat(commonData, dataReq);
        return commonData;
    }
    
    public int diagnosticDataLength() {
    	// The fixed widths total 87 plus the IMEI width. With a 14-byte IMEI and 100 payload bytes
    	// this returns 87 + 14 + 100 = 201. A null aDiagnosticData throws NullPointerException.
    	return 2 + 14 + 1 + aImeiLength + 50 + 20 + aDiagnosticData.length;
    }
}
