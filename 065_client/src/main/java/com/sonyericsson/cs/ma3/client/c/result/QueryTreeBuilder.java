/*
 * Builds an expression tree from the flat node list that the parser produces. parseNode removes
 * one operand or operator from the front of the list, and for bracketed tokens it cuts out the
 * enclosed nodes with extractGroup and parses them recursively with parseExpression.
 * parseExpression folds the nodes that follow into one tree, using operator priority and arity,
 * and gathers items split by separators into a GroupNode. The constructor rejects a group at top
 * level and turns other runtime failures into ResultException; getResult and finish then query the
 * stored root. Every step removes nodes from the shared list, so the caller's vector is emptied.
 */
package com.sonyericsson.cs.ma3.client.c.result;

import com.sonyericsson.cs.ma3.client.facade.ResultException;
import com.sonyericsson.cs.ma3.client.invocation.GroupNode;
import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.ListType;
import com.sonyericsson.cs.ma3.client.expression.invocation.element.WrapperElement;
import com.sonyericsson.cs.ma3.client.ops.base.FixedArityOperator;
import com.sonyericsson.cs.ma3.client.ops.base.OperatorBase;
import com.sonyericsson.cs.ma3.client.ops.impl.IndexOperator;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.CompositeStartToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.EmptyListToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.GroupStartToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.IndexStartToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.SeparatorToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.UnsupportedOperatorToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.UnsupportedSymbolToken;
import com.sonyericsson.cs.ma3.client.expression.invocation.ops.token.UnsupportedToken;

import java.util.Vector;

/**
 * A helper class that transforms a linear node list, as produced by the input parser, into a tree.
 */
public class QueryTreeBuilder {
    /**
     * Read only by index; the entries act as error templates, placeholder patterns and node names.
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

    private Node root;

    /**
     * Constructs a transformer.
     * 
     * @param nodes The flat list to transform.
     * @throws ResultException If there was a parsing related problem.
     */
    public QueryTreeBuilder(Vector<Node> nodes) throws ResultException {
        // Failures other than ResultException, such as a failed cast inside parseExpression, are
        // all reported with the same general message.
        try {
            root = parseExpression(nodes);
            // A separator-split list is allowed inside brackets but not as the whole expression.
            if (root instanceof GroupNode) {
                throw new ResultException(messages[6], 1);
            }
        } catch (ResultException e) {
            throw e;
        } catch (Exception e1) {
            throw new ResultException(messages[6], 1);
        }
    }

    /**
     * Removes the XOR mask from an entry of the message table.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        int position = 0;
        do {
            int mask;
            switch (position % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 117;
                    break;
                default:
                    mask = 76;
                    break;
            }
            chars[position] = (char) (chars[position] ^ mask);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gets the result of the complete tree.
     * 
     * @return the result
     * @throws ResultException If the tree contains errors.
     */
    public TypedValue getResult() throws ResultException {
        // Returns what root.getError yields; unlike finish, it never calls getResult on the root.
        TypedValue tryEvaluate = root.getError();
        return tryEvaluate;
    }

    /**
     * Checks for errors and gets the result of the complete tree.
     * 
     * @return the result
     * @throws ResultException If the tree contains errors.
     */
    public TypedValue finish() throws ResultException {
        // getError runs first and its value is discarded, so any error it throws surfaces before
        // the root's result is computed.
        root.getError();
        TypedValue result = root.getResult();
        return result;
    }

    /**
     * Collects the nodes up to the close label that matches the opening token the caller has
     * already removed, so depth starts at 1. For example, with a, open, b, close, close, depth
     * goes 1, 2, 1, 0, and the method returns a, open, b, close with the final close consumed; if
     * the list runs out first, it throws.
     */
    private Vector<Node> extractGroup(Vector<Node> nodes, String label) throws ResultException {
        Vector<Node> tokens = new Vector<Node>();
        // Closing label that ends the group.
        String end = "";
        if (label.equals("")) {
            end = "";
        }
        if (label.equals("")) {
            end = "";
        }
        int depth = 1;
        while (true) {
            Node node;
            if (nodes.isEmpty()) {
                throw new ResultException(messages[9], 1);
            }
            node = nodes.remove(0);
            if (node.getLabel().equals(end)) {
                depth--;
                if (depth == 0) {
                    break;
                }
            } else if (node.getLabel().equals(label)) {
                depth++;
            }
            tokens.add(node);
        }
        return tokens;
    }

    private Node parseNode(Vector<Node> list) throws ResultException {
        if (list.isEmpty()) {
            return null;
        }
        Node curr = list.remove(0);
        // A fixed-arity operator takes the next parsed node as its argument, which recurses for
        // chained prefix operators; if the list is empty, null is added.
        if (curr instanceof FixedArityOperator) {
            Node second = parseNode(list);
            ((FixedArityOperator) curr).addArgument(second);
            return ensureNode(curr);
        } else if (curr instanceof EmptyListToken) {
            return ensureNode(new ListType());
        } else if (curr instanceof IndexStartToken) {
            Vector<Node> inner = extractGroup(list, curr.getLabel());
            Node group = parseExpression(inner);
            if (group instanceof GroupNode) {
                throw new ResultException(messages[3], 1);
            }
            IndexOperator indexer = new IndexOperator(messages[4], messages[4]);
            indexer.addArgument(ensureNode(group));
            // When another index bracket follows, it is parsed recursively and this indexer
            // becomes its single argument, so the last bracket in a chain ends up outermost.
            if (!list.isEmpty() && (list.get(0) instanceof IndexStartToken)) {
                IndexOperator next = (IndexOperator) parseNode(list);
                next.setSingleArgument(indexer);
                return next;
            } else {
                return indexer;
            }
        } else if (curr instanceof CompositeStartToken) {
            Vector<Node> inner2 = extractGroup(list, curr.getLabel());
            Node expr = parseExpression(inner2);
            // A value node is flattened directly; any other node is first wrapped by ensureNode
            // and the wrapper is flattened.
            if (expr instanceof ValueNode) {
                return new CompositeElement(((ValueNode) expr).flatten());
            }
            return new CompositeElement(((WrapperElement) ensureNode(expr)).flatten());
        } else if (curr instanceof GroupStartToken) {
            Vector<Node> inner3 = extractGroup(list, curr.getLabel());
            Node group2 = parseExpression(inner3);
            // A separator-split group is returned unwrapped so it can serve as a list of
            // arguments; a single expression is wrapped instead.
            if (group2 instanceof GroupNode) {
                return group2;
            }
            return ensureNode(group2);
        } else if ((curr instanceof UnsupportedToken) || (curr instanceof UnsupportedOperatorToken)
                || (curr instanceof UnsupportedSymbolToken)) {
            // The offending token's label fills the first placeholder in the error template.
            String errmsg = messages[5].replaceFirst(messages[0], curr.getLabel());
            throw new ResultException(errmsg, 1);
        } else {
            return curr;
        }
    }

    private Node ensureNode(Node node) {
        // Value nodes pass through unchanged; any other node is placed inside a new
        // WrapperElement.
        if (!(node instanceof ValueNode)) {
            WrapperElement w = new WrapperElement(messages[8], messages[8]);
            w.append2(node);
            return w;
        }
        return node;
    }

    private String describeMismatch(Node left, Node right) {
        // The two labels fill successive placeholders, left one first.
        String s = messages[7].replaceFirst(messages[0], getNodeText(left)).replaceFirst(messages[0], getNodeText(right));
        return s;
    }

    private String getNodeText(Node node) {
        Node curr = node;
        // Unwraps nested wrappers so the message shows the label of the innermost node.
        while (curr instanceof WrapperElement) {
            curr = ((WrapperElement) curr).getChild();
        }
        return curr.getLabel();
    }

    private Node parseExpression(Vector<Node> list) throws ResultException {
        Node root2 = parseNode(list);
        GroupNode t = null;
        while (!list.isEmpty()) {
            Node curr = parseNode(list);
            // At a separator, the tree built so far becomes one group item and a new tree starts
            // from the next node; curr is cleared so the separator is not handled again as an
            // operator or value below.
            if (curr instanceof SeparatorToken) {
                if (t == null) {
                    t = new GroupNode(messages[2], messages[2]);
                }
                t.append2(ensureNode(root2));
                root2 = parseNode(list);
                curr = null;
            }
            if (curr instanceof OperatorBase) {
                // An operator after a value takes that value as its single argument and becomes
                // the new root.
                if (root2 instanceof ValueNode) {
                    ((OperatorBase) curr).setSingleArgument(root2);
                    root2 = curr;
                } else if (root2 instanceof OperatorBase) {
                    // Two operators in a row are only allowed when the earlier one already has all
                    // of its arguments.
                    if (!((OperatorBase) root2).isComplete()) {
                        String errmsg = messages[1].replaceFirst(messages[0], root2.getLabel());
                        throw new ResultException(errmsg, 1);
                    }
                    // When the new operator binds tighter, it takes over the root's single
                    // argument and is then added as an argument of the root, so the root stays on
                    // top.
                    if (((SignatureMatcher) curr).hasHigherPriority(root2)) {
                        ((OperatorBase) curr).setSingleArgument(((OperatorBase) root2).getSingleArgument());
                        // An operator that still has no arguments reads the next node directly as
                        // its operand.
                        if (((SignatureMatcher) curr).hasNoArgs()) {
                            Node operand = parseNode(list);
                            if (operand != null) {
                                ((OperatorBase) curr).addArgument(operand);
                            }
                        }
                        ((OperatorBase) root2).addArgument(curr);
                    } else {
                        ((OperatorBase) curr).setSingleArgument(root2);
                        root2 = curr;
                    }
                } else {
                    throw new ResultException(describeMismatch(root2, curr), 1);
                }
            }
            if (curr instanceof ValueNode) {
                // A value after an operator becomes that operator's next argument; a value that
                // follows a plain value is a mismatch.
                if (root2 instanceof OperatorBase) {
                    ((OperatorBase) root2).addArgument(curr);
                } else {
                    throw new ResultException(describeMismatch(root2, curr), 1);
                }
            }
        }
        // Once any separator has been seen, the last tree is added as the final group item and the
        // group is returned.
        if (t != null) {
            t.append2(ensureNode(root2));
            return t;
        }
        return root2;
    }
}
