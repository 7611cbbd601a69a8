package com.sonyericsson.cs.ma.a.b.script;

import com.sonyericsson.cs.ma.cache.StringMapException;
import com.sonyericsson.cs.ma.cache.model.Scope;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This is a simple storage for parameters.
 * It can be used to build a params-string from element values
 * or to access parameter values by key names.
 */
public abstract class ParamStore {

	/** Separator used between key and value, both for serializing and deserializing. */
	public static final String keyValueSeparator = "";
	/** Separator used between key-pairs, both for serializing and deserializing. */
	public static final String pairSeparator = "";
	/** Character used for escaping pair separator. */
	public static final char escapeChar = '\\';
	public static final String trailingSuffix = "";
	public static final String spacer = "";
	/** Maximum allowed length of argument value */
	public static final int maxValueLength = 100;
	/** Default value for not found keys. */
	public static final String defaultValue;
	public static final String nullMarker = "";
	public static final String prefix = "";
	public static final String ownerKey;
	public static final String nameKey;
	public static final String valueKey;

	public static int flag;

	/** All the parameters are collected into this hashtable. */
	protected Hashtable<String, String> params;
	/** Listener of this store. */
	protected Scope listener;

	// Decoded strings used by the parsing checks below.
	private static final String[] strings;


	/** Creates an empty ParamStore object. */
	public ParamStore() {
		this.params = new Hashtable<String, String>();
	}

	/**
	 * Creates a ParamStore object and loads down the key-pairs from the
	 * given array.
	 *
	 * @param keyValuePairs Array of key-value pairs.
	 */
	public ParamStore(DataScriptRowParamValue[] keyValuePairs) {
		this.params = new Hashtable<String, String>();

		for (int i = 0; i < keyValuePairs.length; i++) {
			putValue(
					keyValuePairs[i].aParamName,
					keyValuePairs[i].aParamValue);
		}
	}

	/**
	 * Serializes params to a string.
	 *
	 * @return String in where params are separated by {@link #pairSeparator} and both key and value are separated by
	 * {@link #keyValueSeparator}.
	 */
	public final String serialize() {
		StringBuilder buf = new StringBuilder();
		Enumeration keys = this.params.keys();
		String key, value;

		while (keys.hasMoreElements()) {
			key = (String) keys.nextElement();
			value = this.params.get(key);
			buf.append(key);
			buf.append(keyValueSeparator);
			buf.append(value);

			if (keys.hasMoreElements()) {
				buf.append(pairSeparator);
			}
		}
		return buf.toString();
	}

	/**
	 * Builds a partial parameter string from the given key-names list.
	 *
	 * @param keys The key names to include into the string.
	 *
	 * @return A partial parameter string.
	 */
	protected String buildString(String[] keys) {
		StringBuilder buf = new StringBuilder(1000);

		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			if (hasKey(key)) {
				buf.append(key + keyValueSeparator);
				buf.append(getValue(key));
				buf.append(pairSeparator);
			}
		}

		if (buf.length() > 0) {
			buf.setLength(buf.length() - pairSeparator.length());
		}
		return buf.toString();
	}

	/**
	 * Tells whether this ParamStore is read-only.
	 *
	 * @return True if non-writable.
	 */
	public boolean isReadOnly() {
		return false;
	}

	/**
	 * Parses key-pairs from the given text and appends them to this ParamStore. Updates all params found from
	 * splitting the body based on pairSeparator.
	 *
	 * @param text A ParamStore serialization.
	 *
	 * @return A hashtable of the new added or modified params, or null if this store already held params.
	 */
	public Hashtable<String, String> parse(String text)
			throws RowException, StringMapException {

		boolean rollbackOnFailure = false;
		Vector<String[]> failures = null;

		String[] pairs = splitPairs(text);
		if (this.params.isEmpty()) {
			rollbackOnFailure = true;
			failures = new Vector<String[]>();
		}
		Hashtable<String, String> output = null;
		StringMapException duplicates =
				new StringMapException(strings[1]);
		if (rollbackOnFailure) {
			output = new Hashtable<String, String>();
		}

		try {
			for (int i = 0; i < pairs.length; i++) {
				if (pairs[i].indexOf(keyValueSeparator) == -1) {
					throw new RowException(strings[2]);
				}

				StringTokenizer st = new StringTokenizer(
						pairs[i], keyValueSeparator);

				String key = st.nextToken();
				if (!st.hasMoreTokens()) {
					throw new RowException(
							strings[0] +
							key +
							strings[5]);
				}

				String value = unescape(
						pairs[i].substring(key.length()
								+ 1));
				if (value.length() > maxValueLength) {
					throw new RowException(strings[4]);
				}
				validateKey(key);
				checkValue(key, value);
				if (value == null || value.equals("")) {
					throw new RowException(strings[3]);
				}
				try {
					store(key, value);
				} catch (RowException re) {
					if (rollbackOnFailure) {
						failures.add(
								new String[]{key, value});
					} else {
						throw re;
					}
				} catch (StringMapException sme) {
					duplicates.addValue(
							key,sme.getValue(key));
				}

				if (rollbackOnFailure) {
					putValue(key, value);
					output.put(key, value);
				}

			}

			if (rollbackOnFailure) {
				for (int i = 0; i < failures.size(); i++) {
					store(failures.get(i)[0],
							failures.get(i)[1]);
				}
			}

			commit();

		} finally {
			if (rollbackOnFailure) {
				this.params.clear();
			}
		}

		if (duplicates.size() > 0) {
			throw duplicates;
		}

		return output;
	}

	/**
	 * @param text key-values as string
	 * @param name parameter name
	 * @throws RowException error in params
	 * @throws StringMapException duplicate value
	 */
	public void parseInto(String text, String name)
			throws RowException, StringMapException {
		parse(text);
	}

	/**
	 * @param key Validate that given key can be added.
	 *
	 * @throws RowException Error happened.
	 */
	protected abstract void validateKey(String key) throws RowException;

	/**
	 * Checks whether string is sensitive or not.
	 *
	 * @param key parameter name to check
	 * @param value value to check
	 * @throws RowException if the value is sensitive
	 */
	private void checkValue(String key, String value) throws RowException {
		if (key.equals(strings[7]) && SensitiveValues.instance().isSensitive(value)) {
			throw new RowException(strings[8]+value+strings[6]);
		}

	}

	/**
	 * Subclasses should implement this method for such checks, that require
	 * all parameters to be set.
	 * This is called at the end of the parse method.
	 *
	 * @throws RowException Some required parameters are missing.
	 */
	protected abstract void commit()
			throws RowException, StringMapException;

	/**
	 * Retrieves the value of the given key.
	 *
	 * @param key A key of a parameter.
	 *
	 * @return The value of the given key.
	 */
	protected String getValue(String key) {
		if (this.params.containsKey(key)) {
			return this.params.get(key);
		} else {
			return defaultValue;
		}
	}

	/**
	 * Retrieves the value of the given key.
	 *
	 * @param key A key of a parameter.
	 *
	 * @return The value of the given key.
	 */
	public String get(String key) {
		return params.get(key);
	}


	/**
	 * Queries if the ParamStore contains the given key.
	 *
	 * @param key A key of a parameter.
	 *
	 * @return True if the ParamStore contains the given key.
	 */
	protected boolean hasKey(String key) {
		return this.params.containsKey(key);
	}

	/**
	 * Puts the given key & value pair into this ParamStore.
	 * If the key or value is null, discards the key.
	 * If the key is already in this ParamStore, overwrites the
	 * existing value with this value.
	 *
	 * @param key A key of a parameter.
	 * @param value A value of a parameter.
	 */
	protected void putValue(String key, String value) {
		if (key != null && value != null) {
			this.params.put(key, value);
		}
	}

	/**
	 * Splits the given text into key-value -pairs.
	 *
	 * @param text The text to split.
	 *
	 * @return An array of key-value -pairs.
	 */
	public static String[] splitPairs(String text) {
		ArrayList<String> list = new ArrayList<String>();

		String trail = text;
		int sep = indexOfUnescaped(trail);

		while (sep != -1) {
			list.add(trail.subSequence(0, sep).toString());
			trail = trail.substring(sep + 1);
			sep = indexOfUnescaped(trail);
		}

		if (trail.length() > 0) {
			list.add(trail);
		}

		String[] pairs = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			pairs[i] = list.get(i);
		}

		return pairs;
	}

	/**
	 * Escapes every occurrence of the given string in the given String.
	 *
	 * @param text The String to escape.
	 * @param toEscape Specifies which character to escape.
	 *
	 * @return The escaped String.
	 */
	public static String escape(String text, String toEscape) {
		String trail = text;
		StringBuilder buf = new StringBuilder();

		int esc = text.indexOf(toEscape);
		while (esc != -1) {
			buf.append(trail.substring(0, esc));
			buf.append(escapeChar);
			buf.append(toEscape);
			trail = trail.substring(
					esc + 1);
			esc = trail.indexOf(toEscape);
		}

		if (trail.length() > 0) {
			buf.append(trail);
		}
		return buf.toString();
	}

	/**
	 * Converts escaped characters of the given string into regular ones.
	 *
	 * @param text The text from where to remove the escaped characters.
	 *
	 * @return Converted text.
	 */
	public static String unescape(String text) {
		if (text == null) {
			return null;
		} else {
			String str = "";
			for (int i = 0; i < text.length(); i++) {
				if (i < text.length() - 1 &&
						text.charAt(i) == escapeChar) {
					if (text.charAt(i + 1) == pairSeparator.toCharArray()[0]) {
						str += pairSeparator;
						i++;
					} else {
						str += text.charAt(i);
					}
				} else {
					str += text.charAt(i);
				}
			}
			return str;
		}
	}



	/**
	 * Searches index of next available pairSeparator in given String.
	 * @param text Text to be searched.
	 * @return Index of the first unescaped pairSeparator, or -1
	 */
	private static int indexOfUnescaped(String text) {
		int ret = text.indexOf(pairSeparator);
		while (ret != -1) {
			if (ret > 0 && text.charAt(ret-1)==escapeChar) {
				ret = text.indexOf(pairSeparator, ret+1);
			} else {
				return ret;
			}
		}

		return -1;
	}

	public void setListener(Scope listener) {
		this.listener = listener;
	}






	/**
	 * Formats the given arguments string into a conveniently usable array.
	 *
	 * @param arguments A string which contains the arguments.
	 *
	 * @return A string array which contains separated arguments.
	 */
	abstract public String[] tokenize(String arguments);


	/**
	 * Stores the given value under the given key.
	 *
	 * @param key Key of the value.
	 * @param value Value to store.
	 *
	 * @throws RowException If RowParam is not valid.
	 */
	abstract protected void store(String key, String value)
			throws RowException, StringMapException;

	// Strings are stored XOR-masked and decoded on class load.
	static {
		valueKey = decode("");
		defaultValue = decode("");
		nameKey = decode("");
		ownerKey = decode("");
		String[] as = new String[9];
		as[0] = decode("");
		as[1] = decode("");
		as[2] = decode("");
		as[3] = decode("");
		as[4] = decode("");
		as[5] = decode("");
		as[6] = decode("");
		as[7] = decode("");
		as[8] = decode("");
		strings = as;
	}

	private static String decode(String src) {
		char[] chars = src.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch(i % 5) {
				case 0: mask=95;break;
				case 1: mask=51;break;
				case 2: mask=52;break;
				case 3: mask=1;break;
				default: mask=85;break;
			}
			chars[i] ^= mask;
		}
		return new String(chars).intern();
	}

}
