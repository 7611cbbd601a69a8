/*
 * Finds a fixed seven-byte sync sequence in a device's byte stream, skips the framed message that
 * follows it, then asks the S1 protocol service for a version string and uses it to pick an
 * identification service, which it wraps in a DeviceHandshakeResult. The static initializer fills
 * three string tables that serve as log texts, service keys and version substrings. Each
 * constructor call looks up the protocol service for that instance. Two static booleans,
 * Activator.sessionFlag and retryFlag, are shared by all instances and are read and inverted by
 * the constructor and performHandshake, so the order of constructions and handshakes changes later
 * behaviour.
 */
package com.sonyericsson.cs.device.io.s1.handshake;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.handshake.GenericHandshake;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.device.identification.IdentificationServiceUtility;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.ProtocolServiceUtilityImpl;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;
import java.util.Arrays;

import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public class S1Handshake implements GenericHandshake {

    /**
     * Twelve entries: log texts, identification service keys (indexes 0, 5 and 9) and the protocol
     * service key (index 11).
     */
    private static final String[] strings;

    /**
     * Sequence searched for in the stream; its length of 7 also sets the size of the sliding
     * window in performHandshake.
     */
    private static final byte[] syncPattern;

    /**
     * Protocol service fetched in the constructor; performHandshake calls it for the version
     * response and the version string, so it must be non-null by then.
     */
    private S1Protocol protocol;

    private static LoggerInterface logger;

    /**
     * Substrings checked by matchesPatternsA; a version containing either of the two selects
     * identification key strings[9].
     */
    private static final String[] patternsA;

    /**
     * Single substring checked by matchesPatternsB, which runs before matchesPatternsA, so a
     * version matching both tables selects strings[5].
     */
    private static final String[] patternsB;


    static {
        // every string literal is XOR-decoded with a five-character key
        char[] chars = "".toCharArray();

        // A one-character literal gets an extra XOR with 47 before the five-position cycle below,
        // so length decides how many passes a character goes through.
        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        // Each character is XORed with one of five constants chosen by its position modulo 5, so
        // position 7 uses the case-2 constant 19; every later block repeats this exact pass for
        // the next table entry.
        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        // Size 12 must cover the highest index read later, strings[11], the protocol service key.
        strings = new String[12];

        // Interned, so equal decoded texts share one String instance.
        strings[0] = new String(chars).intern();
        // A new array replaces the old one before the next entry is decoded, so earlier results
        // are not disturbed.
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[1] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[2] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[3] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[4] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[5] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[6] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[7] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[8] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[9] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[10] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        strings[11] = new String(chars).intern();

        logger = LoggingHandler.createLogger();

        // Two substrings; their order only affects which one ends the loop first, not the boolean
        // result.
        patternsA = new String[2];

        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        patternsA[0] = new String(chars).intern();
        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        patternsA[1] = new String(chars).intern();
        // One substring; matchesPatternsB tests it before patternsA is consulted.
        patternsB = new String[1];

        chars = "".toCharArray();

        if (chars.length == 1) {

            chars[0] = (char) ((chars[0]) ^ 47);
        }

        for (int i1 = 0, max1 = chars.length; i1 < max1; i1++) {

            switch (i1 % 5) {

            case 0:

                chars[i1] ^= 'l';
                break;

            case 1:

                chars[i1] ^= 'F';
                break;

            case 2:

                chars[i1] ^= 19;
                break;

            case 3:

                chars[i1] ^= '-';
                break;

            default:

                chars[i1] ^= '/';
                break;
            }

        }

        patternsB[0] = new String(chars).intern();

        // Pattern 00 00 01 00 00 00 01; a window of seven zero bytes never equals it, which makes
        // the first comparison in performHandshake fail.
        syncPattern = new byte[] {
                 (byte) 0x00,  (byte) 0x00,  (byte) 0x01,  (byte) 0x00,  (byte) 0x00,  (byte) 0x00,  (byte) 0x01
        };
    }

    public S1Handshake() {

        // Captured before the lookup, so the inversion below is based on the value seen at entry.
        boolean sessionFlag = Activator.sessionFlag;

        // Must run inside an OSGi framework; outside one, getBundle returns null and this line
        // throws.
        BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
        ProtocolServiceUtilityImpl protocolUtil = new ProtocolServiceUtilityImpl(bundleContext);
        // Looked up by key strings[11]; the cast below throws ClassCastException if the registered
        // service is not an S1Protocol.
        final Object protService = protocolUtil.getProtocolService(strings[11]);
        protocol = (S1Protocol) protService;

        // While retryFlag is set, each construction inverts Activator.sessionFlag, for example
        // false becomes true, which changes the path a later performHandshake takes.
        if (retryFlag) {

            Activator.sessionFlag = !sessionFlag;
        }
    }

    /**
     * Each call builds a fresh instance, repeating the protocol lookup and possibly inverting
     * Activator.sessionFlag again.
     */
    public S1Handshake newInstance() {

        return new S1Handshake();
    }

    /**
     * Consumes the stream one byte at a time up to the sync sequence, then reads the framed header
     * and body, the version response and the version string before choosing an identification
     * service.
     */
    public DeviceHandshakeResult performHandshake(final GenericCommunicationChannel genericCommunicationChannel)
    throws IOException {

        // Read once and held final, so the whole handshake follows one value even if a
        // construction elsewhere inverts the static flag meanwhile.
        final boolean sessionFlag = Activator.sessionFlag;

        logger.info(strings[6]);

        // Set before the first read, so every readBytes call below runs with this timeout.
        genericCommunicationChannel.setReadTimeout(3000);

        try {

            // Starts as seven zero bytes, so the first comparison fails and the loop begins by
            // shifting and reading.
            byte[] window = new byte[syncPattern.length];

            boolean checkWindow = true;

            // With sessionFlag set, retryFlag is inverted and the first comparison is skipped, so
            // the loop starts straight with a shift and a read.
            if (sessionFlag) {

                retryFlag = !retryFlag;
                checkWindow = false;
            }

            // slide a 7-byte window over the stream until it matches the sync pattern
            while (true) {

                // Each pass either compares the window or shifts it left by one, then appends one
                // new byte; after the bytes 00 00 01 00 00 00 01 arrive, the next pass finds a
                // match.
                if (checkWindow) {

                    if (!Arrays.equals(window, syncPattern)) {

                        // On a mismatch the continue sends this same window to the shift branch,
                        // so no byte is read without shifting first.
                        checkWindow = false;
                        continue;
                    }

                    logger.info(strings[3]);

                    // Four bytes after the sync sequence hold the body length; the second argument
                    // to bytesToInt selects their byte order.
                    byte[] msgLengthB = genericCommunicationChannel.readBytes(4);
                    int messageLength = ByteUtils.bytesToInt(msgLengthB, false);

                    logger.info(strings[2] + messageLength);

                    // Five bytes between the length and the body are read and discarded.
                    genericCommunicationChannel.readBytes(5);

                    logger.info(strings[10]);

                    // The body is consumed unread so the channel is positioned at the version
                    // response; a length that does not match the body leaves every later read
                    // misaligned.
                    genericCommunicationChannel.readBytes(messageLength);

                    logger.info(strings[8]);

                    // Its return value is ignored, but the call must still come before
                    // getEromVersion, which is handed the same channel next.
                    protocol.getFreshVersionResponseBytes(genericCommunicationChannel);

                    logger.info(strings[7]);

                    String eromVersion = protocol.getEromVersion(genericCommunicationChannel);

                    logger.info(strings[1] + eromVersion);

                    BundleContext bundleContext = FrameworkUtil.getBundle(getClass()).getBundleContext();
                    IdentificationServiceUtility identificationServiceUtil = new IdentificationServiceUtility(bundleContext);

                    // Default key, used when the version contains no substring from either table.
                    String identService = strings[0];

                    // With sessionFlag set nothing is returned here; control falls through to read
                    // another byte and keep looping, so the method then ends only through an
                    // exception.
                    if (!sessionFlag) {

                        // Table B is tested first, so a version containing substrings from both
                        // tables selects strings[5].
                        if (matchesPatternsB(eromVersion)) {
                            identService = strings[5];
                        } else if (matchesPatternsA(eromVersion)) {
                            identService = strings[9];
                        }

                        // Reached only after the whole version exchange succeeds, so a failed read
                        // never gets to identification.
                        final IdentificationRunner identRunner = identificationServiceUtil.getIdentificationService(identService);

                        return new DeviceHandshakeResult(identRunner);
                    }

                } else {

                    // Drops the oldest byte; window[6] is overwritten by the read below.
                    window[0] = window[1];
                    window[1] = window[2];
                    window[2] = window[3];
                    window[3] = window[4];
                    window[4] = window[5];
                    window[5] = window[6];
                }

                // Each pass reads exactly one byte into the last slot.
                window[6] = genericCommunicationChannel.readBytes(1)[0];

                // Marks the updated window for comparison on the next pass.
                checkWindow = true;
            }

        } catch (Exception f) {

            // Every exception from the try block, including the channel's own IOExceptions, is
            // logged and rewrapped, so callers receive an IOException whose cause is the original.
            logger.info(strings[4] + f.getMessage());

            throw new IOException(f);
        }
    }

    /**
     * Returns true if the version contains any patternsA entry; otherwise returns
     * Activator.sessionFlag as read at call time, not false.
     */
    private boolean matchesPatternsA(final String sEromVersion) {

        // Read fresh, so it can differ from the value performHandshake captured at its start.
        final boolean sessionFlag = Activator.sessionFlag;

        for (int pos = 0; pos < patternsA.length; pos++) {

            // A null version throws NullPointerException here.
            if (sEromVersion.indexOf(patternsA[pos]) != -1) {

                return true;
            }
        }

        // Because the fallback is the flag, with sessionFlag true every version counts as a match.
        return sessionFlag;
    }

    /**
     * Same search and flag fallback as matchesPatternsA, over patternsB.
     */
    private boolean matchesPatternsB(final String sEromVersion) {

        final boolean sessionFlag = Activator.sessionFlag;

        for (int pos = 0; pos < patternsB.length; pos++) {

            // A null version throws NullPointerException here.
            if (sEromVersion.indexOf(patternsB[pos]) != -1) {

                return true;
            }
        }

        // Falls back to the flag read at call time, so with sessionFlag true every version selects
        // strings[5].
        return sessionFlag;
    }

    /**
     * Delegates to newInstance, so each call also repeats the constructor's lookup and flag
     * handling.
     */
    public GenericHandshake getNewInstance() {

        return newInstance();
    }

    /**
     * Shared by all instances: performHandshake inverts it whenever sessionFlag is set, and while
     * it is true the constructor inverts Activator.sessionFlag.
     */
    public static boolean retryFlag;

}
