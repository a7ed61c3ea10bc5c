/*
 * Checks that address validation accepts literals only and never resolves a name.
 */
package com.belvotro.net;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class IPUtilsTest {

    @Test
    void ipv4NeedsFourPartsFrom0To255() {
        // The padded entry passes because the input is trimmed before matching.
        for (String ok : new String[]{"127.0.0.1", "0.0.0.0", "255.255.255.255", " 127.0.0.2 "}) {
            assertTrue(IPUtils.isValidIPv4(ok), ok);
        }
        // 1234.0.0.1 fails the one-to-three-digit parts of the pattern before any range check
        // runs.
        for (String bad : new String[]{"256.0.0.1", "127.0.0.300", "127.0.0", "127.0.0.1.1", "127.0.0.a", "1234.0.0.1", "::1", "", null}) {
            assertFalse(IPUtils.isValidIPv4(bad), bad);
        }
    }

    @Test
    void addressLiteralsOnlyNeverHostNames() {
        for (String ok : new String[]{"127.0.0.1", "::1", "0:0:0:0:0:0:0:1", "fe80::1", "::ffff:127.0.0.1"}) {
            assertTrue(IPUtils.isValidIpAddress(ok), ok);
        }
        // localhost and nosuch.invalid have no colon, so they never reach InetAddress. abc:def and
        // 12345::1 pass the character filter and are rejected by the IPv6 parser.
        for (String bad : new String[]{"localhost", "nosuch.invalid", "abc:def", "1::2::3", "::1::", "12345::1", "999.0.0.1", "", null}) {
            assertFalse(IPUtils.isValidIpAddress(bad), bad);
        }
    }
}
