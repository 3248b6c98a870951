/*
 * Mutable carrier for one GET request: the caller sets url, and CNetwork.sendGetRequest fills
 * statusCode and response.
 */
package Common;

public class RequestObject {
    public String url = "";
    public int statusCode = 0;
    public String response = "";
}
