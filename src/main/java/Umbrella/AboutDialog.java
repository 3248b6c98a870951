/*
 * Dialog that shows the stored licence code and expiry and lets the user enter a new code, which
 * is saved under "licensecode" before an ActivateWorker is started. The labels are static, so
 * setStatus and updateStatus can refresh them without a dialog instance, and every instance shares
 * the same two labels.
 */
package Umbrella;

import Common.ActivateWorker;
import Common.CPrefs;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class AboutDialog extends JDialog {

    static JLabel licenseLabel = new JLabel();
    static JLabel statusLabel = new JLabel();
    JTextField codeField = new JTextField(20);
    JButton activateButton = new JButton("Activate");

    public AboutDialog() {
        setTitle("About Umbrella");
        setLayout(new GridLayout(0, 1));
        add(licenseLabel);
        add(new JLabel("License Code:"));
        add(codeField);
        add(activateButton);
        add(statusLabel);
        activateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The code is trimmed, so " ABC-123 " becomes "ABC-123", and it is saved before
                // the worker starts so the new value is already in preferences when the worker
                // runs.
                CPrefs.setStringPref("licensecode", codeField.getText().trim());
                new ActivateWorker().execute();
            }
        });
        setSize(400, 200);
    }

    public static void setStatus() {
        // Requires CPrefs.startPref to have run; a key that is not set shows as empty text.
        licenseLabel.setText("License: " + CPrefs.getStringPref("licensecode") + "   Expires: " + CPrefs.getStringPref("licenseexpires"));
    }

    public static void updateStatus(String status) {
        statusLabel.setText(status);
    }
}
