package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.CacheException;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Downloads the binary of a data file from a remote computer, stores it and verifies its
 * checksum against the remote one.
 */
public class P2PDownloadThread extends Thread {


    private static Logger2 aLogger = Log.getDefaultLogger();

    /**
     * The interface used to communicate with the remote device.
     */
    private RemoteComputerInterface aComputerInterface;

    /**
     * The DataFile to get binary data.
     */
    private DataFile aDataFile;

    /**
     * ProgressListener to monitor the binary transfer progression.
     */
    private ProgressListener aProgressUI;

    /**
     * Id passed to the remote computer for this transfer.
     */
    private String aId;

    /**
     * The DataFileSynch whose binary is downloaded.
     */
    public DataFileSynchP2P aDataFileSynch;

    /**
     * Set to true when the downloaded binary matches the remote checksum.
     */
    public boolean aExitOk = false;

    /**
     * Obfuscated log texts, decoded at class load.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Constructor.
     * Use {@link #start()} method to have it executed in asynch mode or directly {@link #run()}
     * method to be executed in sync mode.
     */
    public P2PDownloadThread(DataFileSynchP2P aDataFileSynch, RemoteComputerInterface aCompInterface, DataFile dataFile,
            ProgressListener aProgressListener, String id) {
        this.aDataFileSynch = aDataFileSynch;
        aComputerInterface = aCompInterface;
        aDataFile = dataFile;
        aProgressUI = aProgressListener;
        aId = id;
    }

    /**
     * Reverses the XOR encoding of a log text.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 54;
                    break;
                case 1:
                    key = 42;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 122;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * Main function, extract data, set cache and then verify the checksum.
     */
    @Override
    public void run() {
        RemoteInputStream is = null;

        try {
            int downloadStatus = DataFileUtils.findFileId(aDataFileSynch);
            if (downloadStatus != -1) {
                // Nothing to download.
                return;
            }

            aLogger.logDebug(STRINGS[0]);
            int byteCount = aComputerInterface.initFileRead(aDataFileSynch, aId);

            is = new RemoteInputStream(aComputerInterface, aId, byteCount);

            if (aProgressUI != null) {
                // Preset ProgressListener.
                aProgressUI.setTotalSize(is.available());
            }

            // Now retrieve the binary data and store it.
            DataFileUtils.storeFile(aDataFile, is, null, 0L, 0L);

            DataFileCache.getInstance().verifyFile(
                    DataFileCache.buildKey(aDataFile.aFileVersionId, aDataFile.aFileLastUpdate,
                            aDataFile.aFileVersionLastUpdate, aDataFile.aFileContentInfoId,
                            aDataFile.aFileContentLength, aDataFile.aFileSecurityTag), aProgressUI);

            // Verify the local binary file against the remote checksum.
            long clientChecksum = DataFileUtils.calculateChecksum(DataFileUtils.findFileId(aDataFileSynch));
            long serverChecksum = aComputerInterface.getChecksum(aDataFileSynch);

            if (clientChecksum != serverChecksum) {
                // Corrupt data, remove the local binary file.
                DataFileUtils.removeBinaryFile(aDataFileSynch);
                aLogger.logVerbose(IdConstants.P2P_CHECKSUM_MISMATCH, STRINGS[1]);
            } else {
                aLogger.logDebug(STRINGS[3]);
                aExitOk = true;
            }
        } catch (IOException e) {
            aLogger.logDebug(IdConstants.P2P_DOWNLOAD_IO_ERROR, STRINGS[5] + e.getMessage() + STRINGS[4], e);
            try {
                DataFileUtils.removeBinaryFile(aDataFileSynch);
            } catch (Exception ee) {
                aLogger.logDebug(IdConstants.P2P_CLEANUP_IO_ERROR, STRINGS[2], ee);
            }
        } catch (SQLException e) {
            aLogger.logDebug(IdConstants.P2P_DOWNLOAD_SQL_ERROR, STRINGS[5] + e.getMessage() + STRINGS[4], e);
            try {
                DataFileUtils.removeBinaryFile(aDataFileSynch);
            } catch (Exception ee) {
                aLogger.logDebug(IdConstants.P2P_CLEANUP_SQL_ERROR, STRINGS[2], ee);
            }
        } catch (CacheException e) {
            aLogger.logDebug(IdConstants.P2P_DOWNLOAD_CACHE_ERROR, STRINGS[5] + e.getMessage() + STRINGS[4], e);
            try {
                DataFileUtils.removeBinaryFile(aDataFileSynch);
            } catch (Exception ee) {
                aLogger.logDebug(IdConstants.P2P_CLEANUP_CACHE_ERROR, STRINGS[2], ee);
            }
        } finally {
            if (is != null) {
                is.close();
            }

            // Close the remote connection.
            try {
                aComputerInterface.closeConnection();
            } catch (P2PException ignore) {
                // Failures when closing the connection are ignored.
            }
        }
    }
}
