/*
 * Assembles the report archive for one recording generation and computes its digest. writeBundle
 * runs the sequence. It gathers custom attachments, which may also replace sendBundleInfo.Labels,
 * then builds and writes a JSON manifest listing the streams. Next it has the EventRecorder write
 * each event stream to its own file, optionally writes crash JSON, and zips the collected files
 * into one archive. computeBundleMd5 later reads that archive from the same generation and storage
 * type path and returns its Base64 MD5. The class is abstract and has only static methods, and all
 * paths come from the store returned by c_2.v().C().
 */
package bundle;

import android.util.Base64;

import com.bugsee.library.BugseeInternalAdapter;
import com.bugsee.library.BugseeUnityAdapter;
import com.bugsee.library.attachment.CustomAttachment;
import com.bugsee.library.attachment.Report;
import com.bugsee.library.attachment.ReportAttachmentsProvider;
import com.bugsee.library.c_2;
import com.bugsee.library.data.CrashInfo;
import com.bugsee.library.data.GenerationInfo;
import com.bugsee.library.data.IssueType;
import com.bugsee.library.data.NoVideoReason;
import com.bugsee.library.data.SendBundleInfo;
import com.bugsee.library.data.StorageType;
import com.bugsee.library.i_2;
import com.bugsee.library.lifecycle.LifecycleEventTypes;
import com.bugsee.library.resourcestore.b_2;
import com.bugsee.library.serverapi.data.CreateIssueRequest;
import com.bugsee.library.serverapi.data.LogAttrs;
import com.bugsee.library.serverapi.data.Manifest;
import com.bugsee.library.serverapi.data.Stream;
import com.bugsee.library.util.StringUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.commonscopy.io.FileUtils;
import org.apache.commonscopy.io.FilenameUtils;
import org.json.JSONException;

import app.json.JsonHelper;
import app.recorder.EventRecorder;
import video.merge.VideoMerger;
import lifecycle.LifecycleNotifier;
import util.CollectionUtils;
import util.Logger;
import util.ZipUtils;

public abstract class BundleBuilder
{
    private static final String TAG = "d";

    /**
     * Describes the bundle contents as stream entries; writeBundle separately decides which files
     * go into the zip, so the two must agree. Video is listed only when IncludeVideo is set and
     * the recording has video; otherwise no_video_reason explains why, with UserDisabled taking
     * priority over the reason recorded in sendBundleInfo. The nine fixed streams are always
     * listed, and Crash is listed for every issue type other than Bug.
     */
    private static Manifest buildManifest(SendBundleInfo sendBundleInfo
            , VideoMerger.Recording recording
            , ArrayList<com.bugsee.library.attachment.a_2.a_3> attachmentEntries
            , boolean hasScreenshot) {
        Manifest manifest = new Manifest();
        manifest.version = 1;
        manifest.id = sendBundleInfo.VideoInfo.getBundleId();
        manifest.files = new ArrayList<Stream>();

        // If the user attributes fail to serialize, attrs stays unset and the manifest is still
        // built.
        try {
            manifest.attrs = JsonHelper.toJsonObject2(sendBundleInfo.UserAttributes);
        } catch (JSONException ex) {
            Logger.error(TAG, "Failed to serialize user attributes", ex);
        }

        i_2 facebookRecoverScreenState = c_2.v().L();

        if(!sendBundleInfo.IncludeVideo) {
            manifest.no_video_reason = NoVideoReason.UserDisabled.toString();
            Logger.info(TAG, "workaround: remove video with no_video_reason: " + manifest.no_video_reason);
        } else if (recording.hasVideo) {
            Stream video = new Stream();
            video.name = "Video";
            video.type = Stream.Type.Video.toString();
            video.video_attrs = facebookRecoverScreenState.j();
            video.filename = b_2.c(c_2.v().L().b());
            manifest.files.add(video);
        } else {
            manifest.no_video_reason = sendBundleInfo.NoVideoReason_2.toString();
            Logger.info(TAG, "no_video_reason: " + manifest.no_video_reason);
        }

        if(hasScreenshot) {
            Stream screenshot = new Stream();
            screenshot.name = "Screenshot";
            screenshot.type = Stream.Type.Screenshot.toString();
            screenshot.filename = b_2.d();
            screenshot.attrs = sendBundleInfo.ScreenshotAttrs_2;
            manifest.files.add(screenshot);
        }

        if(!CollectionUtils.isNullOrEmpty(attachmentEntries)) {
            // Each attachment falls back to a name built from its index, so the third entry gets
            // attachment_2 as its fallback. That name is passed to getFileName and joined onto
            // b.path, the zip record that collectAttachments also adds to the zip list.
            for (int i = 0; i < attachmentEntries.size(); i++) {
                com.bugsee.library.attachment.a_2.a_3 attachmentEntry = attachmentEntries.get(i);

                Stream attachmentStream = new Stream();
                attachmentStream.name = attachmentEntry.a.getName();
                attachmentStream.type = Stream.Type.CustomAttachment.toString();
                String defaultFileName = StringUtils.formatWithDefaultLocale("attachment_{0}", String.valueOf(i));
                attachmentStream.filename = FilenameUtils.concat(attachmentEntry.b.path, attachmentEntry.a.getFileName(defaultFileName));
                manifest.files.add(attachmentStream);
            }
        }

        Stream touch = new Stream();
        touch.name = "Touches";
        touch.type = Stream.Type.Touch.toString();
        touch.filename = b_2.q();

        Stream systemTraces = new Stream();
        systemTraces.name = "System Traces";
        systemTraces.type = Stream.Type.Traces.toString();
        systemTraces.filename = b_2.y();

        Stream userTraces = new Stream();
        userTraces.name = "User Traces";
        userTraces.type = Stream.Type.Traces.toString();
        userTraces.filename = b_2.s();

        Stream systemEvents = new Stream();
        systemEvents.name = "System Events";
        systemEvents.type = Stream.Type.Events.toString();
        systemEvents.filename = b_2.p();

        Stream userEvents = new Stream();
        userEvents.name = "User Events";
        userEvents.type = Stream.Type.Events.toString();
        userEvents.filename = b_2.r();

        Stream logs = new Stream();
        logs.name = "Logs";
        logs.type = Stream.Type.Log.toString();
        logs.log_attrs = new LogAttrs().withFormat("logcat");
        logs.filename = b_2.n();

        Stream internalLogs = new Stream();
        internalLogs.name = "Internal Logs";
        internalLogs.type = Stream.Type.InternalLog.toString();
        internalLogs.filename = b_2.m();

        Stream networkEvents = new Stream();
        networkEvents.name = "Network Events";
        networkEvents.type = Stream.Type.Network.toString();
        networkEvents.filename = b_2.o();

        Stream viewTree = new Stream();
        viewTree.name = "ViewTree";
        viewTree.type = Stream.Type.ViewTree.toString();
        viewTree.filename = b_2.t();

        // Fixed streams are appended after video, screenshot and attachments, so their relative
        // order in files is the same in every report.
        manifest.files.add(touch);
        manifest.files.add(systemTraces);
        manifest.files.add(userTraces);
        manifest.files.add(systemEvents);
        manifest.files.add(userEvents);
        manifest.files.add(logs);
        manifest.files.add(internalLogs);
        manifest.files.add(networkEvents);
        manifest.files.add(viewTree);

        // add crash stream if necessary
        if(sendBundleInfo.Type != IssueType.Bug) {
            // The Crash stream is listed from the issue type alone; writeBundle adds the crash
            // file only when CrashInfo_2 is present.
            Stream crash = new Stream();
            crash.name = "Crash";
            crash.type = Stream.Type.Crash.toString();
            crash.filename = b_2.f();
            manifest.files.add(crash);
        }

        // The manifest time comes from the recording, not from sendBundleInfo.
        manifest.time = recording.getTime();
        return manifest;
    }

    /**
     * Hashes the finished archive at the path that writeBundle zips into, so it must run after
     * writeBundle returns. Returns null when MD5 is unavailable or the file cannot be read.
     * Otherwise it returns the 16-byte digest encoded as 24 Base64 characters with no line breaks.
     */
    public static String computeBundleMd5(GenerationInfo generationInfo)
    {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "No SHA-1 algorithm", e);
            return null;
        }

        // calculate md5
        InputStream fis = null;
        InputStream bis = null;
        InputStream dis = null;
        final String bundlePath = c_2.v().C().e(generationInfo.Generation, generationInfo.StorageType_2);

        try {
            fis = new FileInputStream(bundlePath);
            bis = new BufferedInputStream(fis);
            dis = new DigestInputStream(bis, md);

            // Reading through the DigestInputStream feeds every byte into md, so the loop body
            // stays empty and only the side effect matters. With an 8192-byte buffer, a 20000-byte
            // archive takes three reads before -1 is returned.
            final byte[] buffer = new byte[8192];
            while(dis.read(buffer) != -1) { }
        } catch (IOException e) {
            Logger.error(TAG, "Message digest calculation failed", e);
            return null;
        } finally {
            // Streams are closed from the outermost wrapper inward. Close errors are ignored
            // because by then the digest is complete or the method is already returning null.
            if(dis != null) {
                try {
                    dis.close();
                } catch(IOException ignored) {}
            }
            if(bis != null){
                try{
                    bis.close();
                } catch(IOException ignored) {}
            }
            if(fis != null) {
                try {
                    fis.close();
                } catch(IOException ignored) {}
            }
        }

        return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
    }

    /**
     * Gathers custom attachments from the provider or from an adapter, then merges in
     * sendBundleInfo.Attachments and strips the label override entry. Each resulting entry's zip
     * record is appended to zipEntries, so the caller's list grows as a side effect. Returns null
     * only when no source yields a list.
     */
    private static ArrayList<com.bugsee.library.attachment.a_2.a_3> collectAttachments(SendBundleInfo sendBundleInfo
            , int generation
            , StorageType storageType
            , List<ZipUtils.ZipEntryFile> zipEntries
            , ReportAttachmentsProvider reportAttachmentsProvider) {

        c_2 bugsee = c_2.v();
        final String generationPath = bugsee.C().g(generation, storageType);
        ArrayList<CustomAttachment> customAttachments = null;

        // The report given to providers carries type, severity and labels as they stand before any
        // override is applied.
        Report generationReport = new Report(sendBundleInfo.Type, sendBundleInfo.Severity, sendBundleInfo.Labels);

        if(reportAttachmentsProvider != null) {
            // we want get attachments async for some cases
            if(BugseeInternalAdapter.areAttachmentsAsync() || bugsee.d("react") || bugsee.d("cordova")) {
                    Future<ArrayList<CustomAttachment>> attachmentsFuture = BugseeInternalAdapter.startGetAttachments(generationReport
                        , generationPath
                        , reportAttachmentsProvider);

                if(attachmentsFuture != null) {
                    try {
                        customAttachments = attachmentsFuture.get(30, TimeUnit.SECONDS);
                    } catch (Exception e) {
                        Logger.error(TAG, "attachmentsFuture failed", e);
                    }
                }
            } else {
                // Otherwise the provider is called directly on the current thread.
                customAttachments = reportAttachmentsProvider.getAttachments(generationReport);
            }
        } else if(bugsee.d("unity")) {
            // With no provider given, the other adapter is asked under the same 30-second limit
            // and the same failure handling.
            Future<ArrayList<CustomAttachment>> attachmentsFuture = BugseeUnityAdapter.startGetAttachments(generationReport
                    , generationPath);

            if(attachmentsFuture != null) {
                try {
                    customAttachments = attachmentsFuture.get(30, TimeUnit.SECONDS);
                } catch (Exception e) {
                    Logger.error(TAG, "attachmentsFuture failed", e);
                }
            }
        }

        // if we have both - we should merge attachments
        if(customAttachments != null && sendBundleInfo.Attachments != null) {
            // addAll adds to the list returned by the provider. When only bundle attachments
            // exist, that list itself is used, and removeLabelOverrides copies it before
            // filtering.
            customAttachments.addAll(sendBundleInfo.Attachments);
        } else if(customAttachments == null && sendBundleInfo.Attachments != null) {
            customAttachments = sendBundleInfo.Attachments;
        }

        customAttachments = removeLabelOverrides(sendBundleInfo, customAttachments);

        if(customAttachments != null) {
            Logger.info(TAG, StringUtils.formatWithDefaultLocale("Got {0} attachments", customAttachments.size(), true));

            ArrayList<com.bugsee.library.attachment.a_2.a_3> attachmentEntries = com.bugsee.library.attachment.a_2.a(customAttachments,
                    generationPath,
                    "attachments");

            // Adding the records here lets writeBundle zip attachment files together with its
            // fixed files.
            for (com.bugsee.library.attachment.a_2.a_3 attachmentEntry : attachmentEntries) {
                zipEntries.add(attachmentEntry.b);
            }

            return attachmentEntries;
        } else {
            return null;
        }
    }

    /**
     * Drops every attachment named BGS_REPORT_OVERRIDE_LABELS. When an override's data object is
     * an ArrayList, it replaces sendBundleInfo.Labels. The override is removed even if its data
     * has another type, and with several overrides the last ArrayList wins. Returns a new list, or
     * null for null input; an empty input gives an empty list.
     */
    private static ArrayList<CustomAttachment> removeLabelOverrides(SendBundleInfo sendBundleInfo, ArrayList<CustomAttachment> attachments)
    {
        if(attachments == null) {
            return null;
        }

        ArrayList<CustomAttachment> filteredAttachments = new ArrayList<CustomAttachment>();

        // remove labels override
        for(CustomAttachment attachment : attachments) {
            if(!StringUtils.isNullOrEmpty(attachment.getName()) && attachment.getName().equals("BGS_REPORT_OVERRIDE_LABELS")) {
                Object attachmentObject = attachment.getDataObject();
                if(attachmentObject instanceof ArrayList) {
                    try {
                        sendBundleInfo.Labels = (ArrayList<String>)attachmentObject;
                    } catch (Exception ignored) {}
                }

                continue;
            }

            filteredAttachments.add(attachment);
        }

        return filteredAttachments;
    }

    /**
     * Writes every bundle file for one generation and zips them into the archive path. Attachments
     * are collected first because the manifest lists them and an override may change
     * sendBundleInfo.Labels. The manifest is written before the event files, and the zip is built
     * only after every file exists. An IOException from any write propagates, and then
     * AfterReportAssembled is not dispatched.
     */
    public static void writeBundle(SendBundleInfo sendBundleInfo
            , final VideoMerger.Recording recording
            , final int generation
            , final StorageType storageType
            , CreateIssueRequest createIssueRequest
            , ReportAttachmentsProvider reportAttachmentsProvider) throws IOException
    {
        LifecycleNotifier.getInstance().dispatch(LifecycleEventTypes.BeforeReportAssembled);

        final b_2 sds =  (com.bugsee.library.c_2.v()).C();
        final EventRecorder el = c_2.v().r();

        final List<ZipUtils.ZipEntryFile> zipEntries = new ArrayList<ZipUtils.ZipEntryFile>();
        final ArrayList<com.bugsee.library.attachment.a_2.a_3> attachmentEntries = collectAttachments(sendBundleInfo
                , generation
                , storageType
                , zipEntries
                , reportAttachmentsProvider);

        // convert recording manifest
        final boolean hasExtraFile = sds.a(generation, storageType);
        // The flag from sds.a both adds the Screenshot stream to the manifest and later adds the
        // file at sds.b to the zip, keeping the two in step.
        Manifest manifest = buildManifest(sendBundleInfo, recording, attachmentEntries, hasExtraFile);

        // The manifest is written in the platform default charset, replacing any earlier file
        // because append is false.
        FileUtils.write(new File(sds.d(generation, storageType)), JsonHelper.toJsonString(manifest.toJsonObject()), Charset.defaultCharset(), false);

        // write events
        String touchEventsFileName = sds.n(generation, storageType);
        // Each writer receives the full event list and the recording start timestamp, and writes
        // to the path that is later zipped for its stream.
        el.writeTouchEvents(recording.events
            , recording.startTimestamp
            , touchEventsFileName);

        final String systemTracesFileName = sds.m(generation, storageType);
        el.writeSystemTraces(recording.events
            , recording.startTimestamp
            , systemTracesFileName);

        final String userTracesFileName = sds.p(generation, storageType);
        el.writeUserTraces(recording.events
            , recording.startTimestamp
            , userTracesFileName);

        final String systemEventsFileName = sds.l(generation, storageType);
        el.writeSystemEvents(recording.events
            , recording.startTimestamp
            , systemEventsFileName);

        final String userEventsFileName = sds.o(generation, storageType);
        el.writeUserEvents(recording.events
             , recording.startTimestamp
             , userEventsFileName);

        final String logsFileName = sds.j(generation, storageType);
        el.writeLogs(recording.events
            , recording.startTimestamp
            , logsFileName);

        final String networkEventsFileName = sds.k(generation, storageType);
        el.writeNetworkEvents(recording.events
                , recording.startTimestamp
                , networkEventsFileName);

        final String viewTreeFileName = sds.r(generation, storageType);
        el.writeViewTree(recording.events
                , recording.startTimestamp
                , viewTreeFileName);

        final String internalLogsFileName = sds.i(generation, storageType);
        // Internal logs do not use the recording; the boolean returned by writeInternalLogs is
        // stored on the request, which the caller sends afterwards.
        createIssueRequest.has_bugsee_error = el.writeInternalLogs(internalLogsFileName);

        // The manifest heads these ten fixed entries, but any attachment records added by
        // collectAttachments come before it in zipEntries.
        zipEntries.addAll(CollectionUtils.toList(new ZipUtils.ZipEntryFile(sds.d(generation, storageType))
                , new ZipUtils.ZipEntryFile(touchEventsFileName)
                , new ZipUtils.ZipEntryFile(systemTracesFileName)
                , new ZipUtils.ZipEntryFile(userTracesFileName)
                , new ZipUtils.ZipEntryFile(systemEventsFileName)
                , new ZipUtils.ZipEntryFile(userEventsFileName)
                , new ZipUtils.ZipEntryFile(logsFileName)
                , new ZipUtils.ZipEntryFile(internalLogsFileName)
                , new ZipUtils.ZipEntryFile(networkEventsFileName)
                , new ZipUtils.ZipEntryFile(viewTreeFileName)));

        // This uses the same condition as buildManifest, so the video file is zipped only when the
        // manifest lists a Video stream.
        if(recording.hasVideo && sendBundleInfo.IncludeVideo) {
            final String videoFileName = sds.q(generation, storageType);

            zipEntries.add(new ZipUtils.ZipEntryFile(videoFileName));
        }

        // add crash if necessary
        if(sendBundleInfo.Type != IssueType.Bug) {
            if(sendBundleInfo.CrashInfo_2 != null) {
                String crashFileName = sds.h(generation, storageType);

                // The crash JSON is written and then zipped from the same path. When CrashInfo_2
                // is null, only a warning is logged and the archive has no crash file, although
                // the manifest still lists a Crash stream.
                FileUtils.write(new File(crashFileName), JsonHelper.toJsonString(sendBundleInfo.CrashInfo_2.toJsonObject()), Charset.defaultCharset(), false);
                zipEntries.add(new ZipUtils.ZipEntryFile(sds.h(generation, storageType)));
            } else {
                Logger.warning(TAG, StringUtils.formatWithDefaultLocale("sendBundleInfo.Type = {0}, but crash info is null", sendBundleInfo.Type));
            }
        }

        if(hasExtraFile) {
            String extraFileName = sds.b(generation, storageType);
            zipEntries.add(new ZipUtils.ZipEntryFile(extraFileName));
        }

        // The archive is written to sds.e for this generation, the same path computeBundleMd5
        // reads.
        ZipUtils.zip(zipEntries.toArray(new ZipUtils.ZipEntryFile[zipEntries.size()])
                , sds.e(generation, storageType));

        LifecycleNotifier.getInstance().dispatch(LifecycleEventTypes.AfterReportAssembled);
    }
}
