/*
 * Builds the table that maps TESS API interfaces to the implementations used during one device
 * session. Each binding is keyed by a TypeNameKey made of the interface type and an optional
 * identifier. The constructor keeps the session configuration, execution settings and progress
 * monitor, and starts with an empty BindingConfiguration. registerServices then creates each
 * implementation from the device and session context and binds it. register and registerAll can
 * add further entries, and getRegistry hands out the same BindingConfiguration instance, so
 * anything added later is visible to holders of it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.IMEI;
import com.sonyericsson.cs.ma.fc.domain.execution.ExecutionSettings;
import com.sonyericsson.cs.ma.tess.engine.injector.BindingConfiguration;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma.tess.api.ClientEnvironment;
import com.sonyericsson.cs.ma.tess.api.UI;
import com.sonyericsson.cs.ma.tess.api.device.IdentificationResult;
import com.sonyericsson.cs.ma.tess.api.device.TessDevice;
import com.sonyericsson.cs.ma.tess.api.logging.Logging;
import com.sonyericsson.cs.ma.tess.api.protocols.ProtocolFactory;
import com.sonyericsson.cs.ma.tess.api.secs.SECSUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.DiagnosticsUtil;
import com.sonyericsson.cs.ma.tess.api.statistics.StatisticsUtil;
import com.sonyericsson.cs.ma.tess.api.util.StringUtil;
import com.sonyericsson.cs.ma.tess.api.x10.MarlinCertificateUpdate;
import com.sonyericsson.cs.ma.tess.api.zip.ZipFileUtil;
import com.sonyericsson.cs.ma3.serviceclient.core.device.entity.Device;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.DeviceSessionContext;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.ClientEnvironmentImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.DiagnosticsUtilImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.IdentificationResultImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.LoggingImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.SECSUtilImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.StatisticsUtilImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.StringUtilImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.TessDeviceImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.UIImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.ZipXmlReader;
import com.sonyericsson.cs.ma3.serviceclient.core.protocol.ProtocolFactoryImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.tess.impl.x10.marlin.MarlinCertificateUpdateImpl;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Registers the TESS service implementations that are used
 * during a device communication session.
 */
class ServiceRegistry {

    /**
     * Supplies the device and session context read by registerServices, and is passed to the
     * protocol factory and the identification result.
     */
    private final ServiceConfig session;
    /**
     * Created once in the constructor and filled only through the register methods and
     * registerAll.
     */
    private final BindingConfiguration registry;
    /**
     * Only passed on to UIImpl.
     */
    private final ExecutionSettings handler;
    /**
     * Only passed on to ProtocolFactoryImpl.
     */
    private final ProgressMonitor monitor;

    private static final LoggerInterface LOG = LoggingHandler.createLogger();

    /**
     * Built once at class load by decode and used as the prefix of the log entry written when the
     * certificate update service cannot be created.
     */
    private static final String MESSAGE = decode("");

    /**
     * Constructor.
     * 
     * @param session needed by some services
     * @param handler needed by some services
     * @param monitor needed by some services
     */
    ServiceRegistry(final ServiceConfig session, final ExecutionSettings handler, ProgressMonitor monitor) {
        this.session = session;
        this.handler = handler;
        this.monitor = monitor;
        registry = new BindingConfiguration();
    }

    /**
     * Registers an instance under its interface type and identifier.
     * 
     * @param interfaceType type of interface implemented by instance
     * @param id identifier, may be <code>null</code>
     * @param instance the instance to register
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    void register(final Class<?> interfaceType, final String id, final Object instance) {
        // The raw cast lets a wildcard Class be handed to the TypeNameKey constructor; the key
        // pairs the type with the identifier, which the overload below leaves null.
        TypeNameKey key = new TypeNameKey((Class) interfaceType, id);
        registry.put(key, instance);
    }
    
    /**
     * Registers an instance under its interface type without identifier.
     * 
     * @param interfaceType type of interface implemented by instance
     * @param instance the instance to register
     */
    private void register(final Class<?> interfaceType, final Object instance) {
        register(interfaceType, null, instance);
    }

    /**
     * Copies every entry of the given map into the same registry that registerServices fills.
     */
    void registerAll(final Map<TypeNameKey, Object> instances) {
        registry.putAll(instances);
    }

    BindingConfiguration getRegistry() {
        return registry;
    }

    /**
     * Registers TESS services into TESS registry.
     */
    void registerServices() throws IllegalArgumentException, UnsupportedEncodingException {
        // The same Device instance backs both the protocol factory and the TessDevice wrapper.
        Device device = session.getDevice();

        ProtocolFactory factory = new ProtocolFactoryImpl(device, session, monitor);
        register(ProtocolFactory.class, factory);

        TessDevice tessDevice = new TessDeviceImpl(device);
        register(TessDevice.class, tessDevice);

        register(ClientEnvironment.class, new ClientEnvironmentImpl());

        UI ui = new UIImpl(handler);
        register(UI.class, ui);

        register(Logging.class, new LoggingImpl());

        // Kept as the concrete type rather than the interface because its getIMEI is read further
        // down for the certificate update service.
        IdentificationResultImpl id = new IdentificationResultImpl(session);
        register(IdentificationResult.class, id);

        ZipFileUtil zipUtil = new ZipXmlReader();
        register(ZipFileUtil.class, zipUtil);

        DeviceSessionContext ctx = session.getSessionContext();

        StatisticsUtil statistics = new StatisticsUtilImpl(ctx);
        register(StatisticsUtil.class, statistics);

        com.sonyericsson.cs.ma.tess.api.secs.SECSUtil secs = new SECSUtilImpl(ctx);
        register(SECSUtil.class, secs);

        DiagnosticsUtil diag = new DiagnosticsUtilImpl();
        register(DiagnosticsUtil.class, diag);

        // Relies on the identification result created above, so this step must stay after it.
        IMEI imei = IMEI.createImeiIfValid(id.getIMEI());
        // A failure while constructing the certificate update service is caught and only logged,
        // so StringUtil below is still registered; MarlinCertificateUpdate then has no binding in
        // the registry.
        try {
            MarlinCertificateUpdateImpl marlin = new MarlinCertificateUpdateImpl(
                    imei);
            register(MarlinCertificateUpdate.class, marlin);
        } catch (Exception e) {
            // Logged under EC_A3_121 with MESSAGE followed by the exception's own message, and the
            // exception is passed along for its stack trace.
            LOG.error(ErrorCodes.EC_A3_121, MESSAGE + e.getMessage(), e);
        }

        StringUtil strUtil = new StringUtilImpl();
        register(StringUtil.class, strUtil);
    }

    /**
     * Reverses the XOR encoding of a stored string.
     */
    private static String decode(final String encoded) {
        // Works on a copy of the characters, so the argument string is left untouched.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int mask;
            // The mask cycles every five positions: indexes 0 to 4 use 67, 40, 120, 106 and 80,
            // and index 5 starts over. For example, index 7 gives 7 % 5 = 2, so its mask is 120.
            // Because XOR with the same mask is its own inverse, running this loop again restores
            // the input.
            switch (index % 5) {
            case 0:
                mask = 67;
                break;
            case 1:
                mask = 40;
                break;
            case 2:
                mask = 120;
                break;
            case 3:
                mask = 106;
                break;
            default:
                mask = 80;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
