/*
 * Performs a blocking HTTP GET for a RequestObject, writes the UTF-8 body and the status code back
 * into the same object, and returns it.
 */
package Common;

import java.net.HttpURLConnection;
import java.net.URL;

public class CNetwork {

    public static RequestObject sendGetRequest(RequestObject ro) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ro.url).openConnection();
            ro.response = new String(connection.getInputStream().readAllBytes(), "UTF-8");
            ro.statusCode = connection.getResponseCode();
        } catch (Exception e) {
            CLog.log("Common.CNetwork.sendGetRequest Error: " + e.toString());
        }
        return ro;
    }
}
