/*
 * Compiles a small service script with ServiceExecutor and runs it against proxies of the device,
 * its channel and the device session, all built by executorFor. The script sends a request over
 * the raw protocol, reads a six-byte answer, and stores it with the configured release as the
 * software found after the run. The proxies record what reaches the channel, what the session is
 * told through its setters and which messages are added. The tests check these after a good run,
 * after a run whose device never answers, and after a run that can't be started.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.generic.progress.DefaultProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.ProgressUnits;
import com.sonyericsson.cs.ma.domain.identifier.Identifier;
import com.sonyericsson.cs.ma.fc.device.io.GenericCommunicationChannel;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.fc.domain.processing.ProcessingException;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtension;
import com.sonyericsson.cs.ma.fc.localdb.extension.LocalDbExtensionProvider;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataConfigurationAttribute;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFile;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileSynch;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServiceComposition;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataStatisticExecution;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DeviceUpdateContext;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSession;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A service is run on a device: its script is compiled by the TESS engine, handed the protocols, statistics and
 * configuration the registry holds for the session, and talks to the device through its channel; the run's
 * progress and end reach the caller.
 */
class ServiceExecutorTest {

    /**
     * The script gets its protocol factory, its statistics helper and the 'release' configuration
     * value through injection annotations, and reads exactly 6 bytes back; it returns SUCCESSFUL
     * only if no earlier step throws.
     */
    private static final String SERVICE = String.join("\n",
            "import com.sonyericsson.cs.ma.tess.api.inject.*",
            "import com.sonyericsson.cs.ma.tess.api.protocols.ProtocolFactory",
            "import com.sonyericsson.cs.ma.tess.api.protocols.raw.RawProtocol",
            "import com.sonyericsson.cs.ma.tess.api.service.*",
            "import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil",
            "@ServiceClass",
            "class ReadVersion {",
            "    @InjectRef ProtocolFactory protocols",
            "    @InjectRef StatisticsUtil statistics",
            "    @InjectConfigValue('release') String release",
            "    @ServiceMethod(ServiceType.CUSTOMIZE)",
            "    ServiceResult run() {",
            "        RawProtocol raw = protocols.getProtocol(RawProtocol)",
            "        raw.sendData('VER?'.getBytes('US-ASCII'))",
            "        String version = new String(raw.receiveData(6), 'US-ASCII')",
            "        statistics.storeSoftwareAfter(StatisticsUtil.SoftwareComponent.SW1, version, release)",
            "        return ServiceResult.SUCCESSFUL",
            "    }",
            "}");

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /**
     * The software record the session hands out from getSoftwareInfoAt; the script writes the
     * version and release into it, so the tests read the outcome here.
     */
    private final DataStatisticExecution.DeviceSoftwareInfo after =
            new DataStatisticExecution.DeviceSoftwareInfo(1, "SW1", DeviceUpdateContext.AFTER);
    private final List<String> messages = new ArrayList<String>();
    /**
     * Holds the first argument each session setter got, keyed by setter name; a later call to the
     * same setter overwrites the earlier value.
     */
    private final Map<String, Object> told = new HashMap<String, Object>();

    /** The local store of the services' files; this service's configuration names no file to read from it. */
    @BeforeEach
    void openLocalStore() {
        // Every call on this store answers null, or false or 0 for primitive results.
        LocalDbExtensionProvider.set(proxy(LocalDbExtension.class, (name, args) -> null));
    }

    @AfterEach
    void closeLocalStore() {
        LocalDbExtensionProvider.set(null);
    }

    @Test
    void aServiceRunsOnTheDeviceAndReportsItsProgress() throws Exception {
        RecordingMonitor monitor = new RecordingMonitor();
        ServiceExecutor executor = executorFor(device("CXC123"), SERVICE);
        executor.compile();

        executor.execute(settings(), monitor);

        // The request went out unchanged, the six bytes CXC123 read back became the software
        // number, and the release attribute R2A became its version.
        assertEquals("VER?", sent.toString("US-ASCII"));
        assertEquals("CXC123", after.getSwNumber());
        assertEquals("R2A", after.getSwVersion());
        // The run's total work equals 3_000_000 in work units, the same figure given to the
        // composition's image file.
        assertEquals(ProgressUnits.toWorkUnits(3_000_000L), monitor.total);
        assertTrue(monitor.finished);
        // Both the executor's message callback and the settings' addMessage add to this list, and
        // one entry in total is expected.
        assertEquals(1, messages.size());
    }

    @Test
    void aFailedRunTellsTheSessionWhy() throws Exception {
        // This channel throws an IOException on every read, so the script fails after sending its
        // request.
        ServiceExecutor silent = executorFor(device(null), SERVICE);
        silent.compile();

        assertThrows(ProcessingException.class, () -> silent.execute(settings(), new RecordingMonitor()));
        // The failure text reaches the session through setErrorMessage, and the software record
        // stays untouched because the store call never runs.
        assertTrue(String.valueOf(told.get("setErrorMessage")).startsWith("ServiceException"));
        assertEquals(null, after.getSwNumber());

        // a service asking for something the session does not hold can't be started: result code -38
        ServiceExecutor unfit = executorFor(device("CXC123"),
                SERVICE.replace("class ReadVersion {", "class ReadVersion {\n    @InjectRef java.util.Random random"));
        unfit.compile();
        // Cleared so that the final size check sees only what the unfit run sends, which must be
        // nothing.
        sent.reset();

        assertThrows(ProcessingException.class, () -> unfit.execute(settings(), new RecordingMonitor()));
        // told keeps only the last value per setter, so this checks the code that this second run
        // handed to setPriority.
        assertEquals(-38, told.get("setPriority"));
        assertEquals(0, sent.size());
    }

    private ServiceExecutor executorFor(final GenericCommunicationChannel channel, final String code) {
        DataServiceComposition composition = new DataServiceComposition();
        composition.aServiceType = "Customize";
        composition.aCode = code;
        composition.aAttributes = new HashMap<String, DataConfigurationAttribute>();
        // The configuration attributes are lambdas returning fixed text; the script injects only
        // "release", never "unused".
        composition.aAttributes.put("release", () -> "R2A");
        composition.aAttributes.put("unused", () -> "x");
        DataFile image = new DataFile(7, 1, "sw.bin", null, null, "R1A", null, null, "SOFTWARE_FILE", 42, null,
                3_000_000L, 0, 0);
        composition.aFileAttributes = Collections.singletonMap("image", new DataFileSynch(image));
        // The device answers only getActiveCommunicationChannel, with the given channel; every
        // other call gets null, false or 0.
        Device device = proxy(Device.class, (name, args) -> "getActiveCommunicationChannel".equals(name) ? channel : null);
        // The same proxy serves as both session and session context: it hands out the shared
        // software record and records the first argument of each setter.
        DeviceSession session = proxy(DeviceSession.class, (name, args) -> {
            if ("getSoftwareInfoAt".equals(name)) {
                return after;
            }
            if (name.startsWith("set")) {
                told.put(name, args[0]);
            }
            return null;
        });
        // The fourth argument always answers false, and the message callback records only the name
        // of each message.
        return new ServiceExecutor(composition, new TestServiceConfig(device, session), session, () -> false,
                (name, values) -> messages.add(name));
    }

    /** The device's channel: takes what the service sends and answers with the version, or not at all. */
    private GenericCommunicationChannel device(final String version) {
        return proxy(GenericCommunicationChannel.class, (name, args) -> {
            if ("writeBytes".equals(name)) {
                // The whole array is kept each time, so consecutive writes concatenate.
                sent.write((byte[]) args[0], 0, ((byte[]) args[0]).length);
                return Boolean.TRUE;
            }
            if ("readBytes".equals(name)) {
                if (version == null) {
                    throw new IOException("no answer");
                }
                // Answers with the version whatever length is asked for; CXC123 is exactly the 6
                // bytes the script reads.
                return version.getBytes(StandardCharsets.US_ASCII);
            }
            return null;
        });
    }

    private ExecutionSettings settings() {
        return new ExecutionSettings() {
            @Override
            public void addMessage(final String message) {
                messages.add(message);
            }

            @Override
            public String getString(final String qualifier, final String key, final String defaultValue) {
                // Every setting falls back to the caller's default.
                return defaultValue;
            }

            @Override
            public ProgressMonitor createMonitor() {
                return new DefaultProgressMonitor();
            }
        };
    }

    private interface Answer {
        Object answer(String name, Object[] args) throws Exception;
    }

    private static <T> T proxy(final Class<T> type, final Answer answer) {
        // A null answer for a method with a primitive, non-void result becomes false for boolean
        // and Integer 0 otherwise, because returning null there would make the proxy throw a
        // NullPointerException.
        return type.cast(Proxy.newProxyInstance(ServiceExecutorTest.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> {
                    Object value = answer.answer(method.getName(), args);
                    if (value == null && method.getReturnType().isPrimitive() && method.getReturnType() != void.class) {
                        return method.getReturnType() == boolean.class ? Boolean.FALSE : Integer.valueOf(0);
                    }
                    return value;
                }));
    }

    /** The session's context as the device side hands it to a service. */
    private static final class TestServiceConfig implements ServiceConfig {

        private final Device device;
        private final DeviceSessionContext context;

        /**
         * The session proxy is passed in as the context, so whatever the service reaches through
         * this config lands on the same recording proxy.
         */
        TestServiceConfig(final Device device, final DeviceSessionContext context) {
            this.device = device;
            this.context = context;
        }

        @Override
        public Device getDevice() {
            return device;
        }

        @Override
        public DeviceSessionContext getSessionContext() {
            return context;
        }

        @Override
        public String getValue(final String name) {
            // Offers no named values and no identifiers.
            return null;
        }

        @Override
        public String getIdentifierValue(final String identifierCategory) {
            return null;
        }

        @Override
        public Collection<Identifier> getIdentifiers() {
            return Collections.emptyList();
        }
    }

    /** Records the progress a run reports. */
    private static final class RecordingMonitor extends DefaultProgressMonitor {

        private int total;
        private boolean finished;

        @Override
        public void beginTask(final String name, final int totalWork, final boolean cancelable) {
            // Keeps the total the run declares before passing it on, so the default monitor still
            // tracks progress.
            total = totalWork;
            super.beginTask(name, totalWork, cancelable);
        }

        @Override
        public void done() {
            // Set when the run reports done; the first test expects it after a successful run.
            finished = true;
            super.done();
        }
    }
}
