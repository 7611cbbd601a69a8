/*
 * Runs both ends of a peer-to-peer link over loopback sockets with Java object streams. The first
 * test serves each accepted socket with a ConnectionProcessor and sends requests through the proxy
 * from RemoteServer.establishConnection. It then writes by hand a request holding a
 * java.awt.Point, which the processor must refuse with an ErrorResponse that wraps an
 * InvalidClassException. The second test plays the other computer by hand and answers the proxy's
 * second call with a Point, which the proxy must reject as a P2PException. The third checks that
 * RemoteFileHandler's thread ends when it is shut down while waiting.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.sonyericsson.cs.ma3.serviceclient.core.cache.DataFileCache;
import com.sonyericsson.cs.ma3.serviceclient.core.cache.SynchCache;

import java.awt.Point;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/**
 * The P2P connection between two service clients: the proxy of one sends requests, a connection processor of
 * the other answers them, each reading only the classes that the P2P messages hold.
 */
class RemoteConnectionTest {

    private static final InetAddress HOST = InetAddress.getLoopbackAddress();

    @Test
    void theProcessorAnswersTheProxyAndRefusesAClassThatNoPeerSends() throws Exception {
        // Port 0 picks a free port and the backlog is 5; closing the socket when the try block
        // ends makes accept throw, which ends the accept loop.
        try (ServerSocket server = new ServerSocket(0, 5, HOST)) {
            // each connection gets its processor, as RemoteServerThread hands them on
            CompletableFuture.runAsync(() -> {
                try {
                    while (true) {
                        new ConnectionProcessor(new RemoteServerThread(0), server.accept()).start();
                    }
                } catch (Exception closed) {
                    // the test is over
                }
            });
            RemoteComputerInterface proxy = RemoteServer.getInstance().establishConnection(HOST, server.getLocalPort());
            // The bytes go into the shared SynchCache under a key built from the same six values
            // as the DataFileSynchP2P below, so the processor finds them and returns {1, 2, 3}.
            SynchCache.getInstance().putData(DataFileCache.buildKey(3, 4, 5, 6, 7, "tag"), new byte[] {1, 2, 3});
            assertArrayEquals(new byte[] {1, 2, 3}, proxy.getFileContent(new DataFileSynchP2P(3, 4, 5, 6, 7, "tag")));
            proxy.stopFileRead("handle");
            proxy.closeConnection();

            try (Socket peer = new Socket(HOST, server.getLocalPort())) {
                // Each side creates and flushes its ObjectOutputStream before opening its
                // ObjectInputStream, because the input constructor blocks until the other side's
                // stream header arrives; opening input first on both ends would block both for
                // ever.
                ObjectOutputStream out = new ObjectOutputStream(peer.getOutputStream());
                out.flush();
                ObjectInputStream in = new ObjectInputStream(peer.getInputStream());
                // Point is serializable but is not one of the classes the P2P messages hold, so
                // the processor's read of this request fails on its class.
                out.writeObject(new RemoteRequest(RemoteRequest.STOP_FILE_READ, new Point(1, 2)));
                out.flush();
                // The processor answers the unreadable request on the same stream, with an
                // ErrorResponse whose nested exception is the class failure.
                ErrorResponse refusal = assertInstanceOf(ErrorResponse.class, in.readObject());
                assertInstanceOf(InvalidClassException.class, refusal.getNestedException());
            }
        }
    }

    @Test
    void theProxyRefusesAnAnswerHoldingAClassThatNoPeerSends() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, HOST)) {
            // the other computer answers each request with the next of these
            Object[] answers = {new RemoteResponse(Integer.valueOf(5)), new RemoteResponse(new Point(1, 2))};
            CompletableFuture.runAsync(() -> {
                try (Socket socket = server.accept()) {
                    ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
                    out.flush();
                    ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
                    // Each request is read before its answer is written, so requests and answers
                    // stay in step; the last readObject then blocks until another object or the
                    // end of the stream arrives, keeping the socket open until then.
                    for (Object answer : answers) {
                        in.readObject();
                        out.writeObject(answer);
                        out.flush();
                    }
                    in.readObject();
                } catch (Exception closed) {
                    // the test is over
                }
            });
            RemoteComputerInterface proxy = RemoteServer.getInstance().establishConnection(HOST, server.getLocalPort());
            DataFileSynchP2P file = new DataFileSynchP2P(3, 4, 5, 6, 7, "tag");
            assertEquals(5, proxy.initFileRead(file, "handle"));
            // The second call receives the Point answer, and the proxy reports its refusal as a
            // P2PException.
            assertThrows(P2PException.class, () -> proxy.initFileRead(file, "handle"));
        }
    }

    @Test
    void theFileHandlerStopsWhenShutDownWhileItWaitsForARequest() throws Exception {
        RemoteFileHandler handler = RemoteFileHandler.getInstance();
        // A thread's daemon flag can only be set before it starts, so setDaemon comes before init,
        // which starts the thread.
        handler.setDaemon(true);
        handler.init();
        // Polling until WAITING makes sure shutdown arrives while the thread is blocked on its
        // empty queue, the case under test.
        while (handler.getState() != Thread.State.WAITING) {
            Thread.sleep(10);
        }
        handler.shutdown();
        // join waits at most five seconds; isAlive then tells whether shutdown woke and ended the
        // thread.
        handler.join(5000);
        assertFalse(handler.isAlive(), "the handler still waits on its empty queue");
    }
}
