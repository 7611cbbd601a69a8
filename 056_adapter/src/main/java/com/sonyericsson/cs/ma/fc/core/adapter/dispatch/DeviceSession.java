/*
 * Binds one device entity to its communication endpoint and runs a ScriptRunner for it on a
 * dedicated thread. start creates the runner, requires that the endpoint have an active channel,
 * and then launches a daemon thread named after the endpoint in a thread group shared by all
 * sessions. stopWorker ends the runner and drops it. The static accessors give other classes in
 * the package access to the logger and to a session's listener, device and endpoint.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.dispatch;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.identification.ScriptRunner;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.CommunicationEndpoint;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntity;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ExtendedDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.StandardDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceEntityListener;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;

class DeviceSession
{
    private static final LoggerInterface LOG;

    private final CommunicationEndpoint channel;

    private final DeviceEntityListener session;

    private final DeviceEntity device;

    private final ConnectionInfo connectionInfo;

    /**
     * Null before start and after stopWorker; each start replaces it.
     */
    private ScriptRunner worker;

    /**
     * Shared by every session thread; it is named from the text table when the class loads.
     */
    private static final ThreadGroup threadGroup;

    private static final String[] TEXTS;

    static
    {
        TEXTS = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
        LOG = LoggingHandler.createLogger();
        threadGroup = new ThreadGroup(TEXTS[5]);
    }

    DeviceSession(DeviceEntity deviceEntity, CommunicationEndpoint accIn, ConnectionInfo info,
            DeviceEntityListener manager)
    {
        device = deviceEntity;
        channel = accIn;
        connectionInfo = info;
        session = manager;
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
                    key = 87;
                    break;
                case 1:
                    key = 14;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 86;
                    break;
            }

            chars[index] = (char) (chars[index] ^ key);
            index++;
        }

        return new String(chars).intern();
    }

    void stopWorker(boolean force)
    {
        // Can be called before start or more than once; with no runner it only clears the field.
        if (worker != null)
        {
            worker.terminate(force);
        }

        worker = null;
    }

    protected void runWorker()
    {
        // Any Throwable from the runner, Errors included, is logged under EC_A3_020 and swallowed,
        // so the thread ends without propagating it.
        try
        {
            worker.run();
        } catch (Throwable ex)
        {
            LOG.error(ErrorCodes.EC_A3_020, TEXTS[0], ex);
        }
    }

    void start()
    {
        // The tracker's shared count is read once at entry; if it is nonzero then,
        // AdapterConstants.counter is incremented after the thread starts.
        final int mode = DeviceTracker.activationCount;

        LOG.debug(TEXTS[1]);
        LOG.debug(TEXTS[2] + device);
        LOG.debug(TEXTS[3] + channel);

        // The runner is created before the channel check, so if the check throws, a later
        // stopWorker still finds a runner to terminate.
        worker = new ScriptRunner(channel, connectionInfo, device, session);

        // No thread starts when the endpoint has no active communication channel; the caller gets
        // IllegalStateException instead.
        if (channel.getActiveCommunicationChannel() == null)
        {
            throw new IllegalStateException(TEXTS[4]);
        }

        final String name = channel.getName();
        Thread thread = new Thread(threadGroup, new SessionTask(this), name);
        // Daemon threads do not keep the JVM alive; the priority is one step above normal.
        thread.setDaemon(true);
        thread.setPriority(Thread.NORM_PRIORITY + 1);
        thread.start();

        if (mode != 0)
        {
            AdapterConstants.counter++;
        }
    }

    boolean isCompatible()
    {
        // True only for StandardDevice or ExtendedDevice entities; every other entity kind counts
        // as incompatible.
        return (Object) device instanceof StandardDevice || (Object) device instanceof ExtendedDevice;
    }

    static LoggerInterface getLogger()
    {
        return LOG;
    }

    static DeviceEntityListener getSession(
            DeviceSession target)
    {
        return target.session;
    }

    static DeviceEntity getDevice(DeviceSession target)
    {
        return target.device;
    }

    static CommunicationEndpoint getChannel(DeviceSession target)
    {
        return target.channel;
    }

}
