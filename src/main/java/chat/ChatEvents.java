package chat;

/**
 * This interface fixes no order between these calls; the caller decides it.
 */
public interface ChatEvents {
    void onStart();
    void onStop();
    void onResume2();
    void onPause2();
    void onCreate2();
    void onDestroy2();
}
