package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;

import java.util.LinkedList;
import java.util.List;

/**
 * Builds a {@link List} of {@link TextInstruction}s from {@link String}s.
 * Empty {@link String} instances give an instruction with an empty text;
 * null texts are skipped unless {@link InstructionMessages#toggled} is set.
 */
class InstructionFactory
{
    static List<Instruction> toInstructions(final String... texts)
    {
        final boolean toggled = InstructionMessages.toggled;
        final List<Instruction> retlist = new LinkedList<Instruction>();
        int index = 0;

        // with the flag set, the first element is read before the bounds check
        boolean checkBounds = !toggled;
        while (true)
        {
            if (checkBounds)
            {
                if (index >= texts.length)
                {
                    return retlist;
                }
            }
            final String text = texts[index];
            if (text != null || toggled)
            {
                retlist.add(new TextInstruction(text));
            }
            index++;
            checkBounds = true;
        }
    }
}
