/*
 * Single-method callback run through onComplete, with no arguments or result.
 */
package app.core2;

public interface CompletionCallback {

    void onComplete();
}
