/*
 * A FileSource whose values are all fixed when it is built, together with the owning
 * ScriptFileFactory. Each getter hands back exactly the stream, file, length, MIME type,
 * description, title, path or property array passed to the constructor. Nothing is computed or
 * checked, so null arguments come back as null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.File;
import java.io.InputStream;

final class DirectFileSource
        implements FileSource {
    final DataFileProperty[] properties;
    final long length;
    final String description;
    final ScriptFileFactory owner;
    final InputStream stream;
    final String mimeType;
    final String title;
    final String path;
    final File file;


    DirectFileSource( ScriptFileFactory parent, InputStream stream, File file, long length, String mimeType, String description, String title, String path, DataFileProperty[] properties ) {
        this.owner = parent;
        this.stream = stream;
        this.file = file;
        this.length = length;
        this.mimeType = mimeType;
        this.description = description;
        this.title = title;
        this.path = path;
        this.properties = properties;
    }


    @Override
    public InputStream getInputStream() {
        // Each call returns the one stream given at construction; once a caller has read it, later
        // callers see only what is left.
        return this.stream;
    }


    @Override
    public File getFile() {
        return this.file;
    }


    @Override
    public long getLength() {
        return this.length;
    }


    @Override
    public String getMimeType() {
        return this.mimeType;
    }


    @Override
    public String getDescription() {
        return this.description;
    }


    @Override
    public String getTitle() {
        return this.title;
    }


    @Override
    public String getPath() {
        return this.path;
    }


    @Override
    public DataFileProperty[] getProperties() {
        // The stored array is returned directly, so a caller that alters it alters what later
        // callers get.
        return this.properties;
    }

}
