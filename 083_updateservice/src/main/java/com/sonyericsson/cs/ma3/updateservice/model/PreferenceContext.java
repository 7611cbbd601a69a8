package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.prefs.PreferenceKey;

import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * Where the update wizard keeps the settings it remembers: one preference node of the instance scope, and the keys
 * of the chosen language and country and of the last chosen product.
 */
public enum PreferenceContext
{
    INSTANCE;

    private static final String NODE_NAME = "com.sonyericsson.cs.ma3.updateservice";

    public static final PreferenceKey<String> LANGUAGE =
            new PreferenceKey<String>(NODE_NAME, "language", "", InstanceScope.INSTANCE);

    public static final PreferenceKey<String> COUNTRY =
            new PreferenceKey<String>(NODE_NAME, "country", "", InstanceScope.INSTANCE);

    public static final PreferenceKey<String> PRODUCT_KEY =
            new PreferenceKey<String>(NODE_NAME, "product", "", InstanceScope.INSTANCE);

    /**
     * @return the scope of the settings' node
     */
    public IScopeContext getScope()
    {
        return InstanceScope.INSTANCE;
    }

    /**
     * @return the name of the settings' node
     */
    public String getNodeName()
    {
        return NODE_NAME;
    }
}
