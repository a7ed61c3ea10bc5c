/*
 * Draws a small label with a fully rounded background tinted to match its status colour. The tone
 * selects the text and icon colour from the active theme, and WARNING uses one of two fixed
 * colours chosen by whether the dark theme is active. The background is that same colour with low
 * alpha. setTone and theme changes both call applyTheme, which recomputes the foreground and
 * repaints.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Small rounded status pill with an icon and label.
 * Colors resolve from the current {@link Theme}.
 */
public class StatusPill extends JLabel implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    /** Semantic status tone. */
    public enum Tone { SUCCESS, DANGER, NEUTRAL, WARNING }

    /**
     * Mutable so the same pill can switch status in place through setTone.
     */
    private Tone tone;

    public StatusPill(String text, IconGlyph.Glyph glyph, Tone tone) {
        super(text);
        this.tone = tone;
        setHorizontalAlignment(SwingConstants.LEFT);
        setIconTextGap(6);
        setFont(FontUtil.bold(11.5f));
        setBorder(BorderFactory.createEmptyBorder(4, 9, 4, 10));
        if (glyph != null) {
            // The icon uses the same tone colour as the text, passed as a supplier.
            setIcon(new IconGlyph(glyph, 12, this::foregroundColor));
        }
        ThemeManager.addListener(this);
        applyTheme(ThemeManager.current());
    }

    public void setTone(Tone tone) {
        this.tone = tone;
        applyTheme(ThemeManager.current());
    }

    @Override public void onThemeChanged(Theme theme) { applyTheme(theme); }

    private void applyTheme(Theme t) {
        setForeground(foregroundColor());
        repaint();
    }

    private Color foregroundColor() {
        Theme t = ThemeManager.current();
        switch (tone) {
            case SUCCESS: return t.success;
            case DANGER: return t.danger;
            // The WARNING colours are not part of Theme, so the light/dark choice is made here.
            case WARNING: return t.isDark() ? new Color(0xFBBF24) : new Color(0xB45309);
            default: return t.textSecondary;
        }
    }

    /** Tinted translucent background matching the status foreground. */
    private Color backgroundTint() {
        Color fg = foregroundColor();
        // The alpha is out of 255: 34 in dark mode and 24 in light mode. It keeps the status hue
        // while letting the surface below show through.
        return new Color(fg.getRed(), fg.getGreen(), fg.getBlue(), ThemeManager.isDark() ? 34 : 24);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(backgroundTint());
        // Using the component height as both arc sizes makes each end a semicircle, whatever the
        // text width.
        g2.fill(new RoundRectangle2D.Float(0, 0, getWidth(), getHeight(), getHeight(), getHeight()));
        g2.dispose();
        super.paintComponent(g);
    }
}
