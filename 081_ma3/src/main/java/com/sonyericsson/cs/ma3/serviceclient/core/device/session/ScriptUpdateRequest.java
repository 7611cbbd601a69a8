/*
 * Holds the scripts installed now, the scripts to install, an identifier and the update option for
 * one script update. Every field is final and set once in the constructor. Either script list may
 * be null, and the has methods test exactly that.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device.session;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;
import com.sonyericsson.cs.ma3.serviceclient.core.common.state.StateFlags;

/**
 * Wrapper for all information needed for a script update
 */
public class ScriptUpdateRequest {
    /**
     * Null means there is no current list; hasCurrentScripts returns false in that case.
     */
    private final DataScriptListInfo currentScripts;
    private final DataScriptListInfo newScripts;
    private final String identifier;
    private final UpdateOption updateOption;
    /**
     * Labels used only by toString, taken in the order 0, 1, 3, 2.
     */
    private static final String[] STRINGS = {decode(""), decode(""), decode(""), decode("")};

    public ScriptUpdateRequest(DataScriptListInfo currentScripts, DataScriptListInfo newScripts, String identifier,
            UpdateOption updateOption) {
        boolean flag = LifeState.flag;
        this.currentScripts = currentScripts;
        this.newScripts = newScripts;
        this.identifier = identifier;
        this.updateOption = updateOption;
        if (StateFlags.flag) {
            LifeState.flag = !flag;
        }
    }

    // Restores an encoded string constant by XOR-ing each character with a rotating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key repeats every five characters: index 7 gives 7 % 5 = 2, so key 112.
            switch (index % 5) {
                case 0:
                    key = 107;
                    break;
                case 1:
                    key = 89;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }

    public DataScriptListInfo getCurrentScripts() {
        return currentScripts;
    }

    public boolean hasCurrentScripts() {
        return currentScripts != null;
    }

    public boolean hasNewScripts() {
        return newScripts != null;
    }

    public DataScriptListInfo getNewScripts() {
        return newScripts;
    }

    public String getIdentifier() {
        return identifier;
    }

    public UpdateOption getUpdateOption() {
        return updateOption;
    }

    /**
     * A null update option gives false.
     */
    public boolean isReinstall() {
        return updateOption == UpdateOption.REINSTALL;
    }

    @Override
    public String toString() {
        boolean flag = LifeState.flag;
        // Null fields print as "null" through string concatenation; the current scripts come after
        // the update option and before the new scripts.
        String text = STRINGS[0] + identifier +
                STRINGS[1] + updateOption +
                STRINGS[3] + currentScripts +
                STRINGS[2] + newScripts;
        if (flag) {
            StateFlags.flag = !StateFlags.flag;
        }
        return text;
    }
}
