/*
 * Session start and end callbacks plus a getter for a long user id.
 */
package app.core2;

public interface SessionListener {

    void onSessionStart();

    void onSessionEnd();

    long getUserId_2();
}
