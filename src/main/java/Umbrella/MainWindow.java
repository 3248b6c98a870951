/*
 * Main frame that lets the user pick output folders, toggle boolean options and copy a memory card
 * folder into the processing area, then starts an ImageProcessor. Every preference goes through
 * the shared Cfs.prefs node, so CPrefs.startPref must have run before construction. The controls
 * are static, so updateKey can lock or unlock them from anywhere according to the "licensevalid"
 * preference.
 */
package Umbrella;

import Common.CPrefs;
import Common.Cfs;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JProgressBar;

import org.apache.commons.io.FileUtils;

public class MainWindow extends JFrame {

    public static JButton loadButton = new JButton("Load Card...");
    public static JMenu foldersMenu = new JMenu("Folders");
    public static JMenu optionsMenu = new JMenu("Options");
    /**
     * Set true on the event thread before a card copy starts, and set false on the copy thread
     * once the copy ends or fails. It is volatile so that other threads see both writes.
     */
    public static volatile boolean loading = false;
    static JLabel keyLabel = new JLabel();
    static JLabel processingLabel = new JLabel();
    JProgressBar busyBar = new JProgressBar();

    public MainWindow() {
        setTitle("Umbrella");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        for (final String key : new String[] {"savepath", "hotfolder"}) {
            // The menu text is the preference key itself, such as "savepath...". The chosen
            // folder's absolute path is stored under that key, and cancelling leaves the stored
            // value unchanged.
            JMenuItem item = new JMenuItem(key + "...");
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    File folder = chooseFolder();
                    if (folder != null) {
                        Cfs.prefs.put(key, folder.getAbsolutePath());
                    }
                }
            });
            foldersMenu.add(item);
        }
        for (final String key : new String[] {"unplugged", "reversescan", "disablescan", "autoraindrops"}) {
            // The initial tick state comes from preferences, false when the key is not set, and
            // each click writes the new state immediately.
            final JCheckBoxMenuItem item = new JCheckBoxMenuItem(key, Cfs.prefs.getBoolean(key, false));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Cfs.prefs.putBoolean(key, item.isSelected());
                }
            });
            optionsMenu.add(item);
        }
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(foldersMenu);
        menuBar.add(optionsMenu);
        setJMenuBar(menuBar);
        loadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final File card = chooseFolder();
                if (card != null) {
                    loading = true;
                    // Copies on a separate thread so the window stays responsive. For example, a
                    // card folder /Volumes/CARD lands in Processing/CARD and is merged into any
                    // earlier copy there.
                    new Thread(new Runnable() {
                        public void run() {
                            try {
                                FileUtils.copyDirectory(card, new File(Cfs.DEFAULT_PROCESSING_FOLDER + File.separator + card.getName()));
                            } catch (Exception ex) {
                                Cfs.log("Umbrella.MainWindow.loadCard Error: " + ex.toString());
                            }
                            // Cleared after both success and a logged failure, so a failed copy
                            // never leaves loading stuck at true.
                            loading = false;
                        }
                    }).start();
                }
            }
        });
        setLayout(new GridLayout(0, 1));
        add(loadButton);
        add(processingLabel);
        add(busyBar);
        add(keyLabel);
        // Sets the controls from the stored licence before the window is shown, so a first run
        // with no licence opens locked.
        updateKey();
        setSize(400, 200);
        setLocationRelativeTo(null);
        setVisible(true);
        new ImageProcessor().execute();
    }

    static File chooseFolder() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Returns null when the user cancels; a null parent centres the chooser on screen.
        return chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
    }

    public static void updateKey() {
        keyLabel.setText("License: " + CPrefs.getStringPref("licensecode") + "   Expires: " + CPrefs.getStringPref("licenseexpires"));
        // A missing value, or any value other than "true", counts as invalid and disables all
        // three controls.
        boolean valid = Cfs.prefs.getBoolean("licensevalid", false);
        loadButton.setEnabled(valid);
        foldersMenu.setEnabled(valid);
        optionsMenu.setEnabled(valid);
    }

    public static void updateProcessing(String status) {
        processingLabel.setText(status);
    }

    public void processingProcessing() {
        busyBar.setIndeterminate(true);
    }

    public void processingStatic() {
        busyBar.setIndeterminate(false);
    }

    public static void openRaindrops() {
        try {
            // Launches an application through the system open command. Only a failure to start the
            // command is logged; its exit status is not checked.
            Runtime.getRuntime().exec(new String[] {"open", "-a", "Raindrops"});
        } catch (Exception e) {
            Cfs.log("Umbrella.MainWindow.openRaindrops Error: " + e.toString());
        }
    }
}
