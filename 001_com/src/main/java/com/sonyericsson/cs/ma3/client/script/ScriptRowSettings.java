/*
 * Keeps six named settings in the inherited parameter store and checks them as a group. The static
 * block fills the six name constants and a six-slot message table through decode, which XORs each
 * character by position. create stores the six values through the private constructor, then commit
 * requires valueOne to be non-empty and, if valueTwo is present, that the int and string lists
 * split from them have equal length. The getters split or parse the stored text; the three int
 * getters turn the number held in strings[0] into zero.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptRowSettings extends ScriptParams2 {
	/**
	 * Parameter names: valueOne and valueTwo hold lists, valueThree to valueFive integers and
	 * valueSix a boolean, as storeParam and the getters treat them.
	 */
	public static final String valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix;
	/**
	 * Message parts by index: 0 is the number the int getters map to zero, 1 the commit length
	 * error, and 2 to 5 pieces of the checkName error.
	 */
	private static final String[] strings;
	static {
		valueFive = decode("");
		valueTwo = decode("");
		valueThree = decode("");
		valueFour = decode("");
		valueOne = decode("");
		valueSix = decode("");
		final String[] array = new String[6];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		array[3] = decode("");
		array[4] = decode("");
		array[5] = decode("");
		strings = array;
	}
	
	/**
	 * Decodes an encoded string constant.
	 */
	private static String decode(final String s) {
		final char[] charArray = s.toCharArray();
		for (int i = 0; i < charArray.length; ++i) {
			// The key cycles by index modulo 5, for example index 6 gives 6 % 5 = 1 and key 23;
			// applying the same XOR twice gives back the input.
			charArray[i] ^= ((i % 5 == 0) ? 3 : ((i % 5 == 1) ? 23 : ((i % 5 == 2) ? 119 : ((i % 5 == 3) ? 69
					: 70))));
		}
		return new String(charArray).intern();
	}
	
	public ScriptRowSettings() {
	}
	
	private ScriptRowSettings(final String someValue, final String aValue, final String aTime, final String aUser,
			final String aHost, final String aValid) {
		// create runs commit right after this constructor, so every entry built that way goes
		// through the checks in commit.
		putValue(ScriptRowSettings.valueOne, someValue);
		putValue(ScriptRowSettings.valueTwo, aValue);
		putValue(ScriptRowSettings.valueThree, aTime);
		putValue(ScriptRowSettings.valueFour, aUser);
		putValue(ScriptRowSettings.valueFive, aHost);
		putValue(ScriptRowSettings.valueSix, aValid);
	}
	
	public ScriptRowSettings(final DataScriptRowParamValue[] someData) {
		super(someData);
	}
	
	public static ScriptRowSettings create(final String someValues, final String aValue, final String aTime,
			final String aUser, final String aHost, final String aValid) throws ScriptException {
		final ScriptRowSettings rowSettings = new ScriptRowSettings(someValues, aValue, aTime, aUser, aHost,
				aValid);
		rowSettings.commit();
		return rowSettings;
	}
	
	public int[] getIntValues() {
		// A limit of -1 keeps trailing empty pieces, so the array length equals the piece count
		// that commit compares with getStringValues.
		final String[] split = getValue(ScriptRowSettings.valueOne).split("", -1);
		final int[] array = new int[split.length];
		int i = 0;
		while (i < split.length) {
			// A piece that is not a number leaves its slot at 0 instead of failing; with flags
			// non-zero the loop stops after the first piece.
			try {
				final int[] array2 = array;
				if (ScriptParams2.flags == 0) {
					array2[i] = Integer.parseInt(split[i]);
				}
			} catch (NumberFormatException ex) {
			}
			if (ScriptParams2.flags != 0) {
				break;
			}
			++i;
		}
		return array;
	}
	
	public String[] getStringValues() {
		// Same split and limit as getIntValues, so both lengths count pieces the same way.
		return getValue(ScriptRowSettings.valueTwo).split("", -1);
	}
	
	public int getFirstInt() {
		int int2;
		// The single & evaluates both sides, so the stored text is parsed even when flags is
		// non-zero; non-numeric text throws NumberFormatException, and a value equal to the number
		// in strings[0] returns 0.
		if (ScriptParams2.flags == 0
				& (int2 = Integer.parseInt(getValue(ScriptRowSettings.valueThree))) == Integer
						.parseInt(ScriptRowSettings.strings[0])) {
			int2 = 0;
		}
		return int2;
	}
	
	public int getSecondInt() {
		int int2;
		// Same rule as getFirstInt, applied to valueFour.
		if (ScriptParams2.flags == 0
				& (int2 = Integer.parseInt(getValue(ScriptRowSettings.valueFour))) == Integer
						.parseInt(ScriptRowSettings.strings[0])) {
			int2 = 0;
		}
		return int2;
	}
	
	public int getThirdInt() {
		int int2;
		// Same rule as getFirstInt, applied to valueFive.
		if (ScriptParams2.flags == 0
				& (int2 = Integer.parseInt(getValue(ScriptRowSettings.valueFive))) == Integer
						.parseInt(ScriptRowSettings.strings[0])) {
			int2 = 0;
		}
		return int2;
	}
	
	public boolean getBoolValue() {
		// The Boolean(String) constructor yields true only for "true" in any letter case; any
		// other text, including null, gives false.
		return new Boolean(getValue(ScriptRowSettings.valueSix));
	}
	
	@Override
	protected void commit() throws ScriptException {
		// valueOne is checked first, whether or not valueTwo is present.
		Validator.checkNotEmpty(ScriptRowSettings.valueOne, getParam(ScriptRowSettings.valueOne));
		// With flags zero and no valueTwo there is nothing to compare, so commit stops; with flags
		// non-zero it always continues.
		if (!(ScriptParams2.flags != 0 | this.hasParam(ScriptRowSettings.valueTwo))) {
			return;
		}
		// Each valueOne piece must pair with one valueTwo piece: three and three pass, three and
		// two throw strings[1]; with flags non-zero this never throws.
		if (!(ScriptParams2.flags != 0 | this.getIntValues().length == this.getStringValues().length)) {
			throw new ScriptException(ScriptRowSettings.strings[1]);
		}
	}
	
	@Override
	protected void checkName(final String aName) throws ScriptException {
		// valueOne is always accepted, the other five only while flags is zero; the error message
		// lists all six names.
		if (!aName.equals(ScriptRowSettings.valueOne)
				&& (ScriptParams2.flags != 0
				|| !aName.equals(ScriptRowSettings.valueSix)
				&& !aName.equals(ScriptRowSettings.valueTwo)
				&& !aName.equals(ScriptRowSettings.valueFour)
				&& !aName.equals(ScriptRowSettings.valueThree)
				&& !aName.equals(ScriptRowSettings.valueFive))) {
			throw new ScriptException(ScriptRowSettings.strings[5] + aName + ScriptRowSettings.strings[2]
					+ ScriptRowSettings.strings[3] + ScriptRowSettings.valueOne + ScriptRowSettings.strings[4]
					+ ScriptRowSettings.valueSix + ScriptRowSettings.strings[4] + ScriptRowSettings.valueTwo
					+ ScriptRowSettings.strings[4] + ScriptRowSettings.valueFour + ScriptRowSettings.strings[4]
					+ ScriptRowSettings.valueThree + ScriptRowSettings.strings[4] + ScriptRowSettings.valueFive + "");
		}
	}
	
	@Override
	protected void storeParam(final String aName, final String aValue) throws ScriptException {
		// valueOne is checked as digits, valueTwo as non-empty characters, valueThree to valueFive
		// as integers; valueSix passes with no check.
		if (aName.equals(ScriptRowSettings.valueOne)) {
			Validator.checkDigits(aName, aValue);
		} else if (aName.equals(ScriptRowSettings.valueTwo)) {
			Validator.checkNonEmptyChars(aName, aValue);
		} else if (aName.equals(ScriptRowSettings.valueThree) | aName.equals(ScriptRowSettings.valueFour)
				| aName.equals(ScriptRowSettings.valueFive)) {
			Validator.checkInteger(aName, aValue);
		}
	}
	
	@Override
	public String[] tokenize(final String aName) {
		// No setting in this class offers a choice list.
		return null;
	}
}
