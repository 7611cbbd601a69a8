/*
 * Checks a locally stored blob file against an expected CRC checksum and removes the file from the
 * repository when the check fails. The repository supplies the File for a BlobId, FileCrc computes
 * its checksum, and a mismatch or read failure is logged before deleteLocalFile is called on the
 * same repository. Log texts come from the MESSAGES table, which the static initializer fills once
 * before it creates the logger.
 */
package com.sonyericsson.cs.ma.fc.localdb.blob;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.domain.blob.BlobId;
import com.sonyericsson.cs.ma.fc.domain.blob.FileCrc;
import com.sonyericsson.cs.ma.fc.localdb.ScriptStorage;
import com.sonyericsson.cs.ma.fc.localdb.internal.ErrorCodes;

import java.io.File;
import java.io.IOException;

/**
 * The responsibility for this class is to verify that a blob file is not corrupt.
 */
public class BlobFileVerifier {
    /**
     * Shared by all instances and assigned once, at the end of the static initializer.
     */
    private static LoggerInterface logger;
    /**
     * Used both to find the blob's file and to delete it when verification fails.
     */
    private final LocalBlobRepository repository;
    /**
     * Read once at the start of each verifyLocalFile call. A non-zero value changes what that call
     * logs and counts.
     */
    public static int verifyCount;
    /**
     * Index 0 starts the deletion info line and index 1 starts the read-failure error. Indexes 3
     * and 2 go before the blob id and before the parent directory in the checksum error.
     */
    private static final String[] MESSAGES;

    // Builds the message table from its encoded form
    static {
        // Each pass takes one encoded string and XORs each char with a key picked by its index
        // modulo 5, then interns the result. The step variable makes the passes fill slots 0, 1, 2
        // and 3 in that order, and the loop ends after slot 3.
        final String[] decoded = new String[4];
        int slot = 0;
        String encoded = "";
        int step = -1;
        decoding: while (true) {
            final int currentStep = step;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            int decodeDone = 1;
            while (true) {
                if (decodeDone == 0) {
                    int position = index;
                    while (true) {
                        final char original = chars[position];
                        final int key;
                        switch (index % 5) {
                            case 0:
                                key = 91;
                                break;
                            case 1:
                                key = 20;
                                break;
                            case 2:
                                key = 113;
                                break;
                            case 3:
                                key = 22;
                                break;
                            default:
                                key = 88;
                                break;
                        }
                        chars[position] = (char) (original ^ key);
                        index++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    decodeDone = 1;
                    continue;
                }
                // Reached once every char has been processed. The switch on the step that was
                // current at the start of the pass stores the value and sets up the next slot.
                if (length <= index) {
                    final String value = new String(chars).intern();
                    switch (currentStep) {
                        case 0:
                            decoded[slot] = value;
                            slot = 2;
                            encoded = "";
                            step = 1;
                            continue decoding;
                        case 1:
                            decoded[slot] = value;
                            slot = 3;
                            encoded = "";
                            step = 2;
                            continue decoding;
                        case 2:
                            decoded[slot] = value;
                            break decoding;
                        default:
                            decoded[slot] = value;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decoding;
                    }
                }
                decodeDone = 0;
            }
        }
        MESSAGES = decoded;
        // Created after MESSAGES is assigned, so both are ready before any instance can exist.
        logger = LoggingHandler.createLogger();
    }

    public BlobFileVerifier(final LocalBlobRepository blobRepository) {
        repository = blobRepository;
    }

    /**
     * Verify that the blob file is available and matches the given checksum.
     * 
     * @param blobId
     * @param checksum
     * @return true if the file exists and the checksum matches, otherwise false
     */
    public boolean verifyLocalFile(final BlobId blobId, final long checksum) {
        // Copied once so that every later check in this call sees the same value.
        final int count = verifyCount;
        boolean valid = false;
        final File localFile = repository.getFile(blobId);
        // A missing file returns false at once, with nothing logged and nothing deleted.
        if (localFile == null) {
            return false;
        }
        final FileCrc checksumService = new FileCrc(localFile);
        try {
            // If getChecksum throws, this assignment never happens and valid stays false, so the
            // file is still deleted below.
            valid = checksum == checksumService.getChecksum();
            if (valid && count != 0) {
                ScriptStorage.counter++;
            }
            // Logs when the checksums differ, and also when verifyCount is non-zero even if they
            // match.
            if (!valid || count != 0) {
                logger.error(ErrorCodes.EC_B4_007,
                        new StringBuilder(MESSAGES[3]).append(blobId).append(MESSAGES[2])
                                .append(localFile.getParent()).toString());
            }
        } catch (IOException e) {
            // The exception is passed as the cause, so its stack trace is kept in the log.
            logger.error(ErrorCodes.EC_B4_008, new StringBuilder(MESSAGES[1]).append(e.getMessage()).toString(), e);
        }
        // Covers both a checksum mismatch and an IOException. The boolean from deleteLocalFile is
        // ignored, so the method returns false whether or not the delete succeeds.
        if (!valid) {
            logger.info(new StringBuilder(MESSAGES[0]).append(blobId).toString());
            repository.deleteLocalFile(blobId);
        }
        return valid;
    }
}
