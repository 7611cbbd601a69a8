package com.sonyericsson.cs.ma3.serviceclient.core.install;

/**
 * Takes note of a newer client build that the server announces, so that the next update check installs it.
 */
public class UpdateManager
{
    private static UpdateManager instance = null;

    private UpdateManager()
    {
    }

    public static synchronized UpdateManager getInstance()
    {
        if (instance == null)
        {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * Marks a newer client build as available.
     */
    public void notifyNewVersion()
    {
        ConnectionState.getInstance().setAvailable(true);
    }
}
