/*
 * Base for tree nodes that hold a payload object and a text string, and that compare themselves to
 * other elements by class and payload. Before comparing, a ReferenceValue probe is swapped for the
 * element the registry holds under its key. A missing entry raises ParseException2, which matches
 * turns into false. Subclasses supply both resolve methods.
 */
package com.sonyericsson.cs.ma3.client.dispatch;

import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;

public abstract class Element2 extends Node {

    protected Object payload;
    protected String text = "";
    /**
     * Start of the unresolved-reference error message, which is followed by this element's label.
     */
    private static final String prefix;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 82;
                break;
            case 1:
                key = 22;
                break;
            case 2:
                key = 69;
                break;
            case 3:
                key = 95;
                break;
            default:
                key = 121;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        prefix = new String(chars).intern();
    }

    public Element2(String field, String recordLabel, String fieldText) {
        super(field, recordLabel);
        text = fieldText;
    }

    public final String getText() {
        return text;
    }

    /**
     * A single element expands to a one-slot array holding itself; GroupElement overrides this to
     * return its children.
     */
    public Element2[] toElements() {
        Element2[] result = new Element2[1];
        result[0] = this;
        return result;
    }

    /**
     * Non-reference elements pass through unchanged; for a ReferenceValue the registry must first
     * be set through setup or inheritFrom, otherwise getRegistry returns null.
     */
    protected Element2 resolveElement(Element2 element)
            throws ParseException2 {
        boolean debug = Node.debug;
        Element2 candidate = element;
        if (!debug) {
            if (candidate instanceof ReferenceValue) {
                Element2 resolved = getRegistry().getItem(((ReferenceValue) element).getKey());
                if (!debug) {
                    if (resolved == null) {
                        throw new ParseException2(prefix + getLabel(), 1);
                    }
                    resolved = getRegistry().getItem(((ReferenceValue) element).getKey());
                }
                return resolved;
            }
            candidate = element;
        }
        return candidate;
    }

    @Override
    public abstract ArgumentValue resolveAlt() throws ParseException2;

    @Override
    public abstract ArgumentValue resolve() throws ParseException2;

    /**
     * Equal only when the resolved probe has exactly this class, so subclasses do not match, and
     * payload.equals returns true; payload must be non-null here.
     */
    public boolean matches(Element2 probe) {
        boolean debug = Node.debug;
        try {
            Element2 resolvedElement = resolveElement(probe);
            boolean equals = resolvedElement.getClass().equals(getClass());
            if (!debug) {
                if (!equals) {
                    return false;
                }
                equals = payload.equals(resolvedElement.payload);
            }
            return equals;
        } catch (ParseException2 e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "";
    }
}
