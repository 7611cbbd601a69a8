package com.sonyericsson.cs.ma3.serviceclient.core.script.method.cominterface.common;

import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ScriptMethod;

/**
 * Common code for all com interface methods.
 *
 */
public abstract class CommonComInterfaceMethod extends ScriptMethod {
    protected static final String key = "".intern();

    /**
     * A constructor.
     * @param tag tag for method.
     *
     */
    public CommonComInterfaceMethod(String tag) {
        super(tag);
    }

    /**
     * When non-zero, selectValue() of ComInterfaceMethod returns the first of the given values.
     */
    public static int wayToSelectIntegerValue = 0;

}
