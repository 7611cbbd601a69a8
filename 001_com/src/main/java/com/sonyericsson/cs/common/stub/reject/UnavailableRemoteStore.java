/*
 * Implements RemoteStore so that no operation ever succeeds: each of the seven methods calls
 * SessionController.runAll(), some also call SessionController.start(), then log one entry of a
 * message table with its own event code and throw a WriteException carrying that same text. The
 * table and the logger are static and are set once in the static initializer during class
 * initialization, so they are in place before any method can run. No method returns normally, so
 * callers only ever see the exception path.
 */
package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.session.control.SessionController;
import com.sonyericsson.cs.common.session.data.Frame2;

import java.util.List;

/**
 * Remote store that rejects every operation: each call logs
 * a message and throws a {@link WriteException}.
 * 
 */
public class UnavailableRemoteStore implements RemoteStore {
    /**
     * Assigned last in the static initializer from Log.getDefaultLogger() and shared by all
     * instances; it is not final, so it could be reassigned elsewhere in the class.
     */
    private static Logger2 reporter;
    /**
     * Holds exactly seven texts, filled in order by the static initializer. Each method reads one
     * fixed slot, and every slot from 0 to 6 is used by exactly one method.
     */
    private static final String[] messages;
    
    
    /**
     * Parameters are matched to the interface by position, not by name. This method uses slot 5
     * and event code 983304.
     */
    @Override
    public void storeChunk(long file, long start, int length, int method, long args, TagProvider source) 
                                                           throws ReadException, 
                                                                  StreamException, 
                                                                  VersionException, 
                                                                  FormatException, 
                                                                  WriteException, 
                                                                  LinkException {
        // runAll() comes before start(). deleteItem, purgeItem and listItems make only the
        // runAll() call.
        SessionController.runAll();
        SessionController.start();
        // The same string is both logged and passed to the exception, so the log entry and the
        // error a caller catches always agree.
        String message = messages[5];
        reporter.logVerbose(EventCodes.eventCode983304, message, source);
        throw new WriteException(message);
    }
    
    
    /**
     * Uses slot 0 and event code 983305. It runs the same runAll/start sequence as storeChunk.
     */
    @Override
    public void removeItem(int timeout, long from, TagProvider source) throws ReadException, 
                                                                              StreamException, 
                                                                              VersionException, 
                                                                              FormatException, 
                                                                              WriteException, 
                                                                              LinkException {
        SessionController.runAll();
        SessionController.start();
        String message = messages[0];
        reporter.logVerbose(EventCodes.eventCode983305, message, source);
        throw new WriteException(message);
    }


    /**
     * Uses slot 2 and event code 983306.
     */
    @Override
    public void deleteItem(long entry, TagProvider source) throws ReadException, 
                                                                  StreamException, 
                                                                  VersionException, 
                                                                  FormatException, 
                                                                  WriteException {
        // Unlike storeChunk, this method calls runAll() without start().
        SessionController.runAll();
        String message = messages[2];
        reporter.logVerbose(EventCodes.eventCode983306, message, source);
        throw new WriteException(message);
    }


    /**
     * The declared Frame2 result is never produced, because the method always ends in the throw.
     * It uses slot 1 and event code 983307.
     */
    @Override
    public Frame2 fetchItem(long entry, long start, TagProvider source) throws ReadException, 
                                                                               StreamException, 
                                                                               VersionException, 
                                                                               FormatException, 
                                                                               WriteException, 
                                                                               LinkException {
        SessionController.runAll();
        SessionController.start();
        String message = messages[1];
        reporter.logVerbose(EventCodes.eventCode983307, message, source);
        throw new WriteException(message);
    }


    /**
     * Uses slot 6 and event code 983308. The Frame2 argument is ignored.
     */
    @Override
    public void updateItem(Frame2 file, long start, TagProvider source) throws ReadException, 
                                                                                StreamException, 
                                                                                VersionException, 
                                                                                FormatException, 
                                                                                WriteException, 
                                                                                LinkException {
        SessionController.runAll();
        SessionController.start();
        String message = messages[6];
        reporter.logVerbose(EventCodes.eventCode983308, message, source);
        throw new WriteException(message);
    }


    /**
     * Uses slot 4 and event code 983309, with only the runAll() call.
     */
    @Override
    public void purgeItem(long args, TagProvider source) throws ReadException, 
                                                                StreamException, 
                                                                VersionException, 
                                                                FormatException, 
                                                                WriteException {
        SessionController.runAll();
        String message = messages[4];
        reporter.logVerbose(EventCodes.eventCode983309, message, source);
        throw new WriteException(message);
    }
    
    
    /**
     * No List is ever returned, and callers get a WriteException instead. It uses slot 3 and event
     * code 983310.
     */
    @Override
    public List listItems(long args, TagProvider source) throws FormatException, 
                                                                ReadException, 
                                                                StreamException, 
                                                                VersionException, 
                                                                WriteException {
        SessionController.runAll();
        String message = messages[3];
        reporter.logVerbose(EventCodes.eventCode983310, message, source);
        throw new WriteException(message);
    }


    // Decodes the message table and sets up the logger.
    static {
        // Builds the table in a local array and publishes it to the final field only after all
        // seven slots are filled.
        final String[] array = new String[7];
        String temp = "";
        // State counter for the outer loop. It starts at -1, so the default branch fills slot 0
        // first, and each later case fills the next slot.
        int n = -1;
        decode:
        while (true) {
            // Each pass transforms the current contents of temp character by character in a fresh
            // copy. An input of length zero skips the inner loop entirely.
            final char[] charArray = temp.toCharArray();
            final int length = charArray.length;
            int n2 = 0;
            while (n2 < length) {
                int key;
                // The key depends only on the position modulo 5, so positions 0, 5 and 10 share a
                // key, as do positions 1, 6 and 11. The default branch covers remainder 4.
                switch (n2 % 5) {
                    default: {
                        key = 67;
                        break;
                    }
                    case 0: {
                        key = 107;
                        break;
                    }
                    case 1: {
                        key = 29;
                        break;
                    }
                    case 2: {
                        key = 87;
                        break;
                    }
                    case 3: {
                        key = 1;
                        break;
                    }
                }
                // XOR is applied per character and the result is cast back to char, so the output
                // string has the same length as the input.
                charArray[n2] = (char)(charArray[n2] ^ key);
                n2++;
            }
            // The result is interned, so every decoded text is a canonical String instance.
            final String intern = new String(charArray).intern();
            // Traced from n = -1, the passes store slots 0, 1, 2, 3, 4 and 5 in turn while
            // advancing n to 5. The seventh pass stores slot 6 and leaves the loop, so the loop
            // runs exactly seven times.
            switch (n) {
                default: {
                    array[0] = intern;
                    temp = "";
                    n = 0;
                    continue;
                }
                case 0: {
                    array[1] = intern;
                    temp = "";
                    n = 1;
                    continue;
                }
                case 1: {
                    array[2] = intern;
                    temp = "";
                    n = 2;
                    continue;
                }
                case 2: {
                    array[3] = intern;
                    temp = "";
                    n = 3;
                    continue;
                }
                case 3: {
                    array[4] = intern;
                    temp = "";
                    n = 4;
                    continue;
                }
                case 4: {
                    array[5] = intern;
                    temp = "";
                    n = 5;
                    continue;
                }
                case 5: {
                    array[6] = intern;
                    // The labeled break is the only exit from the outer while(true). Removing it
                    // would loop forever during class initialization.
                    break decode;
                }
            }
        }
        // Assigning the final field here, after the loop, guarantees that every slot is set before
        // any method can index into it.
        messages = array;
        // This runs after the table is built, so both static fields are ready before the first
        // logVerbose call.
        UnavailableRemoteStore.reporter = Log.getDefaultLogger();
    }
}
