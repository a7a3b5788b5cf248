/*
 * Tests the shared UDP helper with real loopback sockets. One test queues three sends faster than
 * the helper's pacing, reusing a single buffer, and expects each datagram to carry the bytes it
 * had when it was queued. The other test closes the helper while a second thread is blocked in a
 * receive, and expects that receive to return a 342-byte array instead of failing. The helper is a
 * singleton, so it is closed after every test.
 */
package com.branevia.emergencybroadcastmobile.audio;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class UdpPCMMessageUtilTest {

    /**
     * getInstance returns the same helper to every test, which is why it is closed after each one.
     */
    private final UdpPCMMessageUtil udp = UdpPCMMessageUtil.getInstance();

    @After
    public void close() {
        udp.closeUdpConnect();
    }

    @Test
    public void queuedSendsFasterThanThePaceEachGoOutWithTheirOwnAudio() throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // The receiver is bound to a free loopback port, and the 5 s timeout turns a missing
        // packet into an exception instead of a hang.
        try (DatagramSocket server = new DatagramSocket(0, loopback)) {
            server.setSoTimeout(5000);
            byte[] buf = new byte[342];
            for (byte chunk = 1; chunk <= 3; chunk++) {
                Arrays.fill(buf, chunk); // the recorder refills one array for every chunk
                udp.sendPCMDataToService(loopback, server.getLocalPort(), buf, 0, true);
            }
            List<Byte> received = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                DatagramPacket packet = new DatagramPacket(new byte[342], 342);
                server.receive(packet);
                received.add(packet.getData()[0]);
            }
            // Order and content both count: each datagram must hold the byte its buffer held when
            // it was queued.
            assertEquals(Arrays.asList((byte) 1, (byte) 2, (byte) 3), received);
        }
    }

    @Test
    public void closingWhileAnotherThreadReceivesEndsThatReceiveQuietly() throws Exception {
        int port;
        // A free port is found by binding and then closing a socket, so that the helper can bind
        // that port itself.
        try (DatagramSocket free = new DatagramSocket(0)) {
            port = free.getLocalPort();
        }
        FutureTask<byte[]> first = new FutureTask<>(() -> udp.receivePCMDataFormService(port));
        new Thread(first).start();
        try (DatagramSocket sender = new DatagramSocket()) {
            // Packets keep arriving until the first receive returns, which proves that the helper
            // can receive on this port.
            while (!first.isDone()) {
                sender.send(new DatagramPacket(new byte[342], 342, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(50);
            }
        }
        FutureTask<byte[]> blocked = new FutureTask<>(() -> udp.receivePCMDataFormService(port));
        new Thread(blocked).start();
        // The 500 ms pause gives the second receive time to block before the helper is closed from
        // this thread.
        Thread.sleep(500);
        udp.closeUdpConnect();
        assertEquals(342, blocked.get(5, TimeUnit.SECONDS).length);
    }
}
