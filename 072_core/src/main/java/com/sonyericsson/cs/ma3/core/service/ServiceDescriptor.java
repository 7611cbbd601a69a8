/*
 * Names a service together with its VersionCode and its tags.
 */
package com.sonyericsson.cs.ma3.core.service;

import java.util.List;

public interface ServiceDescriptor {
    public String getName();

    public VersionCode getVersion();

    public List<String> getTags();
}
