package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.Endpoint;

import java.util.Collection;
import java.util.HashMap;

/**
 * Class to register and store endpoint services.
 */
public class ServiceRegistry {

    private static final String[] messages = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

    private static Logger2 logger = Log.getLogger();

    private static ServiceRegistry instance;

    private HashMap<String, Endpoint> services;

    private ServiceRegistry() {
        services = new HashMap<String, Endpoint>();
    }

    /**
     * Decode an obfuscated string literal.
     *
     * @param value
     *            Encoded literal.
     * @return Decoded, interned string.
     */
    private static String decode(final String value) {
        char c[] = value.toCharArray();
        int i = 0;
        while (i < c.length) {
            switch (i % 5) {
            case 0:
                c[i] = (char) (c[i] ^ 0x29);
                break;
            case 1:
                c[i] = (char) (c[i] ^ 0x12);
                break;
            case 2:
                c[i] = (char) (c[i] ^ 0x4b);
                break;
            case 3:
                c[i] = (char) (c[i] ^ 0x73);
                break;
            default:
                c[i] = (char) (c[i] ^ 0x51);
                break;
            }
            i++;
        }
        return new String(c).intern();
    }

    /**
     * Get the instance of this class. Creates one if it does not already exist.
     *
     * @return Instance.
     */
    public static synchronized ServiceRegistry getInstance() {
        if (null == instance) {
            instance = new ServiceRegistry();
        }

        return instance;
    }

    /**
     * Register an endpoint under an id.
     *
     * @param id
     *            Identification for the endpoint.
     * @param endpoint
     *            to be registered.
     */
    public synchronized void register(final String id, final Endpoint endpoint) {
        if (null == id || null == endpoint) {
            logger.logVerbose(IdConstants.REGISTER_ENDPOINT_INVALID, messages[4]);
            return;
        }

        logger.logDebug(messages[5] + id);
        services.put(id, endpoint);
    }

    /**
     * Find an endpoint registered at an id.
     *
     * @param id
     *            id to find.
     * @return Endpoint found with the id, null if not found.
     */
    public synchronized Endpoint find(final String id) {
        if (null == id) {
            logger.logVerbose(IdConstants.FIND_ENDPOINT_INVALID, messages[6]);
            return null;
        }

        return services.get(id);
    }

    /**
     * Remove an endpoint registered at an id.
     *
     * @param id
     *            id to find.
     * @return Endpoint removed with the id, null if not found.
     */
    public synchronized Endpoint remove(final String id) {
        if (null == id) {
            logger.logVerbose(IdConstants.REMOVE_ENDPOINT_INVALID, messages[3]);
            return null;
        }

        Endpoint endpoint = services.remove(id);

        if (null == endpoint) {
            logger.logDebug(messages[0] + id + messages[1]);
            return null;
        } else {
            logger.logDebug(messages[0] + endpoint.getName() + messages[2]);
        }

        return endpoint;
    }

    /**
     * Get all registered endpoints.
     *
     * @return Array of endpoints.
     */
    public synchronized Endpoint[] getAll() {
        Collection<Endpoint> c = services.values();
        return c.toArray(new Endpoint[services.size()]);
    }
}
