package com.sonyericsson.cs.ma3.client.dispatch;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.ArgNode;
import com.sonyericsson.cs.ma3.client.config.dispatch.types.NumberType;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ItemSource;
import com.sonyericsson.cs.ma3.client.dispatch2.TypeTable;

import java.util.Vector;

/**
 * Base for nodes that pick their result type from overload rows.
 * Each row is a sequence of accepted argument types followed by the result class;
 * the first row that matches the arguments gives the class of the created result.
 */
public abstract class SignatureDispatcher extends Node {

    public final static Class[] signatureF = new Class[]{LongValue.class};

    public final static Class[] signatureG = new Class[]{StringValue.class};

    public final static Class[] signatureB = new Class[]{BooleanValue.class};

    public final static Class[] signatureA = new Class[]{ElementArray.class};

    public final static Class[] signatureE = new Class[]{NullValue.class};

    public final static Class[] signatureD = new Class[]{CompositeValue.class};

    public final static Class[] signatureAd = new Class[]{NumberType.class};

    public final static Class[] signatureAb = new Class[]{ArgNode.class};

    public final static Class[] signatureFf = new Class[]{LongValue.class};

    public final static Class[] signatureGg = new Class[]{StringValue.class};

    public final static Class[] signatureBb = new Class[]{BooleanValue.class};

    public final static Class[] signatureGB = new Class[]{StringValue.class, BooleanValue.class};

    public final static Class[] signatureGF = new Class[]{StringValue.class, LongValue.class};

    public final static Class[] signatureEG = new Class[]{NullValue.class, StringValue.class};

    public final static Class[] signatureAD = new Class[]{ElementArray.class, CompositeValue.class};

    public final static Class[] signatureFD = new Class[]{LongValue.class, CompositeValue.class};

    public final static Class[] signatureGD = new Class[]{StringValue.class, CompositeValue.class};

    public final static Class[] signatureGA = new Class[]{StringValue.class, ElementArray.class};

    public final static Class[] signatureGBF = new Class[]{StringValue.class, BooleanValue.class, LongValue.class};

    public final static Class[] signatureAll = new Class[]{StringValue.class, BooleanValue.class, LongValue.class, CompositeValue.class, ElementArray.class, NullValue.class};

    /** The overload rows. */
    protected Vector overloads = new Vector();

    /** Index of the first argument slot. */
    protected int offset;

    /** Number of argument slots. */
    protected int count;

    protected ArgumentValue argument;

    /** The resolved arguments. */
    protected ArgumentValue arguments[];

    protected Class returnType;

    /** The classes of the resolved arguments. */
    protected Class paramTypes[];

    /** The Constant messages. */
    private static final String[] messages;

    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 84;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 13;
                        break;
                    case 3:
                        key = 75;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
    }

    public SignatureDispatcher(String high, String low) {
        super(high, low);
    }

    @Override
    public ArgumentValue resolveAlt() throws ParseException2 {
        return new ArgumentValue(resolveOverload(getRegistry()));
    }

    public int getOffset() {
        return offset;
    }

    public int getCount() {
        return count;
    }

    /**
     * Binds the given node, or the children of a group, to the argument slots.
     *
     * @param source the node to bind
     * @throws ParseException2 if a group has too many or too few children
     */
    public void bindArguments(Node source) throws ParseException2 {
        boolean debug = Node.debug;
        int providedCount = source instanceof GroupElement ? 1 : 0;

        if (!debug) {
            if (providedCount == 0) {
                setChild(source, getOffset());
                return;
            }
            providedCount = ((GroupElement) source).getChildren().length;
        }
        int expectedCount = getCount();
        if (!debug) {
            if (providedCount > expectedCount) {
                String target = messages[2].replaceFirst(messages[1], getLabel());
                throw new ParseException2(target, 1);
            }
            providedCount = ((GroupElement) source).getChildren().length;
            expectedCount = getCount();
        }
        if (providedCount < expectedCount) {
            String target = messages[0].replaceFirst(messages[1], getLabel());
            throw new ParseException2(target, 1);
        }

        for (int idx = 0; idx < source.getChildren().length; idx++) {
            setChild(source.getChildren()[idx], getOffset() + idx);
            if (debug) {
                return;
            }
        }
        if (!debug) {
            return;
        }
        setChild(source, getOffset());
    }

    /**
     * Collects the bound arguments; several slots are wrapped into a group.
     *
     * @return the argument node, or a group of them
     */
    public Node collectArguments() {
        boolean debug = Node.debug;
        Node target = this;

        if (!debug) {
            if (((SignatureDispatcher) target).getCount() > 1) {
                GroupElement group = new GroupElement(messages[5], messages[5]);
                for (int idx = getOffset(); idx < getChildren().length; idx++) {
                    group.addChild(childAt(idx));
                }
                return group;
            }
            target = childAt(offset);
        }
        return target;
    }

    /**
     * Binds a single node to the first slot.
     *
     * @param source the node to bind
     * @throws ParseException2 if the node is a group
     */
    public void bindSingle(Node source) throws ParseException2 {
        if (source instanceof GroupElement) {
            String target = messages[3].replaceFirst(messages[1], getLabel());
            throw new ParseException2(target, 1);
        }
        setChild(source, 0);
    }

    /**
     * True if there are no arguments.
     *
     * @return the boolean
     */
    public boolean isEmpty() {
        Node target = collectArguments();

        if (!Node.debug) {
            if (target instanceof GroupElement) {
                return ((GroupElement) target).isEmpty();
            }
        }
        return target == null;
    }

    /**
     * Sets offset and count and allocates the child slots.
     *
     * @param offset the offset to set
     * @param count the count to set
     */
    protected void setRange(int offset, int count) {
        this.offset = offset;
        this.count = count;
        allocateChildren(offset + count);
    }

    protected void setCount(int count) {
        setRange(offset, count);
    }

    /**
     * Resolves the arguments and records their classes.
     *
     * @throws ParseException2 the parse exception
     */
    protected void resolveTypes() throws ParseException2 {
        boolean debug = Node.debug;

        arguments = new ArgumentValue[count];
        paramTypes = new Class[count];

        for (int idx = offset; idx < getChildren().length; idx++) {
            arguments[idx - offset] = childAt(idx).resolve();
            paramTypes[idx - offset] = arguments[idx - offset].getValueClass();
            if (debug) {
                break;
            }
        }
    }

    /**
     * True if every argument slot is filled.
     *
     * @return the boolean
     */
    public boolean allArgsPresent() {
        boolean debug = Node.debug;
        for (int idx = 0; idx < getChildren().length; idx++) {
            if (childAt(idx) == null) {
                return false;
            }
            if (debug) {
                break;
            }
        }
        return true;
    }

    protected void clearOverloads() {
        overloads.clear();
    }

    /**
     * Adds an overload row that only has a result class.
     *
     * @param type0 the result class
     */
    protected void addOverload(Class type0) {
        Class[][] paramArr = new Class[][]{
            { type0 }
        };
        overloads.add(paramArr);
    }

    /**
     * Adds an overload row for one argument.
     *
     * @param xType0 the accepted argument types
     * @param type0 the result class
     */
    protected void addOverloadPair(Class[] xType0, Class type0) {
        Class[][] paramArr = new Class[][]{
            xType0, { type0 }
        };
        overloads.add(paramArr);
    }

    /**
     * Adds an overload row for two arguments.
     *
     * @param firstType0 the accepted types of the first argument
     * @param sndType0 the accepted types of the second argument
     * @param type0 the result class
     */
    protected void addOverloadTriple(Class[] firstType0, Class[] sndType0, Class type0) {
        boolean debug = Node.debug;

        Class[][] paramArr = new Class[][]{
            firstType0, sndType0, { type0 }
        };
        overloads.add(paramArr);
        if (Log.debugMode) {
            Node.debug = !debug;
        }
    }

    /**
     * Adds an overload row made of the given argument rows and a result class.
     *
     * @param baseArr the accepted types, one row per argument
     * @param type0 the result class
     */
    protected void appendOverload(Class[][] baseArr, Class type0) {
        boolean debug = Node.debug;
        Class[][] tmpArr = new Class[baseArr.length + 1][0];

        for (int idx = 0; idx < tmpArr.length - 1; idx++) {
            tmpArr[idx] = baseArr[idx];
            if (debug) {
                Log.debugMode = !Log.debugMode;
                break;
            }
        }
        Class[] indArr = new Class[]{type0};

        tmpArr[tmpArr.length - 1] = indArr;
        overloads.add(tmpArr);
    }

    /**
     * Finds the first overload row matching the arguments and creates its result.
     *
     * @param source the source
     * @return the created result
     * @throws ParseException2 if no row matches
     */
    private Element2 resolveOverload(ItemSource source) throws ParseException2 {
        boolean debug = Node.debug;

        checkAllResolved();
        for (int index = 0; index < overloads.size(); index++) {
            Class[][] signature = (Class[][]) overloads.get(index);

            Class bufType;
            if (!debug) {
                switch (signature.length) {
                    case 0: {
                        String translated = messages[6].replaceFirst(messages[1], getLabel());
                        throw new ParseException2(translated, 1);
                    }
                    case 1:
                        bufType = signature[0][0];
                        break;
                    case 2:
                        bufType = signature[1][0];
                        break;
                    default:
                        bufType = signature[signature.length - 1][0];
                        break;
                }
            } else {
                bufType = signature[signature.length - 1][0];
            }

            int paramCount = signature.length;
            checkRow: {
                if (!debug) {
                    // Rows with at most one argument row are checked against every argument.
                    if (paramCount < 3) {
                        if (!matchesAll(signature[0])) {
                            break checkRow;
                        }
                        return selectFor(bufType);
                    }
                    paramCount = 1;
                }

                int c = paramCount;
                if (!debug) {
                    for (int i = 0; i < signature.length - 1; i++) {
                        c = (c != 0 && matchesAt(signature[i], i)) ? 1 : 0;
                    }
                }
                if (c != 0) {
                    return selectFor(bufType);
                }
            }
            if (debug) {
                break;
            }
        }

        String trailer = "";
        int idx = 0;
        while (true) {
            if (idx < getChildren().length) {
                trailer = trailer + "" + childAt(idx).resolveAlt().getName();
                idx++;
                if (debug) {
                    break;
                }
                continue;
            }
            trailer = "" + trailer.substring(1) + "";
            break;
        }

        String out = messages[7].replaceFirst(messages[1], getLabel());

        out = out.replaceFirst(messages[1], trailer);
        throw new ParseException2(out, 1);
    }

    /**
     * Picks the result class for an element array argument.
     *
     * @param typeType the default class
     * @return the class
     */
    private Class resolveTarget(Class typeType) {
        boolean debug = Node.debug;
        boolean modifier = childAt(0) instanceof ElementArray;
        ElementArray ea;

        if (!debug) {
            if (!modifier) {
                return typeType;
            }
            ea = (ElementArray) childAt(0);
            modifier = ea.isCountOdd();
        }
        if (modifier) {
            return ElementArray.class;
        }
        ea = (ElementArray) childAt(0);
        return ea.getElementClass();
    }

    /**
     * Creates the result for the selected class.
     *
     * @param in the selected class
     * @return the created result
     * @throws ParseException2 if the instance cannot be created
     */
    private Element2 selectFor(Class in) throws ParseException2 {
        boolean debug = Node.debug;
        try {
            validateArgs(in);
            boolean value = in.equals(ElementArray.class);
            if (!debug) {
                if (value) {
                    in = resolveTarget(in);
                }
                value = hasMarker();
            }
            if (value) {
                return (Element2) createInstance(ReferenceValue.class);
            }
            return (Element2) createInstance(in);
        } catch (ParseException2 fallthrough) {
            throw fallthrough;
        } catch (Exception e) {
            String key = messages[4].replaceFirst(messages[1], in.getName());
            throw new ParseException2(key, 1);
        }
    }

    /**
     * True if the argument at the given slot has one of the types, or is a reference value.
     *
     * @param selection the accepted types
     * @param alias the argument slot
     * @return the boolean
     * @throws ParseException2 the parse exception
     */
    private boolean matchesAt(Class[] selection, int alias) throws ParseException2 {
        boolean debug = Node.debug;
        boolean found;
        int idx = 0;
        while (true) {
            if (idx < selection.length) {
                found = childAt(alias).resolveAlt().getValueClass().equals(selection[idx]);
                if (debug) {
                    break;
                }
                if (found) {
                    return true;
                }
                idx++;
                continue;
            }
            found = childAt(alias).resolveAlt().getValueClass().equals(ReferenceValue.class);
            break;
        }
        return found;
    }

    /**
     * True if every argument matches the given types.
     *
     * @param signature the accepted types
     * @return the boolean
     * @throws ParseException2 the parse exception
     */
    private boolean matchesAll(Class[] signature) throws ParseException2 {
        boolean debug = Node.debug;
        boolean found = true;
        for (int i = 0; i < getChildren().length; i++) {
            if (debug) {
                return found;
            }
            found = found && matchesAt(signature, i);
        }
        return found;
    }

    /**
     * Throws if any argument slot is empty.
     *
     * @return always false
     * @throws ParseException2 if an argument slot is empty
     */
    public boolean checkAllResolved() throws ParseException2 {
        boolean debug = Node.debug;
        for (int idx = 0; idx < getChildren().length; idx++) {
            if (childAt(idx) == null) {
                String ff = messages[8];
                ff = ff.replaceFirst(messages[1], getLabel());
                throw new ParseException2(ff, 1);
            }
            if (debug) {
                break;
            }
        }
        return false;
    }

    /**
     * For a long result, reads the long value of every composite argument.
     *
     * @param type the result class
     * @throws ParseException2 the parse exception
     */
    private void validateArgs(Class type) throws ParseException2 {
        boolean debug = Node.debug;
        int start = type.equals(LongValue.class) ? 1 : 0;
        if (!debug) {
            if (start == 0) {
                return;
            }
            start = 0;
        }

        for (int i = start; i < getChildren().length; i++) {
            ArgumentValue arg = childAt(i).resolveAlt();
            if (!debug) {
                if (arg.getValueClass() == CompositeValue.class) {
                    arg = childAt(i).resolveAlt();
                    arg.getLong();
                }
            } else {
                arg.getLong();
            }
            if (debug) {
                break;
            }
        }
    }

    /**
     * Returns true if any argument resolves to a reference value.
     *
     * @return true if a reference argument is present
     * @throws ParseException2 propagated parse exception
     */
    public boolean hasMarker() throws ParseException2 {
        boolean debug = Node.debug;
        for (int i = 0; i < getChildren().length; i++) {
            if (childAt(i).resolveAlt().getValueClass() == ReferenceValue.class) {
                return true;
            }
            if (debug) {
                break;
            }
        }
        return false;
    }

    /**
     * Compares precedence by the group index of the names in the type table.
     *
     * @param peer the peer
     * @return true, if this node's group comes before the peer's
     */
    public boolean isMoreSpecificThan(Node peer) {
        int peerGroup = findGroupIndex(peer.getName());
        int ownGroup = findGroupIndex(getName());
        if (!Node.debug) {
            if (ownGroup < peerGroup) {
                return true;
            }
            ownGroup = 0;
        }
        return (ownGroup & 1) != 0;
    }

    /**
     * Find group index.
     *
     * @param selection the name
     * @return the group index plus one, or Integer.MAX_VALUE if not found
     */
    private int findGroupIndex(String selection) {
        boolean debug = Node.debug;
        for (int i = 0; i < TypeTable.groups.length; i++) {
            String[] group = TypeTable.groups[i];
            if (debug) {
                return 0;
            }
            for (int j = 0; j < group.length; j++) {
                if (group[j].equals(selection)) {
                    return i + 1;
                }
            }
        }
        return Integer.MAX_VALUE;
    }
}
