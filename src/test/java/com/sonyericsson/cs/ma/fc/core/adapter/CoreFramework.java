package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.generic.progress.SilentProgressMonitor;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ServiceUtil;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.osdeviceservice.api.DeviceNode;
import com.sonyericsson.cs.osdeviceservice.api.NativeCallbackInterface;
import com.sonyericsson.cs.osdeviceservice.api.USBLocation;
import com.sonyericsson.cs.osdeviceservice.api.e;
import com.sonyericsson.cs.osdeviceservice.impl.OSDeviceServiceImpl;
import com.sonyericsson.cs.osdeviceservice.provider.DeviceServiceProvider;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Optional;

import org.eclipse.osgi.launch.EquinoxFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.connect.FrameworkUtilHelper;
import org.osgi.framework.launch.Framework;

/**
 * The running program's core for tests: an Equinox framework whose system bundle stands for the bundle that holds the
 * client's classes (FrameworkUtil finds it for them through this helper, named in META-INF/services), the core
 * adapter's part started in it as Equinox starts it, and the core started as the update wizard starts it. The phone is a
 * native layer of the OS device service with no device connected.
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
        deviceService.set(null, new OSDeviceServiceImpl(new e() {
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

    /** Stops the core, its part and the framework. */
    public static void stop() throws Exception {
        part.stop(framework.getBundleContext());
        framework.stop();
        framework.waitForStop(10000);
        framework = null;
        deviceService.set(null, null);
    }
}
