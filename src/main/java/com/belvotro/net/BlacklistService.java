/*
 * Checks whether an IPv4 address appears on a fixed list of DNS blacklists. The address octets are
 * reversed, each zone name is appended, and each name is resolved on its own pool thread.
 * Resolution results are collected into a map keyed by zone label, in zone order. A lookup that
 * resolves counts as listed, an unknown name counts as clean, and a future that is too slow is
 * cancelled and reported as a timeout.
 */
package com.belvotro.net;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Queries a set of DNS-based blacklists (DNSBL) for an IPv4
 * address using plain DNS (no HTTP). A successful resolution of the
 * reversed address under a zone means "listed".
 *
 * The lookup is performed concurrently with a short timeout per zone.
 */
public final class BlacklistService {

    /**
     * UNSUPPORTED marks every zone when the input fails the IPv4 check. TIMEOUT and ERROR come
     * from waiting on a future, and CLEAN and LISTED come from the DNS answer.
     */
    public enum Status {
        CLEAN,
        LISTED,
        TIMEOUT,
        ERROR,
        UNSUPPORTED
    }

    /** Result for one blacklist zone: its human label and its status. */
    public static final class Result {
        public final String zoneLabel;
        public final Status status;

        public Result(String zoneLabel, Status status) {
            this.zoneLabel = zoneLabel;
            this.status = status;
        }
    }

    // LinkedHashMap keeps the display order stable.
    private static final Map<String, String> ZONES = new LinkedHashMap<String, String>();
    static {
        // Keys are the DNS zones queried and values are the labels used as result keys. Each entry
        // adds one thread to the pool.
        ZONES.put("zen.spamhaus.org", "Spamhaus ZEN");
        ZONES.put("b.barracudacentral.org", "Barracuda Reputation");
        ZONES.put("bl.spamcop.net", "SpamCop");
        ZONES.put("dnsbl.sorbs.org", "SORBS");
    }

    /**
     * Applied to each get() in turn, not to the whole batch. If all four lookups hang, the caller
     * can wait about 4 × 4000 = 16000 ms.
     */
    private static final int TIMEOUT_MS = 4000;

    private BlacklistService() {
    }

    /** Returns an ordered map zoneLabel -> status for an IPv4 literal. */
    public static Map<String, Status> checkAll(String ip) {
        Map<String, Status> results = new LinkedHashMap<String, Status>();

        // Rejected input produces no DNS traffic; the map still holds one UNSUPPORTED entry per
        // zone, so callers always see every label.
        if (!IPUtils.isValidIPv4(ip)) {
            for (String label : ZONES.values()) {
                results.put(label, Status.UNSUPPORTED);
            }
            return results;
        }

        final String reversed = reverseIPv4(ip);
        // The pool has one thread per zone, so all queries start at once. Daemon threads do not
        // keep the JVM alive if a lookup never returns.
        ExecutorService pool = Executors.newFixedThreadPool(ZONES.size(), new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "dnsbl-lookup");
                t.setDaemon(true);
                return t;
            }
        });

        Map<String, Future<Status>> futures = new LinkedHashMap<String, Future<Status>>();
        for (Map.Entry<String, String> e : ZONES.entrySet()) {
            final String host = reversed + "." + e.getKey();
            Future<Status> f = pool.submit(new Callable<Status>() {
                public Status call() {
                    try {
                        // Any successful resolution means LISTED; the returned address is not
                        // inspected.
                        InetAddress.getByName(host);
                        return Status.LISTED;
                    } catch (UnknownHostException nx) {
                        return Status.CLEAN;
                    } catch (Exception ex) {
                        return Status.ERROR;
                    }
                }
            });
            // Futures are keyed by label, so two zones sharing a label would leave only the later
            // one.
            futures.put(e.getValue(), f);
        }

        for (Map.Entry<String, Future<Status>> e : futures.entrySet()) {
            Status status;
            try {
                status = e.getValue().get(TIMEOUT_MS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException te) {
                // Cancelling with interrupt frees the thread for shutdown; the zone is then
                // reported as TIMEOUT.
                e.getValue().cancel(true);
                status = Status.TIMEOUT;
            } catch (Exception ex) {
                // ExecutionException or InterruptedException during the wait ends up here as
                // ERROR.
                status = Status.ERROR;
            }
            results.put(e.getKey(), status);
        }

        // shutdownNow interrupts any lookups still running; the map is returned complete either
        // way.
        pool.shutdownNow();
        return results;
    }

    /** 1.2.3.4 -> 4.3.2.1 */
    private static String reverseIPv4(String ip) {
        // Trimming first keeps surrounding spaces out of the query name.
        String[] parts = ip.trim().split("\\.");
        StringBuilder sb = new StringBuilder();
        for (int i = parts.length - 1; i >= 0; i--) {
            sb.append(parts[i]);
            if (i > 0) {
                sb.append('.');
            }
        }
        return sb.toString();
    }
}
