/*
 * Network state checks delegate to DensityUtils.isNetworkConnected, the no-argument one with the
 * application context from KGCommonApplication. isProxyNetwork reads the active network's type
 * directly, and getIpAddress scans the device's interfaces.
 */
package com.zaltatro.fanxing.allinone.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zaltatro.common.app.KGCommonApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The network state and the device's address, for the requests that carry a client ip. */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DensityUtils.isNetworkConnected(context);
    }

    public static boolean isNetworkAvailable() {
        return DensityUtils.isNetworkConnected(KGCommonApplication.getContext());
    }

    public static boolean isConnected(Context context) {
        return DensityUtils.isNetworkConnected(context);
    }

    /** True on a mobile (metered, proxied) network rather than wifi. */
    public static boolean isProxyNetwork() {
        Context context = KGCommonApplication.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Only TYPE_MOBILE counts; wifi, ethernet, a disconnected mobile network or a missing
        // application context all give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The device's first non-loopback IPv4 address, or "" when there is none. */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are taken in the order the system lists them, so which one
            // is first depends on that order and may be a local network address; any exception,
            // such as a socket error or a null list, yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public static String getClientIp(Context context) {
        // The context is not used.
        return getIpAddress();
    }
}
