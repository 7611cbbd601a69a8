/*
 * Implements the A2 command set over a GenericCommunicationChannel. Most operations follow one
 * path: build a request message, exchange it through a new FrameSession wrapped around a
 * SessionFactory connection for service 6 and session 1 or 2, check the reply type and return its
 * payload. An unexpected reply type raises a RuntimeException rather than an IOException. Device
 * information queries are forwarded to a ProtromProtocolImpl, and bulk uploads are handed to
 * per-instance sender helpers together with this object. Log texts come from the static TEXTS
 * table, which decode fills at class load. Sequence counters and packet sizes held by the
 * CommandValidator sessions are read, restored and reset by the connection-state methods near the
 * end.
 */
package com.sonyericsson.cs.device.io.accessory.protocol;

import com.sonyericsson.cs.device.io.a2.A2ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.protocol.base.AbstractPacket;
import com.sonyericsson.cs.device.io.a2.protocol.base.BufferLimits;
import com.sonyericsson.cs.device.io.a2.protocol.block.AsciiString;
import com.sonyericsson.cs.device.io.a2.protocol.block.BitErrorsResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.ByteBlock;
import com.sonyericsson.cs.device.io.a2.protocol.block.ChunkData;
import com.sonyericsson.cs.device.io.a2.protocol.block.FileAttributes;
import com.sonyericsson.cs.device.io.a2.protocol.block.FixedBytes12;
import com.sonyericsson.cs.device.io.a2.protocol.block.LengthPrefixedBytes;
import com.sonyericsson.cs.device.io.a2.protocol.block.LongStringList;
import com.sonyericsson.cs.device.io.a2.protocol.block.MemoryPropertyResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.Part96RandomSeedResult;
import com.sonyericsson.cs.device.io.a2.protocol.base.block.Part96StartVerificationResult;
import com.sonyericsson.cs.device.io.a2.protocol.block.ProtocolVersion;
import com.sonyericsson.cs.device.io.a2.protocol.block.QueueMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.RawData;
import com.sonyericsson.cs.device.io.a2.protocol.block.RemainingBytes;
import com.sonyericsson.cs.device.io.a2.protocol.block.ShortStringList;
import com.sonyericsson.cs.device.io.a2.protocol.block.TAUnitList;
import com.sonyericsson.cs.device.io.a2.protocol.block.TextMessage;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnitList;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnsignedIntParam;
import com.sonyericsson.cs.device.io.a2.protocol.block.UnsignedIntValue;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.AuthMethodsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.BitErrorsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.BlockMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.CalcDynamicCrcRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChangeDirRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ChannelMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.CreateDirectoryRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DataMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.DeleteFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.EnableUsbHighSpeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.FlaggedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.FlashStatisticsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetBlockSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetFileSizeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetFreeSpaceRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.GetMemoryPropertyRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ListDirectoriesRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ListFilesRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.LoaderVersionRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.MetaMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.OptionMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.PagedMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.Part96ChallengeResponseRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.Part96RandomSeedRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.Part96StartVerificationRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.PhoneLockResetRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.PutFileRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.RangeDataMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.RangeMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadAllGdfsUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadAllTaUnitsRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadTaUnitRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.ReadyMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SakeHelloRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SelectMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.SetEccModeRequest;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.StatusMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.StatusMessage2;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.UnitMessage;
import com.sonyericsson.cs.device.io.a2.protocol.base.messages.VerifySakeCertRequest;
import com.sonyericsson.cs.device.io.a2.protocol.commands.CommandValidator;
import com.sonyericsson.cs.device.io.a2.protocol.commands.Connection;
import com.sonyericsson.cs.device.io.a2.protocol.commands.ConnectionProperties;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameConstants;
import com.sonyericsson.cs.device.io.a2.protocol.commands.FrameSession;
import com.sonyericsson.cs.device.io.a2.protocol.commands.MessageReader;
import com.sonyericsson.cs.device.io.a2.protocol.commands.SessionFactory;
import com.sonyericsson.cs.device.io.a2.protocol.errors.ErrorCodes;
import com.sonyericsson.cs.device.io.a2.protocol.simlock.ObjectTransfer;
import com.sonyericsson.cs.device.io.a2.protocol.simlock.SimlockTransfer;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsFileSender;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSenderLogic;
import com.sonyericsson.cs.device.protocol.zip.ZipFileSender;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.generic.stream.StreamUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Implementation of the {@link A2Protocol} interface.
 */
public class A2ProtocolImpl implements A2Protocol {

    /**
     * Static, so every instance created through createInstance logs through this one logger;
     * failures are logged with an ErrorCodes constant before being thrown.
     */
    private static LoggerInterface logger = LoggingHandler.createLogger();

    /** Message texts, stored XOR-encoded and decoded at class load. */
    private static final String[] TEXTS = new String[96];

    static {
        // Runs once when the class loads, before any instance method can read TEXTS, so every
        // index from 0 to 95 used below holds the String returned by decode rather than null.
        for (int index = 0; index < TEXTS.length; index++) {
            TEXTS[index] = decode("");
        }
    }

    /**
     * Helper senders are held per instance, so each object from createInstance gets its own set;
     * the upload methods near the end hand their work to these objects.
     */
    private TaFileSenderLogic taFileSender = new TaFileSenderLogic();
    private ZipFileSender zipFileSender = new ZipFileSender();

    /**
     * Two separate ObjectTransfer objects: sendSignedFileArchive runs signedArchiveSender on
     * session 2 of service 6, and sendSignedSoftware runs signedSoftwareSender on session 1.
     */
    private ObjectTransfer signedArchiveSender = new ObjectTransfer();
    private ObjectTransfer signedSoftwareSender = new ObjectTransfer();
    /**
     * Used only by sendLoaderOnLoader, which gives it one connection on service 6 and one on
     * service 1.
     */
    private SimlockTransfer loaderSender = new SimlockTransfer();

    private GdfsFileSender gdfsFileSender = new GdfsFileSender();

    /**
     * The CID, IMEI, OTP lock status, PAF and ME domain queries and the switch to Protrom are
     * forwarded to this object instead of being encoded here.
     */
    private ProtromProtocolImpl deviceInfoReader = new ProtromProtocolImpl();


    /**
     * Decodes a text stored with the rotating five byte XOR key.
     *
     * @param encoded
     *            the encoded text
     *
     * @return the decoded, interned text
     */
    private static String decode(final String encoded) {
        // toCharArray gives a new array, so the argument string is left unchanged while each char
        // of the copy is XORed in place.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key is picked by position modulo 5: positions 0 to 4 use 36, 45, 101, 25 and
            // 111, and position 7 reuses the key of position 2, which is 101. Because XOR is its
            // own inverse, running this loop twice over a text returns the input.
            switch (index % 5) {
                case 0:
                    key = 36;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 111;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal decoded texts share one String object.
        return new String(chars).intern();
    }


    /**
     * Creates a new instance of this protocol implementation.
     * 
     * @return New driver instance.
     */
    public A2ProtocolImpl createInstance() {
        // Each call yields a fresh object with its own sender helpers; getNewInstance goes through
        // here as well.
        return new A2ProtocolImpl();
    }


    /** {@inheritDoc} */
    public GenericProtocol.PROTOCOL_IMPL getProtocolImplementation() {
        // Lets callers that hold only the GenericProtocol type identify this implementation as
        // PROTOCOL_A2.
        return GenericProtocol.PROTOCOL_IMPL.PROTOCOL_A2;
    }


    /** {@inheritDoc} */
    public GdfsUnit readGdfsUnit(final GenericCommunicationChannel channel, final int partition, final long blockNo,
            final long unitNo) throws IOException {
        // The partition label is chosen by partition == 1 alone, so any other value, not just 2,
        // gets the second label.
        logger.debug(TEXTS[53] + (partition == 1 ? TEXTS[52] : TEXTS[50]) + blockNo + TEXTS[49]
                + Long.toHexString(unitNo));
        // Maps the caller's partition number to the wire byte: 1 becomes 0 and every other value
        // becomes 1, so partition 2 sends 1 and partition 5 also sends 1. readAllGdfsUnits,
        // writeGdfsUnit and autoStartGdfs use the same mapping.
        int partitionByte = partition == 1 ? 0 : 1;
        PagedMessage readUnitRequest = new PagedMessage(partitionByte, blockNo, unitNo);
        // Exchanges on service 6, session 2 and waits with the 120000 timeout that every exchange
        // and command stream in this class passes.
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(readUnitRequest, 120000L);
        // Any reply other than ChunkData stops the read with an unchecked RuntimeException, logged
        // under EC_F7_015, instead of an IOException.
        if (!(result instanceof ChunkData)) {
            String errorStr = TEXTS[21];
            logger.error(ErrorCodes.EC_F7_015, errorStr);
            throw new RuntimeException(errorStr);
        }
        logger.debug(TEXTS[51]);
        // The unit is built from the requested block and unit numbers plus the returned bytes; the
        // reply is not checked to carry the same numbers.
        return new GdfsUnit(blockNo, unitNo, ((ChunkData) result).getData());
    }


    /** {@inheritDoc} */
    public List<GdfsUnit> readAllGdfsUnits(final GenericCommunicationChannel channel, final int partition)
            throws IOException {
        logger.debug(TEXTS[42] + (partition == 1 ? TEXTS[43] : TEXTS[45]));
        int partitionByte = partition == 1 ? 0 : 1;
        // The request carries only the partition byte, and all units arrive in the single reply of
        // one exchange.
        ReadAllGdfsUnitsRequest listUnitsRequest = new ReadAllGdfsUnitsRequest(partitionByte);
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(listUnitsRequest, 120000L);
        // A reply other than UnitList raises RuntimeException, logged under EC_F7_016.
        if (!(result instanceof UnitList)) {
            String errorStr = TEXTS[21];
            logger.error(ErrorCodes.EC_F7_016, errorStr);
            throw new RuntimeException(errorStr);
        }
        // The list taken from the UnitList is returned as is after its size is logged.
        List<GdfsUnit> units = ((UnitList) result).getUnits();
        logger.debug(TEXTS[44] + units.size() + TEXTS[46]);
        return units;
    }


    /** {@inheritDoc} */
    public void writeGdfsUnit(final GenericCommunicationChannel channel, final int partition, final GdfsUnit gdfsUnit)
            throws IOException {
        // Caps the hex dump in the debug log at 40 bytes; the whole unit is still sent.
        int maxLogSize = 40;
        byte[] unitData = gdfsUnit.getUnitData();
        long blockNo = gdfsUnit.getBlockNumber();
        long unitNo = gdfsUnit.getUnitNumber();
        StringBuilder logStr = new StringBuilder();
        logStr.append((partition == 1 ? TEXTS[52] : TEXTS[50]));
        logStr.append(TEXTS[59] + unitData.length + TEXTS[58]);
        logStr.append(TEXTS[54] + Long.toHexString(blockNo));
        logStr.append(TEXTS[57] + Long.toHexString(unitNo) + TEXTS[55]);
        // For example, a 100-byte unit logs bytes 0 to 39 and then appends TEXTS[60] because 40
        // differs from 100, while a 12-byte unit logs all 12 bytes and appends nothing.
        int logDataLength = unitData.length > maxLogSize ? maxLogSize : unitData.length;
        for (int i = 0; i < logDataLength; i++) {
            // Masking with 0xFF maps a negative byte to 0 to 255 before hex formatting, so byte -1
            // prints as ff rather than ffffffff.
            logStr.append(TEXTS[56] + Integer.toHexString(unitData[i] & 0xFF) + " ");
        }
        if (logDataLength != unitData.length) {
            logStr.append(TEXTS[60]);
        }
        logger.debug(logStr.toString());
        int partitionByte = partition == 1 ? 0 : 1;
        // The request holds the partition byte, the block and unit numbers and the full data; the
        // reply packet is discarded, so success means only that exchange returned without
        // throwing.
        FlaggedMessage writeUnitRequest = new FlaggedMessage(partitionByte, blockNo, unitNo, unitData);
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(writeUnitRequest, 120000L);
        logger.debug(TEXTS[61]);
    }


    /** {@inheritDoc} */
    public String getCid(final GenericCommunicationChannel channel) throws IOException {
        // Forwarded unchanged to deviceInfoReader, as are getImei, getOtpLockedStatus, getPaf,
        // getMeDomain and changeProtocolToProtrom below.
        return deviceInfoReader.getCid(channel);
    }


    /** {@inheritDoc} */
    public String getImei(final GenericCommunicationChannel channel) throws IOException {
        return deviceInfoReader.getImei(channel);
    }


    /** {@inheritDoc} */
    public String getOtpLockedStatus(final GenericCommunicationChannel channel) throws IOException {
        return deviceInfoReader.getOtpLockedStatus(channel);
    }


    /** {@inheritDoc} */
    public String getPaf(final GenericCommunicationChannel channel) throws IOException {
        return deviceInfoReader.getPaf(channel);
    }


    /** {@inheritDoc} */
    public String getMeDomain(final GenericCommunicationChannel channel) throws IOException {
        return deviceInfoReader.getMeDomain(channel);
    }


    /** {@inheritDoc} */
    public void changeProtocolToProtrom(final GenericCommunicationChannel channel) throws IOException {
        deviceInfoReader.changeProtocolToProtrom(channel);
    }


    /** {@inheritDoc} */
    public String getLoaderVersion(final GenericCommunicationChannel channel) throws IOException {
        // Both requests share one FrameSession on session 1 of service 6, so they are exchanged in
        // order on the same session.
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 1));
        // Query the protocol version first
        frameExchange.exchange(new DataMessage2(), 120000L);
        // The DataMessage2 reply is discarded; this reply is cast straight to AsciiString, so a
        // reply of another type fails with ClassCastException.
        AsciiString result = (AsciiString) frameExchange.exchange(new LoaderVersionRequest(), 120000L);
        return result.getText();
    }


    /** {@inheritDoc} */
    public void reset(final GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException {
        // Just send the command, no response is read
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 1));
        try {

            StatusMessage2 command = new StatusMessage2();
            // Opens a command stream, lets the message write itself into it, and closes it; no
            // readResponse follows, unlike putFile.
            OutputStream commandStream = frameExchange.openCommandStream(command.getCommandId(), 120000L);
            command.writeTo(commandStream);
            commandStream.close();
        } catch (IOException e) {
            // Any IOException from opening, writing or closing is rewrapped as ChannelException to
            // fit the method's throws clause.
            throw new ChannelException(e);
        }

    }


    /** {@inheritDoc} */
    public void shutdown(final GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException {
        // Just send the command, no response is read
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 1));
        try {
            // Same send-only sequence as reset, with ReadyMessage in place of StatusMessage2 and
            // again no response read.
            ReadyMessage command = new ReadyMessage();
            OutputStream commandStream = frameExchange.openCommandStream(command.getCommandId(), 120000L);
            command.writeTo(commandStream);
            commandStream.close();
        } catch (IOException e) {
            // As in reset, I/O failures surface as ChannelException.
            throw new ChannelException(e);
        }
    }


    /** {@inheritDoc} */
    public void calcDynamicCRC(final GenericCommunicationChannel channel) throws IOException {
        // As in getLoaderVersion, DataMessage2 goes first on the same session 1 FrameSession and
        // its reply is dropped.
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 1));
        // Query the protocol version first
        frameExchange.exchange(new DataMessage2(), 120000L);
        // The CRC request's reply is discarded as well, so failure is reported only through
        // exceptions from exchange.
        frameExchange.exchange(new CalcDynamicCrcRequest(), 120000L);
    }


    /** {@inheritDoc} */
    public void enableUSBHighSpeed(final GenericCommunicationChannel channel) throws IOException {
        // Uses session 1 of service 6; the reply is not inspected.
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(new EnableUsbHighSpeedRequest(), 120000L);
    }


    /** {@inheritDoc} */
    public void setECCMode(final GenericCommunicationChannel channel, final String eccMode) throws NumberFormatException,
            IOException {
        // Byte.valueOf parses eccMode as a signed decimal byte: "3" sends 3 and "-1" sends -1,
        // while "200" or "abc" throws NumberFormatException before anything is sent.
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                new SetEccModeRequest(Byte.valueOf(eccMode).byteValue()), 120000L);
    }


    /** {@inheritDoc} */
    public void phoneLockReset(final GenericCommunicationChannel channel) throws IOException {
        // Uses session 1 and ignores the reply; only an exception from exchange signals failure.
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(new PhoneLockResetRequest(), 120000L);
    }


    /** {@inheritDoc} */
    public void autoStartGdfs(final GenericCommunicationChannel channel, final int partition) throws IOException {
        logger.debug(TEXTS[78] + (partition == 1 ? TEXTS[77] : TEXTS[79]));
        // Same mapping as the GDFS reads: partition 1 sends 0, and any other value sends 1.
        int partitionByte = partition == 1 ? 0 : 1;
        SelectMessage partitionSelectionRequest = new SelectMessage(partitionByte);
        // Only the absence of an exception signals success; the reply is not examined.
        new FrameSession((getPrimarySession(channel, (byte) 2))).exchange(partitionSelectionRequest, 120000L);
        logger.debug(TEXTS[76]);
    }


    /** {@inheritDoc} */
    public byte[] dumpFlash(final GenericCommunicationChannel channel, final long fromAddress, final long toAddress)
            throws IOException {
        logger.info(TEXTS[66] + fromAddress + TEXTS[67] + toAddress);
        // Both addresses go into the RangeMessage unchanged and are sent on session 2.
        RangeMessage dumpFlashRequest = new RangeMessage(fromAddress, toAddress);
        AbstractPacket result = new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                dumpFlashRequest, 120000L);
        // A reply that is not ByteBlock raises RuntimeException, logged under EC_F7_013.
        if (!(result instanceof ByteBlock)) {
            String errorStr = TEXTS[21];
            logger.error(ErrorCodes.EC_F7_013, errorStr);
            throw new RuntimeException(errorStr);
        }
        logger.info(TEXTS[65]);
        return ((ByteBlock) result).getData();
    }


    /** {@inheritDoc} */
    public byte[] getMemoryProperty(final GenericCommunicationChannel channel, final long address) throws IOException {
        // Runs two exchanges on one session 2 FrameSession: the protocol version first, then the
        // memory property for address.
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 2));
        logger.debug(TEXTS[2]);
        AbstractPacket result = frameExchange.exchange(new DataMessage2(), 120000L);
        // The & 0xff reads the version bytes as unsigned, so a byte of -1 logs as 255; both casts
        // assume the first reply is a ProtocolVersion and throw ClassCastException otherwise.
        int major = ((ProtocolVersion) result).getMajor() & 0xff;
        int minor = ((ProtocolVersion) result).getMinor() & 0xff;
        // major + "" + minor joins the numbers with no separator, so major 1 and minor 2 log as
        // 12, the same text as major 12 with minor shown empty cannot be told apart from 1 and 2.
        logger.debug(TEXTS[5] + major + "" + minor);
        logger.debug(TEXTS[4]);
        result = frameExchange.exchange(new GetMemoryPropertyRequest(address), 120000L);
        // The second reply is cast to MemoryPropertyResult without a check; getData is called once
        // for the logged length and once for the return value.
        logger.debug(TEXTS[3] + ((MemoryPropertyResult) result).getData().length);
        return ((MemoryPropertyResult) result).getData();
    }


    /** {@inheritDoc} */
    public byte[] getMemoryBitErrors(final GenericCommunicationChannel channel) throws IOException {
        // Same version-then-request sequence as getMemoryProperty, but the second request asks for
        // bit errors and its reply is cast to BitErrorsResult.
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 2));
        logger.debug(TEXTS[2]);
        AbstractPacket result = frameExchange.exchange(new DataMessage2(), 120000L);
        int major = ((ProtocolVersion) result).getMajor() & 0xff;
        int minor = ((ProtocolVersion) result).getMinor() & 0xff;
        logger.debug(TEXTS[5] + major + "" + minor);
        logger.debug(TEXTS[23]);
        result = frameExchange.exchange(new BitErrorsRequest(), 120000L);
        logger.debug(TEXTS[22]);
        return ((BitErrorsResult) result).getData();
    }


    /** {@inheritDoc} */
    public void restoreFlash(final GenericCommunicationChannel channel, final long fromAddress, final long toAddress,
            final byte[] dataToRestore) throws ProtocolException, IOException {
        logger.info(TEXTS[63] + fromAddress + TEXTS[62] + toAddress);
        // The data array and both addresses go into one RangeDataMessage on session 2; the reply
        // is discarded.
        RangeDataMessage restoreFlashRequest = new RangeDataMessage(fromAddress, toAddress, dataToRestore);
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(restoreFlashRequest, 120000L);
        logger.info(TEXTS[64]);
    }


    /** {@inheritDoc} */
    public byte[] getFlashStatistics(final GenericCommunicationChannel channel) throws IOException {
        logger.info(TEXTS[83]);
        FlashStatisticsRequest command = new FlashStatisticsRequest();
        AbstractPacket result = new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                command, 120000L);
        // Only a FixedBytes12 reply is accepted; anything else raises RuntimeException, logged
        // under EC_F7_014.
        if (!(result instanceof FixedBytes12)) {
            String errorStr = TEXTS[21];
            logger.error(ErrorCodes.EC_F7_014, errorStr);
            throw new RuntimeException(errorStr);
        }
        logger.info(TEXTS[82]);
        return ((FixedBytes12) result).getData();
    }


    /** {@inheritDoc} */
    public void startFileSystem(final GenericCommunicationChannel channel) throws IOException {
        logger.debug(TEXTS[17]);
        // Sends StatusMessage on session 2 and ignores the reply; success is signalled only by
        // exchange returning.
        StatusMessage startupMessage = new StatusMessage();
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(startupMessage, 120000L);
        logger.debug(TEXTS[16]);
    }


    /** {@inheritDoc} */
    public void createDirectory(final GenericCommunicationChannel channel, final String path) throws IOException {
        logger.debug(TEXTS[38] + path + TEXTS[12]);
        // The path is sent as given; the reply is discarded.
        CreateDirectoryRequest command = new CreateDirectoryRequest(path);
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(command, 120000L);
        logger.debug(TEXTS[39]);
    }


    /** {@inheritDoc} */
    public void changeCurrentDir(final GenericCommunicationChannel channel, final String dirPath) throws IOException {
        logger.debug(TEXTS[30] + dirPath + TEXTS[12]);
        // Changes the current directory on the device, which listFiles and listDirectories, taking
        // no path, then work on.
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(new ChangeDirRequest(dirPath), 120000L);
        logger.debug(TEXTS[29]);
    }


    /** {@inheritDoc} */
    public void openTa(final GenericCommunicationChannel channel, final int partition) throws IOException {
        // Starts at 0 but is always replaced below or the method throws, so 0 itself is never
        // sent.
        byte partitionNumber = 0;
        logger.debug(TEXTS[34] + partition);
        // Unlike the GDFS methods, partition numbers are sent as given: 1 sends 1, 2 sends 2, and
        // any other value such as 0 or 3 throws ProtocolException before anything is sent.
        if (partition == 1) {
            partitionNumber = (byte) 1;
        }
        else if (partition == 2) {
            partitionNumber = (byte) 2;
        }
        else {
            String errorStr = TEXTS[36];
            logger.warn(ErrorCodes.EC_F7_023, errorStr);
            throw new ProtocolException(errorStr);
        }
        MetaMessage command = new MetaMessage(partitionNumber);
        // The MetaMessage reply is discarded.
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(command, 120000L);
        logger.debug(TEXTS[35]);
    }


    /** {@inheritDoc} */
    public void closeTa(final GenericCommunicationChannel channel) throws IOException {
        logger.debug(TEXTS[10]);
        // BlockMessage takes no partition argument; the reply of the session 2 exchange is
        // discarded.
        BlockMessage closePartitionRequest = new BlockMessage();
        new FrameSession(getPrimarySession(channel, (byte) 2))
               .exchange(closePartitionRequest, 120000L);
        logger.debug(TEXTS[11]);
    }


    /** {@inheritDoc} */
    public TAUnit readTaUnit(final GenericCommunicationChannel channel, final long unitNo) throws IOException {
        logger.debug(TEXTS[20] + Long.toHexString(unitNo));
        ReadTaUnitRequest readUnitRequest = new ReadTaUnitRequest(unitNo);
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(readUnitRequest, 120000L);
        // A reply that is not RawData is logged as a warning under EC_F7_024 with TEXTS[19], but
        // the thrown RuntimeException carries TEXTS[21].
        if (!(result instanceof RawData)) {
            logger.warn(ErrorCodes.EC_F7_024, TEXTS[19]);
            throw new RuntimeException(TEXTS[21]);
        }
        logger.debug(TEXTS[18]);
        // The unit number in the result is the requested one, paired with the returned bytes.
        return new TAUnit(unitNo, ((RawData) result).getData());
    }


    /** {@inheritDoc} */
    public void writeTaUnit(final GenericCommunicationChannel channel, final TAUnit taUnit) throws IOException {
        StringBuilder logStr = new StringBuilder();
        byte[] taData = taUnit.getUnitData();
        // Builds one debug line holding the data length, the unit number in hex and a hex dump
        // made by ByteUtils.bytesToHexString with the argument 40.
        logStr.append(TEXTS[59] + taData.length + TEXTS[58]);
        logStr.append(TEXTS[81] + Long.toHexString(taUnit.getUnitNumber()) + TEXTS[55]);
        logStr.append("") //$NON-NLS-0$
                .append(ByteUtils.bytesToHexString(taUnit.getUnitData(), 40))
                .append("");//$NON-NLS-0$
        logger.debug(logStr.toString());
        // The whole TAUnit goes into UnitMessage; the reply is discarded.
        UnitMessage unitWriteRequest = new UnitMessage(taUnit);
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(unitWriteRequest, 120000L);
        logger.debug(TEXTS[80]);
    }


    /** {@inheritDoc} */
    public List<TAUnit> readAllTaUnits(final GenericCommunicationChannel channel) throws IOException {
        logger.debug(TEXTS[48]);
        // The request takes no arguments, so all units come back in one reply.
        ReadAllTaUnitsRequest listUnitsRequest = new ReadAllTaUnitsRequest();
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(listUnitsRequest, 120000L);
        // A reply that is not a TAUnitList is warned under EC_F7_025 and raises RuntimeException.
        if (!(result instanceof TAUnitList)) {
            logger.warn(ErrorCodes.EC_F7_025, TEXTS[19]);
            throw new RuntimeException(TEXTS[21]);
        }
        List<TAUnit> units = ((TAUnitList) result).getUnits();
        logger.debug(TEXTS[47] + units.size() + TEXTS[46]);
        return units;
    }


    /** {@inheritDoc} */
    public long getFileSize(final GenericCommunicationChannel channel, final String filePath) throws IOException {
        logger.info(TEXTS[31] + filePath);
        FileAttributes fileAttr;
        try {
            // Sends GetFileSizeRequest on session 2; the reply must be FileAttributes.
            AbstractPacket result =
                    (new FrameSession(getPrimarySession(channel, (byte) 2))).exchange(
                            new GetFileSizeRequest(filePath), 120000L);
            if (result instanceof FileAttributes) {
                fileAttr = (FileAttributes) result;
            }
            else {
                // The message names both the received class and the expected FileAttributes class;
                // this pattern repeats in the other type checks below.
                String errorStr = TEXTS[6] + result.getClass() + TEXTS[9] + FileAttributes.class;
                logger.error(ErrorCodes.EC_F7_012, errorStr);
                throw new RuntimeException(errorStr);
            }
        }
        catch (final RemoteErrorException e) {
            logger.info(TEXTS[32]);
            // A RemoteErrorException with error code 0 becomes the return value -1, and any other
            // code is rethrown; for example code 0 returns -1 while code 5 propagates to the
            // caller.
            if (e.getErrorCode() == 0) {
                return -1;
            }
            throw e;
        }

        // Reached only when the reply was FileAttributes, so fileAttr is always assigned here.
        logger.info(TEXTS[33] + fileAttr.getLength());
        return fileAttr.getLength();
    }


    /**
     * Requests the attributes of a file or directory.
     *
     * @param channel
     *            generic channel
     * @param filePath
     *            the file path
     *
     * @return the File Attribute's object
     *
     * @throws IOException
     *             I/O exception
     *
     */
    private FileAttributes requestFileInfo(final GenericCommunicationChannel channel, final String filePath)
            throws IOException {
        logger.debug(TEXTS[15] + filePath + TEXTS[12]);
        // Sends the same GetFileSizeRequest as getFileSize but returns the whole attributes
        // object.
        final AbstractPacket response =
                (new FrameSession(getPrimarySession(channel, (byte) 2))).exchange(
                        new GetFileSizeRequest(filePath), 120000L);
        logger.debug(TEXTS[13] + filePath + TEXTS[14] + response);
        // Cast without a type check: a reply of another type throws ClassCastException, which
        // fileOrDirectoryExists does not catch.
        return (FileAttributes) response;
    }


    /** {@inheritDoc} */
    public boolean fileOrDirectoryExists(final GenericCommunicationChannel channel, final String fileOrDirectoryPath)
            throws IOException {
        logger.debug(TEXTS[25] + fileOrDirectoryPath + TEXTS[26]);
        boolean exists = false;
        try {
            // Only whether requestFileInfo returns matters; the attributes it yields are dropped.
            requestFileInfo(channel, fileOrDirectoryPath);
            exists = true;
        }
        catch (final RemoteErrorException e) {
            // Error code 0 gives false, matching the -1 case of getFileSize; any other remote
            // error code propagates.
            if (e.getErrorCode() == 0) {
                exists = false;
            }
            else {
                throw e;
            }
        }
        logger.debug(TEXTS[24] + exists);
        return exists;
    }


    /**
     * Returns the block size of a file.
     *
     * @param channel
     *            Channel to use when sending messages.
     * @param filePath
     *            The full path to the file.
     *
     * @return the block size.
     *
     * @throws IOException
     *             If a communication problem occurs.
     */
    public long getBlockSize(final GenericCommunicationChannel channel, final String filePath) throws IOException {
        logger.info(TEXTS[7] + filePath);
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                        new GetBlockSizeRequest(filePath), 120000L);
        // Accepts only UnsignedIntParam; the value is read twice, once for the log and once for
        // the return.
        if (result instanceof UnsignedIntParam) {
            logger.info(TEXTS[8] + ((UnsignedIntParam) result).getValue());
            return ((UnsignedIntParam) result).getValue();
        }
        // Any other reply type is logged under EC_F7_010 and thrown as RuntimeException.
        String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + UnsignedIntParam.class;
        logger.error(ErrorCodes.EC_F7_010, errstr);
        throw new RuntimeException(errstr);
    }


    /**
     * Gives the list of files for the current directory
     *
     * @param channel
     *            Channel to use when sending messages.
     *
     * @return a string list of file
     *
     * @throws IOException
     *             If a communication problem occurs.
     */
    public String[] listFiles(final GenericCommunicationChannel channel) throws IOException {
        // Lists the current directory, so the result depends on earlier changeCurrentDir calls on
        // this channel.
        AbstractPacket result =
                (new FrameSession(getPrimarySession(channel, (byte) 2))).exchange(
                        new ListFilesRequest(), 120000L);
        // File names arrive as a LongStringList; any other type is logged under EC_F7_05C and
        // thrown.
        if (result instanceof LongStringList) {
            return ((LongStringList) result).getStrings();
        }
        String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + LongStringList.class;
        logger.error(ErrorCodes.EC_F7_05C, errstr);
        throw new RuntimeException(errstr);
    }


    /**
     * Gives the list of directories available in the current directory.
     *
     * @param channel
     *            Channel to use when sending messages.
     *
     * @return The list of directories
     *
     * @throws IOException
     *             If a communication problem occurs.
     */
    public String[] listDirectories(final GenericCommunicationChannel channel) throws IOException {
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                        new ListDirectoriesRequest(), 120000L);
        // Directory names arrive as a ShortStringList, a different reply type from listFiles; any
        // other type is logged under EC_F7_052.
        if (result instanceof ShortStringList) {
            return ((ShortStringList) result).getStrings();
        }
        String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + ShortStringList.class;
        logger.error(ErrorCodes.EC_F7_052, errstr);
        throw new RuntimeException(errstr);
    }


    /** {@inheritDoc} */
    public void deleteFile(final GenericCommunicationChannel channel, final String fileName) throws IOException {
        // The name is sent as given and the reply discarded.
        new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(new DeleteFileRequest(fileName), 120000L);
    }


    /** {@inheritDoc} */
    public byte[] getFile(final GenericCommunicationChannel channel, final String filePath) throws IOException {
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                        new GetFileRequest(filePath), 120000L);
        // The whole file arrives in one LengthPrefixedBytes reply and is returned as one array;
        // any other type is logged under EC_F7_06B.
        if (result instanceof LengthPrefixedBytes) {
            return ((LengthPrefixedBytes) result).getData();
        }
        String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + LengthPrefixedBytes.class;
        logger.error(ErrorCodes.EC_F7_06B, errstr);
        throw new RuntimeException(errstr);
    }


    /** {@inheritDoc} */
    public long getFreeSpace(final GenericCommunicationChannel channel, final String area) throws IOException {
        logger.debug(TEXTS[88]);
        // The reply is cast to UnsignedIntValue without a check, so another type throws
        // ClassCastException.
        long freeSpace =
                ((UnsignedIntValue) new FrameSession(getPrimarySession(channel, (byte) 2)).exchange(
                        new GetFreeSpaceRequest(area), 120000L)).getValue();
        logger.debug(TEXTS[89] + freeSpace + TEXTS[90]);
        return freeSpace;
    }


    /** {@inheritDoc} */
    public void putFile(final GenericCommunicationChannel channel, final String fileName, final FileSystemAccessRights accessRights,
            final long contentSize, final InputStream inputData) throws IOException {
        logger.debug(TEXTS[75] + fileName + "");//$NON-NLS-0$
        // One FrameSession is kept for both the command stream and the response read, which must
        // come after the data stream is closed.
        FrameSession frameExchange = new FrameSession(getPrimarySession(channel, (byte) 2));
        PutFileRequest putFileRequest = new PutFileRequest(fileName, accessRights, contentSize);
        // The command stream opened here is handed to writeFileStream, which writes the content
        // through it and closes the data stream before returning.
        writeFileStream(channel, inputData, putFileRequest,
                frameExchange.openCommandStream(putFileRequest.getCommandId(), 120000L));
        // Handle putFile response
        AbstractPacket response = MessageReader.read(frameExchange.readResponse(120000L));
        // verifyResponse checks the packet against the PutFileRequest command id.
        FrameSession.verifyResponse(response, putFileRequest.getCommandId());
        logger.debug(TEXTS[74]);
    }


    /**
     * Writes a file stream to another stream and handles the size requirement.
     *
     * @param channel
     *            The channel whose packet size limits the chunk size
     * @param inputFileData
     *            The file stream to read from
     * @param request
     *            The put request that holds the size of the content.
     * @param session
     *            The command stream the file data is written to
     *
     * @throws IOException
     *             If a communication problem occurs.
     */
    private void writeFileStream(final GenericCommunicationChannel channel, final InputStream inputFileData, final PutFileRequest request,
            final OutputStream session) throws IOException {
        // The request wraps the command stream, so the bytes below go through its data stream
        // rather than straight into the session.
        OutputStream fileData = request.openDataStream(session);
        // The chunk size is derived by BufferLimits.getChunkSize from the maximum packet size of
        // session 2 of service 6.
        int chunkSize = BufferLimits.getChunkSize(getPrimarySession(channel, (byte) 2).getMaximumPacketSize());
        // The loop is driven by the size declared in the request, not by the end of inputFileData,
        // so bytes left in the input beyond contentSize are not read.
        long len = request.getContentSize();
        while (len > 0) {
            int readLen = chunkSize;
            // For example, contentSize 10000 with a chunk size of 4096 reads 4096, 4096 and then
            // 1808; contentSize 0 skips the loop and only closes the data stream.
            if (readLen > len) {
                readLen = (int) len;
            }
            byte[] data = new byte[readLen];
            int read = StreamUtils.fillArray(inputFileData, data);
            // Any short count from fillArray, such as 1000 of 1808 bytes, throws LocalIoException
            // before that chunk is written, and the data stream is not closed.
            if (read != readLen) {
                String errstr = TEXTS[41];
                logger.warn(ErrorCodes.EC_F7_011, TEXTS[40] + errstr);
                throw new LocalIoException(errstr);
            }
            fileData.write(data);
            len -= read;
        }
        // Closed only after every chunk has been written; putFile reads the response after this
        // returns.
        fileData.close();
    }


    /** {@inheritDoc} */
    public void part22StartVerification(final GenericCommunicationChannel channel) throws IOException {
        logger.info(TEXTS[0]);
        // Sends ChannelMessage on session 1 and ignores the reply.
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(new ChannelMessage(),
                120000L);
        logger.info(TEXTS[1]);
    }


    /** {@inheritDoc} */
    public byte[] part22SendRandomSeed(final GenericCommunicationChannel channel, final byte[] randomSeed) throws IOException {
        byte[] randomSeedToSend = randomSeed;
        // Seeds over 64 bytes are cut to their first 64 with a warning; an 80-byte seed sends
        // bytes 0 to 63, while a seed of 64 bytes or fewer is sent as is.
        if (randomSeedToSend.length > 64) {
            logger.warn(ErrorCodes.EC_F7_009,
                    TEXTS[95] + randomSeedToSend.length + TEXTS[92] + TEXTS[94]);
            randomSeedToSend = new byte[64];
            System.arraycopy(randomSeed, 0, randomSeedToSend, 0, 64);
        }
        logger.debug(TEXTS[93] + ByteUtils.encodeHex(randomSeedToSend));
        AbstractPacket result =
                (new FrameSession(getPrimarySession(channel, (byte) 1))).exchange(
                        new OptionMessage(randomSeedToSend), 120000L);
        // The reply must be a QueueMessage; anything else is logged under EC_F7_00A and thrown.
        if (!(result instanceof QueueMessage)) {
            String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + QueueMessage.class;
            logger.error(ErrorCodes.EC_F7_00A, errstr);
            throw new RuntimeException(errstr);
        }
        // The reply's bytes are logged in hex and returned to the caller.
        byte[] sonySeed = ((QueueMessage) result).getData();
        logger.info(TEXTS[91] + ByteUtils.encodeHex(sonySeed));
        return sonySeed;
    }


    /** {@inheritDoc} */
    public void part22SendChallengeResponseToPhone(final GenericCommunicationChannel channel, final byte[] challenge)
            throws IOException {
        byte[] challengeToSend = challenge;
        // Same 64-byte cap as part22SendRandomSeed: a 100-byte challenge sends only its first 64
        // bytes.
        if (challengeToSend.length > 64) {
            logger.warn(ErrorCodes.EC_F7_00B,
                    TEXTS[71] + challengeToSend.length + TEXTS[73] + TEXTS[69]);
            challengeToSend = new byte[64];
            System.arraycopy(challenge, 0, challengeToSend, 0, 64);
        }
        logger.info(TEXTS[70] + ByteUtils.encodeHex(challengeToSend));
        // The reply is discarded; failure shows only as an exception from exchange.
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(
                new ChallengeResponseRequest(challengeToSend), 120000L);
        logger.info(TEXTS[72]);
    }


    /** {@inheritDoc} */
    public byte[] part96StartVerification(final GenericCommunicationChannel channel, final boolean shouldResume)
            throws IOException {
        logger.info(TEXTS[84]);
        AbstractPacket result =
                (new FrameSession(getPrimarySession(channel, (byte) 1))).exchange(
                        new Part96StartVerificationRequest(), 120000L);
        // The reply must be a Part96StartVerificationResult; anything else is logged under
        // EC_F7_00D.
        if (!(result instanceof Part96StartVerificationResult)) {
            String errstr = TEXTS[6] + result.getClass() + TEXTS[9]
                    + Part96StartVerificationResult.class;
            logger.error(ErrorCodes.EC_F7_00D, errstr);
            throw new RuntimeException(errstr);
        }
        // Seed and challenge both come from one reply; only the challenge is returned, while the
        // seed is just logged.
        byte[] sonySeed = ((Part96StartVerificationResult) result).getSeed();
        byte[] challenge = ((Part96StartVerificationResult) result).getChallenge();
        // new String decodes the bytes with the platform default charset, so the logged text
        // depends on the platform.
        logger.info(TEXTS[87] + new String(sonySeed) + TEXTS[86] + new String(challenge));
        logger.info(TEXTS[85]);
        return challenge;
    }


    /** {@inheritDoc} */
    public byte[] part96SendRandomSeed(final GenericCommunicationChannel channel, final boolean shouldResume, final byte[] randomSeed)
            throws IOException {
        logger.debug(TEXTS[27] + ByteUtils.encodeHex(randomSeed));
        AbstractPacket result =
                (new FrameSession(getPrimarySession(channel, (byte) 1))).exchange(
                        new Part96RandomSeedRequest(randomSeed), 120000L);
        // The reply must be a Part96RandomSeedResult; anything else is logged under EC_F7_00C.
        if (!(result instanceof Part96RandomSeedResult)) {
            String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + Part96RandomSeedResult.class;
            logger.error(ErrorCodes.EC_F7_00C, errstr);
            throw new RuntimeException(errstr);
        }
        // The bytes of the reply are logged in hex and returned.
        byte[] sonySeed = ((Part96RandomSeedResult) result).getData();
        logger.info(TEXTS[28] + ByteUtils.encodeHex(sonySeed));
        return sonySeed;
    }


    /** {@inheritDoc} */
    public byte[] part96SendChallengeResponseToPhone(final GenericCommunicationChannel channel, final boolean shouldResume,
            final byte[] challengeResponse) throws IOException {
        logger.info(TEXTS[68] + ByteUtils.encodeHex(challengeResponse));
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(
                new Part96ChallengeResponseRequest(challengeResponse), 120000L);
        // Always returns null; the reply of the exchange is not passed back.
        return null;
    }


    /** {@inheritDoc} */
    public String getAuthMethods(final GenericCommunicationChannel channel) throws IOException {
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(
                        new AuthMethodsRequest(), 120000L);
        // The text is read from the TextMessage reply; any other type is logged under EC_F7_007
        // and thrown.
        if (result instanceof TextMessage) {
            logger.info(TEXTS[37] + ((TextMessage) result).getText());
            return ((TextMessage) result).getText();
        }
        String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + TextMessage.class;
        logger.error(ErrorCodes.EC_F7_007, errstr);
        throw new RuntimeException(errstr);
    }


    /** {@inheritDoc} */
    public byte[] getSakeHello(final GenericCommunicationChannel channel) throws IOException {
        AbstractPacket result =
                new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(new SakeHelloRequest(),
                        120000L);
        // The reply must be RemainingBytes; anything else is logged under EC_F7_051.
        if (!(result instanceof RemainingBytes)) {
            String errstr = TEXTS[6] + result.getClass() + TEXTS[9] + RemainingBytes.class;
            logger.error(ErrorCodes.EC_F7_051, errstr);
            throw new RuntimeException(errstr);
        }
        return ((RemainingBytes) result).getData();
    }


    /** {@inheritDoc} */
    public byte[] verifySakeDeviceCert(final byte[] deviceCert, final GenericCommunicationChannel channel) throws IOException {
        new FrameSession(getPrimarySession(channel, (byte) 1)).exchange(
                new VerifySakeCertRequest(deviceCert), 120000L);
        // Always returns null; the reply of the exchange is not passed back.
        return null;
    }


    /** {@inheritDoc} */
    public void sendSignedFileArchive(final GenericCommunicationChannel channel, final InputStream archiveFile) throws IOException {
        // Signed archives go on session 2 of service 6, whereas sendSignedSoftware uses session 1.
        signedArchiveSender.transfer(getPrimarySession(channel, (byte) 2), archiveFile, 120000L);
    }


    /** {@inheritDoc} */
    public void sendSignedSoftware(final GenericCommunicationChannel channel, final InputStream archiveFile) throws IOException {
        signedSoftwareSender.transfer(getPrimarySession(channel, (byte) 1), archiveFile,
                120000L);
    }


    /** {@inheritDoc} */
    public void sendLoaderOnLoader(final GenericCommunicationChannel channel,
            final InputStream archiveFile, final byte sakeChannel) throws IOException {
        // Both connections use sakeChannel as the session id: the ack connection on service 6 and
        // the loader connection on service 1.
        Connection ackSession = getPrimarySession(channel, sakeChannel);
        Connection loaderSession = getSecondarySession(channel, sakeChannel);
        loaderSender.runTransfer(ackSession, loaderSession, archiveFile, 120000L);
    }


    /** {@inheritDoc} */
    public void sendGDFSFile(final GenericCommunicationChannel channel, final InputStream gdfsFile, final long fileLength,
            final ModifyDataContent[] modifiedContent, final String backupTempFileName) throws LocalIoException, ProtocolException {
        // Hands this object and the channel to gdfsFileSender; unlike the TA upload, no timeout is
        // passed here.
        gdfsFileSender.sendGdfFile(this, channel, gdfsFile, fileLength, modifiedContent,
                backupTempFileName);

    }


    /** {@inheritDoc} */
    public void sendTAFile(final GenericCommunicationChannel channel, final TAFileParser taFileParser, final long uploadSize,
            final ModifyDataContent[] modifyData) throws LocalIoException {
        // The TA sender receives this object, the channel, the parser and the 120000 timeout.
        taFileSender.sendTaFile(this, channel, taFileParser,
                uploadSize, modifyData, 120000L);
    }


    /** {@inheritDoc} */
    public void sendZipFile(final GenericCommunicationChannel channel, final InputStream gdfsInputStream) throws IOException {
        // The zip sender receives this object, the channel and the stream, with no timeout.
        zipFileSender.sendZipFile(this, channel, gdfsInputStream);
    }


    /** {@inheritDoc} */
    public GenericProtocol getNewInstance() {
        // Goes through createInstance, so callers holding only GenericProtocol get a fresh
        // A2ProtocolImpl.
        return createInstance();
    }


    /** {@inheritDoc} */
    public A2ConnectionProperties getConnectionProperties(final GenericCommunicationChannel channel) {
        // Returns the ConnectionProperties built by getConnectionState in its
        // A2ConnectionProperties role.
        return getConnectionState(channel);
    }


    /**
     * Reads the sequence counters and packet sizes of both sessions of service 6.
     *
     * @param channel
     *            channel to read the state of
     *
     * @return the current connection properties
     */
    public ConnectionProperties getConnectionState(final GenericCommunicationChannel channel) {
        // Sessions 1 and 2 of service 6 are requested here, the same pairs getPrimarySession asks
        // for.
        Connection service6Session1Connection =
                SessionFactory.getInstance().getSession(channel, (byte) 6,
                        (byte) 1);
        Connection service6Session2Connection =
                SessionFactory.getInstance().getSession(channel, (byte) 6,
                        (byte) 2);
        // The casts assume SessionFactory returns CommandValidator implementations; any other
        // Connection throws ClassCastException.
        CommandValidator service6Session1Validator = (CommandValidator) service6Session1Connection;
        CommandValidator service6Session2Validator = (CommandValidator) service6Session2Connection;
        // Argument order is session 1 in and out counters, session 2 in and out counters, then the
        // maximum packet sizes of session 1 and session 2.
        return new ConnectionProperties(service6Session1Validator.getInCounter(), service6Session1Validator.getOutCounter(),
                service6Session2Validator.getInCounter(), service6Session2Validator.getOutCounter(),
                service6Session1Validator.getMaximumPacketSize(), service6Session2Validator.getMaximumPacketSize());
    }


    /** {@inheritDoc} */
    public void setConnectionProperties(final GenericCommunicationChannel channel, final A2ConnectionProperties properties) {
        Connection accessoryConnection =
                SessionFactory.getInstance().getSession(channel, (byte) 6,
                        (byte) 1);
        Connection applicationConnection =
                SessionFactory.getInstance().getSession(channel, (byte) 6,
                        (byte) 2);
        CommandValidator accessoryValidator = (CommandValidator) accessoryConnection;
        CommandValidator applicationValidator = (CommandValidator) applicationConnection;
        // The accessory counters of session 1 are set to the given values plus 2, each cast to
        // byte: in 10 and out 11 become 12 and 13, and 127 wraps to -127.
        accessoryValidator.setCounters((byte) (properties.getAccInCounter() + 2),
                (byte) (properties.getAccOutCounter() + 2));
        // The application counters of session 2 are restored unchanged, so the plus 2 applies to
        // session 1 only.
        applicationValidator.setCounters(properties.getAppInCounter(),
                properties.getAppOutCounter());
        // Packet sizes are restored per session without change.
        accessoryValidator.setMaximumPacketSize(properties.getAccMaximumPacketSize());
        applicationValidator.setMaximumPacketSize(properties.getAppMaximumPacketSize());
    }


    /**
     * Resets the Sequence Counter for all service-id - session-id combinations
     *
     * @param channel
     *            channel to reset sequence counters for
     *
     */
    public void resetSequnceCounters(final GenericCommunicationChannel channel) {
        // Values from FrameConstants.emptyBytes are passed as the service id and values from
        // FrameConstants.headerBytes as the session id, and every pairing is tried.
        byte[] serviceArray = FrameConstants.headerBytes;
        byte[] sessionArray = FrameConstants.emptyBytes;
        for (int session = 0; session < serviceArray.length; session++) {
            for (int service = 0; service < sessionArray.length; service++) {
                // An IllegalArgumentException from getSession is swallowed, so pairings the
                // factory rejects are skipped and the loop goes on.
                try {
                    Object validator =
                            SessionFactory.getInstance().getSession(channel,
                                    sessionArray[service], serviceArray[session]);
                    // Sessions that are not a CommandValidator are left alone; if either array is
                    // empty, nothing is reset.
                    if (validator instanceof CommandValidator) {
                        ((CommandValidator) validator).resetSequenceCounter();
                    }
                }
                catch (IllegalArgumentException e) {
                }
            }
        }
    }


    /** {@inheritDoc} */
    public byte getAppAdressConstant() {
        // Matches session 2, the one setConnectionProperties treats as the application session.
        return 2;
    }


    /** {@inheritDoc} */
    public byte getAccAdressConstant() {
        // Matches session 1, the accessory session in setConnectionProperties.
        return 1;
    }


    /** {@inheritDoc} */
    public byte getProtromAdressConstant() {
        return -18;
    }


    /**
     * Returns the connection of service 6 for the given session.
     *
     * @param channel
     *            generic channel
     * @param session
     *            session id
     *
     * @return the connection
     */
    private Connection getPrimarySession(final GenericCommunicationChannel channel, final byte session) {
        // Service 6 carries every request in this class except the loader connection taken from
        // getSecondarySession; only the session id varies.
        return SessionFactory.getInstance().getSession(channel, (byte) 6, session);
    }


    /**
     * Returns the connection of service 1 for the given session.
     *
     * @param channel
     *            generic channel
     * @param session
     *            session id
     *
     * @return the connection
     */
    private Connection getSecondarySession(final GenericCommunicationChannel channel, final byte session) {
        // Used only by sendLoaderOnLoader for its loader connection.
        return SessionFactory.getInstance().getSession(channel, (byte) 1, session);
    }


}
