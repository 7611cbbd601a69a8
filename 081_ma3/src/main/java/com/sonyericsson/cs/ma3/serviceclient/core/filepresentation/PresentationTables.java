package com.sonyericsson.cs.ma3.serviceclient.core.filepresentation;

import java.util.Hashtable;

/**
 * Class that stores a translation table for user friendly presentation
 * of file attributes.
 */
public class PresentationTables {
    private static Hashtable<String, String> primaryTable = new Hashtable<String, String>();
    private static Hashtable<String, String> secondaryTable = new Hashtable<String, String>();

    /** When set, a table assigned as primary is also stored as the secondary table. */
    public static boolean flipped = false;
    /**
     * A tag used to mark the primary table.
     * See {@link com.sonyericsson.cs.ma3.serviceclient.core.filepresentation.PresentationTables#lookup(String, int)}.
     */
    public static final int PRIMARY = 2;
    /**
     * A tag used to mark the secondary table.
     * See {@link com.sonyericsson.cs.ma3.serviceclient.core.filepresentation.PresentationTables#lookup(String, int)}.
     */
    public static final int SECONDARY = 3;

    /**
     * Sets a new translation table
     *
     * @param table The hashTable to be used.
     * @param tableTag The identifier of the assigned hashTable. Use {@link #PRIMARY} or
     * {@link #SECONDARY} to select table
     */
    public static void setTable(Hashtable<String, String> table, int tableTag) {
        switch (tableTag) {
        case PRIMARY:
            primaryTable = table;
            if (!flipped) {
                return;
            }
        case SECONDARY:
            secondaryTable = table;
            break;
        default: return;
        }
    }

    /**
     * Translates a string bye using a predefined table.
     * <p>
     * If the query is not in the selected table a null will be returned; an unknown
     * tag returns the query itself.
     */
    static String lookup(String query, int tag) {
        switch (tag) {
        case PRIMARY:   return primaryTable.get(query);
        case SECONDARY: return secondaryTable.get(query);
        default:        return query;
        }
    }
}
