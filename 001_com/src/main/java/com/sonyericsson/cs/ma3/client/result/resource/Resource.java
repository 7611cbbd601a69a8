/*
 * Read-only view of a resource: title, path, size, named properties, content as a stream or File,
 * MIME type, description and an untyped handle.
 */
package com.sonyericsson.cs.ma3.client.result.resource;

import java.io.File;
import java.io.InputStream;

public interface Resource extends ResourceBase {

    String getTitle();

    String getPath();

    int getSize();

    String getProperty(String name);

    int findPropertyIndex(String name);

    InputStream openStream();

    File getFile();

    String getMimeType();

    String getDescription();

    Object getHandle();

}
