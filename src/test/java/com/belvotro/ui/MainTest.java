package com.belvotro.ui;

import static com.belvotro.ui.SwingTestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvotro.Main;
import com.belvotro.splashscreen.CL_SplashScreen;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

class MainTest {

    /** Job 1: splash for three seconds, then the main window in its start state. */
    @Test
    void startShowsSplashThenMainWindow() throws Exception {
        long start = System.currentTimeMillis();
        Thread main = new Thread(() -> Main.main(new String[0]));
        main.start();
        Thread.sleep(1500);
        assertTrue(CL_SplashScreen.imageLoaded, "image du splash chargee");
        assertTrue(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof CL_SplashScreen && w.isShowing()));

        main.join(10000);
        assertTrue(System.currentTimeMillis() - start >= 3000);
        // The splash is disposed, so closing the main window ends the program.
        assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof CL_SplashScreen && w.isDisplayable()));

        IPLookupFrame frame = waitForFrame();
        try {
            assertEquals(TITLE, frame.getTitle());
            assertEquals(List.of(), rows(frame));
            JTable table = table(frame);
            assertEquals("Champ", table.getColumnName(0));
            assertEquals("Valeur", table.getColumnName(1));
            find(frame, SearchField.class, s -> true);
            find(frame, WorldMapPanel.class, m -> true);
            find(frame, JLabel.class, l -> "Listes noires anti-spam (DNSBL)".equals(l.getText()));
            assertEquals("Pret.", status(frame));
        } finally {
            dispose(frame);
        }
    }
}
