/*
 * Carries one client session's statistics as a serialisable record of public fields: who ran it,
 * when, on which client, machine and platform, and which script executions it held. The
 * constructor only assigns each argument to its field.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.Map;

/**
 * A session of the client with its script executions, as it is reported to the server.
 */
public class DataStatisticSession implements Serializable {

    /**
     * Fixed serialisation version id; changing it makes forms serialised under the old id fail to
     * deserialise.
     */
    private static final long serialVersionUID = 1L;
    public long aSessionId;
    public String aUserName;
    public long aCreationDate;
    public DataStatisticExecution[] aSessionExcecutions;
    public String aClientVersion;
    public String aComputerName;
    public int aClientType;
    public String aLocation;
    public String aCountry;
    public String aOperatingSystem;
    public String aJavaVersion;
    public Map<String, String> aProperties;

    public DataStatisticSession(int aSessionId, String aUserName, long aCreationDate,
            DataStatisticExecution[] aSessionExcecutions, String aClientVersion, String aComputerName,
            int aClientType, String aLocation, String aCountry, String aOperatingSystem, String aJavaVersion,
            Map<String, String> aProperties) {
        this.aSessionId = aSessionId;
        this.aUserName = aUserName;
        this.aCreationDate = aCreationDate;
        // The array and the property map are stored as given, not copied, so later changes by the
        // caller show in this session.
        this.aSessionExcecutions = aSessionExcecutions;
        this.aClientVersion = aClientVersion;
        this.aComputerName = aComputerName;
        this.aClientType = aClientType;
        this.aLocation = aLocation;
        this.aCountry = aCountry;
        this.aOperatingSystem = aOperatingSystem;
        this.aJavaVersion = aJavaVersion;
        this.aProperties = aProperties;
    }
}
