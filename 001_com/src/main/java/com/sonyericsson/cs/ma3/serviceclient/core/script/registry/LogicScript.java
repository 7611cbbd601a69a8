/*
 * Holds the logic script set: named method tables, a list of names and a current name that picks
 * the table getCurrentTable returns. The constructor starts with one initial table holding the if,
 * else, end-if, loop and end-loop method objects, each keyed by its getName(). ScriptRegistry
 * stores an instance under getDefaultName(), switches tables through hasTable and then
 * setCurrentName, and adds tables through addNamedTable. Adding, removing and listing names take
 * effect only while the shared static VariableScriptBase.mode is 0.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.common.LogicMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.ElseMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.EndIfMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.EndLoopMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.IfMethod;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.logic.standard.LoopMethod;

import java.util.Hashtable;
import java.util.Vector;

public class LogicScript extends ScriptConstants implements ScriptSet{
    private Vector<String> names;
    private String currentName;
    private Hashtable<String, Hashtable> tables = new Hashtable<String, Hashtable>();
    /**
     * Filled by the static block: index 0 is the registry key used by getDefaultName and
     * isDefaultName, and index 1 is the initial table name.
     */
    private static final String[] lookupStrings;

    /* Decodes the lookup strings */
    static {
        String[] decodedStrings = new String[2];
        String[] target = decodedStrings;
        int slot = 0;
        String encoded = "";
        int step = -1;
        // Each pass XORs the chars of encoded, one per phase-0 step, with a key chosen by pos % 5,
        // then interns the result. The step -1 pass fills slot 0, and the step 0 pass fills slot 1
        // and publishes lookupStrings.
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
                                key = 32;
                                break;
                            case 1:
                                key = 14;
                                break;
                            case 2:
                                key = 27;
                                break;
                            case 3:
                                key = 34;
                                break;
                            default:
                                key = 25;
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
     * reset must come first: names starts null, so addName would throw NullPointerException
     * without it.
     */
    public LogicScript(){
        reset();
        registerMethods();
    }

    @Override
    public void reset(){
        names = new Vector<String>();
        names.add(lookupStrings[1]);
        currentName = lookupStrings[1];
    }

    public static String getDefaultName(){
        return lookupStrings[0];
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
        /* Here goes the Logic methods */
        LogicMethod meth = new IfMethod();
        newTable.put(meth.getName(), meth);
        meth = new ElseMethod();
        newTable.put(meth.getName(), meth);
        meth = new EndIfMethod();
        newTable.put(meth.getName(), meth);
        meth = new LoopMethod();
        newTable.put(meth.getName(), meth);
        meth = new EndLoopMethod();
        newTable.put(meth.getName(), meth);
        /* Insert newTable with name to tables */
        tables.put(lookupStrings[1], newTable);
    }

    @Override
    public boolean isDefaultName(final String name) {
        return name == lookupStrings[0];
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
