/*
 * Wraps a signature Element so script functions can read it as a long, hex or plain string, byte
 * array, array of nested wrappers, boolean or display text. Each accessor tests the node's runtime
 * type with instanceof and either converts it or throws a CodedException carrying a message from
 * Msg and code 1. The node and its label are set once in the constructor and never reassigned. The
 * static trace flag is read on entry by asBytes and asArray, and asBytes may set it to true.
 */
package com.sonyericsson.cs.ma.expr.format;

import com.sonyericsson.cs.ma.cache.model.CodedException;
import com.sonyericsson.cs.ma.dispatch.signature.Element;
import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;

/**
 * enclosure for {@link Element}s.
 */
public class ValueWrapper {
    /**
     * The wrapped element that every accessor inspects; it is set only by the constructor.
     */
    private Element node;
    /**
     * Tag of the node, copied once at construction and not re-read afterwards.
     */
    private String label;
    /**
     * runtime flag read by {@link ValueWrapper#asBytes()} and {@link ValueWrapper#asArray()}
     */
    public static boolean trace;

    /**
     * A null node fails here with a NullPointerException, because getTag is called on it at once.
     */
    public ValueWrapper(Element node) {
        this.node = node;
        this.label = node.getTag();
    }

    public String getLabel() {
        return label;
    }

    /**
     * Compatibility is decided entirely by this node's isCompatibleWith, given the other wrapper's
     * node; a null other fails with a NullPointerException.
     */
    public boolean matches(ValueWrapper other) {
        return this.node.isCompatibleWith(other.node);
    }

    public Class<? extends Element> getNodeClass() {
        return node.getClass();
    }

    /**
     * A LongValue gives its value directly, while an ArrayValue is accepted only when isNumeric
     * holds; anything else throws with Msg[2].
     */
    public long asLong() throws CodedException {
        if (node instanceof LongValue) {
            return ((LongValue) node).getValue();
        } else if (node instanceof ArrayValue && ((ArrayValue) node).isNumeric()) {
            return ((ArrayValue) node).getNumber();
        } else {
            throw new CodedException(Msg[2], 1);
        }
    }

    /**
     * The ByteSequence test comes first, so a node that is both kinds is rendered as hex rather
     * than through getText; other nodes throw with Msg[0].
     */
    public String asString() throws CodedException {
        if (node instanceof ByteSequence) {
            return ((ByteSequence) node).toHexString();
        } else if (node instanceof ArrayValue) {
            return ((ArrayValue) node).getText();
        } else {
            throw new CodedException(Msg[0], 1);
        }
    }

    /**
     * Accepts a ByteSequence only when isByteRange holds, but accepts every ArrayValue; an empty
     * value list yields an empty array.
     */
    public byte[] asBytes() throws CodedException {
        boolean trc = trace;
        if ((node instanceof ByteSequence && ((ByteSequence) node).isByteRange())
            || node instanceof ArrayValue) {
            int[] values = ((ByteSequence) node).getValues();
            int size = values.length;
            byte[] bytes = new byte[size];
            int j = 0;
            // The flag l alternates between a bounds check (true) and a copy step (false), so each
            // index is checked before its element is written.
            boolean l = !trc;
            while (true) {
                byte[] obj;
                if (l) {
                    if (j < values.length) {
                        l = false;
                        continue;
                    }
                    obj = bytes;
                    if (!trc) {
                        // When EvalContext.count is nonzero, trace is set to true before
                        // returning, which changes how later asBytes and asArray calls start.
                        if (EvalContext.count != 0) {
                            trace = !trc;
                        }
                        return obj;
                    }
                } else {
                    obj = bytes;
                }
                // The narrowing cast keeps only the low 8 bits: 255 becomes -1, 256 becomes 0, 300
                // becomes 44.
                obj[j] = (byte) values[j];
                j++;
                l = true;
            }
        } else {
            throw new CodedException(Msg[0], 1);
        }
    }

    /**
     * Wraps each element through getElement(i).toWrapper() in index order; an empty sequence
     * returns an empty array, and a node that is not a ByteSequence throws with Msg[3].
     */
    public ValueWrapper[] asArray() throws CodedException {
        boolean trc = trace;
        if (isArray()) {
            ByteSequence seq = (ByteSequence) node;
            ValueWrapper[] result = new ValueWrapper[seq.size()];
            int i = 0;
            // As in asBytes, l toggles between checking i against seq.size() and storing one
            // element.
            boolean l = !trc;
            while (true) {
                if (l) {
                    if (i >= seq.size()) {
                        return result;
                    }
                    l = false;
                    continue;
                }
                result[i] = seq.getElement(i).toWrapper();
                i++;
                l = true;
            }
        } else {
            throw new CodedException(Msg[3], 1);
        }
    }

    /**
     * Any ByteSequence counts, whether or not it is a byte range.
     */
    public boolean isArray() {
        return node instanceof ByteSequence;
    }

    /**
     * True for an encoding marker or an empty sequence; a non-empty sequence or any other node is
     * not terminal.
     */
    public boolean isTerminal() {
        if (node instanceof ByteEncodingMarker) {
            return true;
        }
        if (isArray() && ((ByteSequence) node).isEmpty()) {
            return true;
        }
        return false;
    }

    public Element getNode() {
        return node;
    }

    public boolean asBoolean() throws CodedException {
        if (node instanceof BooleanValue) {
            return ((BooleanValue) node).getValue();
        } else {
            throw new CodedException(Msg[4], 1);
        }
    }

    /**
     * Checks run in order: a LongValue prints in decimal (-5 gives "-5"), a BooleanValue gives
     * "true" or "false", and a StringValue is returned as is. A ByteSequence becomes hex only when
     * it is a byte range; otherwise it falls through to the ArrayValue test. Anything else throws
     * with Msg[1].
     */
    public String asText() throws CodedException {
        if (node instanceof LongValue) {
            return String.valueOf(((LongValue) node).getValue());
        } else if (node instanceof BooleanValue) {
            return Boolean.toString(((BooleanValue) node).getValue());
        } else if (node instanceof StringValue) {
            return ((StringValue) node).getValue();
        } else if (node instanceof ByteSequence && ((ByteSequence) node).isByteRange()) {
            return ((ByteSequence) node).toHexString();
        } else if (node instanceof ArrayValue) {
            return ((ArrayValue) node).getText();
        } else {
            throw new CodedException(Msg[1], 1);
        }
    }

    /**
     * Five messages filled by the static block. Index 0 is used by asString and asBytes, 1 by
     * asText, 2 by asLong, 3 by asArray and 4 by asBoolean.
     */
    private static final String[] Msg;

    // decodes the message table
    static {
        String[] t = new String[5];
        String[] u = t;
        int n = 0;
        String s = "";
        int q = -1;
        // Each outer pass decodes one string and stores it in slot n; q picks the next slot.
        // Starting from q = -1, the default case fills slot 0, then cases 0 to 3 fill slots 1 to 4
        // in order.
        outer:
        while (true) {
            int step = q;
            char[] text = s.toCharArray();
            int length = text.length;
            int pos = 0;
            boolean maybeLoopEnd = true;
            while (true) {
                if (!maybeLoopEnd) {
                    char record = text[pos];
                    // Each character is XORed with one of five key characters chosen by pos % 5,
                    // so the key repeats every five characters.
                    switch (pos % 5) {
                        case 0:
                            record ^= 'i';
                            break;
                        case 1:
                            record ^= ';';
                            break;
                        case 2:
                            record ^= '?';
                            break;
                        case 3:
                            record ^= '-';
                            break;
                        default:
                            record ^= '\\';
                            break;
                    }
                    text[pos] = record;
                    pos++;
                    maybeLoopEnd = true;
                    continue;
                }
                if (length <= pos) {
                    // intern returns the pooled instance, so equal messages share one String
                    // object.
                    String value = new String(text).intern();
                    switch (step) {
                        case 0:
                            u[n] = value;
                            u = t;
                            n = 2;
                            s = "";
                            q = 1;
                            continue outer;
                        case 1:
                            u[n] = value;
                            u = t;
                            n = 3;
                            s = "";
                            q = 2;
                            continue outer;
                        case 2:
                            u[n] = value;
                            u = t;
                            n = 4;
                            s = "";
                            q = 3;
                            continue outer;
                        case 3:
                            u[n] = value;
                            // Msg is assigned only on this path, after all five slots are filled,
                            // which gives the final field its single definite assignment.
                            Msg = t;
                            break outer;
                        default:
                            u[n] = value;
                            u = t;
                            n = 1;
                            s = "";
                            q = 0;
                            continue outer;
                    }
                }
                maybeLoopEnd = false;
            }
        }
    }
}
