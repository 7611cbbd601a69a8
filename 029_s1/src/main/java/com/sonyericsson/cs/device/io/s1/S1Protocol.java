/*
 * Declares the device operations an S1 protocol offers on top of the generic, TA-file, Part96 and
 * SAKE contracts it extends. Every method receives the GenericCommunicationChannel to act on as an
 * argument, so no channel is tied to an instance by the interface itself. The operations cover
 * uploading loader, SIN and TA data; reading identifiers, versions, certificate names and states;
 * reading and writing TA units; authentication exchanges; and partition and memory reads. All of
 * them declare IOException except sendTAFile, which declares LocalIoException.
 */
package com.sonyericsson.cs.device.io.s1;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.PartitionEntry;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSendingProtocol;
import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@a
public interface S1Protocol extends GenericProtocol, TaFileSendingProtocol, Part96AuthenticatingProtocol,
        SakeAuthenticatingProtocol {
    /**
     * Takes its payload as an InputStream rather than a byte array, so an image need not be held
     * whole in memory; who closes the stream is not fixed by this signature.
     */
    public abstract void sendSinLoader(
            GenericCommunicationChannel channel, InputStream stream)
            throws IOException;

    public abstract void sendSinFile(
            GenericCommunicationChannel channel, InputStream stream)
            throws IOException;

    /**
     * Unlike the stream-based send methods, this takes already parsed TA content, a long start
     * value and an array of content modifications.
     */
    public abstract void sendTAFile(
            GenericCommunicationChannel channel, TAFileParser taFileParser, long start,
            ModifyDataContent[] modifyData) throws LocalIoException;

    public abstract String getEromAid(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getLoaderAid(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getSoftwareAid(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getCustomizationAid(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getProtocolVersion(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getSinVersion(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getAuthMethods(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getPublicKeyHash(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getDevID(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getManID(GenericCommunicationChannel channel)
            throws IOException;

    /**
     * Returns the raw response bytes and leaves parsing to the caller. Its Fresh counterpart below
     * has an identical signature, so any difference between the two lies in the implementation.
     */
    public abstract byte[] getCachedVersionResponseBytes(GenericCommunicationChannel channel)
            throws IOException;

    public abstract byte[] getFreshVersionResponseBytes(GenericCommunicationChannel channel)
            throws IOException;

    public abstract void setBauderate(GenericCommunicationChannel channel, int baudRate)
            throws IOException;

    public abstract void shutdown(
            GenericCommunicationChannel channel, String message)
            throws IOException;

    /**
     * Returns every TA unit at once, while readTaUnit fetches a single unit by its long id and
     * writeTaUnit sends a single unit back.
     */
    public abstract List<TAUnit> readAllTA(GenericCommunicationChannel channel)
            throws IOException;

    public abstract TAUnit readTaUnit(GenericCommunicationChannel channel, long unitId)
            throws IOException;

    public abstract void writeTaUnit(
            GenericCommunicationChannel channel, TAUnit unit)
            throws IOException;

    public abstract void setLoaderConfiguration(GenericCommunicationChannel channel,
            byte[] firstData, byte[] secondData) throws IOException;

    public abstract String getImei(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getLoaderVersion(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getEromVersion(GenericCommunicationChannel channel)
            throws IOException;

    public abstract byte[] bindToHardware(GenericCommunicationChannel channel,
            byte[] data) throws IOException;

    /**
     * This and the five following getters each return a root certificate name as a String.
     * getHWConfRootCert lacks the Name suffix but has the same shape.
     */
    public abstract String getEROMRootCertName(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getHWConfRootCert(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getSIMlockRootCertName(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getLoaderRootCertName(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getSWRootCertName(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getCUSTRootCertName(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getProductId(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getRootingStatus(GenericCommunicationChannel channel)
            throws IOException;

    /**
     * The three legacy methods below repeat these signatures one for one, so the compiler cannot
     * catch a call to the wrong variant.
     */
    public abstract boolean isFactoryFresh(GenericCommunicationChannel channel)
            throws IOException;

    public abstract boolean isSIMLocked(GenericCommunicationChannel channel)
            throws IOException;

    public abstract boolean isActivated(GenericCommunicationChannel channel)
            throws IOException;

    public abstract boolean legacyIsFactoryFresh(GenericCommunicationChannel channel)
            throws IOException;

    public abstract boolean legacyIsSIMLocked(GenericCommunicationChannel channel)
            throws IOException;

    public abstract boolean legacyIsActivated(GenericCommunicationChannel channel)
            throws IOException;

    /**
     * Each of the three part96 methods takes the same boolean flag and returns the device's reply
     * as bytes. The interface fixes no order among them.
     */
    public abstract byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel channel,
            boolean flag, byte[] challengeResponse) throws IOException;

    public abstract byte[] part96SendRandomSeed(GenericCommunicationChannel channel,
            boolean flag, byte[] randomSeed) throws IOException;

    public abstract byte[] part96StartVerification(
            GenericCommunicationChannel channel, boolean flag)
            throws IOException;

    /**
     * Alone among these methods, it takes the channel as its second argument, so call sites must
     * not follow the usual channel-first pattern.
     */
    public abstract byte[] verifySakeDeviceCert(byte[] deviceCert,
            GenericCommunicationChannel channel) throws IOException;

    public abstract byte[] getSakeHello(GenericCommunicationChannel channel)
            throws IOException;

    /**
     * closeTa receives no partition number, so if closing depends on the partition, the
     * implementation has to keep it from openTa.
     */
    public abstract void openTa(GenericCommunicationChannel channel, int partition)
            throws IOException;

    public abstract void closeTa(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getHardwareRevisionNumber(GenericCommunicationChannel channel)
            throws IOException;

    public abstract String getMemoryDeviceInfo(GenericCommunicationChannel channel)
            throws IOException;

    public abstract PartitionEntry[] getPartitionList(GenericCommunicationChannel channel, int type)
            throws IOException;

    /**
     * The address, block length and covAddress are long, so they can exceed the int range, while
     * blockSize is an int.
     */
    public abstract byte[] readMemoryImage(GenericCommunicationChannel channel, long address, long blockLength,
            int blockSize, long covAddress) throws IOException;

}
