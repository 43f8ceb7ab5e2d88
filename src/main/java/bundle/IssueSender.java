/*
 * Turns a recorded generation into a create-issue request and makes the network calls around it.
 * createIssue builds the recording and derives the request. It then has BundleBuilder write the
 * archive, adds the archive's MD5 and final labels, and stores the request; it returns null when
 * no recording can be built. uploadBundle2 sends an archive file with a fresh HTTP client,
 * sendCreateIssueStep1 sends the request with the bundle size, and setTokens fills in credentials.
 */
package bundle;

import android.net.TrafficStats;

import com.bugsee.library.attachment.ReportAttachmentsProvider;
import com.bugsee.library.c_2;
import com.bugsee.library.data.GenerationInfo;
import com.bugsee.library.data.IssueType;
import com.bugsee.library.data.SendBundleInfo;
import com.bugsee.library.resourcestore.b_2;
import com.bugsee.library.serverapi.AmazonService;
import com.bugsee.library.serverapi.BugseeService;
import com.bugsee.library.serverapi.data.CreateIssueRequest;
import com.bugsee.library.serverapi.data.CreateIssueResponse;
import com.bugsee.library.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3copy.OkHttpClient;
import okhttp3copy.Response;

import video.merge.VideoMerger;
import util.DateUtils2;
import util.Logger;

public abstract class IssueSender
{
    private static final String TAG = "e";

    /**
     * Order matters here. writeBundle must finish before computeBundleMd5 reads the archive, and
     * labels are copied afterwards because an attachment override may replace
     * sendBundleInfo.Labels during writeBundle. bundle_md5 is null if hashing fails.
     */
    public static CreateIssueRequest createIssue(String appToken
            , GenerationInfo generationInfo
            , SendBundleInfo sendBundleInfo
            , VideoMerger videoMerger
            , ReportAttachmentsProvider reportAttachmentsProvider) throws IOException
    {
        CreateIssueRequest createIssueRequest = null;

        VideoMerger.Recording recording = VideoMerger.buildRecording(sendBundleInfo
            , generationInfo
            , videoMerger);

        if(recording != null) {
            Logger.debug(TAG, StringUtils.formatWithDefaultLocale("MovieInfo with start timestamp {0}; end timestamp {1}", recording.startTimestamp, recording.endTimestamp), true);

            createIssueRequest = buildCreateIssueRequest(appToken, recording, sendBundleInfo);

            BundleBuilder.writeBundle(sendBundleInfo
                    , recording
                    , generationInfo.Generation
                    , generationInfo.StorageType_2
                    , createIssueRequest
                    , reportAttachmentsProvider);

            createIssueRequest.bundle_md5 = BundleBuilder.computeBundleMd5(generationInfo);
            createIssueRequest.labels = sendBundleInfo.Labels;

            c_2 bugsee = c_2.v();
            b_2 sds =  bugsee.C();
            // The completed request is passed to sds.a for this generation, and the user id from
            // L().b() is passed to sds.b.
            sds.a(generationInfo.Generation, generationInfo.StorageType_2, createIssueRequest);

            String appUserId = bugsee.L().b();
            sds.b(generationInfo.Generation, appUserId);
        }

        return createIssueRequest;
    }

    /**
     * created_on falls back in steps: first the recording end, then the crash timestamp for Crash
     * issues, then the current time. For example, an end timestamp of 0 on a Bug issue yields
     * System.currentTimeMillis().
     */
    private static CreateIssueRequest buildCreateIssueRequest(String appToken, VideoMerger.Recording recording, SendBundleInfo sendBundleInfo)
    {
        CreateIssueRequest createIssueRequest = sendBundleInfo.toCreateIssueRequest();

        createIssueRequest.app_token = appToken;

        long createdOnTimestamp = recording.endTimestamp;
        if(createdOnTimestamp == 0 && sendBundleInfo.Type == IssueType.Crash) {
            createdOnTimestamp = sendBundleInfo.CrashInfo_2.timestamp;
        }

        if(createdOnTimestamp == 0) {
            createdOnTimestamp = System.currentTimeMillis();
        }

        createIssueRequest.created_on = DateUtils2.formatDate(createdOnTimestamp);
        createIssueRequest.environment = sendBundleInfo.Environment_2;

        return createIssueRequest;
    }

    public static okhttp3copy.Response uploadBundle2(String bucketEndPoint
            , File file
            , String md5) throws IOException
    {
        // A new client is built for each call, with 60-second connect, read and write timeouts,
        // and it accepts both modern TLS and cleartext connections.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(okhttp3copy.ConnectionSpec.MODERN_TLS, okhttp3copy.ConnectionSpec.CLEARTEXT))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        AmazonService amazonService = new AmazonService();
        Response response = amazonService.uploadBundle(okHttpClient, bucketEndPoint, file, "", md5);
        return response;
    }

    public static retrofit2copy.Response<CreateIssueResponse> sendCreateIssueStep1(CreateIssueRequest createIssueRequest, long bundleSize) throws IOException
    {
        // The thread stats tag attributes this call's socket traffic to a fixed tag; the finally
        // block clears it even when execute throws.
        TrafficStats.setThreadStatsTag(61442);
        BugseeService service = com.bugsee.library.send.b_2.f().d().create(BugseeService.class);

        // bundle_size is set on the caller's request object, so the change stays on it after the
        // call.
        createIssueRequest.bundle_size = bundleSize;
        retrofit2copy.Response<CreateIssueResponse> response;
        try {
            response = service.createIssueStep1(createIssueRequest).execute();
        } finally {
            TrafficStats.clearThreadStatsTag();
        }
        return response;
    }

    /**
     * Overwrites both tokens, including any app_token already set by buildCreateIssueRequest.
     */
    public static void setTokens(CreateIssueRequest request, final String authToken, final String appToken) {
        request.access_token = authToken;
        request.app_token = appToken;
    }
}
