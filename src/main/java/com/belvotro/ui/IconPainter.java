/*
 * Draws small outline and filled icons with Graphics2D, each static method taking a top-left
 * corner, a square size and a color. Every shape sits at fractions of size, so one method serves
 * any icon size, and stroke widths grow with size above a fixed floor. Each method draws on a copy
 * and disposes it, leaving the caller's Graphics unchanged; moon, dots and pin make their own copy
 * because they only fill shapes.
 */
package com.belvotro.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.RoundRectangle2D;

/**
 * 矢量图标集合：以 Graphics2D 绘制的线条图标。
 * 所有图标均以给定尺寸绘制，颜色由调用方提供。
 */
public final class IconPainter {

    private IconPainter() { /* utility */ }

    /**
     * Returns a copy with antialiasing, pure stroke control, the color and a round-capped,
     * round-joined stroke; the caller owns the copy and must dispose it.
     */
    private static Graphics2D prepare(Graphics2D g, Color color, float strokeWidth) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
        g2.setColor(color);
        g2.setStroke(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        return g2;
    }

    /** 搜索图标：带斜向手柄的放大镜 */
    public static void search(Graphics2D g, int x, int y, int size, Color color) {
        // Stroke is size/8.5 but never under 1.5: 16 gives about 1.88, 12 gives 1.5.
        Graphics2D g2 = prepare(g, color, Math.max(1.5f, size / 8.5f));
        // At size 20 the lens spans 2 to 14 on each axis and the handle runs from about (12.24,
        // 12.24) to (18, 18).
        double r = size * 0.30;
        double cx = x + size * 0.40;
        double cy = y + size * 0.40;
        g2.draw(new Ellipse2D.Double(cx - r, cy - r, r * 2, r * 2));
        double a = Math.toRadians(45);
        double sx = cx + Math.cos(a) * r;
        double sy = cy + Math.sin(a) * r;
        double ex = x + size * 0.90;
        double ey = y + size * 0.90;
        g2.draw(new Line2D.Double(sx, sy, ex, ey));
        g2.dispose();
    }

    /** 关闭图标：X */
    public static void close(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        // Both diagonals span the inner 44% of the box; at 16 pixels they run from 4.48 to 11.52
        // on each axis.
        double pad = size * 0.28;
        g2.draw(new Line2D.Double(x + pad, y + pad, x + size - pad, y + size - pad));
        g2.draw(new Line2D.Double(x + size - pad, y + pad, x + pad, y + size - pad));
        g2.dispose();
    }

    /** 最小化图标：单条横线 */
    public static void minimize(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double pad = size * 0.24;
        double cy = y + size * 0.62;
        g2.draw(new Line2D.Double(x + pad, cy, x + size - pad, cy));
        g2.dispose();
    }

    /** 最大化图标：单个圆角矩形轮廓 */
    public static void maximize(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.3f, size / 10f));
        double pad = size * 0.24;
        // The corner arc is a fixed 2 pixels, so corners look rounder on small icons.
        g2.draw(new RoundRectangle2D.Double(x + pad, y + pad, size - 2 * pad, size - 2 * pad, 2, 2));
        g2.dispose();
    }

    /** 恢复图标：两个错位的圆角方框 */
    public static void restore(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.2f, size / 11f));
        // Both boxes have side size - 2*pad - back; at 20 pixels that is 6, with the rear box
        // shifted 1.8 right and 1.08 up and the front box 1.8 left and 1.8 down.
        double pad = size * 0.26;
        double back = size * 0.18;
        g2.draw(new RoundRectangle2D.Double(
                x + pad + back * 0.5, y + pad - back * 0.3,
                size - 2 * pad - back, size - 2 * pad - back, 2, 2));
        g2.draw(new RoundRectangle2D.Double(
                x + pad - back * 0.5, y + pad + back * 0.5,
                size - 2 * pad - back, size - 2 * pad - back, 2, 2));
        g2.dispose();
    }

    /** 太阳图标：圆心 + 8 条辐射线 */
    public static void sun(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.2f, size / 9f));
        double cx = x + size / 2.0;
        double cy = y + size / 2.0;
        // The disc ends at 22% of the size and the rays start at 34%, leaving a gap; rays are 13%
        // long, one every 45 degrees starting at the right.
        double r = size * 0.22;
        g2.fill(new Ellipse2D.Double(cx - r, cy - r, r * 2, r * 2));
        double rayInner = size * 0.34;
        double rayOuter = size * 0.47;
        for (int i = 0; i < 8; i++) {
            double angle = Math.toRadians(i * 45);
            double x1 = cx + Math.cos(angle) * rayInner;
            double y1 = cy + Math.sin(angle) * rayInner;
            double x2 = cx + Math.cos(angle) * rayOuter;
            double y2 = cy + Math.sin(angle) * rayOuter;
            g2.draw(new Line2D.Double(x1, y1, x2, y2));
        }
        g2.dispose();
    }

    /** 月亮图标：新月 */
    public static void moon(Graphics2D g, int x, int y, int size, Color color) {
        // The crescent is a filled Area, a circle minus a slightly smaller circle shifted right
        // and up, so no stroke is used.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        double r = size * 0.36;
        double cx = x + size * 0.46;
        double cy = y + size * 0.50;
        Area full = new Area(
                new Ellipse2D.Double(cx - r, cy - r, r * 2, r * 2));
        // At 20 pixels with x=y=0, r is 7.2, so the bite has radius about 6.62 centred near
        // (13.16, 7.98).
        double r2 = r * 0.92;
        double cx2 = cx + r * 0.55;
        double cy2 = cy - r * 0.28;
        Area bite = new Area(
                new Ellipse2D.Double(cx2 - r2, cy2 - r2, r2 * 2, r2 * 2));
        full.subtract(bite);
        g2.setColor(color);
        g2.fill(full);
        g2.dispose();
    }

    /** 三个点图标：更多选项 */
    public static void dots(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(color);
        // The dots are stacked vertically, 26% of size apart, with a diameter floor of 2.4: at 16
        // pixels d is 2.4 rather than 2.08 and the spacing is 4.16.
        double d = Math.max(2.4, size * 0.13);
        double cx = x + size / 2.0;
        double spacing = size * 0.26;
        double[] centers = {-spacing, 0, spacing};
        for (double dy : centers) {
            double cy = y + size / 2.0 + dy;
            g2.fill(new Ellipse2D.Double(cx - d / 2, cy - d / 2, d, d));
        }
        g2.dispose();
    }

    /** 地球图标：线条风格地球仪 */
    public static void globe(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.3f, size / 10f));
        double pad = size * 0.10;
        double d = size - 2 * pad;
        g2.draw(new Ellipse2D.Double(x + pad, y + pad, d, d));
        double cx = x + size / 2.0;
        double cy = y + size / 2.0;
        double rY = d / 2.0;
        // The meridian ellipse is as tall as the outer circle but 0.84 of the radius wide, centred
        // horizontally; the line below it is the equator.
        g2.draw(new Ellipse2D.Double(cx - rY * 0.42, y + pad, rY * 0.84, d));
        g2.draw(new Line2D.Double(x + pad, cy, x + size - pad, cy));
        g2.dispose();
    }

    /** 刷新图标：带箭头的环（circular arrow） */
    public static void refresh(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double cx = x + size / 2.0;
        double cy = y + size / 2.0;
        double r = size * 0.32;
        Arc2D.Double arc = new Arc2D.Double(
                cx - r, cy - r, r * 2, r * 2, 30, 270, Arc2D.OPEN);
        g2.draw(arc);
        // 箭头（arrowhead） at the end of the arc
        double endAngle = Math.toRadians(300);
        double tipX = cx + Math.cos(endAngle) * r;
        // Sine is subtracted because screen y grows downward, which matches Arc2D's
        // counterclockwise angles so the tip lands on the arc's end point.
        double tipY = cy - Math.sin(endAngle) * r;
        double arrowSize = size * 0.16;
        double dirAngle = endAngle + Math.PI / 2; // tangent direction
        // The two barbs leave the tip at the tangent angle minus 0.5 and plus 0.9 radians, each
        // 16% of the size long, so the head is asymmetric.
        double axX = tipX + Math.cos(dirAngle - 0.5) * arrowSize;
        double axY = tipY - Math.sin(dirAngle - 0.5) * arrowSize;
        double bxX = tipX + Math.cos(dirAngle + 0.9) * arrowSize;
        double bxY = tipY - Math.sin(dirAngle + 0.9) * arrowSize;
        g2.draw(new Line2D.Double(tipX, tipY, axX, axY));
        g2.draw(new Line2D.Double(tipX, tipY, bxX, bxY));
        g2.dispose();
    }

    /** 导出图标：向上的箭头与托盘 */
    public static void export(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double pad = size * 0.20;
        // At 20 pixels the shaft runs from y 4 to 12.4, the barbs are 3.2 long, and the tray walls
        // run from 14 down to 16.8.
        double top = y + size * 0.62;
        // 向上的箭头
        g2.draw(new Line2D.Double(x + size / 2.0, y + pad, x + size / 2.0, top));
        double arrow = size * 0.16;
        g2.draw(new Line2D.Double(x + size / 2.0, y + pad, x + size / 2.0 - arrow, y + pad + arrow));
        g2.draw(new Line2D.Double(x + size / 2.0, y + pad, x + size / 2.0 + arrow, y + pad + arrow));
        // U 形托盘
        Path2D.Double tray = new Path2D.Double();
        // The path stays open: down one wall, along the bottom and up the other, with no line
        // across the top.
        tray.moveTo(x + pad, top + size * 0.08);
        tray.lineTo(x + pad, y + size - pad * 0.8);
        tray.lineTo(x + size - pad, y + size - pad * 0.8);
        tray.lineTo(x + size - pad, top + size * 0.08);
        g2.draw(tray);
        g2.dispose();
    }

    /** 信息图标：圆圈内的字母 i */
    public static void info(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double pad = size * 0.08;
        g2.draw(new Ellipse2D.Double(x + pad, y + pad, size - 2 * pad, size - 2 * pad));
        double cx = x + size / 2.0;
        double dotR = size * 0.05;
        g2.fill(new Ellipse2D.Double(cx - dotR, y + size * 0.28, dotR * 2, dotR * 2));
        g2.draw(new Line2D.Double(cx, y + size * 0.46, cx, y + size * 0.72));
        g2.dispose();
    }

    /** 警告图标：三角形内的感叹号 */
    public static void warning(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double pad = size * 0.10;
        Path2D.Double tri = new Path2D.Double();
        tri.moveTo(x + size / 2.0, y + pad);
        tri.lineTo(x + size - pad, y + size - pad);
        tri.lineTo(x + pad, y + size - pad);
        tri.closePath();
        g2.draw(tri);
        double cx = x + size / 2.0;
        g2.draw(new Line2D.Double(cx, y + size * 0.42, cx, y + size * 0.66));
        double dotR = size * 0.045;
        g2.fill(new Ellipse2D.Double(cx - dotR, y + size * 0.76, dotR * 2, dotR * 2));
        g2.dispose();
    }

    /** 地图标记图标：填充的水滴形标记，中间带白色圆点 */
    public static void pin(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Two cubic curves run from the tip at 98% of the height up each side to the top at 6%,
        // with control points 31% of the size either side of centre.
        double w = size * 0.62;
        double cx = x + size / 2.0;
        double topY = y + size * 0.06;
        double tipY = y + size * 0.98;
        Path2D.Double drop = new Path2D.Double();
        drop.moveTo(cx, tipY);
        drop.curveTo(cx - w / 2, y + size * 0.55, cx - w / 2, topY, cx, topY);
        drop.curveTo(cx + w / 2, topY, cx + w / 2, y + size * 0.55, cx, tipY);
        drop.closePath();
        g2.setColor(color);
        g2.fill(drop);
        // The centre dot is always white, whatever color is passed.
        g2.setColor(Color.WHITE);
        double r = size * 0.14;
        g2.fill(new Ellipse2D.Double(cx - r, topY + size * 0.20 - r, r * 2, r * 2));
        g2.dispose();
    }

    /** 对勾图标：圆圈内 */
    public static void checkCircle(Graphics2D g, int x, int y, int size, Color color) {
        Graphics2D g2 = prepare(g, color, Math.max(1.4f, size / 9f));
        double pad = size * 0.08;
        g2.draw(new Ellipse2D.Double(x + pad, y + pad, size - 2 * pad, size - 2 * pad));
        // The check is two strokes meeting at (44%, 66%): a short one from (30%, 52%) and a longer
        // one up to (72%, 34%).
        g2.draw(new Line2D.Double(x + size * 0.30, y + size * 0.52, x + size * 0.44, y + size * 0.66));
        g2.draw(new Line2D.Double(x + size * 0.44, y + size * 0.66, x + size * 0.72, y + size * 0.34));
        g2.dispose();
    }
}
