/*
 * Picks which registered overload of a statement fits the runtime value types of its argument
 * children, then builds a result element of that overload's return type. Subclasses register
 * overloads through the add methods and set the argument slots with setRange. Arguments are bound
 * into child slots with bindArgs or setSingleArg. createArgument then checks that no slot is null,
 * tries the overloads in the order they were added and instantiates the first one that matches.
 * isBetterThan ranks statements by where their operator sits in FormatTable.names.
 */
package com.sonyericsson.cs.ma.dispatch.signature;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.expr.format.ElementResolver;
import com.sonyericsson.cs.ma.engine.script.expr.format.FormatTable;
import com.sonyericsson.cs.ma.expr.format.ValueWrapper;
import com.sonyericsson.cs.ma.engine.script.expr.signature.context.ExecutionContext;
import com.sonyericsson.cs.ma.engine.script.expr.signature.context.ObjectWrapper;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.NullValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

import java.util.Vector;

/**
 * Base class for statements to extend
 * to be able to resolve arguments and results.
 */
public abstract class SignatureResolver extends EvalContext {

    /**
     * Each array lists the classes accepted at one argument position: matchesAt accepts a child
     * whose type equals any entry, so a multi-entry array such as signatureStringBoolean is a set
     * of alternatives for a single position, not two positions.
     */
    public final static Class<?>[] signatureLong = { LongValue.class };

    public final static Class<?>[] signatureString = { StringValue.class };

    public final static Class<?>[] signatureBoolean = { BooleanValue.class };

    public final static Class<?>[] signatureByteSequence = { ByteSequence.class };

    public final static Class<?>[] signatureEncoding = { ByteEncodingMarker.class };

    public final static Class<?>[] signatureArray = { ArrayValue.class };

    public final static Class<?>[] signatureObjectWrapper = { ObjectWrapper.class };

    public final static Class<?>[] signatureExecutionContext = { ExecutionContext.class };

    public final static Class<?>[] signatureLongTwo = { LongValue.class };

    public final static Class<?>[] signatureStringTwo = { StringValue.class };

    public final static Class<?>[] signatureBooleanTwo = { BooleanValue.class };

    public final static Class<?>[] signatureStringBoolean = { StringValue.class,
            BooleanValue.class };

    public final static Class<?>[] signatureStringLong = { StringValue.class,
            LongValue.class };

    public final static Class<?>[] signatureEncodingString = { ByteEncodingMarker.class,
            StringValue.class };

    public final static Class<?>[] signatureByteSequenceArray = { ByteSequence.class,
            ArrayValue.class };

    public final static Class<?>[] signatureLongArray = { LongValue.class,
            ArrayValue.class };

    public final static Class<?>[] signatureStringArray = { StringValue.class,
            ArrayValue.class };

    public final static Class<?>[] signatureStringByteSequence = { StringValue.class,
            ByteSequence.class };

    public final static Class<?>[] signatureStringBooleanLong = { StringValue.class,
            BooleanValue.class,
            LongValue.class };

    /**
     * Accepts any of the six value classes at a position; a NullValue child matches any position
     * anyway.
     */
    public final static Class<?>[] signatureAll = { StringValue.class,
            BooleanValue.class,
            LongValue.class,
            ArrayValue.class,
            ByteSequence.class,
            ByteEncodingMarker.class };

    /**
     * Each entry's last row holds the single result type and earlier rows hold accepted classes;
     * resolveArg scans entries in insertion order, so an earlier registration wins over a later
     * one that also matches.
     */
    protected Vector<Class<?>[][]> overloads
            = new Vector<Class<?>[][]>();

    /**
     * First child slot used for arguments; slots below it are not touched by bindArgs or
     * collectArgs.
     */
    protected int start;

    protected int count;

    protected ValueWrapper current;

    protected ValueWrapper[] args;

    protected Class<?> resultType;

    protected Class<?>[] argTypes;

    /**
     * Templates are chosen by fixed index; entry 1 is the regex pattern that replaceFirst swaps
     * for a name or type list in the other entries.
     */
    private static final String[] messages;

    // Message templates, decoded with a rotating five-value XOR key
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "" };
        messages = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 95;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 78;
                    break;
                }
                // The key depends on the character position modulo 5, so it repeats every five
                // characters; XOR with the same key restores the input.
                chars[k] = (char) (chars[k] ^ key);
            }
            messages[i] = new String(chars).intern();
        }
    }

    public SignatureResolver(String context, String name) {
        super(context, name);
    }

    @Override
    public ValueWrapper createArgument() throws CodedException {
        // Runs overload resolution over the current children and wraps the element it creates.
        return new ValueWrapper(resolveArg(getResolver()));
    }

    public int getStart() {
        return start;
    }

    public int getCount() {
        return count;
    }

    /**
     * A ByteValue is treated as an argument list whose child count must equal getCount exactly,
     * otherwise code 1 is thrown; e.g. start 1 and three list entries fill slots 1, 2 and 3. Any
     * other spec fills only slot start.
     */
    public void bindArgs(EvalContext spec) throws CodedException {
        if (spec instanceof ByteValue) {
            if (((ByteValue) spec).getChildren().length > getCount()) {
                String message = messages[5].replaceFirst(
                        messages[1], getName());
                throw new CodedException(message, 1);
            }

            if (((ByteValue) spec).getChildren().length < getCount()) {
                String message = messages[4].replaceFirst(
                        messages[1], getName());
                throw new CodedException(message, 1);
            }

            for (int i = 0; i < spec.getChildren().length; i++) {
                setChild(spec.getChildren()[i], getStart() + i);
            }
        } else {
            setChild(spec, getStart());
        }
    }

    /**
     * Reverses bindArgs: with more than one argument the slots from start to the end are gathered
     * into a new list; otherwise the single slot is returned as is, possibly null.
     */
    public EvalContext collectArgs() {
        if (getCount() > 1) {
            ByteValue retVal = new ByteValue(messages[7],
                    messages[7]);
            for (int i = getStart(); i < getChildren().length; i++) {
                retVal.addChild(getChild(i));
            }
            return retVal;
        } else {
            return getChild(start);
        }
    }

    /**
     * Rejects a list and always writes slot 0, whatever start is.
     */
    public void setSingleArg(EvalContext spec) throws CodedException {
        if (spec instanceof ByteValue) {
            String message = messages[6].replaceFirst(
                    messages[1], getName());
            throw new CodedException(message, 1);
        } else {
            setChild(spec, 0);
        }
    }

    /**
     * True when nothing is bound at start or the gathered list is empty.
     */
    public boolean isNoArgs() {
        EvalContext all = collectArgs();
        if (all instanceof ByteValue) {
            return ((ByteValue) all).isEmpty();
        } else if (all == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The child array is resized to start + count, so e.g. start 1 and count 2 give three slots.
     */
    protected void setRange(int start, int count) {
        this.start = start;
        this.count = count;
        setChildCount(start + count);
    }

    /**
     * Keeps the current start and only changes how many slots follow it.
     */
    protected void setCount(int count) {
        setRange(start, count);
    }

    /**
     * Child i is stored at index i - start, so args and argTypes are indexed from 0 whatever start
     * is.
     */
    protected void resolveArgs() throws CodedException {
        args = new ValueWrapper[count];
        argTypes = new Class<?>[count];

        for (int i = start; i < getChildren().length; i++) {
            args[i - start] = getChild(i).getValue();
            argTypes[i - start] = args[i - start].getType();
        }
    }

    /**
     * Checks every slot, including those below start; with no slots it returns true.
     */
    public boolean allResolved() {
        boolean retVal = true;

        for (int i = 0; i < getChildren().length; i++) {
            retVal &= getChild(i) != null;
        }

        return retVal;
    }

    protected void clearOverloads() {
        overloads.clear();
    }

    /**
     * With a one-row entry, resolveArg matches that row against every child, so each child must be
     * of resultType or NullValue.
     */
    protected void addSignature(Class<?> resultType) {
        Class<?>[][] sign = {
                { resultType }
        };

        overloads.add(sign);
    }

    /**
     * The arg row is applied to every child, e.g. signatureLong requires all children to be
     * LongValue or NullValue.
     */
    protected void addOptionalArg(Class<?>[] arg, Class<?> resultType) {
        Class<?>[][] sign = {
                arg, { resultType }
        };

        overloads.add(sign);
    }

    /**
     * Three rows make matching positional: child 0 is checked against arg1 and child 1 against
     * arg2.
     */
    protected void addAlternative(Class<?>[] arg1, Class<?>[] arg2,
            Class<?> resultType) {
        Class<?>[][] sign = {
                arg1, arg2, { resultType }
        };

        overloads.add(sign);
    }

    /**
     * Two or more positions give positional matching; one position behaves like addOptionalArg,
     * and an empty array like addSignature.
     */
    protected void addSignatureArray(Class<?>[][] signature,
            Class<?> resultType) {
        // The zero-length inner arrays are only placeholders; the loop and the result row
        // overwrite every one of them.
        Class<?>[][] sign = new Class<?>[signature.length + 1][0];

        for (int i = 0; i < sign.length - 1; i++) {
            sign[i] = signature[i];
        }

        sign[sign.length - 1] = new Class<?>[] { resultType };
        overloads.add(sign);
    }

    /**
     * Throws if any slot is null, then returns the element for the first overload whose rows
     * accept the children, or throws code 1 naming the statement and the children's types.
     */
    private Element resolveArg(ElementResolver resolver)
            throws CodedException {
        ensureResolved();

        for (int i = 0; i < overloads.size(); i++) {
            Class<?>[][] ol = overloads.get(i);
            Class<?> retType;

            // The result type is always the first class of the last row; an entry with no rows is
            // rejected.
            switch (ol.length) {
            case 0:
                String message = messages[2].replaceFirst(messages[1], getName());
                throw new CodedException(message, 1);
            case 1:
                retType = ol[0][0];
                break;
            case 2:
                retType = ol[1][0];
                break;
            default:
                retType = ol[ol.length - 1][0];
                break;
            }

            // Only positions that have a row are checked, so children past the last argument row
            // are not tested.
            if (ol.length >= 3) {
                boolean result = true;
                for (int j = 0; j < ol.length - 1; j++) {
                    result = result && matchesAt(ol[j], j);
                }

                if (result) {
                    return instantiate(retType);
                }
            } else {
                // For one- or two-row entries the first row is applied to every child.
                if (matchesAll(ol[0])) {
                    return instantiate(retType);
                }
            }
        }

        String expl = "";
        for (int i = 0; i < getChildren().length; i++) {
            expl += "" + getChild(i).createArgument().getTypeName();
        }

        String base = "" + expl.substring(1) + "";

        String message = messages[3].replaceFirst(
                messages[1], getName());
        // Each replaceFirst fills the first remaining placeholder, so the name must be inserted
        // before the type list.
        throw new CodedException(message.replaceFirst(messages[1], base), 1);
    }

    /**
     * A ByteSequence in slot 0 refines the result: a nested sequence stays ByteSequence, otherwise
     * its own reported type is used.
     */
    private Class<?> resolveReturnType(Class<?> resultType) {
        if (getChild(0) instanceof ByteSequence) {
            if (((ByteSequence) getChild(0)).isNested()) {
                return ByteSequence.class;
            } else {
                return ((ByteSequence) getChild(0)).getType();
            }
        } else {
            return resultType;
        }
    }

    /**
     * Runs prepareSpecial before creating the element, and creates a NullValue element when any
     * child is NullValue. A CodedException passes through unchanged; any other exception becomes
     * code 1 with the class name filled in.
     */
    private Element instantiate(Class<?> type) throws CodedException {
        try {
            prepareSpecial(type);

            if (type.equals(ByteSequence.class)) {
                type = resolveReturnType(type);
            }

            if (isHandlerOnly()) {
                return (Element) createElement(NullValue.class);
            } else {
                return (Element) createElement(type);
            }
        } catch (CodedException ce) {
            throw ce;
        } catch (Exception e) {
            String message = messages[0].replaceFirst(
                    messages[1], type.getName());
            throw new CodedException(message, 1);
        }
    }

    /**
     * Uses exact class equality, so a subclass of a listed class does not match. createArgument is
     * called again on the child for every check.
     */
    private boolean matchesAt(Class<?>[] cl, int i) throws CodedException {
        for (Class<?> c : cl) {
            if (getChild(i).createArgument().getType().equals(c)) {
                return true;
            }
        }

        return getChild(i).createArgument().getType().equals(NullValue.class);
    }

    /**
     * After the first failure && skips the remaining checks; zero children count as a match.
     */
    private boolean matchesAll(Class<?>[] cl) throws CodedException {
        boolean result = true;

        for (int i = 0; i < getChildren().length; i++) {
            result = result && matchesAt(cl, i);
        }

        return result;
    }

    /**
     * Fails on the first null slot; once every slot is set it returns false.
     */
    public boolean ensureResolved() throws CodedException {
        for (int i = 0; i < getChildren().length; i++) {
            if (getChild(i) == null) {
                String message = messages[8].replaceFirst(
                        messages[1], getName());
                throw new CodedException(message, 1);
            }
        }

        return false;
    }

    /**
     * Only a LongValue result triggers conversion, applied to the argument created for each
     * ArrayValue child.
     */
    private void prepareSpecial(Class<?> type) throws CodedException {
        if (type.equals(LongValue.class)) {
            for (int i = 0; i < getChildren().length; i++) {
                if (getChild(i).createArgument().getType() == ArrayValue.class) {
                    getChild(i).createArgument().convert();
                }
            }
        }
    }

    /**
     * One NullValue child is enough for instantiate to produce a NullValue element.
     */
    public boolean isHandlerOnly() throws CodedException {
        for (int i = 0; i < getChildren().length; i++) {
            if (getChild(i).createArgument().getType() == NullValue.class) {
                return true;
            }
        }

        return false;
    }

    /**
     * A lower rank wins: e.g. rank 1 against rank 3 returns true, equal ranks return false, and a
     * listed operator beats an unlisted one.
     */
    public boolean isBetterThan(EvalContext cont) {
        String name = cont.getOperator();
        String my = getOperator();

        int iC = rankOf(name);
        int iM = rankOf(my);

        if (iM < iC) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the 1-based index of the first group in FormatTable.names that contains the name, or
     * Integer.MAX_VALUE when no group contains it.
     */
    private int rankOf(String name) {
        for (int i = 0; i < FormatTable.names.length; i++) {
            for (String check : FormatTable.names[i]) {
                if (check.equals(name)) {
                    return i + 1;
                }
            }
        }

        return Integer.MAX_VALUE;
    }
}
