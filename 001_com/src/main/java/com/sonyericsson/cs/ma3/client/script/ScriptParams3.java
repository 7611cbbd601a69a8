/*
 * Holds named script parameters (name, type, owner, tag, paging counts, size, source and target),
 * checking each name and value as it is stored and checking combinations in commit. create stores
 * the twelve given strings with putValue, puts the listener into the inherited listener field,
 * then calls commit, which may throw ScriptException. The inherited static flags selects the mode:
 * at zero every listed key is accepted and validated by its kind, while a nonzero value lets
 * checkName accept only pageSizeKey and sends storeParam and tokenize down shorter paths. Numeric
 * getters parse the stored text; four of them turn the number held in messages[0] into zero when
 * flags is zero.
 */
package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.client.exception.ClientException2;
import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

public class ScriptParams3 extends ScriptParams2 {

    public static final String nameKey = decode("");

    public static final String typeKey = decode("");

    public static final String ownerKey = decode("");

    public static final String tagKey = decode("");

    public static final String pageCountKey = decode("");

    public static final String pageSizeKey = decode("");

    public static final String pageIndexKey = decode("");

    public static final String totalKey = decode("");

    public static final String widthKey = decode("");

    public static final String heightKey = decode("");

    public static final String sourceKey = decode("");

    public static final String targetKey = decode("");

    public static final String startKey = decode("");

    public static final String endKey = decode("");

    public static final String defaultKey = decode("");

    public static final String separatorKey = decode("");

    public static final String prefixKey = decode("");

    public static final String suffixKey = decode("");

    public static final String headerKey = decode("");

    public static final String footerKey = decode("");

    /**
     * bodyKey, prefixKey, suffixKey, headerKey, footerKey, leftKey and rightKey are returned by
     * tokenize as allowed values and are not names that checkName accepts.
     */
    public static final String bodyKey = decode("");

    public static final String leftKey = decode("");

    public static final String rightKey = decode("");

    public static final String durationKey = decode("");

    /**
     * Index 0 is parsed as an int by the paging getters, 1 is the text commit throws, 2 to 5 build
     * checkName's error with 3 as the separator, and 6 and 7 are the two choices given to
     * checkEachValue.
     */
    private static final String[] messages = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("") };

    public ScriptParams3() {}

    /**
     * Height comes before width in this argument order, the same as in create, so callers must
     * pass them in that order; values are stored unchecked here.
     */
    private ScriptParams3(String name, String type, String owner, String pageCount, String pageSize, String pageIndex,
            String total, String height, String width, String tag, String source, String target, ConfigNode listener) {
        putValue(nameKey, name);
        putValue(typeKey, type);
        putValue(ownerKey, owner);
        putValue(pageCountKey, pageCount);
        putValue(pageSizeKey, pageSize);
        putValue(pageIndexKey, pageIndex);
        putValue(totalKey, total);
        putValue(heightKey, height);
        putValue(widthKey, width);
        putValue(tagKey, tag);
        putValue(sourceKey, source);
        putValue(targetKey, target);

        // The listener is set after the values; storeParam later hands it to checkEachValue and
        // checkIndexedResult.
        super.listener = listener;
    }

    public static ScriptParams3 create(String name, String type, String owner, String pageCount, String pageSize,
            String pageIndex, String total, String height, String width, String tag, String source, String target,
            ConfigNode listener) throws ScriptException {

        ScriptParams3 scriptParams = new ScriptParams3(name, type, owner, pageCount, pageSize, pageIndex, total, height,
                width, tag, source, target, listener);

        // commit runs before the object is returned, so a failing combination throws and the
        // caller never receives the instance.
        scriptParams.commit();

        return scriptParams;
    }

    public ScriptParams3(DataScriptRowParamValue[] orphanParams) {
        super(orphanParams);
    }

    // Reverses the XOR masking applied to the string constants.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 109;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 25;
                    break;
                default:
                    mask = 83;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public String getName() {
        return getValue(nameKey);
    }

    public String getType() {
        return getValue(typeKey);
    }

    public String getOwner() {
        return getValue(ownerKey);
    }

    public String getTag() {
        return getValue(tagKey);
    }

    public int getPageCount() {
        int value = Integer.parseInt(getValue(pageCountKey));

        // Example: with flags 0 and a stored value equal to the int in messages[0], this returns
        // 0; with flags nonzero the parsed value is returned unchanged, and messages[0] is parsed
        // again on every call.
        if (ScriptParams2.flags == 0 && value == Integer.parseInt(messages[0])) {
            return 0;
        }
        return value;
    }

    public int getPageSize() {
        int value = Integer.parseInt(getValue(pageSizeKey));

        if (ScriptParams2.flags == 0 && value == Integer.parseInt(messages[0])) {
            return 0;
        }
        return value;
    }

    public int getPageIndex() {
        int value = Integer.parseInt(getValue(pageIndexKey));

        if (ScriptParams2.flags == 0 && value == Integer.parseInt(messages[0])) {
            return 0;
        }
        return value;
    }

    public int getTotal() {
        int value = Integer.parseInt(getValue(totalKey));

        if (ScriptParams2.flags == 0 && value == Integer.parseInt(messages[0])) {
            return 0;
        }
        return value;
    }

    public int getWidth() {
        // Width, height and target are parsed without the zero mapping that the paging getters
        // apply.
        int i = Integer.parseInt(getValue(widthKey));

        return i;
    }

    public int getHeight() {
        int i = Integer.parseInt(getValue(heightKey));

        return i;
    }

    public int getDuration() {
        // create stores nothing under durationKey, so this reads only a value placed there by
        // other means.
        return Integer.parseInt(getValue(durationKey));
    }

    public String getSource() {
        return getValue(sourceKey);
    }

    public int getTarget() {
        int i = Integer.parseInt(getValue(targetKey));

        return i;
    }

    @Override
    protected void commit() throws ScriptException {

        // A non-empty type ends the check at once; otherwise a non-empty owner is enough, and
        // otherwise the name must be non-empty or messages[1] is thrown.
        try {
            Validator.checkNotEmpty(typeKey, getParam(typeKey));
        } catch (ScriptException noType) {
            try {
                Validator.checkNotEmpty(ownerKey, getParam(ownerKey));
            } catch (ScriptException noOwner) {
                try {
                    Validator.checkNotEmpty(nameKey, getParam(nameKey));
                } catch (ScriptException noName) {
                    throw new ScriptException(messages[1]);
                }

                try {
                    Validator.checkNotEmpty(ownerKey, getParam(tagKey));
                } catch (ScriptException noTag) {
                    // Reached only when the tag check fails, for example with type "", owner "",
                    // name "x" and tag ""; then pageIndex and width go through checkEmpty.
                    Validator.checkEmpty(nameKey, pageIndexKey, getParam(pageIndexKey));
                    Validator.checkEmpty(nameKey, widthKey, getParam(widthKey));
                }
            }
        }
    }

    @Override
    protected void checkName(String paramName) throws ScriptException {
        // flags is read once so the whole check uses one consistent mode.
        int flag = flags;

        // pageSizeKey is accepted in both modes; every other name is accepted only when flags is
        // zero.
        boolean known = paramName.equals(pageSizeKey);

        if (flag == 0 && !known) {
            known = paramName.equals(pageCountKey) || paramName.equals(pageIndexKey) || paramName.equals(typeKey)
                    || paramName.equals(nameKey) || paramName.equals(heightKey) || paramName.equals(widthKey)
                    || paramName.equals(ownerKey) || paramName.equals(tagKey) || paramName.equals(totalKey)
                    || paramName.equals(sourceKey) || paramName.equals(targetKey);
        }
        // The error lists the accepted names joined by messages[3], so a newly accepted key must
        // be added both to the equals chain and to this text.
        if (!known)

            throw new ScriptException(messages[4] + paramName + messages[5] + messages[2] + typeKey + messages[3]
                    + nameKey + messages[3] + ownerKey + messages[3] + tagKey + messages[3] + heightKey + messages[3]
                    + widthKey + messages[3] + totalKey + messages[3] + pageSizeKey + messages[3] + pageCountKey
                    + messages[3] + pageIndexKey + messages[3] + sourceKey + messages[3] + targetKey + "");
    }

    @Override
    protected void storeParam(String paramName, String paramValue) throws ScriptException, ClientException2 {
        int flag = flags;

        // With flags nonzero, checks stop here: the name value goes to checkInteger and the owner
        // value is also checked against tokenize(targetKey).
        if (flag != 0) {
            if (paramName.equals(nameKey)) {
                Validator.checkInteger(paramName, paramValue);
            } else {
                Validator.checkInteger(paramName, pageCountKey);
            }
            if (paramName.equals(ownerKey)) {
                Validator.checkInList(tokenize(targetKey), paramValue, paramName);
            }
            return;
        }

        if (paramName.equals(nameKey) || paramName.equals(typeKey)) {
            // Name and type are checked against two choices: messages[6], copied through
            // ScriptConstants.copyString, and messages[7].
            Validator.checkEachValue(listener, paramName, paramValue,
                    new String[] { ScriptConstants.copyString(messages[6]), messages[7] });
            return;
        }

        if (paramName.equals(pageSizeKey) || paramName.equals(pageCountKey) || paramName.equals(pageIndexKey)
                || paramName.equals(totalKey) || paramName.equals(heightKey) || paramName.equals(widthKey)
                || paramName.equals(targetKey)) {
            // Each of these numeric keys needs an integer value and returns without reaching the
            // list checks below.
            Validator.checkInteger(paramName, paramValue);
            return;
        }

        if (paramName.equals(ownerKey)) {
            // The owner check receives the width stored at that moment, for example 3 when width
            // holds "3", so the order in which parameters are stored affects this result.
            Validator.checkIndexedResult(listener, paramName, paramValue, getWidth());
            return;
        }

        if (paramName.equals(tagKey)) {
            // tag and source values must appear in the lists that tokenize returns, five entries
            // for tag and two for source.
            Validator.checkInList(tokenize(tagKey), paramValue, paramName);
            return;
        }

        if (paramName.equals(sourceKey)) {
            Validator.checkInList(tokenize(sourceKey), paramValue, paramName);
            return;
        }

        if (paramName.equals(targetKey))
            Validator.checkInList(tokenize(targetKey), paramValue, paramName);
    }

    @Override
    public String[] tokenize(String paramName) {
        int flag = flags;

        // size doubles as a flag that is set only for tagKey and later becomes the length of the
        // array built below.
        int size = paramName.equals(tagKey) ? 1 : 0;

        if (flag == 0) {
            if (size != 0) {
                // With flags 0: tag gives these five keys, source gives left and right, target
                // gives two empty strings, and any other name gives null.
                return new String[] { bodyKey, prefixKey, suffixKey, headerKey, footerKey };
            }
            if (paramName.equals(sourceKey)) {
                return new String[] { leftKey, rightKey };
            }
            if (!paramName.equals(targetKey)) {
                return null;
            }
            size = 2;
        }

        // With the flag set the array is shorter than the two entries written here.
        String[] values = new String[size];
        values[0] = "";
        values[1] = "";
        return values;
    }
}
