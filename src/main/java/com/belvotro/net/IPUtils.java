package com.belvotro.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Address helpers shared by the lookup window and the services: literal
 * validation (never a DNS query), host resolution, reachability and the
 * local machine's name and address.
 */
public final class IPUtils {

    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");
    // Only hex digits, colons and dots (for an embedded IPv4 tail) may reach the IPv6 parser, so
    // InetAddress never falls back to a name lookup.
    private static final Pattern IPV6_CHARS = Pattern.compile("[0-9A-Fa-f:.]*:[0-9A-Fa-f:.]*");

    private IPUtils() {
    }

    /** True for a dotted-quad IPv4 literal whose four parts are 0 to 255. */
    public static boolean isValidIPv4(String ip) {
        if (ip == null) {
            return false;
        }
        Matcher m = IPV4.matcher(ip.trim());
        if (!m.matches()) {
            return false;
        }
        for (int i = 1; i <= 4; i++) {
            if (Integer.parseInt(m.group(i)) > 255) {
                return false;
            }
        }
        return true;
    }

    /** True for an IPv4 or IPv6 literal; a host name is false and is never resolved. */
    public static boolean isValidIpAddress(String ip) {
        if (isValidIPv4(ip)) {
            return true;
        }
        if (ip == null || !IPV6_CHARS.matcher(ip.trim()).matches()) {
            return false;
        }
        try {
            // A string containing ':' is parsed as an IPv6 literal only, never looked up.
            InetAddress.getByName(ip.trim());
            return true;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    /** Resolves a host name to its first address, as text. */
    public static String resolveHostToIp(String host) throws UnknownHostException {
        return InetAddress.getByName(host.trim()).getHostAddress();
    }

    /** Pings the address (ICMP where allowed, else TCP echo); any failure counts as unreachable. */
    public static boolean isReachable(String ip, int timeoutMs) {
        try {
            return InetAddress.getByName(ip.trim()).isReachable(timeoutMs);
        } catch (IOException e) {
            return false;
        }
    }

    public static String getLocalHostName() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (UnknownHostException e) {
            return "Indisponible (" + e.getMessage() + ")";
        }
    }

    public static String getLocalHostAddress() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return "Indisponible (" + e.getMessage() + ")";
        }
    }
}
