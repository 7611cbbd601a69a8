package com.sonyericsson.cs.ma3.client.emma.ui.model;

/**
 * A choice from the user.
 * 
 */
public class PendingChoice {

    /**
     * No value selection.
     */
    public static final int NONE = -1;

    private final ChoiceType type;
    private final String key;
    private final String label;
    private String[] options;
    private String defaultValue;
    private Integer selectedIndex = null;

    /**
     * New selection.
     * 
     * @param aType the presentation type for the choice
     * @param aKey the selection key
     * @param aLabel the selection label
     */
    public PendingChoice(ChoiceType aType, String aKey, String aLabel) {
        type = aType;
        key = aKey;
        label = aLabel;
        options = new String[] {};
        defaultValue = ""; //$NON-NLS-1$
    }

    /**
     * New selection.
     * 
     * @param aType the presentation type for the choice
     * @param aKey the selection key
     * @param aLabel the selection label
     * @param ops the available selection options
     * @param dv the default value
     */
    public PendingChoice(ChoiceType aType, String aKey, String aLabel, String[] ops, String dv) {
        type = aType;
        key = aKey;
        label = aLabel;
        options = ops;
        defaultValue = dv;
    }

    /**
     * Check whether the given option list has at least one long entry or too many entries.
     * 
     * @param aOptions the option list
     * @return true, if long entries present
     */
    public static boolean hasLongEntries(String[] aOptions) {
        if (aOptions.length > 4) {
            return true;
        }
        for (String op : aOptions) {
            if (op.length() > 10) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clear current user selection.
     */
    public void clearSelection() {
        setSelectedIndex(NONE);
    }

    /**
     * Get the available options.
     * 
     * @param aIndex the option index
     * @return the option
     */
    public String getOption(int aIndex) {
        return options[aIndex];
    }

    /**
     * Get the available options.
     * 
     * @return the available options
     */
    public String[] getOptions() {
        return options;
    }

    /**
     * Get the default value.
     * 
     * @return the default value
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    /**
     * Get the selected option.
     * 
     * @return the selected option
     */
    public String getSelectedOption() {
        if ((selectedIndex != null) && (selectedIndex > NONE)) {
            return options[selectedIndex];
        }
        return null;
    }

    /**
     * Get the selected index.
     * 
     * @return the selected index, null none selected
     */
    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Get the selected index as string.
     * 
     * @return the selected index
     */
    public String getSelectedIndexText() {
        return selectedIndex != null ? selectedIndex.toString() : null;
    }

    /**
     * Get the selection label.
     * 
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * Get the selection key.
     * 
     * @return the key
     */
    public String getKey() {
        return key;
    }

    /**
     * Get the presentation type for the choice.
     * 
     * @return the type
     */
    public ChoiceType getType() {
        return type;
    }

    /**
     * Set the options after obtaining them dynamically from the service.
     * 
     * @param aOptions the new options
     * @param aDefaultValue the default value
     */
    public void setOptions(String[] aOptions, String aDefaultValue) {
        options = aOptions;
        defaultValue = aDefaultValue;
    }

    /**
     * Set the selected index.
     * 
     * @param aIndex the index
     */
    public synchronized void setSelectedIndex(Integer aIndex) {
        selectedIndex = aIndex;
        notifyAll();
    }

    /**
     * Await for the value to be selected.
     */
    public synchronized void awaitSelection() {
        while (selectedIndex == null) {
            try {
                wait();
            } catch (InterruptedException ie) {
                // Ignore, wait for selection.
            }
        }
    }

}
