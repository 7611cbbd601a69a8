package com.sonyericsson.cs.generic.zip;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;

/**
 * What ZipUtils zips, ZipExtractor writes back out as the same file.
 */
class ZipUtilsTest {

    @Test
    void zippedBytesExtractToTheSameFile() throws IOException {
        byte[] data = new byte[20000];
        new Random(7).nextBytes(data);
        File dir = Files.createTempDirectory("zip").toFile();
        File zip = new File(dir, "data.zip");
        Files.write(zip.toPath(), ZipUtils.zipBytes(data, "sub/data.bin"));
        File out = new File(dir, "out");
        out.mkdir();
        try (ZipFile zipFile = new ZipFile(zip)) {
            new ZipExtractor(zipFile).extract(out);
            assertThrows(IOException.class, () -> new ZipExtractor(zipFile).extract(zip));
        }
        assertArrayEquals(data, Files.readAllBytes(new File(out, "sub/data.bin").toPath()));
    }
}
