/*
 * Declares how an input stream is turned into a Binarifiable object of a requested class, and how
 * each implementation reports the file extension and content type it handles.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ContentType;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.FileExtension;

import java.io.InputStream;

/**
 * The Objectifier translates an input stream to an object.
 */
public interface Objectifier {

    public <T extends Binarifiable> T objectify(InputStream aInputStream,
        Class<T> aResultClazz) throws ObjectifierException;

    public FileExtension getExtension();

    public ContentType getContentType();
}
