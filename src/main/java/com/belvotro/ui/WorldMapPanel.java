/*
 * Renders a map card: an ocean area with a 30-degree grid, land shapes read once from a bundled
 * JSON resource, a glowing pin at the current latitude and longitude, and a caption with the label
 * and coordinates below. Longitude and latitude map linearly to x and y, with longitude -180 at
 * the left edge and latitude 90 at the top. The land data is a static list shared by every
 * instance and loaded under a lock on first construction; if it cannot be read, the map still
 * draws the grid, marker and caption. setLocation and clearLocation only store values and repaint.
 */
package com.belvotro.ui;

import com.belvotro.net.JsonParser;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

/**
 * World map rendered with Java2D: grid + land polygons loaded from a bundled JSON resource.
 * Drawing supports:
 *  - Polygon: list of rings, each ring filled and outlined.
 *  - MultiPolygon: list of polygons.
 *  - Projection: equirectangular (lon → x, lat → y).
 */
public class WorldMapPanel extends RoundedPanel implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    private static final String RESOURCE_PATH = "world-land.json";

    /** Flat coordinates grouped by polygon (MultiPolygon) and ring: [[ring0, ring1, ...], ...]. */
    private static List<Object> LAND_POLYGONS;
    /**
     * This is set before the load starts, so a missing or unparsable resource is never retried by
     * later instances.
     */
    private static boolean loadAttempted = false;

    private Double lat;
    private Double lon;
    private String label = "";

    public WorldMapPanel() {
        super(14);
        setPreferredSize(new Dimension(260, 190));
        ensureDataLoaded();
        ThemeManager.addListener(this);
        applyTheme(ThemeManager.current());
    }

    @Override
    public void onThemeChanged(Theme theme) {
        applyTheme(theme);
    }

    private void applyTheme(Theme t) {
        setCardBackground(t.surfaceCard);
        setCardBorder(t.border);
        repaint();
    }

    /**
     * This overloads Component.setLocation through its different parameter types, so it never
     * moves the panel. A null lat or lon hides the marker, and a null label becomes empty.
     */
    public void setLocation(Double lat, Double lon, String label) {
        this.lat = lat;
        this.lon = lon;
        this.label = label == null ? "" : label;
        repaint();
    }

    public void clearLocation() {
        this.lat = null;
        this.lon = null;
        this.label = "";
        repaint();
    }

    /** Loads the polygon dataset once (shared across instances of this card). */
    private static synchronized void ensureDataLoaded() {
        if (loadAttempted) return;
        loadAttempted = true;
        InputStream in = null;
        try {
            in = WorldMapPanel.class.getResourceAsStream(RESOURCE_PATH);
            // A missing resource leaves LAND_POLYGONS null without raising an exception.
            if (in == null) return;
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            int n;
            while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
            //noinspection unchecked
            LAND_POLYGONS = (List<Object>) JsonParser.parse(sb.toString());
        } catch (IOException | RuntimeException e) {
            // No map if parsing fails: the marker still renders (fallback to simple grid+marker).
            LAND_POLYGONS = null;
        } finally {
            if (in != null) try { in.close(); } catch (IOException ignored) { }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Theme t = ThemeManager.current();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int pad = 14;
        int mapX = pad;
        int mapY = pad;
        int mapW = getWidth() - pad * 2;
        // The 26 px below the map are reserved for the two caption lines; at the preferred 260 x
        // 190 size the map is 232 x 136. If either map dimension is 10 px or less, only the card
        // itself is drawn.
        int mapH = getHeight() - pad * 2 - 26;
        if (mapW <= 10 || mapH <= 10) {
            g2.dispose();
            return;
        }

        Color ocean = t.isDark() ? new Color(0x11151F) : new Color(0xEFF3FB);
        g2.setColor(ocean);
        g2.fillRoundRect(mapX, mapY, mapW, mapH, 10, 10);
        // The clip keeps the grid and land inside the rounded ocean corners. The panel's own clip
        // is restored before the marker, so the glow may spread past the map's edge, not the panel's.
        Shape panelClip = g2.getClip();
        g2.clip(new RoundRectangle2D.Float(mapX, mapY, mapW, mapH, 10, 10));

        // Equirectangular grid
        Color grid = t.isDark() ? new Color(255, 255, 255, 14) : new Color(0, 0, 0, 10);
        g2.setColor(grid);
        g2.setStroke(new BasicStroke(1f));
        for (int lonLine = -180; lonLine <= 180; lonLine += 30) {
            // Example: at the preferred size, longitude 0 lands at x = 14 + 0.5 * 232 = 130. The
            // two loops draw 13 meridians and 7 parallels, including both edges.
            int x = mapX + (int) (((lonLine + 180) / 360.0) * mapW);
            g2.draw(new Line2D.Double(x, mapY, x, mapY + mapH));
        }
        for (int latLine = -90; latLine <= 90; latLine += 30) {
            int y = mapY + (int) (((90 - latLine) / 180.0) * mapH);
            g2.draw(new Line2D.Double(mapX, y, mapX + mapW, y));
        }

        // Land
        Color land = t.isDark() ? new Color(0x2A3244) : new Color(0xD7DEEC);
        Color landBorder = t.isDark() ? new Color(0x3A4358) : new Color(0xC0C9DC);
        if (LAND_POLYGONS != null) {
            g2.setColor(land);
            g2.setStroke(new BasicStroke(0.8f));
            for (Object polyObj : LAND_POLYGONS) {
                //noinspection unchecked
                List<Object> polygon = (List<Object>) polyObj;
                for (Object ringObj : polygon) {
                    //noinspection unchecked
                    List<Object> ring = (List<Object>) ringObj;
                    GeneralPath path = ringToPath(ring, mapX, mapY, mapW, mapH);
                    if (path == null) continue;
                    g2.fill(path);
                    // Each ring is filled with the land color and then outlined with the border
                    // color, and the fill color is restored before the next ring.
                    g2.setColor(landBorder);
                    g2.draw(path);
                    g2.setColor(land);
                }
            }
        }

        g2.setClip(panelClip);

        // Marker
        if (lat != null && lon != null) {
            double px = mapX + ((lon + 180) / 360.0) * mapW;
            double py = mapY + ((90 - lat) / 180.0) * mapH;

            Color glow = t.accent;
            RadialGradientPaint glowPaint = new RadialGradientPaint((float) px, (float) py, 22f,
                    new float[]{0f, 1f},
                    new Color[]{new Color(glow.getRed(), glow.getGreen(), glow.getBlue(), 110),
                                new Color(glow.getRed(), glow.getGreen(), glow.getBlue(), 0)});
            g2.setPaint(glowPaint);
            // The glow is a 22 px radial fade centered on the point, going from partial accent
            // alpha to fully transparent.
            g2.fill(new Ellipse2D.Double(px - 22, py - 22, 44, 44));

            int pinSize = 22;
            // The pin's box is centered horizontally on the point, with its bottom edge on the
            // point.
            IconPainter.pin(g2, ((int) px) - pinSize / 2, ((int) py) - pinSize, pinSize, t.accent);
        }

        // Label
        g2.setColor(t.textPrimary);
        g2.setFont(FontUtil.bold(12.5f));
        String title = lat == null || lon == null ? "Localisation indisponible" : label;
        // The fallback text is never empty, so this coordinate format only runs when both values
        // are present but the label is empty. Locale.US keeps a dot as the decimal separator.
        if (title == null || title.isEmpty()) title = String.format(Locale.US, "%.3f, %.3f", lat, lon);
        FontMetrics fm = g2.getFontMetrics();
        int titleY = mapY + mapH + 17;
        g2.drawString(clip(title, fm, mapW), mapX, titleY);

        if (lat != null && lon != null) {
            g2.setColor(t.textSecondary);
            g2.setFont(FontUtil.regular(11f));
            String coords = String.format(Locale.US, "%.4f, %.4f", lat, lon);
            g2.drawString(coords, mapX, titleY + 15);
        }
        g2.dispose();
    }

    /** Truncates text with an ellipsis so it fits maxWidth. */
    private static String clip(String text, FontMetrics fm, int maxWidth) {
        if (fm.stringWidth(text) <= maxWidth) return text;
        String ellipsis = "...";
        StringBuilder sb = new StringBuilder(text);
        // Drops one character at a time until the text plus "..." fits maxWidth; if nothing fits,
        // the result is the ellipsis alone.
        while (sb.length() > 0 && fm.stringWidth(sb.toString() + ellipsis) > maxWidth) {
            sb.setLength(sb.length() - 1);
        }
        return sb + ellipsis;
    }

    /** Converts a flat ring [lon0, lat0, lon1, lat1, ...] into a GeneralPath. */
    private static GeneralPath ringToPath(List<Object> flatCoords, int mapX, int mapY, int mapW, int mapH) {
        // Fewer than four numbers means fewer than two points, so such rings are skipped. An odd
        // trailing number is ignored by the loop bound.
        if (flatCoords.size() < 4) return null;
        GeneralPath path = new GeneralPath();
        boolean first = true;
        for (int i = 0; i + 1 < flatCoords.size(); i += 2) {
            double lonV = toDouble(flatCoords.get(i));
            double latV = toDouble(flatCoords.get(i + 1));
            double px = mapX + ((lonV + 180) / 360.0) * mapW;
            double py = mapY + ((90 - latV) / 180.0) * mapH;
            if (first) {
                path.moveTo(px, py);
                first = false;
            } else {
                path.lineTo(px, py);
            }
        }
        path.closePath();
        return path;
    }

    private static double toDouble(Object o) {
        // A non-numeric entry is read as 0.0, which places that point on longitude 0 or latitude
        // 0.
        return o instanceof Number ? ((Number) o).doubleValue() : 0.0;
    }
}
