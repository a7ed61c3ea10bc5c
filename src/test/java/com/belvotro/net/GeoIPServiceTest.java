/*
 * Checks how GeoIPService turns a raw answer into labelled display text, and how a failed lookup
 * reaches the caller.
 */
package com.belvotro.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GeoIPServiceTest {

    @Test
    void displayMapFormatsNumbersCodesAndFlags() {
        // Numbers are given as Double and flags as Boolean, the kinds JsonParser produces; region
        // is empty while regionName is set.
        Map<String, Object> raw = new HashMap<String, Object>();
        raw.put("lat", 48.0);
        raw.put("lon", 2.3522);
        raw.put("offset", -28800.0);
        raw.put("continent", "Europe");
        raw.put("continentCode", "EU");
        raw.put("country", "France");
        raw.put("regionName", "Ile-de-France");
        raw.put("region", "");
        raw.put("mobile", true);
        raw.put("proxy", false);
        Map<String, String> d = GeoIPService.toDisplayMap(raw);
        // Whole numbers are expected without a decimal part (48.0 shows as 48, -28800.0 as
        // -28800); other numbers stay as given (2.3522).
        assertEquals("48", d.get("Latitude"));
        assertEquals("2.3522", d.get("Longitude"));
        assertEquals("-28800", d.get("Decalage UTC (s)"));
        assertEquals("Europe (EU)", d.get("Continent"));
        assertEquals("France", d.get("Pays"));
        assertEquals("Ile-de-France", d.get("Region"));
        // Keys missing from raw are expected to show in two ways: Ville as an empty string,
        // Hebergeur / Datacenter as N/A.
        assertEquals("", d.get("Ville"));
        assertEquals("Oui", d.get("Connexion mobile"));
        assertEquals("Non", d.get("Proxy / VPN detecte"));
        assertEquals("N/A", d.get("Hebergeur / Datacenter"));
    }

    /** Needs the geolocation stand-in (stubs/run.sh): a "fail" answer becomes an IOException. */
    @Test
    void failAnswerBecomesIOExceptionWithServiceMessage() {
        // The message is expected to join a fixed prefix with the reason the service sent back.
        IOException e = assertThrows(IOException.class, () -> GeoIPService.lookup("nosuch.invalid"));
        assertEquals("Echec de la recherche ip-api.com : invalid query", e.getMessage());
    }
}
