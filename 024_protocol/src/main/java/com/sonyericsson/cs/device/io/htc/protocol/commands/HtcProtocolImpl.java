/*
 * Implements the HTC command set as request/response exchanges over a GenericCommunicationChannel.
 * Most methods send one command object through ChannelSender.send, fill the matching response
 * object through ResponseReader.read with a timeout, and return one field of it. The channel is
 * passed into each call rather than stored, so the only instance field is the DataUploader.
 * Several getters share VersionInfoCommand or CidModelIdCommand, and each call makes its own round
 * trip. reset and shutdown send without reading a reply, and handshake and password turn a
 * reported failure into RemoteErrorException.
 */
package com.sonyericsson.cs.device.io.htc.protocol.commands;

import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.htc.protocol.upload.DataUploader;
import com.sonyericsson.cs.device.io.htc.protocol.messages.ChannelSender;
import com.sonyericsson.cs.device.io.htc.protocol.messages.CidModelIdCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.CustomizationIdCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.CustomizationVariantCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.CustomizationVersionCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.EngineerIdCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.HandshakeCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.ImeiCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.LoaderVersionCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.MemorycardIdCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.MemorycardVersionCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.NamedArgumentMessage;
import com.sonyericsson.cs.device.io.htc.protocol.messages.NamedArgumentMessageAlt;
import com.sonyericsson.cs.device.io.htc.protocol.messages.PasswordCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.PhoneNameCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.ProtocolVersionCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.SelectableMessage;
import com.sonyericsson.cs.device.io.htc.protocol.messages.ShutdownCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.SimLockCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.SoftwareIdCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.SoftwareVersionCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.VersionInfoCommand;
import com.sonyericsson.cs.device.io.htc.protocol.messages.FixedMessage;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.BootloaderFlagResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.CidModelIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.CustomizationIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.CustomizationVariantResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.CustomizationVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.EngineerIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.HandshakeResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.ImeiResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.LoaderVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.MemorycardIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.MemorycardVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.PasswordResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.PhoneNameResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.ProtocolVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.ResponseReader;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.SetMemorycardIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.SetMemorycardVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.SimLockResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.SoftwareIdResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.SoftwareVersionResponse;
import com.sonyericsson.cs.device.io.htc.protocol.htc.frames.VersionInfoResponse;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol.PROTOCOL_IMPL;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.velnenor.cs.generic.checksum.LuhnChecksum;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;

/**
 * Implements the HTC protocol commands.
 */
public class HtcProtocolImpl implements HTCProtocol
{

    /**
     * Carries out the streamed NBH upload for sendNBHFile. Each instance builds its own uploader,
     * and createCopy and getNewInstance give a new object a fresh one.
     */
    private DataUploader nbhTransfer = new DataUploader();

    public static boolean unlocked = false;

    /**
     * Texts for the two RemoteErrorException cases: index 0 is thrown by handshake and index 1 by
     * password. Both are decoded once, when the class is initialized.
     */
    private static final String[] errorMessages = { decode(""), decode("") };

    /**
     * Reverses the XOR scrambling applied to the stored message texts.
     */
    private static String decode(String encoded)
    {
        // Works on a copy of the characters, so the argument string itself is left as it is.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            // The key repeats with period five over the character index. For example, character 7
            // gets the same key as character 2, because 7 % 5 = 2.
            switch (index % 5)
            {
                case 0:
                    key = 70;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 54;
                    break;
            }
            // XOR is its own inverse, so running the output through the same key sequence again
            // gives back the input. The cast keeps only the low 16 bits, which are all the XOR can
            // touch for these small keys.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning returns the pooled canonical String, so equal decoded texts share one
        // instance.
        return new String(chars).intern();
    }

    /**
     * Builds a new object instead of copying fields. The copy gets its own DataUploader, while the
     * static unlocked flag stays shared by every instance.
     */
    public HtcProtocolImpl createCopy()
    {
        return new HtcProtocolImpl();
    }

    /**
     * Tells GenericProtocol callers that this object speaks the HTC variant.
     */
    @Override
    public PROTOCOL_IMPL getProtocolImplementation()
    {
        return PROTOCOL_IMPL.PROTOCOL_HTC;
    }

    /**
     * Hands the stream and its declared length to DataUploader.upload unchanged. The whole
     * transfer is bounded by 300000 ms, which is five minutes, rather than a per-chunk limit.
     */
    @Override
    public void sendNBHFile(GenericCommunicationChannel channel, InputStream stream,
            long length) throws LocalIoException, RemoteErrorException {
        // Timeout for the whole NBH transfer
        long timeoutMillis = 300000L;

        // delegate to the DataUploader
        this.nbhTransfer.upload(channel, stream, length, timeoutMillis);
    }

    /**
     * Reads the raw IMEI reply within 5000 ms and passes it through LuhnChecksum.get15DigitImei.
     * The caller therefore gets the 15-digit form built there, not the device's raw text.
     */
    @Override
    public String getImei(GenericCommunicationChannel channel) throws IOException {
        boolean wasUnlocked = unlocked;
        ChannelSender.send(channel, new ImeiCommand());

        ImeiResponse imeiResponse = new ImeiResponse();
        ResponseReader.read(channel, imeiResponse, 5000L);
        String imei = LuhnChecksum.get15DigitImei(imeiResponse.getValue());

        if (wasUnlocked)
        {
            ChannelSender.sentCount++;
        }
        return imei;
    }

    /**
     * Shares CidModelIdCommand and CidModelIdResponse with getModelId. Nothing is cached, so
     * reading both the CID and the model id costs two separate exchanges.
     */
    @Override
    public String getCid(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new CidModelIdCommand());
        CidModelIdResponse cidResponse = new CidModelIdResponse();
        ResponseReader.read(channel, cidResponse, 5000L);

        return cidResponse.getCid();
    }

    /**
     * This is one of four getters, along with getSKUID, getSerialNumber and getROMVersion, that
     * send the same VersionInfoCommand and pick a different field from VersionInfoResponse. Each
     * call fetches a new reply.
     */
    @Override
    public String getCEVersion(GenericCommunicationChannel channel) throws IOException {

        ChannelSender.send(channel, new VersionInfoCommand());
        VersionInfoResponse versionResponse = new VersionInfoResponse();
        ResponseReader.read(channel, versionResponse, 5000L);

        return versionResponse.getCeVersion();

    }

    /**
     * Returns the SKU id field of a fresh VersionInfoResponse. It uses the same exchange and
     * timeout as getCEVersion.
     */
    @Override
    public String getSKUID(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new VersionInfoCommand());
        VersionInfoResponse versionResponse = new VersionInfoResponse();
        ResponseReader.read(channel, versionResponse, 5000L);

        return versionResponse.getSkuId();
    }

    /**
     * Same VersionInfoCommand round trip as the other version getters, keeping only the serial
     * number field.
     */
    @Override
    public String getSerialNumber(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new VersionInfoCommand());
        VersionInfoResponse versionResponse = new VersionInfoResponse();
        ResponseReader.read(channel, versionResponse, 5000L);

        return versionResponse.getSerialNumber();
    }

    /**
     * Same VersionInfoCommand round trip, keeping only the ROM version field.
     */
    @Override
    public String getROMVersion(GenericCommunicationChannel channel) throws IOException {

        ChannelSender.send(channel, new VersionInfoCommand());
        VersionInfoResponse versionResponse = new VersionInfoResponse();
        ResponseReader.read(channel, versionResponse, 5000L);

        return versionResponse.getRomVersion();
    }

    /**
     * Second user of the CID/model exchange. It reads the model id field from its own
     * CidModelIdResponse.
     */
    @Override
    public String getModelId(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new CidModelIdCommand());

        CidModelIdResponse cidResponse = new CidModelIdResponse();
        ResponseReader.read(channel, cidResponse, 5000L);

        return cidResponse.getModelId();
    }

    /**
     * The reply is given 10000 ms, twice the 5000 ms the other reads in this class allow.
     */
    @Override
    public boolean isSIMLocked(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new SimLockCommand());

        SimLockResponse simLockResponse = new SimLockResponse();
        ResponseReader.read(channel, simLockResponse, 10000L);

        return simLockResponse.isLocked();
    }

    /**
     * Each of the following single-value getters pairs a command with the response class of the
     * same stem. It waits up to 5000 ms and returns that response's value field as is.
     */
    @Override
    public String getEngineerId(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new EngineerIdCommand());
        EngineerIdResponse engineerResponse = new EngineerIdResponse();
        ResponseReader.read(channel, engineerResponse, 5000L);

        return engineerResponse.getValue();
    }

    /**
     * Phone name query: PhoneNameCommand out, PhoneNameResponse in, value returned unchanged.
     */
    @Override
    public String getPhoneName(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new PhoneNameCommand());

        PhoneNameResponse phoneNameResponse = new PhoneNameResponse();
        ResponseReader.read(channel, phoneNameResponse, 5000L);

        return phoneNameResponse.getValue();
    }

    /**
     * Loader version query, using the same send-then-read pattern with a 5000 ms wait.
     */
    @Override
    public String getLoaderVersion(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new LoaderVersionCommand());

        LoaderVersionResponse loaderResponse = new LoaderVersionResponse();
        ResponseReader.read(channel, loaderResponse, 5000L);

        return loaderResponse.getValue();
    }

    /**
     * Protocol version query; the string comes straight from ProtocolVersionResponse.getValue.
     */
    @Override
    public String getProtocolVersion(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new ProtocolVersionCommand());

        ProtocolVersionResponse protocolResponse = new ProtocolVersionResponse();
        ResponseReader.read(channel, protocolResponse, 5000L);

        return protocolResponse.getValue();
    }

    /**
     * The three customization getters below are separate exchanges for id, variant and version,
     * with no shared reply between them.
     */
    @Override
    public String getCustomizationId(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new CustomizationIdCommand());

        CustomizationIdResponse customizationIdResponse = new CustomizationIdResponse();
        ResponseReader.read(channel, customizationIdResponse, 5000L);

        return customizationIdResponse.getValue();
    }

    @Override
    public String getCustomizationVariant(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new CustomizationVariantCommand());

        CustomizationVariantResponse customizationVariantResponse = new CustomizationVariantResponse();
        ResponseReader.read(channel, customizationVariantResponse, 5000L);

        return customizationVariantResponse.getValue();
    }

    @Override
    public String getCustomizationVersion(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new CustomizationVersionCommand());

        CustomizationVersionResponse customizationVersionResponse = new CustomizationVersionResponse();
        ResponseReader.read(channel, customizationVersionResponse, 5000L);

        return customizationVersionResponse.getValue();
    }

    /**
     * Software id and software version also use separate commands, unlike the version fields that
     * share VersionInfoCommand.
     */
    @Override
    public String getSoftwareId(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new SoftwareIdCommand());

        SoftwareIdResponse softwareIdResponse = new SoftwareIdResponse();
        ResponseReader.read(channel, softwareIdResponse, 5000L);

        return softwareIdResponse.getValue();
    }

    @Override
    public String getSoftwareVersion(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new SoftwareVersionCommand());

        SoftwareVersionResponse softwareVersionResponse = new SoftwareVersionResponse();
        ResponseReader.read(channel, softwareVersionResponse, 5000L);

        return softwareVersionResponse.getValue();
    }

    /**
     * Reads the memory card id. setMemorycardID writes it through a different message type.
     */
    @Override
    public String getMemorycardID(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new MemorycardIdCommand());

        MemorycardIdResponse memorycardIdResponse = new MemorycardIdResponse();
        ResponseReader.read(channel, memorycardIdResponse, 5000L);

        return memorycardIdResponse.getValue();
    }

    /**
     * Reads the memory card version. setMemorycardVersion is its write counterpart.
     */
    @Override
    public String getMemorycardVersion(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new MemorycardVersionCommand());

        MemorycardVersionResponse memorycardVersionResponse = new MemorycardVersionResponse();
        ResponseReader.read(channel, memorycardVersionResponse, 5000L);

        return memorycardVersionResponse.getValue();
    }

    /**
     * Returns normally on success. A reply whose isSuccess is false raises RemoteErrorException
     * with errorMessages[0], after the reply has been fully read.
     */
    @Override
    public void handshake(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new HandshakeCommand());

        HandshakeResponse handshakeResponse = new HandshakeResponse();
        ResponseReader.read(channel, handshakeResponse, 5000L);

        if (!handshakeResponse.isSuccess())
        {
            throw new RemoteErrorException(errorMessages[0]);
        }
    }

    /**
     * pwd is carried by PasswordCommand. If the reply reports failure, RemoteErrorException with
     * errorMessages[1] is thrown before the unlocked flag is touched.
     */
    @Override
    public void password(String pwd, GenericCommunicationChannel channel) throws IOException {
        boolean wasUnlocked = unlocked;

        ChannelSender.send(channel, new PasswordCommand(pwd));
        PasswordResponse passwordResponse = new PasswordResponse();
        ResponseReader.read(channel, passwordResponse, 5000L);

        if (!passwordResponse.isSuccess())
        {
            throw new RemoteErrorException(errorMessages[1]);
        }

        if (ChannelSender.sentCount != 0)
            unlocked = !wasUnlocked;

    }

    /**
     * Sends FixedMessage and returns without reading. If the device answers, that reply stays
     * unread on the channel for whatever reads next.
     */
    @Override
    public void reset(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new FixedMessage());
    }

    /**
     * Like reset, this only sends ShutdownCommand and waits for no reply.
     */
    @Override
    public void shutdown(GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new ShutdownCommand());
    }

    /**
     * flag is carried inside SelectableMessage. The BootloaderFlagResponse is read within 5000 ms,
     * but this method does not inspect any of its content.
     */
    @Override
    public void setBootloaderFlag(boolean flag, GenericCommunicationChannel channel) throws IOException {
        ChannelSender.send(channel, new SelectableMessage(flag));

        BootloaderFlagResponse bootLoaderFlagResponse = new BootloaderFlagResponse();
        ResponseReader.read(channel, bootLoaderFlagResponse, 5000L);

    }

    /**
     * The new id goes out in NamedArgumentMessage. The SetMemorycardIdResponse is read to take the
     * reply off the channel, and its fields are not checked here.
     */
    @Override
    public void setMemorycardID(String memoCardId, GenericCommunicationChannel channel)
            throws IOException {
        ChannelSender.send(channel, new NamedArgumentMessage(memoCardId));

        SetMemorycardIdResponse setMemorycardIdResponse = new SetMemorycardIdResponse();
        ResponseReader.read(channel, setMemorycardIdResponse, 5000L);

    }

    /**
     * Uses NamedArgumentMessageAlt rather than NamedArgumentMessage to carry the version string.
     * Its SetMemorycardVersionResponse is read but not inspected.
     */
    @Override
    public void setMemorycardVersion(String memoCardVersion, GenericCommunicationChannel channel)
            throws IOException {
        ChannelSender.send(channel, new NamedArgumentMessageAlt(memoCardVersion));

        SetMemorycardVersionResponse setMemoCardVersionResponse = new SetMemorycardVersionResponse();
        ResponseReader.read(channel, setMemoCardVersionResponse, 5000L);

    }

    /**
     * Factory hook required by GenericProtocol. It delegates to createCopy, so both routes yield a
     * fresh instance with its own uploader.
     */
    @Override
    public GenericProtocol getNewInstance()
    {
        return createCopy();
    }
}
