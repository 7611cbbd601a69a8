/*
 * Carries the settings for a clear-statistics call to the procedure named
 * SERVICE_CLEAR_STATISTICS. These are a test flag, a save-to-database flag, three integer
 * parameters and a use-case string. Every value is stored as given, with no range or null check.
 */
package com.sonyericsson.cs.ma3.common.communication.serviceclient;

import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;

public class ClearStatisticsRequest extends ClientRequest {
    private static final long serialVersionUID = 1L;

    private boolean aSaveStatisticsToDB;
    /**
     * Duration, intensity and inter-departure time are plain ints passed through unchanged, so
     * zero or negative values reach the receiver as they are.
     */
    private int aDuration;
    private int aIntensity;
    private int aInterDepartureTime;
    private String aUseCaseString;
    private final boolean aIsTest;

    public ClearStatisticsRequest(final boolean aIsTest, final boolean aSaveStatisticsToDB, final int aDuration, final int aIntensity, final int aInterDepartureTime, final String aUseCaseString) {
        this.aIsTest = aIsTest;
        this.aSaveStatisticsToDB = aSaveStatisticsToDB;
        this.aDuration = aDuration;
        this.aIntensity = aIntensity;
        this.aInterDepartureTime = aInterDepartureTime;
        this.aUseCaseString = aUseCaseString;
    }

    /**
     * Returns the save-to-database flag from the constructor's second argument, not the test flag.
     */
    public boolean getSaveStatisticsBoolean() {
        return this.aSaveStatisticsToDB;
    }

    public int getDuration() {
        return this.aDuration;
    }

    public boolean isTest() {
        return this.aIsTest;
    }

    public int getIntensity() {
        return this.aIntensity;
    }

    public int getInterDepartureTime() {
        return this.aInterDepartureTime;
    }

    public String getUseCaseString() {
        return this.aUseCaseString;
    }

    @Override
    public String getProcedureName() {
        return "SERVICE_CLEAR_STATISTICS";
    }
}
