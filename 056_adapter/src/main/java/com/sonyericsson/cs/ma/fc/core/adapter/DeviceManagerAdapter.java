/*
 * Starts and stops device tracking through DeviceManagerController. activate optionally builds a
 * filter with its own denied-device handler, wires a new DeviceTracker to the session listener,
 * and returns flags read from the preferences. deactivate stops the controller, then resets the
 * preferences and clears the equipment registry. Log texts come from a static table that is built
 * before the logger.
 */
package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.dispatch.DeviceTracker;
import com.sonyericsson.cs.ma.fc.core.adapter.equipment.connector.ConnectorRegistry;
import com.sonyericsson.cs.ma.fc.core.api.ActivationResult;
import com.sonyericsson.cs.ma.fc.core.api.DeviceListener;
import com.sonyericsson.cs.ma.fc.core.api.DeviceManagerFacade;
import com.sonyericsson.cs.ma3.serviceclient.core.connection.ConnectionSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;

class DeviceManagerAdapter implements DeviceManagerFacade
{
    private static final LoggerInterface LOG;

    private static final String[] TEXTS;

    static
    {
        // activate uses entries 2, 0 and 1 to build its log message, and deactivate uses entry 3;
        // keep these positions if entries change.
        TEXTS = new String[] { decode(""), decode(""), decode(""), decode("") };
        LOG = LoggingHandler.createLogger();
    }

    private final DeviceListener listener;

    private final ConnectorRegistry equipment;

    private final DeviceSessionListener store;

    private final ActivationPreferences preferences;

    DeviceManagerAdapter(DeviceSessionListener sessionListener, ActivationPreferences prefs,
            DeviceListener listenerParam, ConnectorRegistry registry)
    {
        this.store = sessionListener;
        this.preferences = prefs;
        this.listener = listenerParam;
        this.equipment = registry;
    }

    // Restores a string constant that is kept XOR-scrambled in the class file
    private static String decode(String text)
    {
        char[] chars = text.toCharArray();
        int index = 0;

        while (index < chars.length)
        {
            int key;

            switch (index % 5)
            {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 16;
                    break;
                case 3:
                    key = 121;
                    break;
                default:
                    key = 92;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }

    public ActivationResult activate(
            boolean checkRequired, boolean allowSkip, boolean queryState)
    {
        LOG.debug(TEXTS[2] + checkRequired
                + TEXTS[0] + allowSkip + TEXTS[1]
                + queryState);

        DeviceActivationFilter filter;

        // A filter is built only when something can deny a device, that is, a support check or
        // disallowed skipping. With checkRequired false and allowSkip true every device passes, so
        // null is passed and no handler is started.
        if (checkRequired || allowSkip == false)
        {
            DeniedDeviceHandler handler = new DeniedDeviceHandler(listener);
            // Each activate that needs a filter starts a new handler bound to the device listener,
            // so it is already running when the filter first denies a device.
            handler.start();
            filter = new DeviceActivationFilter(this, allowSkip, checkRequired,
                    handler);
        }
        else
        {
            filter = null;
        }

        boolean staticEq = false;
        boolean activable = false;

        // Without queryState both flags stay false whatever the preferences say, so false does not
        // mean blocked. With queryState true and isBlocked false, activable becomes true.
        if (queryState)
        {
            activable = !preferences.isBlocked();
            staticEq = preferences.isStaticEquipment();

        }

        ConnectionSettings connector = ConnectionSettings.getDefault();

        // Each activate creates a new tracker, so the session map of an earlier activation is not
        // reused.
        DeviceTracker tracker = new DeviceTracker(store);
        DeviceManagerController.activate(tracker, connector, filter);

        return new ActivationResult(staticEq, activable);
    }

    @Override
    public void deactivate()
    {
        LOG.debug(TEXTS[3]);

        DeviceManagerController.deactivate();
        // The preferences are reset and the registry cleared only after the controller has
        // stopped.
        preferences.reset();

        equipment.clear();

    }

    public boolean isActive()
    {
        return DeviceManagerController.isActive();
    }

}
