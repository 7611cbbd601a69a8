/*
 * Sends two control requests over a TransferSession given at construction: a baud-rate change
 * built from a requested speed, and an empty Record4 command. Each request is sent, then a
 * blocking receive waits for a fixed reply code under the same timeout and tag, with a log line
 * before and after. Log texts come from a five-entry table that the static initializer fills
 * before any instance exists.
 */
package com.sonyericsson.cs.common.cache.session;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.session.core.ErrorReporter;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.session.core.RateException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.session.core.stub.CommandStub;
import com.sonyericsson.cs.common.serial.protocol.TransferSession;
import com.sonyericsson.cs.common.c.f.b.records.BaudRateMessage;
import com.sonyericsson.cs.common.c.f.b.records.Record4;

public class CommandSender extends CommandStub {
    
    private static Logger2 logger;
    private TransferSession session;
    /**
     * sendCommand uses entries 4, 3 and 2; sendEmptyCommand uses entries 1 and 0.
     */
    private static final String[] strings;

    public CommandSender(TransferSession session) {
        this.session = session;
    }

    /**
     * The reply with code 2 is awaited only after the send returns, and its content is not used.
     */
    @Override
    public void sendCommand(int newSpeed, long timeout, TagProvider uc) throws StreamException, FormatException,
                                    VersionException, ReadException, LinkException {
        
        int FEATURE_FLAG = FeatureFlags.flag;
        
        logger.logError(strings[4] + newSpeed + "", uc);
        BaudRateMessage record;
        try {
            record = new BaudRateMessage(newSpeed, uc);
        } catch (RateException e) {
            // A rejected speed goes to ErrorReporter and is rethrown as an unchecked exception
            // carrying only the message at index 3.
            ErrorReporter.report(e);
            throw new RuntimeException(strings[3]);
        }
        session.sendCommand(record, timeout, uc);
        session.receiveCommand(2, timeout, uc);
        logger.logError(strings[2], uc);
        
        // The counter value read at entry is raised by one and written back only in debug mode.
        if (Log.debugMode) {
            FEATURE_FLAG++;
            FeatureFlags.flag = FEATURE_FLAG;
        }

    }

    /**
     * Same send-then-receive shape as sendCommand, with an expected reply code of 4.
     */
    @Override
    public void sendEmptyCommand(long timeout, TagProvider uc) throws StreamException, FormatException, VersionException, ReadException {
        
        logger.logError(strings[1], uc);
        session.sendCommand(new Record4(), timeout, uc);
        session.receiveCommand(4, timeout, uc);
        logger.logError(strings[0], uc);
    }

    static {
        // decodes the obfuscated message strings, then loads the logger
        String[] values = new String[5];
        // stringIndex is the slot the next result fills; cycleIndex starts at -1 so that the
        // default case stores slot 0.
        int stringIndex = 0;
        String encoded = "";
        int cycleIndex = -1;
        
label0: while (true) {
            String decoded;
            boolean cycle;
            char acc[];
            int pos;
            char ac[] = encoded.toCharArray();
            int i = ac.length;
            pos = 0;
            acc = ac;
            int j = i;
            if (i > 1) {
                cycle = true;
            } else {
                cycle = false;
            }

            // The first pass runs even for one-character input because cycle starts false; each
            // pass XORs one character in place, and passes go on while positions remain.
            while ((j > pos) | !cycle) {
                
                int k = 0;
                char ac1[] = acc; 
                int l = pos;
                
                do {
                    union_1:
                    {
                        // The key follows the position modulo 5; position 4 matches no case and
                        // gets 0x7c, so position 7 uses 0x4e and position 9 uses 0x7c.
                        switch (pos % 5) {
                        case 0: {
                            k = 0x24;
                            break union_1;
                        }
                        case 1: {
                            k = 0x7a;
                            break union_1;
                        }
                        case 2: {
                            k = 0x4e;
                            break union_1;
                        }
                        case 3: {
                            k = 0x1e;
                            break union_1;
                        }
                        }
                        k = 0x7c;
                    }
                    ac1[l] = (char)(ac1[l] ^ k); 
                    pos++;
                } while (j == 0);
                cycle = true;
            }
            decoded = new String(acc).intern();
            // Cases run in the order default, 0, 1, 2, 3, filling slots 0 to 4; only case 3
            // publishes the table and fetches the logger, then leaves the loop.
            switch (cycleIndex) {
            
            case 0: {
                j = 2;
                values[stringIndex] = decoded;

                encoded = "";
                cycleIndex = 1;
                stringIndex = j;
                break;
            }
            case 1: {
                j = 3;
                values[stringIndex] = decoded;

                encoded = "";
                cycleIndex = 2;
                stringIndex = j;
                break;
            }
            case 2: {
                j = 4;
                values[stringIndex] = decoded;

                encoded = "";
                cycleIndex = 3;
                stringIndex = j;
                break;
            }
            case 3: {
                values[stringIndex] = decoded;

                strings = values;
                logger = Log.getDefaultLogger();
                break label0;
            }
            default: {
                j = 1;
                values[stringIndex] = decoded;

                encoded = "";
                cycleIndex = 0;
                stringIndex = j;
            }
            }
        } 
    }
}
