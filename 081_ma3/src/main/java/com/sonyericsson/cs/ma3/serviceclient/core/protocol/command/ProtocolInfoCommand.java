/*
 * Reads one named item of device information and stores it in a script session variable. execute
 * takes the key from a script node attribute. One key goes to queryCachedResponse, whose bytes
 * from an S1 protocol object verifyBytes stores. Every other key goes to queryInfo, which picks a
 * getter by key and by the protocol's reported implementation, and verifyText stores the text. The
 * static initializer fills stringTable, which supplies the command name, keys, attribute name and
 * log text, before any instance exists. A missing attribute, unknown key or refused store ends in
 * CodedException; most unsupported pairs end in ProtocolException.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.protocol.command;

import com.sonyericsson.cs.device.io.a2.A2Protocol;
import com.sonyericsson.cs.device.io.a2.ProtromProtocol;
import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.io.htc.HTCProtocol;
import com.sonyericsson.cs.device.io.s1.S1Protocol;
import com.sonyericsson.cs.device.protocol.GenericProtocol;
import com.sonyericsson.cs.device.protocol.ProtocolException;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.model.script.command.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.cache.ScriptSession;
import com.sonyericsson.cs.ma3.serviceclient.core.script.CodedException;

import java.io.IOException;

/**
 * The table and logger are static and shared by every instance. The constructor hands its protocol
 * to the superclass, and both query methods read a protocol back through the inherited
 * getProtocol(), so this class keeps no per-command fields of its own.
 */
public class ProtocolInfoCommand extends ProtocolCommand {
    /**
     * Filled once by the static initializer and never reassigned. The rest of the class refers to
     * fixed indexes between 0 and 88, so inserting or removing an entry would shift every later
     * index and silently change which key, attribute name or message each use picks up.
     */
    private static final String[] stringTable;
    /**
     * Shared by every instance and assigned at the end of the static block, after the table is
     * complete; nothing in the block logs before that point.
     */
    private static LoggerInterface logger;
    static {
        // Sized for indexes 0 to 88. The loop below makes exactly 89 passes with one write per
        // pass, so every slot is filled before the array is published through stringTable; a new
        // entry needs a larger array and one more numbered case in the switch.
        String[] strings = new String[89];
        // Slot that the current pass writes; each pass's switch sets it for the next pass.
        int tableIndex = 0;
        // Source text for the current pass; each switch case replaces it with the text for the
        // next slot before the loop repeats.
        String string = "";
        // Starts at -1 so the first pass falls to the switch's default branch, which writes slot 0
        // and then starts the numbered sequence at selector 0.
        int lengthIndex = -1;
        int caseIndex;
        // Label targeted by the break in case 87, which is the only way out of the otherwise
        // unbounded loop.
        decode:
        while (true) {
            char[] valueArray;
            int rangeEnd;
            // caseIndex snapshots the selector at the top of the pass; the switch below decides
            // what comes next from this snapshot, while the case bodies overwrite lengthIndex for
            // the following pass.
            caseIndex = lengthIndex;
            // toCharArray returns a new array, so the in-place XOR below changes only this copy
            // and the String it was taken from is left as it was.
            valueArray = string.toCharArray();
            // The inner loop runs once per character, so each output keeps exactly the length of
            // its input.
            rangeEnd = valueArray.length;
            int charIndex = 0;
            // each character is XORed with a five-value repeating key
            while (charIndex < rangeEnd) {
                char ch = valueArray[charIndex];
                int keyByte;
                // The key value is chosen by position modulo 5: positions 0, 5 and 10 use 105; 1
                // and 6 use 89; 2 and 7 use 126; 3 and 8 use 97; and 4 and 9 fall to the default
                // branch, 113.
                switch (charIndex % 5) {
                case 0:
                    keyByte = 105;
                    break;
                case 1:
                    keyByte = 89;
                    break;
                case 2:
                    keyByte = 126;
                    break;
                case 3:
                    keyByte = 97;
                    break;
                default:
                    keyByte = 113;
                    break;
                }
                // The cast is required because ^ between a char and an int yields an int. All five
                // key values are below 128, so only the low seven bits of a character can change
                // and the result always fits back into a char.
                valueArray[charIndex] = (char) (ch ^ keyByte);
                charIndex++;
            }
            // intern() makes equal texts share one instance. The rest of the class still compares
            // with equals, so nothing depends on that sharing.
            strings[tableIndex] = new String(valueArray).intern();
            // Works as a counter: for each selector k from 0 to 86 the case sets the next slot to
            // k + 2 and the next selector to k + 1. Trace: the first pass (selector -1) writes
            // slot 0 and picks slot 1 with selector 0; that pass writes slot 1 and picks slot 2
            // with selector 1; so the pass with selector k writes slot k + 1.
            switch (caseIndex) {
            // Second pass: slot 1 has just been written, so slot 2 comes next, with selector 1 for
            // the third pass.
            case 0:
                tableIndex = 2;
                string = "";
                lengthIndex = 1;
                break;
            case 1:
                tableIndex = 3;
                string = "";
                lengthIndex = 2;
                break;
            case 2:
                tableIndex = 4;
                string = "";
                lengthIndex = 3;
                break;
            case 3:
                tableIndex = 5;
                string = "";
                lengthIndex = 4;
                break;
            case 4:
                tableIndex = 6;
                string = "";
                lengthIndex = 5;
                break;
            case 5:
                tableIndex = 7;
                string = "";
                lengthIndex = 6;
                break;
            case 6:
                tableIndex = 8;
                string = "";
                lengthIndex = 7;
                break;
            case 7:
                tableIndex = 9;
                string = "";
                lengthIndex = 8;
                break;
            case 8:
                tableIndex = 10;
                string = "";
                lengthIndex = 9;
                break;
            case 9:
                tableIndex = 11;
                string = "";
                lengthIndex = 10;
                break;
            case 10:
                tableIndex = 12;
                string = "";
                lengthIndex = 11;
                break;
            case 11:
                tableIndex = 13;
                string = "";
                lengthIndex = 12;
                break;
            case 12:
                tableIndex = 14;
                string = "";
                lengthIndex = 13;
                break;
            case 13:
                tableIndex = 15;
                string = "";
                lengthIndex = 14;
                break;
            case 14:
                tableIndex = 16;
                string = "";
                lengthIndex = 15;
                break;
            case 15:
                tableIndex = 17;
                string = "";
                lengthIndex = 16;
                break;
            case 16:
                tableIndex = 18;
                string = "";
                lengthIndex = 17;
                break;
            case 17:
                tableIndex = 19;
                string = "";
                lengthIndex = 18;
                break;
            case 18:
                tableIndex = 20;
                string = "";
                lengthIndex = 19;
                break;
            case 19:
                tableIndex = 21;
                string = "";
                lengthIndex = 20;
                break;
            case 20:
                tableIndex = 22;
                string = "";
                lengthIndex = 21;
                break;
            case 21:
                tableIndex = 23;
                string = "";
                lengthIndex = 22;
                break;
            case 22:
                tableIndex = 24;
                string = "";
                lengthIndex = 23;
                break;
            case 23:
                tableIndex = 25;
                string = "";
                lengthIndex = 24;
                break;
            case 24:
                tableIndex = 26;
                string = "";
                lengthIndex = 25;
                break;
            case 25:
                tableIndex = 27;
                string = "";
                lengthIndex = 26;
                break;
            case 26:
                tableIndex = 28;
                string = "";
                lengthIndex = 27;
                break;
            case 27:
                tableIndex = 29;
                string = "";
                lengthIndex = 28;
                break;
            case 28:
                tableIndex = 30;
                string = "";
                lengthIndex = 29;
                break;
            case 29:
                tableIndex = 31;
                string = "";
                lengthIndex = 30;
                break;
            case 30:
                tableIndex = 32;
                string = "";
                lengthIndex = 31;
                break;
            case 31:
                tableIndex = 33;
                string = "";
                lengthIndex = 32;
                break;
            case 32:
                tableIndex = 34;
                string = "";
                lengthIndex = 33;
                break;
            case 33:
                tableIndex = 35;
                string = "";
                lengthIndex = 34;
                break;
            case 34:
                tableIndex = 36;
                string = "";
                lengthIndex = 35;
                break;
            case 35:
                tableIndex = 37;
                string = "";
                lengthIndex = 36;
                break;
            case 36:
                tableIndex = 38;
                string = "";
                lengthIndex = 37;
                break;
            case 37:
                tableIndex = 39;
                string = "";
                lengthIndex = 38;
                break;
            case 38:
                tableIndex = 40;
                string = "";
                lengthIndex = 39;
                break;
            case 39:
                tableIndex = 41;
                string = "";
                lengthIndex = 40;
                break;
            case 40:
                tableIndex = 42;
                string = "";
                lengthIndex = 41;
                break;
            case 41:
                tableIndex = 43;
                string = "";
                lengthIndex = 42;
                break;
            case 42:
                tableIndex = 44;
                string = "";
                lengthIndex = 43;
                break;
            case 43:
                tableIndex = 45;
                string = "";
                lengthIndex = 44;
                break;
            case 44:
                tableIndex = 46;
                string = "";
                lengthIndex = 45;
                break;
            case 45:
                tableIndex = 47;
                string = "";
                lengthIndex = 46;
                break;
            case 46:
                tableIndex = 48;
                string = "";
                lengthIndex = 47;
                break;
            case 47:
                tableIndex = 49;
                string = "";
                lengthIndex = 48;
                break;
            case 48:
                tableIndex = 50;
                string = "";
                lengthIndex = 49;
                break;
            case 49:
                tableIndex = 51;
                string = "";
                lengthIndex = 50;
                break;
            case 50:
                tableIndex = 52;
                string = "";
                lengthIndex = 51;
                break;
            case 51:
                tableIndex = 53;
                string = "";
                lengthIndex = 52;
                break;
            case 52:
                tableIndex = 54;
                string = "";
                lengthIndex = 53;
                break;
            case 53:
                tableIndex = 55;
                string = "";
                lengthIndex = 54;
                break;
            case 54:
                tableIndex = 56;
                string = "";
                lengthIndex = 55;
                break;
            case 55:
                tableIndex = 57;
                string = "";
                lengthIndex = 56;
                break;
            case 56:
                tableIndex = 58;
                string = "";
                lengthIndex = 57;
                break;
            case 57:
                tableIndex = 59;
                string = "";
                lengthIndex = 58;
                break;
            case 58:
                tableIndex = 60;
                string = "";
                lengthIndex = 59;
                break;
            case 59:
                tableIndex = 61;
                string = "";
                lengthIndex = 60;
                break;
            case 60:
                tableIndex = 62;
                string = "";
                lengthIndex = 61;
                break;
            case 61:
                tableIndex = 63;
                string = "";
                lengthIndex = 62;
                break;
            case 62:
                tableIndex = 64;
                string = "";
                lengthIndex = 63;
                break;
            case 63:
                tableIndex = 65;
                string = "";
                lengthIndex = 64;
                break;
            case 64:
                tableIndex = 66;
                string = "";
                lengthIndex = 65;
                break;
            case 65:
                tableIndex = 67;
                string = "";
                lengthIndex = 66;
                break;
            case 66:
                tableIndex = 68;
                string = "";
                lengthIndex = 67;
                break;
            case 67:
                tableIndex = 69;
                string = "";
                lengthIndex = 68;
                break;
            case 68:
                tableIndex = 70;
                string = "";
                lengthIndex = 69;
                break;
            case 69:
                tableIndex = 71;
                string = "";
                lengthIndex = 70;
                break;
            case 70:
                tableIndex = 72;
                string = "";
                lengthIndex = 71;
                break;
            case 71:
                tableIndex = 73;
                string = "";
                lengthIndex = 72;
                break;
            case 72:
                tableIndex = 74;
                string = "";
                lengthIndex = 73;
                break;
            case 73:
                tableIndex = 75;
                string = "";
                lengthIndex = 74;
                break;
            case 74:
                tableIndex = 76;
                string = "";
                lengthIndex = 75;
                break;
            case 75:
                tableIndex = 77;
                string = "";
                lengthIndex = 76;
                break;
            case 76:
                tableIndex = 78;
                string = "";
                lengthIndex = 77;
                break;
            case 77:
                tableIndex = 79;
                string = "";
                lengthIndex = 78;
                break;
            case 78:
                tableIndex = 80;
                string = "";
                lengthIndex = 79;
                break;
            case 79:
                tableIndex = 81;
                string = "";
                lengthIndex = 80;
                break;
            case 80:
                tableIndex = 82;
                string = "";
                lengthIndex = 81;
                break;
            case 81:
                tableIndex = 83;
                string = "";
                lengthIndex = 82;
                break;
            case 82:
                tableIndex = 84;
                string = "";
                lengthIndex = 83;
                break;
            case 83:
                tableIndex = 85;
                string = "";
                lengthIndex = 84;
                break;
            case 84:
                tableIndex = 86;
                string = "";
                lengthIndex = 85;
                break;
            case 85:
                tableIndex = 87;
                string = "";
                lengthIndex = 86;
                break;
            case 86:
                tableIndex = 88;
                string = "";
                lengthIndex = 87;
                break;
            // Reached on the 89th pass, right after slot 88 has been written; leaving here is what
            // guarantees the loop ends with every slot set.
            case 87:
                break decode;
            // Only the first pass gets here, because no later pass carries a selector outside 0 to
            // 87; it sends the second pass to slot 1 with selector 0.
            default:
                tableIndex = 1;
                string = "";
                lengthIndex = 0;
                break;
            }
        }
        // Assigned after the loop, so the final field is set exactly once and only when every slot
        // holds a value.
        stringTable = strings;
        // Created last in the block, so the logger exists before any constructor or method below
        // can run and use it.
        logger = LoggingHandler.createLogger();
    }
    
    
    /**
     * Static initialization has completed before this body runs, so the table is ready. Entry 0,
     * the first slot the loop writes, is passed to ProtocolCommand together with the protocol; the
     * query methods later obtain a protocol through the inherited getProtocol().
     */
    public ProtocolInfoCommand(final GenericProtocol protocol) {
        super(stringTable[0], protocol);
    }
    /**
     * Runs the command. readKey fails first if the node lacks the key attribute. Then one key
     * takes the byte path through queryCachedResponse and verifyBytes, and every other key takes
     * the text path through queryInfo and verifyText. An empty result on either path is only
     * logged at debug level, so the session variable is left as it was and the method returns
     * normally. Exceptions from the queries and from the store steps propagate to the caller
     * unchanged.
     */
    @Override
    public void execute(final ScriptSession scrSession, final ScriptCommand node, final GenericCommunicationChannel channel) throws CodedException, IOException {
        // key is never null after this call, because readKey throws instead of returning null; the
        // key.equals tests in queryInfo and queryCachedResponse rely on that.
        final String key = readKey(node);
        // Traced before any check, so keys that later prove unknown still appear in the log.
        logger.trace(stringTable[3] + key);
        // Entry 1 is the only key routed to the byte path. queryCachedResponse tests the key
        // against the same entry again, so the two checks must stay in step or the byte path would
        // reject its own key.
        if (stringTable[1].equals(key)) {
            // data.length is read on the next line without a null test, so this path expects an
            // array back, possibly of length zero.
            final byte[] data = queryCachedResponse(key, channel);
            // Logs the byte count between entries 5 and 4; entry 5 also prefixes the value in the
            // text path's trace below.
            logger.trace(stringTable[5] + data.length + stringTable[4]);
            // A zero-length array counts as no answer: nothing is stored and only a debug line is
            // written.
            if (data.length > 0) {
                // Stores the whole array under the node's variable name; a refused store throws
                // CodedException out of execute.
                verifyBytes(scrSession, node, data);
            } else {
                // The same debug entry as the text path's empty branch, followed by the key, so
                // both kinds of empty answer read alike in the log.
                logger.debug(stringTable[2] + key);
            }
        } else {
            // queryInfo either returns a getter's result or throws; it does not fall through with
            // a default value for an unsupported key or implementation.
            final String value = queryInfo(key, channel);
            // Concatenation turns a null value into the text null instead of failing, so this
            // trace runs before the null test below.
            logger.trace(stringTable[5] + value);
            // null and a zero-length string are both treated as no answer, so neither reaches
            // verifyText.
            if ((value != null) && (value.length() > 0)) {
                // Reached only with a non-null, non-empty value; a refused store throws from
                // verifyText.
                verifyText(scrSession, node, value);
            } else {
                logger.debug(stringTable[2] + key);
            }
        }
    }
    
    
    /**
     * Stores the text under the variable named by the node. A false result from setValue is turned
     * into a warning and a CodedException, which execute lets propagate to its caller.
     */
    private void verifyText(final ScriptSession scrSession, final ScriptCommand node, final String value) throws CodedException {
        final String valueToVerify = "" + value + "";
        // The (Object) cast gives the argument the static type Object, which decides at compile
        // time which setValue overload is bound; removing it could bind a different overload.
        if(!scrSession.setValue(node.getVariableName(), (Object) valueToVerify)){
            // Warns with code EC_05_0DB and the refused value, so the log shows what could not be
            // stored.
            logger.warn(ErrorCodes2.EC_05_0DB, stringTable[6] + valueToVerify);
            // Thrown with the no-argument constructor, unlike the -24 used for a missing attribute
            // or an unknown key.
            throw new CodedException();
        }
    }
    
    /**
     * Stores the bytes, passing bytes.length so the whole array is stored. A false result from
     * storeBytesAt is logged with code EC_04_04E and then raised as a CodedException with no
     * argument.
     */
    private void verifyBytes(final ScriptSession scrSession, final ScriptCommand node, final byte[] bytes) throws CodedException {
        if(!scrSession.storeBytesAt(node.getVariableName(), bytes, bytes.length)){
        	// The message joins entries 87, 88 and 86 around the array and the target variable
        	// name.
        	logger.warn(ErrorCodes2.EC_04_04E,
                    stringTable[87] + bytes + stringTable[88]
                            + node.getVariableName() + stringTable[86]);
            throw new CodedException();
        }
    }
    
    /**
     * Reads the key from the node attribute named by entry 8. The same entry reappears in both
     * unknown-key warnings, so the attribute name and those messages stay tied to one slot.
     */
    private String readKey(final ScriptCommand node) throws CodedException {
        final String key = node.getAttribute(stringTable[8]);
        // Only a missing attribute (null) is rejected here. Any non-null text is returned and
        // checked against the known keys later, where an unmatched key fails with the same code.
        if (key == null) {
            logger.warn(ErrorCodes2.EC_05_0DC, stringTable[7]);
            // -24 is also the code for unknown keys in queryInfo and queryCachedResponse, so a
            // caller reading only the number cannot tell a missing attribute from an unrecognised
            // key.
            throw new CodedException(-24);
        }
        return key;
    }
    
    // Reads the requested value through the getter of the active protocol implementation.
    private String queryInfo(final String key, final GenericCommunicationChannel channel) throws CodedException,
            IOException {
        // The protocol is fetched once and used for every cast below. Each case casts it to the
        // class that matches the reported implementation, so a protocol object whose class
        // disagreed with its getProtocolImplementation() value would fail with ClassCastException.
        final GenericProtocol protocol = getProtocol();
        // Keys are tested in a fixed chain of 36 equals comparisons, and the first match wins; an
        // unknown key passes all of them before reaching the final else. For this first key, entry
        // 25 (getCid), A2, PROTROM and HTC have a getter; any other implementation reaches the
        // default, which logs EC_A3_08C with suffix entry 26 and throws.
        if (key.equals(stringTable[25])) {
            // Every switch in this method follows one pattern: each case casts and returns at
            // once, so there is no fall-through, and the default builds its message from entry 57,
            // the implementation's string form and a suffix entry specific to the key. Supporting
            // another implementation for a key means adding a case that casts to that
            // implementation's class.
            switch (protocol.getProtocolImplementation()) {
                case PROTOCOL_A2:{
                    // Each getter receives the channel that execute was given; this class neither
                    // opens nor closes it.
                    return (((A2Protocol) protocol).getCid(channel));
                }
                case PROTOCOL_PROTROM:{
                    return (((ProtromProtocol) protocol).getCid(channel));
                }
                case PROTOCOL_HTC:{
                    return (((HTCProtocol) protocol).getCid(channel));
                }
                default:{
                    // Example: key entry 25 on an S1 protocol object lands here and logs entry 57
                    // + the implementation + entry 26 before throwing.
                    logger.error(ErrorCodes.EC_A3_08C, stringTable[57]
                            + protocol.getProtocolImplementation() +
                            stringTable[26]);
                    // ProtocolException is thrown in a method that declares only CodedException
                    // and IOException, so by Java's rules it must be unchecked or a subtype of one
                    // of those.
                    throw new ProtocolException();
                }
            }
        }else
            if (key.equals(stringTable[12])) {
                // Key entry 12 (getImei) has the widest support in the chain: A2, PROTROM, S1, HTC
                // and BHQ. Trace: an S1 object fails the entry 25 test, matches here, takes case
                // PROTOCOL_S1 and returns S1Protocol.getImei(channel); execute then stores the
                // text if it is non-empty. Any other implementation logs EC_A3_07C with suffix
                // entry 51.
                switch (protocol.getProtocolImplementation()) {
                    case PROTOCOL_A2:{
                        return (((A2Protocol) protocol).getImei(channel));
                    }
                    case PROTOCOL_PROTROM:{
                        return (((ProtromProtocol) protocol).getImei(channel));
                    }
                    case PROTOCOL_S1:{
                        return (((S1Protocol) protocol).getImei(channel));
                    }
                    case PROTOCOL_HTC:{
                        return (((HTCProtocol) protocol).getImei(channel));
                    }
                    case PROTOCOL_BHQ:{
                        return (((BHQProtocol) protocol).getImei(channel));
                    }
                    default:{
                        logger.error(ErrorCodes.EC_A3_07C, stringTable[57]
                                + protocol.getProtocolImplementation() +
                                stringTable[51]);
                        throw new ProtocolException();
                    }
                }
            }else
                if (key.equals(stringTable[14])) {
                    // Key entry 14 is served only by A2 and PROTROM through getOtpLockedStatus;
                    // every other implementation logs EC_A3_08D with suffix entry 27 and throws
                    // ProtocolException.
                    switch (protocol.getProtocolImplementation()) {
                        case PROTOCOL_A2:{
                            return (((A2Protocol) protocol).getOtpLockedStatus(channel));
                        }
                        case PROTOCOL_PROTROM:{
                            return (((ProtromProtocol) protocol)
                                    .getOtpLockedStatus(channel));
                        }
                        default:{
                            logger.error(ErrorCodes.EC_A3_08D, stringTable[57]
                                    + protocol.getProtocolImplementation() +
                                    stringTable[27]);
                            throw new ProtocolException();
                        }
                    }
                }else
                    if (key.equals(stringTable[58])) {
                        // Key entry 58 is served by A2 and PROTROM through getPaf; any other
                        // implementation logs EC_A3_08E with suffix entry 63 and throws.
                        switch (protocol.getProtocolImplementation()) {
                            case PROTOCOL_A2:{
                                return (((A2Protocol) protocol).getPaf(channel));
                            }
                            case PROTOCOL_PROTROM:{
                                return (((ProtromProtocol) protocol).getPaf(channel));
                            }
                            default:{
                                logger.error(ErrorCodes.EC_A3_08E, stringTable[57]
                                        + protocol.getProtocolImplementation() +
                                        stringTable[63]);
                                throw new ProtocolException();
                            }
                        }
                    }else
                        if (key.equals(stringTable[73])) {
                            // Key entry 73 has one supported implementation, S1, through
                            // getLoaderAid; everything else logs EC_A3_08F with suffix entry 47
                            // and throws.
                            switch (protocol.getProtocolImplementation()) {
                                case PROTOCOL_S1:{
                                    return (((S1Protocol) protocol).getLoaderAid(channel));
                                }
                                default:{
                                    logger.error(ErrorCodes.EC_A3_08F, stringTable[57]
                                            + protocol.getProtocolImplementation() +
                                            stringTable[47]);
                                    throw new ProtocolException();
                                }
                            }
                        }else
                            if (key.equals(stringTable[20])) {
                                // Key entry 20 is served only by S1 through getEromAid; any other
                                // implementation logs EC_A3_090 with suffix entry 22 and throws.
                                switch (protocol.getProtocolImplementation()) {
                                    case PROTOCOL_S1:{
                                        return (((S1Protocol) protocol).getEromAid(channel));
                                    }
                                    default:{
                                        logger.error(ErrorCodes.EC_A3_090, stringTable[57]
                                                + protocol.getProtocolImplementation() +
                                                stringTable[22]);
                                        throw new ProtocolException();
                                    }
                                }
                            }else
                                if (key.equals(stringTable[82])) {
                                    // Key entry 82 is served only by S1 through getSoftwareAid;
                                    // any other implementation logs EC_A3_091 with suffix entry 15
                                    // and throws.
                                    switch (protocol.getProtocolImplementation()) {
                                        case PROTOCOL_S1:{
                                            return (((S1Protocol) protocol).getSoftwareAid(channel));
                                        }
                                        default:{
                                            logger.error(ErrorCodes.EC_A3_091, stringTable[57]
                                                    + protocol.getProtocolImplementation() +
                                                    stringTable[15]);
                                            throw new ProtocolException();
                                        }
                                    }
                                }else
                                    if (key.equals(stringTable[48])) {
                                        // Key entry 48 is served only by S1 through
                                        // getCustomizationAid; any other implementation logs
                                        // EC_A3_092 with suffix entry 83 and throws.
                                        switch (protocol.getProtocolImplementation()) {
                                            case PROTOCOL_S1:{
                                                return (((S1Protocol) protocol).getCustomizationAid(channel));
                                            }
                                            default:{
                                                logger.error(ErrorCodes.EC_A3_092, stringTable[57]
                                                        + protocol.getProtocolImplementation() +
                                                        stringTable[83]);
                                                throw new ProtocolException();
                                            }
                                        }
                                    }else
                                        if (key.equals(stringTable[59])) {
                                            // Key entry 59 is served only by S1 through
                                            // getSinVersion; any other implementation logs
                                            // EC_A3_093 with suffix entry 74 and throws.
                                            switch (protocol.getProtocolImplementation()) {
                                                case PROTOCOL_S1:{
                                                    return (((S1Protocol) protocol).getSinVersion(channel));
                                                }
                                                default:{
                                                    logger.error(ErrorCodes.EC_A3_093, stringTable[57]
                                                            + protocol.getProtocolImplementation() +
                                                            stringTable[74]);
                                                    throw new ProtocolException();
                                                }
                                            }
                                        }else
                                            if (key.equals(stringTable[62])) {
                                                // Key entry 62 is served by S1 and HTC, each through
                                                // its own getProtocolVersion; A2, PROTROM, BHQ and
                                                // any other implementation log EC_A3_077 with suffix
                                                // entry 72 and throw.
                                                switch (protocol.getProtocolImplementation()) {
                                                    case PROTOCOL_S1:{
                                                        return (((S1Protocol) protocol).getProtocolVersion(channel));
                                                    }
                                                    case PROTOCOL_HTC:{
                                                        return (((HTCProtocol) protocol).getProtocolVersion(channel));
                                                    }
                                                    default:{
                                                        logger.error(ErrorCodes.EC_A3_077, stringTable[57]
                                                                + protocol.getProtocolImplementation() +
                                                                stringTable[72]);
                                                        throw new ProtocolException();
                                                    }
                                                }
                                            }else
                                                if (key.equals(stringTable[19])) {
                                                    // Unlike every other branch, no switch guards this
                                                    // cast: for key entry 19 the protocol object must be
                                                    // an S1Protocol, and any other class makes the cast
                                                    // throw ClassCastException without the error log the
                                                    // other branches write.
                                                    return (((S1Protocol) protocol).getEromVersion(channel));
                                                }else
                                                    if (key.equals(stringTable[41])) {
                                                        // Key entry 41 (getLoaderVersion) is served by A2,
                                                        // S1, HTC and BHQ; any implementation not listed
                                                        // here, PROTROM included, logs EC_A3_07B with suffix
                                                        // entry 36 and throws.
                                                        switch (protocol.getProtocolImplementation()) {
                                                            case PROTOCOL_A2:{
                                                                return (((A2Protocol) protocol).getLoaderVersion(channel));
                                                            }
                                                            case PROTOCOL_S1:{
                                                                return (((S1Protocol) protocol).getLoaderVersion(channel));
                                                            }
                                                            case PROTOCOL_HTC:{
                                                                return (((HTCProtocol) protocol).getLoaderVersion(channel));
                                                            }
                                                            case PROTOCOL_BHQ:{
                                                                return (((BHQProtocol) protocol).getLoaderVersion(channel));
                                                            }
                                                            default:{
                                                                logger.error(ErrorCodes.EC_A3_07B, stringTable[57]
                                                                        + protocol.getProtocolImplementation() +
                                                                        stringTable[36]);
                                                                throw new ProtocolException();
                                                            }
                                                        }
                                                    }else
                                                        if (key.equals(stringTable[85])) {
                                                            // Key entry 85 is served by A2 and PROTROM through
                                                            // getMeDomain; any other implementation logs
                                                            // EC_A3_098 with suffix entry 76 and throws.
                                                            switch (protocol.getProtocolImplementation()) {
                                                                case PROTOCOL_A2:{
                                                                    return (((A2Protocol) protocol).getMeDomain(channel));
                                                                }
                                                                case PROTOCOL_PROTROM:{
                                                                    return (((ProtromProtocol) protocol).getMeDomain(channel));
                                                                }
                                                                default:{
                                                                    logger.error(ErrorCodes.EC_A3_098, stringTable[57]
                                                                            + protocol.getProtocolImplementation() +
                                                                            stringTable[76]);
                                                                    throw new ProtocolException();
                                                                }
                                                            }
                                                        }else
                                                            if (key.equals(stringTable[21])) {
                                                                // Key entry 21 is the one branch that converts its
                                                                // answer: the HTC and BHQ lock queries return a
                                                                // boolean, mapped to entry 32 for true and entry 50
                                                                // for false, so this key returns a table entry
                                                                // rather than device text. Other implementations log
                                                                // EC_A3_096 with suffix entry 75.
                                                                switch (protocol.getProtocolImplementation()) {
                                                                    case PROTOCOL_HTC:{
                                                                        return (((HTCProtocol) protocol).isSIMLocked(channel) ?
                                                                        		stringTable[32] : stringTable[50]);
                                                                    }
                                                                    case PROTOCOL_BHQ:{
                                                                        return (((BHQProtocol) protocol).isSimlocked(channel) ?
                                                                        		stringTable[32] : stringTable[50]);
                                                                    }
                                                                    default:{
                                                                        logger.error(ErrorCodes.EC_A3_096, stringTable[57]
                                                                                + protocol.getProtocolImplementation() +
                                                                                stringTable[75]);
                                                                        throw new ProtocolException();
                                                                    }
                                                                }
                                                            }else
                                                                if (key.equals(stringTable[45])) {
                                                                    // Key entry 45 is served only by S1 through
                                                                    // getPublicKeyHash; any other implementation logs
                                                                    // EC_A3_097 with suffix entry 64 and throws.
                                                                    switch (protocol.getProtocolImplementation()) {
                                                                        case PROTOCOL_S1:{
                                                                            return (((S1Protocol) protocol).getPublicKeyHash(channel));
                                                                        }
                                                                        default:{
                                                                            logger.error(ErrorCodes.EC_A3_097, stringTable[57]
                                                                                    + protocol.getProtocolImplementation() +
                                                                                    stringTable[64]);
                                                                            throw new ProtocolException();
                                                                        }
                                                                    }
                                                                }else
                                                                    if (key.equals(stringTable[28])) {
                                                                        // Key entry 28 is served only by S1 through
                                                                        // getEROMRootCertName; any other implementation logs
                                                                        // EC_A3_100 with suffix entry 37 and throws.
                                                                        switch (protocol.getProtocolImplementation()) {
                                                                            case PROTOCOL_S1:{
                                                                                return (((S1Protocol) protocol).getEROMRootCertName(channel));
                                                                            }
                                                                            default:{
                                                                                logger.error(ErrorCodes.EC_A3_100, stringTable[57]
                                                                                        + protocol.getProtocolImplementation() +
                                                                                        stringTable[37]);
                                                                                throw new ProtocolException();
                                                                            }
                                                                        }
                                                                    }else
                                                                        if (key.equals(stringTable[29])) {
                                                                            // Key entry 29 is served only by S1 through
                                                                            // getSIMlockRootCertName; any other implementation
                                                                            // logs EC_A3_101 with suffix entry 16 and throws.
                                                                            switch (protocol.getProtocolImplementation()) {
                                                                                case PROTOCOL_S1:{
                                                                                    return (((S1Protocol) protocol)
                                                                                            .getSIMlockRootCertName(channel));
                                                                                }
                                                                                default:{
                                                                                    logger.error(ErrorCodes.EC_A3_101, stringTable[57]
                                                                                            + protocol.getProtocolImplementation() +
                                                                                            stringTable[16]);
                                                                                    throw new ProtocolException();
                                                                                }
                                                                            }
                                                                        }else
                                                                            if (key.equals(stringTable[11])) {
                                                                                // Key entry 11 is served only by S1 through
                                                                                // getHWConfRootCert; any other implementation logs
                                                                                // EC_A3_102 with suffix entry 69 and throws.
                                                                                switch (protocol.getProtocolImplementation()) {
                                                                                    case PROTOCOL_S1:{
                                                                                        return (((S1Protocol) protocol).getHWConfRootCert(channel));
                                                                                    }
                                                                                    default:{
                                                                                        logger.error(ErrorCodes.EC_A3_102, stringTable[57]
                                                                                                + protocol.getProtocolImplementation() +
                                                                                                stringTable[69]);
                                                                                        throw new ProtocolException();
                                                                                    }
                                                                                }
                                                                            }else
                                                                                if (key.equals(stringTable[55])) {
                                                                                    // Key entry 55 is served only by S1 through
                                                                                    // getLoaderRootCertName; any other implementation
                                                                                    // logs EC_A3_103 with suffix entry 34 and throws.
                                                                                    switch (protocol.getProtocolImplementation()) {
                                                                                        case PROTOCOL_S1:{
                                                                                            return (((S1Protocol) protocol).getLoaderRootCertName(channel));
                                                                                        }
                                                                                        default:{
                                                                                            logger.error(ErrorCodes.EC_A3_103 , stringTable[57]
                                                                                                    + protocol.getProtocolImplementation() +
																									stringTable[34]);
                                                                                            throw new ProtocolException();
                                                                                        }
                                                                                    }
                                                                                }else
                                                                                    if (key.equals(stringTable[35])) {
                                                                                        // Key entry 35 is served only by S1 through
                                                                                        // getSWRootCertName; any other implementation logs
                                                                                        // EC_A3_104 with suffix entry 61 and throws.
                                                                                        switch (protocol.getProtocolImplementation()) {
                                                                                            case PROTOCOL_S1:{
                                                                                                return (((S1Protocol) protocol).getSWRootCertName(channel));
                                                                                            }
                                                                                            default:{
                                                                                                logger.error(ErrorCodes.EC_A3_104, stringTable[57]
                                                                                                        + protocol.getProtocolImplementation() + 
																										stringTable[61]);
                                                                                                throw new ProtocolException();
                                                                                            }
                                                                                        }
                                                                                    }else
                                                                                        if (key.equals(stringTable[39])) {
                                                                                            // Key entry 39 is served only by S1 through
                                                                                            // getCUSTRootCertName; any other implementation logs
                                                                                            // EC_A3_105 with suffix entry 40 and throws.
                                                                                            switch (protocol.getProtocolImplementation()) {
                                                                                                case PROTOCOL_S1:{
                                                                                                    return (((S1Protocol) protocol).getCUSTRootCertName(channel));
                                                                                                }
                                                                                                default:{
                                                                                                    logger.error(ErrorCodes.EC_A3_105, stringTable[57]
                                                                                                            + protocol.getProtocolImplementation() + 
																											stringTable[40]);
                                                                                                    throw new ProtocolException();
                                                                                                }
                                                                                            }
                                                                                        }else
                                                                                            if (key.equals(stringTable[46])) {
                                                                                                // Key entry 46 is the only key whose sole supported
                                                                                                // implementation is BHQ, through getSecMode; any
                                                                                                // other implementation logs EC_A3_062 with suffix
                                                                                                // entry 44 and throws.
                                                                                                switch (protocol.getProtocolImplementation()) {
                                                                                                    case PROTOCOL_BHQ:{
                                                                                                        return (((BHQProtocol) protocol).getSecMode(channel));
                                                                                                    }
                                                                                                    default:{
                                                                                                        logger.error(ErrorCodes.EC_A3_062, stringTable[57]
                                                                                                                + protocol.getProtocolImplementation() + 
																												stringTable[44]);
                                                                                                        throw new ProtocolException();
                                                                                                    }
                                                                                                }
                                                                                            }else
                                                                                                if (key.equals(stringTable[66])) {
                                                                                                    // Key entry 66 is served only by S1 through
                                                                                                    // getDevID; any other implementation logs EC_A3_094
                                                                                                    // with suffix entry 79 and throws.
                                                                                                    switch (protocol.getProtocolImplementation()) {
                                                                                                        case PROTOCOL_S1:{
                                                                                                            return (((S1Protocol) protocol).getDevID(channel));
                                                                                                        }
                                                                                                        default:{
                                                                                                            logger.error(ErrorCodes.EC_A3_094, stringTable[57]
                                                                                                                    + protocol.getProtocolImplementation() + 
																													stringTable[79]);
                                                                                                            throw new ProtocolException();
                                                                                                        }
                                                                                                    }
                                                                                                }else
                                                                                                    if (key.equals(stringTable[78])) {
                                                                                                        // Key entry 78 is served only by S1 through
                                                                                                        // getManID; any other implementation logs EC_A3_095
                                                                                                        // with suffix entry 24 and throws.
                                                                                                        switch (protocol.getProtocolImplementation()) {
                                                                                                            case PROTOCOL_S1:{
                                                                                                                return (((S1Protocol) protocol).getManID(channel));
                                                                                                            }
                                                                                                            default:{
                                                                                                                logger.error(ErrorCodes.EC_A3_095, stringTable[57]
                                                                                                                        + protocol.getProtocolImplementation() +
																														stringTable[24]);
                                                                                                                throw new ProtocolException();
                                                                                                            }
                                                                                                        }
                                                                                                    }else
                                                                                                        if (key.equals(stringTable[77])) {
                                                                                                            // Key entry 77 is served only by HTC through
                                                                                                            // getCEVersion; any other implementation logs
                                                                                                            // EC_A3_099 with suffix entry 60 and throws.
                                                                                                            switch (protocol.getProtocolImplementation()) {
                                                                                                                case PROTOCOL_HTC:{
                                                                                                                    return (((HTCProtocol) protocol).getCEVersion(channel));
                                                                                                                }
                                                                                                                default:{
                                                                                                                    logger.error(ErrorCodes.EC_A3_099, stringTable[57]
                                                                                                                            + protocol.getProtocolImplementation() + 
																															stringTable[60]);
                                                                                                                    throw new ProtocolException();
                                                                                                                }
                                                                                                            }
                                                                                                        }else
                                                                                                            if (key.equals(stringTable[56])) {
                                                                                                                // Key entry 56 is served only by HTC through
                                                                                                                // getSKUID; any other implementation logs EC_A3_09A
                                                                                                                // with suffix entry 18 and throws.
                                                                                                                switch (protocol.getProtocolImplementation()) {
                                                                                                                    case PROTOCOL_HTC:{
                                                                                                                        return (((HTCProtocol) protocol).getSKUID(channel));
                                                                                                                    }
                                                                                                                    default:{
                                                                                                                        logger.error(ErrorCodes.EC_A3_09A, stringTable[57]
                                                                                                                                + protocol.getProtocolImplementation() +
																																stringTable[18]);
                                                                                                                        throw new ProtocolException();
                                                                                                                    }
                                                                                                                }
                                                                                                            }else
                                                                                                                if (key.equals(stringTable[68])) {
                                                                                                                    // Key entry 68 is served only by HTC through
                                                                                                                    // getSerialNumber; any other implementation logs
                                                                                                                    // EC_A3_09B with suffix entry 70 and throws.
                                                                                                                    switch (protocol.getProtocolImplementation()) {
                                                                                                                        case PROTOCOL_HTC:{
                                                                                                                            return (((HTCProtocol) protocol).getSerialNumber(channel));
                                                                                                                        }
                                                                                                                        default:{
                                                                                                                            logger.error(ErrorCodes.EC_A3_09B, stringTable[57]
                                                                                                                                    + protocol.getProtocolImplementation() +
																																	stringTable[70]);
                                                                                                                            throw new ProtocolException();
                                                                                                                        }
                                                                                                                    }
                                                                                                                }else
                                                                                                                    if (key.equals(stringTable[10])) {
                                                                                                                        // Key entry 10 is served only by HTC through
                                                                                                                        // getROMVersion; any other implementation logs
                                                                                                                        // EC_A3_09C with suffix entry 81 and throws.
                                                                                                                        switch (protocol.getProtocolImplementation()) {
                                                                                                                            case PROTOCOL_HTC:{
                                                                                                                                return (((HTCProtocol) protocol).getROMVersion(channel));
                                                                                                                            }
                                                                                                                            default:{
                                                                                                                                logger.error(ErrorCodes.EC_A3_09C, stringTable[57]
                                                                                                                                        + protocol.getProtocolImplementation() + 
																																		stringTable[81]);
                                                                                                                                throw new ProtocolException();
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }else
                                                                                                                        if (key.equals(stringTable[13])) {
                                                                                                                            // Key entry 13 is served only by HTC through
                                                                                                                            // getModelId; any other implementation logs
                                                                                                                            // EC_A3_09D with suffix entry 43 and throws.
                                                                                                                            switch (protocol.getProtocolImplementation()) {
                                                                                                                                case PROTOCOL_HTC:{
                                                                                                                                    return (((HTCProtocol) protocol).getModelId(channel));
                                                                                                                                }
                                                                                                                                default:{
                                                                                                                                    logger.error(ErrorCodes.EC_A3_09D, stringTable[57]
                                                                                                                                            + protocol.getProtocolImplementation()
                                                                                                                                            + stringTable[43]);
                                                                                                                                    throw new ProtocolException();
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }else
                                                                                                                            if (key.equals(stringTable[42])) {
                                                                                                                                // Key entry 42 is served only by HTC through
                                                                                                                                // getEngineerId; any other implementation logs
                                                                                                                                // EC_A3_09E with suffix entry 84 and throws.
                                                                                                                                switch (protocol.getProtocolImplementation()) {
                                                                                                                                    case PROTOCOL_HTC:{
                                                                                                                                        return (((HTCProtocol) protocol).getEngineerId(channel));
                                                                                                                                    }
                                                                                                                                    default:{
                                                                                                                                        logger.error(ErrorCodes.EC_A3_09E, stringTable[57]
                                                                                                                                                + protocol.getProtocolImplementation() + 
																																				stringTable[84]);
                                                                                                                                        throw new ProtocolException();
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }else
                                                                                                                                if (key.equals(stringTable[23])) {
                                                                                                                                    // Key entry 23 is served by HTC and BHQ, each
                                                                                                                                    // through its own getPhoneName; any other
                                                                                                                                    // implementation logs EC_A3_09F with suffix entry 54
                                                                                                                                    // and throws.
                                                                                                                                    switch (protocol.getProtocolImplementation()) {
                                                                                                                                        case PROTOCOL_HTC:{
                                                                                                                                            return (((HTCProtocol) protocol).getPhoneName(channel));
                                                                                                                                        }
                                                                                                                                        case PROTOCOL_BHQ:{
                                                                                                                                            return (((BHQProtocol) protocol).getPhoneName(channel));
                                                                                                                                        }
                                                                                                                                        default:{
                                                                                                                                            logger.error(ErrorCodes.EC_A3_09F, stringTable[57]
                                                                                                                                                    + protocol.getProtocolImplementation()
                                                                                                                                                    + stringTable[54]);
                                                                                                                                            throw new ProtocolException();
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }else
                                                                                                                                    if (key.equals(stringTable[52])) {
                                                                                                                                        // Key entry 52 is served by HTC and BHQ through
                                                                                                                                        // getSoftwareId; any other implementation logs
                                                                                                                                        // EC_A3_0A0 with suffix entry 49 and throws.
                                                                                                                                        switch (protocol.getProtocolImplementation()) {
                                                                                                                                            case PROTOCOL_HTC:{
                                                                                                                                                return (((HTCProtocol) protocol).getSoftwareId(channel));
                                                                                                                                            }
                                                                                                                                            case PROTOCOL_BHQ:{
                                                                                                                                                return (((BHQProtocol) protocol).getSoftwareId(channel));
                                                                                                                                            }
                                                                                                                                            default:{
                                                                                                                                                logger.error(ErrorCodes.EC_A3_0A0, stringTable[57]
                                                                                                                                                        + protocol.getProtocolImplementation() + 
																																						stringTable[49]);
                                                                                                                                                throw new ProtocolException();
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }else
                                                                                                                                        if (key.equals(stringTable[38])) {
                                                                                                                                            // Key entry 38 is served by HTC and BHQ through
                                                                                                                                            // getSoftwareVersion; any other implementation logs
                                                                                                                                            // EC_A3_0A1 with suffix entry 71 and throws.
                                                                                                                                            switch (protocol.getProtocolImplementation()) {
                                                                                                                                                case PROTOCOL_HTC:{
                                                                                                                                                    return (((HTCProtocol) protocol).getSoftwareVersion(channel));
                                                                                                                                                }
                                                                                                                                                case PROTOCOL_BHQ:{
                                                                                                                                                    return (((BHQProtocol) protocol).getSoftwareVersion(channel));
                                                                                                                                                }
                                                                                                                                                default:{
                                                                                                                                                    logger.error(ErrorCodes.EC_A3_0A1, stringTable[57]
                                                                                                                                                            + protocol.getProtocolImplementation() + 
																																							stringTable[71]);
                                                                                                                                                    throw new ProtocolException();
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }else
                                                                                                                                            if (key.equals(stringTable[53])) {
                                                                                                                                                // Key entry 53 is served by HTC and BHQ through
                                                                                                                                                // getCustomizationId; any other implementation logs
                                                                                                                                                // EC_A3_0A2 with suffix entry 33 and throws.
                                                                                                                                                switch (protocol.getProtocolImplementation()) {
                                                                                                                                                    case PROTOCOL_HTC:{
                                                                                                                                                        return (((HTCProtocol) protocol).getCustomizationId(channel));
                                                                                                                                                    }
                                                                                                                                                    case PROTOCOL_BHQ:{
                                                                                                                                                        return (((BHQProtocol) protocol).getCustomizationId(channel));
                                                                                                                                                    }
                                                                                                                                                    default:{
                                                                                                                                                        logger.error(ErrorCodes.EC_A3_0A2, stringTable[57]
                                                                                                                                                                + protocol.getProtocolImplementation()
                                                                                                                                                                + stringTable[33]);
                                                                                                                                                        throw new ProtocolException();
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }else
                                                                                                                                                if (key.equals(stringTable[65])) {
                                                                                                                                                    // Key entry 65 is served by HTC and BHQ through
                                                                                                                                                    // getCustomizationVersion; any other implementation
                                                                                                                                                    // logs EC_A3_0A3 with suffix entry 30 and throws.
                                                                                                                                                    switch (protocol.getProtocolImplementation()) {
                                                                                                                                                        case PROTOCOL_HTC:{
                                                                                                                                                            return (((HTCProtocol) protocol)
                                                                                                                                                                    .getCustomizationVersion(channel));
                                                                                                                                                        }
                                                                                                                                                        case PROTOCOL_BHQ:{
                                                                                                                                                            return (((BHQProtocol) protocol)
                                                                                                                                                                    .getCustomizationVersion(channel));
                                                                                                                                                        }
                                                                                                                                                        default:{
                                                                                                                                                            logger.error(ErrorCodes.EC_A3_0A3, stringTable[57]
                                                                                                                                                                    + protocol.getProtocolImplementation()
                                                                                                                                                                    + stringTable[30]);
                                                                                                                                                            throw new ProtocolException();
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }else
                                                                                                                                                    if (key.equals(stringTable[17])) {
                                                                                                                                                        // Key entry 17, the last in the chain, is served by
                                                                                                                                                        // HTC and BHQ through getCustomizationVariant; any
                                                                                                                                                        // other implementation logs EC_A3_0A3 with suffix
                                                                                                                                                        // entry 9 and throws.
                                                                                                                                                        switch (protocol.getProtocolImplementation()) {
                                                                                                                                                            case PROTOCOL_HTC:{
                                                                                                                                                                return (((HTCProtocol) protocol)
                                                                                                                                                                        .getCustomizationVariant(channel));
                                                                                                                                                            }
                                                                                                                                                            case PROTOCOL_BHQ:{
                                                                                                                                                                return (((BHQProtocol) protocol)
                                                                                                                                                                        .getCustomizationVariant(channel));
                                                                                                                                                            }
                                                                                                                                                            default:{
                                                                                                                                                                logger.error(ErrorCodes.EC_A3_0A3,
                                                                                                                                                                        stringTable[57]
                                                                                                                                                                                + protocol
                                                                                                                                                                                        .getProtocolImplementation()
                                                                                                                                                                                + stringTable[9]);
                                                                                                                                                                throw new ProtocolException();
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }else {
                		                                                                                // Reached only after all 36 comparisons fail. Entry
                		                                                                                // 1 is not among them, because execute sends that
                		                                                                                // key to queryCachedResponse. The warning uses
                		                                                                                // EC_05_0DD and places the key between entry 31 and
                		                                                                                // entries 67, 8 and 80, so it also names the
                		                                                                                // attribute that held the key.
                		                                                                                logger.warn(ErrorCodes2.EC_05_0DD,
                                                                                                                            stringTable[31]
                                                                                                                                    + key
                                                                                                                                    + stringTable[67]
                                                                                                                                    + stringTable[8]
                                                                                                                                    + stringTable[80]);
                		                                                                // Unlike an unsupported implementation, an unknown
                		                                                                // key is a script fault, so it raises CodedException
                		                                                                // with -24, the same code readKey uses for a missing
                		                                                                // attribute, rather than ProtocolException.
                		                                                                throw new CodedException(-24);
                    		                                                                }
        }
    
    
    /**
     * Returns the cached version response bytes for key entry 1 only. Any other key is warned
     * about with code EC_04_04F, using the same message layout as queryInfo's unknown-key warning,
     * and rejected with CodedException(-24).
     */
    private byte[] queryCachedResponse(final String key, final GenericCommunicationChannel channel) throws CodedException,
            IOException {
        if (key.equals(stringTable[1])) {
            // No implementation check guards this cast, so the protocol object must be an
            // S1Protocol; any other class makes the cast throw ClassCastException before the
            // channel is used.
            return (((S1Protocol) getProtocol()).getCachedVersionResponseBytes(channel));
        } else {
        	// The message parts match queryInfo's unknown-key warning (entries 31, 67, 8 and 80),
        	// but the error code differs, which lets the log show which method rejected the key.
        	logger.warn(ErrorCodes2.EC_04_04F, stringTable[31]
                    + key + stringTable[67]
                    + stringTable[8] + stringTable[80]);
            throw new CodedException(-24);
        }
    }
}
