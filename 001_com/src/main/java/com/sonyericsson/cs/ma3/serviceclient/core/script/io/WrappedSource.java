/*
 * Adapts a Resource to the FileSource interface, with the owning ScriptFileFactory kept alongside.
 * Every getter asks the wrapped resource at call time rather than caching, so results follow the
 * resource's current state.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.io;

import com.sonyericsson.cs.ma3.client.result.resource.Resource;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataFileProperty;

import java.io.File;
import java.io.InputStream;

final class WrappedSource
        implements FileSource {
    final Resource resource;
    final ScriptFileFactory owner;


    WrappedSource( ScriptFileFactory parent, Resource source ) {
        this.owner = parent;
        this.resource = source;
    }


    @Override
    public InputStream getInputStream() {
        // Each call invokes openStream anew instead of returning one stored stream.
        return this.resource.openStream();
    }


    @Override
    public File getFile() {
        return this.resource.getFile();
    }


    @Override
    public long getLength() {
        return this.resource.getSize();
    }


    @Override
    public String getMimeType() {
        return this.resource.getMimeType();
    }


    @Override
    public String getDescription() {
        return this.resource.getDescription();
    }


    @Override
    public String getTitle() {
        return this.resource.getTitle();
    }


    @Override
    public String getPath() {
        return this.resource.getPath();
    }


    @Override
    public DataFileProperty[] getProperties() {
        // The handle counts as properties only when it is a DataFileProperty array; any other
        // type, or null, gives null.
        Object object = this.resource.getHandle();
        return object instanceof DataFileProperty[] ? (DataFileProperty[])this.resource.getHandle() : null;
    }

}
