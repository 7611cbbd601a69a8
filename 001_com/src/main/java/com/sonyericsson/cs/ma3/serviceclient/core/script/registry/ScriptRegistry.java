package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import java.util.Hashtable;

public class ScriptRegistry{
    private Hashtable<String, ScriptSet> scripts = new Hashtable<String, ScriptSet>();

    /**
     * Creates the registry with all script sets
     *
     * @param scriptName not used
     * */
    public ScriptRegistry(String scriptName){
        /* Add all script tables to scripts */
        scripts.put(GeneralRegistry.getDefaultName(), new GeneralRegistry());
        scripts.put(MethodRegistry.getDefaultName(), new MethodRegistry());
        scripts.put(UiScript.getDefaultName(), new UiScript());
        scripts.put(CominterfaceRegistry.getDefaultName(), new CominterfaceRegistry());
        scripts.put(VariableScript.getDefaultName(), new VariableScript());
        scripts.put(LogicScript.getDefaultName(), new LogicScript());
    }

    /**
     * Makes the given table current in the given subscript if it exists
     *
     * @param setName subscript name
     * @param value table name one is looking for
     * @return in mode 0, true only if the current table was switched to value
     *
     * */
    public boolean matchesValue(String setName, String value) {
        int mode = VariableScriptBase.mode;

        boolean matches;

        ScriptSet  cscript = scripts.get(setName);

        /* Compare with the current name */
        matches = cscript.getCurrentName().equals(value);
        if(mode == 0){
            if(!matches){
                /* If not currently opened, but table does exist set it to open table */
                if(cscript.hasTable(value)){
                    cscript.setCurrentName(value);
                    return true;
                }
            }
            matches = false;
        }

        return matches;
    }

    /**
     * This method collects the current table of every script set in the scripts variable
     *
     * @return all the tables within Hashtable
     *
     * */
    public Hashtable<String, Hashtable> getAllTables() {
        Hashtable<String, Hashtable> tables = new Hashtable<String, Hashtable>();

            Hashtable gentable = getCurrentTable(GeneralRegistry.getDefaultName());
            tables.put(GeneralRegistry.getDefaultName(), gentable);

            Hashtable mestable = getCurrentTable(MethodRegistry.getDefaultName());
            tables.put(MethodRegistry.getDefaultName(), mestable);

            Hashtable uitable = getCurrentTable(UiScript.getDefaultName());
            tables.put(UiScript.getDefaultName(), uitable);

            Hashtable mofftable = getCurrentTable(CominterfaceRegistry.getDefaultName());
            tables.put(CominterfaceRegistry.getDefaultName(), mofftable);

            Hashtable variabletable = getCurrentTable(VariableScript.getDefaultName());
            tables.put(VariableScript.getDefaultName(), variabletable);

            Hashtable logictable = getCurrentTable(LogicScript.getDefaultName());
            tables.put(LogicScript.getDefaultName(), logictable);

        return tables;
    }

    /**
     * Method for getting a table by name
     *
     * @param scriptSet Subscript name one is currently looking for
     * @param ctname Table name one is looking for
     *
     * @return Hashtable
     * */
    public Hashtable lookupTable(String scriptSet, final String ctname) {
        int mode = VariableScriptBase.mode;
        String ctablename = ctname;
        String scriptSetName = scriptSet;

        ScriptSet  cscript = scripts.get(scriptSetName);

        Hashtable<String, ScriptSet> tab = null;

        if(mode == 0){
            /* return if no script with scriptSetName was found */
            if(null == cscript){
                return null;
            }
            /* return if no table with ctablename was found */
            if(!cscript.hasTable(ctablename)){
                return null;
            }
        }

        tab = cscript.getTable(ctablename);
        return tab;
    }

    public Hashtable getCurrentTable(final String scriptSetName){
        ScriptSet  cscript = scripts.get(scriptSetName);
        if(VariableScriptBase.mode == 0){
            if(null == cscript){
                return null;
            }
        }
        return cscript.getCurrentTable();
    }

    public boolean putTable(final String scriptSetName, final String ctablename, final Hashtable ctable) {
        String ctsname;
        ctsname = scriptSetName;
        boolean contains = scripts.containsKey(ctsname);
        if (VariableScriptBase.mode == 0) {
            if (contains) {
                ScriptSet ctscript = scripts.get(ctsname);
                ctscript.addNamedTable(ctablename, ctable);
                return true;
            }
            else {
                return false;
            }
        }
        return contains;
    }
}
