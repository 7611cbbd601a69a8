/*
 * Splits an input line into a flat list of nodes, then rewrites that list so each quoted run
 * becomes one string value node. The constructor stores the error sources and context and runs
 * tokenize, which calls groupTokens at its end, so getTokens returns the grouped list once
 * construction has finished. tokenize tries the registered command patterns in order against the
 * start of the text that is left, and each match creates a node through its factory. Error texts,
 * token names and patterns come from a shared message table built once when the class loads.
 */
package com.sonyericsson.cs.ma3.client.c.result;

import com.sonyericsson.cs.ma3.client.facade.ExpressionError;
import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;

import java.util.Collection;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parser for expressions, tokenizes a line of input.
 * 
 */
public class QueryParser {
    /**
     * Holds the raw tokens while tokenize runs; groupTokens then replaces it with a new vector of
     * grouped tokens.
     */
    private Vector<Node> tokens = new Vector<>();
    private Collection<ExpressionError> sources;
    private CallContext context;
    /**
     * Filled once in the static block and read only by index, so reordering its entries changes
     * every lookup below.
     */
    private static final String[] messages;

    static {
        messages = new String[] {
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * Constructs a new parser for a string.
     * 
     * @param input The string to parse.
     * @param errorSources The error sources handed to the created tokens.
     * @param context The context in which the parser is executing.
     * @throws ResultException if the input cannot be split into tokens
     */

    public QueryParser(String input, Collection<ExpressionError> errorSources, CallContext context) throws ResultException {
        // The fields must be set before tokenize runs, because tokenize and groupTokens read
        // sources and context from the fields, not from their parameters.
        this.context = context;
        sources = errorSources;
        tokenize(input, errorSources, context);
    }

    /**
     * Removes the XOR mask from an entry of the message table.
     */
    private static String decode(String masked) {
        // The mask is picked by position modulo 5, so it repeats every five characters, and the
        // result is interned.
        char[] chars = masked.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 97;
                    break;
                case 2:
                    mask = 102;
                    break;
                case 3:
                    mask = 78;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gets a list of all tokens in the expression.
     * 
     * @return The tokens.
     */

    public Vector<Node> getTokens() {
        return tokens;
    }

    private void tokenize(String input2, Collection<ExpressionError> errorSources2, CallContext context2) throws ResultException {
        String exp2 = messages[9];
        String exp = messages[8];
        // Only leading and trailing whitespace is trimmed here; any whitespace inside the text
        // must be consumed by some pattern.
        String remains = input2.trim();
        Vector<CommandFactory> cfs = CommandRegistry.getEntries();
        Node prevToken = null;
        while (remains.length() > 0) {
            String currentRemains = remains;
            int count = cfs.size();
            // Registry order sets priority: the first factory whose pattern matches wins, even
            // when a later one would match a longer prefix.
            for (int i = 0; i < count; i++) {
                CommandFactory candidate = cfs.get(i);
                // Each key is compiled as a regular expression on every attempt; lookingAt anchors
                // the match at the start of the remaining text but not at its end.
                Matcher matcher = Pattern.compile(candidate.getKey()).matcher(remains);
                if (!matcher.lookingAt()) {
                    continue;
                }
                String tokenString = matcher.group();
                Node t = candidate.create(tokenString, prevToken, sources, context);
                exp2 = String.valueOf(exp2) + " " + candidate.getKey();
                exp = String.valueOf(exp) + " " + candidate.getDetail();
                tokens.add(t);
                remains = remains.substring(tokenString.length());
                // Tokens with this name never become prevToken, so the next factory is handed the
                // last token that had a different name.
                if (!t.getName().equals(messages[7])) {
                    prevToken = t;
                }
                break;
            }
            // Nothing was consumed: no pattern matches the rest of the input.
            if (currentRemains.equals(remains)) {
                // The unmatched rest is placed into the template at the first match of
                // messages[2], which is itself read as a regular expression.
                String haltMessage = messages[4].replaceFirst(messages[2], remains);
                throw new ResultException(haltMessage, 1);
            }
        }
        groupTokens();
    }

    private void groupTokens() throws ResultException {
        Vector<Node> temp = new Vector<>();
        boolean quote = false;
        boolean paren = false;
        String buf = "";
        // Tokens are taken from the front until the original vector is empty; if an exception is
        // thrown, that vector stays partly drained.
        while (tokens.size() > 0) {
            Node token = tokens.remove(0);
            boolean equals = token.getName().equals("");
            // Outside an escape, a delimiter token flips quote mode: the opening delimiter is
            // dropped, and the closing one emits buf as a single StringValue node and clears buf.
            if (equals && !paren) {
                quote = !quote;
                if (quote) {
                    continue;
                }
                temp.add(new CommandFactory(messages[5], StringValue.class, messages[3]).create(buf, null, sources, context));
                buf = "";
                continue;
            }
            // Inside a quote, labels are joined verbatim into buf; while paren is set, only the
            // tokens tested next may follow, and any other token fails with the first character of
            // its label.
            if (quote) {
                if (token.getName().equals("") && !paren) {
                    paren = true;
                    continue;
                }
                if (token.getName().equals("") && paren) {
                    paren = false;
                    buf = String.valueOf(buf) + "";
                    continue;
                }
                if (token.getName().equals("") && paren) {
                    paren = false;
                    buf = String.valueOf(buf) + "";
                    continue;
                }
                if (paren) {
                    String s2 = messages[6].replaceFirst(messages[2], token.getLabel().substring(0, 1));
                    throw new ResultException(s2, 1);
                }
                buf = String.valueOf(buf) + token.getLabel();
                continue;
            }
            // Outside quotes, the first two names tested raise errors, tokens named messages[7]
            // are dropped, and every other token is kept in order.
            if (token.getName().equals("")) {
                throw new ResultException(messages[1], 1);
            } else if (token.getName().equals(messages[3])) {
                String s3 = messages[4].replaceFirst(messages[2], token.getLabel());
                throw new ResultException(s3, 1);
            } else if (token.getName().equals(messages[7])) {
                continue;
            } else {
                temp.add(token);
            }
        }
        // A quote that is still open once all tokens are consumed is an error.
        if (quote) {
            throw new ResultException(messages[0], 1);
        }
        tokens = temp;
    }
}
