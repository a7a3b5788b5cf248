/*
 * Sends and receives PCM audio over UDP through the instance getInstance creates on first use. A
 * send either goes out at once on a lazily bound socket or, when discarding is requested, is
 * copied onto a queue that one scheduled thread drains a packet at a time. Receiving blocks on a
 * second socket and fills a fixed buffer. closeUdpConnect releases both sockets and stops the
 * thread, and the next call rebinds lazily.
 */
package com.branevia.emergencybroadcastmobile.audio;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 用于通过UDP传输PCM数据
 */
public class UdpPCMMessageUtil {
    /**
     * Milliseconds between queue drains, so queued packets leave at most about 142 per second.
     */
    private static final int SEND_INTERVAL_TIME = 7;
    private DatagramSocket mSendSocket = null;
    private DatagramPacket mSendPacket = null;
    private DatagramSocket mReceiveSocket = null;
    private DatagramPacket mReceivePacket = null;
    /**
     * Reused by every receive, so the returned array is overwritten by the next one, and longer
     * datagrams are truncated to 342 bytes.
     */
    private byte[] bytes = new byte[342];
    private ConcurrentLinkedQueue<DatagramPacket> queue = new ConcurrentLinkedQueue<>();
    private ScheduledExecutorService mScheduledExecutorService;

    private static class SingleUdpMessage{
        private static UdpPCMMessageUtil instance = new UdpPCMMessageUtil();
    }

    public static UdpPCMMessageUtil getInstance(){
        return SingleUdpMessage.instance;
    }

    public ConcurrentLinkedQueue<DatagramPacket> getQueue() {
        return queue;
    }

    public void setQueue(ConcurrentLinkedQueue<DatagramPacket> queue) {
        this.queue = queue;
    }

    public void sendPCMDataToService(InetAddress addr, int port, byte[] buf, int localPort, boolean isDiscardMessage){
        try {
            // The socket binds to localPort only on the first call after creation or close; later
            // localPort values are ignored until the next close.
            if(mSendSocket == null){
                mSendSocket = new DatagramSocket(localPort);
                mSendPacket = new DatagramPacket(buf,buf.length);
            }
            mSendPacket.setData(buf);
            mSendPacket.setLength(buf.length);
            mSendPacket.setAddress(addr);
            mSendPacket.setPort(port);
            if (isDiscardMessage) {
                // Queues a clone so the caller may reuse buf. The scheduler starts on the first
                // queued packet and runs with no initial delay.
                queue.offer(new DatagramPacket(buf.clone(), buf.length, addr, port));
                if (mScheduledExecutorService == null) {
                    mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                    mScheduledExecutorService.scheduleAtFixedRate(sendRunnable,0,SEND_INTERVAL_TIME, TimeUnit.MILLISECONDS);
                }
            } else {
                mSendSocket.send(mSendPacket);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends at most one packet per tick, so if packets arrive faster than one every 7 ms the queue
     * grows.
     */
    private Runnable sendRunnable = ()-> {
        //取队列中的包发送
        if (!queue.isEmpty()){
            try {
                mSendSocket.send(queue.poll());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Blocks until a datagram arrives. On failure the buffer still holds its previous contents,
     * and the received length is not returned.
     */
    public byte[] receivePCMDataFormService(int localPort){
        mReceivePacket = new DatagramPacket(bytes, bytes.length);
        try {
            if(mReceiveSocket == null){
                mReceiveSocket = new DatagramSocket(localPort);
            }
            mReceiveSocket.receive(mReceivePacket);
        }catch (Exception e){
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Closing the receive socket makes a blocked receive throw, and that method catches it. The
     * queue is not cleared, so packets left in it go out once a later discard send restarts the
     * thread.
     */
    public void closeUdpConnect(){
        if(mSendSocket != null){
            try{
                mSendSocket.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            mSendPacket = null;
            mSendSocket = null;
        }
        if(mReceiveSocket != null){
            try{
                mReceiveSocket.close();
            }catch (Exception e){
                e.printStackTrace();
            }
            mReceivePacket = null;
            mReceiveSocket = null;
        }
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
    }

}
