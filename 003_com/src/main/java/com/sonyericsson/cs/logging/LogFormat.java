package com.sonyericsson.cs.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.eclipse.core.runtime.FileLocator;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Methods for working with SWUP log files.  Log files contain
 * <ol>
 * <li>metadata (non encrypted) -- contains encrypted symmetric key (aka log key)</li>
 * <li>confidential data (encrypted with a symmetric key)</li>
 * </ol>
 *
 * The symmetric key is encrypted (using RSA and a public key) and stored in the log file to allow
 * lookup of the key at a later stage.
 * The symmetric key, which is in AES, is needed to decrypt the actual data in the log file.
 *
 * @see LoggingHandler if you are looking to log information.
 */
public final class LogFormat {

    /**
     * Shared by all static methods. isEmmaLogFormat reports read failures through it at debug and
     * trace level.
     */
    private static LoggerInterface aLogger = LoggingHandler.createLogger();

    private static final byte LOG_FORMAT_VERSION_1 = 0x01;
    private static final byte LOG_FORMAT_VERSION_2 = 0x02;
    /**
     * Writers always emit version 2. formatStream accepts versions 1 and 2. Version 2 adds the
     * algorithm id byte and the 16-byte nonce to the header.
     */
    private static final byte LOG_FORMAT_VERSION = LOG_FORMAT_VERSION_2;

    private static final byte LOG_FORMAT_ALGO_ID_INVALID = 0x00;
    private static final byte LOG_FORMAT_ALGO_ID_RSA_PKCS1_AES_256_CTR = 0x01;
    /**
     * This is the only algorithm id that formatStream accepts for version 2, and writeMetadata
     * always writes it.
     */
    private static final byte LOG_FORMAT_ALGO_ID = LOG_FORMAT_ALGO_ID_RSA_PKCS1_AES_256_CTR;

    private static final int LOG_FORMAT_NONCE_LENGTH = 16; // Length of the AES nonce, bytes

    /**
     * 0x10000 is 65536 bytes. The cap bounds the array that formatStream allocates, so a damaged
     * length field cannot ask for up to 2 GiB.
     */
    private static final int MAX_ENCRYPTED_KEY_LENGTH = 0x10000; // Encrypted key max length, bytes
    /**
     * Written as the key index byte, and also used to pick logger-public-2.key for encryption.
     * Keep the two in step so the header names the key actually used.
     */
    private static final byte LOG_FORMAT_CURRENT_KEY_NUMBER = 2; // Number of the public key used when writing
    private static final char LOG_FORMAT_MAGIC = 0x8B1E; //Just some non-ASCII magic value

    //ciphers/algorithms
    public static final String ASYMMETRIC_CIPHER = "RSA/ECB/PKCS1Padding";

    /**
     * The IV that was previously used in the file format by the core. <b>DO NOT USE FOR NEW FILES</b> as this will
     * cause everything to break.
     */
    @Deprecated
    public static final String LEGACY_SYMMETRIC_IV = "5621616F5237517A21634F5337785351";

    /**
     * The cipher that was used previously in the file format by the core. <b>DO NOT USE FOR NEW FILES</b> as this
     * will cause everything to break.
     */
    @Deprecated
    public static final String LEGACY_SYMMETRIC_CIPHER = "AES/CTR/NoPadding";

    /**
     * Key algorithm of the symmetric key used for decrypting polled debug log files.
     */
    @Deprecated
    public static final String SYMMETRIC_KEY_ALG = "AES";

    /*
     * A fixed initialization vector is insecure: with CTR mode the vector must be random or never repeat,
     * otherwise the encryption can be attacked.
     */
    @Deprecated
    public static final String SYMMETRIC_IV = LEGACY_SYMMETRIC_IV; //Used for decrypting polled debug log files

    /**
     * The cipher that was previously in use for debug-log files. <b>DO NOT USE FOR NEW FILES</b> as this will cause
     * breakage.
     */
    @Deprecated
    public static final String SYMMETRIC_CIPHER = LEGACY_SYMMETRIC_CIPHER; // Used for decrypting polled debug log files

    /**
     * Bytes of the key field exactly as stored in the header. getEncryptedKey returns this array
     * itself, not a copy.
     */
    private final byte[] aKey;

    private final byte aKeyIndex;

    private final byte aVersion;

    // Nonce to use with AES. Only applicable for version 2
    private final byte[] aNonce;

    /**
     * Creates an instance.
     *
     * @param pKey The encrypted symmetric key
     * @param pKeyIndex The key number index
     * @param pVersion The log format version
     * @param pNonce The nonce
     */
    private LogFormat(byte[] pKey, byte pKeyIndex, byte pVersion, byte[] pNonce) {
        aKey = pKey;
        aKeyIndex = pKeyIndex;
        aVersion = pVersion;
        aNonce = pNonce;
    }

    /**
     * Creates an instance of this class from the provided
     * emma log file input stream by decoding the all the data needed to
     * decrypt the file.
     *
     * @param pEmmaLogInputStream the file that is the source of the data
     * @return an instance of this class
     * @throws IOException if anything went wrong while reading the headers
     */
    public static LogFormat formatStream(InputStream pEmmaLogInputStream) throws IOException {
        // Reads the two magic bytes. The fields after them must be read in the order writeMetadata
        // writes them. Version 1 is magic, version, key index, length, key. Version 2 adds the
        // algorithm id after the version and the nonce after the key index. On return the stream
        // is positioned at the first encrypted byte.
        if (!isEmmaLogFormat(pEmmaLogInputStream)) {
            throw new IOException("Not an Emma log file");
        }

        byte vVersion = (byte) pEmmaLogInputStream.read();

        byte[] vNonce = null;
        if (vVersion == LOG_FORMAT_VERSION_2) {
            // Only one algorithm is supported, check that the file uses it
            byte vAlgoId = (byte) pEmmaLogInputStream.read();
            if (vAlgoId != LOG_FORMAT_ALGO_ID_RSA_PKCS1_AES_256_CTR) {
                throw new IOException("The algorithm id of the Emma log file is not valid");
            }
        } else if (vVersion != LOG_FORMAT_VERSION_1) {
            throw new IOException("The version of the Emma log file is not valid");
        }

        byte vKeyIndex = (byte) pEmmaLogInputStream.read();

        if (vVersion == LOG_FORMAT_VERSION_2) {
            vNonce = new byte[LOG_FORMAT_NONCE_LENGTH];
            readFully(pEmmaLogInputStream, vNonce, "nonce");
        }

        // ByteBuffer is big-endian by default, matching putInt in writeMetadata. For example,
        // bytes 00 00 01 58 give 344.
        ByteBuffer vByteBuffer = ByteBuffer.allocate(Integer.BYTES);

        byte[] vLength = new byte[Integer.BYTES];
        readFully(pEmmaLogInputStream, vLength, "encrypted key length");

        vByteBuffer.put(vLength);
        int vEncryptedKeyLength = vByteBuffer.getInt(0);

        // A negative value can only come from a set top bit. Zero passes and gives an empty key.
        if ((vEncryptedKeyLength < 0) || (vEncryptedKeyLength > MAX_ENCRYPTED_KEY_LENGTH)) {
            throw new IOException(
                "Encrypted key length in the Emma log file header is invalid: " + vEncryptedKeyLength);
        }

        byte[] vEncryptedKey = new byte[vEncryptedKeyLength];
        readFully(pEmmaLogInputStream, vEncryptedKey, "encrypted key");

        return new LogFormat(vEncryptedKey, vKeyIndex, vVersion, vNonce);
    }

    /**
     * Equivalent of DataInputStream.readFully.
     *
     * @param pInputStream the stream to read from
     * @param pBuffer the buffer to fill with data
     * @param pFieldName the name of the field to read, for error reporting only
     * @throws IOException if the data couldnt be read
     */
    private static void readFully(InputStream pInputStream, byte[] pBuffer, String pFieldName) throws IOException {
        // A single read may return fewer bytes than requested, so this loops until the buffer is
        // full. End of stream before that throws, naming the field. A zero-length buffer reads
        // nothing.
        int vTotalRead = 0;
        while (vTotalRead < pBuffer.length) {
            int vRead = pInputStream.read(pBuffer, vTotalRead, pBuffer.length - vTotalRead);
            if (vRead == -1) {
                throw new IOException("Could not read " + pFieldName + " from stream");
            }
            vTotalRead += vRead;
        }
    }

    /**
     * Gets the encrypted symmetric key.
     * @return The encrypted symmetric key
     */
    public byte[] getEncryptedKey() {
        return aKey;
    }

    /**
     * Get the key-number index.
     * @return The key-number index
     */
    public byte getKeyIndex() {
        return aKeyIndex;
    }

    /**
     * Gets the log version.
     * @return The log version
     */
    public byte getVersion() {
        return aVersion;
    }

    /**
     * Gets the nonce used (only applicable to version 2).
     *
     * @return The nonce used
     */
    public byte[] getNonce() {
        return aNonce;
    }

    /**
     * Serves the same utility as {@link #isEmmaLogFormat(InputStream)}, however input is
     * taken as a {@link File}.
     *
     * @param pFile log file to check
     * @return true if provided file is an Emma-log.
     */
    public static boolean isEmmaLogFormat(File pFile) throws IOException {
        // Only the first two bytes are read, and the file is always closed.
        try (FileInputStream vFIS = new FileInputStream(pFile)) {
            return isEmmaLogFormat(vFIS);
        }
    }

    /**
     * This method servers only as a basic check to validate the stream is indeed an
     * Emma log file.
     * Note that only the first 2 bytes are read from the input stream.
     *
     * @param pInputStream Targetstream
     * @return true if the {@link InputStream} provided is an emma log.
     */
    public static boolean isEmmaLogFormat(InputStream pInputStream) {
        // Two bytes are consumed even when the result is false, and the stream is not reset. A
        // stream shorter than two bytes yields false instead of an exception.
        try {
            // read the two first bytes from the stream
            byte[] vInitialBytes = new byte[Character.BYTES];
            readFully(pInputStream, vInitialBytes, "magic bytes");
            ByteBuffer vByteBuffer = ByteBuffer.allocate(Character.BYTES);
            // Wrap the data in a ByteBuffer to get the char
            vByteBuffer.put(vInitialBytes);
            vByteBuffer.position(0);
            // Big-endian, so the first byte is the high byte of the magic value, as written by
            // putChar.
            char vBytes =  vByteBuffer.getChar();
            // Compare with magic value
            if (vBytes == LOG_FORMAT_MAGIC) {
                return true;
            }
        } catch (IOException pIOException) {
            aLogger.debug("Could not read input stream when checking log format "
                + "(therefore it is not emma log format): " + pIOException.getMessage());
            aLogger.trace(pIOException);
        }
        return false;
    }

    /**
     * Write an unencrypted binary header. Will
     * not close the stream so caller must do that.
     *
     * @param pEmmaLogOutputStream stream to write to, closing stream is callers responsibility
     * @param pSymmetricKey key to encrypt with the public key
     * @param pNonce The nonce to use with AES
     * @throws IOException if the stream cannot be written to or the public key cannot be read
     * @throws GeneralSecurityException if the key cannot be encrypted
     */
    public static void writeMetadata(OutputStream pEmmaLogOutputStream, byte[] pSymmetricKey, byte[] pNonce)
        throws IOException, GeneralSecurityException {
        // Precondition: the nonce must be exactly 16 bytes, because formatStream reads a fixed 16
        // bytes back.
        if (pNonce.length != LOG_FORMAT_NONCE_LENGTH) {
            throw new IllegalArgumentException("Nonce must be " + LOG_FORMAT_NONCE_LENGTH + " bytes, was "
                + pNonce.length);
        }
        byte[] pEncryptedKey = encryptWithPublicKey(pSymmetricKey);

        // Header size is 2 (magic) + 3 (version, algorithm, key number) + 16 (nonce) + 4 (length)
        // + key length. For example, a 344-byte Base64 key gives 369 bytes.
        int vBytesToWrite = Character.BYTES + (new byte[]{ LOG_FORMAT_VERSION, LOG_FORMAT_ALGO_ID,
            LOG_FORMAT_CURRENT_KEY_NUMBER }).length + LOG_FORMAT_NONCE_LENGTH + Integer.BYTES
            + pEncryptedKey.length;

        ByteBuffer vByteBuffer = ByteBuffer.allocate(vBytesToWrite);
        vByteBuffer.putChar(LOG_FORMAT_MAGIC);
        vByteBuffer.put(LOG_FORMAT_VERSION);
        vByteBuffer.put(LOG_FORMAT_ALGO_ID);
        vByteBuffer.put(LOG_FORMAT_CURRENT_KEY_NUMBER);
        vByteBuffer.put(pNonce);
        vByteBuffer.putInt(pEncryptedKey.length);
        vByteBuffer.put(pEncryptedKey);
        // The whole header goes out in one write. The stream stays open, so encrypted data written
        // next follows the header directly.
        pEmmaLogOutputStream.write(vByteBuffer.array());
    }

    /**
     * Gets the path to the public key of index pKeyNumber.
     *
     * @param pKeyNumber The version of public key to get
     * @return The path to the public key resource file
     * @throws IOException If the file does not exist
     */
    private static Path getPublicKeyPath(int pKeyNumber) throws IOException {
        // The path is relative to the bundle root, for example logger-public-2.key for key number
        // 2.
        final String vRelativePublicKeyPath = "src/main/resources/logger-public-" + pKeyNumber + ".key";
        try {
            final Bundle vBundle = FrameworkUtil.getBundle(LogFormat.class);
            final URL vBundlePathURL = FileLocator.find(vBundle, new org.eclipse.core.runtime.Path(
                    vRelativePublicKeyPath), null);
            if (vBundlePathURL == null) {
                throw new FileNotFoundException("Could not find public key file: " + vRelativePublicKeyPath);
            }
            // For a bundle packed as a jar, this can copy the entry to a local file so that it can
            // be opened as a Path.
            final URL vLocalPathURL = FileLocator.toFileURL(vBundlePathURL);
            if (vLocalPathURL == null) {
                throw new FileNotFoundException("Could not find public key file: " + vRelativePublicKeyPath);
            }
            // The multi-argument URI constructor quotes characters such as spaces, so new
            // File(URI) still accepts such a path.
            final URI vLocalPathURI = new URI(vLocalPathURL.getProtocol(), vLocalPathURL.getUserInfo(),
                    vLocalPathURL.getHost(), vLocalPathURL.getPort(), vLocalPathURL.getPath(),
                    vLocalPathURL.getQuery(), vLocalPathURL.getRef());
            return new File(vLocalPathURI).toPath().normalize();
        } catch (URISyntaxException vURISyntaxException) {
            throw new IOException("Could not resolve the public key file: " + vRelativePublicKeyPath,
                    vURISyntaxException);
        }
    }

    /**
     * Takes a string that should be in JSON format, and makes sure that it is
     * valid JSON. It removes a comma found before the first object and
     * appends a ']' as the very last character in case that hasn't been
     * done before.
     *
     * @param pOriginalJson that will potentially be fixed up to fit JSON
     *            standard
     * @return a well formed JSON formatted string
     */
    public static String makeWellformedJson(String pOriginalJson) {
        StringBuilder vEntriesBuilder = new StringBuilder(pOriginalJson);

        // look for first comma index, starting one step from where JSON should
        // start, and check that the comma lies before the first bracket
        int vFirstCommaIndex = vEntriesBuilder.indexOf(",", 1);
        int vFirstCurlyBracketIndex = vEntriesBuilder.indexOf("{", 1);

        // Example: "[,{"a":1},{"b":2}" becomes "[{"a":1},{"b":2}" here and "[{"a":1},{"b":2}]"
        // after the bracket step. A leading '[' is only added to an empty string, giving "[]".
        if ((vFirstCommaIndex != -1) && (vFirstCurlyBracketIndex != -1) && (vFirstCommaIndex < vFirstCurlyBracketIndex)) {
            // remove the comma preceding the first object
            vEntriesBuilder.deleteCharAt(vFirstCommaIndex);
        }
        if (vEntriesBuilder.length() == 0) {
            vEntriesBuilder.append('[');
        }
        // if JSON string isnt aware it is a list of json
        // objects it needs to be fixed to comply with standard
        if (vEntriesBuilder.charAt(vEntriesBuilder.length() - 1) != ']') {
            vEntriesBuilder.append(']');
        }
        return vEntriesBuilder.toString();
    }

    /**
     * Encrypt byte array with the bundled public key using RSA and
     * PKCS#1v1.5 padding scheme. Encrypted key is encoded in base64.
     *
     * @param vData data to encrypt
     * @return encrypted data encoded as base64
     * @throws GeneralSecurityException when the data cannot be encrypted
     * @throws IOException when the public key file cannot be read
     */
    private static byte[] encryptWithPublicKey(byte[] vData)
        throws GeneralSecurityException, IOException {
        // use the public key with the current key number
        final X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
            Files.readAllBytes(getPublicKeyPath(LOG_FORMAT_CURRENT_KEY_NUMBER)));

        // encrypt symmetric key
        final Cipher vCipher = Cipher.getInstance(LogFormat.ASYMMETRIC_CIPHER);
        vCipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA").generatePublic(x509EncodedKeySpec));
        // The stored key is Base64 text, not raw RSA output, so the length field counts Base64
        // characters. For example, a 256-byte block becomes 344 bytes.
        return Base64.getEncoder().encode(vCipher.doFinal(vData));
    }
}
