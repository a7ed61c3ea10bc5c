/*
 * Renders a rounded, theme-coloured button in one of three variants. Mouse enter and exit events
 * set a hover flag. Each paint reads the active theme and that flag, together with the button
 * model's armed and pressed state, to pick a fill colour. paintComponent draws the rounded fill
 * and then lets JButton draw the icon and text on top. Only the SECONDARY variant draws an
 * outline, which paintBorder supplies. A theme change calls applyTheme, which recomputes the
 * foreground and repaints.
 */
package com.belvotro.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Modern rounded button with three visual variants and icon+text layout.
 * Painted with anti-aliased rounded corners; colors resolve live from the
 * current {@link Theme} on theme changes.
 */
public class PillButton extends JButton implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    /** Visual variant. */
    public enum Kind { PRIMARY, SECONDARY, GHOST }

    private final Kind kind;
    /**
     * Tracked by this class's own mouse listener rather than read from the button model, and used
     * by both the fill and the SECONDARY outline.
     */
    private boolean hover = false;

    public PillButton(String text, IconGlyph.Glyph glyph, Kind kind) {
        super(text);
        this.kind = kind;

        // The default fill, focus ring and border are switched off so that only the custom rounded
        // painting below is visible, and the button is non-opaque so the parent shows through its
        // corners.
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorderPainted(false);
        setOpaque(false);
        setRolloverEnabled(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setFont(FontUtil.bold(13.5f));
        setIconTextGap(9);
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorder(new EmptyBorder(11, 20, 11, 20));

        if (glyph != null) {
            // Passes a colour supplier rather than a fixed colour, so the icon can use the same
            // variant-dependent colour as the text under the current theme.
            setIcon(new IconGlyph(glyph, 15, this::currentTextColor));
        }

        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { hover = true; repaint(); }
            @Override public void mouseExited(MouseEvent e) { hover = false; repaint(); }
        });

        ThemeManager.addListener(this);
        // Sets the initial foreground now, because the listener only fires on later theme changes.
        applyTheme(ThemeManager.current());
    }

    @Override public void onThemeChanged(Theme theme) { applyTheme(theme); }

    /**
     * Ignores its argument: currentTextColor reads ThemeManager.current(), which setTheme has
     * already updated before it notifies listeners.
     */
    private void applyTheme(Theme t) {
        setForeground(currentTextColor());
        repaint();
    }

    private Color currentTextColor() {
        Theme t = ThemeManager.current();
        return kind == Kind.PRIMARY ? t.accentText : t.textPrimary;
    }

    /** Resolve the current fill based on variant + interaction state. */
    private Color resolveBackground(Theme t) {
        // The button counts as pressed only while the mouse is still over it. If the user drags
        // off while holding the button, the model is disarmed and the fill falls back to the hover
        // or idle colour.
        boolean pressed = getModel().isArmed() && getModel().isPressed();
        switch (kind) {
            case PRIMARY:
                if (pressed) return t.accentPressed;
                return hover ? t.accentHover : t.accent;
            case SECONDARY:
                if (pressed) return t.surfaceCardAlt;
                // A null result means no fill, so SECONDARY and GHOST are transparent at rest and
                // share the same hover and pressed colour.
                return hover ? t.surfaceCardAlt : null;
            case GHOST:
                if (pressed) return t.surfaceCardAlt;
                return hover ? t.surfaceCardAlt : null;
            default:
                return null;
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme t = ThemeManager.current();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color bg = resolveBackground(t);
        if (bg != null) {
            g2.setColor(bg);
            g2.fill(new RoundRectangle2D.Double(0, 0, getWidth(), getHeight(), 10, 10));
        }
        g2.dispose();
        // Called after the fill so the text and icon are drawn over the rounded background.
        super.paintComponent(g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        Theme t = ThemeManager.current();
        if (kind == Kind.SECONDARY) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(hover ? t.accent : t.border);
            g2.setStroke(new BasicStroke(1.2f));
            // Insetting by 0.6 on each side, half of the 1.2 stroke width, keeps the whole stroke
            // inside the component bounds so no edge is clipped.
            g2.draw(new RoundRectangle2D.Double(0.6, 0.6, getWidth() - 1.2, getHeight() - 1.2, 10, 10));
            g2.dispose();
        }
    }

}
