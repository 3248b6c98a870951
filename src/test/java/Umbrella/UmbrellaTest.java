/*
 * Integration tests that drive the real windows and preferences. The tests prefixed a_ to d_ share
 * state through the "/Umbrella" preference node and the static windows and labels, so they rely on
 * the name ordering set below. Test a starts from a wiped node, and test b leaves the Demo licence
 * that test c expects. The remaining tests exercise Decoder and CXml on their own.
 */
package Umbrella;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Common.CPrefs;
import Common.CXml;
import Common.Cfs;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UmbrellaTest {

    @Test
    public void a_startAsksForTermsThenOpensLockedMainWindow() throws Exception {
        // Removes all stored preferences so the run starts with nothing saved.
        Preferences.userRoot().node("/Umbrella").removeNode();
        Umbrella_2.main(new String[0]);
        assertTrue(Umbrella_2.tou.isVisible());
        // The main window must not exist until the terms are accepted.
        assertNull(Umbrella_2.mw);
        Umbrella_2.tou.acceptButton.doClick();
        assertEquals("2.1.5", CPrefs.getStringPref("termsofuse"));
        assertTrue(Umbrella_2.mw.isVisible());
        assertFalse(MainWindow.loadButton.isEnabled() || MainWindow.foldersMenu.isEnabled() || MainWindow.optionsMenu.isEnabled());
    }

    @Test
    public void b_refusedOrFailedActivationStoresDemoAndLocks() throws Exception {
        // Port 0 picks a free port, and the server answers requests under /keys/getkey/ with a
        // refusal.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/keys/getkey/", exchange -> {
            byte[] body = "<key><termination>true</termination></key>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Setting these properties sends every plain-HTTP URL connection in this JVM to this
        // server, whatever host the request names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // Enabled in advance so the later assertion proves that activation disabled them.
        MainWindow.loadButton.setEnabled(true);
        MainWindow.optionsMenu.setEnabled(true);
        activate("Invalid License Code!");
        assertEquals("Demo", CPrefs.getStringPref("licensecode"));
        // The default of true means an absent key would fail this check, so false must actually be
        // stored.
        assertFalse(Cfs.prefs.getBoolean("licensevalid", true));
        assertFalse(MainWindow.loadButton.isEnabled() || MainWindow.foldersMenu.isEnabled() || MainWindow.optionsMenu.isEnabled());
        // With the server stopped, the proxy connection fails, which produces the error status
        // instead.
        server.stop(0);
        activate("Error getting License!");
    }

    private void activate(String expected) throws Exception {
        // Cleared first so that text left over from an earlier call cannot satisfy the wait.
        AboutDialog.updateStatus("");
        Umbrella_2.aw.codeField.setText("ABC-123");
        Umbrella_2.aw.activateButton.doClick();
        // Polls up to 100 times at 100 ms intervals, about ten seconds in all, for the worker to
        // post its status.
        for (int i = 0; i < 100 && !AboutDialog.statusLabel.getText().equals(expected); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, AboutDialog.statusLabel.getText());
    }

    @Test
    public void c_aboutMenuShowsLicenceStatus() {
        // Invokes the About handler held by Application, as the host's About menu item would.
        Application.getApplication().aboutHandler.handleAbout(new AppEvent.AboutEvent());
        assertTrue(Umbrella_2.aw.isVisible());
        // Relies on the Demo values left by the activation test.
        assertEquals("License: Demo   Expires: Demo", AboutDialog.licenseLabel.getText());
    }

    @Test
    public void d_processorWithoutLicenceLeavesPictures() throws Exception {
        // Stored as a string, which getBoolean reads back as false.
        CPrefs.setStringPref("licensevalid", "false");
        File picture = new File(Cfs.DEFAULT_PROCESSING_FOLDER + File.separator + "CARD", "IMG_0001.JPG");
        File other = new File(picture.getParent(), "notes.txt");
        picture.getParentFile().mkdirs();
        picture.createNewFile();
        other.createNewFile();
        // Without a licence the processor must leave the picture in place. cleanFolders then
        // removes only the text file, and the upper-case .JPG survives because the extension check
        // ignores case.
        new ImageProcessor().processImages(Cfs.DEFAULT_PROCESSING_FOLDER);
        Cfs.cleanFolders(Cfs.DEFAULT_PROCESSING_FOLDER);
        assertTrue(picture.exists());
        assertFalse(other.exists());
    }

    @Test
    public void decoderReadsQrCodeAndGivesNullWithoutOne() throws Exception {
        File jpg = File.createTempFile("code", ".jpg");
        // Writes a 300×300 QR code for CODE42 as a JPEG, which is later overwritten with an
        // all-black image of the same size that holds no code.
        MatrixToImageWriter.writeToPath(new QRCodeWriter().encode("CODE42", BarcodeFormat.QR_CODE, 300, 300), "jpg", jpg.toPath());
        assertEquals("CODE42", Decoder.getCode(jpg.getPath()));
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        assertNull(Decoder.getCode(jpg.getPath()));
    }

    @Test
    public void xmlPicksTheIndexedElementAndGivesEmptyForMissing() {
        String xml = "<key><kserno>A</kserno><kserno>B</kserno></key>";
        // Index 1 selects the second kserno element, B.
        assertEquals("B", CXml.parseXMLString(xml, "kserno", 1));
        // A missing tag and unparseable input both give an empty string.
        assertEquals("", CXml.parseXMLString(xml, "dspexp", 0));
        assertEquals("", CXml.parseXMLString("not xml", "kserno", 0));
    }
}
