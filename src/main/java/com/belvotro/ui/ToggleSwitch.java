/*
 * Paints a capsule theme switch whose knob position, track color and sun or moon icon all derive
 * from one knobPos value between 0 and 1. A click only asks ThemeManager to toggle, and the knob
 * moves when the theme-changed callback arrives, so the switch also follows theme changes made
 * elsewhere. A Swing timer animates the movement, easing knobPos toward 0 or 1.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JComponent;
import javax.swing.Timer;

/**
 * Light/dark mode switch: sun in light mode, moon in dark mode.
 * The knob slides to the right for dark mode and to the left for light mode.
 */
public class ToggleSwitch extends JComponent implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    private static final int W = 54;
    private static final int H = 28;
    private static final int PAD = 3;
    /**
     * KNOB is 28 - 2 * 3 = 22, so the knob fills the track height minus the padding on both sides.
     */
    private static final int KNOB = H - PAD * 2;

    private static final Color SUN_COLOR = new Color(0xF59E0B);
    private static final Color MOON_COLOR = new Color(0x818CF8);

    /** 0 = light (knob left), 1 = dark (knob right). */
    private float knobPos = ThemeManager.isDark() ? 1f : 0f;
    private Timer animTimer;

    public ToggleSwitch() {
        setPreferredSize(new Dimension(W, H));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setToolTipText("Basculer entre le theme clair et sombre");
        addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) { ThemeManager.toggle(); }
        });
        ThemeManager.addListener(this);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        animateTo(theme.isDark() ? 1f : 0f);
    }

    private void animateTo(float target) {
        // Any running animation is stopped, and the new one starts from the current knobPos, so a
        // reversal mid-slide continues from where the knob is instead of jumping.
        if (animTimer != null && animTimer.isRunning()) animTimer.stop();
        final float start = knobPos;
        final long startTime = System.currentTimeMillis();
        final int duration = 180;
        // The timer ticks every 12 ms on the event dispatch thread, the same thread that paints,
        // for a 180 ms slide.
        animTimer = new Timer(12, null);
        animTimer.addActionListener(new ActionListener() {
            @Override public void actionPerformed(ActionEvent e) {
                float elapsed = System.currentTimeMillis() - startTime;
                // t is capped at 1, so knobPos ends exactly on the target and the timer stops
                // itself. The ease-out curve then slows the knob near the end: at t = 0.5, eased =
                // 1 - 0.25 = 0.75.
                float t = Math.min(1f, elapsed / duration);
                float eased = 1f - (1f - t) * (1f - t);
                knobPos = start + (target - start) * eased;
                repaint();
                if (t >= 1f) ((Timer) e.getSource()).stop();
            }
        });
        animTimer.start();
    }

    /**
     * Blends each channel linearly; the result is always opaque, and clamp keeps each channel
     * within 0 to 255.
     */
    private static Color interpolate(Color a, Color b, float t) {
        int r = clamp((int) (a.getRed() + (b.getRed() - a.getRed()) * t));
        int g = clamp((int) (a.getGreen() + (b.getGreen() - a.getGreen()) * t));
        int blue = clamp((int) (a.getBlue() + (b.getBlue() - a.getBlue()) * t));
        return new Color(r, g, blue);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    @Override
    protected void paintComponent(Graphics g) {
        Theme t = ThemeManager.current();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // --- Capsule track: border color in light mode, accent color in dark mode ---
        Color trackOff = t.border;
        Color trackOn = t.accent;
        Color track = interpolate(trackOff, trackOn, knobPos);
        g2.setColor(track);
        g2.fill(new RoundRectangle2D.Float(0, 0, W, H, H, H));

        // --- Knob (slider) ---
        float knobX = PAD + knobPos * (W - KNOB - PAD * 2);
        g2.setColor(Color.WHITE);
        g2.fill(new Ellipse2D.Float(knobX, PAD, KNOB, KNOB));

        // --- Sun/moon transform when crossing the middle ---
        Color iconColor = interpolate(SUN_COLOR, MOON_COLOR, knobPos);
        int iconSize = 14;
        int iconX = (int) knobX + (KNOB - iconSize) / 2;
        int iconY = PAD + (KNOB - iconSize) / 2;
        // The icon swaps from sun to moon at the midpoint of the slide while its color blends
        // continuously. It sits centered in the knob, (22 - 14) / 2 = 4 px in from the knob's
        // edge.
        if (knobPos < 0.5f) {
            IconPainter.sun(g2, iconX, iconY, iconSize, iconColor);
        } else {
            IconPainter.moon(g2, iconX, iconY, iconSize, iconColor);
        }

        g2.dispose();
    }
}
