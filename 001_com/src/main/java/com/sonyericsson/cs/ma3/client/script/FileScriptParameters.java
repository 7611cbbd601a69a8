package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * The parameters of a script row that installs a script file: its category, file path, input directory,
 * file filters and destination.
 * Each value is read under its own key, a hidden name like the siblings' keys.
 */
public class FileScriptParameters extends ScriptParams2 {

    public static final String categoryKey = "".intern();

    public static final String filePathKey = "".intern();

    public static final String inputDirKey = "".intern();

    public static final String filtersKey = "".intern();

    public static final String destinationKey = "".intern();

    public FileScriptParameters() {
    }

    public FileScriptParameters(final DataScriptRowParamValue[] params) {
        super(params);
    }

    public String getCategory() {
        return getValue(categoryKey);
    }

    public String getFilePath() {
        return getValue(filePathKey);
    }

    public String getInputDir() {
        return getValue(inputDirKey);
    }

    public String[] getFilters() {
        return splitUnescaped(getValue(filtersKey));
    }

    public String getDestination() {
        return getValue(destinationKey);
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        if (!name.equals(categoryKey) && !name.equals(filePathKey) && !name.equals(inputDirKey) &&
                !name.equals(filtersKey) && !name.equals(destinationKey)) {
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
