/*
 * Listens for devices that appear and disappear, and maps each active device to the DeviceSession
 * running for it. A device added as a connection gets a new session that starts at once; a device
 * added as an entity is bound to this tracker and reported to the entity listener. Removal takes
 * the entry out of the map, stops its worker and notifies the listener. trackDevice starts
 * sessions for entities that arrive with their own endpoint, and disconnectAll stops the workers
 * and empties the map. A device that is neither a connection nor an entity is rejected with
 * IllegalArgumentException.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.dispatch;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ActiveDeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.CommunicationEndpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceTracker implements DeviceTrackingListener
{
    private static final LoggerInterface LOG;
    /**
     * Each single get, put or remove call is synchronized; the key is the device object itself.
     */
    private final Map<ActiveDevice, DeviceSession> connections;
    private final DeviceEntityListener sessionManager;
    /**
     * Shared by all trackers and read by DeviceSession.start; trackDevice increments it while
     * AdapterConstants.counter is nonzero.
     */
    public static int activationCount;
    private static final String[] TEXTS;

    static
    {
        TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        LOG = LoggingHandler.createLogger();
    }

    public DeviceTracker(DeviceEntityListener manager)
    {
        this.sessionManager = manager;

        connections = Collections.synchronizedMap(new HashMap<ActiveDevice, DeviceSession>());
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
                    key = 33;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 108;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 70;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }

    public void deviceAdded(ActiveDevice device)
    {
        // Read once, so the whole call works with a single value.
        boolean fromHeader = activationCount == 0;

        LOG.debug(TEXTS[1] + device);

        ConnectionInfo info = device.getConnectionInfo();

        if (device instanceof DeviceConnection)
        {
            DeviceConnection active = (DeviceConnection) device;
            DeviceEntity d = active.getDevice();
            // The session is keyed by the device itself and stored before start, so the map still
            // holds it if start throws.
            DeviceSession session = new DeviceSession(d, active, info, sessionManager);
            connections.put(device, session);
            session.start();

            if (fromHeader) return;
        }
        if ((Object) device instanceof DeviceEntity)
        {
            DeviceEntity entity = (DeviceEntity) (Object) device;
            // The entity learns its tracker before the listener sees it.
            entity.setTracker(this);
            sessionManager.onEntityAdded(entity);

            if (fromHeader) return;
        }
        // Reached by a device that is neither a DeviceConnection nor a DeviceEntity.
        throw new IllegalArgumentException(TEXTS[0] + device);
    }

    public void disconnectAll()
    {
        int mode = activationCount;
        Iterator<ActiveDevice> iterator = connections.keySet().iterator();
        // With mode zero, hasNext is checked before the first key, so an empty map is simply
        // cleared. With two keys A and B, both workers are stopped, hasNext turns false, and the
        // map is cleared.
        boolean checkNext = mode == 0;

        while (true)
        {
            if (checkNext && !iterator.hasNext())
            {
                connections.clear();
                return;
            }
            checkNext = true;

            // Workers are stopped with force true here, unlike deviceRemoved, which passes false.
            ActiveDevice device = iterator.next();
            DeviceSession session = connections.get(device);

            // Only stops and moves on to the next device while the mode is zero
            while (session != null)
            {
                if (mode == 0)
                {
                    session.stopWorker(true);
                    break;
                }
            }
        }
    }

    public void deviceRemoved(ActiveDevice device)
    {
        boolean fromFooter = activationCount == 0;

        LOG.debug(TEXTS[2] + device);

        // The entry is removed before any type check, so the map no longer holds it whichever
        // branch runs.
        DeviceSession session = connections.remove(device);
        if (device instanceof ActiveDeviceConnection)
        {
            DeviceConnection notZombie = (DeviceConnection) device;
            // The worker is stopped before the listener removes the session for the connection's
            // device.
            session.stopWorker(false);
            DeviceEntity d = notZombie.getDevice();
            sessionManager.removeSession(d, notZombie);

            if (fromFooter) return;
        }
        if ((Object) device instanceof DeviceEntity)
        {
            DeviceEntity entity = (DeviceEntity) (Object) device;

            // An entity has a map entry only if it was also added as a connection or passed to
            // trackDevice, so a null session is expected here.
            if (session != null)
            {
                LOG.debug(TEXTS[3]);
                session.stopWorker(false);
            }
            sessionManager.onEntityDeleted(entity);

            if (fromFooter) return;
        }
        throw new IllegalArgumentException(TEXTS[0] + device);
    }

    public void trackDevice(DeviceEntity device, CommunicationEndpoint activeConn)
    {
        int mode = activationCount;

        LOG.debug(TEXTS[4] + device + TEXTS[5] + device);

        ConnectionInfo info = device.getConnectionInfo();
        DeviceSession session = new DeviceSession(device, activeConn, info, sessionManager);
        ((Map) connections).put(device, session);
        session.start();

        // Once AdapterConstants.counter is nonzero, each tracked device raises the shared count by
        // one; for example, a count of 0 becomes 1.
        if (AdapterConstants.counter != 0)
        {
            mode++;
            activationCount = mode;
        }
    }
}
