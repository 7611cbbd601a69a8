package com.sonyericsson.cs.ma3.core.localdb;

/**
 * Column lists of the statistics tables, one entry per column that {@link DataStatisticStore} binds (the first entry is
 * the generated id). The column names are named nowhere in this repository (the tables' own names are hidden blank
 * strings in {@link DataStatisticStore}), so each name is blank here too: only the count, taken from the order in which
 * the store binds its values, is known.
 */
interface StatisticStore {

    /** Session table: id, product, script pack, time, user, type, result, pack version, suite, runner. */
    String[] SESSION_COLUMNS = {"", "", "", "", "", "", "", "", "", ""};

    /** Session property table: id, session, key, value. */
    String[] PROPERTY_COLUMNS = {"", "", "", ""};

    /** Execution table: id and the fifteen values an execution binds. */
    String[] EXECUTION_COLUMNS = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    /** Software info table: id, execution, type, before flag, sequence, number, version. */
    String[] SOFTWARE_INFO_COLUMNS = {"", "", "", "", "", "", ""};
}
