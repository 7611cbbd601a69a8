/*
 * Stands in for product protocol operations that a product does not support. Every ItemOperations
 * method first runs ProtocolStartup.initAll, and isReady, readName, setFlag, rename and deleteById
 * also call checkVersion. Each method then logs an error under its own ErrorCode with one prepared
 * message and throws a BaseException carrying that same message. No method returns normally; it
 * either throws that error or lets an exception from the startup calls propagate. The messages
 * array and the logger are shared static state, filled once by the static initializer at the end
 * of the class before any method can run.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;

/**
 *
 * This class returns errors/exception with a prepared message for product specific communication protocols not
 * supported for each product.
 */
public class UnsupportedCommands implements ItemOperations {

    /**
     * Assigned only at the end of the static initializer, after all ten message slots have been
     * stored.
     */
    private static Logger log;

    /**
     * List of prepared messages.
     */
    private static final String[] messages;

    /**
     * Empty constructor. No class initialization needed.
     */
    public UnsupportedCommands() {
    }

    /**
     * Never reports readiness: once initAll and checkVersion return, it logs message 0 under
     * EC_F2_17C and throws, so a caller sees a BaseException instead of true or false.
     */
    @Override
    public boolean isReady(long channelId, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException,
            CodedException, BaseException, WrapperException {
        // Startup runs before the error is built, so a failure inside initAll or checkVersion
        // reaches the caller as its own exception type instead of the unsupported-operation
        // BaseException.
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();

        String errorMessage = messages[0];
        log.error(ErrorCode.EC_F2_17C, errorMessage, ctx);
        // The thrown text is the same string that was just logged, so the log entry and the
        // caller's exception agree.
        throw new BaseException(errorMessage);
    }

    /**
     * Runs only initAll, without checkVersion; message 1 and EC_F2_0F8 identify the lock case.
     */
    @Override
    public void lock(long adr, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException,
            CodedException, BaseException {
        ProtocolStartup.initAll();
        String errorMessage = messages[1];
        log.error(ErrorCode.EC_F2_0F8, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * The name and address arguments are not read; message 9 is the last slot the static
     * initializer fills.
     */
    @Override
    public String readName(String name, long adr, LogContext ctx) throws BaseException, WrapperException, CodedException,
            FlaggedException, IOWrapperException, StatusException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        String errorMessage = messages[9];
        log.error(ErrorCode.EC_F2_176, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * Neither flag nor adr is used; after startup and the version check it fails with message 2
     * under EC_F2_193.
     */
    @Override
    public void setFlag(byte flag, long adr, LogContext ctx) throws StatusException, CodedException,
            IOWrapperException, FlaggedException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        String errorMessage = messages[2];
        log.error(ErrorCode.EC_F2_193, errorMessage, ctx);
        throw new BaseException(errorMessage);

    }

    /**
     * Like lock, skips checkVersion and fails with message 3 under EC_F2_0F9.
     */
    @Override
    public void unlock(long adr, LogContext ctx) throws StatusException, CodedException, IOWrapperException,
            FlaggedException, BaseException {
        ProtocolStartup.initAll();
        String errorMessage = messages[3];
        log.error(ErrorCode.EC_F2_0F9, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * The new name is ignored; it fails with message 4 under EC_F2_0F5 after startup and the
     * version check.
     */
    @Override
    public void rename(String newName, long adr, LogContext ctx) throws IOWrapperException, StatusException,
            FlaggedException, CodedException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        String errorMessage = messages[4];
        log.error(ErrorCode.EC_F2_0F5, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * Logs under EC_F2_0F9, the same code unlock uses, so the message text from slot 5 is what
     * tells the two cases apart in the log.
     */
    @Override
    public void deleteById(int mailBoxID, long adr, LogContext ctx) throws IOWrapperException, StatusException,
            FlaggedException, CodedException, BaseException, WrapperException {
        ProtocolStartup.initAll();
        ProtocolStartup.checkVersion();
        String errorMessage = messages[5];
        log.error(ErrorCode.EC_F2_0F9, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * Skips checkVersion and fails with message 6 under EC_F2_0F7.
     */
    @Override
    public void close(long adr, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException,
            CodedException, BaseException {
        ProtocolStartup.initAll();
        String errorMessage = messages[6];
        log.error(ErrorCode.EC_F2_0F7, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * Skips checkVersion and fails with message 7 under EC_F2_0F6.
     */
    @Override
    public void open(long adr, LogContext ctx) throws IOWrapperException, StatusException, FlaggedException,
            CodedException, BaseException {
        ProtocolStartup.initAll();
        String errorMessage = messages[7];
        log.error(ErrorCode.EC_F2_0F6, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    /**
     * Skips checkVersion and fails with message 8 under EC_F2_0F4.
     */
    @Override
    public void delete(long adr, LogContext ctx) throws IOWrapperException, StatusException,
            FlaggedException, CodedException, BaseException {
        ProtocolStartup.initAll();
        String errorMessage = messages[8];
        log.error(ErrorCode.EC_F2_0F4, errorMessage, ctx);
        throw new BaseException(errorMessage);
    }

    static {
        // Ten slots, one for each message index used by the methods above; each pass of the
        // labelled outer loop fills exactly one slot.
        String[] strings = new String[10];
        String[] currentStrings = strings;
        int currentIndex = 0;
        String currentString = "";
        // A mask of -1 means the first pass, which fills slot 0 and then takes the default branch
        // to slot 1 with mask 0; each later mask n moves to slot n + 2, until mask 8 ends the loop
        // after slot 9.
        int currentMask = -1;
        decode:
        while (true) {
            int mask = currentMask;
            char[] data = currentString.toCharArray();
            int len = data.length;
            int charIndex = 0;
            int charPos;
            // Starting at 1 makes the first inner step a bounds test, so no character is read
            // before the length is checked.
            charPos = 1;
            while (true) {
                if (charPos == 0) {
                    char val = data[charIndex];
                    // Each character is XORed with one of five fixed values chosen by its position
                    // modulo 5; for example, position 7 gives 7 % 5 = 2 and is XORed with 14, and
                    // position 10 wraps back to case 0.
                    switch (charIndex % 5) {
                        case 0:
                            val ^= 114;
                            break;
                        case 1:
                            val ^= 87;
                            break;
                        case 2:
                            val ^= 14;
                            break;
                        case 3:
                            val ^= 113;
                            break;
                        default:
                            val ^= 77;
                    }
                    data[charIndex] = val;
                    charIndex += 1;
                    charPos = 1;
                    continue;
                }
                if (len <= charIndex) {
                    // intern() returns the pooled canonical instance, so equal messages share one
                    // String object.
                    currentStrings[currentIndex] = new String(data).intern();
                    // The mask captured at the start of this pass chooses what comes next; each
                    // case moves the target one slot forward and raises the mask by one.
                    switch (mask) {
                        case 0:
                            currentStrings = strings;
                            currentIndex = 2;
                            currentString = "";
                            currentMask = 1;
                            continue decode;
                        case 1:
                            currentStrings = strings;
                            currentIndex = 3;
                            currentString = "";
                            currentMask = 2;
                            continue decode;
                        case 2:
                            currentStrings = strings;
                            currentIndex = 4;
                            currentString = "";
                            currentMask = 3;
                            continue decode;
                        case 3:
                            currentStrings = strings;
                            currentIndex = 5;
                            currentString = "";
                            currentMask = 4;
                            continue decode;
                        case 4:
                            currentStrings = strings;
                            currentIndex = 6;
                            currentString = "";
                            currentMask = 5;
                            continue decode;
                        case 5:
                            currentStrings = strings;
                            currentIndex = 7;
                            currentString = "";
                            currentMask = 6;
                            continue decode;
                        case 6:
                            currentStrings = strings;
                            currentIndex = 8;
                            currentString = "";
                            currentMask = 7;
                            continue decode;
                        case 7:
                            currentStrings = strings;
                            currentIndex = 9;
                            currentString = "";
                            currentMask = 8;
                            continue decode;
                        case 8:
                            // The array is published to messages and the logger is created only
                            // after slot 9 is written, so both static fields are assigned together
                            // at the very end.
                            messages = strings;
                            log = LoggerFactory.getLogger();
                            break decode;
                        default:
                            currentStrings = strings;
                            currentIndex = 1;
                            currentString = "";
                            currentMask = 0;
                            continue decode;
                    }
                }
                // Clearing the flag makes the next iteration transform the character at charIndex
                // before the bound is tested again.
                charPos = 0;
            }
        }
    }

}
