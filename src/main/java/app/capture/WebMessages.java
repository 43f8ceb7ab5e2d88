package app.capture;

import android.webkit.WebMessage;
import android.webkit.WebMessagePort;

public abstract class WebMessages {
    /**
     * Passes data and ports unchanged to the platform WebMessage constructor.
     */
    public static WebMessage create(String data, WebMessagePort[] ports) {
        return new WebMessage(data, ports);
    }
}
