/*
 * Supplies a label taken from the server's reply to a server-info request, and an enabled flag
 * read from the shared settings.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.common.settings.SettingsManager;
import com.sonyericsson.cs.ma.fc.core.api.InfoSource;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.ServerInfoHandler;

final class DeviceInfoSource implements InfoSource
{

    public String getLabel()
    {
        String label;

        try
        {
            ServerInfoHandler request = new ServerInfoHandler();
            // A non-null value from handleResponse counts as failure and gives a null label; only
            // a null value lets the server name through.
            label = null != request.handleResponse(RequestDispatcher.sendRequest(request, null))
                    ? null : request.getServerName();
        } catch (Exception e)
        {
            e.printStackTrace();
            label = null;
        }

        return label;
    }

    @Override
    public boolean isEnabled()
    {
        return SettingsManager.getInstance().getSettings().isEnabled();
    }

}
