/*
 * Builds one shared, static table of OperatorBinding entries, each pairing a key string, an
 * EvalContext subclass and a name, when the class is first loaded. Most keys and names are passed
 * through toXorChars and then fromXorChars before addEntry stores them. The other strings are
 * passed to addEntry as written. getEntries hands out the live table, so every caller reads the
 * same Vector in registration order.
 */
package com.sonyericsson.cs.ma.expr.format;

import com.sonyericsson.cs.ma.dispatch.signature.EvalContext;
import com.sonyericsson.cs.ma.script.function.ArrayFunction;
import com.sonyericsson.cs.ma.script.function.NotFunction;
import com.sonyericsson.cs.ma.script.function.StrictStringFunction;
import com.sonyericsson.cs.ma.script.function.StringFunction;
import com.sonyericsson.cs.ma.script.literal.BoolLiteral;
import com.sonyericsson.cs.ma.script.literal.FloatLiteral;
import com.sonyericsson.cs.ma.script.literal.ListLiteral;
import com.sonyericsson.cs.ma.script.literal.MapLiteral;
import com.sonyericsson.cs.ma.script.literal.NullLiteral;
import com.sonyericsson.cs.ma.script.literal.RangeLiteral;
import com.sonyericsson.cs.ma.script.literal.SetLiteral;
import com.sonyericsson.cs.ma.script.literal.StringLiteral;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.AddOperator;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.BitwiseOperator;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.MultiplyOperator;
import com.sonyericsson.cs.ma.script.engine.expression.tree.node.operator.arithmetic.SubtractOperator;
import com.sonyericsson.cs.ma.expr.call.ReflectiveGetter;
import com.sonyericsson.cs.ma.expr.call.ReflectiveLookup;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess.DefaultFieldReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess.FilteredFieldReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess.IndexedFieldReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess.ObjectFieldReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.d.fieldaccess.StringKeyFieldReader;
import com.sonyericsson.cs.ma.expr.compare.CaseInsensitiveEquals;
import com.sonyericsson.cs.ma.expr.compare.EqualityExpression;
import com.sonyericsson.cs.ma.expr.compare.NumericComparison;
import com.sonyericsson.cs.ma.expr.logic.LogicalExpression;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.ByteSearchMatcher;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.IndexOfMatcher;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.LengthReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.StringDecoder;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.StringEncoder;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.SubstringReader;
import com.sonyericsson.cs.ma.a.b.a.b.c.a.e.converters.TrimmingStringDecoder;
import com.sonyericsson.cs.ma.codec.value.sequence.ArrayValue;
import com.sonyericsson.cs.ma.codec.value.sequence.BooleanValue;
import com.sonyericsson.cs.ma.codec.value.sequence.ByteEncodingMarker;
import com.sonyericsson.cs.ma.codec.value.sequence.LongValue;
import com.sonyericsson.cs.ma.codec.value.sequence.NullValue;
import com.sonyericsson.cs.ma.codec.value.sequence.StringValue;
import java.util.Vector;

/**
 * Static table of registered bindings. The string keys are stored
 * xor-encoded and decoded as they are registered.
 */
public class EntryRegistry implements PageSource, PageLoader {

    /** Table of registered entries. */
    private static Vector<OperatorBinding> entries = new Vector<OperatorBinding>();

    static {
        // Each call appends one binding, so a binding's position in the table is its position in
        // this block. Nothing rejects repeats: ArrayValue, LogicalExpression, EqualityExpression
        // and NumericComparison are each registered several times, so any lookup over the table
        // must decide which match wins, for example the first one found.
        addEntry(fromXorChars(toXorChars("")), StringValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ArrayValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ArrayValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BooleanValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LongValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NullValue.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LogicalExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ArrayFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LogicalExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LogicalExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), BitwiseOperator.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), MultiplyOperator.class, fromXorChars(toXorChars("")));
        // Here the key is a plain literal rather than a transformed value, so it skips both
        // character passes and is stored exactly as written, without interning.
        addEntry("", MultiplyOperator.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), AddOperator.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), SubtractOperator.class, fromXorChars(toXorChars("")));
        addEntry("", MultiplyOperator.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LogicalExpression.class, fromXorChars(toXorChars("")));
        addEntry("", BitwiseOperator.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualityExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualityExpression.class, fromXorChars(toXorChars("")));
        addEntry("", ArrayFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualityExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualityExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), LengthReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), TrimmingStringDecoder.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), SubstringReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StringEncoder.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StrictStringFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StringFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NotFunction.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), CaseInsensitiveEquals.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), EqualityExpression.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StringDecoder.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), IndexOfMatcher.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ByteSearchMatcher.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ReflectiveLookup.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ReflectiveGetter.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), DefaultFieldReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ObjectFieldReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), StringKeyFieldReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), IndexedFieldReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), FilteredFieldReader.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        // NumericComparison entries mix transformed and literal keys, so changing one form does
        // not change the other.
        addEntry("", NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry("", NumericComparison.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ByteEncodingMarker.class, fromXorChars(toXorChars("")));
        addEntry(fromXorChars(toXorChars("")), ListLiteral.class, fromXorChars(toXorChars("")));
        // From this entry on the name argument is a literal, so only the key goes through the
        // character passes.
        addEntry(fromXorChars(toXorChars("")), SetLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), MapLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), RangeLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), NullLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), FloatLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), BoolLiteral.class, "");
        addEntry(fromXorChars(toXorChars("")), StringLiteral.class, "");
        // Both strings here are literals, so neither is transformed before storage.
        addEntry("", StringValue.class, "");
        addEntry(fromXorChars(toXorChars("")), StringValue.class, "");
        // The last registration, so this binding ends up at index entries.size() - 1 once the
        // block completes.
        addEntry(fromXorChars(toXorChars("")), StringValue.class, fromXorChars(toXorChars("")));
    }

    /**
     * Add new entry to table.
     */
    private static void addEntry(String prev, Class<? extends EvalContext> clazz, String name) {
        // The Class bound accepts only EvalContext subclasses, which the compiler checks at each
        // registration above. No null or duplicate check is made. Vector.add is synchronized and
        // appends to the end, which keeps registration order.
        entries.add(new OperatorBinding(prev, clazz, name));
    }

    /**
     * Fetch registered entries.
     *
     * @return registered entries
     */
    public static Vector<OperatorBinding> getEntries() {
        // The field itself is returned, not a copy, so anything a caller adds or removes is seen
        // by all other callers. Iterating while another thread changes the Vector can throw
        // ConcurrentModificationException unless the caller synchronizes on it.
        return entries;
    }

    /**
     * Split a string into characters; the only character of a
     * one-character string is flipped with 0x45.
     *
     * @param prefix string to extract into character array
     */
    private static char[] toXorChars(String prefix) {
        // toCharArray gives a fresh array, so the flips below change only this array, and
        // fromXorChars can then decode that same array in place.
        char[] chars = prefix.toCharArray();
        // Only a one-character input is altered here; longer inputs leave this switch untouched
        // and receive only the rolling mask in fromXorChars. The default branch sits above case 0,
        // so its break is what stops longer strings falling through into the loop below.
        switch (chars.length) {
        case 1:
            // Worked example: 'A' (0x41) becomes 0x04 here, then index 0 in fromXorChars applies
            // 0x75, giving 0x71 ('q'). A one-character string therefore gets a net mask of 0x45 ^
            // 0x75 = 0x30.
            chars[0] ^= 0x45;
            break;
        default:
            break;
        case 0:
            // an empty string never gets past this point
            while (true) {
            }
        }
        // The same array is returned, not a copy, which is what lets the caller's decode work on
        // these already-flipped characters.
        return chars;
    }

    /**
     * Convert xor-encoded character values to an interned string,
     * using a rolling five-value key.
     *
     * @param chars encoded characters, decoded in place
     */
    private static String fromXorChars(char[] chars) {
        // Each character is handled on its own in a single forward pass, so the result has the
        // same length as the input.
        int len = chars.length;
        int i = 0;
        while (i < len) {
            // The mask depends only on i % 5 and cycles 0x75, 12, 0x6e, 0x4f, 0x45. For index 7, 7
            // % 5 = 2 gives 0x6e, and index 10 starts the cycle again at 0x75. XOR is its own
            // inverse, so running this loop twice over the same array restores the original
            // characters.
            chars[i] ^= (i % 5 == 0) ? 0x75 : (i % 5 == 1) ? 12 : (i % 5 == 2) ? 0x6e : (i % 5 == 3) ? 0x4f : 0x45;
            i++;
        }
        // intern() returns the pooled instance, so keys or names with equal text share one String
        // object.
        return new String(chars).intern();
    }

}
