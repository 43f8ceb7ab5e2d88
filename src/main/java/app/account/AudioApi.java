package app.account;

import com.mirelix.lavendr.entity.AudioProcessSendEntity;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

public interface AudioApi {

    /**
     * The body goes to the given URL, not to a fixed endpoint.
     */
    Object uploadAudio(String url, RequestBody requestBody, Continuation continuation);

    Object getAudioList(Continuation continuation);

    Object processAudio(AudioProcessSendEntity request, Continuation continuation);
}
