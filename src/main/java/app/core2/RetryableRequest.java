/*
 * Retry hook plus a raw HashMap of state parameters from getStateParams.
 */
package app.core2;

import java.util.HashMap;

public interface RetryableRequest {

    void retry();

    HashMap getStateParams();
}
