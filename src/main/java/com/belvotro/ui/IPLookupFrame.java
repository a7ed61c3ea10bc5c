/*
 * Builds and runs the main window of an IP lookup tool: a typed address or host name, or the
 * machine's public address, is looked up on SwingWorker threads, and the results fill a read-only
 * two-column table, a map marker and a per-provider blacklist panel. Every lookup follows the same
 * chain: controls are disabled, a worker makes the network calls off the event thread, and its
 * done method fills the table and map and then starts a second worker for the blacklist check. The
 * status label and dot are shared by all these steps, and the blacklist step may append to the
 * text an earlier step set. Theme changes arrive through the ThemeManager listener and restyle the
 * window, the table header, the menu and the status dot.
 */
package com.belvotro.ui;

import com.belvotro.constants.CL_Constants;
import com.belvotro.net.BlacklistService;
import com.belvotro.net.GeoIPService;
import com.belvotro.net.IPUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

/**
 * IPLookupFrame & application entry point: modern, frameless window with a
 * custom title bar, a search card (pill buttons), a
 * spreadsheet-like results table, a world map with location marker, an
 * anti-spam (DNSBL) blacklist check panel, and a live theme system.
 */
public class IPLookupFrame extends JFrame implements ThemeManager.ThemeListener, CL_Constants {

    private static final long serialVersionUID = 1L;

    private final SearchField searchField;
    private final PillButton lookupButton;
    private final PillButton myIpButton;
    private final PillButton clearButton;

    private final RoundedPanel resultsCard;
    private final JTable resultTable;
    private final DefaultTableModel tableModel;

    private final WorldMapPanel mapPanel;

    private final RoundedPanel blacklistCard;
    private final JPanel blacklistRows;
    private final JLabel blacklistTitle;

    private final JPanel statusBar;
    private final StatusDot statusDot;
    private final JLabel statusLabel;

    /** The blacklist check whose result belongs to the current lookup; a newer lookup or a clear drops it. */
    private SwingWorker<?, ?> blacklistWorker;

    public IPLookupFrame() {
        super("ExampleWorks JLookupIP v" + VERSION);

        // The native frame is removed so the custom title bar can stand in for it; window resizing
        // is then handled by the glass pane installed further down.
        setUndecorated(true);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(980, 680);
        setMinimumSize(new Dimension(760, 560));
        // Centering with a null parent places the window in the middle of the screen, so it has to
        // come after setSize or it would center a zero-sized frame.
        setLocationRelativeTo(null);
        setIconImages(AppIconFactory.createIconSet());

        JPanel content = new JPanel(new BorderLayout());
        setContentPane(content);

        // Custom title bar
        TitleBar titleBar = new TitleBar(this, "ExampleWorks JLookupIP v" + VERSION);
        content.add(titleBar, BorderLayout.NORTH);

        // The 16-pixel vertical gap separates the search card from the results area below it.
        JPanel body = new JPanel(new BorderLayout(0, 16));
        body.setOpaque(false);
        body.setBorder(new EmptyBorder(18, 22, 14, 22));
        content.add(body, BorderLayout.CENTER);

        // Search card
        RoundedPanel searchCard = new RoundedPanel(14);
        searchCard.setLayout(new BorderLayout(0, 12));
        searchCard.setBorder(new EmptyBorder(18, 18, 18, 18));

        searchField = new SearchField("Adresse IPv4, IPv6 ou nom d'hote (ex: 8.8.8.8, example.com)");
        searchCard.add(searchField, BorderLayout.NORTH);

        JPanel buttonsRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 0));
        buttonsRow.setOpaque(false);
        lookupButton = new PillButton("Rechercher", IconGlyph.Glyph.SEARCH, PillButton.Kind.PRIMARY);
        myIpButton = new PillButton("Mon IP publique", IconGlyph.Glyph.GLOBE, PillButton.Kind.SECONDARY);
        clearButton = new PillButton("Effacer", IconGlyph.Glyph.REFRESH, PillButton.Kind.GHOST);
        buttonsRow.add(lookupButton);
        buttonsRow.add(myIpButton);
        buttonsRow.add(clearButton);
        searchCard.add(buttonsRow, BorderLayout.SOUTH);

        body.add(searchCard, BorderLayout.NORTH);

        // Center area: results table + right column (map + blacklist)
        JPanel resultsArea = new JPanel(new BorderLayout(16, 0));
        resultsArea.setOpaque(false);
        body.add(resultsArea, BorderLayout.CENTER);

        // Results table card
        resultsCard = new RoundedPanel(14);
        resultsCard.setLayout(new BorderLayout());
        resultsCard.setBorder(new EmptyBorder(6, 6, 6, 6));

        // Starts with the two column headers and zero rows; every lookup refills it from scratch
        // through populateTable.
        tableModel = new DefaultTableModel(new Object[]{"Champ", "Valeur"}, 0) {
            private static final long serialVersionUID = 1L;
            // Every cell is read-only, so a double-click never opens an editor over the results.
            @Override public boolean isCellEditable(int row, int column) { return false; }
        };
        resultTable = new JTable(tableModel);
        resultTable.setRowHeight(30);
        resultTable.setShowGrid(false);
        resultTable.setIntercellSpacing(new Dimension(0, 0));
        // With no focus, cells never draw a focus border; the renderers also pass false for
        // hasFocus for the same reason.
        resultTable.setFocusable(false);
        resultTable.setRowSelectionAllowed(true);
        resultTable.getColumnModel().getColumn(0).setPreferredWidth(220);
        resultTable.getColumnModel().getColumn(1).setPreferredWidth(360);
        resultTable.getTableHeader().setReorderingAllowed(false);
        resultTable.getTableHeader().setResizingAllowed(true);
        // Registered for Object.class so it covers both columns, since the model reports no more
        // specific column class.
        resultTable.setDefaultRenderer(Object.class, new ModernRowRenderer());

        JScrollPane scrollPane = new JScrollPane(resultTable);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setOpaque(false);
        scrollPane.getVerticalScrollBar().setUI(new ModernScrollBarUI());
        scrollPane.getVerticalScrollBar().setUnitIncrement(16);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        resultsCard.add(scrollPane, BorderLayout.CENTER);

        resultsArea.add(resultsCard, BorderLayout.CENTER);

        // Right column: world map + blacklist panel
        JPanel sidebar = new JPanel();
        sidebar.setOpaque(false);
        sidebar.setLayout(new BoxLayout(sidebar, BoxLayout.Y_AXIS));
        // Inside the EAST slot of a BorderLayout only the preferred width counts; the height of 10
        // is ignored and the column is stretched to the area's full height.
        sidebar.setPreferredSize(new Dimension(292, 10));

        mapPanel = new WorldMapPanel();
        mapPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        // Capping the map's height at 210 stops the vertical BoxLayout from giving it all the
        // spare space, leaving the rest to the blacklist card.
        mapPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 210));

        blacklistCard = new RoundedPanel(14);
        blacklistCard.setLayout(new BorderLayout(0, 10));
        blacklistCard.setBorder(new EmptyBorder(16, 16, 16, 16));
        blacklistCard.setAlignmentX(Component.LEFT_ALIGNMENT);

        blacklistTitle = new JLabel("Listes noires anti-spam (DNSBL)");
        blacklistTitle.setFont(FontUtil.bold(12.5f));
        blacklistCard.add(blacklistTitle, BorderLayout.NORTH);

        blacklistRows = new JPanel();
        blacklistRows.setOpaque(false);
        blacklistRows.setLayout(new BoxLayout(blacklistRows, BoxLayout.Y_AXIS));
        blacklistCard.add(blacklistRows, BorderLayout.CENTER);
        // The row panel must already exist here, because showBlacklistPlaceholder clears and
        // refills it.
        showBlacklistPlaceholder("Lancez une recherche pour verifier les listes noires anti-spam.");

        // Stack the sidebar cards
        sidebar.add(mapPanel);
        sidebar.add(Box.createVerticalStrut(14));
        sidebar.add(blacklistCard);

        resultsArea.add(sidebar, BorderLayout.EAST);

        // Status bar
        statusBar = new JPanel(new BorderLayout());
        statusBar.setBorder(new EmptyBorder(9, 22, 9, 22));

        JPanel statusLeft = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
        statusLeft.setOpaque(false);
        statusDot = new StatusDot();
        statusLabel = new JLabel("Pret.");
        statusLabel.setFont(FontUtil.regular(12f));
        statusLeft.add(statusDot);
        statusLeft.add(statusLabel);

        statusBar.add(statusLeft, BorderLayout.WEST);
        content.add(statusBar, BorderLayout.SOUTH);

        // Overflow menu wiring
        JPopupMenu overflowMenu = buildOverflowMenu();
        // Puts the popup's left edge 210 pixels in from the title bar's right end and directly
        // under the bar, so the menu opens below its button.
        titleBar.setMenuAction(() -> overflowMenu.show(titleBar,
                titleBar.getWidth() - 210, titleBar.getHeight()));

        // Resize glass pane
        setGlassPane(new ResizeGlassPane(this, titleBar::isMaximized));
        getGlassPane().setVisible(true);

        // Wire actions
        lookupButton.addActionListener(e -> performLookup());
        // A JTextField fires its action on Enter, so pressing Enter in the search box starts the
        // same lookup as the button.
        searchField.getField().addActionListener(e -> performLookup());
        myIpButton.addActionListener(e -> performMyIpLookup());
        clearButton.addActionListener(e -> clearResults());

        // Registers before the first apply, so the frame receives every later theme change and the
        // current theme is applied once straight away.
        ThemeManager.addListener(this);
        applyTheme(ThemeManager.current());
    }

    @Override
    public void onThemeChanged(Theme theme) {
        applyTheme(theme);
    }

    /**
     * Reapplies every theme colour to the frame-level parts; it runs at construction and again on
     * each theme change, so anything styled only here must be set in full each time.
     */
    private void applyTheme(Theme t) {
        getContentPane().setBackground(t.windowBackground);
        ((JPanel) getContentPane()).setOpaque(true);

        resultsCard.setCardBackground(t.surfaceCard);
        resultsCard.setCardBorder(t.border);

        blacklistCard.setCardBackground(t.surfaceCard);
        blacklistCard.setCardBorder(t.border);
        blacklistTitle.setForeground(t.textPrimary);

        resultTable.setBackground(t.surfaceCard);
        resultTable.setForeground(t.textPrimary);
        resultTable.setSelectionBackground(t.tableSelection);
        resultTable.setSelectionForeground(t.textPrimary);
        resultTable.setFont(FontUtil.regular(13f));
        resultTable.setGridColor(t.divider);

        JTableHeader header = resultTable.getTableHeader();
        // A new header renderer is built on every call because the renderer keeps the Theme it was
        // created with and would otherwise keep drawing the old colours.
        header.setDefaultRenderer(new ModernHeaderRenderer(t));
        // Keeps the header's current preferred width and forces only its height to 36 pixels.
        header.setPreferredSize(new Dimension(header.getPreferredSize().width, 36));

        statusBar.setBackground(t.titleBarBackground);
        // The border is rebuilt with the new divider colour for the top line, while keeping the
        // same 9 by 22 padding the constructor set.
        statusBar.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(1, 0, 0, 0, t.divider),
                new EmptyBorder(9, 22, 9, 22)));
        statusBar.setOpaque(true);
        statusLabel.setForeground(t.textSecondary);

        repaint();
    }

    /**
     * Builds the title bar's popup with local-info, export and about entries; the item references
     * are kept so the listener below can restyle them each time the menu opens.
     */
    private JPopupMenu buildOverflowMenu() {
        final JPopupMenu menu = new JPopupMenu();

        final JMenuItem localInfo = new JMenuItem("Informations reseau locales", new IconGlyph(IconGlyph.Glyph.INFO, 15, () -> ThemeManager.current().textSecondary));
        localInfo.addActionListener(e -> showLocalInfo());

        final JMenuItem exportItem = new JMenuItem("Exporter les resultats...", new IconGlyph(IconGlyph.Glyph.EXPORT, 15, () -> ThemeManager.current().textSecondary));
        exportItem.addActionListener(e -> exportResults());

        final JMenuItem aboutItem = new JMenuItem("A propos", new IconGlyph(IconGlyph.Glyph.GLOBE, 15, () -> ThemeManager.current().textSecondary));
        aboutItem.addActionListener(e -> showAbout());

        menu.add(localInfo);
        menu.add(exportItem);
        menu.addSeparator();
        menu.add(aboutItem);

        menu.addPopupMenuListener(new PopupMenuListener() {
            // The menu is restyled every time it is about to appear, so a theme switch made while
            // it was hidden shows up on the next opening.
            @Override public void popupMenuWillBecomeVisible(PopupMenuEvent e) { styleMenu(menu, localInfo, exportItem, aboutItem); }
            @Override public void popupMenuWillBecomeInvisible(PopupMenuEvent e) { }
            @Override public void popupMenuCanceled(PopupMenuEvent e) { }
        });
        styleMenu(menu, localInfo, exportItem, aboutItem);
        return menu;
    }

    /**
     * Reads the current theme on each call rather than caching it, and forces each item opaque so
     * its background colour is actually painted.
     */
    private void styleMenu(JPopupMenu menu, JMenuItem... items) {
        Theme t = ThemeManager.current();
        menu.setBackground(t.surfaceCard);
        menu.setBorder(BorderFactory.createLineBorder(t.border, 1));
        for (JMenuItem item : items) {
            item.setBackground(t.surfaceCard);
            item.setForeground(t.textPrimary);
            item.setFont(FontUtil.regular(12.8f));
            item.setBorder(new EmptyBorder(8, 12, 8, 16));
            item.setOpaque(true);
        }
    }

    /**
     * Returns the window to its start state: empty query, no rows, no map marker, the initial
     * blacklist text and a neutral status, then puts the cursor back in the search box.
     */
    private void clearResults() {
        blacklistWorker = null;
        searchField.getField().setText("");
        tableModel.setRowCount(0);
        mapPanel.clearLocation();
        showBlacklistPlaceholder("Lancez une recherche pour verifier les listes noires anti-spam.");
        setStatus("Pret.", StatusDot.Tone.NEUTRAL);
        searchField.getField().requestFocusInWindow();
    }

    /**
     * Fetches the public address on a worker, writes it into the search field and then hands it to
     * runGeoLookup, which performs the actual lookup.
     */
    private void performMyIpLookup() {
        blacklistWorker = null;
        setControlsEnabled(false);
        setStatus("Recuperation de l'adresse IP publique...", StatusDot.Tone.BUSY);
        tableModel.setRowCount(0);

        SwingWorker<String, Void> worker = new SwingWorker<String, Void>() {
            @Override
            protected String doInBackground() throws Exception {
                return GeoIPService.getPublicIp();
            }

            @Override
            protected void done() {
                try {
                    // get rethrows any failure from doInBackground wrapped in an
                    // ExecutionException; handleError unwraps one level of cause to show the real
                    // message.
                    String ip = get();
                    searchField.getField().setText(ip);
                    setStatus("Adresse IP publique detectee : " + ip, StatusDot.Tone.SUCCESS);
                    runGeoLookup(ip);
                } catch (Exception ex) {
                    setControlsEnabled(true);
                    handleError("Impossible de recuperer l'adresse IP publique", ex);
                }
            }
        };
        worker.execute();
    }

    private void performLookup() {
        final String query = searchField.getField().getText() == null ? "" : searchField.getField().getText().trim();
        if (query.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Veuillez saisir une adresse IP (v4 ou v6) ou un nom d'hote.",
                    "Champ vide",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        tableModel.setRowCount(0);
        blacklistWorker = null;
        setControlsEnabled(false);
        setStatus("Resolution en cours pour : " + query + " ...", StatusDot.Tone.BUSY);

        SwingWorker<Map<String, String>, Void> worker = new SwingWorker<Map<String, String>, Void>() {

            // These worker fields are written on the background thread in doInBackground and read
            // in done only after get has returned; resolvedIp stays equal to the query when the
            // query is already an IP address.
            private String resolvedIp = query;
            private String localResolutionNote = "";
            private Double lat;
            private Double lon;
            private String geoLabel = "";

            @Override
            protected Map<String, String> doInBackground() throws Exception {
                if (!IPUtils.isValidIpAddress(query)) {
                    try {
                        resolvedIp = IPUtils.resolveHostToIp(query);
                        localResolutionNote = "Nom d'hote '" + query + "' resolu localement en " + resolvedIp;
                    } catch (UnknownHostException uhe) {
                        // The resolution failure is rethrown with a readable message, keeping the
                        // original as cause; handleError later shows this message, because it
                        // unwraps only the ExecutionException that get adds.
                        throw new IOException("Impossible de resoudre le nom d'hote '" + query + "'.", uhe);
                    }
                }

                Map<String, Object> raw = GeoIPService.lookup(resolvedIp);
                Map<String, String> display = GeoIPService.toDisplayMap(raw);

                Object latObj = raw.get("lat");
                Object lonObj = raw.get("lon");
                // Both coordinates must be numbers before either is kept; otherwise lat and lon
                // both stay null and the map receives no coordinates.
                if (latObj instanceof Number && lonObj instanceof Number) {
                    lat = ((Number) latObj).doubleValue();
                    lon = ((Number) lonObj).doubleValue();
                }
                Object city = raw.get("city");
                Object country = raw.get("country");
                // Joins city and country with a comma only when both exist: a city "Lyon" with
                // country "France" gives "Lyon, France", only a country gives "France", and
                // neither gives an empty label.
                StringBuilder labelBuilder = new StringBuilder();
                if (city != null) labelBuilder.append(city);
                if (country != null) {
                    if (labelBuilder.length() > 0) labelBuilder.append(", ");
                    labelBuilder.append(country);
                }
                geoLabel = labelBuilder.toString();

                // A LinkedHashMap keeps insertion order, which becomes the row order: the
                // resolution note first when present, then the geolocation fields, and the
                // reachability line last.
                Map<String, String> combined = new LinkedHashMap<String, String>();
                if (!localResolutionNote.isEmpty()) {
                    combined.put("Resolution locale", localResolutionNote);
                }
                combined.putAll(display);

                // The reachability test runs against the resolved address, not the typed host
                // name, and its yes or no result is stored as the final row.
                boolean reachable = IPUtils.isReachable(resolvedIp, 3000);
                combined.put("Hote joignable (ping)", reachable ? "Oui" : "Non / bloque par pare-feu");
                return combined;
            }

            @Override
            protected void done() {
                // Controls are re-enabled before get, so they come back whether the lookup
                // succeeded or failed.
                setControlsEnabled(true);
                try {
                    Map<String, String> results = get();
                    populateTable(results);
                    mapPanel.setLocation(lat, lon, geoLabel);
                    setStatus("Recherche terminee pour : " + query, StatusDot.Tone.SUCCESS);
                    // The blacklist check starts only after the table has been filled and the
                    // success status set, because populateBlacklist may append to that status
                    // text.
                    runBlacklistCheck(resolvedIp);
                } catch (Exception ex) {
                    handleError("Echec de la recherche pour '" + query + "'", ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Does the same geolocation, map label and reachability work as performLookup, but for an
     * address already known to be an IP, so there is no host resolution step and no resolution
     * note row.
     */
    private void runGeoLookup(final String ip) {
        setControlsEnabled(false);

        SwingWorker<Map<String, String>, Void> worker = new SwingWorker<Map<String, String>, Void>() {
            private Double lat;
            private Double lon;
            private String geoLabel = "";

            @Override
            protected Map<String, String> doInBackground() throws Exception {
                Map<String, Object> raw = GeoIPService.lookup(ip);
                Map<String, String> display = GeoIPService.toDisplayMap(raw);

                Object latObj = raw.get("lat");
                Object lonObj = raw.get("lon");
                if (latObj instanceof Number && lonObj instanceof Number) {
                    lat = ((Number) latObj).doubleValue();
                    lon = ((Number) lonObj).doubleValue();
                }
                Object city = raw.get("city");
                Object country = raw.get("country");
                StringBuilder labelBuilder = new StringBuilder();
                if (city != null) labelBuilder.append(city);
                if (country != null) {
                    if (labelBuilder.length() > 0) labelBuilder.append(", ");
                    labelBuilder.append(country);
                }
                geoLabel = labelBuilder.toString();

                boolean reachable = IPUtils.isReachable(ip, 3000);
                // The reachability row is added straight onto the map returned by toDisplayMap, so
                // it lands after the geolocation fields.
                display.put("Hote joignable (ping)", reachable ? "Oui" : "Non / bloque par pare-feu");
                return display;
            }

            @Override
            protected void done() {
                setControlsEnabled(true);
                try {
                    Map<String, String> results = get();
                    populateTable(results);
                    mapPanel.setLocation(lat, lon, geoLabel);
                    setStatus("Recherche terminee pour : " + ip, StatusDot.Tone.SUCCESS);
                    runBlacklistCheck(ip);
                } catch (Exception ex) {
                    handleError("Echec de la recherche pour '" + ip + "'", ex);
                }
            }
        };
        worker.execute();
    }

    /**
     * Puts up an in-progress message, then runs the provider checks on a worker; any failure from
     * get only replaces the panel text and leaves the status bar unchanged.
     */
    private void runBlacklistCheck(final String ip) {
        showBlacklistPlaceholder("Verification des listes noires en cours...");
        SwingWorker<Map<String, BlacklistService.Status>, Void> worker = new SwingWorker<Map<String, BlacklistService.Status>, Void>() {
            @Override
            protected Map<String, BlacklistService.Status> doInBackground() {
                return BlacklistService.checkAll(ip);
            }

            @Override
            protected void done() {
                // A check that a newer lookup or a clear has replaced shows nothing.
                if (blacklistWorker != this) return;
                try {
                    populateBlacklist(get());
                } catch (Exception ex) {
                    showBlacklistPlaceholder("Verification indisponible (connexion requise).");
                }
            }
        };
        blacklistWorker = worker;
        worker.execute();
    }

    /**
     * Replaces the placeholder with one row per provider, in the iteration order of the returned
     * map, and tracks whether any provider reported LISTED.
     */
    private void populateBlacklist(Map<String, BlacklistService.Status> results) {
        blacklistRows.removeAll();
        boolean anyListed = false;
        for (Map.Entry<String, BlacklistService.Status> entry : results.entrySet()) {
            blacklistRows.add(buildBlacklistRow(entry.getKey(), entry.getValue()));
            // A 6-pixel gap follows each row, including the last one.
            blacklistRows.add(Box.createVerticalStrut(6));
            if (entry.getValue() == BlacklistService.Status.LISTED) {
                anyListed = true;
            }
        }
        // Rows were added to a panel that is already on screen, so it must be revalidated to lay
        // them out and repainted to show them.
        blacklistRows.revalidate();
        blacklistRows.repaint();

        if (anyListed) {
            setStatus(statusLabel.getText() + "  \u2014  IP presente sur au moins une liste noire", StatusDot.Tone.WARNING);
        }
    }

    private JPanel buildBlacklistRow(String provider, BlacklistService.Status status) {
        JPanel row = new JPanel(new BorderLayout());
        row.setOpaque(false);
        row.setAlignmentX(Component.LEFT_ALIGNMENT);
        // A fixed maximum height of 26 keeps the vertical BoxLayout from stretching each row to
        // fill the card.
        row.setMaximumSize(new Dimension(Integer.MAX_VALUE, 26));

        JLabel nameLabel = new JLabel(provider);
        nameLabel.setFont(FontUtil.regular(12.5f));
        // The colour is read from the theme at build time, so rows already shown keep their colour
        // until the next lookup rebuilds them.
        nameLabel.setForeground(ThemeManager.current().textSecondary);
        row.add(nameLabel, BorderLayout.WEST);

        StatusPill pill = statusPillFor(status);
        row.add(pill, BorderLayout.EAST);
        return row;
    }

    /**
     * Maps each blacklist status to a pill label, glyph and tone; only LISTED gets the danger
     * tone, and ERROR or any other value falls through to the neutral "Inconnu" pill.
     */
    private StatusPill statusPillFor(BlacklistService.Status status) {
        switch (status) {
            case CLEAN:
                return new StatusPill("Propre", IconGlyph.Glyph.CHECK, StatusPill.Tone.SUCCESS);
            case LISTED:
                return new StatusPill("Listee", IconGlyph.Glyph.WARNING, StatusPill.Tone.DANGER);
            case TIMEOUT:
                return new StatusPill("Delai depasse", IconGlyph.Glyph.INFO, StatusPill.Tone.NEUTRAL);
            case UNSUPPORTED:
                return new StatusPill("IPv6 non supporte", IconGlyph.Glyph.INFO, StatusPill.Tone.NEUTRAL);
            case ERROR:
            default:
                return new StatusPill("Inconnu", IconGlyph.Glyph.INFO, StatusPill.Tone.NEUTRAL);
        }
    }

    private void showBlacklistPlaceholder(String message) {
        blacklistRows.removeAll();
        // Wrapping the text in HTML with a 220-pixel body width lets long messages wrap onto
        // several lines inside the sidebar instead of widening it.
        JLabel label = new JLabel("<html><body style='width:220px'>" + message + "</body></html>");
        label.setFont(FontUtil.regular(12f));
        label.setForeground(ThemeManager.current().textMuted);
        label.setAlignmentX(Component.LEFT_ALIGNMENT);
        blacklistRows.add(label);
        blacklistRows.revalidate();
        blacklistRows.repaint();
    }

    /**
     * Clears the model first so rows from the previous lookup never mix with the new ones; a null
     * or empty value is shown as "N/A".
     */
    private void populateTable(Map<String, String> results) {
        tableModel.setRowCount(0);
        for (Map.Entry<String, String> entry : results.entrySet()) {
            String value = entry.getValue();
            tableModel.addRow(new Object[]{entry.getKey(), (value == null || value.isEmpty()) ? "N/A" : value});
        }
    }

    /**
     * Collects local host details and JVM and operating system properties into an ordered map,
     * then shows them as "key : value" lines in a single dialog.
     */
    private void showLocalInfo() {
        Map<String, String> info = new LinkedHashMap<String, String>();
        info.put("Nom d'hote local", IPUtils.getLocalHostName());
        info.put("Adresse IP locale", IPUtils.getLocalHostAddress());
        info.put("Version Java", System.getProperty("java.version"));
        info.put("Fournisseur JVM", System.getProperty("java.vendor"));
        info.put("Systeme d'exploitation", System.getProperty("os.name") + " " + System.getProperty("os.version"));

        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : info.entrySet()) {
            sb.append(e.getKey()).append(" : ").append(e.getValue()).append('\n');
        }

        JOptionPane.showMessageDialog(this,
                sb.toString(),
                "Informations reseau locales",
                JOptionPane.INFORMATION_MESSAGE);
    }

    private void showAbout() {
        JOptionPane.showMessageDialog(this,
                "JLookupIP\n"
                        + "Version 2.0\n\n"
                        + "Application de recherche et de geolocalisation d'adresses IP,\n"
                        + "avec carte de localisation et verification anti-spam (DNSBL).\n"
                        + "Compatible Java SE 8 (teste avec JRE 8u201).\n\n"
                        + "Geolocalisation : ip-api.com   |   IP publique : ipify.org\n"
                        + "Listes noires : Spamhaus, Barracuda, SpamCop, SORBS",
                "A propos",
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Writes every table row as "field : value" followed by the platform line separator, for
     * example "Hote joignable (ping) : Oui"; an empty table only shows a warning dialog.
     */
    private void exportResults() {
        int rowCount = tableModel.getRowCount();
        if (rowCount == 0) {
            JOptionPane.showMessageDialog(this,
                    "Aucun resultat a exporter. Effectuez d'abord une recherche.",
                    "Rien a exporter",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }

        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Exporter les resultats");
        chooser.setSelectedFile(new File("ip_lookup_resultat.txt"));
        // Cancelling or closing the save dialog returns without writing anything.
        int choice = chooser.showSaveDialog(this);
        if (choice != JFileChooser.APPROVE_OPTION) return;

        File file = chooser.getSelectedFile();
        // Declared outside the try so the finally block can close it; it stays null when the
        // FileWriter constructor itself fails.
        Writer writer = null;
        try {
            // FileWriter replaces any existing file at that path and writes with the platform's
            // default character encoding.
            writer = new FileWriter(file);
            for (int i = 0; i < rowCount; i++) {
                Object field = tableModel.getValueAt(i, 0);
                Object value = tableModel.getValueAt(i, 1);
                writer.write(String.valueOf(field));
                writer.write(" : ");
                writer.write(String.valueOf(value));
                writer.write(System.lineSeparator());
            }
            setStatus("Resultats exportes vers : " + file.getAbsolutePath(), StatusDot.Tone.SUCCESS);
        } catch (IOException ex) {
            handleError("Impossible d'exporter les resultats", ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // nothing useful can be done here
                }
            }
        }
    }

    /**
     * Disables or enables the three buttons and the text field together, so no second lookup can
     * start while a worker is running.
     */
    private void setControlsEnabled(boolean enabled) {
        lookupButton.setEnabled(enabled);
        myIpButton.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        searchField.getField().setEnabled(enabled);
    }

    private void setStatus(String text, StatusDot.Tone tone) {
        statusLabel.setText(text);
        statusDot.setTone(tone);
    }

    /**
     * Unwraps one level of cause so the message from inside an ExecutionException is shown, and
     * falls back to the exception's toString when it has no message; the blacklist panel is reset
     * because no valid address is left to check.
     */
    private void handleError(String context, Exception ex) {
        Throwable cause = (ex.getCause() != null) ? ex.getCause() : ex;
        String message = (cause.getMessage() != null) ? cause.getMessage() : cause.toString();

        setStatus("Erreur : " + message, StatusDot.Tone.DANGER);
        showBlacklistPlaceholder("Verification indisponible.");
        JOptionPane.showMessageDialog(this,
                context + ".\n\nDetail : " + message + "\n\nVerifiez votre connexion internet et que l'adresse/le nom d'hote est correct.",
                "Erreur",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The look and feel is set before the frame is built so its components pick it up; if setting
     * it fails, the default stays in use.
     */
    public static void launch() {
        try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        } catch (Exception ignored) {
            // fall back to default L&F; not critical
        }

        IPLookupFrame frame = new IPLookupFrame();
        frame.setVisible(true);
    }

    /** Theme-aware table header. */
    private static final class ModernHeaderRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;
        private final Theme theme;

        ModernHeaderRenderer(Theme theme) {
            this.theme = theme;
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column) {
            // Passes false for hasFocus so a header cell never draws the focus border.
            JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            label.setOpaque(true);
            label.setBackground(theme.tableHeaderBackground);
            label.setForeground(theme.textSecondary);
            label.setFont(FontUtil.bold(11.5f));
            label.setBorder(BorderFactory.createCompoundBorder(
                    BorderFactory.createMatteBorder(0, 0, 1, 0, theme.divider),
                    new EmptyBorder(0, 16, 0, 16)));
            label.setHorizontalAlignment(SwingConstants.LEFT);
            return label;
        }
    }

    /** Zebra-striped, theme-aware table rows with padded cells. */
    private static final class ModernRowRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                        boolean isSelected, boolean hasFocus, int row, int column) {
            // The default renderer returns itself as the component, so the border, colours and
            // font set on this object below apply to the returned component.
            Component c = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
            Theme t = ThemeManager.current();
            setBorder(new EmptyBorder(0, 16, 0, 16));
            if (isSelected) {
                setBackground(t.tableSelection);
            } else {
                // Even rows use the card colour and odd rows the alternate colour, so rows 0, 2, 4
                // share one shade and rows 1, 3, 5 the other.
                setBackground((row % 2 == 0) ? t.surfaceCard : t.surfaceCardAlt);
            }
            // The field-name column uses the secondary colour in regular weight and the value
            // column the primary colour in bold, so values stand out from their labels.
            setForeground(column == 0 ? t.textSecondary : t.textPrimary);
            setFont(column == 0 ? FontUtil.regular(12.8f) : FontUtil.bold(12.8f));
            return c;
        }
    }

    /** Small colored dot reflecting the current status severity. */
    private static final class StatusDot extends JComponent implements ThemeManager.ThemeListener {
        private static final long serialVersionUID = 1L;

        /**
         * BUSY is used while a worker runs, SUCCESS and DANGER after a lookup ends, WARNING when
         * an address is listed, and NEUTRAL for the start state.
         */
        enum Tone { NEUTRAL, BUSY, SUCCESS, DANGER, WARNING }

        private Tone tone = Tone.NEUTRAL;

        StatusDot() {
            setPreferredSize(new Dimension(10, 10));
            ThemeManager.addListener(this);
        }

        void setTone(Tone tone) {
            this.tone = tone;
            repaint();
        }

        @Override
        public void onThemeChanged(Theme theme) {
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            Theme t = ThemeManager.current();
            Color color;
            switch (tone) {
                case BUSY:
                    color = t.accent;
                    break;
                case SUCCESS:
                    color = t.success;
                    break;
                case DANGER:
                    color = t.danger;
                    break;
                case WARNING:
                    // The warning colour is not part of the theme, so one of two fixed colours is
                    // picked based on whether the theme is dark.
                    color = t.isDark() ? new Color(0xFBBF24) : new Color(0xB45309);
                    break;
                case NEUTRAL:
                default:
                    color = t.textMuted;
                    break;
            }
            // Draws on a copy of the Graphics so the antialiasing hint and colour do not carry
            // over to other painting, and disposes the copy afterwards.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(color);
            // A 9-pixel circle placed one pixel down fits inside the 10 by 10 preferred size.
            g2.fillOval(0, 1, 9, 9);
            g2.dispose();
        }
    }
}
