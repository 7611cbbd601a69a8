package com.sonyericsson.cs.ma3.client.dispatch2;

/**
 * The operator names of the expression language, one group per precedence level, the most binding group
 * first. The operator names are hidden (blank) in the registry that maps them to their nodes, so no group
 * can be listed here: every operator ranks alike.
 */
public final class TypeTable {

    public static final String[][] groups = new String[0][];

    private TypeTable() {
    }
}
