/*
 * Callback contract that receives plain messages, analytics event results and error details.
 */
package app.analytics.events;

public interface EventSink {

    void onMessage(String message);

    void onResult(AnalyticsEvent event);

    void onError(ErrorInfo error);
}
