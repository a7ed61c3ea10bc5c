/*
 * Drives the real main window through its title bar, buttons, menu and map, checking the jobs that
 * need no outside service. A fresh window comes from launch() before each test and is disposed
 * after it.
 */
package com.belvotro.ui;

import static com.belvotro.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of the main window that need no outside service. */
class IPLookupFrameTest {

    private IPLookupFrame frame;

    @BeforeEach
    void open() throws Exception {
        frame = launch();
    }

    @AfterEach
    void close() throws Exception {
        dispose(frame);
    }

    /** Job 10: the title bar's switch recolours the window, and the choice is read at the next start. */
    @Test
    void themeSwitchTogglesWindowAndIsKeptForNextStart() throws Exception {
        Theme before = ThemeManager.current();
        // Whichever theme is active, the test switches to the other one, so it works from either
        // starting state.
        Theme other = before.isDark() ? Theme.LIGHT : Theme.DARK;
        ToggleSwitch toggle = find(frame, ToggleSwitch.class, t -> true);
        // The finally block clicks the switch back even when an assertion fails, so the stored
        // choice is left as it was found for later tests and runs.
        try {
            click(toggle);
            assertSame(other, ThemeManager.current());
            onEdt(() -> {
                assertEquals(other.windowBackground, frame.getContentPane().getBackground());
                assertEquals(other.titleBarBackground, find(frame, TitleBar.class, b -> true).getBackground());
                assertEquals(other.surfaceCard, table(frame).getBackground());
                assertEquals(other.textPrimary, field(frame).getForeground());
                return null;
            });
            assertEquals(other.id, themeAtNextStart());
        } finally {
            click(toggle);
        }
        // After switching back, both the live theme and the one a new start would load must be the
        // original again.
        assertSame(before, ThemeManager.current());
        assertEquals(before.id, themeAtNextStart());
    }

    /** Loads ThemeManager afresh, as a new start of the program would. */
    private static String themeAtNextStart() throws Exception {
        URL classes = ThemeManager.class.getProtectionDomain().getCodeSource().getLocation();
        // A null parent stops delegation to the application class loader. ThemeManager is
        // therefore loaded and statically initialised again, so it sees only what was stored.
        try (URLClassLoader fresh = new URLClassLoader(new URL[]{classes}, null)) {
            // Reflection is needed because the Theme class from this loader is a different class
            // from the one the test uses, so a cast would throw ClassCastException.
            Object theme = fresh.loadClass(ThemeManager.class.getName()).getMethod("current").invoke(null);
            return (String) theme.getClass().getField("id").get(theme);
        }
    }

    /** Job 11: drag, maximise and restore, minimise, edge resize with its minimum, close. */
    @Test
    void windowControls() throws Exception {
        TitleBar bar = find(frame, TitleBar.class, b -> true);
        Robot r = robot();
        Rectangle normal = frame.getBounds();

        Point p = bar.getLocationOnScreen();
        // Grabbing the middle of the bar, 23 pixels down, and dragging by (40, 30) must move the
        // window by exactly that amount.
        drag(r, p.x + bar.getWidth() / 2, p.y + 23, 40, 30);
        assertEquals(new Point(normal.x + 40, normal.y + 30), frame.getLocation());
        // Bounds are read again so the restore checks below compare against the moved position.
        normal = frame.getBounds();

        Rectangle screen = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // A double click (count 2) maximises the window to the usable screen area; a second one
        // restores it.
        clickAt(bar, bar.getWidth() / 2, 23, 2);
        assertEquals(screen, frame.getBounds());
        clickAt(bar, bar.getWidth() / 2, 23, 2);
        assertEquals(normal, frame.getBounds());

        // Once the window is maximised, the same button is found under a different label.
        click(titleButton(frame, "Agrandir"));
        assertEquals(screen, frame.getBounds());
        click(titleButton(frame, "Restaurer"));
        assertEquals(normal, frame.getBounds());

        click(titleButton(frame, "Reduire"));
        // Iconification can land after the click returns, so the state bit is polled.
        waitFor("l'iconification", () -> (frame.getExtendedState() & Frame.ICONIFIED) != 0);
        onEdt(() -> {
            // Restored through code, since the minimised window shows no control to click.
            frame.setExtendedState(Frame.NORMAL);
            return null;
        });
        waitFor("la restauration", frame::isShowing);
        r.waitForIdle();

        // Right edge: dragged far left it stops at the minimum width, then grows again.
        Rectangle b = frame.getBounds();
        // The press lands 2 pixels inside the right edge. A 600-pixel pull to the left stops at
        // width 760, and the left side stays put.
        drag(r, b.x + b.width - 2, b.y + b.height / 2, -600, 0);
        assertEquals(760, frame.getWidth());
        assertEquals(b.x, frame.getX());
        // The edge now sits at b.x + 760, so the press is again 2 pixels inside it; dragging 100
        // pixels right gives 760 + 100 = 860.
        drag(r, b.x + 760 - 2, b.y + b.height / 2, 100, 0);
        assertEquals(860, frame.getWidth());
        // Bottom edge, the same against the minimum height.
        b = frame.getBounds();
        drag(r, b.x + b.width / 2, b.y + b.height - 2, 0, -600);
        assertEquals(560, frame.getHeight());

        click(titleButton(frame, "Fermer"));
        waitFor("la fermeture", () -> !frame.isDisplayable());
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(Window::isDisplayable));
    }

    /**
     * Moving one pixel toward the drag and back sends motion events at the start point before the
     * button goes down.
     */
    private static void drag(Robot r, int x, int y, int dx, int dy) {
        r.mouseMove(x, y);
        r.mouseMove(x + Integer.signum(dx), y + Integer.signum(dy));
        r.mouseMove(x, y);
        r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten steps of a tenth each. With dx = -600 the pointer moves 60 pixels per step and ends
        // exactly at x - 600, since i = 10 gives dx * 10 / 10.
        for (int i = 1; i <= 10; i++) r.mouseMove(x + dx * i / 10, y + dy * i / 10);
        r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        r.waitForIdle();
    }

    /** Job 6: "Effacer" puts the window back in its start state after a lookup. */
    @Test
    void clearEmptiesEverything() throws Exception {
        lookup(frame, "127.0.0.1");
        WorldMapPanel map = find(frame, WorldMapPanel.class, m -> true);
        // The marker must be present first, or the zero count after clearing would prove nothing.
        assertTrue(markerPixels(map) > 0);

        click(button(frame, "Effacer"));
        assertEquals("", onEdt(() -> field(frame).getText()));
        assertEquals(List.of(), rows(frame));
        assertEquals(0, markerPixels(map));
        List<String> blacklist = blacklist(frame);
        assertEquals(1, blacklist.size());
        assertTrue(blacklist.get(0).contains("Lancez une recherche pour verifier les listes noires anti-spam."));
        assertEquals("Pret.", status(frame));
    }

    /** Job 9: "A propos" in the title bar's menu shows the about box. */
    @Test
    void aboutShowsItsDialog() throws Exception {
        openMenu(frame, "A propos");
        JDialog about = waitDialog("A propos");
        assertTrue(message(about).startsWith("JLookupIP\n"));
        ok(about);
    }

    /** Job 12: land from world-land.json on the grid, and the marker set and cleared. */
    @Test
    void mapDrawsLandAndMarker() throws Exception {
        WorldMapPanel map = find(frame, WorldMapPanel.class, m -> true);
        boolean dark = ThemeManager.isDark();
        BufferedImage img = paint(map);
        // Africa at (20, 5) must show as land and the Atlantic at (-25, -20) as sea, in the
        // colours of whichever theme is active; the mask drops the alpha byte.
        assertEquals(dark ? 0x2A3244 : 0xD7DEEC, pixel(img, 20, 5) & 0xFFFFFF, "Afrique");
        assertEquals(dark ? 0x11151F : 0xEFF3FB, pixel(img, -25, -20) & 0xFFFFFF, "Atlantique");
        assertEquals(0, markerPixels(map));

        onEdt(() -> {
            map.setLocation(48.8566, 2.3522, "Paris, France");
            return null;
        });
        assertTrue(markerPixels(map) > 0);
        onEdt(() -> {
            map.clearLocation();
            return null;
        });
        assertEquals(0, markerPixels(map));
    }

    /** Pixel at a longitude and latitude, with the panel's own projection and padding. */
    private static int pixel(BufferedImage img, double lon, double lat) {
        // 14 pixels of padding on each side and 26 more under the map leave this area for the
        // projection.
        int mapW = img.getWidth() - 28;
        int mapH = img.getHeight() - 28 - 26;
        // The projection is linear on both axes. For an image 1000 pixels wide, mapW is 972, and
        // longitude 20 lands at 14 + 200 / 360 * 972 = 554.
        return img.getRGB(14 + (int) ((lon + 180) / 360 * mapW), 14 + (int) ((90 - lat) / 180 * mapH));
    }
}
