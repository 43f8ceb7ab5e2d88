/*
 * Delegates each video operation to one VideoSnapApi call and returns that call's result. The
 * exception is uploadVideo, which sends the request body to uploadUrl with the token and returns
 * Unit.
 */
package app.account

import api.VideoSnapApi
import com.mirelix.lavendr.entity.VideoProcessSendEntity
import com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity
import okhttp3.RequestBody

class VideoRepositoryImpl(
    private val videoService: VideoSnapApi,
) : VideoApi {

    override suspend fun getVideos() = videoService.getVideoSnapSasUrl()
    override suspend fun deleteVideo(id: Long) = videoService.getChatVideo(id)
    override suspend fun getVideoList() = videoService.getChatVideoSasUrl()
    /**
     * A null title is passed on to the service as it is.
     */
    override suspend fun updateVideoTitle(id: Long, title: String?) = videoService.getVideoSnap(id, title)
    override suspend fun uploadVideo(uploadUrl: String, token: String, videoPart: RequestBody) {
        videoService.uploadBlob(uploadUrl, token, videoPart)
    }

    /**
     * The entity is forwarded unchanged, and the service's response is returned.
     */
    override suspend fun processVideo(videoProcessSendEntity: VideoProcessSendEntity) =
        videoService.processChatVideo(videoProcessSendEntity)

    override suspend fun processVideoSnaps(id: Long, videoSnapsProcessSendEntity: VideoSnapsProcessSendEntity) =
        videoService.processVideoSnap(id, videoSnapsProcessSendEntity)
}
