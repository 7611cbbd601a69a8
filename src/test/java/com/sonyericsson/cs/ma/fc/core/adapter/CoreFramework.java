package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.device.handshake.DeviceHandshakeResult;
import com.sonyericsson.cs.device.identification.GenericIdentificationStatistics;
import com.sonyericsson.cs.device.identification.IdentificationDeviceRestarter;
import com.sonyericsson.cs.device.identification.IdentificationResult;
import com.sonyericsson.cs.device.identification.IdentificationRunner;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.device.io.NullCommunicationChannel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.DeviceManagerController;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.ConnectionInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.DeviceEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.IdentifiableDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.PhysicalLocation;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tracking.DeviceTrackingListener;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.UniqueDeviceId;
import com.sonyericsson.cs.osdeviceservice.api.VidPid;
import com.sonyericsson.cs.osdeviceservice.api.NativeLayerInterface;
import com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl;
import com.sonyericsson.cs.osdeviceservice.provider.DeviceServiceProvider;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;

/**
 * The running program's core for tests: an Equinox framework whose system bundle stands for the bundle that holds the
 * client's classes (FrameworkUtil finds it for them through this helper, named in META-INF/services), the core
 * adapter's part started in it as Equinox starts it, and the core started as the update wizard starts it. The OS device
 * service's native layer has no device connected; a phone is handed to the core's device tracking.
 */
public final class CoreFramework implements FrameworkUtilHelper {

    private static Framework framework;

    private static Activator part;

    private static Field deviceService;

    @Override
    public Optional<Bundle> getBundle(final Class<?> classFromBundle) {
        return Optional.ofNullable(framework);
    }

    /** Starts the framework and the core adapter's part. */
    public static void start() throws Exception {
        deviceService = DeviceServiceProvider.class.getDeclaredField("deviceService");
        deviceService.setAccessible(true);
        deviceService.set(null, new OSDeviceServiceImpl(new NativeLayerInterface() {
            public String[] getUniqueDeviceIdForConnectedDevices() {
                return new String[0];
            }

            public DeviceNode getDeviceNode(final String uniqueDeviceId) {
                return null;
            }

            public void setCallbackInterface(final NativeCallbackInterface callbackInterface) {
            }

            public USBLocation getUSBLocationForUniqueDeviceId(final String uniqueDeviceId) {
                return null;
            }
        }));
        framework = new EquinoxFactory().newFramework(Map.of(Constants.FRAMEWORK_STORAGE,
                Files.createTempDirectory("framework").toString()));
        framework.start();
        part = new Activator();
        part.start(framework.getBundleContext());
    }

    /** Starts the framework, the core adapter's part, and the core as the update wizard starts it. */
    public static void startCore() throws Exception {
        start();
        CoreAdapterService core = ServiceUtil.getServices(CoreAdapterService.class).get(0);
        core.initialize(() -> { }, new SilentProgressMonitor(), null);
        core.runDownload(null, new SilentProgressMonitor());
    }

    /** A phone on a USB port that tells its identifiers over its channel, or fails to. */
    public static final class Phone extends DeviceEntry implements IdentifiableDevice {

        public final AtomicReference<GenericCommunicationChannel> identifiedOver =
                new AtomicReference<GenericCommunicationChannel>();

        private final Exception failure;

        public Phone(final Exception failure) throws Exception {
            this(new NullCommunicationChannel(new DeviceNode(new UniqueDeviceId("1"), new UniqueDeviceId("1-usb"),
                    "modem", "modem", null, new VidPid(0x0fce, 0x1234), null)), failure);
        }

        private Phone(final GenericCommunicationChannel channel, final Exception failure) {
            super(channel.getDeviceID(), new PhysicalLocation("port 2"), null, new ConnectionInfo("USB"));
            this.failure = failure;
            addChannel(channel);
        }

        @Override
        public DeviceHandshakeResult getIdentificationAccess() {
            return new DeviceHandshakeResult(new IdentificationRunner() {
                @Override
                public IdentificationResult runIdentification(final GenericCommunicationChannel channel,
                        final IdentificationDeviceRestarter restarter, final ProgressMonitor monitor) {
                    identifiedOver.set(channel);
                    return new IdentificationResult(Arrays.asList(new Identifier("model", "K800")),
                            new GenericIdentificationStatistics("353456789012345", "K800", null, null, null, null),
                            failure);
                }

                @Override
                public IdentificationRunner getNewInstance() {
                    return this;
                }

                @Override
                public String getName() {
                    return "phone";
                }
            });
        }
    }

    /** @return the device tracking that the core's session hands to the device manager */
    public static DeviceTrackingListener tracking() throws Exception {
        final Field tracking = DeviceManagerController.class.getDeclaredField("tracking");
        tracking.setAccessible(true);
        return (DeviceTrackingListener) tracking.get(null);
    }

    /** Stops the core, its part and the framework. */
    public static void stop() throws Exception {
        part.stop(framework.getBundleContext());
        framework.stop();
        framework.waitForStop(10000);
        framework = null;
        deviceService.set(null, null);
    }
}
