/*
 * Streams every unit of a parsed TA file to the device. The parser is asked for unit ids until it
 * returns -1. Each unit's data is wrapped in a TAUnit under a possibly remapped id and written
 * through the given protocol and channel. Remapping applies the UNIT_NUMBER rules among the
 * ModifyDataContent entries whose file id equals parentFileUnit. Both communication and parse
 * failures reach the caller as LocalIoException.
 */
package com.sonyericsson.cs.device.protocol.ta;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.device.protocol.LocalIoException;
import com.sonyericsson.cs.device.protocol.error.codes.ErrorCode;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.device.protocol.legacy.ModifyDataType;
import com.sonyericsson.cs.generic.annotation.PublicApi;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.ta.TAFileParser;
import com.sonyericsson.cs.ma.domain.ta.TAFileException;
import com.sonyericsson.cs.ma.domain.ta.TAUnit;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;

import java.io.IOException;

/**
 * Handle TA file sending logic, parsing the file and sending units.
 *
 */
@PublicApi
public class TaFileSenderLogic {

	static public boolean enabled = false;
    private static LoggerInterface logger = LoggingHandler.createLogger();


	public void sendTaFile(TaFileSendingProtocol protocolToUse,
                           GenericCommunicationChannel channelToUse,
                           TAFileParser taFileParser, long parentFileUnit,
                           ModifyDataContent[] addModifyDataContent,
                           long selectedUnitId) throws LocalIoException {
        // The flag is sampled once at entry, so changing it during the send does not affect this
        // call. The shared counter is raised only when the loop finishes without an exception.
        final boolean countCall = enabled;
        try {
            // Read units until the parser reports no more (-1)
            long unitToSend = taFileParser.getNextUnit();
            while (unitToSend != -1) {
                // The data is read right after getNextUnit, which pairs it with the id just
                // returned.
                byte[] unitData = taFileParser.getUnitData();
                long unitIdToUse = getModifiedUnitId(unitToSend, parentFileUnit, addModifyDataContent);

                // Send unit to Fc
                protocolToUse.writeTaUnit(channelToUse, new TAUnit(unitIdToUse, unitData));
                unitToSend = taFileParser.getNextUnit();
            }
        } catch (IOException e) {
            // Communication errors are wrapped with the original exception kept as the cause.
            throw new LocalIoException(e);
        } catch (TAFileException exp) {
            // Parse errors are logged under EC_F4_006 and rethrown with only their message, so the
            // parser exception is not chained.
            final String msg = exp.getMessage();
            logger.error(ErrorCode.EC_F4_006, msg);
            throw new LocalIoException(exp.getMessage());
        }
        if (countCall) {
            GenericCommunicationException.counter++;
        }
	}

	private long getModifiedUnitId(long unitToSend, long parentFileUnit,
			ModifyDataContent[] addModifyDataContent) {
		long unitIdToUse = unitToSend;
		// A null rule array leaves the id unchanged.
		if (addModifyDataContent != null) {
			// Re-scan the modifications until none applies to the current unit id
			boolean modified = true;
			while (modified) {
				modified = false;
				for (int modIndex = 0; modIndex < addModifyDataContent.length; modIndex++) {
					// Rules for other file ids, and rules whose option is not UNIT_NUMBER, are
					// skipped. The new block number plays no part here.
					if (addModifyDataContent[modIndex].getFileId() == parentFileUnit) {
						if ((unitIdToUse == addModifyDataContent[modIndex]
								.getUnitNo())
								&& (addModifyDataContent[modIndex].getOption() == ModifyDataType.UNIT_NUMBER)) {
							logger.debug(strings[1] + unitIdToUse + strings[0] + addModifyDataContent[modIndex].getNewUnitNo());
							unitIdToUse = addModifyDataContent[modIndex]
									.getNewUnitNo();
							modified = true;
							// The break restarts the scan at the first rule after each rewrite, so
							// rules chain. With rules 3→7 and 7→9 for the parent file, unit 3
							// becomes 7 and then 9. The loop ends when a full pass changes
							// nothing.
							break;
						}
					}
				}
			}
		}
		return unitIdToUse;
	}

    private static final String[] strings;

    // Decodes the class's string table
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // This uses the same XOR scheme with its own five-position key cycle, and it runs
                // at class load, before getModifiedUnitId logs with the table.
                chars[pos] = (char) (chars[pos] ^ keyAt(pos));
            }
            strings[index] = new String(chars).intern();
        }
    }

    private static int keyAt(int position) {
        switch (position % 5) {
            case 0:
                return 82;
            case 1:
                return 45;
            case 2:
                return 117;
            case 3:
                return 10;
            default:
                return 89;
        }
    }
}
