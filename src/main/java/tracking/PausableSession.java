/*
 * Contract to resume or pause a session's reporting.
 */
package tracking;

public interface PausableSession {
    void resume();
    void pause();
}
