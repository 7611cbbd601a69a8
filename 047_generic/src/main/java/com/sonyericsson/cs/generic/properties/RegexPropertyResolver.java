/*
 * Expands variable references in property values by matching a whole value against a regular
 * expression. When the value matches, the captured variable text is replaced by that variable's
 * own resolved value, and the value is checked again. resolveAll runs every entry through resolve
 * against the unmodified input set. A set of names carried down the recursion ends the expansion
 * when a reference loops back to a name already being resolved.
 */
package com.sonyericsson.cs.generic.properties;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexPropertyResolver implements PropertyResolver {

public static final Pattern VARIABLE_PATTERN;
// Decodes the obfuscated pattern source.
static {
	// Each character is XORed with a key picked by its position modulo 5, and the result is
	// compiled into a shared constant; resolve itself uses the pattern given to the constructor.
	char[] data = "".toCharArray();
	int cramb = data.length;
	int pos = 0;
	while (pos < cramb) {
		int key;
		int note = pos % 5;
		switch (note)
		{
		case 0: key = 93; break;
		case 1: key = 48; break;
		case 2: key = 98; break;
		case 3: key = 125; break;
		default: key = 30; break;
		}
		
		char rotated = data[pos];
		int flipped = rotated ^ key;
		data[pos] = (char)flipped;
		pos = pos + 1;
	}
	String string = new String(data);
	string = string.intern();
	VARIABLE_PATTERN = Pattern.compile(string);
}

	private final Pattern pattern;

	public RegexPropertyResolver(Pattern pattern) {
		super();
		this.pattern = pattern;
	}

	
	@Override
	public Properties resolveAll(Properties values) {
		Properties resolvedProperties = new Properties();

		// Each value is resolved against the original values, not the partly resolved output, so
		// results do not depend on iteration order.
		for (Iterator iterator = values.stringPropertyNames().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();
			String value = values.getProperty(key);
			value = resolve(value, values);
			resolvedProperties.setProperty(key, value);
		}

		return resolvedProperties;
	}
	
	@Override
	public String resolve(String input, Properties replacements) {
		return resolve(input, replacements, new HashSet<String>());
	}

	/**
	 * The loop runs only while the whole current output matches the pattern; group 2 is taken as
	 * the variable name and group 1 as the exact text to replace, so the pattern must define both
	 * groups.
	 */
	private String resolve(String input, Properties replacements, Set<String> resolving) {
		String output = input;
		// seen starts as a copy of the ancestor chain, so a name is expanded at most once per call
		// and never again below itself; for example, if a refers to b and b refers back to a, the
		// inner lookup of a fails seen.add and stops.
		Set<String> seen = new HashSet<String>(resolving);

		while (true) {
			Matcher matcher = pattern.matcher(output);
			if (!matcher.matches()) {
				break;
			}
			String name = matcher.group(2);

			// An unknown name or a repeated name ends expansion and leaves the text as it stands.
			if (replacements.containsKey(name) && seen.add(name)) {
				Set<String> chain = new HashSet<String>(resolving);
				chain.add(name);
				String val = resolve(replacements.getProperty(name), replacements, chain);

				String key = matcher.group(1);

				// String.replace swaps every literal occurrence of the group 1 text, not only the
				// matched span.
				output = output.replace(key, val);
			} else {
				break;
			}
		}

		return output;
	}
}
