/*
 * Holds one named, typed parameter and checks incoming values against it. The constructor tests
 * the name against a reserved set and a name pattern, then turns a type expression into a
 * prototype value tree plus a per-level template array. parseExpression splits the expression into
 * a type key and a list of sizes, lookupType maps the key to a prototype node and a kind code, and
 * buildNested wraps that prototype in composites, one level per size. applyArgs and applyValue
 * then walk an incoming value against the tree through an ElementStack view. validateTree
 * converts, range-checks, resizes or truncates each node and pushes the accepted form. The message
 * table, patterns, type table and reserved names are static and shared by every instance, built
 * once by toChars and decode.
 */
package com.sonyericsson.cs.ma3.client.facade;

import com.sonyericsson.cs.ma3.client.invocation.Node;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.element.composite.ArrayType;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.EndMarkerType;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;
import com.sonyericsson.cs.ma3.client.facade.element.special.EmptyValue;
import com.sonyericsson.cs.ma3.client.facade.element.special.ScalarValue;
import com.sonyericsson.cs.ma3.client.c.result.TypedValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Parameter {

    /**
     * Kind codes stored in arity and checked by fitsInType; KIND_UNTYPED, like any code without a
     * case there, passes every range check.
     */
    public static final int KIND_UNTYPED = 1;
    public static final int KIND_INT8 = 2;
    public static final int KIND_INT16 = 3;
    public static final int KIND_INT32 = 4;
    public static final int KIND_UINT8 = 5;
    public static final int KIND_UINT16 = 6;
    public static final int KIND_UINT32 = 7;

    /**
     * Message prefixes for thrown exceptions and recorded errors: index 0 for a bad expression or
     * unknown type, 1 for a non-composite root in applyValue, 2 for the length-cap error, 3 for an
     * out-of-range number, 4 for a type mismatch, 5 and 6 for rejected names.
     */
    private static final String[] messages;
    /**
     * namePattern must match a whole name and expressionPattern a whole type expression, while
     * argumentPattern is searched for repeatedly inside the argument text.
     */
    private static final Pattern namePattern;
    private static final Pattern expressionPattern;
    private static final Pattern argumentPattern;
    /**
     * Maps a type key to a TypeEntry holding a prototype node and a kind code; every Parameter
     * naming that key gets the same prototype object.
     */
    private static final HashMap<String, TypeEntry> types;
    /**
     * Names the constructor refuses before it checks the name pattern.
     */
    private static final HashSet<String> reservedNames;

    private boolean repeatable;
    private String name;
    private ValueNode value;
    private String expression;
    /**
     * Per-level templates filled by buildNested: slot 0 is the scalar prototype and slot k is an
     * empty composite for nesting level k, so the length is the number of sizes plus one;
     * validateTree reads slot basePos - 1 to fill new child slots.
     */
    private ValueNode[] arguments;
    /**
     * Holds the kind code from the type table, not a dimension count; fitsInType checks numbers
     * against it.
     */
    private int arity;

    static {
        messages = new String[] {
                /*0*/decode(toChars("")),
                /*1*/decode(toChars("")),
                /*2*/decode(toChars("")),
                /*3*/decode(toChars("")),
                /*4*/decode(toChars("")),
                /*5*/decode(toChars("")),
                /*6*/decode(toChars(""))
        };

        namePattern = Pattern.compile(decode(toChars("")));
        expressionPattern = Pattern.compile(decode(toChars("")));
        argumentPattern = Pattern.compile(decode(toChars("")));

        types = new HashMap<String, TypeEntry>();
        types.put(decode(toChars("")), new TypeEntry(new StringValue(""), 1, 0));
        // The numeric entries all use a LongValue prototype and differ only in their kind, 2 to 7;
        // the string, boolean, scalar and empty entries carry KIND_UNTYPED, so no range check
        // applies to them.
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 2, 0));
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 3, 0));
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 4, 0));
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 5, 0));
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 6, 0));
        types.put(decode(toChars("")), new TypeEntry(new LongValue(0L), 7, 0));
        types.put(decode(toChars("")), new TypeEntry(new BooleanValue(false), 1, 0));
        types.put(decode(toChars("")), new TypeEntry(new ScalarValue(), 1, 0));
        types.put(decode(toChars("")), new TypeEntry(new EmptyValue(), 1, 0));

        reservedNames = new HashSet<String>();
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
        reservedNames.add(decode(toChars("")));
    }

    /**
     * Name checks run before parsing, so a reserved or malformed name fails with code 2 and leaves
     * the expression unparsed; a bad expression or an unknown type then fails from parseExpression
     * with code 3.
     */
    public Parameter(String name, String expression, boolean repeatable) throws ResultException {
        final boolean flag = ResultException.mode;
        if (reservedNames.contains(name)) {
            throw new ResultException(new StringBuilder(messages[5]).append(name).toString(), 2);
        }
        if (!namePattern.matcher(name).matches()) {
            throw new ResultException(new StringBuilder(messages[6]).append(name).toString(), 2);
        }

        this.repeatable = repeatable;
        this.name = name;
        this.expression = expression;
        // parseExpression also sets arguments as a side effect, and applyValue and applyArgs
        // depend on it later.
        final TypeEntry entry = parseExpression(this.expression);
        this.value = entry.node;
        this.arity = entry.arity;
        if (flag) {
            Node.instanceCount++;
        }
    }

    public boolean isRepeatable() {
        return this.repeatable;
    }

    public String getName() {
        return this.name;
    }

    public ValueNode getValue() {
        return this.value;
    }

    public String getExpression() {
        return this.expression;
    }

    /**
     * Builds a fresh value tree from the stored expression. arity is not refreshed, arguments is
     * rebuilt only when the type lookup succeeds, and on any parse failure the old tree stays in
     * place.
     */
    public void reparse() {
        try {
            final ValueNode node = parseExpression(this.expression).node;
            this.value = node;
        } catch (final ResultException e) {
            // keep the previous value
        }
    }

    /**
     * Checks one element of the root composite. basePos starts one level below the outermost
     * template because the element sits inside the root, and the IndexedStackView is given
     * elementIndex. A root that is not a CompositeElement, as with a type expression that has no
     * sizes, is refused with code 2.
     */
    public void applyValue(ValueNode element, int elementIndex, Collection<ExpressionError> errors,
            boolean interim,
            int maxBytes) throws ResultException {
        final boolean flag = ResultException.mode;
        final ValueNode root = getValue();

        if (root instanceof CompositeElement) {
            final int basePos = this.arguments.length - 2;
            final CompositeElement rootComposite = (CompositeElement)root;
            final ElementStack stack = new IndexedStackView(this, rootComposite, elementIndex);
            validateTree(element, stack, this.arity, maxBytes, errors, interim, basePos);
        } else {
            throw new ResultException(messages[1], 2);
        }

        if (Node.instanceCount != 0) {
            ResultException.mode = !flag;
        }
    }

    /**
     * Checks a whole value against the top of the tree, starting from the outermost template slot,
     * arguments.length - 1.
     */
    public void applyArgs(ValueNode element, Collection<ExpressionError> errors, boolean interim,
            int maxBytes) throws ResultException {
        final int basePos = this.arguments.length - 1;
        final ElementStack stack = new StackTopView(this);
        validateTree(element, stack, this.arity, maxBytes, errors, interim, basePos);
    }

    /**
     * Matches element against the current stack top and pushes the accepted form, recursing into
     * composites. Each accepting branch leaves the checked block, and falling through every branch
     * throws with code 1. A maxBytes of -1 means no cap, and children are always checked without
     * one.
     */
    private void validateTree(ValueNode element, ElementStack stack, int arity, int maxBytes,
            Collection<ExpressionError> errors,
            boolean interim, int basePos) throws ResultException {
        final boolean flag = ResultException.mode;

        Class<?> elementType = element.getClass();
        Class<?> stackType = stack.getTop().getClass();

        // During interim checks, an end marker stops validation with nothing pushed and no cap
        // check.
        if (interim && elementType == EndMarkerType.class) {
            return;
        }
        checked: {
            if (elementType == stackType) {
                if (elementType == CompositeElement.class) {
                    CompositeElement compositeElement = (CompositeElement)element;
                    CompositeElement stackCompositeElement = (CompositeElement)stack.getTop();
                    ValueNode[] nodes = compositeElement.getElements();
                    // Interim input may have no content yet, so it is treated as zero elements.
                    if (interim && nodes == null) {
                        nodes = new ValueNode[0];
                    }
                    int elementCount = nodes.length;
                    int stackCount;
                    resized: {
                        // An open-length template, built for a -1 size, takes its length from the
                        // incoming element. A new composite of elementCount slots, each holding
                        // the next-inner template arguments[basePos - 1], is pushed and used from
                        // here on, so an incoming list of 3 gets a fresh 3-slot composite.
                        if (stackCompositeElement.isEmpty()) {
                            stackCount = elementCount;
                            ValueNode[] newContent = new ValueNode[stackCount];
                            int i = 0;
                            boolean checkBound = !flag;
                            while (true) {
                                if (checkBound) {
                                    if (i < newContent.length) {
                                        checkBound = false;
                                        continue;
                                    }
                                    stackCompositeElement = new CompositeElement(newContent,
                                            compositeElement.getElementClass());
                                    stack.push(stackCompositeElement);
                                    if (!flag) {
                                        break resized;
                                    }
                                } else {
                                    newContent[i] = this.arguments[basePos - 1];
                                }
                                i++;
                                checkBound = true;
                            }
                        }
                        // Byte-range composites on both sides are resized the same way, so the
                        // incoming length wins over the template's fixed size.
                        if (stackCompositeElement.isByteRange() && compositeElement.isByteRange()) {
                            stackCount = elementCount;
                            ValueNode[] newContent = new ValueNode[stackCount];
                            int i = 0;
                            boolean checkBound = !flag;
                            while (true) {
                                if (checkBound) {
                                    if (i < newContent.length) {
                                        checkBound = false;
                                        continue;
                                    }
                                    stackCompositeElement = new CompositeElement(newContent,
                                            compositeElement.getElementClass());
                                    stack.push(stackCompositeElement);
                                    if (!flag) {
                                        break resized;
                                    }
                                } else {
                                    newContent[i] = this.arguments[basePos - 1];
                                }
                                i++;
                                checkBound = true;
                            }
                        }
                        // Otherwise the template's own length stands.
                        stackCount = stackCompositeElement.getElements().length;
                    }
                    // Only the overlap is visited: extra incoming elements are ignored and missing
                    // ones keep their template. With maxBytes 2, 5 incoming elements and 5 slots,
                    // only indices 0 and 1 are checked.
                    int compareCount = Math.min(elementCount, stackCount);
                    if (maxBytes != -1) {
                        compareCount = Math.min(compareCount, maxBytes);
                    }

                    ValueNode selfValue;
                    if (basePos == 1) {
                        selfValue = null;
                        if (flag) {
                            selfValue = this.arguments[basePos - 1];
                        }
                    } else {
                        selfValue = this.arguments[basePos - 1];
                    }
                    // Each child is checked against this cursor after setIndex moves it to the
                    // child's index, one template level deeper and with no cap.
                    ArrayCursor stackArray = new ArrayCursor(stackCompositeElement.getElements(), selfValue);
                    int i = 0;
                    boolean checkBound = !flag;
                    while (true) {
                        if (checkBound) {
                            if (i >= compareCount) {
                                break checked;
                            }
                            checkBound = false;
                        } else {
                            stackArray.setIndex(i);
                            validateTree(nodes[i], stackArray, arity, -1, errors, interim, basePos - 1);
                            i++;
                            checkBound = true;
                        }
                    }
                }
                // Numbers must fit the parameter's kind except during interim checks; for example,
                // 300 against KIND_UINT8 throws with code 1 and the value appended.
                if (stackType == LongValue.class) {
                    final long value = ((LongValue)element).getValue();
                    if (!interim && !fitsInType(value, arity)) {
                        throw new ResultException(new StringBuilder(messages[3]).append(value).toString(), 1);
                    }
                    stack.push(element);
                    if (!flag) {
                        break checked;
                    }
                }
                // Any other pair of the same class is pushed unchanged.
                stack.push(element);
                if (!flag) {
                    break checked;
                }
            }
            // A scalar slot accepts a type whose direct superclass is ScalarValue; deeper
            // subclasses fall through to the later checks.
            if (stackType == ScalarValue.class && elementType.getSuperclass() == ScalarValue.class) {
                stack.push(element);
                if (!flag) {
                    break checked;
                }
            }
            // A string slot accepts any element, turned into text through TypedValue.
            if (stackType == StringValue.class) {
                final TypedValue typedValue = new TypedValue(element);
                stack.push(new StringValue(typedValue.getAsString()));
                if (!flag) {
                    break checked;
                }
            }
            // An array given for a number slot contributes only its first entry.
            if (elementType == ArrayType.class && stackType == LongValue.class) {
                stack.push(((ArrayType)element).getFirst());
                if (!flag) {
                    break checked;
                }
            }
            // An array given for a composite slot is unwrapped, and its element value is checked
            // against the same slot at the same level.
            if (elementType == ArrayType.class && stackType == CompositeElement.class) {
                validateTree(((ArrayType)element).getElementValue(), stack, arity, maxBytes, errors, interim, basePos);
                if (!flag) {
                    break checked;
                }
            }
            throw new ResultException(messages[4], 1);
        }
        // The cap uses the stack top's class as read before any push. Strings are cut to maxBytes
        // chars as counted by String.length(); for example, maxBytes 4 turns abcdef into abcd, and
        // a string already within the cap is left as is.
        if (maxBytes != -1) {
            if (stackType == StringValue.class) {
                final StringValue stackString = (StringValue)stack.getTop();
                final String string = stackString.getValue();
                if (string.length() <= maxBytes) {
                    return;
                }
                final String overflowString = string.substring(0, maxBytes);
                stack.push(new StringValue(overflowString));
                if (!flag) {
                    return;
                }
            }
            // Any other non-composite slot given a cap records an ExpressionError instead of
            // throwing, so the caller's validation goes on.
            if (stackType != CompositeElement.class) {
                errors.add(new ExpressionError(1, 4, messages[2]));
            }
        }
    }

    /**
     * Range check for a kind code: 65535 fits KIND_UINT16 but 65536 does not, -1 fails every
     * unsigned kind, and 4294967295 is the largest KIND_UINT32 value.
     */
    private static boolean fitsInType(long value, int type) {
        switch (type) {
            case KIND_UINT32: {
                if (value < 0L) {
                    return false;
                }
                if (value > 0xFFFFFFFFL) {
                    return false;
                }
                return true;
            }
            case KIND_INT32: {
                if (value < (long)Integer.MIN_VALUE) {
                    return false;
                }
                if (value > (long)Integer.MAX_VALUE) {
                    return false;
                }
                return true;
            }
            case KIND_UINT16: {
                if (value < 0L) {
                    return false;
                }
                if (value > (long)Character.MAX_VALUE) {
                    return false;
                }
                return true;
            }
            case KIND_INT16: {
                if (value < (long)Short.MIN_VALUE) {
                    return false;
                }
                if (value > (long)Short.MAX_VALUE) {
                    return false;
                }
                return true;
            }
            case KIND_UINT8: {
                if (value < 0L) {
                    return false;
                }
                if (value > 255L) {
                    return false;
                }
                return true;
            }
            case KIND_INT8: {
                if (value < (long)Byte.MIN_VALUE) {
                    return false;
                }
                if (value > (long)Byte.MAX_VALUE) {
                    return false;
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Splits expr into a type key (group 1) and optional argument text (group 2), then collects
     * one integer per argumentPattern match, in order. A match whose group 1 is absent counts as
     * -1, an open length. Text that does not match, or an unknown key, throws with code 3.
     */
    private TypeEntry parseExpression(String expr) throws ResultException {
        final boolean flag = ResultException.mode;
        final Matcher parser = expressionPattern.matcher(expr);
        if (!parser.matches()) {
            throw new ResultException(new StringBuilder(messages[0]).append(expr).toString(), 3);
        } else {
            final String typeExpr = parser.group(1);
            String argsExpr = parser.group(2);
            if (argsExpr == null) {
                argsExpr = "";
            }

            final ArrayList<Integer> argIndices = new ArrayList<Integer>();
            final Matcher argumentFinder = argumentPattern.matcher(argsExpr);
            boolean checkNext = !flag;
            while (true) {
                String arg;
                if (checkNext) {
                    if (argumentFinder.find()) {
                        checkNext = false;
                        continue;
                    }
                    arg = typeExpr;
                    if (!flag) {
                        final TypeEntry entry = lookupType(arg);
                        // Allocated only after the lookup succeeds, so an unknown type leaves the
                        // previous arguments in place; it has one slot per size plus one for the
                        // prototype.
                        this.arguments = new ValueNode[argIndices.size() + 1];
                        final ValueNode node = buildValue(entry.node, argIndices, this.arguments);
                        // The third TypeEntry value here is the number of sizes collected.
                        return new TypeEntry(node, entry.arity, argIndices.size());
                    }
                } else {
                    arg = argumentFinder.group(1);
                }

                int argIndex;
                if (arg == null) {
                    argIndex = -1;
                } else {
                    argIndex = Integer.parseInt(arg);
                }

                argIndices.add(new Integer(argIndex));
                checkNext = true;
            }
        }
    }

    /**
     * Starts from the last collected size, so the last argument in the expression is the outermost
     * level.
     */
    private static ValueNode buildValue(ValueNode element, ArrayList<Integer> dimensions, ValueNode[] arguments)
            throws ResultException {
        final ValueNode realElement = buildNested(element, dimensions, dimensions.size() - 1, arguments);
        return realElement;
    }

    /**
     * Records an empty composite template for this level in arguments[dim + 1], then builds size
     * children one level down. At dim -1 it stores the shared prototype in arguments[0] and
     * returns it, so every leaf is that same object. For sizes [2, 3], the root has 3 children
     * that each hold 2 references to the prototype, and arguments ends as the prototype followed
     * by the templates for levels 0 and 1.
     */
    private static ValueNode buildNested(ValueNode element, ArrayList<Integer> dimensions, int dim,
            ValueNode[] arguments)
            throws ResultException {
        final boolean flag = ResultException.mode;

        if (dim == -1) {
            arguments[0] = element;
            return element;
        }
        arguments[dim + 1] = new CompositeElement(null, element.getClass());
        final int size = dimensions.get(dim).intValue();

        ValueNode[] subElements;
        built: {
            // A -1 size leaves the content null and recurses only once, so the lower template
            // slots are still filled.
            if (size == -1) {
                subElements = null;
                buildNested(element, dimensions, dim - 1, arguments);
                if (!flag) {
                    break built;
                }
            }
            subElements = new ValueNode[size];

            int i = 0;
            boolean checkBound = !flag;
            while (true) {
                if (checkBound) {
                    if (i >= subElements.length) {
                        break;
                    }
                    checkBound = false;
                } else {
                    subElements[i] = buildNested(element, dimensions, dim - 1, arguments);
                    i++;
                    checkBound = true;
                }
            }
        }
        return new CompositeElement(subElements, element.getClass());
    }

    /**
     * An unknown key fails with code 3 and messages[0], the same as an expression that does not
     * match the pattern.
     */
    private static TypeEntry lookupType(String expr) throws ResultException {
        final TypeEntry entry = types.get(expr);
        if (entry == null) {
            throw new ResultException(new StringBuilder(messages[0]).append(expr).toString(), 3);
        }
        return entry;
    }

    /**
     * Package-level accessors that let other classes in this package read the templates and read
     * or replace the value tree.
     */
    static ValueNode[] getArgumentsOf(Parameter instance) {
        return instance.arguments;
    }

    static void setValueOf(Parameter instance, ValueNode newValue) {
        instance.value = newValue;
    }

    static ValueNode getValueOf(Parameter instance) {
        return instance.value;
    }

    // Single-character strings carry an extra mask on their only character.
    private static char[] toChars(String s) {
        final char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        // Only a one-char array gets here, since longer arrays were returned above.
        chars[0] ^= 0x15;
        return chars;
    }

    // XOR-decodes an embedded string with a rolling five-value key.
    private static String decode(char[] chars) {
        int offset = 0;
        do {
            int key;
            // The key is chosen by position modulo 5, so positions 0 and 5 get the same mask, and
            // applying the same keys again restores the input.
            switch (offset % 5) {
                case 0:
                    key = 0x6D;
                    break;
                case 1:
                    key = 0x20;
                    break;
                case 2:
                    key = 0x29;
                    break;
                case 3:
                    key = 0x76;
                    break;
                default:
                    key = 0x15;
                    break;
            }
            chars[offset] = (char)(chars[offset] ^ key);
            offset++;
        } while (offset < chars.length);
        // Interned, so equal results share one instance.
        return new String(chars).intern();
    }
}
