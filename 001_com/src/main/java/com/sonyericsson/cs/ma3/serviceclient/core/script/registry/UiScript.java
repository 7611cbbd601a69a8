/*
 * Holds the UI script set: a list of table names, a map from name to method table and a current
 * name that chooses the table getCurrentTable returns. Construction leaves a single initial table
 * of click, text input, swipe, key press and wait method objects, each keyed by its getName().
 * ScriptRegistry keeps one instance under getDefaultName() and uses hasTable, setCurrentName and
 * addNamedTable to switch and add tables. Name changes and the getNames listing depend on the
 * static VariableScriptBase.mode.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.common.UiMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard.ClickMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard.KeyPressMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard.SwipeMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard.TextInputMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ui.standard.WaitMethod;

import java.util.Hashtable;
import java.util.Vector;

public class UiScript extends UiScriptBase implements ScriptSet{
    private Vector<String> names;
    private String currentName;
    private Hashtable<String, Hashtable> tables = new Hashtable<String, Hashtable>();
    /**
     * Set by the static block. Here index 1 is the registry key used by getDefaultName and
     * isDefaultName, and index 0 names the initial table; this is the reverse of the logic and
     * variable sets.
     */
    private static final String[] lookupStrings;

    /* Decodes the lookup strings */
    static {
        String[] decodedStrings = new String[2];
        String[] target = decodedStrings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        // Two passes over encoded: characters are XORed one per phase-0 step with a key cycling on
        // pos % 5. The interned result goes to slot 0 on the step -1 pass and to slot 1 on the
        // step 0 pass, which then assigns lookupStrings.
        decode: while (true) {
            int currentStep = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int remaining = length;
            char[] buffer = chars;
            int phase = 1;
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 66;
                                break;
                            case 1:
                                key = 46;
                                break;
                            case 2:
                                key = 6;
                                break;
                            case 3:
                                key = 60;
                                break;
                            default:
                                key = 64;
                                break;
                        }
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (remaining != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = remaining;
                    }
                    phase = 1;
                    continue;
                }
                if (remaining <= pos) {
                    String decoded = new String(buffer).intern();
                    switch (currentStep) {
                        case 0:
                            target[slot] = decoded;
                            lookupStrings = decodedStrings;
                            break decode;
                        default:
                            target[slot] = decoded;
                            target = decodedStrings;
                            slot = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
    }

    /**
     * The order matters for names: reset creates the Vector that addName and addNamedTable index
     * into.
     */
    public UiScript(){
        reset();
        registerMethods();
    }

    public static String getDefaultName(){
        return lookupStrings[1];
    }

    @Override
    public void reset(){
        names = new Vector<String>();
        names.add(lookupStrings[0]);
        currentName = lookupStrings[0];
    }

    @Override
    public void setCurrentName(final String name) {
        currentName = name;
    }

    @Override
    public String getCurrentName() {
        return currentName;
    }

    @Override
    public void registerMethods(){
        Hashtable newTable = new Hashtable();
        /* Here goes the UI methods */
        UiMethod meth = new ClickMethod();
        newTable.put(meth.getName(), meth);

        meth = new TextInputMethod();
        newTable.put(meth.getName(), meth);

        meth = new SwipeMethod();
        newTable.put(meth.getName(), meth);

        meth = new KeyPressMethod();
        newTable.put(meth.getName(), meth);

        meth = new WaitMethod();
        newTable.put(meth.getName(), meth);
        /* Insert newTable with name to tables */
        tables.put(lookupStrings[0], newTable);
    }

    @Override
    public boolean isDefaultName(final String name) {
        return name == lookupStrings[1];
    }

    @Override
    public boolean hasTable(final String name){
        return tables.containsKey(name);
    }

    @Override
    public boolean addName(final String name) {
        int index = names.indexOf(name);
        if(VariableScriptBase.mode == 0){
            if(index == -1){
                names.add(name);
                return true;
            }
            else{
                return false;
            }
        }
        /* Outside mode 0 only the parity of the index is reported */
        return (index & 1) != 0;
    }

    @Override
    public boolean addNamedTable(final String name, final Hashtable table) {
        int index = names.indexOf(name);
        if(VariableScriptBase.mode == 0){
            if(index == -1){
                names.add(name);
                tables.put(name, table);
                return true;
            }
            else{
                return false;
            }
        }
        /* Outside mode 0 only the parity of the index is reported */
        return (index & 1) != 0;
    }

    @Override
    public void removeName(final String name) {
        int index = names.indexOf(name);
        if(VariableScriptBase.mode == 0 && index != -1){
            tables.remove(name);
            names.remove(name);
        }
    }

    @Override
    public Hashtable getTable(final String name){
        return tables.get(name);
    }

    @Override
    public Hashtable getCurrentTable(){
        return tables.get(currentName);
    }

    @Override
    public String[] getNames(){
        int mode = VariableScriptBase.mode;
        String[] namesArr = new String[names.size()];
        for(int i = 0; i < names.size(); i++){
            if(mode != 0){
                return namesArr;
            }
            namesArr[i] = names.get(i);
        }
        return namesArr;
    }
}
