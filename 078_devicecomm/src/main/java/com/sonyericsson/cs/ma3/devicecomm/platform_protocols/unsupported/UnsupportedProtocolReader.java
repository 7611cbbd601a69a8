/*
 * Rejects every read operation of the ProtocolReader interface. Each method runs
 * ProtocolStartup.initAll(), takes its message from one fixed slot of the static strings table,
 * logs that message at error level with its own ErrorCode and the caller's LogContext, then throws
 * a StatusException carrying the same text. No method returns normally, so the declared return
 * types are never produced and the maxBytes and index arguments are never read. The static
 * initializer fills the strings table and the logger, turning encoded literals into text through
 * decode before any method can run. The methods share no mutable state and need no particular call
 * order.
 */
package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.unsupported;

import com.sonyericsson.cs.logging.LogContext;
import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.devicecomm.codes.ErrorCode;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.core.api.startup.ProtocolStartup;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.BaseException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.CodedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.FlaggedException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.IOWrapperException;
import com.sonyericsson.cs.ma3.devicecomm.platform_protocols.errors.StatusException;

/**
 * Instances carry no state of their own; all behaviour comes from the two static fields, so every
 * instance acts the same.
 */
public class UnsupportedProtocolReader implements ProtocolReader {
    /**
     * Assigned once, as the last step of the static initializer, from LoggerFactory.getLogger();
     * every method logs through it before throwing.
     */
    private static Logger logger;
    /**
     * Holds 31 decoded messages at indexes 0 to 30; each method reads one hard-coded slot, so
     * reordering the slots in the static initializer changes which message each method reports.
     */
    private static final String[] strings;

    @Override
    public String readName(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        // Called first in every method here, before the string table or the logger is touched.
        ProtocolStartup.initAll();
        // Slot 30 is the last one the static initializer writes (in case 29), just before the
        // table is published as strings.
        String err = strings[30];
        // The failure is logged before the throw, so it is recorded with the caller's context even
        // if the caller swallows the exception; EC_F2_0FA tells this method's failure apart in the
        // log.
        logger.error(ErrorCode.EC_F2_0FA, err, context);
        // The exception gets the same String instance that was logged, so the log entry and the
        // exception message always match.
        throw new StatusException(err);
    }

    @Override
    public String readAddress(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[5];
        logger.error(ErrorCode.EC_F2_0FB, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readDescription(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[23];
        logger.error(ErrorCode.EC_F2_0FC, err, context);
        throw new StatusException(err);
    }

    @Override
    public boolean hasFeature(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        // Declared boolean, but no value is ever returned: a caller that tests for the feature
        // gets a StatusException, not false.
        ProtocolStartup.initAll();
        String err = strings[10];
        logger.error(ErrorCode.EC_F2_0FD, err, context);
        throw new StatusException(err);
    }

    @Override
    public boolean isAvailable(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        // Like hasFeature, this never answers false; an availability check fails with a
        // StatusException, so callers must catch it rather than test a result.
        ProtocolStartup.initAll();
        String err = strings[3];
        logger.error(ErrorCode.EC_F2_0FE, err, context);
        throw new StatusException(err);
    }

    @Override
    public int readCount(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        // No count is produced, not even 0, so a caller cannot read an empty result as success.
        ProtocolStartup.initAll();
        String err = strings[24];
        logger.error(ErrorCode.EC_F2_0FF, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readLabel(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[27];
        logger.error(ErrorCode.EC_F2_100, err, context);
        throw new StatusException(err);
    }

    @Override
    public byte[] readBlock(long maxBytes, long index, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        // index is ignored like maxBytes; no range check happens because no block is ever read.
        ProtocolStartup.initAll();
        String err = strings[26];
        logger.error(ErrorCode.EC_F2_152, err, context);
        throw new StatusException(err);
    }

    @Override
    public byte[] readPayload(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[17];
        logger.error(ErrorCode.EC_F2_15C, err, context);
        throw new StatusException(err);
    }

    @Override
    public void reset(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        // Even this void method fails, so callers cannot treat reset on this reader as a harmless
        // no-op.
        ProtocolStartup.initAll();
        String err = strings[28];
        logger.error(ErrorCode.EC_F2_15E, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readVersion(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[20];
        logger.error(ErrorCode.EC_F2_101, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readSerial(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[22];
        logger.error(ErrorCode.EC_F2_102, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readModel(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[9];
        logger.error(ErrorCode.EC_F2_103, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readVendor(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[18];
        logger.error(ErrorCode.EC_F2_104, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readToken(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[29];
        logger.error(ErrorCode.EC_F2_105, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readSignature(long maxBytes, LogContext context) throws CodedException, BaseException,
        FlaggedException, IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[16];
        logger.error(ErrorCode.EC_F2_106, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readHash(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[2];
        logger.error(ErrorCode.EC_F2_107, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readStatus(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[19];
        logger.error(ErrorCode.EC_F2_14A, err, context);
        throw new StatusException(err);
    }

    @Override
    public byte[] readBytes(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        // Slot 1 is written in case 0, on the second pass of the static initializer loop.
        String err = strings[1];
        logger.error(ErrorCode.EC_F2_14B, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readText(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[8];
        logger.error(ErrorCode.EC_F2_174, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readFormat(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[25];
        logger.error(ErrorCode.EC_F2_177, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readMode(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[14];
        logger.error(ErrorCode.EC_F2_178, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readKey(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[15];
        logger.error(ErrorCode.EC_F2_179, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readPath(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[21];
        logger.error(ErrorCode.EC_F2_17A, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readUrl(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[21];
        logger.error(ErrorCode.EC_F2_17B, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readTag(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[6];
        logger.error(ErrorCode.EC_F2_180, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readRegion(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[12];
        logger.error(ErrorCode.EC_F2_17F, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readLocale(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[13];
        logger.error(ErrorCode.EC_F2_18E, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readZone(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[4];
        logger.error(ErrorCode.EC_F2_18F, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readCode(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        String err = strings[11];
        logger.error(ErrorCode.EC_F2_18D, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readHeader(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        // Slot 0 is the only entry written by the default branch, on the first pass when selector
        // is still -1.
        String err = strings[0];
        logger.error(ErrorCode.EC_F2_190, err, context);
        throw new StatusException(err);
    }

    @Override
    public String readFooter(long maxBytes, LogContext context) throws CodedException, BaseException, FlaggedException,
        IOWrapperException, StatusException
    {
        ProtocolStartup.initAll();
        // Each method pairs its slot with its own ErrorCode constant, so a change of message must
        // keep the matching code next to it.
        String err = strings[7];
        logger.error(ErrorCode.EC_F2_191, err, context);
        throw new StatusException(err);
    }

    // Each char is XORed with a five-value key picked by its position; the first char is decoded without a length check
    private static final String decode(final String s) {
        // toCharArray returns a new array, so the XOR below changes only the copy and leaves s
        // untouched.
        final char[] chars = s.toCharArray();
        int l = chars.length;
        int i = 0;
        while (i < l) {
            // The position modulo 5 picks one of five keys; for example i = 7 gives 7 % 5 = 2,
            // which selects '"', and i = 10 gives 0, which selects '0'.
            int keyIndex = i%5;
            final char c = chars[i];
            final int key = keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? (int)'d' : (int)'V' : (int)'"' : (int)'\u0018' : (int)'0';
            // XOR is its own inverse, so decoding an output again gives back the input: 'A' (0x41)
            // at position 0 becomes 0x41 ^ 0x30 = 0x71, 'q', and 'q' decodes back to 'A'.
            chars[i++] = (char)(c^key);
        }
        // intern() returns the pooled instance, so equal decoded messages share one String object
        // across the table.
        return new String(chars).intern();
    }

    static {
    	// encoded holds the literal to be decoded at the top of the next pass; each case sets it
    	// for the slot that follows.
    	String encoded = "";
    	// The start value of -1 sends the first pass to the default branch; values 0 to 29 each
    	// then reach a case in turn.
    	int selector = -1;
    	// Sized 31 for slots 0 through 30, which matches the highest index that any method reads.
    	String[] table = new String[31];
    	// target always refers to this same array, since every case sets it back to table, so each
    	// write lands in table.
    	String[] target = table;
		// Each pass stores the decoded text at index selector + 1, then moves selector up by one,
		// so the 31 passes fill slots 0 to 30 in order.
		decodeLoop:
		while(true) {
			// Decoding runs at the top of each pass, so the value stored in a case is the decoding
			// of the literal set by the pass before.
			String decoded = decode(encoded);
	        switch (selector) {
	             default: target[0] = decoded;
	            			target = table;
		             // continue restarts the loop instead of falling through into case 0, so each
		             // pass writes exactly one slot.
		             encoded="";selector=0;continue; //0
	             case 0: target[1] = decoded;
	             		target = table;
	             // Setting selector to 1 sends the next pass to case 1, which fills slot 2; every
	             // later case follows the same step of one.
	             encoded="";selector=1;continue; //1
	             case 1: target[2] = decoded;
	             		target = table;
	             encoded="";selector=2;continue; //2
	             case 2: target[3] = decoded;
	             		target = table;
	             encoded="";selector=3;continue; //3
	             case 3: target[4] = decoded;
	             		target = table;
	             encoded="";selector=4;continue; //4
	             case 4: target[5] = decoded;
	             		target = table;
	             encoded="";selector=5;continue; //5
	             case 5: target[6] = decoded;
	             		target = table;
	             encoded="";selector=6;continue; //6
	             case 6: target[7] = decoded;
	             		target = table;
	             encoded="";selector=7;continue; //7
	             case 7: target[8] = decoded;
	             		target = table;
	             encoded="";selector=8;continue; //8
	             case 8: target[9] = decoded;
	             		target = table;
	             encoded="";selector=9;continue; //9
	             case 9: target[10] = decoded;
	             		target = table;
	             encoded="";selector=10;continue; //10
	             case 10: target[11] = decoded;
	             		target = table;
	             encoded="";selector=11;continue; //11
	             case 11: target[12] = decoded;
	             		target = table;
	             // After this pass slot 12 is filled and case 12 runs next, still one slot per
	             // pass.
	             encoded="";selector=12;continue; //12
	             case 12: target[13] = decoded;
	             		target = table;
	             encoded="";selector=13;continue; //13
	             case 13: target[14] = decoded;
	             		target = table;
	             encoded="";selector=14;continue; //14
	             case 14: target[15] = decoded;
	             		target = table;
	             encoded="";selector=15;continue; //15
	             case 15: target[16] = decoded;
	             		target = table;
	             encoded="";selector=16;continue; //16
	             case 16: target[17] = decoded;
	             		target = table;
	             encoded="";selector=17;continue; //17
	             case 17: target[18] = decoded;
	             		target = table;
	             encoded="";selector=18;continue; //18
	             case 18: target[19] = decoded;
	             		target = table;
	             encoded="";selector=19;continue; //19
	             case 19: target[20] = decoded;
	             		target = table;
	             encoded="";selector=20;continue; //20
	             case 20: target[21] = decoded;
	             		target = table;
	             encoded="";selector=21;continue; //21
	             case 21: target[22] = decoded;
	             		target = table;
	             // Up to this point strings is still unassigned; no method can run before static
	             // initialization finishes, so callers never see a half-filled table.
	             encoded="";selector=22;continue; //22
	             case 22: target[23] = decoded;
	             		target = table;
	             encoded="";selector=23;continue; //23
	             case 23: target[24] = decoded;
	             		target = table;
	             encoded="";selector=24;continue; //24
	             case 24: target[25] = decoded;
	             		target = table;
	             encoded="";selector=25;continue; //25
	             case 25: target[26] = decoded;
	             		target = table;
	             encoded="";selector=26;continue; //26
	             case 26: target[27] = decoded;
	             		target = table;
	             encoded="";selector=27;continue; //27
	             case 27: target[28] = decoded;
	             		target = table;
	             encoded="";selector=28;continue; //28
	             case 28: target[29] = decoded;
	             		target = table;
	             encoded="";selector=29;continue; //29
	             // Case 29 is the last state: it fills slot 30 and, unlike the others, ends the
	             // loop instead of loading another literal.
	             case 29: target[30] = decoded;
	             	// The table is published only after all 31 slots are filled, and the logger is
	             	// created after that.
	             	strings = table;
	             	// The logger is obtained only after decoding ends, so nothing in the decoding
	             	// steps can log.
	             	logger = LoggerFactory.getLogger();
	             	 // The labelled break is the only exit from the while(true); without it,
	             	 // control would go back to the top of the loop and decode again.
	             	 break decodeLoop;
	        }
        }
	}
}
