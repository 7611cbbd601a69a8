/*
 * Holds one row entry as named parameters in the inherited store, keyed by primaryKey and
 * secondaryKey. A listener and an extra value are set only by the private constructor. The static
 * block fills the two keys, a seven-slot message table and three shared strings through toChars
 * then fromChars. setParam parses the name, quietly ends on a usable secondary definition, stores
 * and validates a usable primary definition, and otherwise throws ClientException2. Most branches
 * test ScriptParams2.flags; when it is non-zero, checkName accepts only secondaryKey and setParam
 * ends by throwing.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * A script row entry holding a primary and a secondary value.
 */
public class ScriptRowEntry extends ScriptParams2 {
	/**
	 * Parameter names for the two values; checkName accepts them, and tokenize gives a choice list
	 * only for secondaryKey.
	 */
	public static final String secondaryKey, primaryKey;
	public static String sharedThree;
	public static String sharedTwo;
	public static String sharedOne;
	/**
	 * Message parts by index: 0 is a value treated as absent, 1 the fallback error value, 2 the
	 * name extractSecondary looks for, 3 the alias key, and 4 to 6 build the checkName error.
	 */
	private static final String[] strings;
	/**
	 * Set only by the private constructor.
	 */
	private String extraValue;
	static {
		// Every method below reads these keys, so the static block has to finish before any entry
		// is built.
		secondaryKey = fromChars(toChars(""));
		primaryKey = fromChars(toChars(""));
		final String[] array = new String[7];
		array[0] = fromChars(toChars(""));
		array[1] = fromChars(toChars(""));
		array[2] = fromChars(toChars(""));
		array[3] = fromChars(toChars(""));
		array[4] = fromChars(toChars(""));
		array[5] = fromChars(toChars(""));
		array[6] = fromChars(toChars(""));
		// The array is published only after all seven slots are filled.
		strings = array;
		ScriptRowEntry.sharedOne = fromChars(toChars(""));
		ScriptRowEntry.sharedTwo = fromChars(toChars(""));
		ScriptRowEntry.sharedThree = fromChars(toChars(""));
	}
	
	public ScriptRowEntry() {
	}
	
	/**
	 * Constructs a row entry with the given primary and secondary values.
	 */
	private ScriptRowEntry(final String name, final String type, final ConfigNode aListener, final String someType) {
		// The listener kept here is the one setParam later passes to
		// Validator.validateValueParams.
		putValue(ScriptRowEntry.primaryKey, name);
		putValue(ScriptRowEntry.secondaryKey, type);
		listener = aListener;
		extraValue = someType;
	}
	
	public ScriptRowEntry(final DataScriptRowParamValue[] someData) {
		super(someData);
	}
	
	public static ScriptRowEntry create(final String name, final String type, final ConfigNode aListener,
			final String someType) {
		// commit is empty in this class, so create returns the entry exactly as built.
		final ScriptRowEntry variableRowEntry = new ScriptRowEntry(name, type, aListener, someType);
		variableRowEntry.commit();
		return variableRowEntry;
	}
	
	@Override
	protected void commit() {
	}
	
	public String getAlias() {
		// The alias is read under strings[3] rather than under either of the two keys.
		return getValue(ScriptRowEntry.strings[3]);
	}
	
	public String getSecondaryValue() {
		return getValue(ScriptRowEntry.secondaryKey);
	}
	
	public String getPrimaryValue() {
		return getValue(ScriptRowEntry.primaryKey);
	}
	
	/**
	 * Updates the primary value of this row entry.
	 * 
	 * @param aValue
	 *            the new primary value.
	 */
	public void setPrimaryValue(final String aValue) {
		putValue(ScriptRowEntry.primaryKey, aValue);
	}
	
	@Override
	protected void checkName(final String aName) throws ScriptException {
		// A name passes if it equals secondaryKey, or if flags is zero and it equals primaryKey;
		// for example primaryKey with flags set to 1 throws, and the message lists both keys
		// separated by a newline.
		if (!aName.equals(ScriptRowEntry.secondaryKey)
				&& (ScriptParams2.flags != 0 || !aName.equals(ScriptRowEntry.primaryKey))) {
			throw new ScriptException(ScriptRowEntry.strings[4] + aName + ScriptRowEntry.strings[6]
					+ ScriptRowEntry.strings[5] + ScriptRowEntry.secondaryKey + "\n" + ScriptRowEntry.primaryKey + "");
		}
	}
	
	@Override
	protected void storeParam(final String aName, final String aValue) throws ScriptException {
		// Only the secondary value is checked, against the list tokenize returns for that name
		// (sharedTwo, sharedThree); other names pass with no check here.
		if (aName.equals(ScriptRowEntry.secondaryKey)) {
			Validator.checkInList(tokenize(aName), aValue, aName);
		}
	}
	
	@Override
	public void setParam(final String name, final String value) throws ScriptException, ClientException2 {
		// The name is parsed only when flags is zero, and the result replaces params only while
		// params is empty, so a later call keeps the first parse.
		if (ScriptParams2.flags == 0) {
			if (this.params.isEmpty()) {
				this.params = super.parse(name);
			} else {
				super.parse(name);
			}
		}
		// The secondary definition comes from value and the primary one from name.
		final String secondaryParamDef = extractSecondary(value);
		final String primaryParamDef = extractPrimary(name);
		String actualValue = secondaryParamDef;
		if (ScriptParams2.flags == 0) {
			// A secondary definition that is non-null, non-empty and not strings[0] ends the call
			// with nothing changed.
			if (secondaryParamDef != null && !secondaryParamDef.equals("")
					&& !secondaryParamDef.equals(ScriptRowEntry.strings[0])) {
				return;
			}
			// Otherwise a usable primary definition becomes the primary value and the whole entry
			// is validated against the listener.
			if (primaryParamDef != null && !primaryParamDef.equals("")
					&& !primaryParamDef.equals(ScriptRowEntry.strings[0])) {
				setPrimaryValue(primaryParamDef);
				Validator.validateValueParams(this, super.listener);
				return;
			}
			// Neither definition is usable, so strings[1] is reported in place of the secondary
			// text.
			actualValue = ScriptRowEntry.strings[1];
		}
		// The error is filed under primaryKey; with flags non-zero actualValue is still the raw
		// secondary definition.
		final ClientException2 clientException2 = new ClientException2();
		clientException2.addError(ScriptRowEntry.primaryKey, actualValue);
		throw clientException2;
	}
	
	private String extractSecondary(final String value) {
		String secondaryParamDef = null;
		if (ScriptParams2.flags == 0 & value == null) {
			return secondaryParamDef;
		}
		final String[] paramDefs = splitUnescaped(value);
		int i = 0;
		// Keeps the last definition whose name is strings[2]; with flags non-zero the loop stops
		// after the first definition and returns null.
		while (i < paramDefs.length) {
			final String paramName = paramDefs[i].substring(0, paramDefs[i].indexOf(""));
			final String paramValue = paramDefs[i].substring(paramDefs[i].indexOf("") + 1);
			if (ScriptParams2.flags == 0 & paramName.equals(ScriptRowEntry.strings[2])) {
				secondaryParamDef = paramValue;
			}
			if (ScriptParams2.flags != 0) {
				break;
			}
			++i;
		}
		return secondaryParamDef;
	}
	
	private String extractPrimary(final String value) {
		String primaryParamDef = null;
		// Same scan as extractSecondary but matching primaryKey; the last match wins.
		for (final String s : splitUnescaped(value)) {
			final String paramName = s.substring(0, s.indexOf(""));
			final String paramValue = s.substring(s.indexOf("") + 1);
			if (ScriptParams2.flags == 0 & paramName.equals(ScriptRowEntry.primaryKey)) {
				primaryParamDef = paramValue;
			}
			if (ScriptParams2.flags != 0) {
				return primaryParamDef;
			}
		}
		return primaryParamDef;
	}
	
	@Override
	public boolean isSupported() {
		return true;
	}
	
	@Override
	public String[] tokenize(final String aName) {
		String[] array = null;
		// Only secondaryKey has a fixed list, sharedTwo then sharedThree; any other name, or any
		// name while flags is non-zero, gets null.
		if (ScriptParams2.flags == 0 & aName.equals(ScriptRowEntry.secondaryKey)) {
			final String[] array2 = new String[2];
			array2[0] = ScriptRowEntry.sharedTwo;
			array2[1] = ScriptRowEntry.sharedThree;
			array = array2;
		}
		return array;
	}

    // first decoding step: only single-character strings are changed
    private static char[] toChars(final String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
           chars[0] ^= 6;
        }
        return chars;
    }

    /**
     * XORs each character with a key picked by index modulo 5, for example index 7 gives 7 % 5 = 2
     * and key 109, then interns the text so equal constants share one instance.
     */
    private static String fromChars(final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
           chars[i] ^= ((i % 5 == 0) ? 120 : ((i % 5 == 1) ? 112 : ((i % 5 == 2) ? 109 : ((i % 5 == 3) ? 23 : 6))));
        }
        return new String(chars).intern();
    }
}
