package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.config.dispatch.accessors.ArgType;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.NumberType;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.WildcardNode;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ExpressionParser;
import com.sonyericsson.cs.ma3.client.dispatch2.Tokenizer;
import com.sonyericsson.cs.ma3.client.result.resource.Resource;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceBase;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceOption;
import com.sonyericsson.cs.ma3.client.result.resource.ResourceSetting;
import com.sonyericsson.cs.ma3.client.script.ScriptConstants;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Parses textual values into typed values and stores them in config nodes.
 * Problems found on the way are collected as callbacks in the returned responses.
 */
class ValueParser {

	/**
	 * String type identifier for booleans.
	 */
	public static final String typeBoolean = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for bytes.
	 */
	public static final String typeByte = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for unsigned ints.
	 */
	public static final String typeUnsignedInt = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for integers.
	 */
	public static final String typeInt = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for doubles.
	 */
	public static final String typeDouble = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for floats.
	 */
	public static final String typeFloat = fromXorChars(toXorChars(""));

	/**
	 * String type identifier for byte arrays.
	 */
	public static final String typeByteArray = ScriptConstants.copyString(fromXorChars(toXorChars("")));

	/**
	 * String type identifier for string arrays.
	 */
	public static final String typeStringArray = ScriptConstants.copyString(typeBoolean);

	// Mode constants
	/**
	 * Mode constant for storeValue(): store in the value node itself.
	 */
	public static final int MODE_SINGLE = 1;

	/**
	 * Mode constant for storeValue(): store in the parent of the value node.
	 */
	public static final int MODE_DOUBLE = 2;

	/**
	 * Mode constant for storeValue(): store in the grandparent of the value node.
	 */
	public static final int MODE_TRIPLE = 3;

	// Symbol constants
	/**
	 * Opening round brace.
	 */
	public static final char OPEN_PAREN = '(';

	/**
	 * Closing round brace.
	 */
	public static final char CLOSE_PAREN = ')';

	/**
	 * Opening squiggly brace.
	 */
	public static final char OPEN_BRACE = '{';

	/**
	 * Closing squiggly brace.
	 */
	public static final char CLOSE_BRACE = '}';

	/**
	 * Opening square brace.
	 */
	public static final char OPEN_BRACKET = '[';

	/**
	 * Closing square brace.
	 */
	public static final char CLOSE_BRACKET = ']';

	/**
	 * Comma.
	 */
	public static final char COMMA = ',';

	/**
	 * Quote symbol.
	 */
	public static final char QUOTE = '"';

	/**
	 * Backslash symbol.
	 */
	public static final char BACKSLASH = '\\';

	/**
	 * All message constants
	 */
	private static final String[] messages = new String[24];
	static {
		int index = 0;
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
		messages[index++] = fromXorChars(toXorChars(""));
	}

	/**
	 * Parses the values from a string into objects according to the type names given.
	 * The first type that the value can be converted to is used.
	 * @param parent The parent node to resolve paths against
	 * @param values The raw string input of values
	 * @param types An array of Strings giving type names for each of the values
	 * (these are the same names used for the definitions in the first place)
	 * @param structure True if the object should be structurable, false otherwise
	 * @return A Response with the new objects and any errors incurred.
	 */
	protected static Response convertArguments(ConfigNode parent, String values, String[] types, boolean structure) {
		ArrayList errors = new ArrayList();
		try {
			ArgumentValue expressionVal = createAccessor(values, parent, errors, structure);
			// Nothing to convert for references or missing types when structuring
			if (structure && (expressionVal.getValue().getClass() == ReferenceValue.class || types == null)) {
				return new Response(toErrorArray(errors));
			}
			int idx = 0;
			while (idx < types.length) {
				try {
					String type = types[idx];
					if (type.equals(typeBoolean)) {
						return new StringResult(expressionVal.getText(), toErrorArray(errors));
					}
					else if (type.equals(typeDouble)) {
						return new DoubleResult(expressionVal.getDouble(), toErrorArray(errors));
					}
					else if (type.equals(typeByte)) {
						long value = expressionVal.getLong();
						if (value >= -128L && value <= 127L) {
							return new LongResult(value, toErrorArray(errors));
						}
						throw new ParseException2(messages[6] + value + messages[11], 1);
					}
					else if (type.equals(typeInt)) {
						long value = expressionVal.getLong();
						if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
							return new LongResponse(value, toErrorArray(errors));
						}
						throw new ParseException2(messages[6] + value + messages[9], 1);
					}
					else if (type.equals(typeUnsignedInt)) {
						String unsignedMessage = values;
						expressionVal = createAccessor(unsignedMessage, parent, errors, false);
						long value = expressionVal.getLong();
						if (value >= 0 && value <= 0xFFFFFFFFL) {
							return new CountResult(value, toErrorArray(errors));
						}
						throw new ParseException2(messages[6] + value + messages[10], 1);
					}
					else if (type.equals(typeFloat)) {
						return new ArrayResponse(expressionVal.getElements(),
								toErrorArray(errors));
					}
					else if (type.equals(typeByteArray)) {
						Element2 value = expressionVal.getValue();
						// Unwrap the items of a composite value
						if (value instanceof CompositeValue) {
							value = ((CompositeValue)value).getItems();
						}

						if (value instanceof ElementArray) {
							if (!((ElementArray)value).isPlaceholder()) {
								if (structure) {
									return new Response(toErrorArray(errors));
								}

								Element2 elements[] = ((ElementArray)value).getElements();
								byte bytes[] = new byte[elements.length];
								for (int i = 0; i < elements.length; i++) {
									Element2 element = elements[i];
									if (element instanceof LongValue) {
										long num = ((LongValue)element).getNumber();
										if (num >= 0 && num <= 255) {
											bytes[i] = ByteUtils.toByte((int)num);
										}
										else {
											throw new ParseException2(messages[13], 1);
										}
									}
									else {
										throw new ParseException2(messages[13], 1);
									}
								}

								return new BytesResult(bytes, toErrorArray(errors));
							}
						}

						if (value instanceof ElementArray && ((ElementArray)value).isByteRange()) {
							return new BytesResult(new byte[0], toErrorArray(errors));
						}

						if (value instanceof ElementArray && ((ElementArray)value).isPlaceholder()) {
							throw new ParseException2(messages[8], 1);
						}

						throw new ParseException2(messages[5], 1);
					}
					else if (type.equals(typeStringArray)) {
						Element2 elem = expressionVal.getValue();
						if (!(elem instanceof ElementArray)) {
							throw new ParseException2(messages[5], 1);
						}
						if (structure) {
							return new Response(toErrorArray(errors));
						}

						ElementArray elemArray = (ElementArray)elem;
						// A placeholder carries no strings
						if (elemArray.isPlaceholder()) {
							return new Response(toErrorArray(errors));
						}

						// Extract strings from elements.
						Element2 elements[] = elemArray.getElements();
						String strings[] = new String[elements.length];
						for (int i = 0; i < strings.length; i++) {
							elem = elements[i];
							if (elem instanceof StringValue) {
								strings[i] = ((StringValue)elem).getText2();
							}
							else {
								throw new ParseException2(messages[7], 1);
							}
						}

						return new StringArrayResult(strings, toErrorArray(errors));
					}
				}
				catch (ParseException2 pe) {
					// Try the next type
				}
				idx++;
			}
			StringBuffer buffer = new StringBuffer(100);
			int i = 0;
			while (i < types.length) {
				buffer.append(types[i]);
				buffer.append("");
				i++;
			}

			buffer.setLength(buffer.length() - 1);
			errors.add(new Callback(2, 1, messages[12] + buffer));
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}

		return new Response(toErrorArray(errors));
	}


	/**
	 * Store the textual representation of an object in a config node.
	 * @param valueNode The node where the value is to be stored
	 * @param sourceNode The node where the nodes referenced in
	 * <code>value</code> are to be fetched
	 * @param path the path of the value you want to store
	 * @param type The data type in which <code>value</code> is represented
	 * @param mode MODE_SINGLE, MODE_DOUBLE or MODE_TRIPLE: store in the value node,
	 * its parent or its grandparent
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @param object The value to be parsed
	 * @param index The index of resource
	 * @param refresh flag used as the structure flag when parsing and storing <code>object</code>
	 * @return The response with any errors
	 */
	public static Response storeValue(ConfigNode valueNode, ConfigNode sourceNode, String path,
	        String type, int mode, boolean structure, Object object, int index, boolean refresh) {
		String typeString = type;
		if (typeString == null) {
			typeString = typeBoolean;
		}

		ArrayList errors = new ArrayList();

		try {
			ConfigNode parent = valueNode.getParent();
			ConfigNode grandParent = parent.getParent();
			PathExpression value = grandParent.findValue(path);

			if (value != null) {
				if (mode == MODE_TRIPLE) {
					if (object != null) {
						return storeObject(valueNode, sourceNode, path, object, refresh);
					}
					return new Response(toErrorArray(errors));
				}
				return new Response(new Callback(2, 2, messages[18] + path));
			}

			value = parent.findValue(path);
			if (value != null) {
				return new Response(new Callback(2, 2, messages[19] + path));
			}

			value = valueNode.findValue(path);
			if (value != null) {
				return new Response(new Callback(2, 2, messages[17] + path));
			}

			value = new PathExpression(path, typeString, structure);

			if (object != null) {
				ArgumentValue accessor = createAccessor(object, sourceNode, errors, refresh);
				value.resolveAll(accessor.getValue(), errors, refresh, index);
			}

			switch (mode) {
			case MODE_SINGLE:
				valueNode.putValue(path, value);
				break;
			case MODE_DOUBLE:
				parent.putValue(path, value);
				break;
			case MODE_TRIPLE:
				grandParent.putValue(path, value);
				break;
			default:
				throw new RuntimeException(messages[20] + mode);
			}
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Help method to resolve Object value into ArgumentValue.
	 * @param valueNode The node where the value is to be stored
	 * @param path the path of the value you want to store
	 * @param object The value to be parsed
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @param errors list of errors to where new errors are added
	 * @return accessor argument value, or null if the object does not refer to a stored value
	 * @throws ParseException2
	 */
	private static ArgumentValue resolveObject(ConfigNode valueNode, String path, Object object,
			boolean structure, ArrayList errors) throws ParseException2 {
		Element2 elem = null;

		if (object instanceof String && object.equals(messages[4])) {
			elem = findValue(valueNode, path, structure, errors);
			if (elem instanceof ElementArray) {
				try {
					elem = (Element2)((ElementArray)elem).getElementClass().newInstance();
				}
				catch (InstantiationException ex) {
					// ignore
				}
				catch (IllegalAccessException ex) {
					// ignore
				}
			}
		}

		ArgumentValue accessor = null;
		if (elem != null) {
			accessor = new ArgumentValue(elem);
		}
		return accessor;
	}

	/**
	 * Help method to retrieve value for specific control path.
	 * @param valueNode The node where the value is to be stored
	 * @param path the path of the value you want to store
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @param errors list of errors to where new errors are added
	 * @return value
	 * @throws ParseException2
	 */
	private static Element2 findValue(ConfigNode valueNode, String path, boolean structure, ArrayList errors) throws ParseException2 {
		Element2 element = null;
		if (path != null) {
			String newPath = path;
			if (path.indexOf(OPEN_BRACKET) > -1
					&& path.endsWith(String.valueOf(CLOSE_BRACKET))) {
				newPath = path.substring(0, path.indexOf(OPEN_BRACKET));
			}
			PathExpression expression = lookupNode(valueNode, newPath, structure, errors);
			if (expression != null) {
				element = expression.getValue();
			}
		}
		return element;
	}

	/**
	 * Parses an object and stores it at the given path.
	 * @param valueNode The node where the value is to be stored
	 * @param sourceNode The node where the nodes referenced in <code>value</code> are to be fetched
	 * @param path the path of the value you want to store
	 * @param object The value to be parsed
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The response with any errors
	 */
	public static Response storeObject(ConfigNode valueNode, ConfigNode sourceNode, String path,
	        Object object, boolean structure) {
		ArrayList errors = new ArrayList();

		try {
			ArgumentValue accessor = resolveObject(valueNode, path, object, structure, errors);
			if (accessor == null) {
				accessor = createAccessor(object, sourceNode, errors, structure);
			}
			storeAt(valueNode, path, accessor.getValue(), -1, errors, structure);
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Resolve value for specific path and creates accessor for an action command.
	 * @param valueNode The node where the value is to be stored
	 * @param sourceNode The node where the nodes referenced in <code>value</code> are to be fetched
	 * @param path the path of the value you want to store
	 * @param object The value to be parsed
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The response with any errors
	 */
	public static Response storeAction(ConfigNode valueNode, ConfigNode sourceNode, String path,
			ResourceOption object, boolean structure) {
		ArrayList errors = new ArrayList();
		try {
			ArgType accessor = wrapAccessor(object);
			PathExpression expression = lookupNode(valueNode, path, structure, errors);
			if (expression != null) {
				expression.resolveAll(accessor, errors, structure, -1);
			}
		} catch (ParseException2 e) {
			errors.add(e.getCallback());
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Validates that the indicated value exists in the given node.
	 * @param valueNode The node to search
	 * @param path The path to the value
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return A Response containing all errors occurring in search for the value
	 */
	public static Response validateValue(ConfigNode valueNode, String path, boolean structure) {
		ArrayList errors = new ArrayList();
		boolean failedAt = false;
		if (!path.equals(messages[4])) {
			int index = -1;
			try {
				String newPath = path;
				if (path.indexOf(OPEN_BRACKET) > -1) {
					if (path.endsWith(String.valueOf(CLOSE_BRACKET))) {
						index = (int)createAccessor(path.substring(path.indexOf(OPEN_BRACKET)+1, path.length()-1), valueNode, errors, structure).getLong();
						newPath = path.substring(0, path.indexOf(OPEN_BRACKET));
						failedAt = true;
					}
				}
				if (!isCompatibleArray(failedAt, lookupNode(valueNode, newPath, structure, errors), index, valueNode, structure)) {
					throw new ParseException2(messages[3], 1);
				}
			}
			catch (ParseException2 e) {
				errors.add(e.getCallback());
			}
		}
		return new Response(toErrorArray(errors));
	}

	/**
	 * Verifies that the indicated value exists in the given node.
	 * @param valueNode The node to search
	 * @param path The path to the value
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return A Response containing all errors occurring in search for the value
	 */
	public static Response verifyValue(ConfigNode valueNode, String path, boolean structure) {
		ArrayList errors = new ArrayList();
		boolean failedAt = false;
		if (!path.equals(messages[4])) {
			int index = -1;
			try {
				String newPath = path;
				if (path.indexOf(OPEN_BRACKET) > -1) {
					if (path.endsWith(String.valueOf(CLOSE_BRACKET))) {
						index = (int)createAccessor(path.substring(path.indexOf(OPEN_BRACKET)+1, path.length()-1), valueNode, errors, structure).getLong();
						newPath = path.substring(0, path.indexOf(OPEN_BRACKET));
						failedAt = true;
					}
				}
				if (!isCompatibleArray(failedAt, lookupNode(valueNode, newPath, structure, errors), index, valueNode, structure)) {
					throw new ParseException2(messages[3], 1);
				}
			}
			catch (ParseException2 e) {
				errors.add(e.getCallback());
			}
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Help method to check a looked up value against the way it is addressed.
	 * @param crossPlus true if the path carried an index
	 * @param expression path expression of value
	 * @param index index of value
	 * @param configNode config node with data
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return true if the value is compatible with the addressing
	 * @throws ParseException2 exception
	 */
    private static boolean isCompatibleArray(boolean crossPlus, PathExpression expression, int index, ConfigNode configNode, boolean structure) throws ParseException2 {
    	boolean indexCorrect = crossPlus;
    	boolean correct = false;
    	if (expression != null) {
    		if (expression.getValue() instanceof ArgNode) {
    			if (crossPlus) {
    				throw new ParseException2(MessageFormat.format(messages[16], new Object[]{""}) + expression.getName(), 2);
    			}
    			correct = true;
    			indexCorrect = false;
    		}
    	}
		if (indexCorrect && expression != null) {
			if (expression.getValue() instanceof ElementArray) {
				String expressionString = expression.getExpression();
    			if (expressionString.indexOf(OPEN_BRACKET) > -1
    					&& expressionString.endsWith(String.valueOf(CLOSE_BRACKET))) {
        			ArgumentValue accessor = createAccessor(expressionString.substring(expressionString.indexOf(OPEN_BRACKET)+1, expressionString.length()-1),
        					configNode, new ArrayList(), structure);
            		int comparison = (int)accessor.getLong();
    				String item = expressionString.substring(0, expressionString.indexOf(OPEN_BRACKET));
    				comparison--;
    				if (comparison < index || index < 0) {
    					throw new ParseException2(MessageFormat.format(messages[15], new Object[]{"" + index}) + expression.getName(),
    							2);
    				}
    				if (item.equals(messages[14])) {
    					correct = true;
    				}
    			}
    		}
		}
		return correct;
	}

    /**
     * Parses a raw string into a byte array and stores the results in the node.
     * @param parent The node in which to store the results
     * @param path The path at which to store the results
     * @param value The data to parse
     * @param mode passed on to the path expression when storing
     * @param structure flag indicating whether this value requires a SettingX object
     * @return The response with any errors
     */
	public static Response storeBytes(ConfigNode parent, String path, byte[] value, int mode,
	        boolean structure) {
		ArrayList errors = new ArrayList();
		StringValue stringVal = new StringValue(ByteUtils.bytesToString(value));
		storeAt(parent, path, stringVal, mode, errors, structure);
		Response response = new Response(toErrorArray(errors));

		// Storing as a string failed - store the bytes as an array of numbers instead
		if (response.hasErrors()) {
			errors = new ArrayList();

			Element2 elements[] = new Element2[value.length];
			for (int i = 0; i < elements.length; i++) {
				elements[i] = new LongValue(ByteUtils.toUnsignedInt(value[i]));
			}

			try {
				storeAt(parent, path, new ElementArray(elements, LongValue.class), mode, errors, structure);
			}
			catch (ParseException2 pe) {
				errors.add(pe.getCallback());
			}

			response = new Response(toErrorArray(errors));
		}

		return response;
	}

	/**
	 * Stores an array of strings in the node.
	 * @param parent The node in which to store the results
	 * @param path The path where to store the results
	 * @param values The data to store
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The response with any errors
	 */
	public static Response storeStrings(ConfigNode parent, String path, String[] values,
	        boolean structure) {
		ArrayList errors = new ArrayList();

		Element2 elements[] = new Element2[values.length];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = new StringValue(values[i]);
		}

		try {
			storeAt(parent, path, new ElementArray(elements, StringValue.class), -1, errors, structure);
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Helper function that does the actual writing
	 * @param parent The node in which to store the results
	 * @param path The path at which to store the results
	 * @param value The data to put in the node
	 * @param mode passed on to the path expression when storing
	 * @param errors collection where potential errors are added.
	 * @param structure flag indicating whether this value requires a SettingX object
	 */
	private static void storeAt(ConfigNode parent, String path, Element2 value, int mode,
			Collection errors, boolean structure) {
		try {
			boolean hasIndex = false;
			int idx = -1;
			String newPath = path;

			if (path.indexOf(OPEN_BRACKET) > -1 &&
					path.endsWith(String.valueOf(CLOSE_BRACKET))) {
				hasIndex = true;
				newPath = path.substring(0, path.indexOf(OPEN_BRACKET));
			}
			PathExpression expression = lookupNode(parent, newPath, structure, errors);

			if (expression != null) {
				if (hasIndex) {
					if (!(expression.getValue() instanceof ElementArray)) {
						throw new ParseException2(messages[22] +
								newPath, 2);
					}
		        	idx = (int)createAccessor(path.substring(path.indexOf("")+1, path.length()-1),
		        			parent, new ArrayList(), structure).getLong();
					int newIdx = idx;
					if (newIdx < 0 || ((ElementArray)expression.getValue()).getElementCount() <= newIdx) {
						throw new ParseException2(MessageFormat.format(messages[15], new Object[]{
								"" + idx}) + newPath, 2);
					}
				}
				if (expression.isWritable()) {
					throw new ParseException2(messages[23] +
							newPath, 2);
				}

				if (!hasIndex) {
					try {
						expression.resolveAll(value, errors, structure, mode);
					}
					catch (ClassCastException ce) {
						throw new ParseException2(messages[21] +
								newPath, 2);
					}
				}
		        else {
		        	expression.resolve(value, idx, errors, structure, mode);
				}
			}
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}
	}

	/**
	 * Helper function that does the actual node lookup
	 * @param parent The node where we start looking
	 * @param path The path we need to fetch
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @param errors collection where potential errors are added.
	 * @return the found PathExpression object, or null if it is missing while structuring
	 * @throws ParseException2 exception parsing error
	 */
	private static PathExpression lookupNode(ConfigNode parent, String path, boolean structure,
			Collection errors) throws ParseException2 {
		PathExpression node = parent.findValue(path);
		if (node == null) {
			if (!structure) {
				node = parent.getParent() != null ? parent.getParent().findValue(path) : null;
				if (node == null) {
					throw new ParseException2(messages[0] + path,
					                          2);
				}
			}
			else {
				errors.add(new Callback(1, 2,
				                        messages[1] + path));
				return null;
			}
		}

		return node;
	}

	/**
	 * Looks up the value at the given path and refreshes it.
	 * @param parent The node that might contain the value
	 * @param nodeToDelete The path to the value
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The response with any errors
	 */
	public static Response deleteValue(ConfigNode parent, String nodeToDelete, boolean structure) {
		ArrayList errors = new ArrayList();

		try {
			PathExpression node = lookupNode(parent, nodeToDelete, structure, errors);
			if (node != null) {
				node.refresh();
			}
		}
		catch (ParseException2 pe) {
			errors.add(pe.getCallback());
		}

		return new Response(toErrorArray(errors));
	}

	/**
	 * Performs a validation check by trying to remove a value from the node or its parent.
	 * If the value does not exist, a warning or an error is reported.
	 * @param parent The node to look in
	 * @param nodeToCheck The path of the node to check
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The response with any errors, empty if everything went fine
	 */
	public static Response checkValue(ConfigNode parent, String nodeToCheck, boolean structure) {
		// Attempt to remove the value
		boolean errorExists = parent.removeValue(nodeToCheck);

		Callback errors[] = new Callback[0];
		if (!errorExists && structure) {
			errors = new Callback[] {
			        new Callback(1, 2,
			                messages[1] + nodeToCheck)
			};
		}
		else if (!errorExists) {
			errorExists = parent.getParent().removeValue(nodeToCheck);
			if (!errorExists) {
				errors = new Callback[] {
				        new Callback(2, 2,
				                messages[0] + nodeToCheck)
				};
			}
		}

		return new Response(errors);
	}

	/**
	 * Converts a value to an accessor.
	 * @param value The actual value to parse: a String or a ResourceBase
	 * @param parent The node containing resolvable data
	 * @param errors collection where potential errors are added.
	 * @param structure flag indicating whether this value requires a SettingX object
	 * @return The ArgumentValue that will represent the parsed value
	 * @throws ParseException2 exception parsing error
	 */
	private static ArgumentValue createAccessor(Object value, ConfigNode parent, Collection errors, boolean structure) throws ParseException2 {
		ArgType accessor = null;

		ExpressionParser returns;
		if (value instanceof String) {
			String stringBuffer = (String)value;
			returns = new ExpressionParser(
					new Tokenizer(stringBuffer, errors, parent).getTokens());

			if (structure) {
				return returns.getValue();
			}
			else {
				return returns.getResult();
			}
		}
		else if (value instanceof ResourceBase) {
			accessor = wrapAccessor((ResourceBase)value);
		}
		else {
			throw new ParseException2(messages[2] + value.getClass().getName(), 2);
		}

		return new ArgumentValue(accessor);
	}

	/**
	 * Helper method to wrap result into appropriate arg type accessor.
	 * @param obj result object
	 * @return arg type
	 * @throws ParseException2 exception
	 */
	private static ArgType wrapAccessor(ResourceBase obj) throws ParseException2 {
		if (obj instanceof Resource) {
			return new ArgNode((Resource)obj);
		}
		else if (obj instanceof ResourceSetting) {
			return new NumberType((ResourceSetting)obj);
		}
		else if (obj instanceof ResourceOption) {
			return new WildcardNode();
		}
		else {
			throw new ParseException2(messages[2] + obj.getClass().getName(), 2);
		}
	}

	/**
	 * Returns the array of errors that occurred in an ArrayList as an array
	 * @param errors The list holding all errors as Callbacks
	 * @return An array with all errors.
	 */
	private static Callback[] toErrorArray(ArrayList errors) {
		Callback[] errorMessages = new Callback[errors.size()];
		errors.toArray(errorMessages);
		return errorMessages;
	}

	/**
	 * Splits the arguments of a method invocation.
	 * @param arguments The arguments as a string
	 * @return The arguments split at commas outside quotes, round braces and squiggly braces,
	 * or null if there are none
	 */
	public static String[] splitArguments(String arguments) {
		if (arguments == null) {
			return null;
		}

		ArrayList retVal = new ArrayList();
		int startPos = 0;
		int parenCount = 0;
		int braceCount = 0;
		boolean inQuote = false;
		for (int i = 0; i < arguments.length(); i++) {
			char previousChar = i > 0 ? arguments.charAt(i - 1) : arguments.charAt(0);
			char current = arguments.charAt(i);
			if (current == OPEN_PAREN && !inQuote) {
				parenCount++;
			}
			else if (current == CLOSE_PAREN && !inQuote) {
				parenCount--;
			}
			else if (current == OPEN_BRACE && !inQuote) {
				braceCount++;
			}
			else if (current == CLOSE_BRACE && !inQuote) {
				braceCount--;
			}
			else if (current == QUOTE) {
				// An escaped quote does not toggle quoting
				if (previousChar != BACKSLASH) {
					inQuote = !inQuote;
				}
			}
			else if (current == COMMA && parenCount == 0 && braceCount == 0 && !inQuote) {
				retVal.add(arguments.substring(startPos, i));
				startPos = i + 1;
			}
		}

		if (arguments.length() > 0) {
			// A trailing comma is followed by an empty argument
			if (arguments.charAt(arguments.length() - 1) != COMMA) {
				retVal.add(arguments.substring(startPos, arguments.length()));
			}
			else {
				retVal.add("");
			}
		}

		if (retVal.size() == 0) {
			return null;
		}

		String[] argumentsArray = new String[retVal.size()];
		for (int i = 0; i < argumentsArray.length; i++) {
			argumentsArray[i] = (String)retVal.get(i);
		}

		return argumentsArray;
	}

	/**
	 * Convert a string to a char array, xoring the only character of a one-character string.
	 * @param string the string to convert.
	 * @return the converted string as a char array.
	 */
	private static char[] toXorChars(String string) {
		char[] xorChars = string.toCharArray();
		if (xorChars.length == 1) {
			xorChars[0] ^= '{';
		}

		return xorChars;
	}

	/**
	 * Convert an xored char array to a string.
	 * @param xorChars the xored char array.
	 * @return the converted string.
	 */
	private static String fromXorChars(char[] xorChars) {
		char[] magics = new char[] {'#', '9', '5', '9', '{'};
		for (int i = 0; i < xorChars.length; ++i) {
			char c = xorChars[i];
			char m = magics[i % magics.length];
			xorChars[i] = (char)((int)c ^ (int)m);
		}

		return new String(xorChars).intern();
	}
}
