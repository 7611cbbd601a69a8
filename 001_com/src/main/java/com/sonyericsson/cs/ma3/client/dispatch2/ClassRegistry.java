package com.sonyericsson.cs.ma3.client.dispatch2;

import com.sonyericsson.cs.ma3.client.dispatch.model.argtypes.BinaryValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.BooleanValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.argtypes.DecimalValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.argtypes.IntegerValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.argtypes.ListValue;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.StringValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.AssignCommand;
import com.sonyericsson.cs.ma3.client.commands.BooleanNegateCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.CallCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.JumpCommand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.commands.ReturnCommand;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.EqualityCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.compare.OrderingCondition;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.compare.RangeCondition;
import com.sonyericsson.cs.ma3.client.c.b.c.a.logic.LogicalCondition;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.lookup.NumericLookup;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.StringLookup;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.IndexedReader;
import com.sonyericsson.cs.ma3.client.c.b.c.a.lookup.scalar.KeyedItemReader;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.lookup.scalar.OffsetReader;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.lookup.scalar.RangeReader;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.lookup.scalar.SequenceReader;
import com.sonyericsson.cs.ma3.client.dispatch.argtypes.CompositeValue;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.operand.ConstantOperand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.operand.FieldOperand;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.operand.VariableOperand;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.ContainsCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.IndexOfCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.LengthCheck;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.transform.MatchCheck;
import com.sonyericsson.cs.ma3.client.c.b.c.a.transform.NullTerminatedDecode;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.transform.PrefixCheck;
import com.sonyericsson.cs.ma3.client.dispatch.model.operation.node.transform.SuffixCheck;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandA;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandB;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandC;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandD;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandE;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandF;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandG;
import com.sonyericsson.cs.ma3.client.stubs.StubCommandH;
import java.util.Vector;

public class ClassRegistry implements EntryProvider, SignatureDispatcher {
    private static Vector entries = new Vector<>();

    static {
        addEntry(decodeString(decodeChars("")), StringValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), IntegerValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), DecimalValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ListValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BooleanNegateCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), VariableOperand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), FieldOperand.class, decodeString(decodeChars("")));
        addEntry("", FieldOperand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ConstantOperand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CompositeValue.class, decodeString(decodeChars("")));
        addEntry("", FieldOperand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LogicalCondition.class, decodeString(decodeChars("")));
        addEntry("", VariableOperand.class, decodeString(decodeChars("")));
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
        addEntry(decodeString(decodeChars("")), PrefixCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), SuffixCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NullTerminatedDecode.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), CallCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ReturnCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), JumpCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), AssignCommand.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), RangeCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), EqualityCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), ContainsCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), MatchCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), LengthCheck.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), NumericLookup.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), StringLookup.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), IndexedReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), RangeReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), KeyedItemReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OffsetReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), SequenceReader.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry("", OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), OrderingCondition.class, decodeString(decodeChars("")));
        addEntry("", OrderingCondition.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), BinaryValue.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), StubCommandB.class, decodeString(decodeChars("")));
        addEntry(decodeString(decodeChars("")), StubCommandE.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandH.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandA.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandC.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandF.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandD.class, "");
        addEntry(decodeString(decodeChars("")), StubCommandG.class, "");
        addEntry("", StringValue.class, "");
        addEntry(decodeString(decodeChars("")), StringValue.class, "");
        addEntry(decodeString(decodeChars("")), StringValue.class, decodeString(decodeChars("")));
    }

    private static void addEntry(String name, Class type, String signature) {
        entries.add(new ActionDescriptor(name, type, signature));
    }

    public static Vector getEntries() {
        return entries;
    }

    // First stage of the string decoding: single-character strings get their only char XOR-ed.
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        int length;
        do {
            length = chars.length;
            if (length >= 2) {
                return chars;
            }
        } while (length == 0);
        chars[0] ^= 3;
        return chars;
    }

    // Second stage: XOR every char with a five-value rolling key.
    private static String decodeString(char[] chars) {
        int length = chars.length;
        int index = 0;
        do {
            int key;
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
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < length);
        return new String(chars).intern();
    }
}
