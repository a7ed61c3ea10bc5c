package com.belvotro.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the real window as a user does: finds components, clicks them with a Robot, reads dialogs. */
final class SwingTestSupport {

    static final String TITLE = "ExampleWorks JLookupIP v2026.8.17";
    private static Robot robot;

    private SwingTestSupport() {
    }

    static Robot robot() throws Exception {
        if (robot == null) {
            robot = new Robot();
            robot.setAutoDelay(15);
        }
        return robot;
    }

    /** Starts the window as Main does (IPLookupFrame.launch on the EDT) and returns it once shown. */
    static IPLookupFrame launch() throws Exception {
        SwingUtilities.invokeAndWait(IPLookupFrame::launch);
        IPLookupFrame frame = waitForFrame();
        robot().waitForIdle();
        return frame;
    }

    static IPLookupFrame waitForFrame() throws Exception {
        AtomicReference<IPLookupFrame> found = new AtomicReference<>();
        waitFor("la fenetre principale", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof IPLookupFrame && w.isShowing()) found.set((IPLookupFrame) w);
            }
            return found.get() != null;
        });
        return found.get();
    }

    static void dispose(Window w) throws Exception {
        if (w != null) SwingUtilities.invokeAndWait(w::dispose);
    }

    static <T> T onEdt(Callable<T> call) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return call.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) throw failure.get();
        return result.get();
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!onEdt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("attente depassee : " + what);
            Thread.sleep(50);
        }
    }

    static <T extends Component> List<T> findAll(Container root, Class<T> type, Predicate<T> match) {
        List<T> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && match.test(type.cast(c))) out.add(type.cast(c));
            if (c instanceof Container) out.addAll(findAll((Container) c, type, match));
        }
        return out;
    }

    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> match) {
        List<T> all = findAll(root, type, match);
        if (all.isEmpty()) throw new AssertionError("introuvable : " + type.getSimpleName());
        return all.get(0);
    }

    static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** An entry of a menu that is showing, in any window. */
    static AbstractButton menuItem(String text) throws Exception {
        AtomicReference<AbstractButton> found = new AtomicReference<>();
        waitFor("le menu " + text, () -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) findAll(w, AbstractButton.class, b -> b.isShowing() && text.equals(b.getText())).forEach(found::set);
            }
            return found.get() != null;
        });
        return found.get();
    }

    static void click(Component c) throws Exception {
        clickAt(c, c.getWidth() / 2, c.getHeight() / 2, 1);
    }

    static void clickAt(Component c, int x, int y, int count) throws Exception {
        Point p = onEdt(c::getLocationOnScreen);
        Robot r = robot();
        r.mouseMove(p.x + x, p.y + y);
        for (int i = 0; i < count; i++) {
            r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        }
        r.waitForIdle();
    }

    /** The search field's text input. */
    static JTextField field(IPLookupFrame frame) {
        return find(frame, SearchField.class, s -> true).getField();
    }

    /** A title bar button, by its tooltip. */
    static TitleBarButton titleButton(IPLookupFrame frame, String tip) {
        return find(frame, TitleBarButton.class, t -> tip.equals(t.getToolTipText()));
    }

    /** Opens the title bar's menu and clicks one of its entries. */
    static void openMenu(IPLookupFrame frame, String item) throws Exception {
        click(titleButton(frame, "Plus d'options"));
        click(menuItem(item));
    }

    static void setText(IPLookupFrame frame, String text) throws Exception {
        onEdt(() -> {
            field(frame).setText(text);
            return null;
        });
    }

    static JTable table(IPLookupFrame frame) {
        return find(frame, JTable.class, t -> true);
    }

    static List<String> rows(IPLookupFrame frame) throws Exception {
        return onEdt(() -> {
            JTable t = table(frame);
            List<String> out = new ArrayList<>();
            for (int i = 0; i < t.getRowCount(); i++) out.add(t.getValueAt(i, 0) + " : " + t.getValueAt(i, 1));
            return out;
        });
    }

    static String status(IPLookupFrame frame) throws Exception {
        return onEdt(() -> statusLabel(frame).getText());
    }

    static JLabel statusLabel(IPLookupFrame frame) {
        JPanel content = (JPanel) frame.getContentPane();
        Container bar = (Container) ((BorderLayout) content.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        return find(bar, JLabel.class, l -> true);
    }

    /** The pill texts of the blacklist card, or its placeholder text when it shows no rows. */
    static List<String> blacklist(IPLookupFrame frame) throws Exception {
        return onEdt(() -> {
            JLabel title = find(frame, JLabel.class, l -> "Listes noires anti-spam (DNSBL)".equals(l.getText()));
            Container card = title.getParent();
            Container rows = (Container) ((BorderLayout) card.getLayout()).getLayoutComponent(BorderLayout.CENTER);
            List<String> out = new ArrayList<>();
            for (JLabel l : findAll(rows, JLabel.class, l -> true)) {
                if (l instanceof StatusPill || l.getParent() == rows) out.add(l.getText());
            }
            return out;
        });
    }

    /** Waits for the lookup of query and its blacklist check to end: four pills, or an error status. */
    static void awaitLookup(IPLookupFrame frame, String query) throws Exception {
        waitFor("la fin de la recherche de " + query, () -> {
            try {
                String status = status(frame);
                return status.startsWith("Erreur") || (status.startsWith("Recherche terminee pour : " + query)
                        && findAll(frame, StatusPill.class, p -> true).size() == 4);
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Types the query and clicks "Rechercher", then waits for the whole lookup. */
    static void lookup(IPLookupFrame frame, String query) throws Exception {
        setText(frame, query);
        click(button(frame, "Rechercher"));
        awaitLookup(frame, query);
    }

    static JDialog waitDialog(String title) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        waitFor("la boite " + title, () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) found.set((JDialog) w);
            }
            return found.get() != null;
        });
        robot().waitForIdle();
        return found.get();
    }

    static String message(JDialog dialog) throws Exception {
        return onEdt(() -> String.valueOf(find(dialog.getContentPane(), JOptionPane.class, p -> true).getMessage()));
    }

    /** Closes a message box with its OK button (pressed in place: a new window may not be mapped yet for the Robot). */
    static void ok(JDialog dialog) throws Exception {
        AbstractButton ok = find(dialog.getContentPane(), AbstractButton.class, b -> "OK".equals(b.getText()));
        SwingUtilities.invokeLater(ok::doClick);
        waitFor("la fermeture de " + dialog.getTitle(), () -> !dialog.isShowing());
    }

    static List<Window> showingDialogs() {
        return Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).toList();
    }

    /** Number of pixels of the marker's accent colour in the map as painted now. */
    static int markerPixels(WorldMapPanel map) throws Exception {
        BufferedImage img = paint(map);
        int accent = ThemeManager.current().accent.getRGB();
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                if (img.getRGB(x, y) == accent) n++;
            }
        }
        return n;
    }

    static BufferedImage paint(Component c) throws Exception {
        return onEdt(() -> {
            BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            c.paint(g);
            g.dispose();
            return img;
        });
    }
}
