/*
 * Wraps one IconPainter drawing as a Swing Icon of fixed square size, so buttons and labels can
 * show vector glyphs. paintIcon copies the Graphics, turns on antialiasing, asks the supplier for
 * the current color and passes both to the IconPainter method that matches the glyph, then
 * disposes the copy. Because the color is fetched on every paint, a theme change shows on the next
 * repaint without building a new icon.
 */
package com.belvotro.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.function.Supplier;

import javax.swing.Icon;

/**
 * 矢量图标：实现 Swing {@link Icon} 接口，基于 {@link Graphics2D} 绘制。
 * <p>
 * 图标颜色在每次绘制时调用 {@link #colorSupplier} 解析。
 */
public final class IconGlyph implements Icon {

    /** 图标名称标识 */
    public enum Glyph {
        /**
         * Each constant selects one IconPainter method in paintIcon; a new constant needs a
         * matching case there or it paints nothing.
         */
        SEARCH, CLOSE, MINIMIZE, MAXIMIZE, RESTORE,
        SUN, MOON, DOTS, GLOBE,
        REFRESH, EXPORT, INFO, CHECK, WARNING, PIN
    }

    private final Glyph glyph;
    /**
     * Used as both width and height; the painter scales every stroke and offset from it.
     */
    private final int size;
    private final Supplier<Color> colorSupplier;

    public IconGlyph(Glyph glyph, int size, Supplier<Color> colorSupplier) {
        this.glyph = glyph;
        this.size = size;
        this.colorSupplier = colorSupplier;
    }

    @Override
    public int getIconWidth() {
        return size;
    }

    @Override
    public int getIconHeight() {
        return size;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Works on a copy so the antialiasing hint does not leak into the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color color = colorSupplier.get();
        switch (glyph) {
            case SEARCH:
                IconPainter.search(g2, x, y, size, color);
                break;
            case CLOSE:
                IconPainter.close(g2, x, y, size, color);
                break;
            case MINIMIZE:
                IconPainter.minimize(g2, x, y, size, color);
                break;
            case MAXIMIZE:
                IconPainter.maximize(g2, x, y, size, color);
                break;
            case RESTORE:
                IconPainter.restore(g2, x, y, size, color);
                break;
            case SUN:
                IconPainter.sun(g2, x, y, size, color);
                break;
            case MOON:
                IconPainter.moon(g2, x, y, size, color);
                break;
            case DOTS:
                IconPainter.dots(g2, x, y, size, color);
                break;
            case GLOBE:
                IconPainter.globe(g2, x, y, size, color);
                break;
            case REFRESH:
                IconPainter.refresh(g2, x, y, size, color);
                break;
            case EXPORT:
                IconPainter.export(g2, x, y, size, color);
                break;
            case INFO:
                IconPainter.info(g2, x, y, size, color);
                break;
            case CHECK:
                // CHECK maps to checkCircle, the one glyph whose painter method has a different
                // name.
                IconPainter.checkCircle(g2, x, y, size, color);
                break;
            case WARNING:
                IconPainter.warning(g2, x, y, size, color);
                break;
            case PIN:
                IconPainter.pin(g2, x, y, size, color);
                break;
            default:
                break;
        }
        g2.dispose();
    }
}
