package com.sonyericsson.cs.ma3.client.emma.ui.storage;

public class ListEntry {
    private final String name;
    private String value;
    public static boolean altMode = false;
    private static final String SEPARATOR;

    /**
     * Creates a new ListEntry.
     * 
     * @param name
     *            The entry name.
     * @param value
     *            The entry value.
     */
    public ListEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Creates a new ListEntry without value.
     * 
     * @param name
     *            The entry name.
     */
    public ListEntry(String name) {
        this(name, null);
    }

    /**
     * Name accessor.
     * 
     * @return The name of the itemized object.
     */
    public String getName() {
        return this.name;
    }

    /**
     * Value accessor.
     * @return The value set at the constructor or updated by
     *         {@link #setValue(String)}.
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Value check method.
     * 
     * @return True when the value is not null.
     */
    public boolean hasValue() {
        if (value != null) {
            return true;
        }
        return false;
    }

    /**
     * Value updater.
     * 
     * @param value
     *            The new value to replace the old one.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Joins the name and the value with the separator.
     */
    public String toString() {
        return name + SEPARATOR + value;
    }

    /**
     * Superficial method for Object comparing. Checks only the keys and values
     * of the object.
     * 
     * @param object
     *            The object to be compared.
     * @return True if key and value equal in among other ListEntries.
     */
    public boolean equals(Object object) {
        if (object instanceof ListEntry) {
            ListEntry other = (ListEntry) object;
            if (!other.getName().equals(getName())) {
                return false;
            }
            if (!other.hasValue() && hasValue()) {
                return false;
            }
            if (hasValue()) {
                return other.getValue().equals(getValue());
            }
            return true;
        }
        return false;
    }

    static {

        // Decodes the separator.
        String encoded = "";
        int index = 0;
        char[] chars = encoded.toCharArray();
        int length = chars.length;

        for (boolean more = index < length; more;) {
            char ch = chars[index];
            char key = 0;
            switch (index++ % 5) {
            case 0:
                key = 64;
                break;
            case 1:
                key = 90;
                break;
            case 2:
                key = 24;
                break;
            case 3:
                key = 11;
                break;
            case 4:
                key = 119;
                break;
            }
            chars[index - 1] = (char) (ch ^ key);

            more = index < length;
        }
        String s = new String(chars).intern();
        SEPARATOR = s;

    }
}
