/*
 * Handles network state and local addresses. A connectivity receiver can be registered per
 * Context; each change posts a NetWorkStateEvent on the default EventBus carrying whether a
 * network is connected. Other methods read the first local IPv4 address and the wlan0 MAC. They
 * convert a MAC string to 6 bytes and validate IPv4 text with the same pattern that filters local
 * addresses.
 */
package com.branevia.emergencybroadcastmobile.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.event.NetWorkStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 网络状态、本机IP与MAC
 */
public class NetWorkUtil {

    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d{2}|[1-9]?\\d)");
    // 无法读取时使用的MAC（Android 6.0 起应用读到的也是这个值）
    private static final String DEFAULT_MAC = "02:00:00:00:00:00";
    // 每个Context注册的网络变化广播
    private static final Map<Context, BroadcastReceiver> receivers = new HashMap<>();

    /**
     * 注册网络变化广播，每次变化发送 NetWorkStateEvent
     */
    public static void registerReceiverNetwork(Context context) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The receiver's own onReceive context is used for the check, so the event reports
                // the state at the time of the broadcast.
                EventBus.getDefault().post(new NetWorkStateEvent(isNetworkConnected(context)));
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        receivers.put(context, receiver);
    }

    public static void unregisterReceiverNetwork(Context context) {
        // remove() clears the entry, so a second unregister finds null and does nothing instead of
        // calling unregisterReceiver again.
        BroadcastReceiver receiver = receivers.remove(context);
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }

    /**
     * 没有网络时提示并返回 true
     */
    public static boolean isNoNetwork(Context context) {
        if (isNetworkConnected(context)) {
            return false;
        }
        // The toast is shown here, so callers only need to return when true comes back.
        ToastUtil.show(R.string.common_network_connect_fail2);
        return true;
    }

    private static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network getActiveNetworkInfo gives null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    /**
     * 本机IPv4地址（第一个非回环地址），没有时返回 ""
     */
    public static String getLocalIpAddress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The pattern check skips IPv6 addresses; the interfaces and addresses are
                    // walked in the order the system returns them, and the first match wins.
                    if (!address.isLoopbackAddress() && IPV4.matcher(address.getHostAddress()).matches()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取 wlan0 的MAC，格式 AA:BB:CC:DD:EE:FF
     */
    public static String getMacFromHardware(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Only the interface named wlan0 (any case) is read; if none exists the loop ends
                // and the default MAC is returned.
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = networkInterface.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    return DEFAULT_MAC;
                }
                StringBuilder builder = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte prints its unsigned value, so 0xAB becomes "AB" rather than a
                    // negative number, and each byte is followed by a colon.
                    builder.append(String.format("%02X:", b));
                }
                // Drops the colon after the last byte, giving "AA:BB:CC:DD:EE:FF".
                builder.deleteCharAt(builder.length() - 1);
                return builder.toString();
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return DEFAULT_MAC;
    }

    /**
     * MAC字符串转为6个字节，例如 "AA:BB:CC:DD:EE:FF"；null 或 "" 得到6个0
     */
    public static byte[] getLocalMacByte(String mac) {
        byte[] macBytes = new byte[6];
        if (StringUtil.isEmpty(mac)) {
            return macBytes;
        }
        String[] parts = mac.split(":");
        // Each part is parsed as hex: "AA" gives 170, stored as byte -86; fewer than 6 parts leave
        // the remaining bytes 0, and parts after the sixth are ignored.
        for (int i = 0; i < macBytes.length && i < parts.length; i++) {
            macBytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return macBytes;
    }

    /**
     * 校验IPv4地址，例如 "192.168.1.10"
     */
    public static boolean isIpv4Address(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
