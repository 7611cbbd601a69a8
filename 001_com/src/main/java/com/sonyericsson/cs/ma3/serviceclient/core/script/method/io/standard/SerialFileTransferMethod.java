package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard;

import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRow;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptRowWithFile;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.config.events.ScriptEvents;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.FileSource;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.Rc4Cipher;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.ScriptFileFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.script.io.StreamCipher;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptFrame;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.ScriptMethodBase;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.CryptoLinkIo;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.verification.GdfsTransfer;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.zip.CheckedInputStream;

/**
* Script method that sends files to the device over the active connection.
*/
public class SerialFileTransferMethod extends ScriptMethodBase {

    /** Logger for this class. */
    private static Log4jLogger log = Log4jLogger.getCallerLogger();

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    /** Service code of the baud rate packet. */
    public static final byte START_BYTE = (byte)0xAC;

    public static final int READ_TIMEOUT_MS = 60000;

    private StreamCipher securityHandler;

    private Hashtable<String, StreamCipher> securityHandlers = new Hashtable<String, StreamCipher>();

    /**
     * Control-flow flag, zero in normal operation.
     */
    public static int branchFlag;

    private static final String[] decodedStrings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };

    // each character is XORed with a key that cycles over five values
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 19;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Main execute method for the SerialFileTransferMethod class.
     * @param u The method's execution context.
     * @param s The script row that is currently being executed.
     * @param io The active connection to the device,
     * @return true if the transfer succeeded
     */
    @Override
    public boolean doExecute(ScriptContext u, DataScriptRow s, DeviceConnection2 io) {
        boolean bExecuteOK = true;

        ScriptEvents.methodStarted(log, this, rowEntry, u);

        int branch = branchFlag;

        // look up the file source for this row
        FileSource pFileSource = ScriptFileFactory.getInstance().findFile(s,
                                                         u,
                                                         rowEntry,
                                                         true);

        // pFileSource still null?
        if (0 == branch && pFileSource == null) {
            pFileSource = ScriptFileFactory.getInstance().findFile(u.getParentScope(),
                                                     s,
                                                     u,
                                                     rowEntry,
                                                     true);
        }

        // If still null, then we have nothing to send
        if (0 == branch && pFileSource == null) {
            ScriptEvents.methodFailed(log, IdConstants.FILE_SOURCE_NOT_FOUND, this, SerialFileTransferMethod.decodedStrings[32], u);
            return false;
        }


        boolean bSendStart = false;
        // check file properties
        int i = 0;
        String sTransferType = null;
        boolean bSendAck = false;
        String sBaudRate = null;
        String sKey = null;
        String sFileType = null;
        String sPlainSendLen = null;
        DataFileProperty[] pFileProperties = pFileSource.getProperties();

        while (i < pFileProperties.length) {
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[40])) {
                sTransferType = pFileProperties[i].aFilePropertyValue;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[33])) {
                bSendStart = true;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[30])) {
                bSendAck = true;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[29])) {
                sBaudRate = pFileProperties[i].aFilePropertyValue;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[38])) {
                sKey = pFileProperties[i].aFilePropertyValue;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[43])) {
                sFileType = pFileProperties[i].aFilePropertyValue;
            }
            if (0 == branch && pFileProperties[i] != null &&
                pFileProperties[i].aFilePropertyCategoryName.equals(SerialFileTransferMethod.decodedStrings[27])) {
                sPlainSendLen = pFileProperties[i].aFilePropertyValue;
            }
            i++;
        }

        boolean baudrateChange = false;

        // Change physical connection baudrate on solicited request
        if (0 == branch && bSendStart) {
            baudrateChange = startSession(io, u);
        }

        // let connection wake up
        if (0 == branch && bSendStart) {
            if (!baudrateChange) {
                // log baudrate error
                ScriptEvents.methodFailed(log, IdConstants.BAUDRATE_CHANGE_FAILED, this, SerialFileTransferMethod.decodedStrings[22], u);
                return false;
            } else {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    log.error(IdConstants.BAUDRATE_WAIT_INTERRUPTED, SerialFileTransferMethod.decodedStrings[23] + ie.getMessage(), ie, u);
                }
            }
        }

        /*
         * File is sent in chunks when no file type is given
         */
        if (0 == branch && pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[44])) {
            if (0 == branch && sFileType == null) {
                try {
                    DataScriptRowWithFile pScpr = (DataScriptRowWithFile)s;
                    DataFileSynch pFileSynch = pScpr.aDataFileSynch;
                    long iLength = DataFileUtils.fileLength(pFileSynch, true);
                    DataFileSynch fsc = pScpr.aDataFileSynch;
                    CheckedInputStream _is = DataFileCache.getInstance().openStream(fsc, null);

                    // setup ciphertype
                    this.securityHandlers.put(SerialFileTransferMethod.decodedStrings[21], new Rc4Cipher());
                    securityHandler = this.securityHandlers.get(fsc.aFileSecurityTag);

                    bExecuteOK = transferChunked(u, io, bSendAck, sTransferType, _is, sBaudRate, (int)iLength, u);

                    if (!bExecuteOK) {
                        ScriptEvents.methodFailed(log, IdConstants.CHUNKED_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                    } else {
                        ScriptEvents.methodSucceeded(log, this, u);
                    }
                    return bExecuteOK;

                } catch (Exception e) {
                    log.error(IdConstants.CHUNKED_TRANSFER_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
                    ScriptEvents.methodFailed(log, IdConstants.CHUNKED_TRANSFER_ABORTED, this, SerialFileTransferMethod.decodedStrings[34], u);
                    return false;
                }
            }
        }

        /*
         * File type given: plain send or transfer by protocol
         */
        if (0 == branch && pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[44]) && sFileType != null) {
            try {
                DataScriptRowWithFile pScpr = (DataScriptRowWithFile)s;
                DataFileSynch pFileSynch = pScpr.aDataFileSynch;
                long iLength = DataFileUtils.fileLength(pFileSynch, true);
                DataFileSynch fsc = pScpr.aDataFileSynch;
                CheckedInputStream _is = DataFileCache.getInstance().openStream(fsc, null);


                // setup ciphertype
                this.securityHandlers.put(SerialFileTransferMethod.decodedStrings[21], new Rc4Cipher());
                securityHandler = this.securityHandlers.get(fsc.aFileSecurityTag);


                if (SerialFileTransferMethod.decodedStrings[24].equals(sFileType)) {
                    bExecuteOK = transferPlain(u, io, _is, (int)iLength, u);
                } else {
                    bExecuteOK = transferByProtocol(u, io, sTransferType, sFileType, _is, (int)iLength, u);
                }

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.TYPED_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }
                return bExecuteOK;

            } catch (Exception e) {
                log.error(IdConstants.TYPED_TRANSFER_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
                ScriptEvents.methodFailed(log, IdConstants.TYPED_TRANSFER_ABORTED, this, SerialFileTransferMethod.decodedStrings[34], u);
                return false;
            }
        }

        /*
         * Plain send of the whole file
         */
        if (0 == branch && pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[35])) {
            try {
                DataScriptRowWithFile pScpr = (DataScriptRowWithFile)s;
                DataFileSynch pFileSynch = pScpr.aDataFileSynch;
                long iLength = DataFileUtils.fileLength(pFileSynch, true);
                DataFileSynch fsc = pScpr.aDataFileSynch;
                CheckedInputStream _is = DataFileCache.getInstance().openStream(fsc, null);

                // setup ciphertype
                this.securityHandlers.put(SerialFileTransferMethod.decodedStrings[21], new Rc4Cipher());
                securityHandler = this.securityHandlers.get(fsc.aFileSecurityTag);

                bExecuteOK = transferPlain(u, io, _is, (int)iLength, u);

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.PLAIN_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }
                return bExecuteOK;

            } catch (Exception e) {
                log.error(IdConstants.PLAIN_TRANSFER_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
            }
        }

        /*
         * Transfer using the key property
         */
        if (0 == branch && pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[28]) && sKey != null) {
            try {
                DataScriptRowWithFile pScpr = (DataScriptRowWithFile)s;
                DataFileSynch pFileSynch = pScpr.aDataFileSynch;
                long iLength = DataFileUtils.fileLength(pFileSynch, true);
                DataFileSynch fsc = pScpr.aDataFileSynch;
                CheckedInputStream _is = DataFileCache.getInstance().openStream(fsc, null);

                // setup ciphertype
                this.securityHandlers.put(SerialFileTransferMethod.decodedStrings[21], new Rc4Cipher());
                securityHandler = this.securityHandlers.get(fsc.aFileSecurityTag);

                bExecuteOK = transferWithKey(u, io, sKey, _is, (int)iLength, u);

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.KEY_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }
                return bExecuteOK;

            } catch (Exception e) {
                log.error(IdConstants.KEY_TRANSFER_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
                ScriptEvents.methodFailed(log, IdConstants.KEY_TRANSFER_ABORTED, this, SerialFileTransferMethod.decodedStrings[34], u);
                return false;
            }
        }

        /*
         * No key: send a size packet, or hand the file to the crypto link
         */
        if (0 == branch &&
            pFileSource.getType() != null &&
            pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[28]) &&
            sTransferType != null &&
            sKey == null) {
            byte[] abUTTSize = new byte[0];
            long fileSize = 0;
            fileSize = pFileSource.getSize();

            boolean sendAsBin = true;

            CryptoLinkIo pCryptoLink = u.getCryptoLink();

            if (0 == branch && pCryptoLink == null) {
                if (0 == branch && sendAsBin) {
                    abUTTSize = new byte[1 * Long.SIZE / Byte.SIZE];
                    if (0 == branch && sBaudRate != null) {
                        int typeFlag;
                        if (sBaudRate.equals(SerialFileTransferMethod.decodedStrings[36])) {
                            typeFlag = 8;
                        } else if (sBaudRate.equals(SerialFileTransferMethod.decodedStrings[41])) {
                            typeFlag = 4;
                        } else if (sBaudRate.equals(SerialFileTransferMethod.decodedStrings[26])) {
                            typeFlag = 2;
                        } else if (sBaudRate.equals(SerialFileTransferMethod.decodedStrings[31])) {
                            typeFlag = 1;
                        } else {
                            typeFlag = 0;
                        }
                        abUTTSize[0] = (byte)typeFlag;
                    } else {
                        abUTTSize[0] = (byte)(fileSize >> 24 & 0xFF);
                    }
                    abUTTSize[1] = (byte)(fileSize >> 16 & 0xFF);
                    abUTTSize[2] = (byte)(fileSize >> 8 & 0xFF);
                    abUTTSize[3] = (byte)(fileSize & 0xFF);
                    byte[] lenArray = this.hexToBytes(sTransferType);
                    System.arraycopy(lenArray,
                                     0,
                                     abUTTSize,
                                     4,
                                     lenArray.length);

                    try {
                        sendPacket(abUTTSize, true, io);
                        Thread.sleep(500);
                    } catch (Exception e) {
                        log.error(IdConstants.SIZE_PACKET_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
                    }
                }
            } else {
                pCryptoLink = u.getCryptoLink();
                bExecuteOK = pCryptoLink.sendStreamWithSize(pFileSource.getInputStream(), parseAddress(sTransferType).longValue(), (int)pFileSource.getSize());

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.CRYPTO_LINK_SEND_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }
                return bExecuteOK;
            }
        }

        /*
         * GDFS transfer
         */
        if (0 == branch && pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[39])) {
            GdfsTransfer gdfsTransfer = new GdfsTransfer(u, s, pFileSource);
            u.setMessage(FormattedMessage.infoOnly(SerialFileTransferMethod.decodedStrings[20]));
            bExecuteOK = gdfsTransfer.transfer(io);

            if (!bExecuteOK) {
                ScriptEvents.methodFailed(log, IdConstants.GDFS_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
            } else {
                ScriptEvents.methodSucceeded(log, this, u);
            }
            return bExecuteOK;
        }


        /*
         * Transfer with key and transfer type
         */
        if (0 == branch &&
            pFileSource.getType() != null && pFileSource.getType().equals(SerialFileTransferMethod.decodedStrings[42]) &&
            sTransferType != null) {

            try {
                DataScriptRowWithFile pScpr = (DataScriptRowWithFile)s;
                DataFileSynch pFileSynch = pScpr.aDataFileSynch;
                long iLength = DataFileUtils.fileLength(pFileSynch, true);
                DataFileSynch fsc = pScpr.aDataFileSynch;
                CheckedInputStream _is = DataFileCache.getInstance().openStream(fsc, null);

                // setup ciphertype
                this.securityHandlers.put(SerialFileTransferMethod.decodedStrings[21], new Rc4Cipher());
                securityHandler = this.securityHandlers.get(fsc.aFileSecurityTag);

                bExecuteOK = transferNamed(u, io, sKey, _is, (int)iLength, sTransferType, u);

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.NAMED_TRANSFER_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }
                return bExecuteOK;
            } catch (Exception e) {
                log.error(IdConstants.NAMED_TRANSFER_ERROR, SerialFileTransferMethod.decodedStrings[10], e, u);
                ScriptEvents.methodFailed(log, IdConstants.NAMED_TRANSFER_ABORTED, this, SerialFileTransferMethod.decodedStrings[34], u);
                return false;
            }
        }

        try {
            Thread.sleep(2000);
        } catch (java.lang.InterruptedException e) {
            log.error(IdConstants.TRANSFER_WAIT_INTERRUPTED, SerialFileTransferMethod.decodedStrings[23] + e.getMessage(), e, u);
        }

        // open filestream
        InputStream _is = pFileSource.getInputStream();
        try {
            CryptoLinkIo pCryptoLink = u.getCryptoLink();
            if (pCryptoLink != null) {
                // if cryptlink is set, clear the connection's input first
                if (0 == branch) {
                    io.isOpen();
                    pCryptoLink = u.getCryptoLink();
                }
                bExecuteOK = pCryptoLink.sendStream(_is, (int)pFileSource.getSize());

                if (!bExecuteOK) {
                    ScriptEvents.methodFailed(log, IdConstants.CRYPTO_LINK_STREAM_FAILED, this, SerialFileTransferMethod.decodedStrings[34], u);
                } else {
                    ScriptEvents.methodSucceeded(log, this, u);
                }

            } else {
                int size = 2048;

                if (0 == branch && sPlainSendLen != null) {
                    try {
                        size = Integer.parseInt(sPlainSendLen);
                    } catch (NumberFormatException nfe) {
                        log.error(IdConstants.PACKET_LENGTH_INVALID, SerialFileTransferMethod.decodedStrings[37], nfe, u);
                    }
                }

                sendStream(u, io, _is, pFileSource.getSize(), size);
                ScriptEvents.methodSucceeded(log, this, u);
                bExecuteOK = true;
            }
        } catch (IOException ioe) {
            ScriptEvents.methodError(log, IdConstants.STREAM_TRANSFER_ERROR, this, SerialFileTransferMethod.decodedStrings[25] + ioe.getMessage(), ioe, u);
            bExecuteOK = false;

        } finally {
            ByteUtils.closeQuietly(_is);
        }

        return bExecuteOK;
    }

    /**
     * Sends the file in chunks, using the packet size selected from the given candidates.
     * @param u - The method's execution context.
     * @param io - The active connection to the device,
     * @param sKey - Acknowledge flag passed to the transfer
     * @param sMessage - Start address of file as hexadecimal string
     * @param aInputStream - Stream with the file data
     * @param sNumber - Candidate packet sizes
     * @param iLength - Length of file
     * @param message - Message tags for logging
     * @return boolean true or false depending on success of this method
     * @throws Exception if the address cannot be parsed or the transfer fails
     */
    private boolean transferChunked(ScriptContext u,
                                    DeviceConnection2 io,
                                    boolean sKey,
                                    String sMessage,
                                    InputStream aInputStream,
                                    String sNumber,
                                    int iLength,
                                    TagProvider message) throws Exception {
        long lAddress = 0;

        try {
            lAddress = (parseAddress(sMessage)).longValue();
        } catch (Exception e) {
            throw new java.lang.Exception(SerialFileTransferMethod.decodedStrings[7]);
        }

        ChunkedTransfer chunkedTransfer = new ChunkedTransfer(this, aInputStream, lAddress, io, sKey, u, iLength, message);
        chunkedTransfer.setPacketSize(Integer.parseInt(selectCandidate(sNumber, io, message)));

        return chunkedTransfer.execute(message);
    }

    /**
     * Sends the file to the given start address, the transfer being chosen by the file type.
     * @param u - The method's execution context.
     * @param io - The active connection to the device,
     * @param sCompressionMethod - Start address of file as hexadecimal string
     * @param aInputStream - Stream with the file data
     * @param sStartAddress - File type that selects the transfer
     * @param iLength - Length of file
     * @param message - Message tags for logging
     * @return boolean true or false depending on success of this method
     * @throws Exception if the address cannot be parsed or the transfer fails
     */
    private boolean transferByProtocol(ScriptContext u,
                                       DeviceConnection2 io,
                                       String sCompressionMethod,
                                       String sStartAddress,
                                       InputStream aInputStream,
                                       int iLength,
                                       TagProvider message) throws Exception {
        long lAddress = 0;
        try {
            lAddress = parseAddress(sCompressionMethod).longValue();
        } catch (Exception e) {
            throw new java.lang.Exception(SerialFileTransferMethod.decodedStrings[7]);
        }
        if (sStartAddress.equalsIgnoreCase(SerialFileTransferMethod.decodedStrings[8])) {
            return new TimedGzipTransfer(this, aInputStream, lAddress, sStartAddress, io, u, (int)iLength, message).download(message);
        } else {
            return new StreamDownloader(this, aInputStream, lAddress, sStartAddress, io, u, (int)iLength, message).download(message);
        }
    }

    /**
    * Sends the file as plain data.
    * @param u - The method's execution context.
    * @param io - The active connection to the device,
    * @param aInputStream - Stream with the file data
    * @param iLength - Length of file
    * @param message - Message tags for logging
    * @return boolean true or false depending on success of this method
    */
    private boolean transferPlain(ScriptContext u, DeviceConnection2 io, InputStream aInputStream, int iLength, TagProvider message) {

        ScriptDataSender scriptDataSender = new ScriptDataSender(this, aInputStream, io, u, (int)iLength);
        return scriptDataSender.send(message);

    }

    /**
    * Sends the file to the given address with the given transfer type.
    * @param u - The method's execution context.
    * @param io - The active connection to the device,
    * @param sAddress - Start address of file,
    * @param aInputStream - Stream with the file data
    * @param iLength - Length of file
    * @param sTransferType - String representing file type
    * @param message - Message tags for logging
    * @return boolean true or false depending on success of this method
    * @throws Exception if the transfer fails
    */
    private boolean transferNamed(ScriptContext u,
                                  DeviceConnection2 io,
                                  String sAddress,
                                  InputStream aInputStream,
                                  int iLength,
                                  String sTransferType,
                                  TagProvider message) throws Exception {

        return transferByProtocol(u, io, sAddress, sTransferType, aInputStream, iLength, message);
    }

    /**
    * Sends the file using the key property.
    * @param u - The method's execution context.
    * @param io - The active connection to the device,
    * @param sNumber - Key property value
    * @param aInputStream - Stream with the file data
    * @param iLength - Length of file
    * @param message - Message tags for logging
    * @return boolean true or false depending on success of this method
    * @throws Exception if the transfer fails
    */
    private boolean transferWithKey(ScriptContext u,
                                    DeviceConnection2 io,
                                    String sNumber,
                                    InputStream aInputStream,
                                    int iLength,
                                    TagProvider message) throws Exception {

        ChunkedScriptDownloader e = new ChunkedScriptDownloader(this, aInputStream, sNumber, io, u, iLength, message);

        return e.download(message);
    }

    // This method waits for the service code from the connection in given time
    private boolean waitForSignal(DeviceConnection2 io, int iTimeout) {

        boolean bSuccess = false;
        long lStart = System.currentTimeMillis();
        byte[] abResponse = null;
        int buffsize = 1;
        int iServiceCode = 0x02;
        int branch = branchFlag;

        // waits for service code until timeout
        do {
            try {
                abResponse = io.readRange(buffsize, iTimeout);
            } catch (Exception e) {
                return false;
            }
            if ((System.currentTimeMillis() - lStart) < iTimeout) {
                if (abResponse != null && abResponse.length >= buffsize && abResponse[0] == iServiceCode) {
                    return true;
                }
                // continue read if time has not expired
                continue;
            }
            return abResponse[0] == iServiceCode;
        } while (0 == branch);

        return bSuccess;
    }

    // This method reads responses of write data packets from device
    private boolean drainResponses(DeviceConnection2 io, int iTimeout, TagProvider message) {

        boolean bResponseOK = true;
        int iServiceCode = 0x06; // service code on successful

        try {
            ScriptFrame p = null;
            do {
                p = this.readResponse(io, iTimeout, message);

                if (p.getType() != iServiceCode) {
                    String response = new String(p.getPayload());
                    log.warn(IdConstants.UNEXPECTED_RESPONSE, SerialFileTransferMethod.decodedStrings[53] +
                          Integer.toHexString(p.getType()) + SerialFileTransferMethod.decodedStrings[54] + response, message);
                }
            } while (p.getType() != iServiceCode);

        } catch (Exception e) {
            log.error(IdConstants.RESPONSE_READ_ERROR, SerialFileTransferMethod.decodedStrings[10], e, message);
            return false;
        }

        return bResponseOK;
    }

    // this method waits and reads service code, data length and data
    private ScriptFrame readResponse(DeviceConnection2 io, int iTimeout, TagProvider message) throws Exception {
        int branch = branchFlag;

        // waits for service code until timeout
        if (0 == branch && !waitForSignal(io, iTimeout)) {
            throw new Exception(SerialFileTransferMethod.decodedStrings[15]);
        }

        byte[] abResponse = io.readRange(4, iTimeout);
        // put the already consumed service code in front
        byte[] tmpBuf = new byte[5];
        tmpBuf[0] = 0x02;
        System.arraycopy(abResponse, 0, tmpBuf, 1, abResponse.length);
        abResponse = tmpBuf;

        // check if data is received
        if (abResponse.length == 0) {
            throw new Exception(SerialFileTransferMethod.decodedStrings[16]);
        } else if (abResponse.length < 5) {
            throw new java.lang.Exception(SerialFileTransferMethod.decodedStrings[19] + abResponse.length);
        } // check service code
        else if (abResponse[0] != 0x02) {
            throw new Exception(SerialFileTransferMethod.decodedStrings[17] + abResponse[0]);
        }

        // extract parameter length
        int iPrmLen = 0;
        iPrmLen += (abResponse[1] & 0xFF) + ((abResponse[2] << 8) & 0xFF00) + ((abResponse[3] << 16) & 0xFF0000) +
                ((abResponse[4] << 24) & 0xFF000000) - abResponse.length;
        int iBytesRead = 0;
        int iMaxLength = 2048;

        // read parameters
        while (iBytesRead < iPrmLen) {
            // do not read more than iMaxLength
            int iChunk = Math.min(iPrmLen - iBytesRead, iMaxLength);
            byte[] auxBuf = io.readRange(iChunk, 2000);

            if (null == auxBuf || auxBuf.length != iChunk) {
                throw new Exception(SerialFileTransferMethod.decodedStrings[18]);
            }

            iBytesRead += auxBuf.length;

            // join reads
            abResponse = ScriptFrame.concat(new byte[][] {
                                abResponse, auxBuf }, message);
        }

        return new ScriptFrame(abResponse);
    }

    /**
     * Takes string delimited by other token, returns array with tokens.
     *
     * @param host
     *            string
     * @param delimeter
     *            token
     *
     * @return string array of tokens
     */
    public static String[] split(String host, String delimeter) {
        StringTokenizer st = new StringTokenizer(host, delimeter);
        String[] splitString = new String[st.countTokens()];
        int i = 0;

        while (st.hasMoreElements()) {
            splitString[i++] = (String) st.nextElement();
        }

        return splitString;
    }

    // selects the largest candidate packet size that the connection supports
    private String selectCandidate(String sNumber, DeviceConnection2 io, TagProvider message) throws Exception {

        String sSelectedSet = null;

        try {
            // what max packet limit connection is capable of
            final int iMaxLimit = io.getBlockSize();

            int iMaxSet = -1;

            String[] sNumbers = SerialFileTransferMethod.split(sNumber, "");

            if (sNumbers.length > 1) {
                log.debug(SerialFileTransferMethod.decodedStrings[1], message);

                for (int iCompareSet = 0; iCompareSet < sNumbers.length; iCompareSet++) {
                    String s = sNumbers[iCompareSet];

                    if (Integer.parseInt(s) <= iMaxLimit) {
                        // first candidate within the limit
                        if (iMaxSet == -1) {
                            iMaxSet = iCompareSet;
                            log.info(SerialFileTransferMethod.decodedStrings[5] + sNumbers[iMaxSet], message);
                        }
                        // keep the largest value within the limit
                        else if (Integer.parseInt(sNumbers[iCompareSet]) >= Integer.parseInt(sNumbers[iMaxSet])) {
                            iMaxSet = iCompareSet;
                            log.info(SerialFileTransferMethod.decodedStrings[2] + sNumbers[iMaxSet], message);
                        }
                    } else {
                        log.warn(IdConstants.PACKET_SIZE_OVER_LIMIT, SerialFileTransferMethod.decodedStrings[0] + s, message);
                    }
                }

                sSelectedSet = sNumbers[iMaxSet];
                log.debug(SerialFileTransferMethod.decodedStrings[3] + sSelectedSet, message);
            } else {

                sSelectedSet = sNumbers[0];
            }

        } catch (Exception e) {
            log.error(IdConstants.PACKET_SIZE_SELECT_ERROR, SerialFileTransferMethod.decodedStrings[4], e, message);

            throw new java.lang.Exception(SerialFileTransferMethod.decodedStrings[6] + e.toString());
        }

        return sSelectedSet;
    }
    /**
     * Requests a baud rate change and waits for the device to answer.
     * @param connection The active connection to the device.
     * @param message Message tags for logging.
     * @return true if the device answered
     */
    public boolean startSession(DeviceConnection2 connection, TagProvider message) {

        int connSpeed = 1000;
        ScriptFrame frame = buildPacket(connSpeed, message);
        // set the requested speed
        try {
            connection.writeBytes(frame.toBytes(message));

        } catch (Exception e) {
            log.error(IdConstants.BAUDRATE_PACKET_ERROR, SerialFileTransferMethod.decodedStrings[10], e, message);
            return false;
        }

        // log setting of the baudrate
        log.debug(SerialFileTransferMethod.decodedStrings[49] + connSpeed + SerialFileTransferMethod.decodedStrings[48], message);

        // wait and set actual baudrate
        try {
            Thread.sleep(150);
            connection.putInt(9600);

            Thread.sleep(150);

            return matchSequence(SerialFileTransferMethod.decodedStrings[50], "",
                                      SerialFileTransferMethod.decodedStrings[51],
                                      SerialFileTransferMethod.decodedStrings[47],
                                      connection,
                                      message);

        } catch (Exception e) {
            log.error(IdConstants.BAUDRATE_SET_ERROR, SerialFileTransferMethod.decodedStrings[10], e, message);
            return false;
        }
    }

    /**
     * Sends the start sequence and reads the answer, until the expected
     * sequence arrives or the number of attempts is used up.
     *
     * @param startSequence
     *            The sequence to send to set up connection.
     * @param formatHexString
     *            expected sequence as hex string.
     * @param timesToReceive
     *            number of bytes to request per read.
     * @param timeout
     *            maximum number of send attempts.
     * @param connection
     *            The active connection to the device.
     * @param message
     *            Message tags for logging.
     * @return true if the expected sequence was received
     */
    private boolean matchSequence(String startSequence,
                                  String formatHexString,
                                  String timesToReceive,
                                  String timeout,
                                  DeviceConnection2 connection,
                                  TagProvider message) {
        boolean connectionAlive = false;

        try {
            int nbrOfTries = 0;

            int timesToReceiveSequence = Integer.parseInt(timesToReceive);
            int maxNbrOfTries = Integer.parseInt(timeout);
            byte[] startSequenceTest = new byte[formatHexString.length()];
            byte[] seq = ByteUtils.hexToBytes(formatHexString);

            int bufferpos = 0;

            while (!connectionAlive) {
                if (nbrOfTries++ >= maxNbrOfTries) {
                    break;
                }
                connection.isOpen();
                connection.writeString(startSequence);

                int localState = 0;
                byte[] buffer = null;
                // do this for each received byte
                while (true) {

                    if ((buffer == null) || (bufferpos > buffer.length - 1)) {
                        try {
                            buffer = connection.readBytesAt(timesToReceiveSequence, (long)(timesToReceiveSequence / 10));
                        } catch (Exception e) {
                            buffer = null;
                        }
                        bufferpos = 0;
                    }

                    if ((buffer == null) || (buffer.length < 1)) {
                        break;
                    }
                    if (bufferpos == 0) {
                        log.debug(SerialFileTransferMethod.decodedStrings[12], message);
                    }
                    if (buffer[bufferpos++] != seq[localState]) {
                        continue;
                    }
                    localState++;
                    if (localState >= seq.length) {
                        log.debug(SerialFileTransferMethod.decodedStrings[11] + nbrOfTries + SerialFileTransferMethod.decodedStrings[9], message);
                        connectionAlive = true;
                        break;
                    }
                    localState = 0;
                }
                if (!connectionAlive) {
                    log.debug(SerialFileTransferMethod.decodedStrings[14] + nbrOfTries + SerialFileTransferMethod.decodedStrings[13], message);
                }
            }
        } catch (Exception e) {
            log.error(IdConstants.SEQUENCE_MATCH_ERROR, SerialFileTransferMethod.decodedStrings[10], e, message);
            return false;
        }

        return connectionAlive;
    }

    /**
     * Parses an address from a hexadecimal string, using the characters from
     * offset 2 to 6 as high part and from offset 6 to 10 as low part.
     *
     * @param sCode
     *            the address string
     * @return the address
     */
    public static Long parseAddress(String sCode) {
        String addressHigh = "";
        String addressLow = "";

        addressHigh = sCode.substring(2, Math.min(6, sCode.length()));
        addressLow = "";

        // append if not empty
        if (sCode.length() > 6) {
            addressLow = sCode.substring(6, Math.min(10, sCode.length()));
        }

        long nbrLow = 0, nbrHigh = 0, multiplier = 0;

        //convert the string into long
        nbrHigh = Integer.decode(SerialFileTransferMethod.decodedStrings[52] + addressHigh);
        if (addressLow.length() > 0) {
            nbrLow = Integer.decode(SerialFileTransferMethod.decodedStrings[52] + addressLow);

            multiplier = addressLow.length() * 4;
            nbrHigh <<= multiplier;
        }

        return new Long(nbrHigh + nbrLow);
    }

    /**
     * Builds the packet that requests the given speed.
     * @param len The value sent as two little-endian bytes.
     * @param message Message tags for logging.
     * @return the finished packet
     */
    public ScriptFrame buildPacket(int len, TagProvider message) {
        ScriptFrame pDataPacket = new ScriptFrame();
        byte[] abPayload = new byte[2];

        // set service code
        pDataPacket.setType(START_BYTE);

        // low and high byte of the value
        abPayload[0] = (byte)(len & 0x00FF);
        abPayload[1] = (byte)((len >> 8) & 0x00FF);

        // parameters
        pDataPacket.setPayload(abPayload, message);

        // calc checksum and ends packet
        pDataPacket.prepareFrame(message);
        return pDataPacket;
    }

    /**
     * This method parses string of hexadecimal digits, starting at offset 2,
     * and using constant length of 2, into a byte array.
     *
     * @param _ss
     *            string of hexadecimal digits
     * @return array of bytes corresponding to digits in the string
     *
     */
    public byte[] hexToBytes(String _ss) {
        String s = _ss.substring(2);
        byte[] abData = new byte[s.length() / 2];
        int iPos = 0;

        while (iPos < abData.length) {
            abData[iPos] = (byte)Short.parseShort(s.substring(iPos * 2, iPos * 2 + 2), 16);
            iPos++;
        }


        return abData;
    }

    /**
     * Sends contents of the InputStream, starting at curent position, using
     * DeviceConnection2.write(byte[]).
     *
     * @param io
     *            devcie to send data to
     * @param is
     *            stream to read data from
     * @param iLength
     *            number of bytes to send
     * @param sNumber
     *            max size of a single packet to send
     * @throws IOException
     *             if reading or writing fails, or the stream holds more data
     *             than <code>iLength</code>
     */
    private void sendStream(ScriptContext u,
                            DeviceConnection2 io,
                            InputStream is,
                            long iLength,
                            int sNumber)
            throws IOException {

        // size of the packet
        int packetSize = sNumber;
        byte[] packet = null;
        byte[] readBuffer = null; // used for reading
        long count = 0;

        // read file chunk by chunk
        while (count < iLength) {
            packet = new byte[packetSize];

            // because inputstream.read() is blocking (causing port timeout),
            // we are using inputsteam.available()
            int afterRead = 0;
            int nbrReads = 0;

            readBuffer = new byte[packetSize];
            int pos = 0;
            while (afterRead < packetSize) {
                int available = is.available();

                // only read if data is available
                if (available <= 0) {
                    break;
                }

                nbrReads = is.read(readBuffer);

                afterRead += nbrReads;

                if (nbrReads > -1) {
                    // copy bytes to buffer
                    System.arraycopy(readBuffer, 0, packet, pos, nbrReads);
                    pos += nbrReads;
                }

                readBuffer = new byte[packetSize - afterRead];
            }

            // shrink buffer to actual content
            if (pos < packetSize) {
                byte[] tmp = new byte[pos];
                System.arraycopy(packet, 0, tmp, 0, pos);
                packet = tmp;
            }

            boolean writeSucceeded = io.writeBytes(packet);

            if (!writeSucceeded) {
                throw new IOException(SerialFileTransferMethod.decodedStrings[46]);
            }

            count += packet.length;
        }

        // more data than expected
        if (is.read() >= 0) {
            throw new IOException(SerialFileTransferMethod.decodedStrings[45]);
        }
    }

    private void sendPacket(byte[] abUTTPayload, boolean bDoPrecondition, DeviceConnection2 io) throws Exception {
        // reverse the byte order when requested
        if (bDoPrecondition) {
            byte[] tmpBuf = new byte[abUTTPayload.length];
            int i = 0;

            while (i < abUTTPayload.length) {
                tmpBuf[abUTTPayload.length - (i + 1)] = abUTTPayload[i];
                i++;
            }

            io.writeBytes(tmpBuf);
        } else {
            io.writeBytes(abUTTPayload);
        }
    }

    static Log4jLogger getLogger() {
        return log;
    }

    static boolean drainResponsesFor(SerialFileTransferMethod u, DeviceConnection2 io, int i, TagProvider message) {
        return u.drainResponses(io, i, message);
    }

    static StreamCipher getSecurityHandler(SerialFileTransferMethod u) {
        return u.securityHandler;
    }
}
