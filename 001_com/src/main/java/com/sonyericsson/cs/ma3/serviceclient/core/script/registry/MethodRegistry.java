package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.SerialFileTransferMethod;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Contains the command tables of the script methods that no other script set holds and methods to create and
 * access them. Its default table holds the serial file transfer method, whose rows the script synchronization
 * recognizes by its name (ScriptSync.scanBlock); no file names other methods of this set.
 * (The names of the script sets and their tables are hidden texts in every other set; this set has none of its
 * own, so its names are blank as theirs are.)
 */
public class MethodRegistry implements ScriptSet {

    private static final String DEFAULT_NAME = "";

    private Hashtable<String, Hashtable> handlers = new Hashtable<String, Hashtable>();

    private Vector<String> names;

    private String current;

    public static String getDefaultName() {
        return DEFAULT_NAME;
    }

    public MethodRegistry() {
        reset();
        registerMethods();
    }

    public void reset() {
        names = new Vector<String>();
        names.add(DEFAULT_NAME);
        current = DEFAULT_NAME;
    }

    public void setCurrentName(String name) {
        current = name;
    }

    public String getCurrentName() {
        return current;
    }

    public void registerMethods() {
        Hashtable<String, ScriptMethod> methods = new Hashtable<String, ScriptMethod>();
        ScriptMethod method = new SerialFileTransferMethod();
        methods.put(method.getName(), method);
        handlers.put(DEFAULT_NAME, methods);
    }

    public boolean isDefaultName(String name) {
        return DEFAULT_NAME.equals(name);
    }

    public boolean hasTable(String name) {
        return handlers.containsKey(name);
    }

    public boolean addName(String name) {
        if (names.indexOf(name) == -1) {
            names.add(name);
            return true;
        }
        return false;
    }

    public boolean addNamedTable(String name, Hashtable table) {
        if (names.indexOf(name) == -1) {
            names.add(name);
            handlers.put(name, table);
            return true;
        }
        return false;
    }

    public void removeName(String name) {
        if (names.indexOf(name) != -1) {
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
        return names.toArray(new String[names.size()]);
    }
}
