/*
 * Keeps one process-wide registry that maps each DeviceConnection2 to an address string and, in a
 * separate map, to a name string. Callers store values with putAddress or putName, read them with
 * getAddress or getName, and drop them with the matching remove method. A get for a connection
 * with no stored value logs a verbose message and throws ErrorCodeException, with -17 for a
 * missing address and -23 for a missing name. Every method synchronizes on the single instance, so
 * both maps are guarded by that one lock.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.io.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.ErrorCodeException;
import java.util.HashMap;

public class DeviceAddressRegistry {
    /**
     * Keyed by connection; a put with a null address is ignored, so any earlier entry for that
     * connection stays in place.
     */
    private HashMap addresses = new HashMap();
    private HashMap names = new HashMap();
    private static DeviceAddressRegistry instance;
    private static final String[] messages = new String[] { "", "" };

    private static Logger2 logger = Log.getDefaultLogger();
    private DeviceAddressRegistry() { }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls all receive the
     * same object.
     */
    public static synchronized DeviceAddressRegistry getInstance() {
        if (instance == null) {
            instance = new DeviceAddressRegistry();
        }       
        return instance;
    }
    
    public synchronized void putAddress(final String address, final DeviceConnection2 serialConnection) {
        if (address != null) {
           addresses.put(serialConnection, address);
        }
    }
    
    public synchronized String getAddress(final DeviceConnection2 serialConnection, final TagProvider tag) throws ErrorCodeException {
        // Values are never null because the put methods skip null, so containsKey alone decides
        // whether a value is present.
        if (!addresses.containsKey(serialConnection)) {
            logger.logVerbose(IdConstants.ADDRESS_MISSING, messages[1], tag);
            throw new ErrorCodeException(-17);
        }
        return (String) addresses.get(serialConnection);
    }

    public synchronized void removeAddress(final DeviceConnection2 serialConnection) {
        addresses.remove(serialConnection);
    }

    
    public synchronized void putName(final String name, final DeviceConnection2 serialConnection) {
        if (name != null) {
            names.put(serialConnection, name);
        }
    }
    
    public synchronized String getName(final DeviceConnection2 serialConnection) throws ErrorCodeException {
        if (!names.containsKey(serialConnection)) {
            logger.logVerbose(IdConstants.NAME_MISSING, messages[0]);
            throw new ErrorCodeException(-23);
        }
        return (String) names.get(serialConnection);
    }
    
    public synchronized void removeName(final DeviceConnection2 serialConnection) {
        names.remove(serialConnection);
    }
}
