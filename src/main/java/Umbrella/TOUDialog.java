/*
 * Terms-of-use prompt. Accepting records version "2.1.5" under "termsofuse", calls
 * Umbrella_2.start() and closes the dialog, while declining ends the JVM at once.
 */
package Umbrella;

import Common.CPrefs;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class TOUDialog extends JDialog {

    JButton acceptButton = new JButton("Accept");
    JButton declineButton = new JButton("Decline");

    public TOUDialog() {
        setTitle("Terms of Use");
        setLayout(new FlowLayout());
        add(new JLabel("Please accept the Terms of Use 2.1.5 to use Umbrella."));
        add(acceptButton);
        add(declineButton);
        acceptButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Stored before start runs. The label text and this value are separate literals,
                // so they must be changed together.
                CPrefs.setStringPref("termsofuse", "2.1.5");
                Umbrella_2.start();
                dispose();
            }
        });
        declineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                System.exit(0);
            }
        });
        // Closing the window only disposes it, without recording acceptance or calling start.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }
}
