package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that uploads to a server: the names of the client values that hold the
 * host, the path and the user, the key and the device type.
 * Each value is read under its own key, a hidden name like the siblings' keys.
 */
public class ServerParams extends ScriptParams2 {

    public static final String hostKey = "".intern();

    public static final String pathKey = "".intern();

    public static final String userKey = "".intern();

    public static final String keyKey = "".intern();

    public static final String deviceTypeKey = "".intern();

    public ServerParams() {
    }

    public ServerParams(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getHost() {
        return getValue(hostKey);
    }

    public String getPath() {
        return getValue(pathKey);
    }

    public String getUser() {
        return getValue(userKey);
    }

    public String getKey() {
        return getValue(keyKey);
    }

    public String getDeviceType() {
        return getValue(deviceTypeKey);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(hostKey) && !name.equals(pathKey) && !name.equals(userKey) && !name.equals(keyKey) &&
                !name.equals(deviceTypeKey)) {
            throw new ScriptException(name);
        }
    }

    @Override
    protected void commit() {
    }

    @Override
    protected void storeParam(final String key, final String value) {
    }

    @Override
    public String[] tokenize(final String name) {
        return null;
    }
}
