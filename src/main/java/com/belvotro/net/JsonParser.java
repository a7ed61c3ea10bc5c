/*
 * Reads JSON by recursive descent over one string, with a new instance for each parse call so the
 * cursor is never shared between calls. readValue looks at the first non-blank character and hands
 * off to the object, array, string, number or literal reader. Each reader moves pos past exactly
 * what it consumed, and the object and array readers call readValue again for their members. parse
 * then checks that only whitespace is left. Every failure is built by error, which adds the cursor
 * position to the message.
 */
package com.belvotro.net;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Minimal JSON reader, so no third-party dependency is needed.
 *
 * Objects become LinkedHashMap (key order kept), arrays List, strings
 * String, every number Double, and true / false / null their Java values.
 * Malformed input throws an IllegalArgumentException.
 */
public final class JsonParser {

    /**
     * The whole input; it is never changed after construction.
     */
    private final String text;
    /**
     * Index of the next unread character. Each reader starts with pos on its first character and
     * leaves it just past its value, which is how the nested calls hand over to one another.
     */
    private int pos;

    private JsonParser(String text) {
        this.text = text;
    }

    /** Parses any JSON value; the whole text must be that one value. */
    public static Object parse(String json) {
        if (json == null) {
            throw new IllegalArgumentException("JSON vide");
        }
        JsonParser parser = new JsonParser(json);
        // readValue takes exactly one value. Trailing whitespace is then skipped, and any text
        // still left, as in "{} {}", is rejected rather than ignored.
        Object value = parser.readValue();
        parser.skipWhitespace();
        if (parser.pos < json.length()) {
            throw parser.error("contenu en trop");
        }
        return value;
    }

    /** Parses a JSON text whose top-level value must be an object. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseObject(String json) {
        Object value = parse(json);
        // parse has already checked the syntax, so only the kind of the top-level value is checked
        // here; "[1]" fails at this point.
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("Objet JSON attendu");
        }
        return (Map<String, Object>) value;
    }

    private Object readValue() {
        skipWhitespace();
        // Reached for empty or all-blank input, or when a container stops right after ':' or ','.
        if (pos >= text.length()) {
            throw error("fin inattendue");
        }
        char c = text.charAt(pos);
        // The first character alone picks the reader; literals and numbers are then checked in
        // full by their own readers.
        switch (c) {
            case '{':
                return readObject();
            case '[':
                return readArray();
            case '"':
                return readString();
            case 't':
                return readLiteral("true", Boolean.TRUE);
            case 'f':
                return readLiteral("false", Boolean.FALSE);
            case 'n':
                return readLiteral("null", null);
            default:
                // A leading '+' or '.' is not taken as the start of a number.
                if (c == '-' || (c >= '0' && c <= '9')) {
                    return readNumber();
                }
                throw error("caractere inattendu '" + c + "'");
        }
    }

    private Map<String, Object> readObject() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        // Steps over the '{' that readValue saw.
        pos++;
        skipWhitespace();
        // peek gives '\0' at the end of the text, so a missing '}' falls into the loop and fails
        // there instead of reading past the text.
        if (peek() == '}') {
            pos++;
            return map;
        }
        while (true) {
            skipWhitespace();
            // Keys must be quoted strings. This also rejects a trailing comma: in {"a":1,} the
            // character after the comma is '}'.
            if (peek() != '"') {
                throw error("cle attendue");
            }
            String key = readString();
            skipWhitespace();
            expect(':');
            // A repeated key replaces the earlier value, while the key keeps its first position in
            // the LinkedHashMap.
            map.put(key, readValue());
            skipWhitespace();
            if (peek() == ',') {
                pos++;
            } else {
                // After a value only ',' or '}' may follow; anything else makes expect throw.
                expect('}');
                return map;
            }
        }
    }

    private List<Object> readArray() {
        List<Object> list = new ArrayList<Object>();
        pos++;
        skipWhitespace();
        if (peek() == ']') {
            pos++;
            return list;
        }
        while (true) {
            // For [1,] the value after the comma starts with ']', which readValue rejects as an
            // unexpected character.
            list.add(readValue());
            skipWhitespace();
            if (peek() == ',') {
                pos++;
            } else {
                expect(']');
                return list;
            }
        }
    }

    private String readString() {
        // Steps over the opening quote; the loop ends at the first quote that is not escaped.
        pos++;
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (pos >= text.length()) {
                throw error("chaine non terminee");
            }
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            if (pos >= text.length()) {
                throw error("echappement incomplet");
            }
            char e = text.charAt(pos++);
            switch (e) {
                case '"': sb.append('"'); break;
                case '\\': sb.append('\\'); break;
                case '/': sb.append('/'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'n': sb.append('\n'); break;
                case 'r': sb.append('\r'); break;
                case 't': sb.append('\t'); break;
                case 'u':
                    if (pos + 4 > text.length()) {
                        throw error("echappement \\u incomplet");
                    }
                    try {
                        // The four hex digits become one UTF-16 char, so a character outside the
                        // BMP arrives as two escapes in a row.
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                    } catch (NumberFormatException nfe) {
                        throw error("echappement \\u invalide");
                    }
                    pos += 4;
                    break;
                default:
                    throw error("echappement invalide '\\" + e + "'");
            }
        }
    }

    private Double readNumber() {
        int start = pos;
        // Takes the longest run of number-like characters and lets Double.valueOf judge it. -2.5e2
        // gives -250.0 and a lone "-" throws. "01x" reads 1.0 here, then fails in parse on the
        // leftover x.
        while (pos < text.length() && "+-0123456789.eE".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
        try {
            return Double.valueOf(text.substring(start, pos));
        } catch (NumberFormatException nfe) {
            throw error("nombre invalide '" + text.substring(start, pos) + "'");
        }
    }

    private Object readLiteral(String word, Object value) {
        // startsWith with an offset never reads past the end, so a cut-off word such as tru fails
        // with this message.
        if (!text.startsWith(word, pos)) {
            throw error("litteral invalide");
        }
        pos += word.length();
        return value;
    }

    private void expect(char c) {
        if (peek() != c) {
            throw error("'" + c + "' attendu");
        }
        pos++;
    }

    private char peek() {
        // '\0' stands for the end of the text. Callers compare it with the character they expect,
        // so running out of text reads as a mismatch.
        return pos < text.length() ? text.charAt(pos) : '\0';
    }

    private void skipWhitespace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private IllegalArgumentException error(String reason) {
        // pos is wherever the cursor stands when the error is built, which can be just after the
        // character at fault.
        return new IllegalArgumentException("JSON invalide a la position " + pos + " : " + reason);
    }
}
