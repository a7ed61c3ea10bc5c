/*
 * Checks JsonParser on nested input, string escapes and a set of malformed texts.
 */
package com.belvotro.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class JsonParserTest {

    @Test
    void nestedValuesKeepOrderAndNumbersAreDoubles() {
        // The keys z, a and s are not in sorted order, so the key-order check below shows that
        // insertion order is kept.
        Map<String, Object> m = JsonParser.parseObject(
                " {\"z\": [1, -2.5e2, [ ]], \"a\": {\"t\": true, \"f\": false, \"n\": null}, \"s\": \"x\"} ");
        assertEquals(List.of("z", "a", "s"), new ArrayList<>(m.keySet()));
        assertEquals(Arrays.asList(1.0, -250.0, List.of()), m.get("z"));
        // List equality alone would not show the element type, hence the class check.
        assertEquals(Double.class, ((List<?>) m.get("z")).get(0).getClass());
        Map<?, ?> inner = (Map<?, ?>) m.get("a");
        assertEquals(true, inner.get("t"));
        assertEquals(false, inner.get("f"));
        assertNull(inner.get("n"));
        assertEquals(List.of(List.of(1.0, 2.0)), JsonParser.parse("[[1,2]]"));
    }

    @Test
    void stringEscapes() {
        assertEquals("a\"b\\c/d\n\t\u00e9\u20ac", JsonParser.parse("\"a\\\"b\\\\c\\/d\\n\\t\\u00e9\\u20AC\""));
    }

    @Test
    void malformedInputThrows() {
        // These fail at different steps: "" at the end-of-text check, {a:1} on the unquoted key,
        // [1 2] on the missing comma, and 01x and {} {} on the leftover text.
        for (String bad : new String[]{"", "{", "{\"a\":}", "{\"a\" 1}", "{a:1}", "[1,]", "[1 2]", "\"open",
                "\"\\x\"", "\"\\u12\"", "tru", "01x", "-", "{} {}", "{\"a\":1,}"}) {
            assertThrows(IllegalArgumentException.class, () -> JsonParser.parse(bad), bad);
        }
        assertThrows(IllegalArgumentException.class, () -> JsonParser.parseObject("[1]"));
    }
}
