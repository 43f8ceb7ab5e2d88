package app.account;

import com.mirelix.lavendr.entity.VideoProcessSendEntity;
import com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Url;

public interface VideoApi {
    Object deleteVideo(long videoId, Continuation continuation);

    Object getVideoList(Continuation continuation);

    Object getVideos(Continuation continuation);

    Object processVideo(VideoProcessSendEntity request, Continuation continuation);

    Object processVideoSnaps(long videoId, VideoSnapsProcessSendEntity request, Continuation continuation);

    Object uploadVideo(@Url String url, String contentType, RequestBody requestBody, Continuation<? super li.g0_2> continuation);

    Object updateVideoTitle(long videoId, String title, Continuation continuation);
}
