/*
 * Callback with one no-argument hook, onFailure, that passes no details.
 */
package app.core2;

public interface FailureListener {

    void onFailure();
}
