package com.sonyericsson.cs.ma3.serviceclient.core.script.runner;

import com.sonyericsson.cs.ma3.client.config.Response;

/**
 * A script context that runs a script as the condition of another (its parent runner's) script: the
 * evaluate rows of such a script compare the values they read with the ids and results that the condition
 * was given, and the runner hands the outcome of the conditions back when the script ends
 * ({@link ScriptRunner#executeWithArgs(String[])}).
 */
public interface ConditionContext extends ScriptContext {

    /**
     * Checks the conditions given by the arguments.
     *
     * @param args the arguments the condition script was run with
     * @return the responses of the checks, one per condition
     */
    Response[] checkConditions(String[] args);

    /**
     * @return the runner of the script this condition belongs to
     */
    ScriptRunner getParentRunner();

    /**
     * Compares a variable with the value of the given id.
     *
     * @return true if the comparison holds
     */
    boolean compareWithId(String variableName, String rightSide, String operator, String valueType, int id,
            int flags);

    /**
     * Compares a variable with a result saved earlier under the given id.
     *
     * @return true if the comparison holds
     */
    boolean compareWithResult(String variableName, String rightSide, String operator, String valueType,
            String compareName, int resultId, int flags);

    /**
     * Saves the value of a variable as the result of the given id.
     */
    void saveResult(String variableName, int resultId);
}
