/*
 * Declares what a service does to a device over the S1 protocol, which services get through
 * ProtocolFactory.getProtocol. It covers backing up and restoring the data area through files,
 * reading and writing data-area units, and sending files, zip files or single zip entries from the
 * client's file cache. It also covers memory and partition reads, loader setup, shutdown and SIM
 * lock queries. All but two methods declare ServiceException.
 */
package com.sonyericsson.cs.ma.tess.api.protocols.s1;

import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.ServiceRuntimeException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.memory.Partition;
import com.sonyericsson.cs.ma.tess.api.protocols.DataArea;
import com.sonyericsson.cs.ma.tess.api.protocols.Protocol;
import com.sonyericsson.cs.ma.tess.api.protocols.VersionResponse;
import com.sonyericsson.cs.ma3.common.security.SECSUnitData;

import java.io.InputStream;

/**
 * The S1 flash protocol.
 */
public interface S1Protocol extends Protocol {

    /**
     * How the device is shut down.
     */
    enum ShutdownMode {
    }

    void backupDataArea(String fileName) throws ServiceException;

    void restoreDataArea(String fileName) throws ServiceException;

    Partition[] getPartitionList(int type) throws ServiceException;

    byte[] readMemoryImage(long address, long blockLength, int blockSize, long covAddress) throws ServiceException;

    byte[] bindToHardware(byte[] payload) throws ServiceException;

    void sendTAFileFromStream(InputStream inputStream) throws ServiceException;

    void sendFile(TessFile file) throws ServiceException;

    void sendZipFile(TessFile file, String[] filesToExclude) throws ServiceException;

    void sendFileInZipFile(TessFile file, String filename) throws ServiceException;

    /**
     * Declares the unchecked ServiceRuntimeException instead, so the compiler doesn't make callers
     * catch a signing failure.
     */
    SECSUnitData[] getS1SIMLockSignature(SECSUnitData[] rigDataUnits, String rigName) throws ServiceRuntimeException;

    byte[] readDataArea(long unitId) throws ServiceException;

    void writeToDataArea(long unitId, byte[] unitData) throws ServiceException;

    /**
     * The area comes as a DataArea, whose toInt gives the device's number for it: 1 for TA, 2 for
     * MISC_TA.
     */
    void openDataArea(DataArea area) throws ServiceException;

    void closeDataArea() throws ServiceException;

    void setLoaderConfiguration(byte[] payload, byte[] digest) throws ServiceException;

    void shutdownDevice(ShutdownMode shutdownMode) throws ServiceException;

    boolean readSIMLockStatus() throws ServiceException;

    /**
     * Declares no exception, unlike the device calls above.
     */
    VersionResponse getVersionResponse();
}
