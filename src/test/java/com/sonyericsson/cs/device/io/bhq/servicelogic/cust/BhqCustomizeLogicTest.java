package com.sonyericsson.cs.device.io.bhq.servicelogic.cust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.device.io.bhq.BHQProtocol;
import com.sonyericsson.cs.device.servicelogic.ServiceContext;
import com.sonyericsson.cs.device.servicelogic.ServiceLogic;
import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.ma.tess.api.ServiceException;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.api.device.RestartOperation;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResult;
import com.sonyericsson.cs.ma.tess.api.service.ServiceResultType;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleReference;
import org.osgi.framework.ServiceReference;

/**
 * The BHQ customize logic runs against a stand-in service context: it resets the counters, sends the SDR file while
 * the context opens the channel, stores the software version and shuts the phone down; a failed send fails the
 * service.
 */
class BhqCustomizeLogicTest {

    private static final byte[] SDR = { 1, 2, 3, 4, 5 };

    private final List<String> calls = new ArrayList<String>();

    /**
     * A stand-in of the given interface; {@code answer} gives the result of each call (null for the default, a
     * Throwable to throw it).
     */
    private static <T> T standIn(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        Class<?>[] types = { type };
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, method, args) -> {
            Object result = answer.apply(method.getName(), args);
            if (result instanceof Throwable) {
                throw (Throwable) result;
            }
            Class<?> returned = method.getReturnType();
            if (result == null && returned.isPrimitive() && returned != void.class) {
                return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(returned, 1), 0);
            }
            return "getNewInstance".equals(method.getName()) ? proxy : result;
        }));
    }

    /** Loads the logic's own package through a class loader of a bundle whose context offers the given protocol. */
    private static ServiceLogic loadLogic(BHQProtocol protocol) throws Exception {
        ServiceReference<?> reference = standIn(ServiceReference.class, (name, args) -> "");
        BundleContext context = standIn(BundleContext.class, (name, args) ->
            "getServiceReferences".equals(name) ? new ServiceReference<?>[] { reference }
                : "getService".equals(name) ? protocol : null);
        Bundle bundle = standIn(Bundle.class, (name, args) -> "getBundleContext".equals(name) ? context : null);
        String logicPackage = BhqCustomizeLogic.class.getPackage().getName() + ".";
        class BundleLoader extends ClassLoader implements BundleReference {
            BundleLoader() {
                super(BhqCustomizeLogicTest.class.getClassLoader());
            }

            @Override
            public Bundle getBundle() {
                return bundle;
            }

            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (!name.startsWith(logicPackage) || name.startsWith(BhqCustomizeLogicTest.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] code = in.readAllBytes();
                        return defineClass(name, code, 0, code.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }
        }
        return (ServiceLogic) new BundleLoader().loadClass(BhqCustomizeLogic.class.getName()).getConstructor()
            .newInstance();
    }

    private ServiceResult run(boolean sendFails) throws Exception {
        BHQProtocol protocol = standIn(BHQProtocol.class, (name, args) -> {
            if (!"getNewInstance".equals(name)) {
                calls.add(name);
            }
            if ("sendSDRFile".equals(name)) {
                try {
                    calls.add(((InputStream) args[1]).readAllBytes().length + " of " + args[2]);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return sendFails ? new IOException("no answer from the phone") : null;
            }
            return null;
        });
        TessFile sdrFile = standIn(TessFile.class, (name, args) -> "getFileSize".equals(name) ? (long) SDR.length
            : "getVersion".equals(name) ? "R1A" : "getProperty".equals(name) ? "sdr" : null);
        ServiceResources resources = standIn(ServiceResources.class, (name, args) ->
            "getService".equals(name) ? sdrFile : "open".equals(name) ? new ByteArrayInputStream(SDR) : null);
        StatisticsUtil statistics = standIn(StatisticsUtil.class, (name, args) -> {
            calls.add(name + " " + args[0] + " " + args[1] + " " + args[2]);
            return null;
        });
        ServiceContext context = standIn(ServiceContext.class, (name, args) -> {
            if ("openChannel".equals(name)) {
                calls.add("openChannel");
                try {
                    ((RestartOperation) args[0]).execute();
                } catch (ServiceException e) {
                    return e;
                }
            }
            return "getStatistics".equals(name) ? statistics : null;
        });
        return loadLogic(protocol).getNewInstance().execute(context, resources);
    }

    @Test
    void sdrIsSentWhileTheChannelOpensThenThePhoneShutsDown() throws Exception {
        ServiceResult result = run(false);
        assertEquals(ServiceResultType.SUCCESSFUL, result.getType(), String.valueOf(result.getCause()));
        assertEquals(List.of("resetCounters", "openChannel", "sendSDRFile", SDR.length + " of " + SDR.length,
            "storeSoftwareAfter SW1 sdr R1A", "shutdown"), calls);
    }

    @Test
    void aFailedSendFailsTheServiceWithoutShutdown() throws Exception {
        ServiceResult result = run(true);
        assertEquals(ServiceResultType.SERVICE_FAILED, result.getType());
        assertTrue(result.getCause() instanceof ServiceException, String.valueOf(result.getCause()));
        assertTrue(calls.contains("sendSDRFile") && !calls.contains("shutdown"), calls.toString());
    }
}
