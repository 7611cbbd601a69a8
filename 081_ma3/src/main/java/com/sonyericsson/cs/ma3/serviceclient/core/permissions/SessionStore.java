/*
 * Keeps per-session state in one lazily created, process-wide instance: a machine id kept in the
 * user registry, the store and key ids that select settings in SettingsStore, a cached stored
 * number, a mode, free properties, a payload and the permission cache. initialize and
 * setPermissions feed the cache its pending and applied arrays, and reset clears the
 * login-specific part. The public static toggleState is read here and in PermissionCache and
 * PermissionSet and changes how their loops run; reset flips ScriptCommand.flipFlag when it is
 * set.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.permissions;

import com.sonyericsson.cs.ma3.common.security.SimplePermissionCheckerInterface;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataPermission;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.SettingsStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.common.utils.RegistryAccess;
import com.sonyericsson.cs.common.utils.RegistryAccessHolder;
import com.sonyericsson.cs.common.utils.RegistryRoot;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Store for the state of a session.
 */
public class SessionStore
{

    /**
     * Mode a new store starts in; setCurrentMode accepts a change only while this mode is current.
     */
    public static final String defaultMode;
    public static final String alternateMode;
    private static SessionStore instance;
    private static final String[] strings;

    private final PermissionCache permissionCache;
    private String machineId;
    /**
     * -1 means not loaded yet; getStoredNumber then reads the value from the settings.
     */
    private long cachedNumber;
    private boolean active;
    private String storeId;
    private String keyId;
    private String extraInfo;
    private Map<String, String> properties;
    private String currentMode;
    /**
     * Shared flag read by the permission classes; PermissionCache.updatePermissions may invert it.
     */
    public static boolean toggleState;
    private byte[] payload;

    static
    {
        defaultMode = decode("");
        alternateMode = decode("");
        strings = new String[]{decode(""), decode(""), decode(""), decode("")};
    }

    /**
     * Same XOR scheme as in PermissionCache, but with its own five masks cycled by position modulo
     * 5.
     */
    private static String decode(final String encoded)
    {

        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            switch (index % 5) {
                case 0:
                    mask = 123;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 110;
                    break;
                case 3:
                    mask = 4;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public void setPayload(byte[] payload) {

        this.payload = payload;
    }

    public boolean hasPayload() {

        return this.payload != null ? true : false;
    }

    public void clearPayload()
    {

        this.payload = null;
    }

    public byte[] getPayload()
    {

        return this.payload;
    }

    public boolean isActive()
    {

        return active;
    }

    public void setActive(boolean active)
    {

        this.active = active;
     }

    public String getExtraInfo()
    {

        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo)
    {

        this.extraInfo = extraInfo;
    }

    private SessionStore()
    {

        // These fields are set before initMachineId runs; properties and permissionCache are
        // created after it, so the registry step cannot use them.
        machineId = null;
        cachedNumber = -1L;
        active = false;
        currentMode = defaultMode;
        initMachineId();
        properties = new HashMap<String, String>();
        permissionCache = new PermissionCache();
    }

    /**
     * Synchronized so two first callers cannot build two instances, each with its own registry
     * read and permission cache.
     */
    public static synchronized SessionStore getInstance()
    {

        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    private void initMachineId()
    {

        final RegistryAccess winRegistryEditor = RegistryAccessHolder.getInstance();
        final String winRegistryEntry = winRegistryEditor.getStringValue(RegistryRoot.CURRENT_USER, strings[3], strings[2]);
        // With no stored value a random UUID is made and written back, so later runs under the
        // same user read the same id.
        if (winRegistryEntry == null) {
            machineId = UUID.randomUUID().toString();
            winRegistryEditor.setStringValue(RegistryRoot.CURRENT_USER, strings[3], strings[2], machineId);
        } else {
            machineId = winRegistryEntry;
        }
    }

    public String getMachineId()
    {

        return machineId;
    }

    public String getSetting(final String key)
    {

        // Without a store id there is no settings namespace, so null is returned instead of a
        // lookup.
        String ret = null;
        final String storeId = getStoreId();
        if (storeId != null) {
            ret = SettingsStore.getValue(storeId, key, null);
        }
        return ret;
    }

    public String getSetting(final String key, final String defaultValue)
    {

        String ret = defaultValue;
        final String storeId = getStoreId();
        if (storeId != null) {
            ret = SettingsStore.getValue(storeId, key, defaultValue);
        }
        return ret;
    }

    public synchronized long getStoredNumber()
    {

        // A missing setting or a parse failure leaves the value at -1, so the next call tries the
        // read again.
        if (cachedNumber == -1L && storeId != null) {
            try {
                final String v = getSetting(strings[1]);
                if (v != null) {
                    cachedNumber = Long.parseLong(v);
                }
            }
            catch (final NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return cachedNumber;
    }

    public synchronized String getStoreId()
    {

        return storeId;
    }

    public String getKeyId()
    {

        return keyId;
    }

    /**
     * @return the user's permissions the last login gave; none before a login
     */
    public DataPermission[] getPermissions()
    {
        final DataPermission[] permissions = permissionCache.getPermissions();
        return permissions == null ? new DataPermission[0] : permissions;
    }

    public SimplePermissionCheckerInterface getPermissionCache()
    {

        return permissionCache;
    }

    public void clearStore()
    {

        SettingsStore.removeByPrefix(getStoreId());
    }

    public void putSetting(final String key, final String value)
    {

        final String storeId = getStoreId();
        if (storeId != null) {
            SettingsStore.putValue(storeId, key, value);
        }
    }

    public synchronized void setStoredNumber(final long tid)
    {

        cachedNumber = tid;
        // The cache is updated even with no store id, so the number stays in memory but is not
        // persisted.
        if (storeId != null) {
            SettingsStore.putValue(storeId, strings[1], Long.toString(tid));
        }
    }

    public void setStoreId(final String storeId)
    {

        this.storeId = storeId;
    }

    public void setKeyId(final String keyId)
    {

        this.keyId = keyId;
    }

    public void setProperties(final Map<String, String> properties)
    {

        // A null map is rejected so that reset can call clear on it without a check.
        if (properties == null) {
            throw new IllegalArgumentException(strings[0]);
        }
        this.properties = properties;
    }

    public Map<String, String> getProperties()
    {

        return properties;
    }

    public void setCurrentMode(final String mode)
    {

        // Only the first non-null mode after start is taken; later calls keep it, since nothing
        // here sets currentMode back to defaultMode.
        if (mode != null && currentMode.equals(defaultMode)) {
            currentMode = mode;
        }
    }

    public boolean hasCustomMode()
    {

        return !defaultMode.equals(currentMode);
    }

    public String getCurrentMode()
    {

        return currentMode;
    }

    public void initialize(final String storeId, final String keyId, final DataPermission[] permissions)
    {

        this.storeId = storeId;
        this.keyId = keyId;
        // Gives the cache its pending array; the database write happens once setPermissions has
        // also supplied the applied array, in either order.
        permissionCache.updatePermissions(permissions);
    }

    public void reset()
    {

        final boolean toggle = SessionStore.toggleState;
        permissionCache.clearPermissions();
        storeId = null;
        extraInfo = null;
        keyId = null;
        // Clears the map in place, so a map given to setProperties is emptied for its owner too;
        // payload, active, mode and the stored number survive a reset.
        properties.clear();
        if (toggle) {
            ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
        }
    }

    public void setPermissions(final DataPermission[] permissions)
    {

        // Gives the cache its applied array and syncs at once if the pending array is already
        // known.
        permissionCache.applyPermissions(permissions);
    }

}
