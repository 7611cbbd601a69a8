/*
 * Each test builds a packet, writes it with getBytes, wraps the bytes in a datagram from loopback,
 * and reads it back with parseP2PPacket. A round trip must keep the id, the packet type and the
 * fields. Input the parser rejects must give null, not an exception.
 */
package com.sonyericsson.cs.p2p;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.DataFileSynchP2P;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.p2p.responses.P2PFileResponse;
import com.sonyericsson.cs.p2p.requests.P2PArbitraryRequest;
import com.sonyericsson.cs.p2p.responses.P2PPingResponse;

import java.awt.Point;
import java.net.DatagramPacket;
import java.net.InetAddress;

import org.junit.jupiter.api.Test;

/**
 * P2P packets as they travel in UDP datagrams: what getBytes writes, parseP2PPacket reads back.
 */
class P2PPacketTest {

    /**
     * The datagram carries the loopback address as its source, which is why the parsed packets
     * report loopback as their sender; the port is never checked.
     */
    private static P2PPacket travel(byte[] bytes) throws Exception {
        DatagramPacket datagram = new DatagramPacket(bytes, bytes.length, InetAddress.getLoopbackAddress(), 12884);
        return P2PPacket.parseP2PPacket(datagram);
    }

    @Test
    void packetsComeBackWithTheirIdTypeAndFields() throws Exception {
        P2PPingResponse ping = new P2PPingResponse("server", true);
        // A ping gets its id through setId, while the file response below gets it in its
        // constructor; both routes must survive the trip.
        ping.setId(42);
        P2PPingResponse pingBack = (P2PPingResponse) travel(ping.getBytes());
        assertEquals(42, pingBack.getId());
        assertEquals("server", pingBack.getServerName());
        assertTrue(pingBack.getOnline());
        assertEquals(InetAddress.getLoopbackAddress(), pingBack.getSenderIpAddress());

        P2PArbitraryRequest request = new P2PArbitraryRequest(Integer.valueOf(7));
        P2PArbitraryRequest requestBack = (P2PArbitraryRequest) travel(request.getBytes());
        assertEquals(Integer.valueOf(7), requestBack.getRequestData());
    }

    @Test
    void aFileResponseComesBackWithThePortOfTheFileServer() throws Exception {
        DataFileSynchP2P file = new DataFileSynchP2P(3, 4, 5, 6, 7, "tag");
        P2PFileResponse response = new P2PFileResponse(42, 12345, file);
        P2PFileResponse back = (P2PFileResponse) travel(response.getBytes());
        assertEquals(42, back.getId());
        assertEquals(12345, back.getPort());
        assertEquals(3, back.getDataFileSynch().aFileVersionId);
        assertEquals(InetAddress.getLoopbackAddress(), back.getSenderIpAddress());
    }

    @Test
    void bytesThatAreNoP2PPacketGiveNothing() throws Exception {
        // Four arbitrary bytes form no valid packet, and the parser returns null instead of
        // throwing.
        assertNull(travel(new byte[] {1, 2, 3, 4}));
    }

    @Test
    void aPacketCarryingAClassThatNoPeerSendsGivesNothing() throws Exception {
        // The same request type round-trips above with an Integer payload, so the null here comes
        // from the Point payload alone.
        assertNull(travel(new P2PArbitraryRequest(new Point(1, 2)).getBytes()));
    }
}
