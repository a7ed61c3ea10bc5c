package com.belvotro;

import com.belvotro.constants.CL_Constants;
import com.belvotro.splashscreen.CL_AsyncImageLoader;
import com.belvotro.splashscreen.CL_SplashScreen;
import com.belvotro.ui.IPLookupFrame;

import java.awt.Desktop;
import java.net.URI;
import java.util.Random;

import javax.swing.SwingUtilities;

/**
 * Entry point of the JLookupIP application.
 * <p>
 * Shows a splash screen for three seconds, occasionally opens the advertising
 * page in the browser, then builds the GUI on the Event Dispatch Thread.
 */

public final class Main {

    private Main() {
        // Prevent instantiation
    }

    public static void main(String[] args) {

    	// The splash is shown on the main thread before the Swing frame exists, so the frame is
    	// only built after the pause below.
    	CL_SplashScreen f = new CL_SplashScreen();
		f.setUndecorated(true);
		f.positionAtCenter(1, 1);
		f.setVisible(true);
		CL_AsyncImageLoader ail  = new CL_AsyncImageLoader(f, "Images/splashimage.gif");
		ail.start();

		try {
			// The splash stays up for the full three seconds whether or not the image has finished
			// loading.
			Thread.sleep(3000); // Pause execution for 3000 milliseconds (3 seconds)
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		f.dispose();

		Random rn = new Random();

		// nextInt(20) returns 0 to 19, so the browser page opens on about one launch in twenty.
		if(rn.nextInt(20)==0) {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				try {
					// Any browse failure is only printed, so startup always goes on to the main
					// frame.
					Desktop.getDesktop().browse(new URI("https://redirections.vendor.example/redirections.aspx?SOFTWARE=" + CL_Constants.PREFIX1));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

        // The main frame is created on the Event Dispatch Thread, as Swing requires.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	IPLookupFrame.launch();
            }
        });
    }
}
