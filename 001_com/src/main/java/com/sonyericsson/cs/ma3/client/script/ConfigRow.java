package com.sonyericsson.cs.ma3.client.script;

import com.sonyericsson.cs.ma3.common.data.client.DataScriptRowParamValue;

/**
 * ConfigRow is row that holds MA3 script configuration. Attributes can be set and retrieved in
 * various ways.
 */
public class ConfigRow extends ScriptParams2 {
    public static final String idColumn;
    public static final String countColumn;
    public static final String flagColumn;
    public static final String sizeColumn;
    public static final String listColumn;
    public static final String weightColumn;
    public static final String nameColumn;
    public static final String lengthColumn;
    public static final String labelColumn;
    public static final String depthColumn;
    public static final String titleColumn;
    public static final String rankColumn;
    public static final String spareB = "";
    public static final String spareC = "";
    public static final String spareD = "";
    public static final String spareE = "";
    public static final String spareF = "";

    public ConfigRow() {
    }

    private ConfigRow(final String id, final String count, final String flag, final String size, final String list,
            final String weight, final String name, final String length, final String label, final String depth,
            final String title, final String rank) {
        putValue(idColumn, id);
        putValue(countColumn, count);
        putValue(flagColumn, flag);
        putValue(sizeColumn, size);
        putValue(listColumn, list);
        putValue(weightColumn, weight);
        putValue(nameColumn, name);
        putValue(lengthColumn, length);
        putValue(labelColumn, label);
        putValue(depthColumn, depth);
        putValue(titleColumn, title);
        putValue(rankColumn, rank);
    }

    public ConfigRow(final DataScriptRowParamValue params[]) {
        super(params);
    }

    public static ConfigRow create(final String id, final String count, final String flag, final String size,
            final String list, final String weight, final String name, final String length, final String label,
            final String depth, final String title, final String rank) {
        final ConfigRow out = new ConfigRow(id, count, flag, size, list, weight, name, length, label, depth, title,
                rank);

        out.commit();
        return out;
    }

    /**
     * Checks if a row has id.
     * 
     * @return True if has id, false otherwise
     */
    public boolean hasId() {
        return hasParam(idColumn);
    }

    /**
     * Gets id.
     * 
     * @return An integer value of id
     */
    public int getId() {
        return Integer.parseInt(getValue(idColumn));
    }

    /**
     * Gets count. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of count
     */
    public int getCount() {
        final int out = Integer.parseInt(getValue(countColumn));

        return out == Integer.parseInt(defaults[0]) ? 0 : out;
    }

    /**
     * Checks if a row has flag.
     * 
     * @return True if has flag, false otherwise
     */
    public boolean hasFlag() {
        return hasParam(flagColumn);
    }

    /**
     * Gets flag.
     * 
     * @return Flag as a string
     */
    public String getFlag() {
        return getValue(flagColumn);
    }

    /**
     * Gets size. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of size
     */
    public int getSize() {
        return Integer.parseInt(getValue(sizeColumn)) == Integer.parseInt(defaults[0])
                ? 0 : Integer.parseInt(getValue(sizeColumn));
    }

    /**
     * Checks if a row has list.
     * 
     * @return True if has list, false otherwise
     */
    public boolean hasList() {
        return hasParam(listColumn);
    }

    /**
     * Gets each list item as an integer value. If any of the items does not contain a proper
     * integer value, it is left as zero.
     * 
     * @return An integer value of list as an array
     */
    public int[] getListItems() {
        final String items[] = getValue(listColumn).split("", -1);
        final int listItems[] = new int[items.length];

        int i = 0;

        while (i < items.length) {
            try {
                listItems[i] = Integer.parseInt(items[i]);
            } catch (final NumberFormatException ee2) {
                // items that are not integers stay zero
            }
            i++;
        }

        return listItems;
    }

    /**
     * Gets weight. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of weight
     */
    public int getWeight() {
        return Integer.parseInt(getValue(weightColumn)) == Integer.parseInt(defaults[0])
                ? 0 : Integer.parseInt(getValue(weightColumn));
    }

    /**
     * Checks if a row has name.
     * 
     * @return True if has name, false otherwise
     */
    public boolean hasName() {
        return hasParam(nameColumn);
    }

    /**
     * Gets name.
     * 
     * @return Name as a string
     */
    public String getName() {
        return getValue(nameColumn);
    }

    /**
     * Gets length. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of length
     */
    public int getLength() {
        return Integer.parseInt(getValue(lengthColumn)) == Integer.parseInt(defaults[0])
                ? 0 : Integer.parseInt(getValue(lengthColumn));
    }

    /**
     * Checks if a row has label.
     * 
     * @return True if has label, false otherwise.
     */
    public boolean hasLabel() {
        return hasParam(labelColumn);
    }

    /**
     * Gets label.
     * 
     * @return Label as a string
     */
    public String getLabel() {
        return getValue(labelColumn);
    }

    /**
     * Gets depth. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of depth
     */
    public int getDepth() {
        return Integer.parseInt(getValue(depthColumn)) == Integer.parseInt(defaults[0])
                ? 0 : Integer.parseInt(getValue(depthColumn));
    }

    /**
     * Checks if a row has title.
     * 
     * @return True if has title, false otherwise
     */
    public boolean hasTitle() {
        return hasParam(titleColumn);
    }

    /**
     * Gets title.
     * 
     * @return Title as string
     */
    public String getTitle() {
        return getValue(titleColumn);
    }

    /**
     * Gets rank. A stored value equal to the first default is returned as 0.
     * 
     * @return An integer value of rank
     */
    public int getRank() {
        return Integer.parseInt(getValue(rankColumn)) == Integer.parseInt(defaults[0]) ? 0 : Integer
                .parseInt(getValue(rankColumn));
    }

    @Override
    protected void commit() {
    }

    @Override
    protected void checkName(final String name) throws ScriptException {
        boolean check = false;

        check = check || name.equals(listColumn);
        check = check || name.equals(weightColumn);
        check = check || name.equals(idColumn);
        check = check || name.equals(countColumn);
        check = check || name.equals(nameColumn);
        check = check || name.equals(lengthColumn);
        check = check || name.equals(flagColumn);
        check = check || name.equals(sizeColumn);
        check = check || name.equals(titleColumn);
        check = check || name.equals(rankColumn);
        check = check || name.equals(labelColumn);
        check = check || name.equals(depthColumn);

        if (!check) {
            throw new ScriptException(defaults[4] + name + defaults[2]
                    + defaults[3] + listColumn + defaults[1] + weightColumn
                    + defaults[1] + idColumn + defaults[1] + countColumn
                    + defaults[1] + nameColumn + defaults[1] + lengthColumn
                    + defaults[1] + flagColumn
                    + defaults[1] + sizeColumn + defaults[1] + titleColumn
                    + defaults[1] + rankColumn + defaults[1] + labelColumn
                    + defaults[1] + depthColumn + spareB);
        }
    }

    @Override
    protected void storeParam(final String name, final String value) throws ScriptException {
        if (name.equals(listColumn)) {
            Validator.checkDigits(name, value);
        } else if (name.equals(weightColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(countColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(lengthColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(sizeColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(rankColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(depthColumn)) {
            Validator.checkInteger(name, value);
        } else if (name.equals(idColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(flagColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(nameColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(labelColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        } else if (name.equals(titleColumn)) {
            Validator.checkInList(tokenize(name), value, name);
        }
    }

    @Override
    public String[] tokenize(final String name) {
        String out[];

        if (name.equals(idColumn)) {
            out = new String[] { "", "" };
        } else if (name.equals(flagColumn)) {
            out = new String[] { "", "" };
        } else if (name.equals(nameColumn)) {
            out = new String[] { "", "" };
        } else if (name.equals(titleColumn)) {
            out = new String[] { "", "" };
        } else if (name.equals(labelColumn)) {
            out = new String[] { "", "", "" };
        } else {
            out = null;
        }
        return out;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    private static final String defaults[];

    static {
        depthColumn = decode("");
        rankColumn = decode("");
        lengthColumn = decode("");
        nameColumn = decode("");
        flagColumn = decode("");
        idColumn = decode("");
        labelColumn = decode("");
        listColumn = decode("");
        countColumn = decode("");
        sizeColumn = decode("");
        titleColumn = decode("");
        weightColumn = decode("");

        final String parts[] = new String[5];
        parts[0] = decode("");
        parts[1] = decode("");
        parts[2] = decode("");
        parts[3] = decode("");
        parts[4] = decode("");
        defaults = parts;
    }

    /**
     * Removes the character mask from an encoded string constant.
     */
    private static String decode(final String part) {
        final char chars[] = part.toCharArray();

        for (int index = 0; index < chars.length; index++) {
            final int mask;

            switch (index % 5) {
                case 0: {
                    mask = 84;
                    break;
                }
                case 1: {
                    mask = 94;
                    break;
                }
                case 2: {
                    mask = 89;
                    break;
                }
                case 3: {
                    mask = 68;
                    break;
                }
                default: {
                    mask = 123;
                    break;
                }
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

}
