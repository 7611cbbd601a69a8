package com.sonyericsson.cs.ma3.client.facade;

import com.sonyericsson.cs.common.utils.NumberUtils;
import com.sonyericsson.cs.ma3.client.invocation.ValueNode;
import com.sonyericsson.cs.ma3.client.element.composite.BooleanValue;
import com.sonyericsson.cs.ma3.client.element.composite.CompositeElement;
import com.sonyericsson.cs.ma3.client.element.composite.LongValue;
import com.sonyericsson.cs.ma3.client.element.composite.StringValue;
import com.sonyericsson.cs.ma3.client.c.result.CallContext;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Concrete implementation of a value context resolving data from a value source and providing a variable context.
 */
public class ValueContext implements CallContext, Cloneable {

    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded once at class load
    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            strings[index] = decode(encoded[index]);
        }
    }

    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 57;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String DEVICE_TEXT_ATTRIBUTE = strings[9];
    private static final String DATE_TEXT_ATTRIBUTE = strings[16];
    private static final String DATE_TEXT_ATTRIBUTE_ALT = strings[2];
    private static final String LOCALE_ATTRIBUTE = strings[4];
    private static final String LOCALE_ATTRIBUTE_ALT = strings[15];
    private static final String COUNT_ATTRIBUTE = strings[1];
    private static final String COUNT_ATTRIBUTE_ALT = strings[8];
    private static final String TOTAL_ATTRIBUTE = strings[10];
    private static final String TOTAL_ATTRIBUTE_ALT = strings[14];
    private static final String ENABLED_ATTRIBUTE = strings[5];
    private static final String ENABLED_ATTRIBUTE_ALT = strings[11];
    private static final String TIME_TEXT_ATTRIBUTE_ALT = strings[3];
    private static final String TIME_TEXT_ATTRIBUTE = strings[7];
    private static final String HOUR_ATTRIBUTE = strings[13];
    private static final String MINUTE_ATTRIBUTE = strings[12];

    /** Attribute map */
    private HashMap<String, Parameter> entries;
    /** Parent attribute map */
    private ValueContext parent;
    private ValueSource source;
    /** When set, values resolve to defaults and missing ones to null instead of failing */
    private boolean lenient;

    /**
     * @param p
     *            parent context
     * @param s
     *            value source
     */
    public ValueContext(ValueContext p, ValueSource s) {
        this.parent = p;
        this.source = s;
        this.lenient = true;
        this.entries = new HashMap<String, Parameter>();
    }

    /**
     * @param p
     *            parent context
     */
    public ValueContext(ValueContext p) {
        this(p, null);
    }

    /**
     * Default constructor
     */
    public ValueContext() {
        this(null, null);
    }

    /** Returns the parent context */
    public ValueContext getParent() {
        return parent;
    }

    /**
     * @param name
     *            key name
     */
    protected boolean removeEntry(String name) {

        Parameter b = (Parameter) entries.remove(name);
        if (b == null) {
            return false;
        }
        return true;
    }

    /**
     * @param name
     *            key name
     */
    public Parameter findEntry(String name) {

        Parameter p = entries.get(name);
        if (p == null && parent != null) {
            p = parent.findEntry(name);
        }
        return p;
    }

    /**
     * @param name
     *            parameter name
     * @param p
     *            parameter object
     */
    protected void putEntry(String name, Parameter p) {
        entries.put(name, p);
    }

    @Override
    public void setLenient(boolean b) {
        lenient = b;
    }

    @Override
    public ValueNode resolve(String attribute) throws ResultException {
        if (attribute.equals(ENABLED_ATTRIBUTE) || attribute.equals(ENABLED_ATTRIBUTE_ALT)) {
            return new BooleanValue(lenient && !ResultException.debugMode ? true : source.isEnabled());
        } else if (attribute.equals(LOCALE_ATTRIBUTE) || attribute.equals(LOCALE_ATTRIBUTE_ALT)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : source.getLocale());
        } else if (attribute.equals(DATE_TEXT_ATTRIBUTE) || attribute.equals(DATE_TEXT_ATTRIBUTE_ALT)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : source.getDateText());
        } else if (attribute.equals(COUNT_ATTRIBUTE) || attribute.equals(COUNT_ATTRIBUTE_ALT)) {
            return new LongValue(lenient && !ResultException.debugMode ? 0 : source.getCount());
        } else if (attribute.equals(TOTAL_ATTRIBUTE) || attribute.equals(TOTAL_ATTRIBUTE_ALT)) {
            return new LongValue(lenient && !ResultException.debugMode ? 0 : source.getTotal());
        } else if (attribute.equals(TIME_TEXT_ATTRIBUTE) || attribute.equals(TIME_TEXT_ATTRIBUTE_ALT)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : source.getTimeText());
        } else if (attribute.equals(HOUR_ATTRIBUTE)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : NumberUtils.format(source.getHour(), 4));
        } else if (attribute.equals(MINUTE_ATTRIBUTE)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : NumberUtils.format(source.getMinute(), 4));
        } else if (attribute.equals(DEVICE_TEXT_ATTRIBUTE)) {
            return new StringValue(lenient && !ResultException.debugMode ? "" : source.getDeviceText());

        } else {
            Parameter entry = findEntry(attribute);
            if (entry == null) {
                ValueContext parent = getParent();
                Parameter parentEntry = parent == null ? null : parent.findEntry(attribute);

                if (parentEntry == null) {

                    if (!lenient) {
                        throw new ResultException(strings[6] + attribute, 1);
                    } else {
                        return null;
                    }
                }
                return parentEntry.getValue();

            } else {
                return entry.getValue();
            }
        }
    }

    @Override
    public ValueNode resolve(String name, boolean terminate) throws ResultException {

        byte[] content = source.getBytes(name);

        if (content == null) {
            if (!lenient) {
                throw new ResultException(strings[0] + name, 1);
            } else {
                return null;
            }
        }

        if (terminate) {
            // find first non-zero byte
            int counti = 0;
            while (counti < content.length && content[counti] == 0) {
                counti++;
            }

            // find last non-zero byte
            int i = content.length - 1;
            while (i >= 0 && content[i] == 0) {
                i--;
            }

            if (counti > i) {
                content = new byte[0];
            } else {
                byte[] tmp = new byte[(i - counti + 1)];
                System.arraycopy(content, counti, tmp, 0, tmp.length);
                content = tmp;
            }

        }

        ValueNode[] nodes = new ValueNode[content.length];

        for (int counti = 0; counti < nodes.length; counti++) {
            nodes[counti] = new LongValue(NumberUtils.toInt(content[counti]));
        }

        return new CompositeElement(nodes, LongValue.class);
    }

    @Override
    public ValueNode resolveText(String name) {
        String text = lenient && !ResultException.debugMode ? "" : new String(source.getBytesFor(name));
        return new StringValue(text);
    }

    @Override
    public ValueNode resolveSource() {
        String text = lenient && !ResultException.debugMode ? "" : new String(source.getDefaultBytes());
        return new StringValue(text);
    }

    @Override
    public Object clone() {

        ValueContext copy = new ValueContext();
        copy.entries = (HashMap<String, Parameter>) entries.clone();
        if (parent != null) {
            copy.parent = (ValueContext) parent.clone();
            if (ResultException.debugMode) {
                copy.parent = null;
            }
        } else {
            copy.parent = null;
        }
        copy.source = source;
        copy.lenient = lenient;

        return copy;
    }

    /**
     * Merges the entries of the other context's parent into this one, replacing existing ones.
     */
    public void merge(ValueContext copy) {
        mergeWithPolicy(copy, true);
    }

    /**
     * Merges the entries of another context's parent into this context
     *
     * @param other
     *            context whose parent's entries are merged
     * @param overwrite
     *            policy, true to replace original values, false to use current values if already set.
     */
    public void mergeWithPolicy(ValueContext other, boolean overwrite) {
        Iterator<Parameter> nodes = other.parent.entries.values().iterator();

        while (nodes.hasNext()) {
            Parameter node = (Parameter) nodes.next();
            boolean containsKey = findEntry(node.getName()) != null;

            if (containsKey && overwrite) {

                removeEntry(node.getName());

                parent.removeEntry(node.getName());
            }

            if (!overwrite && containsKey) {
                continue;
            }

            if (node.isRepeatable()) {
                putEntry(node.getName(), node);
                if (!ResultException.debugMode) {
                    continue;
                }
            }

            PathResolver.registerMember(
                    this,
                    other,
                    node.getName(),
                    node.getExpression(),
                    2,
                    false,
                    node.getName(),
                    -1, false);
        }
    }
}
