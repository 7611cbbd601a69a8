package com.sonyericsson.cs.device.io.a2;

import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.device.protocol.RemoteErrorException;
import com.sonyericsson.cs.device.protocol.authenticate.Part22AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.Part96AuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.authenticate.SakeAuthenticatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileCreatingProtocol;
import com.sonyericsson.cs.device.protocol.filesystem.FileSystemAccessRights;
import com.sonyericsson.cs.device.protocol.gdfs.GDFSFileSendingProtocol;
import com.sonyericsson.cs.device.protocol.gdfs.GdfsUnit;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.ta.TaFileSendingProtocol;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.ChannelException;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Interface for the A2 protocol.
 */
@com.sonyericsson.cs.generic.j.a
public interface A2Protocol extends GenericProtocol, TaFileSendingProtocol, GDFSFileSendingProtocol,
        FileCreatingProtocol, Part96AuthenticatingProtocol, Part22AuthenticatingProtocol,
        SakeAuthenticatingProtocol {

    /**
     * Returns the used protocol implementation for the specific instance of the protocol class.
     * @return the used protocol implementation for the specified protocol class
     */
    PROTOCOL_IMPL getProtocolImplementation();

    /**
     * Sends the given signed software to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param archive
     *        the stream to read the signed software file archive from
     * @throws IOException
     *         if an IO error occurs
     */
    void sendSignedSoftware(GenericCommunicationChannel channel, InputStream archive) throws IOException;

    /**
     * Sends the given signed file archive to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param archive
     *        the stream to read the file archive from
     * @throws IOException
     *         if an IO error occurs
     */
    void sendSignedFileArchive(GenericCommunicationChannel channel, InputStream archive) throws IOException;

    /**
     * Sends the given loader file to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param loader
     *        the stream to read the sw loader file from
     * @param configuration
     *        the configuration byte
     * @throws IOException
     *         if an IO error occurs
     */
    void sendLoaderOnLoader(GenericCommunicationChannel channel, InputStream loader, byte configuration)
            throws IOException;

    /**
     * Sends the given gdfs file to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param stream
     *        the stream to read the gdfs file from
     * @param length
     *        the length of the file
     * @param contents
     *        the contents of the file
     * @param requestedCodeFile
     *        the name of the requested code file
     * @throws LocalIoException
     *         if an IO error reading the resource occurs
     * @throws ProtocolException
     *         if an IO error sending data to the phone happens
     */
    void sendGDFSFile(GenericCommunicationChannel channel, InputStream stream, long length,
            ModifyDataContent[] contents, String requestedCodeFile) throws LocalIoException, ProtocolException;

    /**
     * Sends the given TA file to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param file
     *        the file to send
     * @param maxSize
     *        the maximum size
     * @param modifications
     *        the content modifications for the TA file
     * @throws LocalIoException
     *         if an IO error reading the resource occurs
     */
    void sendTAFile(GenericCommunicationChannel channel, TAFileParser file, long maxSize,
            ModifyDataContent[] modifications) throws LocalIoException;

    /**
     * Sends the given zip file to the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @param zip
     *        the stream to read the zip file from
     * @throws IOException
     *         if an IO error occurs
     */
    void sendZipFile(GenericCommunicationChannel channel, InputStream zip) throws IOException;

    /**
     * Gets the cid from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the cid
     * @throws IOException
     *         if an IO error occurs
     */
    String getCid(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the imei from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the imei
     * @throws IOException
     *         if an IO error occurs
     */
    String getImei(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the otp lock status from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the otp locked status
     * @throws IOException
     *         if an IO error occurs
     */
    String getOtpLockedStatus(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the paf from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the paf
     * @throws IOException
     *         if an IO error occurs
     */
    String getPaf(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the me domain from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the me domain
     * @throws IOException
     *         if an IO error occurs
     */
    String getMeDomain(GenericCommunicationChannel channel) throws IOException;

    /**
     * Changes the currently used protocol to the PROTROM protocol.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void changeProtocolToProtrom(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the loader version from the connected device over the given communication channel.
     * @param channel
     *        the connected communication channel
     * @return the loader version
     * @throws IOException
     *         if an IO error occurs
     */
    String getLoaderVersion(GenericCommunicationChannel channel) throws IOException;

    /**
     * Resets the connected device.
     * @param channel
     *        the connected communication channel
     * @throws ChannelException
     *         if a channel error occurs
     * @throws RemoteErrorException
     *         if the phone replied with an error
     */
    void reset(GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException;

    /**
     * Shuts down the connected device.
     * @param channel
     *        the connected communication channel
     * @throws ChannelException
     *         if a channel error occurs
     * @throws RemoteErrorException
     *         if the phone replied with an error
     */
    void shutdown(GenericCommunicationChannel channel) throws ChannelException, RemoteErrorException;

    /**
     * Calculates the dynamic crc.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void calcDynamicCRC(GenericCommunicationChannel channel) throws IOException;

    /**
     * Enables the usb high speed.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void enableUSBHighSpeed(GenericCommunicationChannel channel) throws IOException;

    /**
     * Sets the ecc mode.
     * @param channel
     *        the connected communication channel
     * @param eccMode
     *        the ecc mode
     * @throws NumberFormatException
     *         if the ecc mode is not a valid number
     * @throws IOException
     *         if an IO error occurs
     */
    void setECCMode(GenericCommunicationChannel channel, String eccMode) throws NumberFormatException, IOException;

    /**
     * Gets the flash dump data as byte array.
     * @param channel
     *        the connected communication channel
     * @param startBlock
     *        the start block
     * @param lastBlock
     *        the last block
     * @return the flash dump data array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] dumpFlash(GenericCommunicationChannel channel, long startBlock, long lastBlock) throws IOException;

    /**
     * Restores the given flash data onto the phone memory.
     * @param channel
     *        the connected communication channel
     * @param startBlock
     *        the start block
     * @param crc
     *        the crc
     * @param dataToRestore
     *        the data to restore
     * @throws IOException
     *         if an IO error occurs
     * @throws ProtocolException
     *         if an IO error sending data to the phone happens
     */
    void restoreFlash(GenericCommunicationChannel channel, long startBlock, long crc,
            byte[] dataToRestore) throws ProtocolException, IOException;

    /**
     * Gets the flash statistics from flash system into a byte array.
     * @param channel
     *        the connected communication channel
     * @return the flash statistics data array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getFlashStatistics(GenericCommunicationChannel channel) throws IOException;

    /**
     * Get status of phone memory according to the given memory property
     * @param channel
     *        the connected communication channel
     * @param propertyId
     *        the property Id
     * @return the memory property data
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getMemoryProperty(GenericCommunicationChannel channel, long propertyId) throws IOException;

    /**
     * Gets the memory bit errors flash data array.
     * @param channel
     *        the connected communication channel
     * @return the flash data array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getMemoryBitErrors(GenericCommunicationChannel channel) throws IOException;

    /**
     * Resets the phone lock of the connected device.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void phoneLockReset(GenericCommunicationChannel channel) throws IOException;

    /**
     * sends the AutoStartGDFS event.
     * @param channel
     *        the connected communication channel
     * @param mode
     *        the mode
     * @throws IOException
     *         if an IO error occurs
     */
    void autoStartGdfs(GenericCommunicationChannel channel, int mode) throws IOException;

    /**
     * Reads a gdfs unit on a specific gdfs id.
     * @param channel
     *        the connected communication channel
     * @param drm
     *        the drm level
     * @param gdfs
     *        the gdfs id
     * @param index
     *        the index
     * @return the gdfs file parsed into a gdfs unit
     * @throws IOException
     *         if an IO error occurs
     */
    GdfsUnit readGdfsUnit(GenericCommunicationChannel channel, int drm, long gdfs, long index) throws IOException;

    /**
     * Reads all gdfs units with the given drm level.
     * @param channel
     *        the connected communication channel
     * @param drm
     *        the drm level
     * @return the list of gdfs units
     * @throws IOException
     *         if an IO error occurs
     */
    List<GdfsUnit> readAllGdfsUnits(GenericCommunicationChannel channel, int drm) throws IOException;

    /**
     * Writes a gdfs unit.
     * @param channel
     *        the connected communication channel
     * @param drm
     *        the drm level
     * @param unit
     *        the unit to write
     * @throws IOException
     *         if an IO error occurs
     */
    void writeGdfsUnit(GenericCommunicationChannel channel, int drm, GdfsUnit unit) throws IOException;

    /**
     * Opens the ta for reading or writing.
     * @param channel
     *        the connected communication channel
     * @param openMode
     *        the open mode
     * @throws IOException
     *         if an IO error occurs
     */
    void openTa(GenericCommunicationChannel channel, int openMode) throws IOException;

    /**
     * Closes the ta.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void closeTa(GenericCommunicationChannel channel) throws IOException;

    /**
     * Reads the TA unit with a specific id.
     * @param channel
     *        the connected communication channel
     * @param taId
     *        the accessed ta id
     * @return the TA unit at the taId
     * @throws IOException
     *         if an IO error occurs
     */
    TAUnit readTaUnit(GenericCommunicationChannel channel, long taId) throws IOException;

    /**
     * Writes a TA unit.
     * @param channel
     *        the connected communication channel
     * @param taUnit
     *        the TA unit to write
     * @throws IOException
     *         if an IO error occurs
     */
    void writeTaUnit(GenericCommunicationChannel channel, TAUnit taUnit) throws IOException;

    /**
     * Reads all TA units.
     * @param channel
     *        the connected communication channel
     * @return the list of read TA units
     * @throws IOException
     *         if an IO error occurs
     */
    List<TAUnit> readAllTaUnits(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the file size.
     * @param channel
     *        the connected communication channel
     * @param fileName
     *        the file name
     * @return the file size
     * @throws IOException
     *         if an IO error occurs
     */
    long getFileSize(GenericCommunicationChannel channel, String fileName) throws IOException;

    /**
     * Gets the block size.
     * @param channel
     *        the connected communication channel
     * @param type
     *        the type
     * @return the block size
     * @throws IOException
     *         if an IO error occurs
     */
    long getBlockSize(GenericCommunicationChannel channel, String type) throws IOException;

    /**
     * Starts the file system.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void startFileSystem(GenericCommunicationChannel channel) throws IOException;

    /**
     * Tests if the file or directory at the given path exists.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path of the file or directory
     * @return true if file/directory exists, false otherwise
     * @throws IOException
     *         if an IO error occurs
     */
    boolean fileOrDirectoryExists(GenericCommunicationChannel channel, String path) throws IOException;

    /**
     * Creates the directory at the given path.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path of the directory
     * @throws IOException
     *         if an IO error occurs
     */
    void createDirectory(GenericCommunicationChannel channel, String path) throws IOException;

    /**
     * Changes the current dir.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path of the directory
     * @throws IOException
     *         if an IO error occurs
     */
    void changeCurrentDir(GenericCommunicationChannel channel, String path) throws IOException;

    /**
     * Lists the directories in the current dir.
     * @param channel
     *        the connected communication channel
     * @return array of directory names
     * @throws IOException
     *         if an IO error occurs
     */
    String[] listDirectories(GenericCommunicationChannel channel) throws IOException;

    /**
     * Lists the files in the current dir.
     * @param channel
     *        the connected communication channel
     * @return array of file names
     * @throws IOException
     *         if an IO error occurs
     */
    String[] listFiles(GenericCommunicationChannel channel) throws IOException;

    /**
     * deletes the file at the given path.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path of the file
     * @throws IOException
     *         if an IO error occurs
     */
    void deleteFile(GenericCommunicationChannel channel, String path) throws IOException;

    /**
     * reads a file into a byte array.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path of the file
     * @return a byte array containing the file contents
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getFile(final GenericCommunicationChannel channel, final String path) throws IOException;

    /**
     * the free space in the phone file system.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path to the root of the fs
     * @return the free space
     * @throws IOException
     *         if an IO error occurs
     */
    long getFreeSpace(final GenericCommunicationChannel channel, final String path) throws IOException;

    /**
     * Writes a file to the phone file system.
     * @param channel
     *        the connected communication channel
     * @param path
     *        the path to the destination
     * @param fileAccessRights
     *        the file access rights
     * @param length
     *        the length of the data to write
     * @param data
     *        the data to write
     * @throws IOException
     *         if an IO error occurs and the data eventually reading from a stream
     */
    void putFile(final GenericCommunicationChannel channel, final String path,
            final FileSystemAccessRights fileAccessRights, long length, InputStream data) throws IOException;

    /**
     * Tells the phone to start part 22 verification.
     * @param channel
     *        the connected communication channel
     * @throws IOException
     *         if an IO error occurs
     */
    void part22StartVerification(GenericCommunicationChannel channel) throws IOException;

    /**
     * Sends the random seed to for part 22 verification and also returns the verification code. A user then needs to
     * type in the code on the phone to start the verification call.
     * @param randomSeed
     *        a random byte array
     * @param channel
     *        the connected communication channel
     * @return part22 verification code
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] part22SendRandomSeed(GenericCommunicationChannel channel, byte[] randomSeed) throws IOException;

    /**
     * Sends the challenge response to the phone for part 22 verification.
     * @param channel
     *        the connected communication channel
     * @param challenge
     *        the challenge response
     * @throws IOException
     *         if an IO error occurs
     */
    void part22SendChallengeResponseToPhone(GenericCommunicationChannel channel, byte[] challenge) throws IOException;

    /**
     * Sends the challenge response to the phone for part 96 verification.
     * @param channel
     *        the connected communication channel
     * @param sakeAuthEnabled
     *        whether sake authentication is enabled
     * @param cacapBlChallenge
     *        the challenge response
     * @return the reply from the phone
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] part96SendChallengeResponseToPhone(GenericCommunicationChannel channel, boolean sakeAuthEnabled,
            byte[] cacapBlChallenge) throws IOException;

    /**
     * Sends the random seed to for part 96 verification and also returns the verification code.
     * @param channel
     *        the connected communication channel
     * @param sakeAuthEnabled
     *        whether sake authentication is enabled
     * @param randomSeed
     *        a random byte array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] part96SendRandomSeed(GenericCommunicationChannel channel, boolean sakeAuthEnabled, byte[] randomSeed)
            throws IOException;

    /**
     * Initiates Part 96 verification.
     * @param channel
     *        the connected communication channel
     * @param sakeAuthEnabled
     *        whether sake authentication is enabled
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] part96StartVerification(GenericCommunicationChannel channel, boolean sakeAuthEnabled) throws IOException;

    String getAuthMethods(GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the Sake Hello/Challenge from the phone.
     * @param channel
     *        the connected communication channel
     * @return the SakeHello/Challenge as byte array
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] getSakeHello(GenericCommunicationChannel channel) throws IOException;

    /**
     * Calls the Sake Authenticate command on the phone for verification of Sake challenge.
     * @param rawChallenge
     *        from getSakeHello method
     * @param channel
     *        the connected communication channel
     * @return The SAKE challenge response.
     * @throws IOException
     *         if an IO error occurs
     */
    byte[] verifySakeDeviceCert(byte[] rawChallenge, GenericCommunicationChannel channel) throws IOException;

    /**
     * Gets the connection properties for a connection.
     * @param channel
     *        the connected communication channel
     * @return connection properties for the channel
     */
    A2ConnectionProperties getConnectionProperties(GenericCommunicationChannel channel);

    /**
     * Sets the connection properties for a connection.
     * @param channel
     *        the connected communication channel
     * @param connectionProperties
     *        the A2 connection properties to set
     */
    void setConnectionProperties(GenericCommunicationChannel channel, A2ConnectionProperties connectionProperties);

    /**
     * @return Byte used as application address byte.
     */
    byte getAppAdressConstant();

    /**
     * @return Byte used as accessory address byte.
     */
    byte getAccAdressConstant();

    /**
     * @return Byte used as protrom address byte.
     */
    byte getProtromAdressConstant();

    /**
     * Resets the sequnce counters for a certain channel.
     * @param channel
     *        the connected communication channel
     */
    void resetSequnceCounters(GenericCommunicationChannel channel);

}
