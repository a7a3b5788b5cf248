/*
 * Part of a stand-in of the IP emergency-broadcast server, for running and testing the app (no real
 * server is rebuilt). Receives the app's broadcast audio on UDP port 51340 (the port the app
 * hard-codes), checks each datagram's 22-byte header as PCMRecorder and StreamHeader build it, and
 * counts valid and invalid datagrams per sender MAC. The audio itself is dropped.
 */
package broadcastserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.Map;

public class AudioReceiver implements Runnable {

    public static final int PORT = 51340;
    /** 22-byte header + 320 bytes of 16 kHz mono 16-bit PCM. */
    public static final int PACKET_LENGTH = 342;

    private final DatagramSocket socket;
    /** sender MAC ("AA:BB:CC:DD:EE:FF") -> {valid, invalid} */
    private final Map<String, int[]> counts = new HashMap<>();

    AudioReceiver(InetAddress host) throws SocketException {
        socket = new DatagramSocket(new InetSocketAddress(host, PORT));
        Thread thread = new Thread(this, "broadcast-server-udp");
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            count(packet.getData(), packet.getLength());
        }
    }

    /**
     * Header: MAC (6), 5120 big-endian (2), 0x04, 0x15, sequence (4), zeros (4), payload length 320
     * big-endian (2), then the unsigned sum of bytes 0..19 big-endian (2).
     */
    static boolean isValid(byte[] data, int length) {
        if (length != PACKET_LENGTH) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 20; i++) {
            sum += data[i] & 0xff;
        }
        return (data[6] & 0xff) == 0x14 && data[7] == 0 && data[8] == 0x04 && data[9] == 0x15
                && (data[18] & 0xff) == 0x01 && (data[19] & 0xff) == 0x40
                && (((data[20] & 0xff) << 8) | (data[21] & 0xff)) == sum;
    }

    private synchronized void count(byte[] data, int length) {
        String mac = "?";
        if (length >= 6) {
            mac = String.format("%02X:%02X:%02X:%02X:%02X:%02X", data[0], data[1], data[2], data[3], data[4], data[5]);
        }
        int[] count = counts.get(mac);
        if (count == null) {
            count = new int[2];
            counts.put(mac, count);
        }
        count[isValid(data, length) ? 0 : 1]++;
    }

    /** Valid datagrams from this MAC, written as "AA:BB:CC:DD:EE:FF" (any case). */
    public synchronized int validPackets(String mac) {
        int[] count = counts.get(mac.toUpperCase());
        return count == null ? 0 : count[0];
    }

    /** Invalid datagrams from this MAC; those shorter than a MAC count under "?". */
    public synchronized int invalidPackets(String mac) {
        int[] count = counts.get(mac.toUpperCase());
        return count == null ? 0 : count[1];
    }

    /** A copy: MAC -> {valid, invalid}. */
    public synchronized Map<String, int[]> counts() {
        Map<String, int[]> copy = new HashMap<>();
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().clone());
        }
        return copy;
    }

    void close() {
        socket.close();
    }
}
