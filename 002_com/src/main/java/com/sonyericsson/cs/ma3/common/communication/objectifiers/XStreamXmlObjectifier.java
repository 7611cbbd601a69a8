/*
 * Turns a UTF-8 XStream XML stream into one object. It uses a single XStream instance shared by
 * every instance of the class, points it at the result class's class loader, wraps any failure in
 * ObjectifierException and closes the caller's stream in every case. It reports the "xml.gz"
 * extension and the XSTREAM_XML content type.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import com.sonyericsson.cs.ma3.common.ContentType;
import com.sonyericsson.cs.ma3.common.data.ng.Binarifiable;
import com.sonyericsson.cs.ma3.common.data.ng.FileExtension;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamFactory;
import com.thoughtworks.xstream.XStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads service objects serialized in XStream XML format.
 */
public class XStreamXmlObjectifier implements Objectifier {

    private static final long serialVersionUID = 1L;

    private static final Logger aLogger = LoggerFactory.getLogger(XStreamXmlObjectifier.class);

    private static FileExtension aExtension = new FileExtension("xml.gz");

    /**
     * Static, so every objectifier and every call shares this one configured instance and its
     * class loader setting.
     */
    private static XStream aXstream = new XStreamFactory().createXStreamInstance();

    @Override
    public FileExtension getExtension() {
        return aExtension;
    }

    @Override
    public <T extends Binarifiable> T objectify(InputStream aInputStream, Class<T> aResultClazz)
        throws ObjectifierException {

        try {
            // The shared instance's loader is changed on every call. Classes named in the XML then
            // resolve through the loader of the requested result class, and concurrent calls
            // overwrite each other's setting.
            aXstream.setClassLoader(aResultClazz.getClassLoader());
            // Bytes are always decoded as UTF-8, whatever encoding the XML declares.
            T lDataObject = (T) aXstream.fromXML(new InputStreamReader(aInputStream, "UTF-8"));

            return lDataObject;

        } catch (Exception e) {
            throw new ObjectifierException("Failed to objectify from XStream xml input stream.", e);

        } finally {
            // The stream is closed on success and on failure. A close error is only logged, so it
            // never hides the result or the wrapped exception.
            if (aInputStream != null) {
                try {
                    aInputStream.close();

                } catch (IOException e) {
                    aLogger.info("Failed to close input stream.", e);
                }
            }
        }
    }

    @Override
    public ContentType getContentType() {
        return ContentType.XSTREAM_XML;
    }
}
