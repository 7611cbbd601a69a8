package com.sonyericsson.cs.ma3.client.config;

import com.sonyericsson.cs.common.utils.ByteUtils;
import com.sonyericsson.cs.ma3.client.dispatch.Element2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ItemSource;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A configuration node. Takes its default values from a parent node, if present, or provides
 * defaults of its own.
 */

public class ConfigNode implements ItemSource, Cloneable {

    /** Built-in names and messages, stored encoded and decoded when the class is loaded. */

    private static final String[] lookupStrings = decode(new String[] {
        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""});

    /** Stores name-value mappings. */

    private HashMap values;

    /** Default values come from this node. */

    private ConfigNode parent;

    /** Contains some of the values that can be fetched. */

    private ValueSource source;

    private boolean lenient;

    /** Constructs a new node with a parent node and a source. */

    public ConfigNode(ConfigNode parent, ValueSource source) {
        this.parent = parent;
        this.source = source;
        lenient = true;
        values = new HashMap();
    }

    /** Constructs a new node without a source. */

    public ConfigNode(ConfigNode parent) {
        this(parent, null);
    }

    /** Constructs a new node without a parent or a source. */

    public ConfigNode() {
        this(null, null);
    }

    /** Decodes each of the given strings. */

    private static String[] decode(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for(int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        return decoded;
    }

    /** Decodes a string by combining each character with a repeating five-value mask. */

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 5) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 22;
                    break;
                case 3:
                    mask = 80;
                    break;
                default:
                    mask = 125;
                    break;
            }
            chars[i] = (char)(chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /** Returns the parent node, or null if there is none. */

    public ConfigNode getParent() {
        return parent;
    }

    /** Removes a (name, value) pair from the configuration. Returns true if there
        was such a pair. */

    protected boolean removeValue(String key) {
        if(values.remove(key) == null)
            return false;
        else
            return true;
    }

    /** Looks for a value associated with the given name. Returns the associated value, or null. */

    public PathExpression findValue(String key) {
        PathExpression value = (PathExpression)values.get(key);
        if(value == null)
            if(parent == null)
                return value;
            else
                value = parent.findValue(key);
        return value;
    }

    /** Associates a value with a name. */

    protected void putValue(String key, PathExpression value) {
        values.put(key, value);
    }

    /** Sets the lenient mode for this node. */

    @Override
    public void setOnline(boolean lenient) {
        this.lenient = lenient;
    }

    /** Returns the value designated by a name. */

    @Override
    public Element2 getItem(String name) throws ParseException2 {
        if(name.equals(lookupStrings[17]) || name.equals(lookupStrings[7]))
            return new BooleanValue(lenient ? true : source.isAvailable());
        if(name.equals(lookupStrings[11]) || name.equals(lookupStrings[3]))
            return new StringValue(lenient ? "" : source.getName());
        if(name.equals(lookupStrings[15]) || name.equals(lookupStrings[13]))
            return new StringValue(lenient ? "" : source.getHost());
        if(name.equals(lookupStrings[10]) || name.equals(lookupStrings[14]))
            return new LongValue(lenient ? 0 : source.getMode());
        if(name.equals(lookupStrings[8]) || name.equals(lookupStrings[1]))
            return new LongValue(lenient ? 0 : source.getLimit());
        if(name.equals(lookupStrings[12]) || name.equals(lookupStrings[4]))
            return new StringValue(lenient ? "" : source.getUser());
        if(name.equals(lookupStrings[5]))
            return new StringValue(lenient ? "" : ByteUtils.toHexPadded(source.getPort(), 4));
        if(name.equals(lookupStrings[9]))
            return new StringValue(lenient ? "" : ByteUtils.toHexPadded(source.getTimeout(), 4));
        if(name.equals(lookupStrings[2]))
            return new StringValue(lenient ? "" : source.getPath());
        if(name.equals(lookupStrings[6]))
            return new StringValue(lenient ? "" : source.getSecret());
        PathExpression value = findValue(name);
        if(value == null) {
            value = getParent() != null?getParent().findValue(name):null;
            if(value == null) {
                if(lenient)
                    return null;
                throw new ParseException2(lookupStrings[16] + name, 1);
            }
        }
        return value.getValue();
    }

    /** Returns the bytes of a named value as an array of numbers. When the flag is set,
        leading and trailing zero bytes are removed first. */

    @Override
    public Element2 getItem(String name, boolean indexZeroBased) throws ParseException2 {
        byte[] value = source.readBytes(name);
        if(value == null) {
            if(lenient)
                return null;
            throw new ParseException2(lookupStrings[0] + name, 1);
        }
        byte[] temp = value;
        if(indexZeroBased) {
            int start = 0;
            int end = value.length - 1;
            while(start < value.length && value[start] == 0)
                start++;
            while(end >= 0 && value[end] == 0)
                end--;
            if(start > end)
                temp = new byte[0];
            else {
                temp = new byte[end - start + 1];
                System.arraycopy(value, start, temp, 0, temp.length);
            }
        }
        Element2[] elements = new Element2[indexZeroBased?temp.length:value.length];
        for(int i = 0; i < elements.length; i++)
            elements[i] = new LongValue(ByteUtils.toUnsignedInt(indexZeroBased?temp[i]:value[i]));
        return new ElementArray(elements, LongValue.class);
    }

    /** Returns the encoded bytes of a named value as a string. */

    @Override
    public Element2 findItem(String name) throws ParseException2 {
        return new StringValue(lenient?"":new String(source.readEncodedBytes(name)));
    }

    /** Returns the bytes of the current context as a string. */

    @Override
    public Element2 getCurrentItem() throws ParseException2 {
        return new StringValue(lenient?"":new String(source.readRawBytes()));
    }

    /** Returns a copy of this node with a copied value map and a cloned parent node. */

    @Override
    public Object clone() {
        ConfigNode node = new ConfigNode();
        node.values = (HashMap)values.clone();
        node.parent = parent != null?(ConfigNode)parent.clone():null;
        node.source = source;
        node.lenient = lenient;
        return node;
    }

    /** Merges the values held by the parent of another node into this one,
        replacing existing values. */

    public void mergeFrom(ConfigNode configuration) {
        mergeFrom(configuration, true);
    }

    /** Merges the values held by the parent of another node into this one. Existing values
        are skipped unless overwrite is set. Writable values are stored directly, the others
        are handed to the value parser. */

    public void mergeFrom(ConfigNode configuration, boolean overwrite) {
        Iterator iterator = configuration.parent.values.values().iterator();
        while(iterator.hasNext()) {
            PathExpression originalValue = (PathExpression)iterator.next();
            boolean exists = findValue(originalValue.getName()) != null;
            if(exists && overwrite) {
                removeValue(originalValue.getName());
                parent.removeValue(originalValue.getName());
            }
            if(overwrite || !exists) {
                if(originalValue.isWritable())
                    putValue(originalValue.getName(), originalValue);
                else
                    ValueParser.storeValue(this, configuration, originalValue.getName(), originalValue.getExpression(), 2, false, originalValue.getName(), -1, false);
            }
        }
    }
}
