/*
 * Reports the update status and the update server address. The constructor reads the server URL
 * from the client's update settings. In the same step it configures the shared UpdateManager with
 * those settings and the UpdateFlags enabled switch, so creating a provider has that side effect.
 * The address is kept as text and parsed into a URL again on each getUpdateUrl call.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.update;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.update.UpdateInfo;
import com.sonyericsson.cs.ma3.core.update.UpdateManager;
import com.sonyericsson.cs.ma3.core.update.UpdateSettings;
import com.sonyericsson.cs.ma3.core.update.UpdateStatus;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

import java.net.MalformedURLException;
import java.net.URL;

public class UpdateInfoProvider implements UpdateInfo
{
    private static LoggerInterface LOG;

    private static final String ERROR_MESSAGE;

    static
    {
        ERROR_MESSAGE = decode("");
        LOG = LoggingHandler.createLogger();
    }

    /**
     * Taken once at construction; later configuration changes are not seen by this instance.
     */
    private final String updateUrl;

    public UpdateInfoProvider()
    {
        boolean forced = UpdateFlags.forced;
        updateUrl = fetchServerUrl();

        // When UpdateFlags.forced is set, each construction increments the shared
        // AdapterConstants.counter.
        if (forced)
        {
            AdapterConstants.counter++;
        }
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
                    key = 25;
                    break;
                case 1:
                    key = 49;
                    break;
                case 2:
                    key = 75;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 28;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }

    public UpdateStatus getUpdateStatus()
    {
        // The status comes from the shared UpdateManager on each call and is not cached here.
        return UpdateManager.getInstance().getStatus();
    }

    public URL getUpdateUrl()
    {
        URL url;

        try
        {
            // A malformed address is logged under EC_B5_018 and gives null, so callers must handle
            // a null URL instead of an exception.
            url = new URL(updateUrl);
        } catch (MalformedURLException e)
        {
            LOG.error(AdapterConstants.EC_B5_018, ERROR_MESSAGE, e);
            url = null;
        }

        return url;
    }

    private String fetchServerUrl()
    {
        UpdateManager provider = UpdateManager.getInstance();
        UpdateSettings settings = ClientConfiguration.getUpdateSettings();
        String result = settings.getServerUrl();

        // The URL is read before the manager is configured. The enabled flag is sampled at this
        // moment, so setEnabled calls made after construction do not reconfigure it.
        provider.configure(settings, UpdateFlags.isEnabled());

        return result;
    }

}
