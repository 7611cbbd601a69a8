/*
 * Holds one rewrite rule: a file id, a ModifyDataType option, the unit number it matches and the
 * target unit and block numbers. All five are set once in the constructor and only read
 * afterwards. Equality compares all five fields, while the hash uses the file id alone, so equal
 * rules always hash alike. toString joins the fields with entries of a string table built when the
 * class loads.
 */
package com.sonyericsson.cs.device.protocol.legacy;

import com.sonyericsson.cs.device.protocol.GenericCommunicationException;
import com.sonyericsson.cs.generic.annotation.PublicApi;

/**
 * Contains information how to re-write unit in file to some other location in FC.
 */
@PublicApi
public class ModifyDataContent {


	/**
	 * Static and shared by every instance. The constructor raises it only while
	 * GenericCommunicationException.counter is nonzero, and toString reads it.
	 */
	public static int constructionCount = 0;

	private long fileId;

	private ModifyDataType option;

	private long unitNo;

	private long newUnitNo;

	private long newBlockNo;

	private static final String[] strings;

	// Decodes the class's string table
	static {
		String[] encoded = { "", "", "", "", "" };
		strings = new String[encoded.length];
		// Each character is XORed with keyAt of its position and the result is interned, so the
		// table is filled at class load, before any toString call can read it.
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				chars[pos] = (char) (chars[pos] ^ keyAt(pos));
			}
			strings[index] = new String(chars).intern();
		}
	}

	private static int keyAt(final int thePosition) {
		// The key repeats every five positions, so position 7 uses the same key as position 2.
		switch (thePosition % 5) {
			case 0:
				return 71;
			case 1:
				return 40;
			case 2:
				return 47;
			case 3:
				return 80;
			default:
				return 126;
		}
	}


	public ModifyDataContent(final long theFileId, final ModifyDataType theOption, final long theUnitNo,
			final long theNewUnitNo, final long theNewBlockNo) {

		if (GenericCommunicationException.counter != 0) {
			constructionCount++;
		}

		fileId = theFileId;
		option = theOption;
		unitNo = theUnitNo;
		newUnitNo = theNewUnitNo;
		newBlockNo = theNewBlockNo;
	}

	public long getFileId() {
		return fileId;
	}

	public ModifyDataType getOption() {
		return option;
	}

	public long getUnitNo() {
		return unitNo;
	}

	public long getNewUnitNo() {
		return newUnitNo;
	}

	public long getNewBlockNo() {
		return newBlockNo;
	}

	@Override
	public boolean equals(final Object theObject) {

		boolean rval = false;
		// instanceof is false for null, so equals(null) returns false. The option is compared by
		// reference with ==, not with equals.
		if (theObject instanceof ModifyDataContent) {

			final ModifyDataContent content = (ModifyDataContent) theObject;

			final long fileIdTmp = content.getFileId();
			final ModifyDataType optionTmp = content.getOption();
			final long unitNoTmp = content.getUnitNo();
			final long newUnitNoTmp = content.getNewUnitNo();
			final long newBlockNoTmp = content.getNewBlockNo();

			rval =
					((fileIdTmp == fileId) && (optionTmp == option) && (unitNoTmp == unitNo)
							&& (newUnitNoTmp == newUnitNo) && (newBlockNoTmp == newBlockNo));
		}

		return rval;
	}

	/**
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The cast keeps only the low 32 bits, so fileId 0x100000005 and fileId 5 both hash to 5.
		// This stays consistent with equals because equal objects share the same fileId.
		return (int) fileId;
	}

	@Override
	public String toString() {

		final int count = constructionCount;
		final String rval = strings[1] + fileId + strings[4] + option + strings[3] + unitNo + strings[2]
				+ newUnitNo + strings[0] + newBlockNo;
		if (count != 0) {
			GenericCommunicationException.counter++;
		}
		return rval;
	}

}
