/*
 * Finds the MAC address of the first non-loopback network interface that has both a hardware
 * address and an IPv4 address, and formats it as colon-separated hex.
 */
package com.example.kstxservice.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public class PhotoUtil {

    /**
     * 取本机 IPv4 地址所在网卡的 MAC 地址（如 "AA:BB:CC:00:11:22"），找不到时返回空串
     */
    public static String getMacAddressFromIp(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces without a hardware address cannot give a MAC, so they are skipped
                // along with loopback.
                if (ni.isLoopback() || mac == null || mac.length == 0) continue;
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            // %02X prints a byte as unsigned, so the byte -86 becomes AA. A colon
                            // goes before every byte except the first.
                            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a SocketException from listing interfaces, is logged and ends
            // in the empty-string result.
            AppUtil.log("PhotoUtil", e.toString());
        }
        return "";
    }
}
