/*
 * Builds a machine identifier from the first network interface that reports a hardware address,
 * written as upper-case hex with no separators: for example, the bytes 0A 1B give "0A1B".
 */
package Common;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HexFormat;

public class CKeys {

    public static String getSerialNumber() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] address = ni.getHardwareAddress();
                if (address != null && address.length > 0) {
                    return HexFormat.of().withUpperCase().formatHex(address);
                }
            }
        } catch (Exception e) {
            CLog.log("Common.CKeys.getSerialNumber Error: " + e.toString());
        }
        // Reached when no interface has an address or when listing the interfaces fails.
        return "";
    }
}
