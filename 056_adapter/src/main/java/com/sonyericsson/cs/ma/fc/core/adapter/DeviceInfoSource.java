package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.common.settings.SettingsManager;
import com.sonyericsson.cs.ma.fc.core.api.InfoSource;
import com.sonyericsson.cs.ma3.serviceclient.core.remote.RemoteExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.remote.requests.InfoRequest;

final class DeviceInfoSource implements InfoSource
{

    public String getLabel()
    {
        String label;

        try
        {
            InfoRequest request = new InfoRequest();
            label = null != request.processResponse(RemoteExecutor.getInstance().execute(request))
                    ? null : request.getResult();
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
