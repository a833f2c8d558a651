package com.pelraren.mmp.airplay.service;

import android.content.Context;
import android.util.Log;

import com.pelraren.common.utils.NetUtil;
import com.pelraren.common.utils.ThreadPoolUtils;
import com.pelraren.mmp.dlna.utils.DlnaUtils;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

public class DlnaDaemon {
    private static final String TAG = "APS-DlnaDaemon";
    private static final String HOST = "239.255.255.250";
    private static final String LOCATION = "LOCATION";
    private static final int PORT = 1900;
    private static final int RECEIVE_LENGTH = 512;
    private static final String ALIVE_FLAG = "ssdp:alive";
    private MulticastSocket mMulticastSocket;
    private String mUuid;
    private boolean mExitFlag = false;
    private IAliveListener mListener;

    public DlnaDaemon(Context context, IAliveListener iAliveListener) {
        mListener = iAliveListener;
        // The id is fixed for each instance, and checkResult requires it in every accepted packet.
        mUuid = DlnaUtils.creat12BitUUID();
    }

    public void startDaemon() {
        ThreadPoolUtils.getInstance().execute(() -> {
            String name = Thread.currentThread().getName();
            // The thread is renamed for logging, and its original name is put back after the loop
            // ends.
            Thread.currentThread().setName(TAG);

            Log.d(TAG, "run: startDaemon");
            InetAddress inetAddress;

            mListener.startCallBack();
            try {
                mMulticastSocket = new MulticastSocket(PORT);
                inetAddress = InetAddress.getByName(HOST);
                // When NetUtil.LOOPBACK is set, the socket is bound to the lo interface before
                // joinGroup, so the group is joined there.
                if (NetUtil.LOOPBACK) mMulticastSocket.setNetworkInterface(NetworkInterface.getByName("lo"));
                mMulticastSocket.joinGroup(inetAddress);
                // Passing false keeps multicast loopback enabled, so announcements sent from this
                // host can also be received.
                mMulticastSocket.setLoopbackMode(false);
                // One 512-byte buffer is reused for every packet. Longer datagrams are cut off, so
                // the markers must fall within the first 512 bytes.
                byte[] accept = new byte[RECEIVE_LENGTH];

                while (!mExitFlag) {
                    DatagramPacket datagramPacket = new DatagramPacket(accept, accept.length);
                    mMulticastSocket.receive(datagramPacket);

                    String receiveStr = new String(datagramPacket.getData(), 0, datagramPacket.getLength(), StandardCharsets.UTF_8);
                    if (checkResult(receiveStr)) {
                        mListener.aliveCallBack();
                        // After a match the loop sleeps 10 s without checking mExitFlag, so
                        // aliveCallBack fires at most once per sleep.
                        Thread.sleep(10000);
                    }
                }

                // Reached only when the loop ends through the flag. If stopDaemon closed the
                // socket, receive throws and the catch runs instead.
                if (mMulticastSocket != null) {
                    mMulticastSocket.leaveGroup(inetAddress);
                    mMulticastSocket.close();
                    mMulticastSocket = null;
                }
            } catch (Exception e) {
                Log.d(TAG, "failed");
            } finally {
                Log.d(TAG, "exit thread finally");
                // Runs on both normal exit and exception, so the listener always learns that the
                // loop ended.
                mListener.exitCallBack();
            }
            Thread.currentThread().setName(name);
        });
    }

    public void stopDaemon() {
        // The flag is read only between packets. Closing the socket is what breaks a blocked
        // receive.
        mExitFlag = true;
        if (mMulticastSocket != null) {
            try {
                InetAddress inetAddress = InetAddress.getByName(HOST);
                mMulticastSocket.leaveGroup(inetAddress);
                mMulticastSocket.close();
            } catch (UnknownHostException e) {
                Log.d(TAG, "stopDaemon UnknownHostException");
            } catch (Exception e) {
                Log.d(TAG, "stopDaemon IOException");
            }
            mMulticastSocket = null;
        }
        mListener.exitCallBack();
    }

    private boolean checkResult(String receiveStr) {
        // All three markers may appear anywhere in the text. For example, a packet with "NTS:
        // ssdp:alive", a LOCATION header and this id passes, while one with ssdp:byebye fails.
        return receiveStr != null && receiveStr.contains(ALIVE_FLAG) && receiveStr.contains(LOCATION) && receiveStr.contains(mUuid);
    }

    public interface IAliveListener {
        void startCallBack();

        void aliveCallBack();

        void exitCallBack();
    }
}
