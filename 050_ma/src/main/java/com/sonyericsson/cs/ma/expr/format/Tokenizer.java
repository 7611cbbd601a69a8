/*
 * Splits a condition string into tokens, then post-processes them. The constructor runs the whole
 * pass, so getTokens returns finished output. tokenize repeatedly matches the start of the
 * remaining text against the ordered regex bindings from EntryRegistry, creating one EvalContext
 * per match. finish then drains that list, merges delimited runs into single StringValue tokens
 * and drops tokens of one skipped kind. Unmatched text, misplaced tokens and unterminated strings
 * raise CodedException with code 1.
 */
package com.sonyericsson.cs.ma.expr.format;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.cache.model.Diagnostic;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tokenizer {
	/**
	 * Holds the raw matches while tokenize runs; finish replaces it with the processed list.
	 */
	private Vector<EvalContext> tokens = new Vector<EvalContext>();
	private Collection<Diagnostic> rules;
	private ElementResolver context;
	private static final String[] stringTable;

	// Decodes the XOR-encoded string table.
	static { 
		String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
		String[] tmp = new String[encoded.length];
		for (int idx = 0; idx < encoded.length; idx++) {
			char[] chars = encoded[idx].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char)(chars[i] ^ 
						(i % 5 == 0 ? 2 :
						 i % 5 == 1 ? 120 :
						 i % 5 == 2 ? 13 :
						 i % 5 == 3 ? 118 :
						 123));
			}
			tmp[idx] = new String(chars).intern();
		}
		stringTable = tmp;
	}

	public Tokenizer(String condition, Collection<Diagnostic> availableRules, ElementResolver context)
	throws CodedException {
		this.context = context;
		rules = availableRules;
		tokenize(condition, availableRules, context);
	}

	public Vector<EvalContext> getTokens() {
		return tokens;
	}

	private void tokenize(String condition, Collection<Diagnostic> availableRules, ElementResolver context) 
	throws CodedException {
		String strParsesFrom = stringTable[3];
		String parsedValues = stringTable[0];
		// Trimming means a blank condition skips the loop and yields no tokens.
		String rest = condition.trim();
		Vector<OperatorBinding> entries = EntryRegistry.getEntries();
		EvalContext prevToken = null;
		while (rest.length() > 0) {
			String before = rest;
			// Consume the text matched by the first binding whose pattern matches at the start.
			for (int i = 0; i < entries.size(); i++) {
				OperatorBinding binding = entries.get(i);
				// Bindings are tried in registry order and the first one matching at the start
				// wins, not the longest. For example, if a binding matches "ab" in "ab c", rest
				// becomes " c".
				Matcher matcher = Pattern.compile(binding.getKey()).matcher(rest);
				if (!matcher.lookingAt()) {
					continue;
				}
				String token = matcher.group();
				// Passing the previous significant token lets a binding build its operator
				// according to what came before it.
				EvalContext operator = binding.createOperator(token, prevToken, rules, this.context);
				strParsesFrom = strParsesFrom + " " + binding.getKey();
				parsedValues = parsedValues + " " + binding.getValue();
				tokens.add(operator);
				rest = rest.substring(token.length());
				// Tokens of this kind are never remembered as the previous token. finish also
				// discards them, so they affect neither context nor output.
				if (!operator.getKind().equals(stringTable[4])) {
					prevToken = operator;
				}
				break;
			}
			// An unchanged rest means no binding matched, which would otherwise loop forever. The
			// unmatched remainder is put into the error text.
			if (before.equals(rest)) {
				String keyword = stringTable[1].replaceFirst(stringTable[2], rest);
				throw new CodedException(keyword, 1);
			}
		}
		finish();
	}

	private void finish() 
	throws CodedException {
		Vector<EvalContext> result = new Vector<EvalContext>();
		boolean inString = false;
		boolean escaped = false;
		String currentString = "";
		// Tokens are taken from the front in order, so the source list is empty once the loop
		// ends.
		while (tokens.size() > 0) {
			EvalContext token = tokens.remove(0);
			if (token.getKind().equals("") && !escaped) {
				inString = !inString;
				// A closing delimiter always emits a token, so empty delimited text still yields
				// an empty string token.
				if (!inString) {
					// Make a string token from the text collected since the opening delimiter.
					EvalContext stringToken = new OperatorBinding(
							stringTable[8],
							StringValue.class,
							stringTable[6])
							.createOperator(currentString, null, rules, context);
					result.add(stringToken);
					currentString = "";
				}
				continue;
			}
			if (inString) {
				if (token.getKind().equals("") && !escaped) {
					escaped = true;
					continue;
				}
				if (token.getKind().equals("") && escaped) {
					escaped = false;
					currentString = currentString + "";
					continue;
				}
				if (token.getKind().equals("") && escaped) {
					escaped = false;
					currentString = currentString + "";
					continue;
				}
				// After an escape, only the handled kinds are accepted; any other token is
				// reported by its first character.
				if (escaped) {
					String keyword = stringTable[9].replaceFirst(stringTable[2], token.getText().substring(0, 1));
					throw new CodedException(keyword, 1);
				}
				currentString = currentString + token.getText();
				continue;
			}
			if (token.getKind().equals("")) {
				throw new CodedException(stringTable[7], 1); 
			}
			// A string-kind token outside delimiters gets the same unmatched-text error that
			// tokenize raises.
			if (token.getKind().equals(stringTable[6])) {
				String keyword = stringTable[1].replaceFirst(stringTable[2], token.getText());
				throw new CodedException(keyword, 1); 
			}
			if (token.getKind().equals(stringTable[4])) {
				continue;
			}
			result.add(token);
		}

		// Input ending inside an open string is rejected.
		if (inString) {
			throw new CodedException(stringTable[5], 1);
		}
		tokens = result;
	}
}
