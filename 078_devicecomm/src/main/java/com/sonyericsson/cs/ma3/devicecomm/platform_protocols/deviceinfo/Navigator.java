/*
 * Issues two device commands over a Transport. rename builds a ResetMessage whose form depends on
 * the given name and waits for a reply of kind 4, and deleteById sends a BaudRatePayload for the
 * id and waits for a reply of kind 2. Log texts, the exception message and the two names matched
 * by rename come from a static table decoded once at class load by prepare and then unscramble.
 * Both commands share the static ProtocolFlags.enabled: rename reads it to choose the message, and
 * deleteById may invert it after its reply.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.deviceinfo;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.WrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.flags.ProtocolFlags;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported.UnsupportedCommands;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.transfer2.Transport;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.BaudRatePayload;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2.ResetMessage;

public class Navigator extends UnsupportedCommands {

    private Transport channel;
    /**
     * Holds five decoded texts: index 0 is the fallback exception message, indexes 1 and 2 are the
     * rename log lines, and indexes 3 and 4 are the deleteById log lines.
     */
    private static final String [] strings;

    static {
        // decode the scrambled string table, then the two public names
        String[] table = new String[5];
        table[0] = unscramble(prepare(""));
        table[1] = unscramble(prepare(""));
        table[2] = unscramble(prepare(""));
        table[3] = unscramble(prepare(""));
        table[4] = unscramble(prepare(""));
        strings = table;
        log3 = LoggerFactory.getLogger();
        primaryName = unscramble(prepare(""));
        secondaryName = unscramble(prepare(""));
    }

    /**
     * These declarations carry no initializer, so the values assigned in the static block above
     * stand.
     */
    public static String primaryName;
    public static String secondaryName;

    private static Logger log3;
    public Navigator(Transport c) {
        channel = c;
    }

    @Override
    public void rename(String theName, long timeout, LogContext logContext) throws IOWrapperException,
            StatusException, FlaggedException, CodedException, WrapperException {
        // With the flag false, the first matching branch breaks out holding its message. With it
        // true, every branch falls through and the no-argument ResetMessage at the end is the one
        // sent. A null name always gets the no-argument form. For example, secondaryName with the
        // flag false sends ResetMessage(1).
        boolean flag = ProtocolFlags.enabled;
        log3.info(strings[2], logContext);
        ResetMessage message4;
        chosen:
        {
            try {
                if(theName != null)
                {
                    if(theName.equals(primaryName))
                    {
                        message4 = new ResetMessage(0, logContext);
                        if (!flag) {
                            break chosen;
                        }
                    }
                    if(theName.equals(secondaryName))
                    {
                        message4 = new ResetMessage(1, logContext);
                        if (!flag) {
                            break chosen;
                        }
                    }
                    message4 = new ResetMessage(logContext);
                    if (!flag) {
                        break chosen;
                    }
                }
                message4 = new ResetMessage(logContext);

            } catch (MessageException e) {
                ExceptionHelper.throwAsStatusException(e);
                // Reached only if the helper returns; this throw also leaves message4 definitely
                // assigned at the send below.
                throw new RuntimeException(strings[0]);
            }
        }

        channel.send(message4, timeout, logContext);
        // The reply of kind 4 is read and discarded, so the completion log line is written only
        // after it arrives.
        channel.receive(4, timeout, logContext);
        log3.info(strings[1], logContext);
    }

    @Override
    public void deleteById(int id, long timeout, LogContext logContext) throws IOWrapperException,
            StatusException, FlaggedException, CodedException, WrapperException {
        boolean flag = ProtocolFlags.enabled;
        log3.info(new StringBuilder(strings[3]).append(id).append("").toString(), logContext);
        BaudRatePayload message1;
        try {
            message1 = new BaudRatePayload(id, logContext);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            // Reached only if the helper returns; this throw keeps message1 definitely assigned
            // before the send.
            throw new RuntimeException(strings[0]);
        }

        channel.send(message1, timeout, logContext);
        channel.receive(2, timeout, logContext);
        log3.info(strings[4], logContext);
        // The value captured at entry is inverted rather than the current one, so a change another
        // caller made in between is overwritten.
        if (StatusException.mode != 0) {
            ProtocolFlags.enabled = !flag;
        }
    }

    // first pass of the string descrambling: a single char is xored with 21
    private static char[] prepare(String s)
    {
        // Strings of two or more chars come back untouched, so only a single-char string gets this
        // extra xor. For one char, 'A' (65) becomes 84.
        char[] chars = s.toCharArray();
        int chCount;
        do
        {
            chCount = chars.length;
            if (chCount >= 2)
            {
                return chars;
            }
        }
        while (chCount == 0);
        chars[0] = ((char)(chars[0] ^ 21));
        return chars;
    }

    // second pass: xors every char with a key chosen by its position
    private static String unscramble(char[] chars)
    {
        int i=0;
        int chCount = chars.length;
        char[] chRef = chars;
        // entry starts true only for two or more chars. A single char skips the bound check once,
        // is xored at index 0, and then the check at i equal to 1 returns. The key cycles with i %
        // 5, so index 0 uses 112 and index 7 uses 113. The result is interned.
        boolean entry = chCount > 1;
        for(;;)
        {
            if(entry)
            {
                if(chCount > i)
                {
                    entry = false;
                    continue;
                }
                else
                    return new String(chRef).intern();
            }

            char ch = 0;
            switch(i % 5) {
                default:
                    ch = 21;
                    break;

                case 1:
                    ch = 81;
                    break;

                case 2:
                    ch = 113;
                    break;

                case 3:
                    ch = 15;
                    break;

                case 0:
                    ch = 112;
                    break;
            }
            chRef[i] = ((char)(chRef[i] ^ ch));
            i ++;
            entry = chCount != 0;

        }
    }
}
