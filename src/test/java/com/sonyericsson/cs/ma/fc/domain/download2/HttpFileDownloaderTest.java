/*
 * Serves two fixed byte arrays from a JDK HttpServer on the loopback address and downloads them as
 * the two partitions of one file. A shared counter records every HTTP request, which shows how
 * many partitions were fetched. The test first downloads the whole file, then cuts the file back
 * to the first partition and downloads again with true passed to the factory. It expects identical
 * bytes and only one more request. Each partition carries the Adler-32 checksum of its data; there
 * is no whole-file checksum, while checksum checking stays enabled.
 */
package com.sonyericsson.cs.ma.fc.domain.download2;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sonyericsson.cs.generic.filedownload.DownloadInfo;
import com.sonyericsson.cs.generic.filedownload.DownloadPartition;
import com.sonyericsson.cs.generic.progress.DefaultProgressMonitor;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Adler32;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A file in two partitions downloaded over HTTP from a server on this machine, whole and resumed.
 */
class HttpFileDownloaderTest {

    /**
     * Both parts are 16 bytes long, 32 in all, so the cut file holds exactly the first partition.
     */
    private static final byte[] PART1 = "first partition ".getBytes();

    private static final byte[] PART2 = "second partition".getBytes();

    /**
     * Atomic because the server's handler may run on a thread other than the test's.
     */
    private final AtomicInteger requests = new AtomicInteger();

    private HttpServer server;

    @TempDir
    File dir;

    @BeforeEach
    void startServer() throws IOException {
        // Port 0 lets the system pick a free port, which part reads back through getAddress; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Each context answers every request with the same body, picked by the name the lambda
        // captures.
        for (final String name : new String[] {"p1", "p2"}) {
            server.createContext("/" + name, exchange -> {
                requests.incrementAndGet();
                byte[] body = name.equals("p1") ? PART1 : PART2;
                // The exact body length is passed, so the response has a fixed Content-Length.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
        }
        server.start();
    }

    @AfterEach
    void stopServer() {
        server.stop(0);
    }

    private static long adler(final byte[] data) {
        Adler32 checksum = new Adler32();
        checksum.update(data, 0, data.length);
        return checksum.getValue();
    }

    private DownloadPartition part(final String name, final byte[] data, final long checksum) {
        final URL url;
        try {
            // Must run after startServer, since the port is known only once the server is bound.
            url = new URL("http", "127.0.0.1", server.getAddress().getPort(), "/" + name);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new DownloadPartition() {
            public URL getUrl() {
                return url;
            }

            public long getSize() {
                return data.length;
            }

            public long getChecksum() {
                return checksum;
            }
        };
    }

    private DownloadInfo info(final DownloadPartition... parts) {
        final List<DownloadPartition> list = new ArrayList<>(Arrays.asList(parts));
        return new DownloadInfo() {
            public String getLocation() {
                // The location is the URL of the first partition.
                return list.get(0).getUrl().toString();
            }

            public String getFileName() {
                return "file";
            }

            public String getDescription() {
                return "file";
            }

            public long getSize() {
                // The sum of both parts, 32 bytes.
                return PART1.length + PART2.length;
            }

            public boolean hasChecksum() {
                // No whole-file checksum, so only the partitions' own checksums can apply.
                return false;
            }

            public long getChecksum() {
                return 0;
            }

            public boolean isChecksumCheckEnabled() {
                return true;
            }

            public List<DownloadPartition> getPartitions() {
                return list;
            }
        };
    }

    @Test
    void downloadsAllPartitionsAndResumesAfterTheCompleteOnes() throws Exception {
        File dest = new File(dir, "file");
        DownloadInfo info = info(part("p1", PART1, adler(PART1)), part("p2", PART2, adler(PART2)));
        new DefaultFileDownloaderFactory(false).createFileDownloader(info, dest, new DefaultProgressMonitor()).download();
        byte[] whole = Files.readAllBytes(dest.toPath());
        assertEquals(PART1.length + PART2.length, whole.length);
        // One request per partition, two in all.
        assertEquals(2, requests.get());

        // Leaves the first partition's 16 bytes on disk, as if the download had stopped after it.
        Files.write(dest.toPath(), PART1);
        new DefaultFileDownloaderFactory(true).createFileDownloader(info, dest, new DefaultProgressMonitor()).download();
        assertArrayEquals(whole, Files.readAllBytes(dest.toPath()));
        // Only one more request, three in all: the resumed download keeps the first partition from
        // disk and fetches just the second.
        assertEquals(3, requests.get());
    }
}
