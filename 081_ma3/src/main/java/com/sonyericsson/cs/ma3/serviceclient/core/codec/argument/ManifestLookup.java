/*
 * Declares two lookups that take a ScriptRunner and return string-keyed tables, one of
 * ArgumentCodec summaries and one of ValidatingRequest details.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.codec.argument;

import java.util.Hashtable;

public interface ManifestLookup {
    public Hashtable<String, ArgumentCodec> getSummaries( ScriptRunner scriptrunner );

    public Hashtable<String, ValidatingRequest> getDetails(
            ScriptRunner scriptrunner );
}
