/*
 * Contract shared by the logic, UI and variable sets and used by ScriptRegistry: a set of named
 * method tables with one current table, plus name bookkeeping and a reset.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.registry;

import java.util.Hashtable;

public interface ScriptSet{
    public void setCurrentName(final String name);
    public String getCurrentName();
    public void reset();
    public void registerMethods();
    public boolean isDefaultName(final String name);
    public boolean hasTable(final String name);
    public boolean addName(final String name);
    public boolean addNamedTable(final String name, final Hashtable table);
    public void removeName(final String name);
    public Hashtable getCurrentTable();
    public Hashtable getTable(final String name);
    public String[] getNames();
}
