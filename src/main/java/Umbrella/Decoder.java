/*
 * Loads an image file and decodes one barcode of any format that MultiFormatReader supports, using
 * the TRY_HARDER hint for a slower, more thorough search. Returns the decoded text, or null when
 * nothing can be read.
 */
package Umbrella;

import Common.Cfs;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

public class Decoder {

    public static String getCode(String path) {
        try {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(ImageIO.read(new File(path)))));
            return new MultiFormatReader().decode(bitmap, Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (NotFoundException e) {
            // Finding no barcode is an expected outcome, so it returns null without logging. An
            // unreadable file or any other error is logged before returning null.
            return null;
        } catch (Exception e) {
            Cfs.log("Umbrella.Decoder.getCode Error: " + e.toString());
            return null;
        }
    }
}
