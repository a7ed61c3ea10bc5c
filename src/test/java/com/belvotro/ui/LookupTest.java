/*
 * Runs the lookups that reach the outside services through the window: by address, by host name,
 * the blacklist pills, the public address, export and the local network details. Each test gets a
 * fresh window and disposes of it afterwards.
 */
package com.belvotro.ui;

import static com.belvotro.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs that reach the outside services, here their stand-ins (stubs/run.sh). */
class LookupTest {

    /**
     * Every successful lookup is expected to end with this ping row.
     */
    private static final String PING_OK = "Hote joignable (ping) : Oui";
    private IPLookupFrame frame;

    @BeforeEach
    void open() throws Exception {
        frame = launch();
    }

    @AfterEach
    void close() throws Exception {
        dispose(frame);
    }

    /** Job 2: an address fills the table, the map and the status; an empty field only warns. */
    @Test
    void lookupByAddress() throws Exception {
        // Clicking while the field is still empty must only raise the warning box: no rows appear,
        // and the status keeps its start text.
        click(button(frame, "Rechercher"));
        ok(waitDialog("Champ vide"));
        assertEquals(List.of(), rows(frame));
        assertEquals("Pret.", status(frame));

        lookup(frame, "127.0.0.1");
        List<String> rows = rows(frame);
        assertEquals("Adresse IP interrogee : 127.0.0.1", rows.get(0));
        // containsAll leaves the order of the middle rows open; only the first and last rows are
        // pinned.
        assertTrue(rows.containsAll(List.of("Statut : success", "Pays : France (FR)", "Latitude : 48.8566",
                "Decalage UTC (s) : 3600", "District : N/A", "DNS inverse : localhost", "Connexion mobile : Non")), rows::toString);
        assertEquals(PING_OK, rows.get(rows.size() - 1));
        assertTrue(markerPixels(find(frame, WorldMapPanel.class, m -> true)) > 0);
        assertEquals("Recherche terminee pour : 127.0.0.1", status(frame));
    }

    /** Job 3: a host name is resolved first (Enter starts it); an unknown one gives the error box. */
    @Test
    void lookupByHostName() throws Exception {
        setText(frame, "localhost");
        click(field(frame));
        // Pressing Enter in the focused field starts the lookup, just like the button.
        robot().keyPress(KeyEvent.VK_ENTER);
        robot().keyRelease(KeyEvent.VK_ENTER);
        awaitLookup(frame, "localhost");
        List<String> rows = rows(frame);
        // A host name adds a resolution row ahead of the queried-address row.
        assertEquals("Resolution locale : Nom d'hote 'localhost' resolu localement en 127.0.0.1", rows.get(0));
        assertEquals("Adresse IP interrogee : 127.0.0.1", rows.get(1));
        assertEquals(PING_OK, rows.get(rows.size() - 1));

        setText(frame, "nosuch.invalid");
        click(button(frame, "Rechercher"));
        JDialog error = waitDialog("Erreur");
        assertTrue(message(error).contains("Impossible de resoudre le nom d'hote 'nosuch.invalid'."));
        ok(error);
        // A failed resolution also reaches the status line, and the blacklist area shows a single
        // unavailable message.
        assertEquals("Erreur : Impossible de resoudre le nom d'hote 'nosuch.invalid'.", status(frame));
        assertEquals(List.of("<html><body style='width:220px'>Verification indisponible.</body></html>"), blacklist(frame));
    }

    /** Job 4: one pill per list after each lookup; a listed address adds the warning to the status. */
    @Test
    void blacklistCheck() throws Exception {
        lookup(frame, "127.0.0.1");
        assertEquals(Collections.nCopies(4, "Propre"), blacklist(frame));
        assertEquals("Recherche terminee pour : 127.0.0.1", status(frame));

        lookup(frame, "127.0.0.2");
        assertEquals(Collections.nCopies(4, "Listee"), blacklist(frame));
        assertEquals("Recherche terminee pour : 127.0.0.2  \u2014  IP presente sur au moins une liste noire", status(frame));

        lookup(frame, "::1");
        // An IPv6 address skips the check, and each pill says so.
        assertEquals(Collections.nCopies(4, "IPv6 non supporte"), blacklist(frame));

        // A new lookup started as soon as the table fills: the older check must not answer for it.
        List<String> statuses = new CopyOnWriteArrayList<>();
        // The listener fires when the first lookup's rows arrive. The marker added to statuses at
        // once makes the isEmpty guard stop it from acting a second time.
        onEdt(() -> {
            table(frame).getModel().addTableModelListener(e -> {
                if (statuses.isEmpty() && table(frame).getRowCount() > 0) {
                    statuses.add("");
                    // invokeLater makes the new lookup start after the current model event has
                    // been handled rather than inside it; from then on every status text is
                    // recorded.
                    SwingUtilities.invokeLater(() -> {
                        statusLabel(frame).addPropertyChangeListener("text", p -> statuses.add((String) p.getNewValue()));
                        field(frame).setText("127.0.0.1");
                        button(frame, "Rechercher").doClick();
                    });
                }
            });
            return null;
        });
        setText(frame, "127.0.0.2");
        click(button(frame, "Rechercher"));
        awaitLookup(frame, "127.0.0.1");
        assertEquals(Collections.nCopies(4, "Propre"), blacklist(frame));
        // statuses is filled on the event thread and read here on the test thread, hence the
        // CopyOnWriteArrayList.
        assertTrue(statuses.stream().noneMatch(s -> s.contains("liste noire")), statuses::toString);
    }

    /** Job 5: the address the public-address service reports is written in the field and looked up. */
    @Test
    void myPublicAddress() throws Exception {
        // The reported address is expected both in the field and as the queried address, which
        // shows the lookup ran on it.
        click(button(frame, "Mon IP publique"));
        awaitLookup(frame, "127.0.0.1");
        assertEquals("127.0.0.1", onEdt(() -> field(frame).getText()));
        List<String> rows = rows(frame);
        assertEquals("Adresse IP interrogee : 127.0.0.1", rows.get(0));
        assertEquals(PING_OK, rows.get(rows.size() - 1));
    }

    /** Job 7: one "field : value" line per row; nothing to export only warns. */
    @Test
    void exportWritesOneLinePerRow() throws Exception {
        openMenu(frame, "Exporter les resultats...");
        ok(waitDialog("Rien a exporter"));
        // After OK, nothing may stay open.
        assertEquals(List.of(), showingDialogs());

        lookup(frame, "127.0.0.1");
        File out = File.createTempFile("export", ".txt");
        out.deleteOnExit();
        openMenu(frame, "Exporter les resultats...");
        JFileChooser chooser = find(waitDialog("Exporter les resultats"), JFileChooser.class, c -> true);
        // The file is chosen on the event thread and approved directly, without typing into the
        // chooser.
        onEdt(() -> {
            chooser.setSelectedFile(out);
            chooser.approveSelection();
            return null;
        });
        // The export counts as done once every dialog has closed.
        waitFor("l'export", () -> showingDialogs().isEmpty());
        // The file must hold exactly the table's rows, in order, one per line.
        assertEquals(rows(frame), Files.readAllLines(out.toPath()));
        assertEquals("Resultats exportes vers : " + out.getAbsolutePath(), status(frame));
    }

    /** Job 8: this machine's name and address, the Java and OS lines. */
    @Test
    void localNetworkInfo() throws Exception {
        openMenu(frame, "Informations reseau locales");
        JDialog info = waitDialog("Informations reseau locales");
        InetAddress local = InetAddress.getLocalHost();
        // Each line, the last one included, ends with a newline. The values come from the same JVM
        // calls the window uses, so the expected text follows whatever machine runs the test.
        assertEquals("Nom d'hote local : " + local.getHostName() + "\n"
                + "Adresse IP locale : " + local.getHostAddress() + "\n"
                + "Version Java : " + System.getProperty("java.version") + "\n"
                + "Fournisseur JVM : " + System.getProperty("java.vendor") + "\n"
                + "Systeme d'exploitation : " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\n",
                message(info));
        ok(info);
    }
}
