package com.sonyericsson.cs.ma3.serviceclient.core;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.constants.ServiceConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.ma3.serviceclient.core.diagnostics2.LogSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.preferences.PreferenceSettings;
import com.sonyericsson.cs.prefs.Informer;
import com.sonyericsson.cs.util.settings.SettingsReader;
import com.sonyericsson.cs.prefs.PreferenceInitializer;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.Preferences;

/**
 * Activator for the Service Client Core bundle.
 */
public class CoreActivator implements BundleActivator {
    /**
     * Standard logger.
     */
    private static LoggerInterface log;

    /**
     * The activator instance set on start.
     */
    private static CoreActivator instance;

    public static boolean started;
    private static final String messagePrefix;

    static {
        // Decodes the obfuscated string constant.
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        int index = 0;
        while(index < length) {
            final char key;
            switch(index % 5)
            {
            case 0:
                key = 'Q';
                break;

            case 1:
                key = 'e';
                break;

            case 2:
                key = 'b';
                break;

            case 3:
                key = '7';
                break;

            default:
                key = '/';
                break;
            }
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        messagePrefix = (new String(chars)).intern();
        log = LoggingHandler.createLogger();
    }

    /**
     * Default constructor.
     */
    public CoreActivator() {
        super();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void start(final BundleContext context) {
        final boolean flag = started;
        CoreActivator.instance = this;
        final Informer el = new ActivatorLogBridge(this);
        try {
            PreferenceInitializer.initialize(new SettingsReader(ServiceConstants.class).read(), el);
            PreferenceInitializer.initialize(new SettingsReader(PreferenceSettings.class).read(),
                    el);
            PreferenceInitializer.initialize(new SettingsReader(LogSettings.class)
                    .read(), el);
        } catch (final IllegalArgumentException e1) {
            log.info(messagePrefix + e1.getMessage());
        } catch (final IllegalAccessException e2) {
            log.info(messagePrefix + e2.getMessage());
        }
        if(ScriptCommand.flipFlag)
            CoreActivator.started = !flag;

    }

    /**
     * Stops the bundle and flushes the preference node.
     * 
     * @param bundleContext
     *        BundleContext for the bundle that is to be stopped.
     * @exception Exception
     *            if there is a failure stopping the bundle.
     */
    @Override
    public void stop(final BundleContext bundleContext) throws Exception {
        final boolean flag = CoreActivator.started;
        final Preferences l = (Preferences) PreferenceSettings.logDirectory.getScope()
                .getNode(PreferenceSettings.logDirectory.getQualifier());
        l.flush();
        if(flag) 
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
            
    }

    /**
     * The instance of the Core activator.
     * 
     * @return the instance set on start, or null before that
     */
    public static CoreActivator getInstance() {
        return instance;
    }

    /**
     * Gets the logger.
     * 
     * @return the global logger for the Core
     */
    static LoggerInterface getLogger() {
        return log;
    }
}
