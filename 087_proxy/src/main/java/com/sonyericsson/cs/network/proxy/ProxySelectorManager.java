package com.sonyericsson.cs.network.proxy;

import com.sonyericsson.cs.prefs.PreferenceKey;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.network.ProxyPreferenceKeys;

import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Proxy manager that handles direct, automatic and manual proxy settings for the HTTP and HTTPS protocols and
 * installs the resulting selector through {@link java.net.ProxySelector}.
 */
class ProxySelectorManager implements ProxyManager {
    private static final LoggerInterface logger = LoggingHandler.createLogger();
    // Masked texts, unmasked once when the class is loaded
    private static final String[] strings = {"", "", "", "", "", "", "", "", "", "", "", "", "", ""};

    static {
        for (int index = 0; index < strings.length; index++) {
            strings[index] = decode(strings[index]);
        }
    }

    static final String manualModeValue = ProxyConfigMode.CONFIG_MANUAL.toString();
    static final String autoModeValue = ProxyConfigMode.CONFIG_AUTO.toString();

    //Configuration preference keys
    public static final PreferenceKey<String> hostKey = ProxyPreferenceKeys.PROXY_HOST;
    public static final PreferenceKey<Integer> portKey = ProxyPreferenceKeys.PROXY_PORT;
    public static final PreferenceKey<Boolean> enabledKey = ProxyPreferenceKeys.PROXY_ENABLED;
    public static final PreferenceKey<String> modeKey = ProxyPreferenceKeys.PROXY_MODE;
    public static final PreferenceKey<Boolean> secondaryEnabledKey = ProxyPreferenceKeys.SECONDARY_PROXY_ENABLED;
    public static final PreferenceKey<String> secondaryHostKey = ProxyPreferenceKeys.SECONDARY_PROXY_HOST;
    public static final PreferenceKey<Integer> secondaryPortKey = ProxyPreferenceKeys.SECONDARY_PROXY_PORT;
    public static final PreferenceKey<String> secondaryModeKey = ProxyPreferenceKeys.SECONDARY_PROXY_MODE;

    private IPreferencesService preferencesService;
    private ProxySelector systemSelector;
    private ProxyListSelector directSelector;
    private ProxyListSelector activeSelector;
    private ProxyListSelector autoSelector;
    private ProxyListSelector manualSelector;
    private Preferences preferences;
    private ProxyConfigMode httpMode;
    private ProxyConfigMode httpsMode;
    private URL[] urls;

    private boolean started;
    private CredentialsProvider credentialsProvider;
    private int authAttempts;
    private boolean loaded;
    private ProxyProvider proxyProvider;

    /**
     * Creates a new instance with the specified settings. The configuration must be started using
     * {@link #start(ProxySource[], URL...)} before it can be used.
     *
     * @param proxyProvider     the provider to use for fetching proxies.
     * @param preferencesService
     *        The preference service implementation used to read settings from.
     * @param prefNode
     *        The configuration node to use.
     */
    public ProxySelectorManager(ProxyProvider proxyProvider, IPreferencesService preferencesService,
            Preferences prefNode) {

        loaded = false;
        started = false;

        if (preferencesService == null) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (proxyProvider == null) {
            throw new IllegalArgumentException(strings[4]);
        }
        this.preferencesService = preferencesService;
        preferences = prefNode;
        this.proxyProvider = proxyProvider;

        systemSelector = ProxySelector.getDefault();

        List<Proxy> proxyList = new ArrayList<Proxy>();
        proxyList.add(Proxy.NO_PROXY);

        directSelector = new ProxyListSelector(proxyList, systemSelector);
        activeSelector = new ProxyListSelector(proxyList, systemSelector);
        autoSelector = new ProxyListSelector(proxyList, systemSelector);
        manualSelector = new ProxyListSelector(proxyList, systemSelector);

        ProxySelector.setDefault(activeSelector);

        //Determine auto or manual
        String httpModeStr = readString(modeKey);
        if (autoModeValue.equals(httpModeStr)) {
            httpMode = ProxyConfigMode.CONFIG_AUTO;
        } else if (manualModeValue.equals(httpModeStr)) {
            httpMode = ProxyConfigMode.CONFIG_MANUAL;
        } else {
            httpMode = ProxyConfigMode.CONFIG_DIRECT; //auto mode off
        }

        String httpsModeStr = readString(secondaryModeKey);
        if (autoModeValue.equals(httpsModeStr)) {
            httpsMode = ProxyConfigMode.CONFIG_AUTO;
        } else if (manualModeValue.equals(httpsModeStr)) {
            httpsMode = ProxyConfigMode.CONFIG_MANUAL;
        } else {
            httpsMode = ProxyConfigMode.CONFIG_DIRECT; //auto mode off
        }

    }

    /**
     * Starts a proxy manager with the supplied {@link ProxySource} and URLs types. The urls for each protocol supplied
     * will use proxies as the proxy manager is set in auto-mode.
     */
    @Override
    public void start(ProxySource[] proxySources, URL... urlsToUse) {
        if (started) {
            //Already started
            return;
        }
        if (urlsToUse == null) {
            throw new IllegalArgumentException(strings[6]);
        }
        proxyProvider.registerSources(proxySources);

        urls = urlsToUse;
        started = true;
        applySettings();
    }

    /**
     * Returns the current credentials provider or {@code null} if no provider is set.
     */
	@Override
    public CredentialsProvider getCredentialsProvider() {
        ensureStarted();
        return credentialsProvider;
    }

    /**
     * Sets the {@link CredentialsProvider} that will be used when proxy authentication is required.
     */
	@Override
    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        ensureStarted();
        authAttempts = 0;
        if (credentialsProvider == this.credentialsProvider) {
            return;
        }
        this.credentialsProvider = credentialsProvider;
        Authenticator.setDefault(new ProxyAuthenticator(this));
    }

    /**
     * Configures the current proxy manager to use the direct-mode proxy settings for the provided mode. If the
     * secondary mode is configured to auto, it is given the direct proxies as well.
     */
	@Override
    public void setDirectMode(String mode) {
        ensureStarted();
        authAttempts = 0;
        if (strings[0].equalsIgnoreCase(mode)){
            httpMode = ProxyConfigMode.CONFIG_DIRECT;
            activeSelector.setPrimaryProxies(directSelector.getPrimaryProxies());

            preferences.putBoolean(enabledKey.getKey(), false);
            preferences.put(modeKey.getKey(), httpMode.toString());

            if (httpsMode == ProxyConfigMode.CONFIG_AUTO) {
                activeSelector.setSecondaryProxies(directSelector.getPrimaryProxies());
            }
        } else if (strings[1].equalsIgnoreCase(mode)) {
            httpsMode = ProxyConfigMode.CONFIG_DIRECT;
            activeSelector.setSecondaryProxies(directSelector.getSecondaryProxies());

            preferences.putBoolean(secondaryEnabledKey.getKey(), false);
            preferences.put(secondaryModeKey.getKey(), httpsMode.toString());
        }
        logger.info(strings[7] + mode);

        ProxySelector.setDefault(activeSelector);
    }

    /**
     * configures the current proxy manager to use auto-mode for proxy fetching. If the secondary mode is configured to
     * auto, the proxies fetched by the auto-mode are applied to it as well.
     */
	@Override
    public void setAutoMode(String mode) {
        ensureStarted();
        authAttempts = 0;

        if (strings[0].equalsIgnoreCase(mode)) {
            loadProxies(false);
            httpMode = ProxyConfigMode.CONFIG_AUTO;
            activeSelector.setPrimaryProxies(autoSelector.getPrimaryProxies());

            preferences.putBoolean(enabledKey.getKey(), true);
            preferences.put(modeKey.getKey(), httpMode.toString());

            logger.info(strings[8] + mode + autoSelector.getPrimaryProxies().toString());
            //Check for use of alternate mode, force autoselection in that case
            if (httpsMode == ProxyConfigMode.CONFIG_AUTO) {
                activeSelector.setSecondaryProxies(autoSelector.getPrimaryProxies());
            }
            ProxySelector.setDefault(activeSelector);
            return;
        }
        if (strings[1].equalsIgnoreCase(mode)) {
            httpsMode = ProxyConfigMode.CONFIG_AUTO;
            activeSelector.setSecondaryProxies(activeSelector.getPrimaryProxies());
            autoSelector.setSecondaryProxies(activeSelector.getPrimaryProxies());

            preferences.putBoolean(secondaryEnabledKey.getKey(), true);
            preferences.put(secondaryModeKey.getKey(), httpsMode.toString());

            logger.info(strings[8] + mode +autoSelector.getSecondaryProxies().toString());
        }
        ProxySelector.setDefault(activeSelector);
    }

    /**
     * Reloads the auto-mode proxies and applies auto-mode for the provided mode.
     */
	@Override
    public void enableAutoMode(String mode) {
        ensureStarted();
        loadProxies(true);
        setAutoMode(mode);
    }

    /**
     * Configures the current proxymanager to use the provided proxy list as manual proxies for the provided mode.
     */
	@Override
    public void setManualProxies(String mode, List<Proxy> proxies) {
        ensureStarted();
        if (proxies == null) {
            throw new IllegalArgumentException(strings[13]);
        }
        authAttempts = 0;
        if (strings[0].equalsIgnoreCase(mode)) {

            httpMode = ProxyConfigMode.CONFIG_MANUAL;
            manualSelector.setPrimaryProxies(proxies);
            activeSelector.setPrimaryProxies(manualSelector.getPrimaryProxies());

            InetSocketAddress addr = (InetSocketAddress) proxies.get(0).address();
            String host = addr.getHostName();
            int port = addr.getPort();
            preferences.putBoolean(enabledKey.getKey(), true);
            preferences.put(modeKey.getKey(), httpMode.toString());
            preferences.put(hostKey.getKey(), host);
            preferences.putInt(portKey.getKey(), port);
            logger.info(strings[12] + mode + manualSelector.getPrimaryProxies().toString());

            //Test for the alternate mode
            if (httpsMode == ProxyConfigMode.CONFIG_AUTO) {
                activeSelector.setSecondaryProxies(manualSelector.getPrimaryProxies());
            }
            ProxySelector.setDefault(activeSelector);
            return;
        }

        if (strings[1].equalsIgnoreCase(mode)) {
            httpsMode = ProxyConfigMode.CONFIG_MANUAL;
            manualSelector.setSecondaryProxies(proxies);
            activeSelector.setSecondaryProxies(manualSelector.getSecondaryProxies());

            InetSocketAddress addr = (InetSocketAddress) proxies.get(0).address();
            String host = addr.getHostName();
            int port = addr.getPort();
            preferences.putBoolean(secondaryEnabledKey.getKey(),true);
            preferences.put(secondaryModeKey.getKey(), httpsMode.toString());
            preferences.put(secondaryHostKey.getKey(), host);
            preferences.putInt(secondaryPortKey.getKey(), port);

            logger.info(strings[12] + mode + manualSelector.getSecondaryProxies().toString());
        }
        ProxySelector.setDefault(activeSelector);
    }

    /**
     * Retrieves the current proxies for the provided mode.<br>
     * {@code protocol} can be http or https
     */
	@Override
    public List<Proxy> getProxies(ProxyConfigMode mode, String protocol) {
        ensureStarted();
        if (protocol == null || protocol.length() == 0) {
            throw new IllegalArgumentException(strings[9]);
        }
        if (mode == null) {
            throw new IllegalArgumentException(strings[10]);
        }
        if (protocol.equals(strings[0])) {
            return getActiveProxies(mode);
        } else {
            return getAlternateProxies(mode);
        }
    }

    /**
     * @param mode
     * maps the proxy configuration mode to the correct selector to return the list of configured proxies for that mode
     */
    private List<Proxy> getActiveProxies(ProxyConfigMode mode) {
        switch (mode) {
        case CONFIG_AUTO:
            return autoSelector.getPrimaryProxies();
        case CONFIG_DIRECT:
            return directSelector.getPrimaryProxies();
        case CONFIG_MANUAL:
            return manualSelector.getPrimaryProxies();
        default:
            throw new IllegalArgumentException(strings[2] + mode.toString());
        }
    }

    /**
     * @param mode
     * maps the proxy configuration mode to the correct selector to return the list of configured proxies for that mode,
     * apply to the alternate protocol (other than http).
     */
    private List<Proxy> getAlternateProxies(ProxyConfigMode mode) {
        switch (mode) {
        case CONFIG_AUTO:
            return autoSelector.getSecondaryProxies();
        case CONFIG_DIRECT:
            return directSelector.getPrimaryProxies();
        case CONFIG_MANUAL:
            return manualSelector.getSecondaryProxies();
        default:
            throw new IllegalArgumentException(strings[2] + mode.toString());
        }
    }

    /**
     * Retrieves the ProxyConfigMode for the supplied protocol, the protocol can be http or https.
     */
	@Override
    public ProxyConfigMode getMode(String protocol) {
        if (protocol.equalsIgnoreCase(strings[0])) {
            return httpMode;
        }
        if (protocol.equalsIgnoreCase(strings[1])) {
            return httpsMode;
        }
        return null;
    }

    /**
     * Performs a full load/refresh on the available proxies for auto-mode.
     */
    private void loadProxies(boolean force) {
        if (loaded && !force) {
            return;
        }
        @SuppressWarnings("unused")
        List<Proxy> proxies = new ArrayList<Proxy>();
        ProxySelector.setDefault(systemSelector);
        for (URL url : urls) {
            List<Proxy> list = proxyProvider.getProxies(url);
            if (list.size() == 0) {
                list.add(Proxy.NO_PROXY);
            }
            String protocol = url.getProtocol();
            if (strings[0].equals(protocol)) {
                autoSelector.setPrimaryProxies(list);
            }
            if (strings[1].equals(protocol)) {
                autoSelector.setSecondaryProxies(list);
            }
        }
        loaded = true;
    }

    /**
     * Applies the configuration stored in the preferences.
     *
     * @return always true.
     */
    private boolean applySettings() {
        boolean httpEnabled = readBoolean(enabledKey);
        String httpModeStr = readString(modeKey);
        String address = readString(hostKey);
        int port;
        List<Proxy> proxies = new ArrayList<Proxy>();
        if (address.length() > 0) {
            port = readInt(portKey);
            InetSocketAddress sockAddr = new InetSocketAddress(address, port);
            proxies.add(new Proxy(Proxy.Type.HTTP, sockAddr));
        }
        if (httpEnabled) {                        //enabled
            if (httpModeStr.equals(autoModeValue)) {
                setAutoMode(strings[0]);
            } else if (httpModeStr.equals(manualModeValue)) {
                setManualProxies(strings[0], proxies);
            } else {
                setDirectMode(strings[0]);      //if all else fails, turn off...
            }
        } else {
            setDirectMode(strings[0]);      //disabled, turn off...
        }

        String address2 = readString(secondaryHostKey);
        boolean httpsEnabled=readBoolean(secondaryEnabledKey);
        String httpsModeStr = readString(secondaryModeKey);
        int port2;
        if (address2.length() >0) {
            port2=readInt(secondaryPortKey);
            proxies = new ArrayList<Proxy>();
            InetSocketAddress secondarySockAddr = new InetSocketAddress(address2, port2);
            proxies.add(new Proxy(Proxy.Type.HTTP, secondarySockAddr));
            setManualProxies(strings[1], proxies);
        }
        if (httpsEnabled) {                               //enabled
            if (httpsModeStr.equals(autoModeValue)) {
                setAutoMode(strings[1]);
            } else if (httpsModeStr.equals(manualModeValue)) {
                setManualProxies(strings[1], proxies);
            } else {
                setDirectMode(strings[1]);
            }
        } else {
            setDirectMode(strings[1]);          //disabled, turn off...
        }
        return true;
    }

    /**
     * Read a boolean value from the underlying preferences file.
     * @param key the key to read from the preferences
     * @return the boolean value contained in the preferences file.
     */
    private boolean readBoolean(PreferenceKey<Boolean> key) {
        return preferencesService.getBoolean(key.getQualifier(), key.getKey(), (Boolean) key.getDefaultValue(), null);
    }
    /**
     * Read a string value from the underlying preferences file.
     * @param key the key to read from the preferences
     * @return the string value contained in the preferences file.
     */
    private String readString(PreferenceKey<String> key) {
        return preferencesService.getString(key.getQualifier(), key.getKey(), (String) key.getDefaultValue(), null);
    }
    /**
     * Read an integer value from the underlying preferences file.
     * @param key the key to read from the preferences
     * @return the integer value contained in the preferences file.
     */
    private int readInt(PreferenceKey<Integer> key) {
        return preferencesService.getInt(key.getQualifier(), key.getKey(), (Integer) key.getDefaultValue(), null);
    }

    /**
     * Writes the current preferences into the specified backing store.
     * @return true if backing store flush succeeds, false if not.
     */
	@Override
    public boolean flush() {
        ensureStarted();
        try {
            preferences.flush();
        } catch (BackingStoreException e) {
            logger.info(strings[5] + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Retrieves the provider used for retrieving proxies.
     */
	@Override
    public ProxyProvider getProxyProvider() {
        ensureStarted();
        return proxyProvider;
    }

    private void ensureStarted() {
        if (!started) {
            throw new IllegalStateException(strings[11]);
        }
    }

    int getAuthAttempts() {
        return authAttempts;
    }

    void setAuthAttempts(int authAttempts) {
        this.authAttempts = authAttempts;
    }

    // Unmasks a text by XOR with a repeating five-value sequence
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 86;
                    break;
                case 1:
                    mask = 88;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 35;
                    break;
                default:
                    mask = 6;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
