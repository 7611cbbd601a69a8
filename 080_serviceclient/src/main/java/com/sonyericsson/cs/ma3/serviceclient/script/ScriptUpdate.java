package com.sonyericsson.cs.ma3.serviceclient.script;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptListInfo;
import com.sonyericsson.cs.ma3.common.updateoption.UpdateOption;

/**
 * Class to contain information about updates for an installed 
 * script from an update source. 
 * 
 */
public class ScriptUpdate {
    private final DataScriptListInfo installedInfo;
    private final DataScriptListInfo availableInfo;
    private final String sourceName;
    private final UpdateOption updateOption;

    // Encoded message table, each char XOR-ed with a key chosen by its index
    private static final String[] MESSAGES;

    static {
        String[] encoded = { "", "", "", "" };
        int[] key = { 106, 53, 81, 65, 56 };
        MESSAGES = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            for (int j = 0; j < chars.length; j++) {
                chars[j] = (char) (chars[j] ^ key[j % 5]);
            }
            MESSAGES[i] = new String(chars).intern();
        }
    }

    public ScriptUpdate(final DataScriptListInfo installedInfo,
            final DataScriptListInfo availableInfo,
            final String sourceName,
            final UpdateOption updateOption) {
        this.installedInfo = installedInfo;
        this.availableInfo = availableInfo;
        this.sourceName = sourceName;
        this.updateOption = updateOption;
    }

    public DataScriptListInfo getInstalledInfo() {
        return installedInfo;
    }

    public boolean hasInstalledInfo() {
        return installedInfo != null;
    }
    
	/*
	* Returns true if script has information for available items.
	*
	* @return boolean    
	*/
    public boolean hasAvailableInfo() {
        return availableInfo != null;
    }
    
	/*
	* Returns the information of the script available for install.
	*
	* @return DataScriptListInfo    
	*/
    public DataScriptListInfo getAvailableInfo() {
        return availableInfo;
    }

    public String getSourceName() {
        return sourceName;
    }

    public UpdateOption getUpdateOption() {
        return updateOption;
    }

    public boolean isReinstall() {
        return updateOption == UpdateOption.REINSTALL;
    }

    @Override
    public String toString() {
        return new StringBuilder(MESSAGES[1]).append(sourceName).append(
            MESSAGES[3]).append(updateOption).append(
                MESSAGES[2]).append(installedInfo)
                    .append(MESSAGES[0]).append(availableInfo)
                        .toString();
    }
}
