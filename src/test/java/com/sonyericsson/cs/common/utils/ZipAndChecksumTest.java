/*
 * Packs 10000 seeded random bytes into a zip entry and extracts it to a folder. It checks that the
 * bytes come back unchanged and that extracting into a file fails. It then copies the bytes
 * through the checksum copier and compares its result with Adler32.
 */
package com.sonyericsson.cs.common.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.Adler32;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/**
 * What ZipCompressor packs, ZipExtractor writes out as the same file; copying with a checksum gives
 * the Adler-32 of the data.
 */
class ZipAndChecksumTest {

    @Test
    void compressedFileExtractsToTheSameBytesWithTheirChecksum() throws Exception {
        byte[] data = new byte[10000];
        // The fixed seed 5 gives the same 10000 bytes on every run, so a failure repeats.
        new Random(5).nextBytes(data);
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "data.zip");
        // The entry name has a folder part, so the extractor must create sub under the target
        // before writing data.bin.
        Files.write(zip.toPath(), new ZipCompressor().compress(data, "sub/data.bin"));
        File out = new File(dir, "out");
        out.mkdir();
        new ZipExtractor(new ZipFile(zip)).extract(out, null);
        byte[] extracted = Files.readAllBytes(new File(out, "sub/data.bin").toPath());
        assertArrayEquals(data, extracted);
        // The zip file itself is not a folder, so extracting into it must throw IOException.
        assertThrows(IOException.class, () -> new ZipExtractor(new ZipFile(zip)).extract(zip, null));

        Adler32 expected = new Adler32();
        expected.update(data);
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        // Passes a 512-byte buffer size, well under the 10000 data bytes; the returned value must
        // equal Adler32 over all of them, and the copy must hold the same bytes.
        assertEquals(expected.getValue(), ByteUtils.copyStreamWithChecksum(new ByteArrayInputStream(extracted), copy, 512));
        assertArrayEquals(data, copy.toByteArray());
    }
}
