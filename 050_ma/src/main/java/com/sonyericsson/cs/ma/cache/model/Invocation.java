package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.core.script.command.value.node.Container;
import com.sonyericsson.cs.ma.core.script.command.value.node.ExecutionContext;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.NullValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A checked invocation that has a name and an element value with
 * schematic argument values that are used for type checking.
 */
public class Invocation {

    private boolean optional;
    private String name;
    private Element value;
    private String signature;
    private int argOffset;
    private Element[] args;

    /** A value kind without range check. */
    public static final int KIND_PLAIN = 1;

    /** A signed 8-bit value kind. */
    public static final int KIND_BYTE = 2;

    /** A signed 16-bit value kind. */
    public static final int KIND_SHORT = 3;

    /** A signed 32-bit value kind. */
    public static final int KIND_INT = 4;

    /** An unsigned 8-bit value kind. */
    public static final int KIND_UBYTE = 5;

    /** An unsigned 16-bit value kind. */
    public static final int KIND_USHORT = 6;

    /** An unsigned 32-bit value kind. */
    public static final int KIND_UINT = 7;

    private static final Pattern namePattern;
    private static final Pattern signaturePattern;
    private static final Pattern argPattern;
    private static final HashMap<String, Position> types;
    private static final HashSet<String> names;
    private static final String[] messages;

    static {
        messages = toStrings(new String[] {
                "", "", "", "", "", "", "", "", "", "",
        });
        final String[] patterns = toStrings(new String[] {"", "", ""});
        namePattern = Pattern.compile(patterns[0]);
        signaturePattern = Pattern.compile(patterns[1]);
        argPattern = Pattern.compile(patterns[2]);
        final String[] typeNames = toStrings(new String[] {
                "", "", "", "", "", "", "", "", "", "",
        });
        types = new HashMap<String, Position>();
        types.put(typeNames[0], new Position(new StringValue(""), KIND_PLAIN));
        types.put(typeNames[1], new Position(new LongValue(0L), KIND_BYTE));
        types.put(typeNames[2], new Position(new LongValue(0L), KIND_SHORT));
        types.put(typeNames[3], new Position(new LongValue(0L), KIND_INT));
        types.put(typeNames[4], new Position(new LongValue(0L), KIND_UBYTE));
        types.put(typeNames[5], new Position(new LongValue(0L), KIND_USHORT));
        types.put(typeNames[6], new Position(new LongValue(0L), KIND_UINT));
        types.put(typeNames[7], new Position(new BooleanValue(false), KIND_PLAIN));
        types.put(typeNames[8], new Position(new Container(), KIND_PLAIN));
        types.put(typeNames[9], new Position(new ExecutionContext(), KIND_PLAIN));
        names = new HashSet<String>();
        final String[] reservedNames = toStrings(new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "",
        });
        for (final String reserved : reservedNames) {
            names.add(reserved);
        }
    }

    /**
     * Constructs an Invocation with a name, a signature, and an optional flag.
     *
     * @param name A String complying with the name rules.
     * @param signature A String complying with the signature rules.
     * @param optional true to make the Invocation optional.
     * @throws CodedException if the name is reserved or invalid, or the
     *         signature is invalid.
     */
    public Invocation(final String name, final String signature,
            final boolean optional) throws CodedException {

        if (names.contains(name)) {
            throw new CodedException(messages[7] + name, 2);
        }

        if (!namePattern.matcher(name).matches()) {
            throw new CodedException(messages[8] + name, 2);
        }

        this.optional = optional;
        this.name = name;
        this.signature = signature;
        final Position pos = parseSignature(this.signature);
        this.value = pos.element;
        this.argOffset = pos.index;
    }

    /**
     * Returns the optionality of the Invocation.
     *
     * @return true if optional, false otherwise.
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * Returns the name of the Invocation.
     *
     * @return The name of the Invocation as a String.
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the value of the Invocation.
     *
     * @return The Invocation's schematic value.
     */
    public Element getValue() {
        return value;
    }

    /**
     * Returns the signature of the Invocation.
     *
     * @return The signature of the Invocation as a String.
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Refreshes the element according to the signature. A failure to refresh
     * the element will leave it in the existing state, be it partially or
     * fully uninitialized.
     */
    public void refresh() {
        try {
            this.value = parseSignature(this.signature).element;
        } catch (CodedException flCEx) {
            // this exception is swallowed silently and the current
            // Invocation state, broken as it may be, remains as before
        }
    }

    /**
     * Checks the Element as a list of argument values. These values should
     * correspond to the schematic argument values defined by the signature
     * associated with the Invocation.
     *
     * @param seq The Element with the argument values.
     * @param index The index of the argument value to check.
     * @param list A List where any relevant Diagnostic messages are added.
     * @param nested true for a lenient check that accepts null values and
     *        skips range checks.
     * @param balance The maximum number of elements or characters to check,
     *        or -1 for no limit.
     * @throws CodedException if the Element is of the wrong type.
     */
    public void checkArgs(final Element seq, final int index,
            final Collection<Diagnostic> list, final boolean nested,
            final int balance) throws CodedException {

        final Element template = getValue();
        if (!(template instanceof ByteSequence)) {
            throw new CodedException(messages[9], 2);
        }
        matchValue(seq, new IndexedSlot(this, (ByteSequence) template, index),
                    argOffset, balance, list, nested, args.length - 2);
    }

    /**
     * Checks a single Element as an argument value.
     *
     * @param arg The Element with the value.
     * @param list A List where any relevant Diagnostic messages are added.
     * @param nested true for a lenient check that accepts null values and
     *        skips range checks.
     * @param balance The maximum number of elements or characters to check,
     *        or -1 for no limit.
     * @throws CodedException if the Element is of the wrong type.
     */
    public void checkArgsAt(final Element arg, final Collection<Diagnostic> list,
            final boolean nested, final int balance) throws CodedException {

        matchValue(arg, new NodeSlot(this),
                argOffset, balance, list, nested, args.length - 1);
    }

    /**
     * Checks the Element value as an argument value type with its allowed
     * wildcards if present.
     *
     * @param arg The Element with the value.
     * @param fig The slot holding the schematic argument value for the check.
     * @param index The value kind used for range checks.
     * @param balance The maximum number of elements or characters to check,
     *        or -1 for no limit.
     * @param list A List where any relevant Diagnostic messages are added.
     * @param nested true for a lenient check that accepts null values and
     *        skips range checks.
     * @param remain The number of remaining sub-structure levels below this.
     * @throws CodedException if the Element is of the wrong type.
     */
    private void matchValue(final Element arg, final Slot fig,
            final int index, final int balance,
            final Collection<Diagnostic> list, final boolean nested,
            final int remain) throws CodedException {

        final Class argClazz = arg.getClass();
        final Class figClazz = fig.get().getClass();

        if (nested && argClazz == NullValue.class) {
            return;
        }

        if (argClazz == figClazz) {

            if (argClazz == ByteSequence.class) {

                final ByteSequence dataSeq = (ByteSequence) arg;
                ByteSequence fillSeq = (ByteSequence) fig.get();
                Element[] dataList = dataSeq.getElements();
                final Element[] argList;
                final int fillCount;

                if (nested && dataList == null) {
                    dataList = new Element[0];
                }

                if (fillSeq.isEmpty()) {

                    // the template is widened to the length of the data
                    argList = new Element[dataList.length];
                    for (int cx = 0; cx < argList.length; ++cx) {
                        argList[cx] = args[remain - 1];
                    }
                    fillSeq = new ByteSequence(argList, dataSeq.getType());
                    fig.set(fillSeq);
                    fillCount = dataList.length;

                } else if (fillSeq.isByteRange() && dataSeq.isByteRange()) {

                    argList = new Element[dataList.length];
                    for (int cx = 0; cx < argList.length; ++cx) {
                        argList[cx] = args[remain - 1];
                    }
                    fillSeq = new ByteSequence(argList, dataSeq.getType());
                    fig.set(fillSeq);
                    fillCount = dataList.length;

                } else {
                    fillCount = fillSeq.getElements().length;
                }

                final int argCount = dataList.length;
                final int iterCount;
                if (argCount != fillCount) {
                    final String msg = messages[2].replaceFirst(messages[1],
                        Integer.toString(argCount)).replaceFirst(messages[5],
                        Integer.toString(fillCount));
                    list.add(new Diagnostic(1, 2, msg));
                    iterCount = Math.min(argCount, fillCount);
                } else {
                    iterCount = argCount;
                }
                final int checkCount = (balance != -1)
                    ? Math.min(iterCount, balance)
                    : iterCount;
                final ArraySlot floater = new ArraySlot(fillSeq.getElements(),
                    ((remain == 1)
                        ? null
                        : args[remain - 1]));
                for (int cx = 0; cx < checkCount; ++cx) {
                    floater.setIndex(cx);
                    matchValue(dataList[cx], floater, index, -1, list,
                        nested, remain - 1);
                }

            } else if (figClazz == LongValue.class) {
                final long num = ((LongValue) arg).getValue();
                if (!nested && !fitsInRange(num, index)) {
                    throw new CodedException(messages[6] + num, 1);
                }
                fig.set(arg);
            } else {
                fig.set(arg);
            }
        } else if (figClazz == Container.class
                && argClazz.getSuperclass() == Container.class) {
            fig.set(arg);
        } else if (figClazz == StringValue.class) {
            final ValueWrapper argWrapper = new ValueWrapper(arg);
            fig.set(new StringValue(argWrapper.asText()));
        } else if (argClazz == ArrayValue.class
                && figClazz == LongValue.class) {
            fig.set(((ArrayValue) arg).toLongValue());
        } else if (argClazz == ArrayValue.class
                && figClazz == ByteSequence.class) {
            matchValue(((ArrayValue) arg).getSequence(), fig, index, balance,
                list, nested, remain);
        } else {
            throw new CodedException(messages[3], 1);
        }

        // a limit cuts strings to length and is reported for other values
        if (balance != -1) {
            if (figClazz == StringValue.class) {
                final String text = ((StringValue) fig.get()).getValue();
                if (text.length() <= balance) {
                    return;
                }
                fig.set(new StringValue(text.substring(0, balance)));
            } else if (figClazz != ByteSequence.class) {
                list.add(new Diagnostic(1, 4, messages[4]));
            }
        }
    }

    private static boolean fitsInRange(
            final long value, final int kind) {

        boolean result;
        switch(kind) {

            case KIND_BYTE:
                result = (value >= -128);
                if (result) {
                    result = value <= 127;
                }
                break;

            case KIND_SHORT:
                result = (value >= -32768);
                if (result) {
                    result = value <= 32767;
                }
                break;

            case KIND_UBYTE:
                result = (value >= 0);
                if (result) {
                    result = value <= 255;
                }
                break;

            case KIND_USHORT:
                result = (value >= 0);
                if (result) {
                    result = value <= 65535;
                }
                break;

            case KIND_UINT:
                result = (value >= 0);
                if (result) {
                    result = value <= 4294967295L;
                }
                break;

            case KIND_INT:
                result = (value >= -2147483648);
                if (result) {
                    result = value <= 2147483647;
                }
                break;

            default:
                result = true;
                break;
        }
        return result;
    }

    /**
     * Parses the signature and builds the schematic argument values.
     *
     * @param sig A String complying with the signature rules.
     * @return A Position with the schematic value and its value kind.
     * @throws CodedException        if the signature is invalid.
     */
    private Position parseSignature(final String sig)
            throws CodedException {

        final Matcher matcher = signaturePattern.matcher(sig);
        if (!matcher.matches()) {
            throw new CodedException(messages[0] + sig, 3);
        }

        String head = matcher.group(1);
        final String tail = matcher.group(2);
        final String index = (tail == null)
            ? ""
            : tail;
        int last;
        String part;

        final ArrayList<Integer> list = new ArrayList<Integer>();
        final Matcher insideMtch = argPattern.matcher(index);
        while (insideMtch.find()) {
            part = insideMtch.group(1);
            last = (part == null)
                ? -1
                : Integer.parseInt(part);
            list.add(last);
        }

        final Position pos = lookupType(head);
        args = new Element[list.size() + 1];
        final Element result = buildArgs(pos.element, list, args);
        return new Position(result, pos.index);
    }

    private static Element buildArgs(Element inner,
            final ArrayList<Integer> list,
            final Element[] array) throws CodedException {

        return buildArgTree(inner, list, list.size() - 1, array);
    }

    private static Element buildArgTree(final Element top, final ArrayList<Integer> list,
            final int pos, final Element[] array) throws CodedException {

        if (pos == -1) {
            array[0] = top;
            return top;
        }

        array[pos + 1] = new ByteSequence(null, top.getClass());

        Element[] fill = null;
        final int num = list.get(pos).intValue();

        if (num == -1) {
            // a null element array marks an open length
            fill = null;
            buildArgTree(top, list, pos - 1, array);
        } else {
            // a fixed length gets an element array of that size
            fill = new Element[num];
            int cx = 0;
            int dx;
            do {
                dx = fill.length;
                if (cx >= dx) {
                    return new ByteSequence(fill, top.getClass());
                }
                fill[cx] = buildArgTree(top, list, pos - 1, array);
                ++cx;
            } while (true);
        }
        return new ByteSequence(fill, top.getClass());
    }

    private static Position lookupType(
            final String type) throws CodedException {

        final Position pos = types.get(type);
        if (pos == null) {
            final String msg = messages[0] + type;
            throw new CodedException(msg, 3);
        }
        return pos;
    }

    static Element[] getArgs(final Invocation invo) {
        return invo.args;
    }

    static Element getValueField(final Invocation invo) {
        return invo.value;
    }

    static void setValueField(final Invocation invo, final Element val) {
        invo.value = val;
    }

    /** Decodes the obfuscated string constants. */
    private static String[] toStrings(final String[] list) {
        char[] argCharArr;
        char argChar;
        int cx;
        int dx;
        final String[] array = new String[list.length];
        for (int ax = 0; ax < array.length; ++ax) {
            final char[] charArr = list[ax].toCharArray();
            argCharArr = charArr;
            if (charArr.length < 2) {
                argCharArr = charArr;
                if (argCharArr.length != 0) {
                    argCharArr = charArr;
                    argCharArr[0] ^= 'Y';
                }
            }
            final int argInt = argCharArr.length;
            for (cx = 0; cx < argInt; ++cx) {
                argChar = argCharArr[cx];
                dx = 'Y';
                switch (cx % 5) {
                    case 0:
                        dx = 'P';
                        break;
                    case 1:
                        dx = 24;
                        break;
                    case 2:
                        dx = '}';
                        break;
                    case 3:
                        dx =  27;
                        break;
                }
                argCharArr[cx] = (char) ((int) argChar ^ dx);
            }
            array[ax] = new String(argCharArr).intern();
        }
        return array;
    }
}
