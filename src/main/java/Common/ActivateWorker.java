/*
 * Activates the stored license code against a license server off the event thread, then refreshes
 * the UI with the outcome. doInBackground sends the license code and this machine's serial number
 * as a GET query and reads the XML reply. It either stores the returned code and expiry and
 * enables the main window's load button and menus, or resets every license preference to demo
 * values and disables them. The chosen status text is kept in a field that done shows on the event
 * thread after refreshing the key display and about dialog.
 */
package Common;

import Umbrella.AboutDialog;
import Umbrella.MainWindow;

import java.net.URLEncoder;

import javax.swing.SwingWorker;

public class ActivateWorker extends SwingWorker<Void, Void> {

    /**
     * Written by doInBackground and read by done, which SwingWorker runs only after the background
     * work has ended.
     */
    private String dspstatus = "";

    @Override
    protected void done() {
        CLog.log("Finished getting key...");
        MainWindow.updateKey();
        AboutDialog.setStatus();
        AboutDialog.updateStatus(dspstatus);
    }

    @Override
    protected Void doInBackground() throws Exception {
        CLog.passiveLog("Starting background thread to deactivate key");

        String lc = CPrefs.getStringPref("licensecode");
        String sn = CKeys.getSerialNumber();
	    RequestObject sro = new RequestObject();
        // String.valueOf turns a null code or serial into the text "null" instead of failing, and
        // URL-encoding keeps spaces or ampersands from splitting the query.
        sro.url = "http://license.example/keys/getkey/?keypw=YOUR_KEY_PASSWORD&apptype=umbrella&kserno="
                + URLEncoder.encode(String.valueOf(lc), "UTF-8") + "&serno=" + URLEncoder.encode(String.valueOf(sn), "UTF-8");
        RequestObject rro = CNetwork.sendGetRequest(sro);
        int statusCode = rro.statusCode;
        String response = rro.response;


	    // Any status other than 200 counts as a failed lookup and drops the install back to demo
	    // mode.
	    if (statusCode == 200) {
		    String termination = CXml.parseXMLString(response, "termination", 0);
            if (termination.equalsIgnoreCase("true")) {
                invalidKey();
                dspstatus = "Invalid License Code!";
            } else {
                String licenseCode = CXml.parseXMLString(response, "kserno", 0);
                String expires = CXml.parseXMLString(response, "dspexp", 0);
                String expiresTime = CXml.parseXMLString(response, "exptime", 0);
                CLog.log("License Code: "+licenseCode);
                CLog.log("Expires: "+expires);
                CLog.log("Expire Time: "+expiresTime);

                validKey(licenseCode, expires, expiresTime);
                dspstatus = "Key Activated!";
            }
        } else {
            invalidKey();
            dspstatus = "Error getting License!";
        }
        return null;
    }

    private static void invalidKey() {
        CPrefs.setStringPref("licensevalid", "false");
        CPrefs.setStringPref("licensecode", "Demo");
        CPrefs.setStringPref("licenseexpires", "Demo");
        CPrefs.setStringPref("licenseexpirestime", "0");
        MainWindow.loadButton.setEnabled(false);
        MainWindow.foldersMenu.setEnabled(false);
        MainWindow.optionsMenu.setEnabled(false);
    }

    private static void validKey(String code, String expires, String expiresTime) {
        CPrefs.setStringPref("licensevalid", "true");
        CPrefs.setStringPref("licensecode", code);
        CPrefs.setStringPref("licenseexpires", expires);
        CPrefs.setStringPref("licenseexpirestime", expiresTime);
        MainWindow.loadButton.setEnabled(true);
        MainWindow.foldersMenu.setEnabled(true);
        MainWindow.optionsMenu.setEnabled(true);
    }

}
