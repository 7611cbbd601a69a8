/*
 * Holds the fixed instruction lists for one connector type, grouped by phase: setup, connect,
 * wait, disconnect and restart. The constructor requires a connector type plus connect and
 * disconnect lists, and it replaces any other null list with an empty one, so every getter returns
 * a non-null list. The lists are stored as passed in, not copied, and all fields are final. A
 * static block builds the label texts once at class load, and both toString and the constructor's
 * error message use them.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.ma.fc.core.equipment.connector.ConnectorType;
import com.sonyericsson.cs.ma.fc.core.instruction.Instruction;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;

import java.util.Collections;
import java.util.List;

/**
 * A set of instructions to be presented to the user to perform physical actions
 * on the equipment (PC, connector cable, smart phone, ...).
 */
class ConnectorInstructionSet
    implements InstructionSet
{
    /**
     * Label texts by index: indices 0 to 5 prefix the parts of toString, and index 6 is the
     * message for a missing required argument.
     */
    private static final String[] labels;

    static {
        // decodes the obfuscated label texts
        final String[] encoded = { "", "", "", "", "", "", "" };
        final String[] decoded = new String[encoded.length];
        // Each character is XORed with a key chosen by its position modulo 5, so the five keys
        // repeat along the string; each result is interned.
        for (int n = 0; n < encoded.length; n++)
        {
            final char[] chars = encoded[n].toCharArray();
            int index = 0;
            while (index < chars.length)
            {
                int key;
                switch (index % 5)
                {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 114;
                }
                chars[index] = (char) (chars[index] ^ key);
                index++;
            }
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
    }

    private final ConnectorType connectorType;

    private final List<Instruction> setupSteps;

    private final List<Instruction> connectSteps;

    private final List<Instruction> disconnectSteps;

    private final List<Instruction> waitSteps;

    private final List<Instruction> restartSteps;

    ConnectorInstructionSet(
            final ConnectorType connectorType
            , final List<Instruction> setupSteps
            , final List<Instruction> connectSteps
            , final List<Instruction> waitSteps
            , final List<Instruction> disconnectSteps
            , final List<Instruction> restartSteps)
    {
        // The setup, wait and restart lists may be null, but the type and the connect and
        // disconnect lists are required; a missing one throws with labels[6] as the message.
        if (connectorType == null || connectSteps == null || disconnectSteps == null)
        {
            throw new IllegalArgumentException(labels[6]);
        }

        this.connectorType = connectorType;
        // A null becomes Collections.emptyList(), which is immutable and shared, so nothing can be
        // added to those phases through the getters.
        this.setupSteps = toNonNullList(setupSteps);
        this.connectSteps = toNonNullList(connectSteps);
        this.waitSteps = toNonNullList(waitSteps);
        this.disconnectSteps = toNonNullList(disconnectSteps);
        this.restartSteps = toNonNullList(restartSteps);
    }

    @Override
    public ConnectorType getConnectorType()
    {
        return this.connectorType;
    }

    /**
     * Returns the given list itself when it is non-null, so later changes by the caller show
     * through the getters; null maps to an immutable empty list.
     */
    static List<Instruction> toNonNullList(final List<Instruction> list)
    {
        return (list == null ? Collections.<Instruction>emptyList() : list);
    }

    @Override
    public List<Instruction> getSetupSteps()
    {
        return this.setupSteps;
    }

    @Override
    public List<Instruction> getConnectSteps()
    {
        return this.connectSteps;
    }

    @Override
    public List<Instruction> getWaitSteps()
    {
        return this.waitSteps;
    }

    @Override
    public List<Instruction> getDisconnectSteps()
    {
        return this.disconnectSteps;
    }

    @Override
    public List<Instruction> getRestartSteps()
    {
        return this.restartSteps;
    }

    @Override
    public String toString()
    {
        // Prints the connector type followed by the five lists in phase order, each behind its
        // label; each list prints through List.toString, which for TextInstruction elements gives
        // the step texts, e.g. [Step one, Step two].
        return new StringBuilder(labels[2])
                .append(this.connectorType)
                .append(labels[0]).append(getSetupSteps())
                .append(labels[5]).append(getConnectSteps())
                .append(labels[4]).append(getWaitSteps())
                .append(labels[1]).append(getDisconnectSteps())
                .append(labels[3]).append(getRestartSteps())
                .toString();
    }
}
