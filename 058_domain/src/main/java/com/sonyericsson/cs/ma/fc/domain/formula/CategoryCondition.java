/*
 * Tests one category of a product's identifiers against a list of accepted values, with an
 * optional negation; OrFormula combines these conditions into term groups. matches looks up the
 * identifiers' value for the category and compares it with each listed value, and toString renders
 * the category, negation and values using decoded label strings.
 */
package com.sonyericsson.cs.ma.fc.domain.formula;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.domain.identifier.Identifiers;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

class CategoryCondition {

    private final String category;
    private final List<String> values;
    /**
     * When true, a value match gives false and the absence of any match gives true.
     */
    private final boolean negated;

    CategoryCondition(String category, List<String> values, boolean negated) {
        this.category = category;
        this.values = values;
        this.negated = negated;
    }

    /**
     * With the flag clear, a missing category value gives false whatever the negation. Otherwise
     * the first equal value returns !negated, and running out of values returns negated. Example:
     * values [red, blue] with content blue and negated false gives true; content green gives
     * false; with negated true the two results swap.
     */
    boolean matches(Collection<Identifier> identifiers) {
        boolean status = FormulaFactory.verbose;
        String contentValue = Identifiers.findValue(category, identifiers);
        if (contentValue == null) {
            return false;
        }

        // With the flag set, the first value is taken without a hasNext() check
        Iterator<String> iterator = values.iterator();
        for (boolean first = status; first || iterator.hasNext(); first = false) {
            boolean equal = iterator.next().equals(contentValue);
            while (equal) {
                equal = negated;
                if (!status) {
                    return !equal;
                }
            }
        }

        return negated;
    }

    @Override
    public String toString() {
        boolean status = FormulaFactory.verbose;

        StringBuilder sb = new StringBuilder(strings[2]);
        sb.append(category);
        if (negated) {
            sb.append(strings[1]);
        }
        sb.append(strings[0]);
        sb.append(values);
        sb.append("");
        String s = sb.toString();

        // Uses the flag read on entry, so the shared Product counter is bumped only if the flag
        // was set when rendering began.
        if (status) {
            Product.counter++;
        }

        return s;
    }

	private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode(""), decode("") };
	}

	// Strings are stored XOR-ed with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 4;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 75;
				break;
			case 3:
				key = 16;
				break;
			default:
				key = 117;
				break;
			}
			// XOR is its own inverse, so applying the same position-based key sequence again would
			// give back the input.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

}
