/*
 * Lets the user resize an undecorated frame by dragging its edges. The pane accepts mouse events
 * only within a 6-pixel band along its edges, and accepts none while the supplier reports the
 * window as maximized. Mouse moves choose one of eight resize cursors, or the default one, and
 * remember it in activeCursor. A press records the screen point and the frame bounds, a drag
 * recomputes the bounds from those saved values and clamps them to the frame's minimum size, and a
 * release clears the start point.
 */
package com.belvotro.ui;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.function.BooleanSupplier;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Transparent glass pane that drives manual resizing of an undecorated frame.
 * Sits above the root pane so edge cursors and drag-resize work for an
 * undecorated window. Transparent to the mouse inside the window interior
 * (so clicks reach the components beneath) and active only within
 * a border band along the edges.
 */
public class ResizeGlassPane extends JComponent {
    private static final long serialVersionUID = 1L;

    /**
     * Width in pixels of the edge band that accepts events and selects a resize cursor.
     */
    private static final int BORDER = 6;

    private final JFrame frame;
    private final BooleanSupplier maximizedSupplier;
    /**
     * Set only while the mouse moves, so a drag uses the direction chosen just before the press.
     */
    private int activeCursor = Cursor.DEFAULT_CURSOR;
    /**
     * Screen coordinates are used so the deltas stay correct while the frame itself moves under
     * the mouse.
     */
    private Point startPoint;
    private Rectangle startBounds;

    public ResizeGlassPane(JFrame frame, BooleanSupplier maximizedSupplier) {
        this.frame = frame;
        this.maximizedSupplier = maximizedSupplier;
        setOpaque(false);

        addMouseListener(new MouseAdapter() {
            @Override public void mousePressed(MouseEvent e) {
                // Frame bounds are captured once per press, and every drag step is computed from
                // them rather than from the previous step, so small movements do not accumulate
                // rounding drift.
                startPoint = e.getLocationOnScreen();
                startBounds = frame.getBounds();
            }
            @Override public void mouseReleased(MouseEvent e) { startPoint = null; }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            @Override public void mouseMoved(MouseEvent e) {
                activeCursor = cursorFor(e.getX(), e.getY());
                setCursor(Cursor.getPredefinedCursor(activeCursor));
            }
            @Override public void mouseDragged(MouseEvent e) { performResize(e); }
        });
    }

    @Override
    public boolean contains(int x, int y) {
        // Returning false from contains lets events fall through to the components beneath. When
        // the window is maximized, the whole pane is inert and no resize cursor appears.
        if (maximizedSupplier.getAsBoolean()) return false;
        int w = getWidth(), h = getHeight();
        // Transparent to the mouse everywhere but the border band.
        return !(x >= BORDER && x <= w - BORDER && y >= BORDER && y <= h - BORDER);
    }

    /**
     * Corners are checked before single edges, so a point inside both the left and top bands gives
     * the NW cursor. For example, with a width of 800 a point at x=3, y=2 gives NW_RESIZE_CURSOR,
     * and x=400, y=797 on a height of 800 gives S_RESIZE_CURSOR.
     */
    private int cursorFor(int x, int y) {
        int w = getWidth(), h = getHeight();
        boolean left = x < BORDER, right = x > w - BORDER;
        boolean top = y < BORDER, bottom = y > h - BORDER;
        if (left && top) return Cursor.NW_RESIZE_CURSOR;
        if (right && top) return Cursor.NE_RESIZE_CURSOR;
        if (left && bottom) return Cursor.SW_RESIZE_CURSOR;
        if (right && bottom) return Cursor.SE_RESIZE_CURSOR;
        if (left) return Cursor.W_RESIZE_CURSOR;
        if (right) return Cursor.E_RESIZE_CURSOR;
        if (top) return Cursor.N_RESIZE_CURSOR;
        if (bottom) return Cursor.S_RESIZE_CURSOR;
        return Cursor.DEFAULT_CURSOR;
    }

    private void performResize(MouseEvent e) {
        // This ignores drags that began in the interior, or that continue after a release has
        // cleared startPoint.
        if (startPoint == null || activeCursor == Cursor.DEFAULT_CURSOR) return;
        Point cur = e.getLocationOnScreen();
        int dx = cur.x - startPoint.x;
        int dy = cur.y - startPoint.y;
        int x = startBounds.x, y = startBounds.y;
        int w = startBounds.width, h = startBounds.height;
        switch (activeCursor) {
            // Dragging a west or north edge moves the origin and shrinks the size by the same
            // delta, which keeps the opposite edge fixed. For example, bounds x=100, w=500 and
            // dx=-30 give x=70, w=530, and the right edge stays at 600.
            case Cursor.W_RESIZE_CURSOR -> { x = startBounds.x + dx; w = startBounds.width - dx; }
            case Cursor.E_RESIZE_CURSOR -> { w = startBounds.width + dx; }
            case Cursor.N_RESIZE_CURSOR -> { y = startBounds.y + dy; h = startBounds.height - dy; }
            case Cursor.S_RESIZE_CURSOR -> { h = startBounds.height + dy; }
            case Cursor.NW_RESIZE_CURSOR -> {
                x = startBounds.x + dx; y = startBounds.y + dy;
                w = startBounds.width - dx; h = startBounds.height - dy;
            }
            case Cursor.NE_RESIZE_CURSOR -> {
                y = startBounds.y + dy; h = startBounds.height - dy;
                w = startBounds.width + dx;
            }
            case Cursor.SW_RESIZE_CURSOR -> {
                x = startBounds.x + dx; w = startBounds.width - dx;
                h = startBounds.height + dy;
            }
            case Cursor.SE_RESIZE_CURSOR -> { w = startBounds.width + dx; h = startBounds.height + dy; }
            default -> { return; }
        }
        // Clamp to the window's minimum size, pinning the opposite edge.
        Dimension min = frame.getMinimumSize();
        if (w < min.width) {
            if (x != startBounds.x) x = startBounds.x + startBounds.width - min.width;
            w = min.width;
        }
        if (h < min.height) {
            if (y != startBounds.y) y = startBounds.y + startBounds.height - min.height;
            h = min.height;
        }
        frame.setBounds(x, y, w, h);
    }
}
