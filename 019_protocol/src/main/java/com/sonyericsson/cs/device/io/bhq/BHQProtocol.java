/*
 * Declares the operations on a BHQ device, each taking the device's communication channel as its
 * first argument; the interface itself holds no state. The identity readers return text and
 * declare ChannelException. getImei also declares UnsupportedEncodingException. sendSDRFile takes
 * the file as a stream with its length given separately, and declares LocalIoException and
 * IOException besides ChannelException.
 */
package com.sonyericsson.cs.device.io.bhq;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The BHQ protocol: device information, SDR file download and state changes of a BHQ device.
 */
public interface BHQProtocol extends GenericProtocol {

    String getImei(GenericCommunicationChannel p_channel) throws ChannelException, UnsupportedEncodingException;

    String getCustomizationId(GenericCommunicationChannel p_channel) throws ChannelException;

    String getCustomizationVersion(GenericCommunicationChannel p_channel) throws ChannelException;

    String getCustomizationVariant(GenericCommunicationChannel p_channel) throws ChannelException;

    String getPhoneName(GenericCommunicationChannel p_channel) throws ChannelException;

    String getSoftwareId(GenericCommunicationChannel p_channel) throws ChannelException;

    String getSoftwareVersion(GenericCommunicationChannel p_channel) throws ChannelException;

    String getLoaderVersion(GenericCommunicationChannel p_channel) throws ChannelException;

    boolean isSimlocked(GenericCommunicationChannel p_channel) throws ChannelException;

    String getSecMode(GenericCommunicationChannel p_channel) throws ChannelException;

    long sendSDRFile(GenericCommunicationChannel p_channel,InputStream p_sdr_stream, long p_length) throws LocalIoException, ChannelException, IOException;

    void reset(GenericCommunicationChannel p_channel) throws ChannelException;

    void shutdown(GenericCommunicationChannel p_channel) throws ChannelException;

    void resetCounters(GenericCommunicationChannel p_channel) throws ChannelException;

    /**
     * Non-volatile items are addressed by number, passed as p_itemnr here and p_item_nr in
     * readNvItem.
     */
    void writeNVItem(GenericCommunicationChannel p_channel, int p_itemnr, byte[] p_values) throws ChannelException;

    byte[] readNvItem(GenericCommunicationChannel p_channel, int p_item_nr) throws ChannelException;
}
