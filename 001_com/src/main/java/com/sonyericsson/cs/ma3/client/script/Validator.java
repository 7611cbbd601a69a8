/*
 * Validates script request parameters in two ways: by checking raw strings locally (emptiness,
 * boolean form, digit pieces, integers, membership in an allowed list), and by passing values to
 * ResultFactory lookups against a ConfigNode and reading the returned Callback entries. A type 2
 * entry with a handled code aborts at once with a ScriptException. Type 1 entries are gathered
 * into a ClientException2 that is thrown only after the loop ends, so the caller gets those errors
 * together. Every message is built from the STRINGS table, which the static initializer fills
 * before any method can run. The validate* methods first unescape parameters through
 * ScriptParams2, then split or parse them and check each piece.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.Callback;
import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.Response;
import com.sonyericsson.cs.ma3.client.config.ResultFactory;
import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.client.parser.Token;
import com.sonyericsson.cs.ma3.client.parser.TokenParseException;
import com.sonyericsson.cs.ma3.client.parser.Tokenizer;

import java.util.Arrays;

/**
 * Holds no instance state: every member is static, and the only field is the message table shared
 * by all methods.
 */
public class Validator {

	/**
	 * Methods refer to entries only by position, up to index 50 of the 51 built, so reordering or
	 * removing an entry changes the text of unrelated messages.
	 */
	static final String[] STRINGS;

	static {
		// Encoded message table, XOR-decoded once at class load.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"" };
		// The table is filled in a local array and assigned once at the end, which satisfies the
		// definite-assignment rule for the static final field.
		String[] ss = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			ss[i] = decode(encoded[i]);
		}
		STRINGS = ss;
	}

	/**
	 * XORs each character with one of five keys, chosen by the character's position modulo 5; for
	 * example, position 7 gives 7 % 5 = 2 and key 104. Because XOR is its own inverse, the same
	 * routine turns decoded text back into its input.
	 */
	private static String decode(String str) {
		char[] cs = str.toCharArray();
		int len = cs.length;
		int i = 0;
		while (i < len) {
			int key;
			switch (i % 5) {
			case 0:
				key = 7;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 104;
				break;
			case 3:
				key = 107;
				break;
			default:
				key = 90;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
			i++;
		}
		// Interning returns the pooled instance, so equal decoded entries share one String object.
		return new String(cs).intern();
	}

	/**
	 * Looks the value up with ResultFactory.fetchStrings; a null response or null entry array
	 * means nothing to report. The first type 2 entry throws a ScriptException with code -2,
	 * leaving later entries unread. Type 1 messages are joined in order, with no separator, into a
	 * single error stored under name. Entries of any other type are ignored.
	 */
	public static void checkNoValues(ConfigNode node, String name, String value, String[] allowed)
			throws ScriptException, ClientException2 {
		Response response = ResultFactory.fetchStrings(node, value, allowed);
		String messages = "";
		if (response == null) return;
		Callback[] entries = response.getEntries();
		if (entries == null) return;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getType() == 2)
				throw new ScriptException(STRINGS[1] + name + STRINGS[3] + entries[i].getMessage(), -2);
			if (entries[i].getType() == 1) messages += entries[i].getMessage();
		}
		// messages starts as a non-null string, so this only returns when no type 1 entry was seen
		// or every such message was empty.
		if (messages == null || messages.length() <= 0) return;
		ClientException2 error = new ClientException2(STRINGS[1] + name + STRINGS[2]);
		error.addError(name, messages);
		throw error;
	}

	/**
	 * A null list means there is no restriction. Membership uses equals through Arrays.asList, so
	 * the match is case-sensitive, and a null value passes only if the list holds null.
	 */
	public static void checkInList(String[] allowed, String value, String name) throws ScriptException {
		if (allowed == null || Arrays.asList(allowed).contains(value)) return;
		throw new ScriptException(STRINGS[30] + value + STRINGS[31] + name + STRINGS[29] + STRINGS[28] + join(allowed));
	}

	/**
	 * Puts STRINGS[41] between elements but not after the last; for {"a","b","c"} that gives a,
	 * separator, b, separator, c. An empty array yields an empty string. The array itself must not
	 * be null.
	 */
	private static String join(String[] values) {
		int length = values.length;
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < length; i++) {
			result.append(values[i]);
			if (i < length - 1)
				result.append(STRINGS[41]);
		}
		return result.toString();
	}

	/**
	 * booleanToString(true) returns STRINGS[0], which isTrueString accepts, so true survives a
	 * round trip through both methods.
	 */
	public static String booleanToString(boolean value) {
		return value ? STRINGS[0] : STRINGS[27];
	}

	public static boolean isTrueString(String s) {
		// A null input gives false instead of throwing. The comparison is case-sensitive.
		return s == null ? false : s.equals(STRINGS[0]);
	}

	/**
	 * Null and zero-length values are rejected the same way, and no error code is passed.
	 */
	public static void checkNotEmpty(String name, String value) throws ScriptException {
		if (value == null || value.length() == 0)
			throw new ScriptException(STRINGS[1] + name + STRINGS[4]);
	}

	/**
	 * This is the opposite of checkNotEmpty: null or empty passes. The other argument is used only
	 * to name the conflicting parameter in the message.
	 */
	public static void checkEmpty(String other, String name, String value) throws ScriptException {
		if (value == null) return;
		if (value.length() != 0)
			throw new ScriptException(STRINGS[1] + name + STRINGS[17] + other + STRINGS[18]);
	}

	/**
	 * Accepts only the two exact strings that booleanToString produces. The value must not be
	 * null, because equals is called on it.
	 */
	public static void checkBoolean(String name, String value) throws ScriptException {
		if (value.equals(STRINGS[0])) return;
		if (!value.equals(STRINGS[27]))
			throw new ScriptException(STRINGS[1] + name + STRINGS[24] + STRINGS[25] + STRINGS[0] + STRINGS[26]
					+ STRINGS[27], -2);
	}

	/**
	 * Null, or any empty piece, gives the same message with code -1. A piece that fails
	 * Integer.parseInt reports its 1-based position; a failure at i = 2 reports 3.
	 */
	public static void checkDigits(String name, String value) throws ScriptException {
		if (value == null)
			throw new ScriptException(STRINGS[1] + name + STRINGS[22], -1);
		String[] parts = value.split("", -1);
		for (int i = 0; i < parts.length; i++) {
			String s = parts[i];
			if (s.length() == 0)
				throw new ScriptException(STRINGS[1] + name + STRINGS[22], -1);
			try {
				Integer.parseInt(s);
			} catch (NumberFormatException e) {
				throw new ScriptException(STRINGS[1] + name + STRINGS[23] + (i + 1) + STRINGS[21]);
			}
		}
	}

	/**
	 * Integer.parseInt rejects null, surrounding whitespace and anything outside the int range,
	 * such as "2147483648". All of these produce the same message.
	 */
	public static void checkInteger(String name, String value) throws ScriptException {
		try {
			Integer.parseInt(value);
		} catch (NumberFormatException e) {
			throw new ScriptException(STRINGS[1] + name + STRINGS[20]);
		}
	}

	/**
	 * Performs the same null and empty-piece checks as checkDigits but does not parse the pieces.
	 */
	public static void checkNonEmptyChars(String name, String value) throws ScriptException {
		if (value == null)
			throw new ScriptException(STRINGS[1] + name + STRINGS[42], -1);
		String[] parts = value.split("", -1);
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].length() == 0)
				throw new ScriptException(STRINGS[1] + name + STRINGS[42], -1);
		}
	}

	/**
	 * value must be non-null. Names parsed by ResultFactory.parseNames are each passed to
	 * checkNoValues. A ScriptException from any name stops the loop. A ClientException2 is caught
	 * so the remaining names are still checked.
	 */
	public static void checkEachValue(ConfigNode node, String name, String value, String[] allowed)
			throws ScriptException, ClientException2 {
		if (value.lastIndexOf("") == value.length() - 1)
			throw new ScriptException(STRINGS[1] + name + STRINGS[43], -1);
		String[] values = ResultFactory.parseNames(value);
		if (values == null || values.length == 0)
			throw new ScriptException(STRINGS[1] + name + STRINGS[43], -1);
		int count = values.length;
		ClientException2 errors = new ClientException2(STRINGS[1] + name + STRINGS[2]);
		for (int i = 0; i < count; i++) {
			String current = values[i];
			if (current.length() == 0)
				throw new ScriptException(STRINGS[1] + name + STRINGS[43], -1);
			try {
				checkNoValues(node, name, current, allowed);
			} catch (ClientException2 ex) {
				// Reads back the message that checkNoValues stored under the same name, merging
				// all names' messages into one exception.
				errors.addError(name, ex.getError(name));
			}
		}
		if (errors.getErrorCount() > 0)
			throw errors;
	}

	/**
	 * The type, compared without regard to case, decides which parameters are required.
	 * STRINGS[15] and STRINGS[11] need primary; STRINGS[11] also needs secondary and extra, and
	 * checks optional only when present; STRINGS[15] also needs valueParam. A type matching
	 * neither passes with no checks. type must be non-null after unescaping. Checks run in this
	 * order, and the first failure stops the rest.
	 */
	public static void validateQueryParams(ClientRequest2 request, ConfigNode node)
			throws ScriptException, ClientException2 {
		String primary = ScriptParams2.unescape(request.getPrimaryParam());
		String optional = ScriptParams2.unescape(request.getOptionalParam());
		String secondary = ScriptParams2.unescape(request.getSecondaryParam());
		String type = ScriptParams2.unescape(request.getType());
		String valueParam = ScriptParams2.unescape(request.getValueParam());
		String extra = ScriptParams2.unescape(request.getExtraParam());
		if (type.equalsIgnoreCase(STRINGS[15]) || type.equalsIgnoreCase(STRINGS[11])) {
			if (primary == null) {
				throw new ScriptException(STRINGS[13] + type + STRINGS[14] + STRINGS[12] + STRINGS[16]);
			}
			checkNoValues(node, STRINGS[12], primary, new String[] { STRINGS[7] });
		}
		if (type.equalsIgnoreCase(STRINGS[11])) {
			if (secondary == null) {
				throw new ScriptException(STRINGS[13] + type + STRINGS[14] + STRINGS[8] + STRINGS[16]);
			}
			checkNoValues(node, STRINGS[8], secondary, new String[] { STRINGS[7] });
			if (optional != null)
				checkNoValues(node, STRINGS[9], optional, new String[] { STRINGS[7] });
			if (extra == null) {
				throw new ScriptException(STRINGS[13] + type + STRINGS[14] + STRINGS[6] + STRINGS[16]);
			}
			checkNoValues(node, STRINGS[6], extra, new String[] { ScriptConstants.copyString(STRINGS[10]) });
		}
		if (type.equalsIgnoreCase(STRINGS[15])) {
			if (valueParam == null)
				throw new ScriptException(STRINGS[13] + type + STRINGS[14] + STRINGS[5] + STRINGS[16]);
			checkNoValues(node, STRINGS[5], valueParam, new String[] { ScriptConstants.copyString(STRINGS[10]) });
		}
	}

	/**
	 * When labels are given, index must be -1, and their count must equal the number of value
	 * pieces. For example, three parsed labels and two value pieces throw STRINGS[37] before any
	 * lookup. More than one value piece forbids both index and subIndex. values must be non-null.
	 */
	public static void validateMultiParams(VariableParams params, ConfigNode node)
			throws ScriptException, ClientException2 {
		String values = ScriptParams2.unescape(params.getValues());
		String labels = ScriptParams2.unescape(params.getLabels());
		String[] labelArr = null;
		int totalValues = 0;
		if (labels != null) {
			labelArr = ResultFactory.parseNames(labels);
			totalValues = labelArr.length;
		}
		if (totalValues > 0 && params.getIndex() != -1)
			throw new ScriptException(STRINGS[47], -1);
		String[] valueArr = values.split("", -1);
		int count = valueArr.length;
		if (count > 1) {
			if (params.getIndex() != -1)
				throw new ScriptException(STRINGS[45], -1);
			if (params.getSubIndex() != -1)
				throw new ScriptException(STRINGS[49], -1);
		}
		if (labelArr != null && count != totalValues)
			throw new ScriptException(STRINGS[37], -1);
		// Collects type 1 entries across all pieces so that they are reported together after the
		// loop.
		ClientException2 errors = new ClientException2(STRINGS[35]);
		for (int i = 0; i < count; i++) {
			String encodedValue = valueArr[i];
			// Indexing labelArr by i cannot overrun, because the count check above has already
			// forced equal lengths.
			String encodedLabel = labelArr != null ? labelArr[i] : null;
			if (encodedValue.length() == 0)
				throw new ScriptException(STRINGS[40], -1);
			if (encodedLabel != null && encodedLabel.length() == 0)
				throw new ScriptException(STRINGS[38], -1);
			// Each value and label pair is looked up with the path, scope, format and mode taken
			// from params.
			Response nodeResponse = ResultFactory.fetchValue(node, encodedValue, params.getPath(),
					params.getScope(), params.getFormat(), encodedLabel, params.getMode());
			if (nodeResponse == null)
				continue;
			Callback[] entries = nodeResponse.getEntries();
			if (entries == null)
				continue;
			for (int q = 0; q < entries.length; q++) {
				int type = entries[q].getType();
				if (type == 2) {
					// Codes 1 to 4 each add a different message prefix before aborting. Other
					// codes of a type 2 entry are skipped.
					switch (entries[q].getCode()) {
					case 1:
						throw new ScriptException(STRINGS[34] + entries[q].getMessage(), -2);
					case 2:
						throw new ScriptException(STRINGS[39] + entries[q].getMessage(), -2);
					case 3:
						throw new ScriptException(STRINGS[50] + entries[q].getMessage(), -2);
					case 4:
						throw new ScriptException(STRINGS[46] + entries[q].getMessage(), -2);
					default:
						break;
					}
				} else if (type == 1) {
					int exType = entries[q].getCode();
					// Codes 1 to 4 file the message under four different keys. Unknown codes are
					// dropped.
					switch (exType) {
					case 1:
						errors.addError(STRINGS[5], entries[q].getMessage());
						break;
					case 2:
						errors.addError(STRINGS[36], entries[q].getMessage());
						break;
					case 3:
						errors.addError(STRINGS[44], entries[q].getMessage());
						break;
					case 4:
						errors.addError(STRINGS[48], entries[q].getMessage());
						break;
					default:
						break;
					}
				}
			}
		}
		if (errors.getErrorCount() > 0)
			throw errors;
	}

	/**
	 * Labels are needed in practice: split with limit -1 always returns at least one element, so
	 * null labels (count 0) always fail the count check. Only codes 1 and 2 are handled, using the
	 * same prefixes and keys as validateMultiParams.
	 */
	public static void validatePairedParams(PairedParams params, ConfigNode node)
			throws ScriptException, ClientException2 {
		String values = ScriptParams2.unescape(params.getValues());
		String labels = ScriptParams2.unescape(params.getLabels());
		String[] labelArr = null;
		int totalValues = 0;
		if (labels != null) {
			labelArr = ResultFactory.parseNames(labels);
			totalValues = labelArr.length;
		}
		String[] valueArr = values.split("", -1);
		int count = valueArr.length;
		if (count != totalValues)
			throw new ScriptException(STRINGS[37], -1);
		if (values.lastIndexOf("") == values.length() - 1)
			throw new ScriptException(STRINGS[40], -1);
		ClientException2 errors = new ClientException2(STRINGS[35]);
		for (int i = 0; i < count; i++) {
			String encodedValue = valueArr[i];
			String encodedLabel = labelArr[i];
			if (encodedValue.length() == 0)
				throw new ScriptException(STRINGS[40], -1);
			if (encodedLabel.length() == 0)
				throw new ScriptException(STRINGS[38], -1);
			// labelArr[i] is the same value as encodedLabel, which has already been checked as
			// non-empty.
			Response nodeResponse = ResultFactory.fetchObject(node, encodedValue, labelArr[i]);
			if (nodeResponse == null)
				continue;
			Callback[] entries = nodeResponse.getEntries();
			if (entries == null)
				continue;
			for (int q = 0; q < entries.length; q++) {
				int type = entries[q].getType();
				if (type == 2) {
					switch (entries[q].getCode()) {
					case 1:
						throw new ScriptException(STRINGS[34] + entries[q].getMessage(), -2);
					case 2:
						throw new ScriptException(STRINGS[39] + entries[q].getMessage(), -2);
					default:
						break;
					}
				} else if (type == 1) {
					int exType = entries[q].getCode();
					switch (exType) {
					case 1:
						errors.addError(STRINGS[5], entries[q].getMessage());
						break;
					case 2:
						errors.addError(STRINGS[36], entries[q].getMessage());
						break;
					default:
						break;
					}
				}
			}
		}
		if (errors.getErrorCount() <= 0) {
			// Advances the shared counter when the flag is set.
			if (Log.debugWriteParams) {
				ScriptParams2.counter++;
			}
			// The counter is reached only on success; a failing call throws below without touching
			// it.
			return;
		}
		throw errors;
	}

	/**
	 * Follows the checkNoValues pattern, but looks up with a label through fetchObject. Type 2
	 * codes 1 and 2 give identical messages. Type 1 codes 1 and 2 both go under name, and other
	 * codes are ignored.
	 */
	public static void checkResultEntries(ConfigNode node, String name, String value, String label)
			throws ScriptException, ClientException2 {
		ClientException2 errors = new ClientException2(STRINGS[1] + name + STRINGS[2]);
		Response response = ResultFactory.fetchObject(node, value, label);
		if (response == null) return;
		Callback[] entries = response.getEntries();
		if (entries == null) return;
		for (int i = 0; i < entries.length; i++) {
			int type = entries[i].getType();
			if (type == 2) {
				switch (entries[i].getCode()) {
				case 1:
					throw new ScriptException(STRINGS[1] + name + STRINGS[3] + entries[i].getMessage(), -2);
				case 2:
					throw new ScriptException(STRINGS[1] + name + STRINGS[3] + entries[i].getMessage(), -2);
				default:
					break;
				}
			} else if (type == 1) {
				switch (entries[i].getCode()) {
				case 1:
					errors.addError(name, entries[i].getMessage());
					break;
				case 2:
					errors.addError(name, entries[i].getMessage());
					break;
				default:
					break;
				}
			}
		}
		if (errors.getErrorCount() > 0) throw errors;
	}

	/**
	 * Same logic as checkNoValues, except that the lookup uses fetchWithFlags and passes the
	 * index.
	 */
	public static void checkIndexedResult(ConfigNode node, String name, String value, int index)
			throws ScriptException, ClientException2 {
		Response response = ResultFactory.fetchWithFlags(node, value, index);
		String messages = "";
		if (response == null) return;
		Callback[] entries = response.getEntries();
		if (entries == null) return;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i].getType() == 2)
				throw new ScriptException(STRINGS[1] + name + STRINGS[3] + entries[i].getMessage(), -2);
			if (entries[i].getType() == 1) messages += entries[i].getMessage();
		}
		if (messages == null || messages.length() <= 0) return;
		ClientException2 error = new ClientException2(STRINGS[1] + name + STRINGS[2]);
		error.addError(name, messages);
		throw error;
	}

	/**
	 * Splits the unescaped primary value and fetches each non-empty part. Codes 1 and 2 are
	 * treated alike for both entry types, and soft errors are filed under STRINGS[5].
	 */
	public static void validateValueParams(ScriptRowEntry entry, ConfigNode node)
			throws ScriptException, ClientException2 {
		String values = ScriptParams2.unescape(entry.getPrimaryValue());
		String[] parts = values.split("", -1);
		int count = parts.length;
		if (values.lastIndexOf("") == values.length() - 1)
			throw new ScriptException(STRINGS[33], -1);
		ClientException2 errors = new ClientException2(STRINGS[32]);
		for (int i = 0; i < count; i++) {
			String part = parts[i];
			if (part.length() == 0)
				throw new ScriptException(STRINGS[33], -1);
			Response response = ResultFactory.fetch(node, part);
			if (response == null) continue;
			Callback[] results = response.getEntries();
			if (results == null) continue;
			for (int j = 0; j < results.length; j++) {
				int type = results[j].getType();
				if (type == 2) {
					switch (results[j].getCode()) {
					case 1:
						throw new ScriptException(STRINGS[34] + results[j].getMessage(), -2);
					case 2:
						throw new ScriptException(STRINGS[34] + results[j].getMessage(), -2);
					default:
						break;
					}
				} else if (type == 1) {
					switch (results[j].getCode()) {
					case 1:
						errors.addError(STRINGS[5], results[j].getMessage());
						break;
					case 2:
						errors.addError(STRINGS[5], results[j].getMessage());
						break;
					default:
						break;
					}
				}
			}
		}
		if (errors.getErrorCount() > 0) throw errors;
	}

	/**
	 * A null token array passes. The first token of kind -1 throws with its value appended. A
	 * TokenParseException is rethrown as a ScriptException that carries only its message.
	 */
	public static void checkResponseStatus(String text) throws ScriptException {
		try {
			Token[] tokens = Tokenizer.tokenize(text);
			if (tokens == null) return;
			for (int i = 0; i < tokens.length; i++) {
				if (tokens[i].getKind() == -1)
					throw new ScriptException(STRINGS[19] + tokens[i].getValue(), -1);
			}
		} catch (TokenParseException e) {
			throw new ScriptException(e.getMessage());
		}
	}
}
