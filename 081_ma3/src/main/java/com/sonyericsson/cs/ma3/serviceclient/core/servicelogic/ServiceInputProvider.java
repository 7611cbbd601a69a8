package com.sonyericsson.cs.ma3.serviceclient.core.servicelogic;

import com.sonyericsson.cs.device.servicelogic.ServiceResources;
import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.ma.tess.api.TessFile;
import com.sonyericsson.cs.ma.tess.engine.injector.TypeNameKey;
import com.sonyericsson.cs.ma3.serviceclient.core.zip.FileSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Represents an input provider for service. Fetches the parameters by key and externals as streams.
 */
class ServiceInputProvider implements ServiceResources {

    private final ProgressMonitor monitor;

    private final Map<TypeNameKey, Object> parameters;

    /**
     * Creates an input provider for a service execution.
     *
     * @param parameters
     *            Parameter map provided from outside.
     * @param monitor
     *            download progress monitor.
     */
    ServiceInputProvider(Map<TypeNameKey, Object> parameters, ProgressMonitor monitor) {
        this.parameters = parameters;
        this.monitor = monitor;
    }

    @Override
    public InputStream open(TessFile file) throws IOException {
        return FileSource.fromTessFile(file).openStream(monitor);
    }

    /**
     * Returns the input parameter with the specified {@code name}, cast to the specified {@code type}.
     *
     * @param type
     *            the class in which the input parameter should be cast to.
     * @param name
     *            the name of the input parameter.
     * @return the input parameter with the specified {@code name}, cast to the specified {@code type}, or
     *         {@code null} if there is none or it cannot be cast.
     */
    @Override
    public <T> T getService(Class<T> type, String name) {
        int currentFlag = ServiceRunner.flag;
        Set<TypeNameKey> keys = parameters.keySet();
        try {
            Iterator<TypeNameKey> iterator = keys.iterator();
            // With the shared flag set, the first key is taken unchecked and a match is examined again.
            boolean checkNext = currentFlag == 0;
            while (!checkNext || iterator.hasNext()) {
                checkNext = true;
                Object current = iterator.next();
                boolean matched;
                do {
                    TypeNameKey key = (TypeNameKey) current;
                    matched = key.getName().equals(name);
                    if (matched) {
                        current = type.cast(parameters.get(key));
                    }
                } while (matched && currentFlag != 0);
                if (matched) {
                    return (T) current;
                }
            }
            return null;
        } catch (ClassCastException e) {
            return null;
        }
    }
}
