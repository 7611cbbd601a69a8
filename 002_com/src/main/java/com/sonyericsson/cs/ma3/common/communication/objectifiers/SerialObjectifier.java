/*
 * Turns a stream of Java serial data into one object. It reads through an ObjectInputStream
 * guarded by ObjectCoder.MESSAGE_FILTER, wraps any failure in ObjectifierException and closes the
 * caller's stream in every case. It reports the "ser.gz" extension and the JAVA_SERIAL content
 * type.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ContentType;
import com.sonyericsson.cs.ma3.common.communication.coding.ObjectCoder;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.FileExtension;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads service objects serialized in java serial form, using the ObjectInputStream
 * mechanism.
 */
public class SerialObjectifier implements Objectifier {

    private static final Logger aLogger = LoggerFactory.getLogger(SerialObjectifier.class);

    /**
     * The bytes given to objectify are read as raw serial data, so any gzip layer must be removed
     * beforehand, as UrlCall does when its zipped flag is set.
     */
    private static FileExtension aExtension = new FileExtension("ser.gz");

    @Override
    public <T extends Binarifiable> T objectify(InputStream aInputStream, Class<T> aResultClazz) throws ObjectifierException {

        try {
        ObjectInputStream lVirtualObjectInputStream = new ObjectInputStream(aInputStream);
        // The filter is set before the first readObject, so it covers every class in the read; a
        // rejected class fails the read and ends in the catch below.
        lVirtualObjectInputStream.setObjectInputFilter(ObjectCoder.MESSAGE_FILTER);
        T lDataObject = (T) lVirtualObjectInputStream.readObject();

            return lDataObject;
        } catch (Exception e) {
            // Any failure is rethrown as ObjectifierException with the cause kept, including I/O
            // errors, unknown classes and filter rejections.
            throw new ObjectifierException("Failed to objectify from serial object input stream.", e);

        } finally {
            // The stream is closed on success and on failure. A close error is only logged, so it
            // never replaces the returned object or the exception already thrown.
            if (aInputStream != null) {
                try {
                    aInputStream.close();

                } catch (IOException e) {
                    aLogger.info("Failed to close input stream", e);
                }
            }
        }
    }

    @Override
    public FileExtension getExtension() {
        return aExtension;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.JAVA_SERIAL;
    }
}
