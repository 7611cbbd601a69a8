package com.sonyericsson.cs.device.servicelogic;

import com.sonyericsson.cs.ma.tess.api.TessFile;

import java.io.IOException;
import java.io.InputStream;

/**
 * This interface allows the {@link ServiceLogic} to access resources without knowing how the functionality is
 * implemented.
 *
 */
public interface ServiceResources {

    /**
     * Gets a service.
     *
     * @param <T> The class of the service.
     * @param requestedClass The class of the service (for type safety).
     * @param filter The filter for defining the service
     * @return An instance of the requested service
     */
    public <T> T getService(Class<T> requestedClass, String filter);

    /**
     * Opens an InputStream for a file.
     *
     * @param fileName the file
     * @return an open InputStream
     * @throws IOException if the opening of the file was unsuccessful
     */
    public InputStream open(TessFile fileName) throws IOException;

}
