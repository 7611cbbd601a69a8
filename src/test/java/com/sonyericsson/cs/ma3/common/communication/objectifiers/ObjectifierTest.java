/*
 * The tests turn byte content into typed objects with the objectifiers: XStream XML, Java
 * serialization, and a URL fetcher that reads a gzipped file and hands its content to the XML
 * objectifier. Unreadable content of every kind shown here must surface as ObjectifierException:
 * an unknown XML element, arbitrary bytes, and a serialized object that holds an unexpected class.
 */
package com.sonyericsson.cs.ma3.common.communication.objectifiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.common.data.ng.FileType;
import com.sonyericsson.cs.ma3.common.data.ng.ProductInfoList;
import com.sonyericsson.cs.ma3.common.data.ng.XStreamFactory;

import java.awt.Point;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectifierTest {

    @TempDir
    File folder;

    @Test
    void gzippedXmlAtAUrlBecomesTheObject() throws Exception {
        // The XML comes from the XStream instance that XStreamFactory creates, and is then gzipped
        // into a temporary file.
        String xml = new XStreamFactory().createXStreamInstance().toXML(new FileType("BIN", "Binary image"));
        File file = new File(folder, "types.xml.gz");
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write(xml.getBytes(StandardCharsets.UTF_8));
        }

        // The file holds gzip bytes, so the fetch succeeds only if the content is unzipped before
        // the XML objectifier reads it; the last argument here is true.
        FileType read = new UrlObjectifier<FileType>(file.toURI().toURL(), new XStreamXmlObjectifier(),
            FileType.class, true).fetch();
        assertEquals("BIN", read.aTag);
        assertEquals("Binary image", read.aName);
    }

    @Test
    void serializedStreamBecomesTheObject() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // This is plain Java serialization through a default ObjectOutputStream, which
        // SerialObjectifier reads back as the requested class.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new FileType("TXT", "Text"));
        }
        FileType read = new SerialObjectifier().objectify(new ByteArrayInputStream(bytes.toByteArray()), FileType.class);
        assertEquals("TXT", read.aTag);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    void unreadableContentIsReportedAsObjectifierException() throws Exception {
        // An element that names no known type and three arbitrary bytes both fail, and both
        // failures are reported as ObjectifierException.
        assertThrows(ObjectifierException.class, () -> new XStreamXmlObjectifier()
            .objectify(new ByteArrayInputStream("<no-such-type/>".getBytes(StandardCharsets.UTF_8)), FileType.class));
        assertThrows(ObjectifierException.class, () -> new SerialObjectifier()
            .objectify(new ByteArrayInputStream(new byte[] {1, 2, 3}), FileType.class));

        // a class that the server never sends, inside the expected object
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The raw List cast lets a Point into the second list, so a well-formed
            // ProductInfoList is written that carries a class the reader refuses.
            out.writeObject(new ProductInfoList(new ArrayList<>(), (List) new ArrayList<>(List.of(new Point(1, 2)))));
        }
        assertThrows(ObjectifierException.class, () -> new SerialObjectifier()
            .objectify(new ByteArrayInputStream(bytes.toByteArray()), ProductInfoList.class));
    }
}
