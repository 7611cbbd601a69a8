package com.sonyericsson.cs.ma3.client.c.result;

import java.util.Vector;

import com.sonyericsson.cs.ma3.client.invocation.Node;

/**
 * Registry of commands
 *
 */
public class CommandRegistry implements Executable, Loadable {
    /**
     * Holds the registered factories in the order they were added. The same class may appear in
     * several entries, and nothing in this class removes an entry once it is added.
     */
    private static Vector<CommandFactory> entries;

    static {
        // Must be assigned before the first register call below, because register appends to this
        // field. A register call made before this assignment would find the field still null.
        entries = new Vector();

        // Register commands
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.BooleanValue.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.BooleanValue.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.LongValue.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.ArrayType.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.ListType.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.logic.BooleanCombiner.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.command.NegatedBooleanCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.logic.BooleanCombiner.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.logic.BooleanCombiner.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.impl.arith.ArithmeticOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.impl.arith.BitwiseOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.ops.impl.arith.BitwiseOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.impl.arith.SubtractOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.impl.arith.AddOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.ops.impl.arith.BitwiseOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.logic.BooleanCombiner.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.ops.impl.arith.ArithmeticOperator.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.EqualityComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.EqualityComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.c.b.c.command.NegatedBooleanCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.EqualityComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.EqualityComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.impl.convert.CastOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.convert.StringEncodeOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.convert.IntArrayOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.impl.convert.ConvertOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.command.StringValueCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.command.ValueCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.command.ToggleCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.command.SimpleCommand.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.impl.compare.BasicComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.EqualityComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.convert.LengthOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.convert.SubstringOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.convert.ArrayMatchOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.value.ValueReader.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.value.StringOperation.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.impl.value.fetch.FetchOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.d.fetch.ParseSecondOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.d.fetch.ParseFirstOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.impl.value.fetch.ParseOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.c.b.c.a.d.fetch.ParseBaseOp.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( "", com.sonyericsson.cs.ma3.client.ops.compare.RelationalComparison.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.element.composite.EndMarkerType.class, unscramble( toObfuscatedChars( "" ) ) );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.BlockNode.class, unscramble( toObfuscatedChars( "" ) ) );
        // This flow-node group (LoopNode through JumpNode) passes its third argument as a literal,
        // so only the alias goes through the two decoding steps.
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.LoopNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.BranchNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.AssignNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.CallNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.ReturnNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.DeclareNode.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.engine.element.ops.flow.JumpNode.class, "" );
        register( "", com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher.class, "" );
        register( unscramble( toObfuscatedChars( "" ) ), com.sonyericsson.cs.ma3.client.invocation.SignatureMatcher.class, unscramble( toObfuscatedChars( "" ) ) );
    }

    /**
     * Wraps the three values in a new CommandFactory and appends it to entries. There is no check
     * for a repeated alias or class, so repeated registrations stay as separate entries.
     */
    private static void register( String alias, Class<? extends Node> commandClass, String paramStuff ) {
        entries.add( new CommandFactory( alias, commandClass, paramStuff ) );
    }

    /**
     * Returns the shared Vector itself, not a copy. Anything a caller adds or removes is seen by
     * every later caller and changes the registry for the whole program.
     */
    public static Vector<CommandFactory> getEntries() {
        return entries;
    }

    /** First decoding step: a single-character string has its character xored with 71. */
    private static char[] toObfuscatedChars( String clear ) {
        // toCharArray returns a new array, so the in-place xor here and in unscramble never alters
        // the caller's String.
        char[] cc = clear.toCharArray();

        // Strings of two or more characters are returned unchanged by this step. Only a
        // one-character string gets the extra xor below, and unscramble then applies its own key
        // on top of it.
        if (cc.length >= 2) {
            return cc;
        }

        // An empty string never leaves this loop
        while (cc.length == 0) {
        }

        // Example: 'a' (97) xor 71 gives 38. unscramble then xors index 0 with 102, giving 64,
        // '@'. The net effect on a single character is 71 xor 102 = 33, so the output is always
        // the input xor 33.
        cc[0] = (char)(71 ^ cc[0] );

        return cc;
    }

    /** Second decoding step: xors every character with a five-value rolling key. */
    private static String unscramble( char[] obfuscated ) {
        // Works on the array it is given and changes it in place. The same array then becomes the
        // contents of the returned String, so callers should not reuse the array.
        int i = 0;
        do {
            // 71 is the value left in place when i % 5 is 4, because the switch has no case for 4.
            // Over indexes 0 to 4 the key is 102, 23, 120, 37, 71, and the cycle starts again at
            // index 5.
            int xor = 71;
            switch (i % 5) {
            case 1:
                xor = 23;
                break;
            case 2:
                xor = 120;
                break;
            case 3:
                xor = 37;
                break;
            case 0:
                xor = 102;
                break;
            }

            // Example: for "ab", 'a' (97) xor 102 gives 7 and 'b' (98) xor 23 gives 117, 'u'. xor
            // is its own inverse, so applying the same key sequence to the output at the same
            // indexes restores the input.
            obfuscated[i] = (char)(obfuscated[i] ^ xor);
            i++;
        } while (i < obfuscated.length);

        // intern returns the pooled instance for equal contents. Equal strings produced by
        // different register calls therefore share one String object instead of each keeping its
        // own copy.
        return new String(obfuscated).intern();
    }
}
