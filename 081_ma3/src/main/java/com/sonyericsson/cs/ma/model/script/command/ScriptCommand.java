package com.sonyericsson.cs.ma.model.script.command;

import com.sonyericsson.cs.ma.engine.data.result.ScriptResult;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

import java.util.Hashtable;

/**
 * The parameters of one script row, as the row's commands and the protocol commands they hand on to
 * read them: each value looked up by the name of its parameter. It is what the script log writes as the
 * row's result (one line a parameter).
 * <p>
 * The parameter names are not in the code; like the other hidden strings they stay blank.
 */
public class ScriptCommand extends ScriptResult {

    /** Name of the argument parameter (hidden). */
    static final String ARGUMENT = "";

    /** Name of the expression parameter (hidden). */
    static final String EXPRESSION = "";

    /** Name of the address parameter (hidden). */
    static final String ADDRESS = "";

    /** Name of the variable parameter (hidden). */
    static final String VARIABLE = "";

    /** Name of the destination parameter (hidden). */
    static final String DESTINATION = "";

    /** Name of the start address parameter (hidden). */
    static final String START_ADDRESS = "";

    /** Name of the length parameter (hidden). */
    static final String LENGTH = "";

    /** Name of the offset parameter (hidden). */
    static final String OFFSET = "";

    /** Name of the data parameter (hidden). */
    static final String DATA = "";

    /** Name of the target parameter (hidden). */
    static final String TARGET = "";

    private final Hashtable<String, String> parameters = new Hashtable<String, String>();

    /**
     * @param rowParameters the parameters of the script row
     */
    public ScriptCommand(final DataScriptRowParamValue[] rowParameters) {
        super(toText(rowParameters));
        for (DataScriptRowParamValue parameter : rowParameters) {
            if (parameter.aParamName != null && parameter.aParamValue != null) {
                parameters.put(parameter.aParamName, parameter.aParamValue);
            }
        }
    }

    private static String toText(final DataScriptRowParamValue[] rowParameters) {
        StringBuilder text = new StringBuilder();
        for (DataScriptRowParamValue parameter : rowParameters) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(parameter.aParamName).append('=').append(parameter.aParamValue);
        }
        return text.toString();
    }

    /**
     * @param name the name of a parameter
     * @return its value, or null when the row has no such parameter
     */
    public String getAttribute(final String name) {
        return parameters.get(name);
    }

    public String getArgument() {
        return getAttribute(ARGUMENT);
    }

    public String getExpression() {
        return getAttribute(EXPRESSION);
    }

    public String getAddress() {
        return getAttribute(ADDRESS);
    }

    public String getVariable() {
        return getAttribute(VARIABLE);
    }

    public String getVariableName() {
        return getAttribute(VARIABLE);
    }

    public String getDestination() {
        return getAttribute(DESTINATION);
    }

    public String getTargetAddress() {
        return getAttribute(DESTINATION);
    }

    public String getTarget() {
        return getAttribute(TARGET);
    }

    public String getStartAddressValue() {
        return getAttribute(START_ADDRESS);
    }

    public String getOffset() {
        return getAttribute(OFFSET);
    }

    public String getLengthValue() {
        return getAttribute(LENGTH);
    }

    public String getLength() {
        return getAttribute(LENGTH);
    }

    public String getData() {
        return getAttribute(DATA);
    }
}
