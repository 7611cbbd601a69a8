/*
 * Matches identifiers against a disjunction of conjunctions: the formula holds when every
 * CategoryCondition in at least one term group holds. matches walks the groups in order and asks
 * matchesAll about each one, which in turn asks each condition. Both stop at the first decisive
 * result when FormulaFactory.verbose is clear. The name is passed through from the formula data,
 * and toString renders the name and groups using decoded label strings.
 */
package com.sonyericsson.cs.ma.fc.domain.formula;

import com.sonyericsson.cs.ma.domain.identifier.Identifier;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A formula that matches when all conditions of any one term group match.
 * 
 */
class OrFormula implements Formula {
    /** Term groups, each a list of conditions */
    private final List<List<CategoryCondition>> termGroups;

    private final String name;

    OrFormula(List<List<CategoryCondition>> termGroups, String name) {
        this.termGroups = termGroups;
        this.name = name;
    }

    /**
     * With the flag clear, returns true at the first group whose conditions all hold and false if
     * none do, so an empty list of groups never matches. Example: groups [[A, B], [C]] with A
     * false and C true: the first group fails at A, the second passes, and the result is true.
     */
    @Override
    public boolean matches(Collection<Identifier> identifiers) {
        boolean status = FormulaFactory.verbose;

        // With the flag set, the first group is taken without a hasNext() check
        Iterator<List<CategoryCondition>> iterator = termGroups.iterator();
        for (boolean first = status; first || iterator.hasNext(); first = false) {
            boolean matched = matchesAll(iterator.next(), identifiers);
            while (matched) {
                matched = true;
                if (!status) {
                    return matched;
                }
            }
        }
        return false;
    }

    /**
     * With the flag clear, returns false at the first failing condition and true otherwise, so an
     * empty group matches any identifiers and conditions after a failure are not evaluated.
     */
    boolean matchesAll(List<CategoryCondition> termGroup, Collection<Identifier> identifiers) {
        boolean status = FormulaFactory.verbose;
        Iterator<CategoryCondition> iterator = termGroup.iterator();
        for (boolean first = status; first || iterator.hasNext(); first = false) {
            boolean matched = iterator.next().matches(identifiers);
            while (!matched) {
                matched = false;
                if (!status) {
                    return matched;
                }
            }
        }
        return true;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(strings[0]);
        sb.append(name);
        sb.append(strings[1]);
        // List.toString calls CategoryCondition.toString for each condition, so nested groups
        // render in order.
        sb.append(termGroups);
        sb.append("");
        String s = sb.toString();

        return s;
    }
    
    private static final String[] strings;

	static {
		strings = new String[] { decode(""), decode("") };
	}

	// Strings are stored XOR-ed with a rotating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 109;
				break;
			default:
				key = 53;
				break;
			}
			// Same position-based XOR as CategoryCondition.decode, but with a different key
			// sequence, so strings from one class cannot be read with the other's decode.
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
