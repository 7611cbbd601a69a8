package com.sonyericsson.cs.ma3.serviceclient.core.script.method;

import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptContext;

/**
 * The one step of the script methods that the script sets register but whose work is not in this repository
 * (only their registration is: no file shows what they do), and of the runner's comparisons, whose rules are named
 * nowhere. Such a method reports that through the script context's error path and fails its row.
 */
public final class MissingScriptMethod {

    /**
     * The error reported for such a row; its argument names the method.
     */
    public static final String NOT_IN_REPOSITORY = "The work of {0} is not in this repository";

    private MissingScriptMethod() {
    }

    /**
     * Reports that the work of the given method is not in this repository.
     *
     * @param ctx the context of the running script
     * @param method the name of the method whose row is run
     * @return false: the row fails
     */
    public static boolean fail(ScriptContext ctx, String method) {
        ctx.reportFormattedError(NOT_IN_REPOSITORY, new Object[] {method});
        return false;
    }
}
