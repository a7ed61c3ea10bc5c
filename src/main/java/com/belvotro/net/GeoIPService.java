/*
 * Fetches geolocation data for an IP or hostname, and the caller's public IP, over HTTP. lookup
 * builds a URL from the configurable endpoint, the encoded input and a fixed field list. It
 * fetches the body through httpGet and parses it with JsonParser.parseObject, then turns an API
 * "fail" status into an IOException. getPublicIp uses the same httpGet and then validates the
 * text. toDisplayMap converts the parsed map into ordered French-labelled strings through str,
 * valueOrEmpty and boolStr.
 */
package com.belvotro.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Looks up IP geolocation / ISP information using a free public
 * HTTP API (ip-api.com), parsed with {@link JsonParser} so no
 * third-party dependency is needed.
 *
 * The service returns fields such as country, city, ISP, lat/lon, timezone,
 * proxy / hosting (datacenter) flags and a "reverse" DNS field. Listing on
 * DNS blacklists is checked separately by {@link BlacklistService}.
 */
public final class GeoIPService {

    /**
     * This can be overridden with the iplookup.geoApiUrl system property. The input is appended
     * directly after it, so the value must end where the IP belongs, as the default's trailing
     * slash does.
     */
    private static final String GEO_API_URL = System.getProperty("iplookup.geoApiUrl", "http://ip-api.com/json/");
    // Request every useful field in the JSON response.
    private static final String GEO_API_FIELDS =
            "?fields=status,message,continent,continentCode,country,countryCode," +
            "region,regionName,city,district,zip,lat,lon,timezone,offset,currency," +
            "isp,org,as,asname,reverse,mobile,proxy,hosting,query";
    /**
     * This can be overridden with iplookup.publicIpUrl; the response is expected to be the bare
     * address as plain text.
     */
    private static final String PUBLIC_IP_URL = System.getProperty("iplookup.publicIpUrl", "https://api.ipify.org?format=text");

    /**
     * The limits apply separately: up to 8000 ms to connect, then up to 8000 ms for each read that
     * stalls.
     */
    private static final int CONNECT_TIMEOUT_MS = 8000;
    private static final int READ_TIMEOUT_MS = 8000;

    private GeoIPService() {
    }

    /** Looks up an IP or hostname. Throws IOException on network/API failure. */
    public static Map<String, Object> lookup(String ipOrHost) throws IOException {
        String encoded = URLEncoder.encode(ipOrHost.trim(), "UTF-8");
        String urlStr = GEO_API_URL + encoded + GEO_API_FIELDS;
        String response = httpGet(urlStr);
        Map<String, Object> result = JsonParser.parseObject(response);

        Object status = result.get("status");
        // A parsed body whose status is "fail", in any letter case, becomes an IOException. It
        // carries the body's message field, or a fixed fallback text when that field is absent.
        if (status != null && "fail".equalsIgnoreCase(String.valueOf(status))) {
            Object message = result.get("message");
            throw new IOException("Echec de la recherche ip-api.com : "
                    + (message != null ? message : "raison inconnue"));
        }
        return result;
    }

    /** Returns the public IP of the machine doing the lookup. */
    public static String getPublicIp() throws IOException {
        // The trim is needed because readAll ends every line, including the last, with '\n'.
        String ip = httpGet(PUBLIC_IP_URL).trim();
        // Any text that fails IPUtils.isValidIpAddress, such as an HTML error page, is reported
        // with the raw text included.
        if (!IPUtils.isValidIpAddress(ip)) {
            throw new IOException("Reponse inattendue du service d'IP publique : " + ip);
        }
        return ip;
    }

    /**
     * Returns the body only for 2xx codes. Any other code throws an IOException that includes the
     * server's error text. The connection is disconnected in every case, including when an
     * exception is thrown.
     */
    private static String httpGet(String urlStr) throws IOException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            conn.setRequestProperty("User-Agent", "IPLookupApp/1.0 (Java8)");
            conn.setRequestProperty("Accept", "application/json,text/plain");

            int code = conn.getResponseCode();
            // Non-2xx responses expose their body through getErrorStream, which can be null when
            // the server sent nothing.
            InputStream stream = (code >= 200 && code < 300)
                    ? conn.getInputStream()
                    : conn.getErrorStream();
            if (stream == null) {
                throw new IOException("Code de reponse HTTP " + code + " sans contenu");
            }
            String body = readAll(stream);
            // The body is read before the code check so the exception can quote it.
            if (code < 200 || code >= 300) {
                throw new IOException("Code de reponse HTTP " + code + " : " + body);
            }
            return body;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String readAll(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        // The body is decoded as UTF-8 regardless of any charset the server declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops "\r\n" or "\n", so line endings are normalised to '\n' and a
                // non-empty body always ends with one.
                sb.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return sb.toString();
    }

    // --- Mapping to a display-friendly ordered map (useful for the table) ---

    /** Converts the raw API map to an ordered string->string map for display. */
    public static Map<String, String> toDisplayMap(Map<String, Object> raw) {
        // Insertion order is the row order shown. A missing key gives an empty value, or "N/A" for
        // the three flags.
        Map<String, String> display = new LinkedHashMap<String, String>();
        display.put("Adresse IP interrogee", str(raw.get("query")));
        display.put("Statut", str(raw.get("status")));
        // For example, "Europe" with code "EU" gives "Europe (EU)", and a missing code gives just
        // "Europe".
        display.put("Continent", str(raw.get("continent")) + valueOrEmpty(raw.get("continentCode")));
        display.put("Pays", str(raw.get("country")) + valueOrEmpty(raw.get("countryCode")));
        display.put("Region", str(raw.get("regionName")) + valueOrEmpty(raw.get("region")));
        display.put("Ville", str(raw.get("city")));
        display.put("District", str(raw.get("district")));
        display.put("Code postal", str(raw.get("zip")));
        display.put("Latitude", str(raw.get("lat")));
        display.put("Longitude", str(raw.get("lon")));
        display.put("Fuseau horaire", str(raw.get("timezone")));
        display.put("Decalage UTC (s)", str(raw.get("offset")));
        display.put("Devise", str(raw.get("currency")));
        display.put("Fournisseur d'acces (ISP)", str(raw.get("isp")));
        display.put("Organisation", str(raw.get("org")));
        display.put("Systeme autonome (AS)", str(raw.get("as")));
        display.put("Nom de l'AS", str(raw.get("asname")));
        display.put("DNS inverse", str(raw.get("reverse")));
        display.put("Connexion mobile", boolStr(raw.get("mobile")));
        display.put("Proxy / VPN detecte", boolStr(raw.get("proxy")));
        display.put("Hebergeur / Datacenter", boolStr(raw.get("hosting")));
        return display;
    }

    private static String valueOrEmpty(Object code) {
        String s = str(code);
        return s.isEmpty() ? "" : " (" + s + ")";
    }

    /**
     * When a value arrives as a Double, a whole number loses its fraction, so 48.0 becomes "48"
     * while 48.8566 stays. NaN fails the equality test and prints "NaN", and infinities skip the
     * cast.
     */
    private static String str(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double) {
            double d = (Double) value;
            if (d == Math.floor(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
            return String.valueOf(d);
        }
        return String.valueOf(value);
    }

    /**
     * Non-Boolean, non-null values print as-is rather than being forced into Oui/Non.
     */
    private static String boolStr(Object value) {
        if (value == null) {
            return "N/A";
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "Oui" : "Non";
        }
        return String.valueOf(value);
    }
}
