/*
 * Wraps one fixed text as an Instruction and refuses null at construction, so getText and toString
 * never return null. toString returns the bare text, which is what appears when
 * ConnectorInstructionSet.toString prints a list of these.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;

class TextInstruction implements Instruction
{
    private static final String nullTextMessage;

    static {
        // decodes the obfuscated message text
        final char[] chars = "".toCharArray();
        int index = 0;
        while (index < chars.length)
        {
            int key;
            switch (index % 5)
            {
            case 0:
                key = 46;
                break;
            case 1:
                key = 2;
                break;
            case 2:
                key = 81;
                break;
            case 3:
                key = 120;
                break;
            default:
                key = 67;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        nullTextMessage = new String(chars).intern();
    }

    private final String text;

    TextInstruction(String text)
        throws IllegalArgumentException
    {
        // An empty string passes this check and gives an instruction with empty text; only null is
        // refused, with the message built in the static block.
        if (text == null)
        {
            throw new IllegalArgumentException(nullTextMessage);
        }

        this.text = text;
    }

    @Override
    public String getText()
    {
        return this.text;
    }

    @Override
    public String toString()
    {
        return getText();
    }
}
