/*
 * Same shape as a retryable request, with retry and raw HashMap state parameters.
 */
package app.core2;

import java.util.HashMap;

public interface RetryableTask {

    void retry();

    HashMap getStateParams();
}
