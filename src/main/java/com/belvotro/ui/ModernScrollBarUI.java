/*
 * Slim scroll bar look: no arrow buttons, no track fill, and a rounded thumb in the theme's
 * scrollThumb colour, or scrollThumbHover while the mouse is over it or dragging it. Colours are
 * read from ThemeManager on every paint, so a theme switch shows on the next repaint.
 */
package com.belvotro.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Theme-aware scroll bar UI with a rounded thumb and no arrows.
 */
public class ModernScrollBarUI extends BasicScrollBarUI {

    @Override
    protected void installDefaults() {
        super.installDefaults();
        // Not opaque, or Swing fills the look and feel's background before the empty track.
        scrollbar.setOpaque(false);
    }

    @Override
    protected JButton createDecreaseButton(int orientation) {
        return zeroButton();
    }

    @Override
    protected JButton createIncreaseButton(int orientation) {
        return zeroButton();
    }

    private static JButton zeroButton() {
        JButton button = new JButton();
        button.setPreferredSize(new Dimension(0, 0));
        button.setMinimumSize(new Dimension(0, 0));
        button.setMaximumSize(new Dimension(0, 0));
        return button;
    }

    @Override
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // No track fill: the card shows through.
    }

    @Override
    protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
        if (r.isEmpty() || !scrollbar.isEnabled()) return;
        Theme t = ThemeManager.current();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(isThumbRollover() || isDragging ? t.scrollThumbHover : t.scrollThumb);
        // A 3-pixel inset on each side keeps the thumb slim inside the bar's width.
        int w = r.width - 6;
        g2.fillRoundRect(r.x + 3, r.y + 2, w, r.height - 4, w, w);
        g2.dispose();
    }
}
