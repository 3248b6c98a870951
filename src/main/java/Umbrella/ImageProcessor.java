/*
 * Sorts camera images into folders by barcode in an endless background loop. Each pass scans the
 * subfolders of either the configured hot folder or the default processing folder, waiting while
 * the main window loads a card. Within a subfolder, images are taken in modification-time order:
 * an image that decodes to a code is moved to the barcode folder and that code becomes current for
 * the folder, while later images without a code are moved to the save path prefixed with the
 * current code. Progress text is published and shown by process on the event thread.
 */
package Umbrella;

import Common.Cfs;
import Common.FileToUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

public class ImageProcessor extends SwingWorker<Void,String> {
    private List<FileToUpload> listOfFiles = new ArrayList<FileToUpload>();
    private File rootDir;
    /**
     * Last decoded code per folder path, kept for the worker's lifetime so a later pass that finds
     * no barcode still files images under the code from an earlier pass.
     */
    private HashMap<String, String> lastCodes = new HashMap<String, String>();
    /**
     * Must be called before getRootDir, which otherwise dereferences a null field.
     */
    protected void setRootDir(String dir) {
        rootDir = new File(dir);
    }

    protected String getRootDir() {
        return rootDir.toString();
    }
    
    protected List<FileToUpload> getFilesToUpload() {
        return listOfFiles;
    }

    @Override
    protected void done() {
        Cfs.log("Finished processing images...");
        if (Cfs.prefs.getBoolean("autoraindrops", false)) {
            Cfs.log("Opening Raindrops");
            MainWindow.openRaindrops();
        }
    }
    @Override
    protected void process(List<String> msg) {
        // publish may batch several messages into one call, so only the newest is shown; "stop"
        // switches the indicator back to idle and clears the label.
        String dsp = msg.get(msg.size() - 1);
        if (dsp.equalsIgnoreCase("stop")) {
            Umbrella_2.mw.processingStatic();
            MainWindow.updateProcessing("");
        } else {
            Umbrella_2.mw.processingProcessing();
            MainWindow.updateProcessing(dsp);
        }
    }
    
    @Override
    protected Void doInBackground() throws Exception {
        Thread.currentThread().setName("ImageProcessingWorker");
        // Waits five seconds before the first scan; each pass below ends with the same pause.
        Thread.sleep(5000);
        Cfs.log("Starting ImageProcessing");
        boolean goodtogo = true;
        while (goodtogo) {
            // The unplugged preference is reread every pass, so switching it takes effect on the
            // next pass.
            if (Cfs.prefs.getBoolean("unplugged", false)) {
                publish("Processing Images...");
                processImages(Cfs.prefs.get("hotfolder", "/"));
                publish("stop");
                Thread.sleep(5000);
            } else {
                while (MainWindow.loading) {
                    publish("Waiting for card to load...");
                    Thread.sleep(1000);
                }
                publish("Processing Images...");
                processImages(Cfs.DEFAULT_PROCESSING_FOLDER);
                publish("stop");
                //clean up whatever is left in processing folder, but pictures not yet filed
                Cfs.cleanFolders(Cfs.DEFAULT_PROCESSING_FOLDER);
                Thread.sleep(5000);
            }
        }
        return null;
    }

    protected void processImages(String filepath) {
        try {
            Cfs.log("Scanning: "+filepath);
            File directory = new File(filepath);
            // Only subfolders are processed; loose files at the top level are skipped. If the path
            // is not a readable folder, listFiles gives null and the resulting exception is caught
            // and logged, ending the pass.
            File[] files = directory.listFiles();
            for (File file : files) {
                //make sure MainWindow is not loading a card
                while (MainWindow.loading) {
                    publish("Waiting for card to load...");
                    Thread.sleep(1000); //wait until load finished before main process
                }
                publish("Processing Images...");
                if (file.isDirectory()) {
                    
                    processFolder(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            Cfs.log("Umbrella.ImageProcess.getListToProcess Error: " + e.toString());
        }
    }

    protected void processFolder(String folderpath) {

        // Images in a folder that has never yielded a code are filed under UNKNOWN.
        String storedCode = lastCodes.get(folderpath);
        String currentCode = (storedCode == null ? "UNKNOWN" : storedCode);
        try {
            Cfs.log("Scanning: "+folderpath);
            File directory = new File(folderpath);
            File[] files = directory.listFiles();
            // Sorting by time makes a barcode image apply to the photos after it: with a.jpg
            // decoding to 123 and b.jpg, modified later, holding no code, the default order moves
            // a to the barcode folder as 123_a.jpg and b to the save path as 123_b.jpg. Reverse
            // order applies each code to earlier images instead.
            if (Cfs.prefs.getBoolean("reversescan", false)) {
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            } else {
                Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_COMPARATOR);
            }
            for (File file : files) {
                // Rechecked for every file, so a license lost mid-folder stops the pass before the
                // next file is moved.
                if (!Cfs.prefs.getBoolean("licensevalid", false)) {
                    publish("No license!  Stopping processor");
                    return;
                }
                String fname = file.getName();
                // With no dot, lastIndexOf gives -1, so ext becomes the whole name; a file named
                // README is then not treated as a jpg.
                String ext = fname.substring(fname.lastIndexOf(".") + 1, fname.length());
                if (file.isDirectory()) {
                    
                }
                // Names starting with a dot are skipped even with a jpg extension.
                if (ext.equalsIgnoreCase("jpg") && !fname.startsWith(".")) {
                    //copy to other folder path, delete original                    
                    if (Cfs.prefs.getBoolean("disablescan", false)) {
                        String moveto = Cfs.prefs.get("savepath", Cfs.DEFAULT_DONE_FOLDER) + File.separator + file.getName();
                        File moveToFile = new File(moveto);
                        // Each move is a copy followed by deleting the source; if the copy throws,
                        // the delete is skipped and the original stays for the next pass.
                        try {
                            FileUtils.copyFile(file, moveToFile);
                            Cfs.deleteFile(file.getAbsolutePath());
                        } catch (Exception e) {
                            Cfs.log("Error copying file while decoding");
                            Cfs.logStackTrace(e);
                        }
                    } else {
                        Cfs.log("***Found JPG file: " + fname);
                        long modifiedDate = file.lastModified();
                        Cfs.log("Last Modified " + modifiedDate);
                        publish("Decoding " + fname + "...");
                        // Any non-null result, once trimmed, becomes the folder's current code and
                        // is remembered for later passes.
                        String tempCode = Decoder.getCode(file.getAbsolutePath());
                        if (tempCode != null) {
                            Cfs.log("Found code: " + tempCode);
                            currentCode = tempCode.trim();
                            lastCodes.put(folderpath, currentCode);
                            //copy to codes folder
                            String moveto = Cfs.DEFAULT_BARCODE_FOLDER + currentCode + "_" + file.getName();
                            File moveToFile = new File(moveto);

                            try {
                                FileUtils.copyFile(file, moveToFile);
                                Cfs.deleteFile(file.getAbsolutePath());
                            } catch (Exception e) {
                                Cfs.log("Error copying file while decoding");
                                Cfs.logStackTrace(e);
                            }
                        } else {
                            Cfs.log("No code found, assigning previous code " + currentCode);
                            //copy to destination path
                            String moveto = Cfs.prefs.get("savepath", Cfs.DEFAULT_DONE_FOLDER) + "/" + currentCode + "_" + file.getName();
                            Cfs.log("Moving to " + moveto);
                            File moveToFile = new File(moveto);
                            try {
                                FileUtils.copyFile(file, moveToFile);
                                Cfs.deleteFile(file.getAbsolutePath());
                            } catch (Exception e) {
                                Cfs.log("Error copying file while decoding");
                                Cfs.logStackTrace(e);
                            }
                        }
                    }
                } else {
                    Cfs.log("Found other file: " + fname);
                    //ignore file
                }
            }
        } catch (Exception e) {
            // Any other failure ends the scan of this folder and is only logged; the outer loop
            // carries on with the next folder.
            Cfs.log("Umbrella.ImageProcess.getListToProcess Error: " + e.toString());
        }
    }
    
    
}
