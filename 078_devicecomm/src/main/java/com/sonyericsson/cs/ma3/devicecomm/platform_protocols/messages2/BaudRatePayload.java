/*
 * Carries a serial baud rate as a one-byte code on the wire. The constructor looks the rate up in
 * codeByBaudRate and rejects unknown rates, and writeTo sends the code byte. readFrom reads
 * exactly one byte, checks that the source ends there, maps the byte back through baudRateByCode
 * and rebuilds the payload through the constructor. The lookup tables, the message texts in
 * strings and the logger are all static and filled in the static initializer, so every instance
 * and both directions share them. Each failure is logged with its own error code before the
 * exception is thrown.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.messages2;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.ExceptionHelper;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.MessageException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.AbstractVersioned;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.base.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public class BaudRatePayload extends AbstractVersioned implements Writable {

    /**
     * Assigned in the static initializer after strings. readFrom, toRateCode and toBaudRate use it
     * for error logging.
     */
    private static Logger log;

    /**
     * Message texts for log entries and exceptions. strings[2] prefixes every logged message, and
     * strings[3] or strings[5], followed by strings[4], wrap the offending value.
     */
    private static final String[] strings;
    /**
     * Maps each rate to its code, with eight fixed entries from 9600 (code 0) up to 921600 (code
     * 7).
     */
    private static final Hashtable<Integer, Integer> codeByBaudRate;
    /**
     * The exact inverse of codeByBaudRate; a new rate needs an entry in both tables, or one
     * direction fails for it.
     */
    private static final Hashtable<Integer, Integer> baudRateByCode;

    /**
     * The rate exactly as given, for example 115200; equals compares only this field.
     */
    private int baudRate;

    /**
     * Derived from baudRate at construction and always in 0..7; for example, 57600 gives 3.
     */
    private int rateCode;

    /**
     * Throws MessageException for any rate not in the table, such as 100000, so every constructed
     * instance holds a valid code.
     */
    public BaudRatePayload(int baudRate, LogContext context)
            throws MessageException {
        super(0x2, 0x0);

        this.baudRate = baudRate;
        this.rateCode = toRateCode(baudRate, context);
    }

    @Override
    public void writeTo(OutputStream dest) throws IOException {
        // OutputStream.write(int) writes only the low eight bits, which is enough because codes
        // stay within 0..7.
        dest.write(this.rateCode);
    }

    public static BaudRatePayload readFrom(final InputStream source,
            LogContext context) throws StatusException, IOException {

        int result = -1;

        result = source.read();
        // read() returns -1 only when the stream ends before any byte arrives; that case is
        // reported as a StatusException instead of being mapped.
        if (result == -1) {
            String message = strings[0];
            log.error(ErrorCode.EC_F2_0BA, new StringBuilder(strings[2]).append(message).toString(), context);
            throw new StatusException(message);
        }

        // Runs after the single code byte has been consumed, so any byte left over in source is
        // dealt with here.
        checkEndOfStream(source, context);

        // The mapped rate goes back through the constructor, so the two tables round-trip: byte 4
        // gives 115200, which maps back to code 4.
        try {
            return new BaudRatePayload(toBaudRate(result, context), context);
        } catch (MessageException e) {
            ExceptionHelper.throwAsStatusException(e);
            // Gives the catch block an ending the compiler accepts; it runs only if
            // throwAsStatusException returns instead of throwing.
            throw new RuntimeException(strings[1]);
        }
    }

    public int getBaudRate() {
        return baudRate;
    }

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a BaudRatePayload, including null, is unequal.
        if (obj instanceof BaudRatePayload) {
            BaudRatePayload teh = (BaudRatePayload)obj;
            if (this.baudRate == teh.getBaudRate()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Equal to the type code passed to super. Equal instances always agree, though every
        // instance lands in the same hash bucket.
        return 0x2;
    }

    private static int toRateCode(int baudRate, LogContext context)
            throws MessageException {
        // The int is boxed for the lookup and the result is unboxed on return; a missing key
        // yields null, which is handled below.
        Integer code = codeByBaudRate.get(baudRate);

        if (code == null) {
            String message = new StringBuilder(strings[3]).append(baudRate).append(strings[4]).toString();
            log.error(ErrorCode.EC_F2_0BB, new StringBuilder(strings[2]).append(message).toString(), context);
            throw new MessageException(message);
        }

        return code;
    }

    private static int toBaudRate(int rateCode, LogContext context)
            throws MessageException {
        // Mirror of toRateCode for the read direction, using the inverse table.
        Integer value = baudRateByCode.get(rateCode);

        if (value == null) {
            String message = new StringBuilder(strings[5]).append(rateCode).append(strings[4]).toString();
            log.error(ErrorCode.EC_F2_0BC, new StringBuilder(strings[2]).append(message).toString(), context);
            throw new MessageException(message);
        }

        return value;
    }

    // Decodes an obfuscated string constant with a five-byte repeating XOR key.
    private static String xorString(String s) {
        char[] chars = s.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int key;
            switch (index % 5) {
                case 0: {
                    key = 0x55;
                    break;
                }
                case 1: {
                    key = 0x5d;
                    break;
                }
                case 2: {
                    key = 0x64;
                    break;
                }
                case 3: {
                    key = 0x14;
                    break;
                }
                default: {
                    key = 0x78;
                    break;
                }
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        // Interning returns the pooled String, so equal results share one instance.
        return new String(chars).intern();
    }

    static {
        strings = new String[6];
        strings[0] = xorString("");
        strings[1] = xorString("");
        strings[2] = xorString("");
        strings[3] = xorString("");
        strings[4] = xorString("");
        strings[5] = xorString("");

        log = LoggerFactory.getLogger();

        codeByBaudRate = new Hashtable<Integer, Integer>();
        codeByBaudRate.put(new Integer(9600), new Integer(0));
        codeByBaudRate.put(new Integer(19200), new Integer(1));
        codeByBaudRate.put(new Integer(38400), new Integer(2));
        codeByBaudRate.put(new Integer(57600), new Integer(3));
        codeByBaudRate.put(new Integer(115200), new Integer(4));
        codeByBaudRate.put(new Integer(230400), new Integer(5));
        codeByBaudRate.put(new Integer(460800), new Integer(6));
        codeByBaudRate.put(new Integer(921600), new Integer(7));

        baudRateByCode = new Hashtable<Integer, Integer>();
        baudRateByCode.put(new Integer(0), new Integer(9600));
        baudRateByCode.put(new Integer(1), new Integer(19200));
        baudRateByCode.put(new Integer(2), new Integer(38400));
        baudRateByCode.put(new Integer(3), new Integer(57600));
        baudRateByCode.put(new Integer(4), new Integer(115200));
        baudRateByCode.put(new Integer(5), new Integer(230400));
        baudRateByCode.put(new Integer(6), new Integer(460800));
        baudRateByCode.put(new Integer(7), new Integer(921600));
    }

}
