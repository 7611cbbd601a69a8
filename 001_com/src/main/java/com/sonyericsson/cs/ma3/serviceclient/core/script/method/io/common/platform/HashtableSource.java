/*
 * Declares a source that, given a PlatformScriptExecutor, supplies a table of records and a table
 * of index entries.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform;

import java.util.Hashtable;

public interface HashtableSource {
    public Hashtable readRecords(PlatformScriptExecutor executor);
    public Hashtable readIndex(PlatformScriptExecutor executor);
}
