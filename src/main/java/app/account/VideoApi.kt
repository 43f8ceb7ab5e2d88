package app.account

import com.mirelix.lavendr.entity.MediaProcessEntity
import com.mirelix.lavendr.entity.SasGenerateEntity
import com.mirelix.lavendr.entity.SnapEntity
import com.mirelix.lavendr.entity.VideoProcessSendEntity
import com.mirelix.lavendr.entity.VideoSnapsProcessSendEntity
import okhttp3.RequestBody

/**
 * Chat videos and video snaps.
 */
interface VideoApi {
    suspend fun deleteVideo(videoId: Long): SnapEntity
    suspend fun getVideoList(): SasGenerateEntity
    suspend fun getVideos(): SasGenerateEntity
    suspend fun processVideo(request: VideoProcessSendEntity): MediaProcessEntity
    suspend fun processVideoSnaps(videoId: Long, request: VideoSnapsProcessSendEntity): MediaProcessEntity
    suspend fun uploadVideo(url: String, contentType: String, requestBody: RequestBody)
    suspend fun updateVideoTitle(videoId: Long, title: String?): SnapEntity
}
