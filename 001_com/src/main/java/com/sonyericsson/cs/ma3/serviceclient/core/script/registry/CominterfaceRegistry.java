/*
 * Keeps named tables of com-interface script methods, keyed by set name, along with an ordered
 * list of set names and a current name. The constructor runs reset to build the name list and pick
 * the current name, then registerMethods to fill a method table per set, each table keyed by the
 * method's getName. Callers fetch a table through getTable or getCurrentTable, and may add or
 * remove sets with addName, addNamedTable and removeName. Those mutators and getNames act only
 * while the shared static ScriptFlags.counter is zero. registerMethods raises that counter when
 * Log.debugMode is set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.btacc.BtAccessoryMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common.CommonComInterfaceMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.dss.DssMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.mis.MisSequenceCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.pat.PatMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.pccard.PcCardMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.sepi.SepiMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.standard.SettingsScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.usbflash.UsbflashCominterfaceCommand;

import java.util.Hashtable;
import java.util.Vector;

public class CominterfaceRegistry extends ScriptConstants implements
        ScriptSet {
    /**
     * Maps each set name to its method table. Tables added through addNamedTable land here too,
     * and reset does not clear them.
     */
    private Hashtable<String, Hashtable> handlers =
            new Hashtable<String, Hashtable>();

    /**
     * Ordered set names that getNames returns; reset replaces this with a new list.
     */
    private Vector<String> names;

    private String current;

    /**
     * Decoded once at class load. Each entry is interned, so isDefaultName can compare entries by
     * reference.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles by position: index 7 gives 7 % 5 = 2, so that char is XORed with 53.
            switch (i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 125;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance, which the == test in
        // isDefaultName depends on.
        return new String(chars).intern();
    }

    public static String getDefaultName() {
        return STRINGS[0];
    }

    public CominterfaceRegistry() {
        reset();
        registerMethods();
    }

    /**
     * Eight of the eleven decoded strings go in the list, in this order, and index 6 also becomes
     * the current name.
     */
    public void reset() {
        names = new Vector<String>();
        names.add(STRINGS[6]);
        names.add(STRINGS[8]);
        names.add(STRINGS[3]);
        names.add(STRINGS[2]);
        names.add(STRINGS[7]);
        names.add(STRINGS[1]);
        names.add(STRINGS[5]);
        names.add(STRINGS[4]);

        current = STRINGS[6];
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.script.registry.ScriptSet#
     * setCurrentName(java.lang.String)
     */
    public void setCurrentName(String name) {
        current = name;
    }

    public String getCurrentName() {
        return current;
    }

    public void registerMethods() {
        int counter = ScriptFlags.counter;
        CommonComInterfaceMethod temp;

        Hashtable<String, CommonComInterfaceMethod> methods =
                new Hashtable<String, CommonComInterfaceMethod>();
        temp = new SettingsScriptMethod();
        methods.put(temp.getName(), temp);
        // This table object is put again under STRINGS[5] below, because methods is not replaced
        // in between. Both keys therefore hold the two SettingsScriptMethod puts, and the second
        // replaces the first if their names match.
        handlers.put(STRINGS[6], methods);

        temp = new SettingsScriptMethod();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[5], methods);

        temp = new DssMethod();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[8], methods);

        temp = new SepiMethod();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[3], methods);

        temp = new UsbflashCominterfaceCommand();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[2], methods);

        temp = new UsbflashCominterfaceCommand();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        // STRINGS[9] and STRINGS[10] are given tables here but are not among the entries reset
        // puts into names.
        handlers.put(STRINGS[9], methods);

        temp = new PatMethod();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[7], methods);

        temp = new PcCardMethod();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[1], methods);

        temp = new BtAccessoryMethod();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[10], methods);

        temp = new MisSequenceCommand();
        methods = new Hashtable<String, CommonComInterfaceMethod>();
        methods.put(temp.getName(), temp);
        handlers.put(STRINGS[4], methods);

        // Only in debug mode is the shared counter raised by one. A nonzero counter stops addName,
        // addNamedTable and removeName from changing anything and makes getNames return no names.
        if (Log.debugMode) {
            counter++;
            ScriptFlags.counter = counter;
        }
    }

    public boolean isDefaultName(String name) {
        // Reference comparison, so an equal string built at run time without intern gives false.
        return (name == getDefaultName());
    }

    public boolean hasTable(String name) {
        // Hashtable rejects null keys, so a null name throws NullPointerException here and in
        // getTable.
        return handlers.containsKey(name);
    }

    public boolean addName(String name) {
        int p = names.indexOf(name);
        // With the counter at zero, an absent name is appended and true is returned, while a
        // listed name yields false through p = 0.
        if (ScriptFlags.counter == 0) {
            if (p == -1) {
                names.add(name);
                return true;
            }
            p = 0;
        }
        // With a nonzero counter nothing is added and the low bit of the index decides: index 3
        // gives true, index 2 gives false, and an absent name (-1) gives true.
        return (p & 1) != 0;
    }

    public boolean addNamedTable(String name, Hashtable table) {
        int p = names.indexOf(name);
        if (ScriptFlags.counter == 0) {
            if (p == -1) {
                names.add(name);
                // The name is appended before the put, so a null table throws NullPointerException
                // with the name already in the list.
                handlers.put(name, table);
                return true;
            }
            p = 0;
        }
        return (p & 1) != 0;
    }

    public void removeName(String name) {
        int p = names.indexOf(name);
        // Removes from both structures only when the name is listed, so a table whose name is not
        // in the list stays in handlers.
        if (ScriptFlags.counter == 0 && p != -1) {
            handlers.remove(name);
            names.remove(name);
        }
    }

    public Hashtable getTable(String name) {
        return handlers.get(name);
    }

    public Hashtable getCurrentTable() {
        return handlers.get(current);
    }

    public String[] getNames() {
        int counter = ScriptFlags.counter;
        String[] tmp = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            // A nonzero counter returns on the first pass, giving an array of names.size() nulls.
            // An empty list gives an empty array either way.
            if (counter != 0) {
                return tmp;
            }
            tmp[i] = names.get(i);
        }
        return tmp;
    }
}
