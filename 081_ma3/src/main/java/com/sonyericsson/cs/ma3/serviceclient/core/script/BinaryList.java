/*
 * Ordered, growable list of BinaryValue entries, each tied to the ScriptCommand that built it.
 * ScriptCommand.readBinaryList fills it with one entry per table row, null rows included.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script;

import java.util.Vector;

public class BinaryList {
    private Vector<BinaryValue> items;
    final ScriptCommand owner;

    public BinaryList(ScriptCommand scriptCommand) {
        this.owner = scriptCommand;
        this.items = new Vector<BinaryValue>();
    }

    /**
     * Vector.get throws ArrayIndexOutOfBoundsException for an index outside 0 to getCount minus
     * one.
     */
    public BinaryValue getItem(int index) {
        return this.items.get(index);
    }

    public void addItem(BinaryValue item) {
        this.items.add(item);
    }

    /**
     * Removing an item shifts every later item down one index.
     */
    public BinaryValue removeItem(int index) {
        return this.items.remove(index);
    }

    public int getCount() {
        return this.items.size();
    }
}
