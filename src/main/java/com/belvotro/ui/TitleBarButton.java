/*
 * Draws a borderless icon button whose rounded background shows only while hovered or pressed. The
 * CLOSE kind uses red shades, the other kind uses theme colors, and the icon color also follows
 * the hover state.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;

/**
 * Small icon button for the title bar with a rounded hover background. The "close" kind uses a red hover.
 */
public class TitleBarButton extends JButton {
    private static final long serialVersionUID = 1L;

    public enum Kind { NORMAL, CLOSE }

    private final Kind kind;
    /**
     * The mouse listener below sets hover, and both the background painting and iconColor read it.
     */
    private boolean hover = false;
    private IconGlyph.Glyph glyph;

    public TitleBarButton(IconGlyph.Glyph glyph, Kind kind) {
        this.glyph = glyph;
        this.kind = kind;
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setPreferredSize(new Dimension(40, 32));
        // Passes iconColor as a method reference rather than a fixed color, so every call reads
        // the current hover flag and theme; setGlyph rebuilds the icon the same way.
        setIcon(new IconGlyph(glyph, 14, this::iconColor));
        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { hover = true; repaint(); }
            @Override public void mouseExited(MouseEvent e) { hover = false; repaint(); }
        });
    }

    public void setGlyph(IconGlyph.Glyph glyph) {
        this.glyph = glyph;
        setIcon(new IconGlyph(glyph, 14, this::iconColor));
        repaint();
    }

    private Color iconColor() {
        Theme t = ThemeManager.current();
        if (kind == Kind.CLOSE) {
            return hover ? Color.WHITE : t.textSecondary;
        }
        return hover ? t.textPrimary : t.textSecondary;
    }

    private Color backgroundColor(Theme t) {
        // Pressed takes precedence over hover. Null means no background is drawn, so the bar shows
        // through the transparent button.
        boolean pressed = getModel().isPressed();
        if (kind == Kind.CLOSE) {
            if (pressed) return new Color(0xB91C1C);
            if (hover) return new Color(0xEF4444);
            return null;
        }
        if (pressed) return t.divider;
        if (hover) return t.surfaceCardAlt;
        return null;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme t = ThemeManager.current();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color bg = backgroundColor(t);
        if (bg != null) {
            g2.setColor(bg);
            // Insets the fill 3 px on each side, so a 40 x 32 button gets a 34 x 26 rounded
            // rectangle. It is drawn on a copy of the graphics before super.paintComponent paints
            // the icon on top, and with content-area filling off the button adds no background of
            // its own.
            g2.fill(new RoundRectangle2D.Float(3, 3, getWidth() - 6, getHeight() - 6, 7, 7));
        }
        g2.dispose();
        super.paintComponent(g);
    }
}
