/*
 * Builds command nodes the way the tokenizer does: it finds the ActionDescriptor registered for a
 * command class and instantiates it over a ConfigNode that has a parent. Token sequences are then
 * evaluated through ExpressionParser. The problems list is passed to every node a test builds, so
 * its size counts the faults they report. The tests check that jump, call and return hand on their
 * operand. They also check that naming an item the node does not hold reports one problem, while
 * resolveAlt still gives a value and resolve throws.
 */
package com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.config.ParseException2;
import com.sonyericsson.cs.ma3.client.config.ScopedResultFactory;
import com.sonyericsson.cs.ma3.client.dispatch.GroupElement;
import com.sonyericsson.cs.ma3.client.dispatch.Node;
import com.sonyericsson.cs.ma3.client.dispatch.SignatureDispatcher;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.LongValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.ReferenceValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ActionDescriptor;
import com.sonyericsson.cs.ma3.client.dispatch2.ArgumentValue;
import com.sonyericsson.cs.ma3.client.dispatch2.ClassRegistry;
import com.sonyericsson.cs.ma3.client.dispatch2.ExpressionParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The function words of a script row's expression (jump, call, return, assign) are made from the tokenizer's
 * table and evaluated over the row's configuration node.
 */
class RowCommandsTest {

    /**
     * A node with a parent; the last test uses a parentless root for contrast.
     */
    private final ConfigNode node = new ConfigNode(new ConfigNode());

    /**
     * Collects what instantiate and setup report; JUnit makes a new test instance per test by
     * default, so each test starts with it empty.
     */
    private final ArrayList<Object> problems = new ArrayList<Object>();

    /** Makes the node the table registers for the class, as the tokenizer does for matched text. */
    private Node command(Class<?> type) throws ParseException2 {
        // Linear search of the registry; the first descriptor whose command class equals the type
        // is instantiated under the class's simple name.
        for (Object each : ClassRegistry.getEntries()) {
            ActionDescriptor descriptor = (ActionDescriptor) each;
            if (descriptor.getCommandClass().equals(type)) {
                return descriptor.instantiate(type.getSimpleName(), problems, node);
            }
        }
        // Throws instead of returning null, so a missing registration fails at the lookup rather
        // than later in the parser.
        throw new AssertionError(type + " is not registered");
    }

    private ArgumentValue evaluate(Node... tokens) throws ParseException2 {
        // The tokens are copied into a Vector, which is the type the parser's constructor takes.
        return new ExpressionParser(new Vector<Node>(Arrays.asList(tokens))).getResult();
    }

    @Test
    void functionWordsHandOnTheirRowOrValue() throws ParseException2 {
        // A jump word followed by 12 evaluates to 12, as does a call word followed by 3: the word
        // yields its operand.
        assertEquals(12, evaluate(command(JumpCommand.class), new LongValue(12)).getLong());
        assertEquals(3, evaluate(command(CallCommand.class), new LongValue(3)).getLong());
        // Return keeps the operand's StringValue type as well as its text.
        ArgumentValue returned = evaluate(command(ReturnCommand.class), new StringValue("done"));
        assertEquals(StringValue.class, returned.getValueClass());
        assertEquals("done", returned.getText());
    }

    @Test
    void anAssignmentToAnItemTheNodeDoesNotHoldIsRefused() throws ParseException2 {
        // Cast so that operands can be bound straight to the assignment without going through the
        // parser.
        SignatureDispatcher assign = (SignatureDispatcher) command(AssignCommand.class);
        ReferenceValue item = new ReferenceValue("counter");
        item.setup(problems, node);
        // The group holds the target reference first and the assigned value second.
        GroupElement operands = new GroupElement("", "");
        operands.attachChild(item);
        operands.attachChild(new LongValue(5));
        assign.bindArguments(operands);
        // The fallback resolution still gives the assigned LongValue and records one problem for
        // the missing "counter"; the strict resolve throws for the same reason.
        assertEquals(LongValue.class, assign.resolveAlt().getValueClass());
        assertEquals(1, problems.size());
        assertThrows(ParseException2.class, assign::resolve);
    }

    @Test
    void anItemThatANodeWithoutParentDoesNotHoldIsReported() throws ParseException2 {
        // A node with no parent, so there is no enclosing scope to look the name up in.
        ConfigNode root = new ConfigNode();
        ReferenceValue item = new ReferenceValue("counter");
        item.setup(problems, root);
        assertEquals(ReferenceValue.class, item.resolveAlt().getValueClass());
        assertEquals(1, problems.size());
        assertThrows(ParseException2.class, item::resolve);
        // The lazy named lookup over the same root also carries errors for the missing name.
        assertTrue(ScopedResultFactory.fetchNamedLazy(root, "counter").hasErrors());
    }
}
