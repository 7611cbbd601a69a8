/*
 * Collects, on the client, the data of one script execution: device identity, script ids and
 * version, result and state, timestamps, extra text, diagnostic results and software information.
 * Values arrive through the long constructor or one at a time through setters. Software
 * information is kept in one list, and getDeviceSoftwareInfo looks it up by sequence number,
 * software type and update context, adding an entry on demand, so repeated calls with the same key
 * share one entry. Both lists are final and are returned live.
 */
package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What the client records of one execution of a script, as it is reported to the server.
 */
public class DataStatisticExecution implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The software of a device at one place (sequence number and software type), read before or
     * after an update, or aimed at by it.
     */
    public static class DeviceSoftwareInfo implements Serializable {

        /**
         * Sequence number, type and context are final and form the lookup key used by
         * getDeviceSoftwareInfo; number and version are filled in later through setters.
         */
        private static final long serialVersionUID = 1L;
        private final int aSequenceNumber;
        private final String aSwType;
        private final DeviceUpdateContext aDeviceUpdateContext;
        private String aSwNumber;
        private String aSwVersion;

        public DeviceSoftwareInfo(int sequenceNumber, String swType, DeviceUpdateContext deviceUpdateContext) {
            aSequenceNumber = sequenceNumber;
            aSwType = swType;
            aDeviceUpdateContext = deviceUpdateContext;
        }

        public int getSequenceNumber() {
            return aSequenceNumber;
        }

        public String getSwType() {
            return aSwType;
        }

        public DeviceUpdateContext getDeviceUpdateContext() {
            return aDeviceUpdateContext;
        }

        /**
         * Compares by identity with the BEFORE constant, so a null context gives false.
         */
        public boolean isBeforeUpdate() {
            return aDeviceUpdateContext == DeviceUpdateContext.BEFORE;
        }

        public String getSwNumber() {
            return aSwNumber;
        }

        public void setSwNumber(String swNumber) {
            aSwNumber = swNumber;
        }

        public String getSwVersion() {
            return aSwVersion;
        }

        public void setSwVersion(String swVersion) {
            aSwVersion = swVersion;
        }

        /**
         * @return true while neither a software number nor a version is known
         */
        public boolean isEmpty() {
            // A new entry is empty, since the constructor sets neither number nor version; setting
            // either one makes this false.
            return aSwNumber == null && aSwVersion == null;
        }
    }

    private String aCommunicatorType;
    /**
     * The long constructor fills only one of aIMEI and aMEID, chosen by its isMEID flag; the
     * setters may fill both.
     */
    private String aIMEI;
    private String aMEID;
    private long aCreationDate;
    /**
     * Stored as a long but set only through the int parameter of setCreatedOnClientDate, which
     * Java widens.
     */
    private long aCreatedOnClientTimeZoneOffset;
    private int aResult;
    private int aState;
    private String aModel;
    private long aScriptId;
    private long aDomainId;
    private String aOtherInformation;
    private long aScriptVersion;
    private long aScriptErrorRowNumber;
    private String aDongleId;
    private String aCid;
    private String aOtpCid;
    private String aExitState;
    private String aAccessorySerialNumber;
    private String aDRMKeys;
    /**
     * A Long object, so null means no product id was set; callers that unbox it must handle null.
     */
    private Long aProductId;
    private String aSalesItemId;
    private int aLocalDbId;
    /**
     * Both lists are final and start empty, so their getters never return null; their contents
     * change through the methods here or through the live lists the getters hand out.
     */
    private final List<DiagnosticTestCaseResult> aDiagnosticTestResults = new ArrayList<DiagnosticTestCaseResult>();
    private final List<DeviceSoftwareInfo> aAllSwInfoList = new ArrayList<DeviceSoftwareInfo>();

    public DataStatisticExecution() {
    }

    /**
     * An execution as the local database stored it; isMEID tells whether the device identity is
     * an MEID rather than an IMEI.
     */
    public DataStatisticExecution(String communicatorType, String deviceIdentity, boolean isMEID,
            long creationDate, int result, int state, String model, long scriptId, long domainId,
            String otherInformation, long scriptVersion, long scriptErrorRowNumber, String dongleId, String cid,
            String otpCid) {
        // The identity goes to exactly one field: with isMEID true, aMEID gets it and aIMEI stays
        // null; otherwise the reverse.
        aCommunicatorType = communicatorType;
        if (isMEID) {
            aMEID = deviceIdentity;
        } else {
            aIMEI = deviceIdentity;
        }
        // The time zone offset is not a parameter here and stays 0 until setCreatedOnClientDate is
        // called.
        aCreationDate = creationDate;
        aResult = result;
        aState = state;
        aModel = model;
        aScriptId = scriptId;
        aDomainId = domainId;
        aOtherInformation = otherInformation;
        aScriptVersion = scriptVersion;
        aScriptErrorRowNumber = scriptErrorRowNumber;
        aDongleId = dongleId;
        aCid = cid;
        aOtpCid = otpCid;
    }

    /**
     * @return the software information at that place and context; a new one is added when there
     *         is none yet and create is set, else null
     */
    public DeviceSoftwareInfo getDeviceSoftwareInfo(int sequenceNumber, String swType,
            DeviceUpdateContext context, boolean create) {
        // Linear search over all entries; an entry matches only when sequence number, context and
        // software type all agree, with the type compared null-safely so that two nulls match.
        for (DeviceSoftwareInfo info : aAllSwInfoList) {
            if (info.getSequenceNumber() == sequenceNumber && info.getDeviceUpdateContext() == context
                    && (swType == null ? info.getSwType() == null : swType.equals(info.getSwType()))) {
                return info;
            }
        }
        // Example: with one entry (1, "APP", BEFORE), a call for (1, "APP", AFTER) finds nothing;
        // it returns null when create is false, and otherwise appends a second entry and returns
        // it.
        if (!create) {
            return null;
        }
        // The entry is added before it is returned, so a later call with the same key finds it
        // instead of making a duplicate.
        DeviceSoftwareInfo info = new DeviceSoftwareInfo(sequenceNumber, swType, context);
        aAllSwInfoList.add(info);
        return info;
    }

    public DeviceSoftwareInfo getDeviceSoftwareInfo(int sequenceNumber, String swType, boolean beforeUpdate,
            boolean create) {
        // Maps the flag to a context, true to BEFORE and false to AFTER, then uses the same
        // lookup.
        return getDeviceSoftwareInfo(sequenceNumber, swType,
                beforeUpdate ? DeviceUpdateContext.BEFORE : DeviceUpdateContext.AFTER, create);
    }

    /**
     * Returns the live list, so entries added through it bypass the duplicate check of
     * getDeviceSoftwareInfo.
     */
    public List<DeviceSoftwareInfo> getAllSwInfoList() {
        return aAllSwInfoList;
    }

    public void addDiagnosticTestResults(List<DiagnosticTestCaseResult> results) {
        // Appends all given results, in order, after any already held; ArrayList.addAll throws
        // NullPointerException for a null list.
        aDiagnosticTestResults.addAll(results);
    }

    public List<DiagnosticTestCaseResult> getDiagnosticTestResults() {
        return aDiagnosticTestResults;
    }

    /**
     * Appends text to the other information of the execution.
     */
    public void addOtherInformation(String otherInformation) {
        // Text is appended with no separator: null then "ab" gives "ab", and then "cd" gives
        // "abcd"; a null argument after existing text appends the characters null.
        aOtherInformation = aOtherInformation == null ? otherInformation : aOtherInformation + otherInformation;
    }

    public String getOtherInformation() {
        return aOtherInformation;
    }

    public void setCreatedOnClientDate(long millis, int timeZoneOffset) {
        aCreationDate = millis;
        aCreatedOnClientTimeZoneOffset = timeZoneOffset;
    }

    public long getCreationDate() {
        return aCreationDate;
    }

    public long getCreatedOnClientTimeZoneOffset() {
        return aCreatedOnClientTimeZoneOffset;
    }

    public String getCommunicatorType() {
        return aCommunicatorType;
    }

    public void setCommunicatorType(String communicatorType) {
        aCommunicatorType = communicatorType;
    }

    public String getIMEI() {
        return aIMEI;
    }

    public void setIMEI(String imei) {
        aIMEI = imei;
    }

    public String getMEID() {
        return aMEID;
    }

    public void setMEID(String meid) {
        aMEID = meid;
    }

    public int getResult() {
        return aResult;
    }

    public void setResult(int result) {
        aResult = result;
    }

    public int getState() {
        return aState;
    }

    /**
     * Returns the same value as getState.
     */
    public int getStateNbr() {
        return aState;
    }

    public void setStatemachineState(int state) {
        aState = state;
    }

    public String getModel() {
        return aModel;
    }

    public void setModel(String model) {
        aModel = model;
    }

    public long getScriptId() {
        return aScriptId;
    }

    public void setScriptId(long scriptId) {
        aScriptId = scriptId;
    }

    public long getDomainId() {
        return aDomainId;
    }

    public void setDomainId(long domainId) {
        aDomainId = domainId;
    }

    public long getScriptVersion() {
        return aScriptVersion;
    }

    public void setScriptVersion(long scriptVersion) {
        aScriptVersion = scriptVersion;
    }

    public long getScriptErrorRowNumber() {
        return aScriptErrorRowNumber;
    }

    /**
     * Setter for aScriptErrorRowNumber, despite its different name.
     */
    public void setErrorOnRow(long errorOnRow) {
        aScriptErrorRowNumber = errorOnRow;
    }

    public String getDongleId() {
        return aDongleId;
    }

    public void setDongleId(String dongleId) {
        aDongleId = dongleId;
    }

    public String getCid() {
        return aCid;
    }

    public void setCid(String cid) {
        aCid = cid;
    }

    public String getOtpCid() {
        return aOtpCid;
    }

    public void setOtpCid(String otpCid) {
        aOtpCid = otpCid;
    }

    public String getExitState() {
        return aExitState;
    }

    /**
     * Setter for aExitState; both constructors leave it null.
     */
    public void setCurrentExitState(String exitState) {
        aExitState = exitState;
    }

    public String getAccessorySerialNumber() {
        return aAccessorySerialNumber;
    }

    public void setAccessorySerialNumber(String accessorySerialNumber) {
        aAccessorySerialNumber = accessorySerialNumber;
    }

    public String getDRMKeysAsString() {
        return aDRMKeys;
    }

    public void setDRMKeys(String drmKeys) {
        aDRMKeys = drmKeys;
    }

    public Long getProductId() {
        return aProductId;
    }

    public void setProductId(Long productId) {
        aProductId = productId;
    }

    public String getSalesItemId() {
        return aSalesItemId;
    }

    public void setSalesItemId(String salesItemId) {
        aSalesItemId = salesItemId;
    }

    public int getLocalDbId() {
        return aLocalDbId;
    }
}
