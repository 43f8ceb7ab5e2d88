package chat;

/**
 * The chat input's buttons. This interface fixes no order between these calls; the caller decides
 * it.
 */
public interface ChatEvents {
    void onLocationInputClick();
    void onStickersInputClick();
    void onMediaInputClick();
    void onGiphyInputClick();
    void onVoiceInputClick();
    void onPhrasesInputClick();
}
