/*
 * Builds, once when the class loads, a shared ordered table of ActionDescriptor records, each
 * pairing a name string, an implementing class and a signature string. The static block calls
 * addEntry once per registration. Most names and signatures first pass through decodeChars and
 * then decodeString, so what is stored is the interned result of a two-stage XOR transform.
 * addEntry is private and is called only from the static block, so the table is fixed once
 * initialization ends. getEntries hands out that single static Vector directly, in registration
 * order.
 */
package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.NullValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.AssignCommand;
import com.sonyericsson.cs.ma3.client.commands.BooleanNegateCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.CallCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.JumpCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.ReturnCommand;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.CaseInsensitiveEqualityCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.EqualityCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.OrderingCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.logic.LogicalCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.NumberLookup;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.StringLookup;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.CountedItemReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.CountedKeyedReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.IndexedReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.ItemReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.KeyedItemReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.CharsetTextDecode;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.ContainsCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.IndexOfCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.LengthCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.NullTerminatedDecode;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.SubstringCut;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.TextDecode;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ArrayToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.DispatchTableToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.NullToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ParenToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.ResolveToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SeparatorToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SymbolListToken;
import com.sonyericsson.cs.ma3.client.config.dispatch.operation.token.SymbolSetToken;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.BitwiseOperation;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.MulDivModOperation;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.SubtractOperation;
import java.util.Vector;

/**
 * All state and methods here are static, so every instance of this class reads the same table.
 */
public class ClassRegistry implements EntryProvider, SignatureDispatcher {
    /**
     * Raw Vector holding ActionDescriptor objects in the order they were added. The initializer
     * must stay above the static block: static initializers run in textual order, and addEntry on
     * a still-null field would throw NullPointerException during class initialization.
     */
    private static Vector entries = new Vector<>();

    static {
        // Java evaluates arguments inside out, so decodeChars runs before decodeString for each
        // string. Entries enter the table in exactly this order, and a class may be registered
        // more than once, as OrderingCondition and EqualityCondition are.
        addEntry(decodeString(decodeChars("")), StringValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LongValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CompositeValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NullValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanNegateCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), MulDivModOperation.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BitwiseOperation.class, decodeString(decodeChars("")));
        // The name here is a bare literal that skips both decoding stages; the same holds wherever
        // a bare literal appears in the name or signature position below.
        addEntry("", BitwiseOperation.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), SubtractOperation.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CompositeValue.class, decodeString(decodeChars("")));
        addEntry("", BitwiseOperation.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry("", MulDivModOperation.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry("", BooleanNegateCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), IndexOfCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), TextDecode.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CharsetTextDecode.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NullTerminatedDecode.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CallCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ReturnCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), JumpCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), AssignCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CaseInsensitiveEqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ContainsCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), SubstringCut.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LengthCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NumberLookup.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), StringLookup.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), IndexedReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CountedKeyedReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), KeyedItemReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ItemReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CountedItemReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry("", OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry("", OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ReferenceValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NullToken.class, decodeString(decodeChars("")));
        // From here on, the token classes get a literal signature instead of a decoded one.
        addEntry(decodeString(decodeChars("")), ResolveToken.class, "");
        addEntry(decodeString(decodeChars("")), SymbolSetToken.class, "");
        addEntry(decodeString(decodeChars("")), DispatchTableToken.class, "");
        addEntry(decodeString(decodeChars("")), ArrayToken.class, "");
        addEntry(decodeString(decodeChars("")), SeparatorToken.class, "");
        addEntry(decodeString(decodeChars("")), ParenToken.class, "");
        addEntry(decodeString(decodeChars("")), SymbolListToken.class, "");
        addEntry("", StringValue.class, "");
        addEntry(decodeString(decodeChars("")), StringValue.class, "");
        addEntry(decodeString(decodeChars("")), StringValue.class, decodeString(decodeChars("")));
    }

    /**
     * Wraps the three values in a new ActionDescriptor and appends it. Duplicates of a name or a
     * class are kept side by side rather than replaced, and no value is checked first.
     */
    private static void addEntry(String name, Class type, String signature) {
        entries.add(new ActionDescriptor(name, type, signature));
    }

    /**
     * Returns the static Vector itself rather than a copy, so anything a caller adds or removes
     * changes what every later caller sees.
     */
    public static Vector getEntries() {
        return entries;
    }

    // First stage of the string decoding: single-character strings get their only char XOR-ed.
    private static char[] decodeChars(String s) {
        // toCharArray yields a fresh array, so the in-place XOR steps here and in decodeString
        // never alter the source String.
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            // An empty array, or one of two or more chars, is returned unchanged; only a
            // one-element array falls through.
            if (length != 1) {
                return chars;
            }
        } while (length == 0);
        // The loop body runs once. Reaching the condition needs length 1, which fails length == 0,
        // so control arrives here with exactly one char. decodeString later XORs this same
        // position again with its index-0 key.
        chars[0] ^= 3;
        return chars;
    }

    // Second stage: XOR every char with a five-value rolling key.
    private static String decodeString(char[] chars) {
        // An empty array skips the loop and produces an empty string.
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            // The key cycles every five positions. Index 0 and index 5 use 104; index 7 gives 7 %
            // 5 = 2 and so key 26; indexes 4, 9 and 14 fall to the default key 3.
            switch (index % 5) {
                case 0:
                    key = 104;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 26;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 3;
                    break;
            }
            // Changes the passed array in place. Both operands fit in 16 bits, so the cast back to
            // char loses nothing.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // intern returns the pooled canonical instance, so equal decoded strings from different
        // entries end up as the same String object.
        return new String(chars).intern();
    }
}
