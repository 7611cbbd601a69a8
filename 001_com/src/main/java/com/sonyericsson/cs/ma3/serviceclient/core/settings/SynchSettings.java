package com.sonyericsson.cs.ma3.serviceclient.core.settings;

import com.sonyericsson.cs.ma3.serviceclient.core.config.PreferenceStore;

/**
 * The user's settings for the script synchronization, kept in the client's preferences.
 */
public final class SynchSettings {

    /** The preference that holds the warning mode (no name for it stands elsewhere: it is named after this class). */
    private static final String WARNING_MODE = SynchSettings.class.getName() + ".warningMode";

    /** Warning mode: ask before the files of the synchronized scripts are downloaded. */
    private static final int ASK_BEFORE_DOWNLOAD = 1;

    private SynchSettings() {
    }

    /**
     * @return the warning mode: 1 to ask before the files of the synchronized scripts are downloaded (the default)
     */
    public static int getWarningMode() {
        return PreferenceStore.getInstance().getInt(WARNING_MODE, ASK_BEFORE_DOWNLOAD);
    }
}
