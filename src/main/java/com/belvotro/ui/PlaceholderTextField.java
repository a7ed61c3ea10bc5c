/*
 * A text field that draws a hint in the theme's muted text colour while it holds no text. The hint
 * is painted after the field itself, at the text's own insets and baseline.
 */
package com.belvotro.ui;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JTextField;

/**
 * JTextField with a placeholder shown while the field is empty.
 */
public class PlaceholderTextField extends JTextField {
    private static final long serialVersionUID = 1L;

    private String placeholder = "";

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder == null ? "" : placeholder;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (!getText().isEmpty() || placeholder.isEmpty()) return;
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setColor(ThemeManager.current().textMuted);
        g2.setFont(getFont());
        Insets insets = getInsets();
        FontMetrics fm = g2.getFontMetrics();
        // Vertically centred in the area left inside the insets, like the typed text.
        int y = insets.top + (getHeight() - insets.top - insets.bottom - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(placeholder, insets.left, y);
        g2.dispose();
    }
}
