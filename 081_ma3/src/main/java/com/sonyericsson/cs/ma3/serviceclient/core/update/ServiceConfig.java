/*
 * Holds one service's update settings in fields fixed by the constructor: an identifier, display
 * and package names, a PackageName identity, an update URL, a download path, force-update and
 * enabled switches, and a ServiceTag. The getters return the stored references unchanged.
 * UpdateHelper reads the display name, identity, download path and force-update switch from the
 * instance held in ServiceConfigHolder.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.update;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;

public class ServiceConfig {

    private static LoggerInterface logger = LoggingHandler.createLogger();

    /**
     * May be null; UpdateHelper then falls back to the lowercased display name.
     */
    private final PackageName appIdentity;
    private final boolean enabled;
    /**
     * UpdateHelper passes the negation of this value to DownloadSettings.
     */
    private final boolean forceUpdate;
    private final int identifier;
    private final String displayName;
    private final String downloadPath;
    private final String packageName;
    private final String updateUrl;

    private final ServiceTag tag;
    public static boolean debug;

    /**
     * No argument is checked, so nulls are stored as given, and the parameter order differs from
     * the field order.
     */
    public ServiceConfig(final int identifier,
                         final String displayName,
                         final String packageName,
                         final PackageName appIdentity,
                         final String updateUrl,
                         final String downloadPath,
                         final boolean forceUpdate,
                         final boolean enabled,
                         final ServiceTag tag)
    {
        final boolean flag = debug;
        this.identifier = identifier;
        this.displayName = displayName;
        this.packageName = packageName;
        this.appIdentity = appIdentity;
        this.forceUpdate = forceUpdate;
        this.updateUrl = updateUrl;
        this.downloadPath = downloadPath;
        this.enabled = enabled;
        this.tag = tag;
        if (ScriptCommand.flipFlag) {
            debug = !flag;
        }
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * ServiceConfigHolder.getUpdateUrl forwards to this getter on the held instance.
     */
    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public ServiceTag getTag() {
        return tag;
    }

    public PackageName getAppIdentity() {
        return appIdentity;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
