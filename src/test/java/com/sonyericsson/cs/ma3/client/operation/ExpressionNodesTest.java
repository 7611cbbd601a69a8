/*
 * The tests build operation nodes by hand, bind their operands the way the expression parser does,
 * and check both the value each operator yields and that value's class. The evaluate helper fixes
 * the call order: the left operand is bound first, then the right side as one node or as a group,
 * then resolveAlt runs before resolve computes the result. One test instead hands a token vector
 * to ExpressionParser, which decides for itself that the leading minus is a negation. Other tests
 * cover operand counts that are refused, and writes to an ElementArray that are dropped because
 * they fall outside the indexes it holds.
 */
package com.sonyericsson.cs.ma3.client.operation;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.EqualityCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.OrderingCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.NullTerminatedDecode;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.SubstringCut;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.dispatch.GroupElement;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ElementArray;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.commands.LongNegateCommand;
import com.sonyericsson.cs.ma3.client.dispatch2.ActionDescriptor;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ExpressionParser;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.AddOperation;
import com.sonyericsson.cs.ma3.client.operation.node.arithmetic.SubtractOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The value expressions of a script row are trees of operation nodes: an operator takes its left operand and
 * its arguments, checks their types against its overload rows and computes its result.
 */
class ExpressionNodesTest {

    /** Binds the operands as the expression parser does, checks the types, then evaluates. */
    private static ArgumentValue evaluate(SignatureDispatcher operator, Node left, Node... right) throws ParseException2 {
        // The left operand goes in first; as the lt test below shows, an operator given only this
        // operand cannot be resolved.
        operator.bindSingle(left);
        // A single right operand is bound as it stands; two or more are wrapped in an unnamed
        // GroupElement, the same form an empty pair of parentheses takes in a later test.
        if (right.length == 1) {
            operator.bindArguments(right[0]);
        } else {
            GroupElement group = new GroupElement("", "");
            for (Node each : right) {
                group.attachChild(each);
            }
            operator.bindArguments(group);
        }
        // resolveAlt must run before resolve, as it does in the parser; resolve then returns the
        // computed value.
        operator.resolveAlt();
        return operator.resolve();
    }

    @Test
    void tokensOfAnExpressionBecomeATreeThatEvaluates() throws ParseException2 {
        // "-5 + 7": a minus with nothing before it is a negation, then the sum
        Vector<Node> tokens = new Vector<Node>(Arrays.asList(new LongNegateCommand("", "-"), new LongValue(5),
                new AddOperation("", "+"), new LongValue(7)));
        // The parser builds the tree from the four tokens: negating 5 gives -5, and adding 7 then
        // gives 2 as a LongValue.
        ArgumentValue result = new ExpressionParser(tokens).getResult();
        assertEquals(LongValue.class, result.getValueClass());
        assertEquals(2, result.getLong());
    }

    @Test
    void aMinusIsANegationOnlyWhereNoOperandPrecedesIt() throws ParseException2 {
        // The descriptor for SubtractOperation chooses on each use: with no preceding operand
        // (null) it builds a LongNegateCommand, and with one it builds a SubtractOperation.
        ActionDescriptor minus = new ActionDescriptor("", SubtractOperation.class, "");
        assertTrue(minus.createCommand("-", null, new ArrayList<Object>(), null) instanceof LongNegateCommand);
        assertTrue(minus.createCommand("-", new LongValue(1), new ArrayList<Object>(), null) instanceof SubtractOperation);
    }

    @Test
    void addsNumbersAndJoinsText() throws ParseException2 {
        // Two longs add as numbers: 40 + 2 gives the LongValue 42.
        ArgumentValue sum = evaluate(new AddOperation("", "+"), new LongValue(40), new LongValue(2));
        assertEquals(LongValue.class, sum.getValueClass());
        assertEquals(42, sum.getLong());

        // A string on the left turns the sum into concatenation, with the long 7 appended as its
        // decimal text, so "id-" + 7 gives "id-7".
        ArgumentValue text = evaluate(new AddOperation("", "+"), new StringValue("id-"), new LongValue(7));
        assertEquals(StringValue.class, text.getValueClass());
        assertEquals("id-7", text.getText());
    }

    @Test
    void comparesCutsAndDecodesText() throws ParseException2 {
        // Equality works for both value types shown: equal strings give true, and 3 against 4
        // gives a BooleanValue that is false.
        assertTrue(evaluate(new EqualityCondition("eq", "eq"), new StringValue("abc"), new StringValue("abc")).getBoolean());
        ArgumentValue unequal = evaluate(new EqualityCondition("eq", "eq"), new LongValue(3), new LongValue(4));
        assertEquals(BooleanValue.class, unequal.getValueClass());
        assertFalse(unequal.getBoolean());

        // The cut takes a start index and an exclusive end index: from "service", indexes 1 to 4
        // cover e, r and v and give "erv".
        ArgumentValue cut = evaluate(new SubstringCut("", "cut"), new StringValue("service"), new LongValue(1),
                new LongValue(4));
        assertEquals("erv", cut.getText());

        // bytes read from a device become text in the named character set, up to the first zero byte
        ArgumentValue text = evaluate(new NullTerminatedDecode("", "text"), new ElementArray(new int[] {65, 66, 0, 67}),
                new StringValue("US-ASCII"));
        // Only the two bytes before the zero reach the text; the 67 that follows it is dropped.
        assertEquals("AB", text.getText());
    }

    @Test
    void anOperatorMissingAnOperandOrGivenTooManyIsRefused() {
        // lt needs a right operand, so binding only the left one and resolving fails with
        // ParseException2.
        OrderingCondition lessThan = new OrderingCondition("", "lt");
        assertThrows(ParseException2.class, () -> {
            lessThan.bindSingle(new LongValue(1));
            lessThan.resolveAlt();
        });
        // Three arguments are one more than the cut's start and end, so bindArguments itself
        // refuses the group before anything is evaluated.
        GroupElement three = new GroupElement("", "");
        three.attachChild(new LongValue(1));
        three.attachChild(new LongValue(2));
        three.attachChild(new LongValue(3));
        assertThrows(ParseException2.class, () -> new SubstringCut("", "cut").bindArguments(three));
        // empty parentheses: a group with no operand at all
        GroupElement none = new GroupElement("", "");
        // The group is confirmed empty first, so the refusal below is known to come from having no
        // operand at all.
        assertTrue(none.isEmpty());
        assertThrows(ParseException2.class, () -> new SubstringCut("", "cut").bindArguments(none));
    }

    @Test
    void aValueIsWrittenIntoAListOnlyAtAnIndexItHolds() throws ParseException2 {
        // setElement writes only inside the current length: index 1 of the two-element array
        // becomes 9, while index 2 (one past the end) and index -1 are ignored, which leaves {1,
        // 9}.
        ElementArray bytes = new ElementArray(new int[] {1, 2});
        bytes.setElement(new LongValue(9), 1);
        bytes.setElement(new LongValue(7), 2);
        bytes.setElement(new LongValue(7), -1);
        assertArrayEquals(new int[] {1, 9}, bytes.getValues());

        // An array built from only an element class and a number holds no elements, so even a
        // write at index 0 is dropped and the count stays 0.
        ElementArray declaredOnly = new ElementArray(LongValue.class, 1);
        declaredOnly.setElement(new LongValue(7), 0);
        assertEquals(0, declaredOnly.getElementCount());
    }
}
