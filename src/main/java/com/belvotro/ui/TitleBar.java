/*
 * Builds the custom title bar for an undecorated JFrame: a left group with the logo and title, and
 * a right group with the theme switch, an options button and the minimize, maximize and close
 * buttons. Dragging on the bar moves the frame by the mouse's on-screen delta. A double click or
 * the maximize button toggles between the saved normal bounds and the screen's usable area. The
 * bar registers itself with ThemeManager and recolors its background, title and bottom divider
 * whenever the theme changes.
 */
package com.belvotro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Custom title bar for the undecorated window:
 * draggable area, left has logo and title, right has theme toggle, options, min, max/restore and close buttons.
 */
public class TitleBar extends JPanel implements ThemeManager.ThemeListener {
    private static final long serialVersionUID = 1L;

    private final JFrame frame;
    private final JLabel titleLabel;
    private final TitleBarButton menuButton;
    private final TitleBarButton maximizeButton;

    /**
     * maximized only tracks maximizes done through toggleMaximize. normalBounds holds the frame
     * bounds captured just before maximizing. lastDragPoint is the last on-screen mouse position
     * seen during a drag.
     */
    private boolean maximized = false;
    private Rectangle normalBounds;
    private Point lastDragPoint;

    public TitleBar(JFrame frame, String title) {
        this.frame = frame;

        setLayout(new BorderLayout());
        setPreferredSize(new Dimension(100, 46));
        // This padding is only temporary: applyTheme, called at the end of the constructor,
        // replaces it with a compound border that adds the divider line and keeps the same 14 and
        // 8 px insets.
        setBorder(BorderFactory.createEmptyBorder(0, 14, 0, 8));

        // --- Left zone: logo + title ---
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        left.setOpaque(false);

        JLabel logo = new JLabel(new IconGlyph(IconGlyph.Glyph.PIN, 18, () -> ThemeManager.current().accent));

        titleLabel = new JLabel(title);
        titleLabel.setFont(FontUtil.bold(14f));

        left.add(logo);
        left.add(titleLabel);

        // --- Right zone: theme toggle, options (kebab), minimize, maximize, close ---
        JPanel right = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
        right.setOpaque(false);

        // Light/dark mode switch, separated from the window controls.
        ToggleSwitch toggleSwitch = new ToggleSwitch();
        JPanel toggleWrap = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        toggleWrap.setOpaque(false);
        toggleWrap.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 10));
        toggleWrap.add(toggleSwitch);

        menuButton = new TitleBarButton(IconGlyph.Glyph.DOTS, TitleBarButton.Kind.NORMAL);
        menuButton.setToolTipText("Plus d'options");

        TitleBarButton minimizeButton = new TitleBarButton(IconGlyph.Glyph.MINIMIZE, TitleBarButton.Kind.NORMAL);
        minimizeButton.setToolTipText("Reduire");
        // Iconifying leaves the maximized flag and the saved bounds untouched.
        minimizeButton.addActionListener(e -> frame.setState(Frame.ICONIFIED));

        maximizeButton = new TitleBarButton(IconGlyph.Glyph.MAXIMIZE, TitleBarButton.Kind.NORMAL);
        maximizeButton.setToolTipText("Agrandir");
        maximizeButton.addActionListener(e -> toggleMaximize());

        TitleBarButton closeButton = new TitleBarButton(IconGlyph.Glyph.CLOSE, TitleBarButton.Kind.CLOSE);
        closeButton.setToolTipText("Fermer");
        closeButton.addActionListener(e -> frame.dispose());

        right.add(toggleWrap);
        right.add(menuButton);
        right.add(minimizeButton);
        right.add(maximizeButton);
        right.add(closeButton);

        add(left, BorderLayout.WEST);
        add(right, BorderLayout.EAST);

        // --- Drag & double-click maximize ---
        MouseAdapter dragAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // Screen coordinates are used because the frame, and this component with it, moves
                // under the cursor during a drag, so component-relative coordinates would shift
                // with it.
                lastDragPoint = e.getLocationOnScreen();
            }
        };
        MouseMotionAdapter dragMotion = new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // Drag events that arrive before any press has been recorded are ignored.
                if (lastDragPoint == null) return;
                Point current = e.getLocationOnScreen();
                int dx = current.x - lastDragPoint.x;
                int dy = current.y - lastDragPoint.y;
                Point loc = frame.getLocation();
                // Example: a press at (500, 300) followed by a drag event at (510, 295) moves the
                // frame 10 px right and 5 px up, and (510, 295) becomes the base for the next
                // delta.
                frame.setLocation(loc.x + dx, loc.y + dy);
                lastDragPoint = current;
            }
        };
        MouseAdapter doubleClickAdapter = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only exactly two clicks toggle, so a third click in the same burst does not
                // toggle again.
                if (e.getClickCount() == 2) toggleMaximize();
            }
        };
        // The bar, both zone panels, the logo and the title all get the same listeners, so a press
        // over any part of the bar except the buttons starts a drag; they all share the single
        // lastDragPoint. The buttons never receive these listeners and keep only their own
        // actions.
        for (Component c : new Component[]{this, left, logo, titleLabel, right}) {
            c.addMouseListener(dragAdapter);
            c.addMouseMotionListener(dragMotion);
            c.addMouseListener(doubleClickAdapter);
        }

        ThemeManager.addListener(this);
        applyTheme(ThemeManager.current());
    }

    public void setMenuAction(Runnable action) {
        // Each call adds another listener, so actions passed in earlier calls keep running as
        // well.
        menuButton.addActionListener(e -> action.run());
    }

    public boolean isMaximized() {
        return maximized;
    }

    /**
     * Saves the current bounds and then fills the maximum window bounds, which is the screen area
     * left after system insets such as a taskbar. Restoring reuses those saved bounds, and either
     * branch switches the button's glyph and tooltip to match the new state.
     */
    private void toggleMaximize() {
        if (!maximized) {
            normalBounds = frame.getBounds();
            Rectangle screenBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
            frame.setBounds(screenBounds);
            maximized = true;
            maximizeButton.setGlyph(IconGlyph.Glyph.RESTORE);
            maximizeButton.setToolTipText("Restaurer");
        } else {
            // The maximize branch always sets normalBounds first, so this restores the bounds from
            // that moment.
            if (normalBounds != null) frame.setBounds(normalBounds);
            maximized = false;
            maximizeButton.setGlyph(IconGlyph.Glyph.MAXIMIZE);
            maximizeButton.setToolTipText("Agrandir");
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        applyTheme(theme);
    }

    private void applyTheme(Theme t) {
        setBackground(t.titleBarBackground);
        titleLabel.setForeground(t.textPrimary);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, t.divider),
                BorderFactory.createEmptyBorder(0, 14, 0, 8)));
        // The bar must be opaque for the themed background set above to be painted.
        setOpaque(true);
        repaint();
    }
}
