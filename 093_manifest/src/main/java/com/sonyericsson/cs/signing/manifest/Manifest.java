/*
 * Read-only view of a manifest that looks up attributes by name, checks membership and signed
 * status, and reports a version string.
 */
package com.sonyericsson.cs.signing.manifest;

import java.util.Enumeration;

public interface Manifest {
    
    boolean containsAttribute(final Attribute attr);
    
    boolean isAttributeSigned(final Attribute attr);
    
    Enumeration<?> getAttributeNames();
    
    Attribute getAttribute(final String name);
    
    String getVersion();
    
}
