/*
 * Holds shared state: the Preferences node used by CPrefs and the windows, and the working folders
 * under the Umbrella folder in the user's home. It also provides logging helpers and a cleanup
 * that removes everything except JPEG pictures from a folder tree.
 */
package Common;

import java.io.File;
import java.util.prefs.Preferences;

public class Cfs {

    /**
     * Null until CPrefs.startPref assigns it, so any access before that throws
     * NullPointerException.
     */
    public static Preferences prefs = null;
    private static final String UMBRELLA_FOLDER = System.getProperty("user.home") + File.separator + "Umbrella" + File.separator;
    public static final String DEFAULT_PROCESSING_FOLDER = UMBRELLA_FOLDER + "Processing";
    public static final String DEFAULT_DONE_FOLDER = UMBRELLA_FOLDER + "Done";
    public static final String DEFAULT_BARCODE_FOLDER = UMBRELLA_FOLDER + "Barcodes" + File.separator;

    static {
        // Runs once when the class loads, so the Processing folder exists before anything copies
        // into it. A failed mkdirs is not reported.
        new File(DEFAULT_PROCESSING_FOLDER).mkdirs();
    }

    public static void log(String msg) {
        CLog.log(msg);
    }

    public static void logStackTrace(Exception e) {
        log(e.toString());
        for (StackTraceElement element : e.getStackTrace()) {
            log("    at " + element);
        }
    }

    public static void deleteFile(String path) {
        if (!new File(path).delete()) {
            log("Common.Cfs.deleteFile Error: could not delete " + path);
        }
    }

    /**
     * Recursively deletes hidden files and every file not ending in .jpg in any case. For example,
     * IMG_0001.JPG is kept, while notes.txt and ._IMG.jpg are removed. A subfolder is removed only
     * if it ends up empty, and the starting folder itself always stays.
     */
    public static void cleanFolders(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            log("Common.Cfs.cleanFolders Error: cannot list " + path);
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                cleanFolders(file.getPath());
                file.delete();
            } else if (name.startsWith(".") || !name.toLowerCase().endsWith(".jpg")) {
                deleteFile(file.getPath());
            }
        }
    }
}
