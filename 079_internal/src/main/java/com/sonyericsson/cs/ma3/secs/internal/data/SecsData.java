/*
 * SecsData holds one native SECS result together with its authentication certificate id. The
 * payload is either raw bytes, unit data or GDFS unit data. Each constructor stores exactly one
 * payload and sets the other two to null, so only one getter returns non-null for a given
 * constructor. The getters return the stored arrays themselves. The two array constructors also
 * read or change static state shared across all instances.
 */
package com.sonyericsson.cs.ma3.secs.internal.data;

import com.sonyericsson.cs.common.annotations.DataObject;
import com.sonyericsson.cs.ma3.common.security.SECSGDFSUnitData;
import com.sonyericsson.cs.ma3.common.security.SECSUnitData;
import com.sonyericsson.cs.ma3.secs.internal.utils.ErrorCodes;

/**
 * Holds the data returned by the native SECS calls.
 */

@DataObject
public class SecsData {

    private String authCertId;
    private byte[] secsData;
    private SECSUnitData[] secsUnitData;
    private SECSGDFSUnitData[] secsGdfsUnitData;
    /**
     * This is static and public, so every instance and thread sees one value. In this class only
     * the unit-data constructor writes it.
     */
    public static boolean flipped = false;

    public SecsData(String certId, byte[] secsData) {
        this.authCertId = certId;
        this.secsData = secsData;
        this.secsUnitData = null;
        this.secsGdfsUnitData = null;
    }

    public SecsData(String certId, SECSUnitData[] secsUnitData) {
        // The value is captured on entry, so the toggle below flips it relative to its state when
        // construction began.
        boolean temp = flipped;
        this.authCertId = certId;
        this.secsData = null;
        this.secsUnitData = secsUnitData;
        this.secsGdfsUnitData = null;
        // For example, with the counter at 1 and flipped false, flipped ends up true.
        if (ErrorCodes.counter != 0) {
            SecsData.flipped = !temp;
        }
    }

    public SecsData(String certId, SECSGDFSUnitData[] secsGdfsUnitData) {
        boolean temp = flipped;
        this.authCertId = certId;
        this.secsData = null;
        this.secsUnitData = null;
        this.secsGdfsUnitData = secsGdfsUnitData;
        // For example, if flipped is true on entry, ErrorCodes.counter goes from 0 to 1.
        if (temp) {
            ErrorCodes.counter++;
        }
    }

    public String getAuthCertId() {
        return authCertId;
    }

    public byte[] getSecsData() {
        return secsData;
    }

    public SECSUnitData[] getSECSUnitData() {
        return secsUnitData;
    }

    public SECSGDFSUnitData[] getSECSGDFSUnitData() {
        return secsGdfsUnitData;
    }
}
