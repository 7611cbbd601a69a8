/*
 * Turns a token vector into a tree of operation and value nodes and resolves it on request. The
 * constructor calls parseTokens, which takes nodes from the front of the shared vector through
 * parseNode and joins operands to operators by comparing their specificity. Bracket tokens make
 * parseNode call collectGroup and then parse that sub-vector again, and separators gather results
 * into a GroupElement. Every parse step removes what it reads, so all tokens are gone once the
 * constructor returns.
 */
package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.GroupElement;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.TextNode;
import com.sonyericsson.cs.ma3.client.operation.FunctionOperation;
import com.sonyericsson.cs.ma3.client.operation.StackOperation;
import com.sonyericsson.cs.ma3.client.operation.node.ResolvingOperation;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ArrayToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.DispatchTableToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.NullToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ParenToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ResolveToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SeparatorToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SymbolListToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SymbolSetToken;

import java.util.Vector;

/**
 * Builds an expression tree from a list of parsed tokens.
 */
public class ExpressionParser {

    /**
     * Tree root, set only by the constructor; getValue and getResult resolve it.
     */
    private Node root;

    /**
     * Message and label table decoded once at class load; the rest of the class refers to entries
     * by index.
     */
    private static final String[] STRINGS = decodeAll(new String[] {"", "", "", "", "", "", "", "", "", ""});

    private static String[] decodeAll(final String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        return decoded;
    }

    /**
     * XORs each char with a key chosen by its position modulo 5, so index 7 uses key 35 (7 % 5 =
     * 2) and index 10 uses key 38 again.
     */
    private static String decode(final String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the canonical instance, so identical decoded strings share one object.
        return new String(chars).intern();
    }

    /**
     * ExpressionParser.
     * 
     * @param tokens the tokens
     * @throws ParseException2 the exception
     */
    public ExpressionParser(final Vector tokens) throws ParseException2 {
        try {
            this.root = parseTokens(tokens);
            // A separator-split list at top level gives a GroupElement, which is rejected here.
            if (this.root instanceof GroupElement) {
                throw new ParseException2(STRINGS[8], 1);
            }
        } catch (ParseException2 ex) {
            throw ex;
        } catch (Exception ex) {
            // Other runtime failures during parsing, such as a failed cast, are reported as the
            // same ParseException2.
            throw new ParseException2(STRINGS[8], 1);
        }
    }

    /**
     * getValue.
     * 
     * @throws ParseException2 the exception
     * @return the result
     */
    public ArgumentValue getValue() throws ParseException2 {
        return this.root.resolveAlt();
    }

    /**
     * getResult.
     * 
     * @throws ParseException2 the exception
     * @return the result
     */
    public ArgumentValue getResult() throws ParseException2 {
        // resolveAlt runs first and its result is dropped, then resolve supplies the returned
        // value.
        this.root.resolveAlt();
        return this.root.resolve();
    }

    /** Removes tokens up to the closing label that matches the given opening label. */
    private Vector collectGroup(final Vector tokens, final String matchStart) throws ParseException2 {
        // Depth begins at 1 for the opener the caller has already removed. In "a ( b ) )" the
        // inner opener raises it to 2, its closer drops it to 1 and is kept, and the last closer
        // drops it to 0, ends the loop and is not added.
        int stack = 1;
        Vector list = new Vector();
        String matchStop = "";
        if (matchStart.equals("")) {
            matchStop = "";
        } else if (matchStart.equals("")) {
            matchStop = "";
        }
        while (true) {
            if (tokens.isEmpty()) {
                // Running out of tokens before depth reaches zero means the opener was never
                // closed.
                throw new ParseException2(STRINGS[3], 1);
            }
            Node n = (Node)tokens.remove(0);

            if (n.getLabel().equals(matchStop)) {
                --stack;
                if (stack == 0) {
                    break;
                }
                list.add(n);
                continue;
            }

            if (n.getLabel().equals(matchStart)) {
                ++stack;
            }

            list.add(n);
        }

        return list;
    }

    private Node parseNode(final Vector tokens) throws ParseException2 {
        if (tokens.isEmpty()) {
            return null;
        }
        Node target = (Node)tokens.remove(0);

        // A function operation takes only the single next node as its argument, which may be a
        // bracketed group; at the end of the tokens parseNode passes null.
        if (target instanceof FunctionOperation) {
            FunctionOperation operation = (FunctionOperation) target;

                operation.bindArguments(parseNode(tokens));
                return wrapNode(operation);

        } else if (target instanceof NullToken) {
            return wrapNode(new NullValue());

        } else if (target instanceof ResolveToken) {
            // The group inside the resolve brackets is parsed on its own, and a separator-split
            // list there is rejected.
            Node expression = parseTokens(collectGroup(tokens, target.getLabel()));

            if (expression instanceof GroupElement) {
                throw new ParseException2(STRINGS[7], 1);
            } else {
                ResolvingOperation action = new ResolvingOperation(STRINGS[5], STRINGS[5]);
                action.bindArguments(wrapNode(expression));

                // When another resolve group follows straight away, the node parsed from it is
                // returned and gets this action through bindSingle, so adjacent resolve groups
                // chain into a single node.
                if (!tokens.isEmpty() && tokens.get(0) instanceof ResolveToken) {
                    ResolvingOperation next = (ResolvingOperation) parseNode(tokens);
                    next.bindSingle(action);
                    return next;
                } else {
                    return action;
                }
            }
        } else if (target instanceof ArrayToken) {
            Node expression = parseTokens(collectGroup(tokens, target.getLabel()));

            // A separator-split list gives one element per entry, and any other result is wrapped
            // so TextNode.toElements can supply the elements.
            if (expression instanceof Element2) {
                return new ElementArray(((Element2)expression).toElements());
            } else {
                expression = wrapNode(expression);
                // expression is not an Element2 here, so wrapNode always returns a TextNode and
                // this cast holds.
                return new ElementArray(((TextNode)expression).toElements());
            }
        } else if (target instanceof ParenToken) {
            Node expression = parseTokens(collectGroup(tokens, target.getLabel()));

            // Parenthesised groups keep their GroupElement, so the caller can still see the
            // separated items.
            if (expression instanceof GroupElement) {
                return expression;
            }else{
                return wrapNode(expression);
            }

        } else if (target instanceof SymbolSetToken || target instanceof SymbolListToken) {
            // not allowed here
        } else if (target instanceof DispatchTableToken) {
            // not allowed here
        } else {
            // Every other node, operator or separator, is returned as is for parseTokens to place.
            return target;
        }

        // Symbol set, symbol list and dispatch table tokens reach this throw, and the message
        // names the label of the token.
        throw new ParseException2(STRINGS[6].replaceFirst(STRINGS[1], target.getLabel()), 1);
    }

    /**
     * Nodes that are not Element2 are placed under a new TextNode, giving callers one shape to
     * handle.
     */
    private Node wrapNode(final Node target) {
        if (!(target instanceof Element2)) {
            TextNode wrapper = new TextNode(STRINGS[9], STRINGS[9]);
            wrapper.setTarget(target);
            return wrapper;
        }
        return target;
    }

    private Node parseTokens(final Vector tokens) throws ParseException2 {
        GroupElement groupBuilder = null;
        Node input = parseNode(tokens);

        // Each pass reads one node and, depending on its kind, adds it to the tree rooted at
        // input.
        while (!tokens.isEmpty()) {
            Node right = parseNode(tokens);

            if (right instanceof SeparatorToken) {
                if (groupBuilder == null) {
                    groupBuilder = new GroupElement(STRINGS[0], STRINGS[0]);
                }

                groupBuilder.attachChild(wrapNode(input));
                right = null;
                // If the separator was the last token, input becomes null and is later wrapped in
                // that state.
                input = parseNode(tokens);

            } else if (right instanceof StackOperation) {

                // A bare operand before an operator becomes the operator's first argument, and the
                // operator becomes the new root.
                if (input instanceof Element2) {
                    ((StackOperation)right).bindSingle(input);
                    input = right;

                } else if (!(input instanceof StackOperation)) {
                    throw new ParseException2(describeMismatch(input, right), 1);

                } else if (!((StackOperation)input).allArgsPresent()) {
                    // An operator still missing arguments cannot be followed by another operator.
                    throw new ParseException2(STRINGS[2].replaceFirst(STRINGS[1], input.getLabel()), 1);

                } else if (((SignatureDispatcher) right).isMoreSpecificThan(input)) {
                    // the new operator takes over the right operand of the previous one
                    ((StackOperation)right).bindSingle(((StackOperation)input).collectArguments());

                    // After taking the previous operator's operands, an operator that reports
                    // itself empty binds the next node at once, unless the tokens have run out.
                    if (((SignatureDispatcher) right).isEmpty()) {
                        Node operand = parseNode(tokens);
                        if (operand != null) {
                            ((StackOperation)right).bindArguments(operand);
                        }
                    }

                    ((StackOperation)input).bindArguments(right);
                } else {
                    ((StackOperation)right).bindSingle(input);
                    // Otherwise the new operator takes the whole tree so far as its operand,
                    // giving left-to-right chaining for operators of equal or lower specificity.
                    input = right;
                }
            }

            // An operand after an operator fills its next argument, while two operands in a row
            // are a mismatch; right is null after a separator, so this is skipped.
            if (right instanceof Element2) {
                if (!(input instanceof StackOperation)) {
                    throw new ParseException2(describeMismatch(input, right), 1);
                }

                ((StackOperation)input).bindArguments(right);
            }
        }

        // Adds the last expression after the final separator to the group and returns the group.
        if (groupBuilder != null) {
            groupBuilder.attachChild(wrapNode(input));
            input = groupBuilder;
        }

        return input;
    }

    private String describeMismatch(final Node node1, final Node node2) {
        // Fills the first two placeholders of the message in order with the labels of the two
        // nodes.
        return STRINGS[4].replaceFirst(STRINGS[1], getLeafName(node1)).replaceFirst(STRINGS[1], getLeafName(node2));
    }

    private String getLeafName(final Node node) {
        Node target = node;

        // Unwraps nested TextNode wrappers so the message names the underlying node, not its
        // wrapper.
        while (target instanceof TextNode) {
            target = ((TextNode)target).getTarget();
        }

        return target.getLabel();
    }
}
