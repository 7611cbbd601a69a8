package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.errors.ValueMapException;
import com.sonyericsson.cs.ma3.client.facade.ResponseBatch;
import com.sonyericsson.cs.ma3.client.facade.SyncFacade;
import com.sonyericsson.cs.ma3.client.facade.ValueContext;
import com.sonyericsson.cs.ma3.client.facade.ExpressionError;
import com.sonyericsson.cs.ma3.client.parser.LoadException;
import com.sonyericsson.cs.ma3.client.parser.Token;
import com.sonyericsson.cs.ma3.client.parser.Tokenizer;

import java.util.Arrays;
import java.util.List;

/**
 * Static methods for validating and transforming the arguments of the parameters etc.
 */
public class ArgumentValidator {

    /**
     * Virtually fetches the expression at keys from {@code context}. Errors are thrown as a {@link ParamException},
     * warnings are combined into one string and thrown as a {@link ValueMapException}. Useful as the result from
     * these virtual fetches should not be used.
     * @param context
     *            the store to use when validating
     * @param parameterKey
     *            the parameter name to write in error messages
     * @param serverExpression
     *            the parameter value as given by the user
     * @param keys
     *            a list of dotted item keys
     * @throws ParamException
     *             if virtually fetching the items at keys results in an error
     * @throws ValueMapException
     *             if virtually fetching the items at keys results in warning text
     */
    public static void checkResultMessages(ValueContext context, String parameterKey, String serverExpression, String[] keys)
            throws ParamException, ValueMapException {
        ResponseBatch responseBatch = SyncFacade.fetch(context, serverExpression, keys);

        if (responseBatch == null) {
            return;
        }
        ExpressionError[] responses = responseBatch.getResponses();
        if (responses == null) {
            return;
        }
        String messageString = "";
        for (int index = 0; index < responses.length;) {
            if (responses[index].getSeverity() == 2) {
                throw new ParamException(strings[0] + parameterKey + strings[28] + responses[index].getText(), -2);
            } else if (responses[index].getSeverity() == 1) {
                messageString += responses[index].getText();
            }
            index++;
        }
        if (messageString != null && messageString.length() > 0) {
            ValueMapException ve = new ValueMapException(strings[0] + parameterKey + strings[2]);
            ve.addValue(parameterKey, messageString);
            throw ve;
        }
    }

    /**
     * Validate that {@code value} matches one of the {@code candidateValues}, if {@code candidateValues} is not null.
     * @param candidateValues
     *            the list of values of which one must match
     * @param value
     *            the string to verify
     * @param name
     *            the name of the parameter to use in the exception text
     * @throws ParamException
     *             if {@code value} is illegal
     */
    public static void requireInList(String[] candidateValues, String value, String name) throws ParamException {
        if (candidateValues != null) {
            List<String> list = Arrays.asList(candidateValues);
            if (!list.contains(value)) {
                ParamException e = new ParamException(strings[39] + value + strings[40] + name
                        + strings[38] + strings[37] + joinNames(candidateValues));
                throw e;
            }
        }
    }

    /*
     * Creates a string consisting of the supplied string array, joined with a separator.
     */
    private static String joinNames(String[] strings) {
        StringBuilder result = new StringBuilder();
        int count = strings.length;
        for (int index = 0; index < count; index++) {
            result.append(strings[index]);
            if (index < count - 1) {
                result.append(ArgumentValidator.strings[15]);
            }
        }

        return result.toString();
    }

    /**
     * Transforms a boolean value to the corresponding static string.
     * @param boo
     *            the boolean value
     * @return the string for the {@code boo} value
     */
    public static String booleanToString(boolean boo) {
        return boo ? strings[16] : strings[35];
    }

    /**
     * Checks if the supplied string represents true or false.
     * @param boo
     *            the string to check
     * @return true if {@code boo} represents true, otherwise false.
     */
    public static boolean isTrueString(String boo) {
        return boo == null ? false : boo.equals(strings[16]);
    }

    /**
     * Ensures {@code string} is not null or empty.
     * @param name
     *            the name of the parameter to use in the exception text
     * @param string
     *            the string to test
     * @throws ParamException
     *             if {@code string} is null or has zero length
     */
    public static void requireNonEmpty(String name, String string) throws ParamException {
        if ((string == null) || (string.length() == 0)) {
            throw new ParamException(strings[0] + name + strings[32]);
        }
    }

    /**
     * Checks that {@code value} is empty or null, thereby throwing an exception if it is not.
     * @param name
     *            the name of the parameter to use in the exception text
     * @param dependentName
     *            the name of the parameter {@code value} belongs to
     * @param value
     *            the string to test
     * @throws ParamException
     *             if {@code value} is not null and has non-zero length
     */
    public static void rejectIfNonEmpty(String name, String dependentName, String value) throws ParamException {
        if ((value != null) && (value.length() != 0)) {
            throw new ParamException(strings[0] + dependentName + strings[24] + name + strings[25]);
        }
    }

    /**
     * Ensures {@code value} is either the true or the false string, thereby throwing an exception if it is neither.
     * @param name
     *            the name of the parameter to use in the exception text
     * @param value
     *            the string to test
     * @throws ParamException
     *             if {@code value} equals neither the true nor the false string
     */
    public static void requireBooleanString(String name, String value) throws ParamException {
        if (!value.equals(strings[16]) && !value.equals(strings[35])) {
            String msg = strings[0] + name + strings[33] + strings[34] + strings[16] + strings[36] + strings[35];
            ParamException e = new ParamException(msg, -2);
            throw e;
        }
    }

    /**
     * Ensures {@code nameList} matches a valid list of integers.
     * @param name
     *            the name of the parameter to use in the exception text
     * @param nameList
     *            the string to test
     * @throws ParamException
     *             if {@code nameList} is null, empty or does not match a valid list of non-empty integers
     */
    public static void requireIntegerList(String name, String nameList) throws ParamException {
        if (nameList == null) {
            throw new ParamException(strings[0] + name + strings[30], -1);
        }
        String[] splitStrings = nameList.split("", -1);
        for (int i = 0; i < splitStrings.length; i++) {
            String s = splitStrings[i];
            if (s.length() == 0) {
                throw new ParamException(strings[0] + name + strings[30], -1);
            }

            try {
                Integer.parseInt(s);
            } catch (NumberFormatException nfe) {
                String msg = strings[0] + name + strings[31] + (i + 1) + strings[29];
                ParamException e = new ParamException(msg);
                throw e;
            }
        }
    }

    /**
     * Ensures {@code s} matches a valid integer.
     * @param name
     *            the name of the parameter to use in the exception text
     * @param s
     *            the string to validate
     * @throws ParamException
     *             if {@code s} does not represent a valid non-empty integer
     */
    public static void requireInteger(String name, String s) throws ParamException {
        try {
            Integer.parseInt(s);
        } catch (NumberFormatException nfe) {
            String msg = strings[0] + name + strings[50];
            throw new ParamException(msg);
        }
    }

    /**
     * Asserts that every element of a separated string is not empty.
     * @param name
     *            name
     * @param nameList
     *            nameList
     * @throws ParamException
     *             if the list is null or one of the elements in the list is empty
     */
    public static void requireNonEmptyElements(String name, String nameList) throws ParamException {
        if (nameList == null) {
            throw new ParamException(strings[0] + name + strings[41], -1);
        }
        String[] splitStrings = nameList.split("", -1);
        for (int i = 0; i < splitStrings.length; i++) {
            String s = splitStrings[i];
            if (s.length() == 0) {
                throw new ParamException(strings[0] + name + strings[41], -1);
            }
        }
    }

    /**
     * Checks each expression of {@code serverExpressionList} with {@link #checkResultMessages}.
     * @param context
     *            the store to use when validating
     * @param parameterKey
     *            the parameter name to write in error messages
     * @param serverExpressionList
     *            the parameter value as given by the user
     * @param keys
     *            a list of dotted item keys
     * @throws ParamException
     *             if the list contains an empty element or an expression results in an error
     * @throws ValueMapException
     *             the collected warnings of all expressions
     */
    public static void checkEachName(ValueContext context, String parameterKey, String serverExpressionList, String[] keys)
            throws ParamException, ValueMapException {

        if (serverExpressionList.lastIndexOf("") == serverExpressionList.length() - 1) {
            throw new ParamException(strings[0] + parameterKey + strings[1], -1);
        }
        String[] serverExpressions = SyncFacade.splitKeys(serverExpressionList);
        if (serverExpressions == null || serverExpressions.length == 0) {
            throw new ParamException(strings[0] + parameterKey + strings[1], -1);
        }

        int serverCount = serverExpressions.length;
        ValueMapException ve = new ValueMapException(strings[0] + parameterKey + strings[2]);
        for (int i = 0; i < serverCount; i++) {
            String serverExpression = serverExpressions[i];
            if (serverExpression.length() == 0) {
                throw new ParamException(strings[0] + parameterKey + strings[1], -1);
            }
            try {
                checkResultMessages(context, parameterKey, serverExpression, keys);
            } catch (ValueMapException ve2) {
                ve.addValue(parameterKey, ve2.getValue(parameterKey));
            }
        }
        if (ve.size() > 0) {
            throw ve;
        }
    }

    /**
     * Checks the values required by the type of {@code parameters}.
     * @param parameters
     *            the parameters to check
     * @param context
     *            the store to use when validating
     * @throws ParamException
     *             if a required value is missing or illegal
     * @throws ValueMapException
     *             a value map with warning messages
     */
    public static void validateTypedParams(TypedParams parameters, ValueContext context)
            throws ParamException, ValueMapException {
        String firstName = Selection.unescape(parameters.getFirstName());
        String secondName = Selection.unescape(parameters.getSecondName());
        String thirdName = Selection.unescape(parameters.getThirdName());
        String type = Selection.unescape(parameters.getType());
        String secondValue = Selection.unescape(parameters.getSecondValue());
        String firstValue = Selection.unescape(parameters.getFirstValue());
        if (type.equalsIgnoreCase(strings[12]) || type.equalsIgnoreCase(strings[4])) {
            if (firstName == null) {
                throw new ParamException(strings[6] + type + strings[3] + strings[11] + strings[10]);
            }
            checkResultMessages(context, strings[11], firstName, new String[] { strings[8] });
        }
        if (type.equalsIgnoreCase(strings[4])) {
            if (thirdName == null) {
                throw new ParamException(strings[6] + type + strings[3] + strings[9] + strings[10]);
            }
            checkResultMessages(context, strings[9], thirdName, new String[] { strings[8] });
            if (secondName != null) {
                checkResultMessages(context, strings[5], secondName, new String[] { strings[8] });
            }
            if (firstValue == null) {
                throw new ParamException(strings[6] + type + strings[3] + strings[7] + strings[10]);
            }
            checkResultMessages(context, strings[7], firstValue, new String[] { KeyResolver.resolve(strings[14]) });
        }
        if (type.equalsIgnoreCase(strings[12])) {
            if (secondValue == null) {
                throw new ParamException(strings[6] + type + strings[3] + strings[13] + strings[10]);
            }
            checkResultMessages(context, strings[13], secondValue, new String[] { KeyResolver.resolve(strings[14]) });
        }
    }

    /**
     * Validates the parameters of a search request.
     * @param parameters
     *            the parameters to check
     * @param contextId
     *            context Id
     * @throws ParamException
     *             when the fetch contains illegal values
     * @throws ValueMapException
     *             a value map with generic error messages
     */
    public static void validateSearchParams(SearchParams parameters, ValueContext contextId)
            throws ParamException, ValueMapException {
        String itemIdString;
        String[] itemIds;
        String groupIdString = Selection.unescape(parameters.getGroupIds());
        itemIdString = Selection.unescape(parameters.getItemIds());
        int itemCount;

        if (itemIdString == null) {
            itemCount = 0;
            itemIds = null;
        } else {
            itemIds = SyncFacade.splitKeys(itemIdString);
            itemCount = itemIds.length;
        }
        if (itemCount > 0 && parameters.getFieldIndex() != -1) {
            throw new ParamException(strings[48], -1);
        }
        String[] groupIds = groupIdString.split("", -1);
        int groupCount = groupIds.length;
        if (groupCount > 1) {
            if (parameters.getFieldIndex() != -1) {
                throw new ParamException(strings[47], -1);
            }
            if (parameters.getEntryIndex() != -1) {
                throw new ParamException(strings[43], -1);
            }
        }
        if (itemIds != null && groupCount != itemCount) {
            throw new ParamException(strings[19], -1);
        }
        ValueMapException exception = new ValueMapException(strings[17]);
        int n = 0;
        while (n < groupIds.length) {
            String groupId = groupIds[n];
            String itemId;
            if (itemIds == null) {
                itemId = null;
            } else {
                itemId = itemIds[n];
            }
            if (groupId.length() == 0) {
                throw new ParamException(strings[18], -1);
            }
            if (itemId != null) {
                if (itemId.length() == 0) {
                    throw new ParamException(strings[22], -1);
                }
            }

            ResponseBatch responseBatch =
                    SyncFacade.fetch(contextId, groupId, parameters.getField(), parameters.getOperator(),
                            parameters.getValue(), itemId, parameters.getOptions());
            if (responseBatch != null) {
                ExpressionError[] responses = responseBatch.getResponses();
                if (responses != null) {
                    for (int fixIndex = 0; fixIndex < responses.length; fixIndex++) {
                        if (responses[fixIndex].getSeverity() == 2) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                                case 2: {
                                    throw new ParamException(strings[23] + responses[fixIndex].getText(), -2);
                                }
                                case 3: {
                                    throw new ParamException(strings[49] + responses[fixIndex].getText(), -2);
                                }
                                case 4: {
                                    throw new ParamException(strings[45] + responses[fixIndex].getText(), -2);
                                }
                            }

                        } else if (responses[fixIndex].getSeverity() == 1) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                                case 2: {
                                    exception.addValue(strings[20], responses[fixIndex].getText());
                                }
                                    break;
                                case 3: {
                                    exception.addValue(strings[44], responses[fixIndex].getText());
                                }
                                    break;
                                case 4: {
                                    exception.addValue(strings[46], responses[fixIndex].getText());
                                }
                                    break;
                            }
                        }
                    }
                }
            }

            n++;
        }
        if (exception.size() > 0) {
            throw exception;
        }
    }

    /**
     * Checks that field value expressions given in {@code fieldValues} are valid.
     * @param fieldValues
     *            fieldvalues
     * @param contextId
     *            contextId
     * @throws ParamException
     *             contains illegal values
     * @throws ValueMapException
     *             exception
     */
    public static void validateFieldValues(FieldValues fieldValues, ValueContext contextId)
            throws ParamException, ValueMapException {
        String[] allInputElementExpressions = null;
        String nameStrings = Selection.unescape(fieldValues.getNames());
        String valueString = Selection.unescape(fieldValues.getValues());
        int count = 0;
        if (valueString != null) {
            allInputElementExpressions = SyncFacade.splitKeys(valueString);
            count = allInputElementExpressions.length;
        }
        String[] groupIds = nameStrings.split("", -1);
        int number = groupIds.length;

        if (number != count) {
            throw new ParamException(strings[19], -1);
        }
        if (nameStrings.lastIndexOf("") == nameStrings.length() - 1) {
            throw new ParamException(strings[18], -1);
        }
        ValueMapException exception = new ValueMapException(strings[17]);
        for (int i = 0; i < number; i++) {
            String groupId = groupIds[i];
            String itemId = allInputElementExpressions[i];

            if (groupId.length() == 0) {
                throw new ParamException(strings[18], -1);
            }
            if (itemId.length() == 0) {
                throw new ParamException(strings[22], -1);
            }

            ResponseBatch responseBatch = SyncFacade.fetch(contextId, groupId, allInputElementExpressions[i]);

            if (responseBatch != null) {
                ExpressionError[] responses = responseBatch.getResponses();
                if (responses != null) {
                    for (int fixIndex = 0; fixIndex < responses.length; fixIndex++) {
                        if (responses[fixIndex].getSeverity() == 2) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                                case 2: {
                                    throw new ParamException(strings[23] + responses[fixIndex].getText(), -2);
                                }
                            }

                        } else if (responses[fixIndex].getSeverity() == 1) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                                case 2: {
                                    exception.addValue(strings[20], responses[fixIndex].getText());
                                }
                                    break;
                            }
                        }
                    }
                }
            }
        }

        if (exception.size() > 0) {
            throw exception;
        }
    }

    /**
     * Checks the responses of virtually fetching {@code serverExpression} with {@code flags}.
     * @param context
     *            value context
     * @param parameterKey
     *            parameter key
     * @param serverExpression
     *            the server expression string
     * @param flags
     *            flags
     * @throws ParamException
     *             ParamException
     * @throws ValueMapException
     *             ValueMapException
     */
    public static void checkEntryFlags(ValueContext context, String parameterKey, String serverExpression,
            String flags) throws ParamException, ValueMapException {
        ValueMapException exception = new ValueMapException(strings[0] + parameterKey + strings[2]);
        ResponseBatch responseBatch = SyncFacade.fetch(context, serverExpression, flags);
        if (responseBatch == null) {
            return;
        }
        ExpressionError[] responses = responseBatch.getResponses();
        if (responses == null) {
            return;
        }
        for (int index = 0; index < responses.length;) {
            if (responses[index].getSeverity() == 2) {
                switch (responses[index].getCode()) {
                    case 1: {
                        throw new ParamException(strings[0] + parameterKey + strings[28] + responses[index].getText(), -2);
                    }
                    case 2: {
                        throw new ParamException(strings[0] + parameterKey + strings[28] + responses[index].getText(), -2);
                    }
                }
            } else if (responses[index].getSeverity() == 1) {
                switch (responses[index].getCode()) {
                    case 1: {
                        exception.addValue(parameterKey, responses[index].getText());
                    }
                        break;
                    case 2: {
                        exception.addValue(parameterKey, responses[index].getText());
                    }
                        break;
                }
            }
            index++;
        }
        if (exception.size() > 0) {
            throw exception;
        }
    }

    /**
     * Checks the responses of virtually fetching {@code serverExpression} at {@code index}.
     * @param context
     *            value context
     * @param parameterKey
     *            parameter key
     * @param serverExpression
     *            the server expression string
     * @param index
     *            index
     * @throws ParamException
     *             ParamException
     * @throws ValueMapException
     *             ValueMapException
     */
    public static void checkEntryIndex(ValueContext context, String parameterKey, String serverExpression, int index)
            throws ParamException, ValueMapException {
        String messageString = "";
        ResponseBatch responseBatch = SyncFacade.fetchWithFlags(context, serverExpression, index);
        if (responseBatch == null) {
            return;
        }
        ExpressionError[] responses = responseBatch.getResponses();
        if (responses == null) {
            return;
        }
        for (int fixIndex = 0; fixIndex < responses.length;) {
            if (responses[fixIndex].getSeverity() == 2) {
                throw new ParamException(strings[0] + parameterKey + strings[28] + responses[fixIndex].getText(), -2);
            } else if (responses[fixIndex].getSeverity() == 1) {
                messageString += responses[fixIndex].getText();
            }
            fixIndex++;
        }
        if (messageString != null && messageString.length() > 0) {
            ValueMapException ve = new ValueMapException(strings[0] + parameterKey + strings[2]);
            ve.addValue(parameterKey, messageString);
            throw ve;
        }
    }

    /**
     * Checks that every element of the width parameter resolves without errors.
     * @param parameters
     *            parameters
     * @param contextId
     *            contextId
     * @throws ParamException
     *             ParamException
     * @throws ValueMapException
     *             ValueMapException
     */
    public static void validateNames(LinkedParamRecord parameters, ValueContext contextId)
            throws ParamException, ValueMapException {
        int count;
        String nameStrings = parameters.getWidth();
        nameStrings = Selection.unescape(nameStrings);
        String[] expressions = nameStrings.split("", -1);
        count = expressions.length;
        if (nameStrings.lastIndexOf("") == nameStrings.length() - 1) {
            throw new ParamException(strings[26], -1);
        }
        ValueMapException exception = new ValueMapException(strings[27]);
        for (int i = 0; i < count; i++) {
            String expression = expressions[i];
            if (expression.length() == 0) {
                throw new ParamException(strings[26], -1);
            }

            ResponseBatch responseBatch = SyncFacade.fetch(contextId, expression);

            if (responseBatch != null) {
                ExpressionError[] responses = responseBatch.getResponses();
                if (responses != null) {
                    for (int fixIndex = 0; fixIndex < responses.length; fixIndex++) {
                        if (responses[fixIndex].getSeverity() == 2) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                                case 2: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                            }
                        } else if (responses[fixIndex].getSeverity() == 1) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                                case 2: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        if (exception.size() > 0) {
            throw exception;
        }
    }

    /**
     * Checks that the item name expressions given in {@code proxySettings} are valid.
     * @param proxySettings
     *            proxy settings
     * @param contextId
     *            context Id
     * @throws ParamException
     *             ParamException
     * @throws ValueMapException
     *             ValueMapException
     */
    public static void validateItems(ProxySettings proxySettings, ValueContext contextId)
            throws ParamException, ValueMapException {
        String nameStrings = Selection.unescape(proxySettings.getItemNames());
        String[] groupIds = nameStrings.split("", -1);
        int number = groupIds.length;
        if (nameStrings.lastIndexOf("") == nameStrings.length() - 1) {
            throw new ParamException(strings[26], -1);
        }
        ValueMapException exception = new ValueMapException(strings[27]);
        for (int i = 0; i < number; i++) {
            String groupId = groupIds[i];

            if (groupId.length() == 0) {
                throw new ParamException(strings[26], -1);
            }

            ResponseBatch responseBatch = SyncFacade.fetch(contextId, groupId);

            if (responseBatch != null) {
                ExpressionError[] responses = responseBatch.getResponses();
                if (responses != null) {
                    for (int fixIndex = 0; fixIndex < responses.length; fixIndex++) {
                        if (responses[fixIndex].getSeverity() == 2) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                                case 2: {
                                    throw new ParamException(strings[21] + responses[fixIndex].getText(), -2);
                                }
                            }

                        } else if (responses[fixIndex].getSeverity() == 1) {
                            switch (responses[fixIndex].getCode()) {
                                case 1: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                                case 2: {
                                    exception.addValue(strings[13], responses[fixIndex].getText());
                                }
                                    break;
                            }
                        }
                    }
                }
            }
        }
        if (exception.size() > 0) {
            throw exception;
        }
    }

    /**
     * Checks if the bundle items token is parsable.
     * @param items
     *            items as a string
     * @throws ParamException
     *             ParamException
     */
    public static void checkBundleItems(String items) throws ParamException {
        try {
            Token[] tokens = Tokenizer.tokenize(items);
            if (tokens == null) {
                return;
            }
            for (int i = 0; i < tokens.length; i++) {
                Token token = tokens[i];

                if (token.getType() == -1) {
                    throw new ParamException(strings[42] + token.getName(), -1);
                }
            }
        } catch (LoadException e) {
            throw new ParamException(e.getMessage());
        }
    }

    // Decodes the message table; each character is XORed with a five-value repeating key.
    static {
        final String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "" };
        final String[] decoded = new String[51];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 95;
                        break;
                    case 2:
                        key = 66;
                        break;
                    case 3:
                        key = 25;
                        break;
                    default:
                        key = 12;
                        break;
                }
                chars[position] = (char) (chars[position] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    private static final String[] strings;
}
