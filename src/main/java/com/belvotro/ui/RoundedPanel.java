/*
 * Paints a card: a rounded fill in the card background colour and a one-pixel rounded outline in
 * the card border colour. The panel itself is not opaque, so the parent shows through the corners;
 * subclasses call super.paintComponent first and draw on top.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * Rounded card container whose fill and outline colours are set by the theme code.
 */
public class RoundedPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final int radius;
    private Color cardBackground;
    private Color cardBorder;

    public RoundedPanel(int radius) {
        this.radius = radius;
        setOpaque(false);
    }

    public void setCardBackground(Color color) {
        this.cardBackground = color;
        repaint();
    }

    public void setCardBorder(Color color) {
        this.cardBorder = color;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The outline is inset half a pixel so the one-pixel stroke stays inside the bounds.
        RoundRectangle2D.Float shape = new RoundRectangle2D.Float(0.5f, 0.5f,
                getWidth() - 1f, getHeight() - 1f, radius, radius);
        if (cardBackground != null) {
            g2.setColor(cardBackground);
            g2.fill(shape);
        }
        if (cardBorder != null) {
            g2.setColor(cardBorder);
            g2.draw(shape);
        }
        g2.dispose();
        super.paintComponent(g);
    }
}
