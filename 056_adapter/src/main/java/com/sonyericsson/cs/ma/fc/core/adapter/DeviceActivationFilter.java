/*
 * Decides for each device whether activation may go ahead, and hands each denied device to a
 * DeniedDeviceHandler. A device is denied when it has priority 4 and skipping is not allowed, or
 * when a support check is required and its properties report it unsupported.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterFlags;
import com.sonyericsson.cs.ma.fc.device.info.DeviceProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.device.filter.DeviceFilter;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;

class DeviceActivationFilter implements DeviceFilter
{

    final DeviceManagerAdapter owner;

    private final DeniedDeviceHandler handler;

    private final boolean checkRequired;

    private final boolean allowSkip;

    DeviceActivationFilter(DeviceManagerAdapter adapter, boolean skipAllowed,
            boolean checkNeeded, DeniedDeviceHandler deviceHandler)
    {
        this.owner = adapter;
        this.allowSkip = skipAllowed;
        this.checkRequired = checkNeeded;
        this.handler = deviceHandler;
    }

    public boolean isAllowed(DeviceNode device, int priority,
            DeviceProperties deviceProperties)
    {

        boolean result = true;

        check:
        {
            // With AdapterFlags.mode zero, a refused priority-4 device stays refused and the
            // support check is skipped. Otherwise the check below may overwrite the result:
            // priority 4, allowSkip false, checkRequired true and isSupported true gives true.
            if (priority == 4 && !allowSkip)
            {
                result = false;

                if (AdapterFlags.mode == 0)
                {
                    break check;
                }
            }

            if (checkRequired)
            {
                result = deviceProperties.isSupported();
            }
        }

        // Only a denied device reaches the handler; an allowed device returns with no side effect.
        if (!result)
        {
            onDenied(device);
        }
        return result;
    }

    public void onDenied(DeviceNode device)
    {
        handler.handle(device);
    }

}
