/*
 * Serves file data and server requests to one remote peer for which this service client acts as
 * the server. Metadata, checksums and whole-file content are looked up from the data file cache or
 * database. Streamed reads take another path. One of the two init methods opens an Adler32-checked
 * stream, either from the local cache or from a URL that the server returns. It stores the stream
 * in a static map under the caller's read handle, starts a StreamCopyThread and returns that
 * thread's port. stopFileRead closes and removes the entry. The progress and time-left methods
 * read the same map, which all instances share along with the connected-client counter.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.common.communication.common.ClientRequest;
import com.sonyericsson.cs.ma3.common.communication.common.ServerResponse;
import com.sonyericsson.cs.ma3.common.communication.userregistration.GetStaticDataRequest;
import com.sonyericsson.cs.ma3.common.communication.userregistration.RegistrationRequest;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerClient;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.ServerRequestSender;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.request.FileContentCommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;

/**
 * Each instance of this class stands for one remote host to which this instance of the service client acts
 * as a server.
 */
public class RemoteComputerImplementation {
    private static Logger2 logger = Log.getDefaultLogger();
    /**
     * Holds the copy thread started by the latest initFileRead or initFileReadFromServer call on
     * this instance; stopFileRead closes this thread whatever handle it is given.
     */
    private StreamCopyThread streamCopyThread;
    /**
     * Static, so shared by all instances; each successful init call increments it and each
     * stopFileRead call decrements it.
     */
    private static int numberOfClientsConnected;
    /**
     * Raw map from read handle String to FileTransferData, static so every instance sees every
     * transfer; putting an existing handle replaces its earlier entry.
     */
    private static HashMap fileStreamMap = new HashMap();

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#getDataFile(com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P)
     */
    public DataFile getDataFile(final DataFileSynchP2P dataFileSynchP2P) throws P2PException {
        try {
            // The lookup may throw SQLException, which is logged and wrapped in P2PException
            // below.
            DataFile dataFile = DataFileUtils.findDataFile(dataFileSynchP2P);

            return dataFile;
        } catch (SQLException sqlEx) {
            logger.logError(IdConstants.P2P_GET_DATA_FILE_ERROR,
                    strings[0] + dataFileSynchP2P.aFileVersionId + strings[2],
                    sqlEx);
            throw new P2PException(strings[1], sqlEx);
        }
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#getFileContent(com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P)
     */
    public byte[] getFileContent(final DataFileSynchP2P dataFileSynchP2P) throws P2PException {
        // Any exception in the copy-and-read sequence, I/O or otherwise, ends up in the single
        // catch below.
        try {
            /*
             * The entire file is read into a byte array in memory, which might be a problem
             * for large files.
             */
            final CheckedInputStream checkedInputStream =
                    DataFileCache.getInstance().openChecked(DataFileCache.buildKey(dataFileSynchP2P.aFileVersionId,
                            dataFileSynchP2P.aFileLastUpdated, dataFileSynchP2P.aFileVersionLastUpdated,
                            dataFileSynchP2P.aFileContentInfoId, dataFileSynchP2P.aFileContentLength,
                            dataFileSynchP2P.aFileSecurityTag), null);

            // Copying into a temporary file first makes the content length known, so the byte
            // array below can be sized to it; the prefix is the same cache key used to open the
            // stream.
            File inTransitFile =
                    File.createTempFile(DataFileCache.buildKey(dataFileSynchP2P.aFileVersionId,
                            dataFileSynchP2P.aFileLastUpdated, dataFileSynchP2P.aFileVersionLastUpdated,
                            dataFileSynchP2P.aFileContentInfoId, dataFileSynchP2P.aFileContentLength,
                            dataFileSynchP2P.aFileSecurityTag), strings[15]);

            FileOutputStream inTransitFileOutputStream = new FileOutputStream(inTransitFile);

            // Copies the checked cache stream into the temporary file in 1024-byte chunks.
            ByteUtils.copyStream(checkedInputStream, inTransitFileOutputStream, 1024);

            logger.logDebug(strings[16] + inTransitFile.length() + strings[13]
                    + dataFileSynchP2P.aFileVersionId + strings[2]);

            FileInputStream inTransitFileInputStream = new FileInputStream(inTransitFile);

            byte[] fileContent = new byte[(int) inTransitFile.length()];
            inTransitFileInputStream.read(fileContent);
            inTransitFileInputStream.close();

            // The temporary file is only needed to size and fill the array, so it is deleted once
            // read.
            inTransitFile.delete();

            return fileContent;
        } catch (Exception e) {
            logger.logError(IdConstants.P2P_GET_FILE_CONTENT_ERROR, strings[14] + dataFileSynchP2P.aFileVersionId
                    + strings[2], e);
            throw new P2PException(strings[12], e);
        }
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#initFileRead(com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P,
     *      java.lang.String)
     */
    public int initFileRead(final DataFileSynchP2P dataFileSynchP2P, final String uniqueReadHandle)
            throws P2PException {
        try {
            // Opens the cached content with the same six-part key layout as getFileContent.
            CheckedInputStream checkedInputStream =
                    DataFileCache.getInstance().openChecked(DataFileCache.buildKey(dataFileSynchP2P.aFileVersionId,
                            dataFileSynchP2P.aFileLastUpdated, dataFileSynchP2P.aFileVersionLastUpdated,
                            dataFileSynchP2P.aFileContentInfoId, dataFileSynchP2P.aFileContentLength,
                            dataFileSynchP2P.aFileSecurityTag), null);

            // The entry must be in the map before the thread starts, because available,
            // stopFileRead and the progress methods all find the stream through this handle.
            fileStreamMap.put(uniqueReadHandle, new FileTransferData(uniqueReadHandle, checkedInputStream));
            streamCopyThread = new StreamCopyThread(uniqueReadHandle, ((FileTransferData) fileStreamMap
                    .get(uniqueReadHandle)).getInputStream());
            streamCopyThread.start();

            numberOfClientsConnected++;

            // Registers this instance with the RemoteServer singleton; stopFileRead deregisters
            // it.
            RemoteServer myRemoteServer = RemoteServer.getInstance();
            myRemoteServer.registerClient(this);

            logger.logDebug(strings[3] + numberOfClientsConnected + strings[5]);
            // The caller connects to this port to receive the bytes the copy thread pumps from the
            // stream.
            return streamCopyThread.getPort();
        } catch (Exception e) {
            logger.logError(IdConstants.P2P_INIT_FILE_READ_ERROR, strings[4]
                    + dataFileSynchP2P.aFileVersionId + strings[2], e);
            throw new P2PException(strings[6], e);
        }
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#initFileReadFromServer(com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile,
     *      java.lang.String, long)
     */
    public int initFileReadFromServer(final DataFile dataFile, final String uniqueReadHandle, final long contentInfo)
            throws P2PException {
        try {
            // Builds a content request from the file's version id and timestamps plus the caller's
            // contentInfo, with the last two arguments fixed at 0.
            FileContentCommand fileContentCommand = new FileContentCommand(dataFile.aFileVersionId,
                    dataFile.aFileLastUpdate,
                    dataFile.aFileVersionLastUpdate,
                    contentInfo,
                    0, 0);

            // Sent synchronously; handleResponse has to run before getUrl because the download URL
            // comes from the server response.
            ServerResponse serverResponse = ServerRequestSender.sendRequest(fileContentCommand, null);
            fileContentCommand.handleResponse(serverResponse);
            String url = fileContentCommand.getUrl();

            URL downloadLinkURL = new URL(url);
            InputStream downloadInputStream = downloadLinkURL.openStream();

            // Wrapping in Adler32 makes this stream a CheckedInputStream, like the one from the
            // cache path, so both paths store the same kind of stream in the map.
            CheckedInputStream checkedInputStream = new CheckedInputStream(downloadInputStream, new Adler32());

            fileStreamMap.put(uniqueReadHandle, new FileTransferData(uniqueReadHandle, checkedInputStream));
            streamCopyThread = new StreamCopyThread(uniqueReadHandle, ((FileTransferData) fileStreamMap
                    .get(uniqueReadHandle)).getInputStream());
            streamCopyThread.start();

            numberOfClientsConnected++;

            RemoteServer myRemoteServer = RemoteServer.getInstance();
            myRemoteServer.registerClient(this);

            logger.logDebug(strings[3] + numberOfClientsConnected + strings[5]);
            return streamCopyThread.getPort();
        } catch (Exception e) {
            logger.logError(IdConstants.P2P_INIT_FILE_READ_FROM_SERVER_ERROR, strings[4]
                    + dataFile.aFileId + strings[2], e);
            throw new P2PException(strings[6], e);
        }
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#available(java.lang.String)
     */
    public long available(final String uniqueReadHandle) throws P2PException {
        try {
            // An unknown handle makes the map return null; the resulting NullPointerException is
            // not an IOException and so is not caught here.
            return ((FileTransferData) fileStreamMap.get(uniqueReadHandle)).getInputStream().available();
        } catch (IOException e) {
            logger.logError(IdConstants.P2P_AVAILABLE_ERROR, strings[21], e);
            throw new P2PException(strings[20]);
        }
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#stopFileRead(java.lang.String)
     */
    public void stopFileRead(final String uniqueFileReadHandle) {
        try {
            // Closing only happens when the handle has an entry; the cleanup after the try runs
            // either way.
            if (fileStreamMap.get(uniqueFileReadHandle) != null) {
                InputStream fileInputStream = ((FileTransferData) fileStreamMap.get(uniqueFileReadHandle)).getInputStream();
                if (fileInputStream != null) {
                    fileInputStream = ((FileTransferData) fileStreamMap.get(uniqueFileReadHandle)).getInputStream();
                    ByteUtils.closeQuietly(fileInputStream);
                }
            }
            if (streamCopyThread != null) {
                // Closes this instance's most recently started copy thread.
                streamCopyThread.close();
            }
        } catch (Exception e) {
            // Close failures are logged at debug level and not rethrown, so the map removal and
            // deregistration below always run.
            logger.logDebug(IdConstants.P2P_STOP_FILE_READ_ERROR, strings[17] + uniqueFileReadHandle
                    + strings[2], e);
        }
        // Removing the entry makes getProgress(handle) report 100.0 for this handle from now on.
        fileStreamMap.remove(uniqueFileReadHandle);
        numberOfClientsConnected--;
        RemoteServer myRemoteServer = RemoteServer.getInstance();
        myRemoteServer.removeClient(this);
        logger.logDebug(strings[18] + numberOfClientsConnected + strings[19]);
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#getChecksum(com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P)
     */
    public long getChecksum(final DataFileSynchP2P dataFileSynchP2P) throws P2PException {
        long checkSum = 0;
        try {
            DataFile dataFile = DataFileUtils.findDataFile(dataFileSynchP2P);
            // The checksum is computed from the DataFile record found for the peer's identifiers.
            checkSum = DataFileUtils.computeChecksum(dataFile);
        } catch (SQLException e) {
            logger.logError(IdConstants.P2P_GET_CHECKSUM_ERROR, strings[23] + dataFileSynchP2P.aFileVersionId
                    + strings[22], e);
            // The message is the SQL exception's text, and initCause attaches the exception itself
            // as the cause.
            P2PException e2 = new P2PException(e.toString());
            e2.initCause(e);
            throw e2;
        }

        return checkSum;
    }

    /*
     * @see com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.RemoteComputerInterface#sendClientRequests(com.sonyericsson.cs.ma3.common.communication.common.ClientRequest[])
     */
    public ServerResponse[] sendClientRequests(final ClientRequest[] clientRequests) throws P2PException {
        ServerResponse[] serverResponseReturn = null;

        try {
            // A null array fails here with NullPointerException, which neither catch handles.
            logger.logDebug(strings[10] + clientRequests.length
                    + strings[7]);

            // Static data and registration requests are sent to a different server than all other requests.
            if ((clientRequests[0] != null) && ((clientRequests[0] instanceof GetStaticDataRequest))
                    || ((clientRequests[0] instanceof RegistrationRequest))) {
                serverResponseReturn =
                        ServerRequestSender.sendRequests(clientRequests, ServerClient.serverUrl, null);
            } else {
                // The first element alone picks the target URL for the whole batch.
                serverResponseReturn =
                        ServerRequestSender.sendRequests(clientRequests, ServerRequestSender.serverUrl, null);
            }
        } catch (ClientException3 e) {
            // Both exception types are rethrown as P2PException with the same message fragment and
            // the original as cause.
            logger.logError(IdConstants.P2P_CLIENT_REQUEST_ERROR, strings[8], e);
            throw new P2PException(strings[11], e);
        } catch (CommunicationException3 e) {
            logger.logError(IdConstants.P2P_COMMUNICATION_ERROR, strings[9], e);
            throw new P2PException(strings[11], e);
        }

        return serverResponseReturn;
    }

    /**
     * @return Returns the number of clients connected
     */
    public static int getNumberOfConnectedClients() {
        // Counts transfers across all instances because the counter is static.
        return numberOfClientsConnected;
    }

    /**
     * @return the estimated time left of the given transfer, in seconds
     */
    public long getTimeLeft(final String uniqueReadHandle) {
        // An unknown handle gives null here, so the calls below throw NullPointerException.
        FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(uniqueReadHandle);
        // Progress is clamped to at least 1 so the division below never divides by zero.
        long progress = fileTransferData.getProgress() > 0L ? fileTransferData.getProgress() : 1L;
        // Integer division truncates, so under one second elapsed gives 0 and an estimate of 0.
        long elapsedSeconds = (System.currentTimeMillis() - fileTransferData.getStartTime()) / 1000L;
        // Remaining bytes are scaled by the seconds spent per byte so far; for example, a size of
        // 1000, progress of 250 and 10 s elapsed give 750 / 250 * 10 = 30 s.
        return (long) ((double) (fileTransferData.getFileSize() - progress) / progress * elapsedSeconds);
    }

    public long getBytesLeft(final String uniqueReadHandle) {
        FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(uniqueReadHandle);
        // Remaining bytes for one transfer; an unknown handle throws NullPointerException.
        return fileTransferData.getFileSize() - fileTransferData.getProgress();
    }

    public long getTotalFileSize(final String uniqueReadHandle) {
        return ((FileTransferData) fileStreamMap.get(uniqueReadHandle)).getFileSize();
    }

    /**
     * @return the transferred fraction of the given transfer, or 100.0 if there is no such transfer
     */
    public double getProgress(final String uniqueReadHandle) {
        FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(uniqueReadHandle);
        if (fileTransferData == null) {
            return 100.0;
        }
        // Returns a fraction rather than a percentage; for example, 250 of 1000 gives 0.25, and a
        // file size of zero yields NaN or Infinity under double division.
        return (double) fileTransferData.getProgress() / fileTransferData.getFileSize();
    }

    /**
     * @return the estimated time left, in seconds, of the transfer with the most bytes left
     */
    public long getDownloadTimeLeft() {
        long maxBytesLeft = 0L;
        // Finds the transfer with the most bytes left; ties keep the first one iterated, and if
        // none has bytes left, slowestHandle keeps its initial value.
        Iterator iterator = fileStreamMap.keySet().iterator();
        String slowestHandle = "";
        while (iterator.hasNext()) {
            FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(iterator.next());
            // The id inside FileTransferData is the handle it was stored under by the init
            // methods, so it can be used as a map key below.
            String id = fileTransferData.getId();
            if (fileTransferData.getFileSize() - fileTransferData.getProgress() > maxBytesLeft) {
                maxBytesLeft = fileTransferData.getFileSize() - fileTransferData.getProgress();
                slowestHandle = id;
            }
        }
        double progress = getProgress(slowestHandle);
        FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(slowestHandle);
        // When no entry matches the chosen handle, the estimate is 0.
        if (fileTransferData != null) {
            int elapsedMillis = (int) (System.currentTimeMillis() - fileTransferData.getStartTime());
            if (progress == 0.0) {
                // Zero progress is replaced by the fraction one byte represents, which keeps the
                // division finite.
                progress = 1.0 / fileTransferData.getFileSize();
            }
            // The remaining fraction is scaled by time per fraction done; for example, progress
            // 0.25 after 20000 ms gives 0.75 / 0.25 * 20000 / 1000 = 60 s.
            return (long) ((1.0 - progress) / progress * elapsedMillis / 1000.0);
        }
        return 0L;
    }

    /**
     * @return the progress, in percent, of the transfer with the most bytes left
     */
    public long getProgress() {
        // Uses the same largest-bytes-left selection as getDownloadTimeLeft.
        long maxBytesLeft = 0L;
        Iterator iterator = fileStreamMap.keySet().iterator();
        String slowestHandle = "";
        while (iterator.hasNext()) {
            FileTransferData fileTransferData = (FileTransferData) fileStreamMap.get(iterator.next());
            String id = fileTransferData.getId();
            if (fileTransferData.getFileSize() - fileTransferData.getProgress() > maxBytesLeft) {
                maxBytesLeft = fileTransferData.getFileSize() - fileTransferData.getProgress();
                slowestHandle = id;
            }
        }
        // The fraction is scaled to percent and truncated; for example, 0.257 gives 25.
        return (long) (getProgress(slowestHandle) * 100.0);
    }

    /**
     * XORs each character with one of five fixed keys, chosen by its position modulo 5, so
     * applying it twice returns the input.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 118;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(chars).intern();
    }

    // Encoded message texts
    private static final String[] strings = new String[]{
            decode(""), //0
            decode(""), //1
            decode(""), //2
            decode(""), //3
            decode(""), //4
            decode(""), //5
            decode(""), //6
            decode(""), //7
            decode(""), //8
            decode(""), //9
            decode(""), //10
            decode(""), //11
            decode(""), //12
            decode(""), //13
            decode(""), //14
            decode(""), //15
            decode(""), //16
            decode(""), //17
            decode(""), //18
            decode(""), //19
            decode(""), //20
            decode(""), //21
            decode(""), //22
            decode(""), //23
    };
}
