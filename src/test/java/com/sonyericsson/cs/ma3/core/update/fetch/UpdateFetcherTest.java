/*
 * Writes a target-application document with a version, a base URL and two files to a temporary
 * file, then hands its file URI and the installed files to UpdateFetcher.fetchUpdate. The returned
 * UpdateInfo lists only b.jar, whose version 2 differs from the installed 1, gives that file's
 * size 9 as the total, and passes the base URL on unchanged.
 */
package com.sonyericsson.cs.ma3.core.update.fetch;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.ma3.common.data.serviceclient.DataApplicationFile;
import com.sonyericsson.cs.ma3.targetapp.ApplicationFile;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Find changed application files from a file list read at a URL.
 */
class UpdateFetcherTest {

    @Test
    void fileListAtUrlGivesTheFilesToUpdate(@TempDir Path dir) throws Exception {
        Path list = dir.resolve("files.xml");
        Files.write(list, ("<target-application><version>2</version><baseUrl>http://files/app/</baseUrl>"
                + "<file><name>a.jar</name><path>lib</path><version>1</version><size>7</size></file>"
                + "<file><name>b.jar</name><path>lib</path><version>2</version><size>9</size></file>"
                + "</target-application>").getBytes(StandardCharsets.UTF_8));

        // toUri turns the temporary path into a file URI, so the list is read from disk and no
        // server is involved; the installed files are DataApplicationFile objects, while the
        // result lists ApplicationFile objects.
        UpdateInfo info = UpdateFetcher.fetchUpdate(list.toUri().toString(),
                Arrays.asList(new DataApplicationFile("a.jar", "lib", "1"), new DataApplicationFile("b.jar", "lib", "1")));

        assertEquals(Arrays.asList("b.jar"), info.getFiles().stream().map(ApplicationFile::getName).toList());
        assertEquals(9, info.getSize());
        assertEquals("http://files/app/", info.getBaseUrl());
    }
}
