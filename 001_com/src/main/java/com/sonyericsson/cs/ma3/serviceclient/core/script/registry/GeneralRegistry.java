/*
 * Holds the general script command tables, keyed by set name, with an ordered list of set names
 * and a current name. The constructor calls reset, which lists a single set and makes it current,
 * then registerMethods, which puts eighteen command objects into that set's table keyed by
 * getName. Callers look tables up by name or through the current name, and may add or remove sets.
 * Those mutators and getNames act only while the shared ScriptFlags.counter is zero, a counter
 * this class reads but never changes.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.common.GeneralCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.DelayCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.DeviceHandlerScript;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.DiagnosticUploadCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandB;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandC;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandF;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandG;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandH;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandI;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandJ;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandN;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandO;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandP;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandQ;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandR;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.GeneralCommandS;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.StandardResponseMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.general.standard.ValidateDeviceCommand;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the command tables for the general methods
 * and methods to create and access them.
 */
public class GeneralRegistry extends KeyConstants implements ScriptSet {

    /**
     * Holds the command tables, keyed by set name.
     */
    private Hashtable<String, Hashtable> handlers =
            new Hashtable<String, Hashtable>();

    /**
     * The list that getNames returns. reset swaps in a fresh list holding only STRINGS[1], but
     * tables added earlier stay in handlers.
     */
    private Vector<String> names;

    private String current;

    /**
     * Decoded and interned at class load. STRINGS[0] is returned as the default name and
     * STRINGS[1] names the registered set.
     */
    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    // Strings are stored XOR-encoded with a repeating five-value key.
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Position picks the key: index 8 gives 8 % 5 = 3, so that char is XORed with 45.
            switch (i % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 17;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning lets isDefaultName compare with ==.
        return new String(chars).intern();
    }

    public static String getDefaultName() {
        return STRINGS[0];
    }

    public GeneralRegistry() {
        reset();
        registerMethods();
    }

    public void reset() {
        names = new Vector<String>();
        names.add(STRINGS[1]);
        // reset does not rebuild handlers, so the table made by registerMethods is still found
        // under this name after a reset.
        current = STRINGS[1];
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.sonyericsson.cs.ma3.serviceclient.core.script.registry.ScriptSet#
     * setCurrentName(java.lang.String)
     */
    public void setCurrentName(String name) {
        // Nothing checks that a table exists for name, and getCurrentTable then returns null for
        // an unregistered name.
        current = name;
    }

    public String getCurrentName() {
        return current;
    }

    public void registerMethods() {
        GeneralCommand command;

        // Each call builds a fresh table, so calling registerMethods again replaces the stored
        // table and drops any commands put into the old one.
        Hashtable<String, GeneralCommand> methods =
                new Hashtable<String, GeneralCommand>();
        command = new GeneralCommandC();
        // Keys come from each command's getName. If two commands report the same name, the later
        // put overwrites the earlier entry.
        methods.put(command.getName(), command);
        command = new GeneralCommandB();
        methods.put(command.getName(), command);
        command = new GeneralCommandG();
        methods.put(command.getName(), command);
        command = new GeneralCommandH();
        methods.put(command.getName(), command);
        command = new GeneralCommandI();
        methods.put(command.getName(), command);
        command = new GeneralCommandJ();
        methods.put(command.getName(), command);
        command = new DelayCommand();
        methods.put(command.getName(), command);
        command = new GeneralCommandR();
        methods.put(command.getName(), command);
        command = new ValidateDeviceCommand();
        methods.put(command.getName(), command);
        command = new DeviceHandlerScript();
        methods.put(command.getName(), command);
        command = new GeneralCommandS();
        methods.put(command.getName(), command);
        command = new GeneralCommandF();
        methods.put(command.getName(), command);
        command = new GeneralCommandO();
        methods.put(command.getName(), command);
        command = new StandardResponseMethod();
        methods.put(command.getName(), command);
        command = new DiagnosticUploadCommand();
        methods.put(command.getName(), command);
        command = new GeneralCommandN();
        methods.put(command.getName(), command);
        command = new GeneralCommandQ();
        methods.put(command.getName(), command);
        command = new GeneralCommandP();
        methods.put(command.getName(), command);
        // Only the STRINGS[1] key is put here. The name from getDefaultName is not registered
        // separately.
        handlers.put(STRINGS[1], methods);
    }

    public boolean isDefaultName(String name) {
        // Compares references and relies on interning, so an equal but separately built string
        // gives false.
        return (name == getDefaultName());
    }

    public boolean hasTable(String name) {
        // Null names throw NullPointerException, because Hashtable rejects null keys.
        return handlers.containsKey(name);
    }

    public boolean addName(String name) {
        int p = names.indexOf(name);
        // Names are added only while the counter is zero. An absent name is appended and true is
        // returned, while a listed one gives false through p = 0.
        if (ScriptFlags.counter == 0) {
            if (p == -1) {
                names.add(name);
                return true;
            }
            p = 0;
        }
        // With a nonzero counter the list is left alone and the low bit of the index decides:
        // index 1 gives true, index 0 gives false, and an absent name (-1) gives true.
        return (p & 1) != 0;
    }

    public boolean addNamedTable(String name, Hashtable table) {
        int p = names.indexOf(name);
        if (ScriptFlags.counter == 0) {
            if (p == -1) {
                names.add(name);
                // The name is listed before the put, so a null table throws NullPointerException
                // after the list has already grown.
                handlers.put(name, table);
                return true;
            }
            p = 0;
        }
        return (p & 1) != 0;
    }

    public void removeName(String name) {
        int p = names.indexOf(name);
        // Only a listed name is removed, and only with the counter at zero. The table goes first,
        // then the list entry.
        if (ScriptFlags.counter == 0 && p != -1) {
            handlers.remove(name);
            names.remove(name);
        }
    }

    public Hashtable getTable(String name) {
        return handlers.get(name);
    }

    public Hashtable getCurrentTable() {
        // Returns null when the current name has no table, for instance after setCurrentName with
        // a name that was never registered.
        return handlers.get(current);

    }

    public String[] getNames() {
        int counter = ScriptFlags.counter;
        String[] tmp = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            // The counter is read once before the loop. If it is nonzero, the method returns an
            // all-null array of the list's length.
            if (counter != 0) {
                return tmp;
            }
            tmp[i] = names.get(i);
        }
        return tmp;
    }
}
