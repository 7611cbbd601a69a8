package com.sonyericsson.cs.ma.a.b.script;

import com.sonyericsson.cs.ma.cache.StringMapException;
import com.sonyericsson.cs.ma.cache.model.Diagnostic;
import com.sonyericsson.cs.ma.cache.model.Reply;
import com.sonyericsson.cs.ma.cache.model.Resolver;
import com.sonyericsson.cs.ma.cache.model.Scope;
import com.sonyericsson.cs.ma3.config.reader.ConfigParameter;
import com.sonyericsson.cs.ma3.config.reader.ConfigParseException;
import com.sonyericsson.cs.ma3.config.reader.ConfigReader;

import java.util.Arrays;

/**
 * Contains validation routines for column values.
 */
public class Validator {

    /**
     * Validates a field value against a rule.
     *
     * @param scope
     *            A resolution scope.
     * @param fieldLabel
     *            Label of the field to validate.
     * @param rule
     *            Rule that defines the validation to use.
     * @param value
     *            Field value to validate.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateValue(final Scope scope, final String fieldLabel, final String rule, final String value)
        throws RowException, StringMapException {
        StringMapException ex = new StringMapException(strings[27] + fieldLabel + strings[31]);
        Reply replies = null;
        replies = Resolver.resolveObject(scope, rule, value);
        if (replies == null) {
            return;
        }
        Diagnostic diagns[] = replies.getItems();
        if (diagns == null) {
            return;
        }
        for (int i = 0; i < diagns.length; i++) {
            if (diagns[i].getLevel() == 2) {
                switch (diagns[i].getType()) {
                case 1:
                    throw new RowException(strings[27] + fieldLabel + strings[30] + diagns[i].getText(), -2);
                case 2:
                    throw new RowException(strings[27] + fieldLabel + strings[30] + diagns[i].getText(), -2);
                default:
                }
            }
            if (diagns[i].getLevel() == 1) {
                switch (diagns[i].getType()) {
                case 1:
                    ex.addValue(fieldLabel, diagns[i].getText());
                    break;
                case 2:
                    ex.addValue(fieldLabel, diagns[i].getText());
                    break;
                default:
                }
            }
        }
        if (ex.size() > 0) {
            throw ex;
        }
    }

    /**
     * Validates the value contained in a field of the row set.
     *
     * @param scope
     *            A resolution scope.
     * @param fieldLabel
     *            Label of the field to validate.
     * @param rule
     *            Rule that defines the validation to use.
     * @param requestedSize
     *            Field value to validate.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateIndexed(final Scope scope, final String fieldLabel, final String rule, final int requestedSize)
        throws RowException, StringMapException {
        String diagString = "";
        Reply replies = null;
        replies = Resolver.resolveSized(scope, rule, requestedSize);
        if (replies == null) {
            return;
        }
        Diagnostic diagns[] = replies.getItems();
        if (diagns == null) {
            return;
        }
        for (int i = 0; i < diagns.length; i++) {
            if (diagns[i].getLevel() == 2) {
                throw new RowException(strings[27] + fieldLabel + strings[30] + diagns[i].getText(), -2);
            }
            if (diagns[i].getLevel() == 1) {
                diagString += diagns[i].getText();
            }
        }
        if (diagString != null && diagString.length() > 0) {
            StringMapException stringEx = new StringMapException(strings[27] + fieldLabel + strings[31]);
            stringEx.addValue(fieldLabel, diagString);
            throw stringEx;
        }
    }

    /**
     * Validates the options field.
     *
     * @param options
     *            Fields to validate.
     * @param scope
     *            A resolution scope.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateOptions(final OptionsColumn options, final Scope scope)
        throws RowException, StringMapException {
        String optionLabel = ParamStore.unescape(options.getLabel());
        String optionValues = ParamStore.unescape(options.getValues());
        String[] splitValues = null;
        int valuesNumber = 0;
        if (optionValues != null) {
            splitValues = Resolver.parseNames(optionValues);
            valuesNumber = splitValues.length;
        }
        if (valuesNumber > 0 && options.getIndex() != -1) {
            throw new RowException(strings[12], -1);
        }
        String[] splitNames = optionLabel.split("", -1);
        int namesNumber = splitNames.length;
        if (namesNumber > 1) {
            if (options.getIndex() != -1) {
                throw new RowException(strings[13], -1);
            } else if (options.getCount() != -1) {
                throw new RowException(strings[8], -1);
            }
        }
        if (splitValues != null && namesNumber != valuesNumber) {
            throw new RowException(strings[3], -1);
        }
        StringMapException ex = new StringMapException(strings[11]);
        for (int i = 0; i < namesNumber; i++) {
            String value = null;
            String name = splitNames[i];
            if (splitValues != null) {
                value = splitValues[i];
            }
            if (name.length() == 0) {
                throw new RowException(strings[10], -1);
            }
            if (value != null && value.length() == 0) {
                throw new RowException(strings[7], -1);
            }
            Reply replies = Resolver.resolveWith(scope, name, options.getType(), options.getMin(), options.getMax(),
                value, options.getDefault());
            if (replies == null) {
                continue;
            }
            Diagnostic diagns[] = replies.getItems();
            if (diagns == null) {
                continue;
            }
            for (int j = 0; j < diagns.length; j++) {
                if (diagns[j].getLevel() == 2) {
                    switch (diagns[j].getType()) {
                    case 1:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    case 2:
                        throw new RowException(strings[2] + diagns[j].getText(), -2);
                    case 3:
                        throw new RowException(strings[9] + diagns[j].getText(), -2);
                    case 4:
                        throw new RowException(strings[5] + diagns[j].getText(), -2);
                    default:
                    }
                }
                if (diagns[j].getLevel() == 1) {
                    switch (diagns[j].getType()) {
                    case 1:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    case 2:
                        ex.addValue(strings[4], diagns[j].getText());
                        break;
                    case 3:
                        ex.addValue(strings[0], diagns[j].getText());
                        break;
                    case 4:
                        ex.addValue(strings[6], diagns[j].getText());
                        break;
                    default:
                    }
                }
            }
        }
        if (ex.size() > 0) {
            throw ex;
        }
    }

    /**
     * Validates the selection field.
     *
     * @param selection
     *            Fields to validate.
     * @param scope
     *            A resolution scope.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateSelection(final SelectionColumn selection, final Scope scope)
        throws RowException, StringMapException {
        String selectionLabel = ParamStore.unescape(selection.getLabel());
        String selectionValues = ParamStore.unescape(selection.getValues());
        String[] splitValues = null;
        int valuesNumber = 0;
        if (selectionValues != null) {
            splitValues = Resolver.parseNames(selectionValues);
            valuesNumber = splitValues.length;
        }
        String[] splitNames = selectionLabel.split("", -1);
        int namesNumber = splitNames.length;
        if (namesNumber != valuesNumber) {
            throw new RowException(strings[3], -1);
        }
        if (selectionLabel.lastIndexOf("") == selectionLabel.length() - 1) {
            throw new RowException(strings[10], -1);
        }
        StringMapException ex = new StringMapException(strings[11]);
        for (int i = 0; i < namesNumber; i++) {
            String value = null;
            String name = splitNames[i];
            value = splitValues[i];
            if (name.length() == 0) {
                throw new RowException(strings[10], -1);
            }
            if (value.length() == 0) {
                throw new RowException(strings[7], -1);
            }
            Reply replies = Resolver.resolveObject(scope, name, splitValues[i]);
            if (replies == null) {
                continue;
            }
            Diagnostic diagns[] = replies.getItems();
            if (diagns == null) {
                continue;
            }
            for (int j = 0; j < diagns.length; j++) {
                if (diagns[j].getLevel() == 2) {
                    switch (diagns[j].getType()) {
                    case 1:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    case 2:
                        throw new RowException(strings[2] + diagns[j].getText(), -2);
                    default:
                    }
                }
                if (diagns[j].getLevel() == 1) {
                    switch (diagns[j].getType()) {
                    case 1:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    case 2:
                        ex.addValue(strings[4], diagns[j].getText());
                        break;
                    default:
                    }
                }
            }
        }
        if (ex.size() > 0) {
            throw ex;
        }
    }

    /**
     * Validates the names field.
     *
     * @param names
     *            Enabled script names.
     * @param scope
     *            A resolution scope.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateNames(final NamesColumn names, final Scope scope)
        throws RowException, StringMapException {
        String unescaped = ParamStore.unescape(names.getNames());
        String[] splitNames = unescaped.split("", -1);
        int namesNumber = splitNames.length;
        if (unescaped.lastIndexOf("") == unescaped.length() - 1) {
            throw new RowException(strings[29], -1);
        }
        StringMapException ex = new StringMapException(strings[28]);
        for (int i = 0; i < namesNumber; i++) {
            String name = splitNames[i];
            if (name.length() == 0) {
                throw new RowException(strings[29], -1);
            }
            Reply replies = Resolver.resolve(scope, name);
            if (replies == null) {
                continue;
            }
            Diagnostic diagns[] = replies.getItems();
            if (diagns == null) {
                continue;
            }
            for (int j = 0; j < diagns.length; j++) {
                if (diagns[j].getLevel() == 2) {
                    switch (diagns[j].getType()) {
                    case 1:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    case 2:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    default:
                    }
                }
                if (diagns[j].getLevel() == 1) {
                    switch (diagns[j].getType()) {
                    case 1:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    case 2:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    default:
                    }
                }
            }
        }
        if (ex.size() > 0) {
            throw ex;
        }
    }

    /**
     * Validates the labels field.
     *
     * @param labels
     *            Labels to validate.
     * @param scope
     *            A resolution scope.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateLabels(final LabelsColumn labels, final Scope scope)
        throws RowException, StringMapException {
        String unescaped = ParamStore.unescape(labels.getLabels());
        String[] splitNames = unescaped.split("", -1);
        int namesNumber = splitNames.length;
        if (unescaped.lastIndexOf("") == unescaped.length() - 1) {
            throw new RowException(strings[29], -1);
        }
        StringMapException ex = new StringMapException(strings[28]);
        for (int i = 0; i < namesNumber; i++) {
            String name = splitNames[i];
            if (name.length() == 0) {
                throw new RowException(strings[29], -1);
            }
            Reply replies = Resolver.resolve(scope, name);
            if (replies == null) {
                continue;
            }
            Diagnostic diagns[] = replies.getItems();
            if (diagns == null) {
                continue;
            }
            for (int j = 0; j < diagns.length; j++) {
                if (diagns[j].getLevel() == 2) {
                    switch (diagns[j].getType()) {
                    case 1:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    case 2:
                        throw new RowException(strings[14] + diagns[j].getText(), -2);
                    default:
                    }
                }
                if (diagns[j].getLevel() == 1) {
                    switch (diagns[j].getType()) {
                    case 1:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    case 2:
                        ex.addValue(strings[1], diagns[j].getText());
                        break;
                    default:
                    }
                }
            }
        }
        if (ex.size() > 0) {
            throw ex;
        }
    }

    /**
     * Validates integer fields.
     *
     * @param field
     *            Label of the field being validated.
     * @param input
     *            String to validate.
     *
     * @throws RowException
     *             if input not in requested format.
     */
    public static void requireInteger(final String field, final String input)
        throws RowException {
        try {
            @SuppressWarnings("unused")
            int i = Integer.parseInt(input);
        } catch (NumberFormatException e) {
            throw new RowException(strings[27] + field + strings[32]);
        }
    }

    /**
     * Validates a list of integer values.
     *
     * @param fielddata
     *            Label of the field being validated.
     * @param input
     *            String to validate.
     *
     * @throws RowException
     *             if input not in requested format.
     */
    public static void requireDigits(final String fielddata, final String input)
        throws RowException {
        if (input == null) {
            throw new RowException(strings[27] + fielddata + strings[42], -1);
        }
        String[] split = input.split("", -1);
        int length = split.length;
        for (int i = 0; i < length; i++) {
            String string = split[i];
            if (string.length() == 0) {
                throw new RowException(strings[27] + fielddata + strings[42], -1);
            }
            try {
                @SuppressWarnings("unused")
                int value = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                throw new RowException(strings[27] + fielddata + strings[44] + (i + 1) + strings[43]);
            }
        }
    }

    /**
     * Validates not configurable fields.
     *
     * @param valueLabel
     *            Field value.
     * @param valueName
     *            Label of the field being validated.
     * @param valueCondition
     *            Field value.
     *
     * @throws RowException
     *             if validation fails.
     */
    public static void requireEmptyValue(
        final String valueLabel, final String valueName, final String valueCondition)
        throws RowException {
        if (valueCondition != null && valueCondition.length() != 0) {
            throw new RowException(strings[27] + valueName + strings[49] + valueLabel + strings[50]);
        }
    }

    /**
     * Validates that a field holds one of the two boolean literals.
     *
     * @param name
     *            Field label.
     * @param condition
     *            Field condition.
     *
     * @throws RowException
     *             if validation fails.
     */
    public static void validateBoolean(final String name, final String condition)
        throws RowException {
        if (!condition.equals(strings[33])
            && !condition.equals(strings[34])) {
            throw new RowException(strings[27] + name + strings[48] + strings[46] + strings[33] + strings[47]
                + strings[34], -2);
        }
    }

    /**
     * Validates that a value is one of the allowed values.
     *
     * @param allowedValues
     *            Allowed values, or {@code null} to accept any value.
     * @param value
     *            Value to check.
     * @param fieldLabel
     *            Label of the field being validated.
     *
     * @throws RowException
     *             if the value is not allowed.
     */
    public static void requireAllowedValue(final String[] allowedValues, final String value, final String fieldLabel)
        throws RowException {
        if (allowedValues == null) {
            return;
        }
        if (!Arrays.asList(allowedValues).contains(value)) {
            throw new RowException(strings[38] + value + strings[39] + fieldLabel + strings[37] + strings[40]
                + joinValues(allowedValues));
        }
    }

    /**
     * Joins the values with the list separator.
     *
     * @param values
     *            Values to join.
     *
     * @return The joined values.
     */
    private static String joinValues(final String[] values) {
        int length = values.length;
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(values[i]);
            if (i < length - 1) {
                builder.append(strings[35]);
            }
        }
        return builder.toString();
    }

    /**
     * Validation routine for input fields.
     *
     * @param scope
     *            A resolution scope.
     * @param fieldLabel
     *            Label of the field to validate.
     * @param rule
     *            Rule that defines the validation to use.
     * @param value
     *            Field value to validate.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateSingle(final Scope scope, final String fieldLabel, final String rule, final String[] value)
        throws RowException, StringMapException {
        String diagString = "";
        Reply replies = null;
        replies = Resolver.resolveAll(scope, rule, value);
        if (replies == null) {
            return;
        }
        Diagnostic diagns[] = replies.getItems();
        if (diagns == null) {
            return;
        }
        for (int i = 0; i < diagns.length; i++) {
            if (diagns[i].getLevel() == 2) {
                throw new RowException(strings[27] + fieldLabel + strings[30] + diagns[i].getText(), -2);
            }
            if (diagns[i].getLevel() == 1) {
                diagString += diagns[i].getText();
            }
        }
        if (diagString != null && diagString.length() > 0) {
            StringMapException stringEx = new StringMapException(strings[27] + fieldLabel + strings[31]);
            stringEx.addValue(fieldLabel, diagString);
            throw stringEx;
        }
    }

    /**
     * Validation routines for complex fields.
     *
     * @param settings
     *            Fields to validate.
     * @param scope
     *            A resolution scope.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateSettings(final SettingsColumn settings, final Scope scope)
        throws RowException, StringMapException {
        final String mapName = ParamStore.unescape(settings.getMapName());
        final String maskName = ParamStore.unescape(settings.getMaskName());
        final String filterName = ParamStore.unescape(settings.getFilterName());
        final String typeName = ParamStore.unescape(settings.getTypeName());
        final String rawValue = ParamStore.unescape(settings.getRawValue());
        final String scriptName = ParamStore.unescape(settings.getScriptName());
        if (typeName.equalsIgnoreCase(strings[17])
            || typeName.equalsIgnoreCase(strings[21])) {
            if (mapName == null) {
                throw new RowException(strings[24] + typeName + strings[20] + strings[19]
                    + strings[15]);
            }
            validateSingle(scope, strings[19], mapName, new String[]{
                strings[22]});
        }
        if (typeName.equalsIgnoreCase(strings[21])) {
            if (filterName == null) {
                throw new RowException(strings[24] + typeName + strings[20] + strings[23]
                    + strings[15]);
            }
            validateSingle(scope, strings[23], filterName, new String[]{
                strings[22]});
            if (maskName != null) {
                validateSingle(scope, strings[25], maskName, new String[]{
                    strings[22]});
            }
            if (scriptName == null) {
                throw new RowException(strings[24] + typeName + strings[20] + strings[16]
                    + strings[15]);
            }
            validateSingle(scope, strings[16], scriptName, new String[]{
                Categories.lookup(strings[18])});
        }
        if (typeName.equalsIgnoreCase(strings[17])) {
            if (rawValue == null) {
                throw new RowException(strings[24] + typeName + strings[20] + strings[1]
                    + strings[15]);
            }
            validateSingle(scope, strings[1], rawValue, new String[]{
                Categories.lookup(strings[18])});
        }
    }

    /**
     * Validates a list of entities.
     *
     * @param scope
     *            A resolution scope.
     * @param fieldLabel
     *            Label of the field to validate.
     * @param rule
     *            Rule that defines the validation to use.
     * @param value
     *            Field value to validate.
     *
     * @throws RowException
     *             if validation fails.
     * @throws StringMapException
     *             if a warning is produced.
     */
    public static void validateEntries(
        final Scope scope, final String fieldLabel, final String rule, final String[] value)
        throws RowException, StringMapException {
        if (rule.lastIndexOf("") == rule.length() - 1) {
            throw new RowException(strings[27] + fieldLabel + strings[45], -1);
        }
        String[] splitTypes = Resolver.parseNames(rule);
        int typesCount = 0;
        if (splitTypes != null) {
            typesCount = splitTypes.length;
        }
        if (splitTypes == null || typesCount == 0) {
            throw new RowException(strings[27] + fieldLabel + strings[45], -1);
        }
        StringMapException multipleEx = new StringMapException(strings[27] + fieldLabel + strings[31]);
        for (int i = 0; i < typesCount; i++) {
            String type = splitTypes[i];
            if (type.length() == 0) {
                throw new RowException(strings[27] + fieldLabel + strings[45], -1);
            }
            try {
                validateSingle(scope, fieldLabel, type, value);
            } catch (StringMapException e) {
                multipleEx.addValue(fieldLabel, e.getValue(fieldLabel));
            }
        }
        if (multipleEx.size() > 0) {
            throw multipleEx;
        }
    }

    /**
     * Validates configuration file parameters.
     *
     * @param config
     *            Configuration document to validate.
     *
     * @throws RowException
     *             if validation fails.
     */
    public static void validateConfig(final String config)
        throws RowException {
        ConfigParameter[] parameters;
        try {
            parameters = ConfigReader.read(config);
            if (parameters == null) {
                return;
            }
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i].getStatus() == -1) {
                    throw new RowException(strings[36] + parameters[i].getName(), -1);
                }
            }
        } catch (ConfigParseException e) {
            throw new RowException(e.getMessage());
        }
    }

    /**
     * Converts a boolean value into a literal string.
     *
     * @param value
     *            Boolean value to convert.
     *
     * @return String literal for the boolean value.
     */
    public static String booleanToString(final boolean value) {
        return value
            ? strings[33]
            : strings[34];
    }

    /**
     * Checks if a string is the literal for {@code true}.
     *
     * @param value
     *            String to check.
     *
     * @return {@code true} if the string is the literal for {@code true}.
     */
    public static boolean isTrueValue(final String value) {
        if (value == null) {
            return false;
        }
        return value.equals(strings[33]);
    }

    /**
     * Validates not optional fields.
     *
     * @param valueName
     *            Label of the field being validated.
     * @param valueData
     *            Field value to validate.
     *
     * @throws RowException
     *             if validation fails.
     */
    public static void requireNotEmpty(final String valueName, final String valueData)
        throws RowException {
        if (valueData != null && valueData.length() != 0) {
            return;
        }
        throw new RowException(strings[27] + valueName + strings[26]);
    }

    /**
     * Validates that a list of values contains no empty segments.
     *
     * @param fieldName
     *            Label of the field being validated.
     * @param fieldValues
     *            Field value to validate.
     *
     * @throws RowException if validation fails.
     */
    public static void requireNonEmptySegments(
        final String fieldName, final String fieldValues)
        throws RowException {
        String[] segments = null;
        if (fieldValues == null) {
            throw new RowException(strings[27] + fieldName + strings[41], -1);
        }
        segments = fieldValues.split("", -1);
        int count = segments.length;
        for (int i = 0; i < count; i++) {
            String string = segments[i];
            if (string.length() == 0) {
                throw new RowException(strings[27] + fieldName + strings[41], -1);
            }
        }
    }

    /**
     * Contains the diagnostic strings used by the validators.
     */
    private static final String[] strings;

    /**
     * Decrypts the class strings.
     */
    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        strings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            final char[] c = encoded[i].toCharArray();
            for (int n = 0; n < c.length; n++) {
                int z;
                switch (n % 5) {
                case 0:
                    z = 23;
                    break;
                case 1:
                    z = 99;
                    break;
                case 2:
                    z = 114;
                    break;
                case 3:
                    z = 107;
                    break;
                default:
                    z = 36;
                }
                c[n] = (char) (c[n] ^ z);
            }
            strings[i] = new String(c).intern();
        }
    }
}
