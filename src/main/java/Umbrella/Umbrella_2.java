/*
 * Launches the application: registers the About menu handler, opens the preference store, then
 * shows the terms dialog unless terms version 2.1.5 was accepted, otherwise creates the main
 * window.
 */
package Umbrella;

import Common.CLog;
import Common.CPrefs;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;

public class Umbrella_2 {
	
    public static MainWindow mw = null;
    public static TOUDialog tou = null;
    public static AboutDialog aw = new AboutDialog();

    public static void main(final String[] args) {
        setAboutHandler();

        CPrefs.startPref("/Umbrella");
        System.setProperty("apple.laf.useScreenMenuBar", "true");

        // Any stored value other than 2.1.5, ignoring case, shows the terms dialog and does not
        // call start here.
        if (!CPrefs.getStringPref("termsofuse").equalsIgnoreCase("2.1.5")) {
            tou = new TOUDialog();
        } else {
            start();
        }
    }
    /**
     * Static fields initialize before main runs, so application exists when setAboutHandler uses
     * it.
     */
    static Application application = Application.getApplication();
    public static void setAboutHandler() {
        application.setAboutHandler(new AboutHandler() {
            public void handleAbout(final AppEvent.AboutEvent ae) {
                CLog.log("Opening About");
                aboutWindow();
            }
        });
        
    }

    protected static void start() {
        mw = new MainWindow();
    }

    /**
     * Refreshes the dialog's status before showing and focusing it; always returns 1.
     */
    public static int aboutWindow() {
        AboutDialog.setStatus();
        aw.setVisible(true);
        aw.requestFocus();
        return 1;
    }
}
