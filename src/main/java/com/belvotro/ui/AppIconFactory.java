/*
 * Draws the application icon in memory at any square size: a rounded rectangle filled with a
 * diagonal indigo gradient, with a white map pin from IconPainter on top. createIconSet returns
 * the same design at five sizes from 16 to 128 pixels so the platform can choose one.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * 窗口/任务栏图标工厂：在内存中绘制应用图标（无需外部资源）
 */
public final class AppIconFactory {

    private AppIconFactory() { /* utility */ }

    public static List<Image> createIconSet() {
        List<Image> images = new ArrayList<>();
        images.add(createIcon(16));
        images.add(createIcon(32));
        images.add(createIcon(48));
        images.add(createIcon(64));
        images.add(createIcon(128));
        return images;
    }

    public static BufferedImage createIcon(int size) {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = img.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // Padding and corner arc scale with size: at 32 pixels the pad is 2.56, the rectangle is
        // 26.88 wide and the arc is 8.96.
        float pad = size * 0.08f;
        RoundRectangle2D.Float bg = new RoundRectangle2D.Float(
                pad, pad, size - 2 * pad, size - 2 * pad, size * 0.28f, size * 0.28f);
        GradientPaint gradient = new GradientPaint(
                0, 0, new Color(0x63, 0x66, 0xf1),
                size, size, new Color(0x43, 0x38, 0xca));
        g2.setPaint(gradient);
        g2.fill(bg);

        // The int casts truncate, so at 32 pixels the pin is drawn at (7, 4) with size 16.
        IconPainter.pin(g2, (int) (size * 0.24), (int) (size * 0.14), (int) (size * 0.52), Color.WHITE);

        g2.dispose();
        return img;
    }
}
