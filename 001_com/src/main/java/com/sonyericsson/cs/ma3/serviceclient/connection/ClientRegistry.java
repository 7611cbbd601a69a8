package com.sonyericsson.cs.ma3.serviceclient.connection;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.backend.session.cache.ScriptWorker;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;

import java.util.Collection;
import java.util.HashMap;

/**
 * Registry holding script workers keyed by the ID of their request.
 */
public class ClientRegistry {

    private static final String[] messages = { decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("") };

    private static Logger2 logger = Log.getLogger();

    private static ClientRegistry instance;

    private HashMap<String, ScriptWorker> clients;

    private ClientRegistry() {
        clients = new HashMap<String, ScriptWorker>();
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
                c[i] = (char) (c[i] ^ 0x18);
                break;
            case 1:
                c[i] = (char) (c[i] ^ 0x28);
                break;
            case 2:
                c[i] = (char) (c[i] ^ 0x2b);
                break;
            case 3:
                c[i] = (char) (c[i] ^ 0xf);
                break;
            default:
                c[i] = (char) (c[i] ^ 0x7);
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
    public static synchronized ClientRegistry getInstance() {
        if (null == instance) {
            instance = new ClientRegistry();
        }

        return instance;
    }

    /**
     * Register a script worker for a request.
     *
     * @param request
     *            Request whose ID identifies the worker.
     * @param worker
     *            to be registered.
     */
    public synchronized void register(final CoreRequest request, final ScriptWorker worker) {
        if (null == request || null == worker) {
            logger.logVerbose(IdConstants.REGISTER_CLIENT_INVALID, messages[2]);
            return;
        }

        logger.logDebug(messages[1] + request.getIdentifier());
        clients.put(request.getIdentifier(), worker);
    }

    /**
     * Find the script worker registered for a request.
     *
     * @param request
     *            request to find.
     * @return ScriptWorker found for the request, null if not found.
     */
    public synchronized ScriptWorker find(final CoreRequest request) {
        if (null == request) {
            logger.logVerbose(IdConstants.FIND_CLIENT_INVALID, messages[0]);
            return null;
        }

        return clients.get(request.getIdentifier());
    }

    /**
     * Remove the script worker registered for a request.
     *
     * @param request
     *            request to find.
     * @return ScriptWorker removed for the request, null if not found.
     */
    public synchronized ScriptWorker remove(final CoreRequest request) {
        if (null == request) {
            logger.logVerbose(IdConstants.REMOVE_CLIENT_INVALID, messages[6]);
            return null;
        }

        ScriptWorker worker = clients.remove(request.getIdentifier());

        if (null == worker) {
            logger.logVerbose(IdConstants.REMOVE_CLIENT_NOT_FOUND, messages[5] + request.getIdentifier() + messages[4]);
            return null;
        } else {
            logger.logDebug(messages[5] + request.getIdentifier() + messages[3]);
        }

        return worker;
    }

    /**
     * Get all registered ScriptWorkers.
     *
     * @return Array of script workers.
     */
    public synchronized ScriptWorker[] getAll() {
        Collection<ScriptWorker> c = clients.values();
        return c.toArray(new ScriptWorker[clients.size()]);
    }
}
