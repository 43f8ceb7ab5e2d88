package app.capture;

import com.bugsee.library.serverapi.data.network.CellularNetworkInfo;
import com.bugsee.library.serverapi.data.network.GeneralNetworkInfo;
import com.bugsee.library.serverapi.data.network.WifiNetworkInfo;
import com.bugsee.library.util.StringUtils;

public abstract class NetworkInfoRedactor {

    /**
     * Only Wi-Fi and cellular infos are changed; null and other subtypes pass through untouched.
     */
    public static void redact(GeneralNetworkInfo ni) {
        if (ni instanceof WifiNetworkInfo) {
            redactWifi((WifiNetworkInfo) ni);
        } else if (ni instanceof CellularNetworkInfo) {
            redactCellular((CellularNetworkInfo) ni);
        }
    }

    public static void redactWifi(WifiNetworkInfo ni) {
        if (ni == null) {
            return;
        }

        // Null or empty fields are left as they are, so absent values stay absent.
        if (!StringUtils.isNullOrEmpty(ni.Ssid)) {
            ni.Ssid = "<redacted>";
        }

        if (!StringUtils.isNullOrEmpty(ni.Bssid)) {
            ni.Bssid = "<redacted>";
        }
    }

    public static void redactCellular(CellularNetworkInfo ni) {
        if (ni == null) {
            return;
        }

        if (!StringUtils.isNullOrEmpty(ni.NetworkOperatorName)) {
            ni.NetworkOperatorName = "<redacted>";
        }

        // Country and network codes are replaced with fixed placeholder values.
        if (!StringUtils.isNullOrEmpty(ni.MobileCountryCode)) {
            ni.MobileCountryCode = "001";
        }

        if (!StringUtils.isNullOrEmpty(ni.MobileNetworkCode)) {
            ni.MobileNetworkCode = "01";
        }
    }
}
