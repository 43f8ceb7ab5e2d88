/*
 * Builds the video part of a bug report from recorded MP4 fragments, or a video-less time range
 * when no usable video exists. buildRecording chooses the path. It can drop the report on a
 * critical disk tail, build a range from fragment metadata, or call mergeAndTrim. mergeAndTrim
 * filters fragments and parses them in mergeFragments. It keeps only the newest tail that covers
 * the allowed length and fills timestamp gaps with encoded black fragments. It then concatenates
 * the video tracks, crops the front to a sync sample and writes the result. The black frame bitmap
 * is cached on the instance and reused by every encoded filler.
 */
package video.merge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.bugsee.library.BugseeInternal;
import com.bugsee.library.c_2;
import com.bugsee.library.data.CompositeVideoInfo;
import com.bugsee.library.data.DiskMemoryLevel;
import com.bugsee.library.data.GenerationInfo;
import com.bugsee.library.data.IssueType;
import com.bugsee.library.data.NoVideoReason;
import com.bugsee.library.data.SendBundleInfo;
import com.bugsee.library.data.VideoInfoItem;
import com.bugsee.library.i_2;
import com.bugsee.library.resourcestore.b_2;
import com.bugsee.library.serverapi.data.TimeStamps;
import com.bugsee.library.util.StringUtils;
import com.googlecode.mp4parsercopy.BasicContainer;
import com.googlecode.mp4parsercopy.authoring.Movie;
import com.googlecode.mp4parsercopy.authoring.Track;
import com.googlecode.mp4parsercopy.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parsercopy.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parsercopy.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.videoencode.VideoEncoder;
import util.CollectionUtils;
import util.FileLog;
import util.Logger;

public class VideoMerger {
    // ================================================================================================================
    // region CONSTANTS
    // ============================================================================
    private static final String LOG_TAG = "b";
    // endregion

    // ================================================================================================================
    // region MEMBERS
    // ============================================================================
    private Bitmap mBlackBitmap;
    // endregion

    // ================================================================================================================
    // region METHODS
    // ============================================================================
    private static class Fragment2 {
        /**
         * Pairs a fragment path with its parsed video track; isGenerated marks encoded black
         * fillers so that gap filling never measures gaps against them.
         */
        public Fragment2(String path, Track track, boolean isGenerated) {
            this.path = path;
            this.track = track;
            this.isGenerated = isGenerated;
        }
        public String path;
        public Track track;
        public boolean isGenerated;
    }

    /**
     * Divides by the track timescale (ticks per second in MP4), so 90000 ticks at a 90000
     * timescale give 1.0 second.
     */
    private double ticksToSeconds(long ticks, Track track) {
        return ((double) ticks) / track.getTrackMetaData().getTimescale();
    }

    private long getTrackDurationMs(Track track) {
        return getDurationMs(track, false);
    }

    /**
     * Returns the 0-based index of the last sync sample that starts at or before maxMSeconds, or
     * -1 if none does. Example: 100 ms samples, sync at 0, 20, 40 and 60, limit 5000 ms. Sample 50
     * starts at 5000, which is not greater, so it is checked. Sample 51 starts at 5100 and stops
     * the loop. The result is 40.
     */
    private long findLastSyncSample(Track track, long maxMSeconds) {
        long[] sampleDurations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();

        // getSyncSamples numbers samples from 1, so each is shifted to match the 0-based loop
        // index.
        HashSet<Long> syncSamplesSet = new HashSet<Long>();
        for (long syncSample : syncSamples) {
            syncSamplesSet.add(syncSample - 1);
        }

        long result = -1;
        double dtime = 0;
        long dsample = 0;
        for (dsample = 0; dsample < sampleDurations.length; dsample++) {
            // The time is checked before this sample's duration is added, so dtime is the start
            // time of sample dsample.
            if (dtime > maxMSeconds) {
                break;
            }
            if (syncSamplesSet.contains(dsample)) {
                result = dsample;
            }
            dtime += ticksToSeconds(sampleDurations[(int) dsample], track) * 1000;
        }
        return result;
    }

    /**
     * With useEdits and at least one edit, the first edit's segment duration (seconds) is used;
     * otherwise the media duration in ticks is converted through the timescale and rounded to
     * whole milliseconds.
     */
    private long getDurationMs(Track track, boolean useEdits) {
        if (useEdits && !CollectionUtils.isEmpty(track.getEdits())) {
            return Math.round(track.getEdits().get(0).getSegmentDuration() * 1000);
        } else {
            return Math.round(((double)track.getDuration()) / track.getTrackMetaData().getTimescale() * 1000);
        }
    }

    /**
     * Inserts an encoded black fragment before each real fragment whose recorded start lies more
     * than the configured threshold after the previous real fragment's end. Each insertion adds
     * the gap length to the returned maxAgeMs, so later cropping keeps the filler time as well.
     * Fragments with null entries or generated flags are skipped. Gaps after a previous fragment
     * with null DurationMs are not filled.
     */
    private long fillGapsWithBlack(List<Fragment2> fragments, CompositeVideoInfo movieInfo, long maxAgeMs, int currentSegmentId) {
        i_2 sessionConfig = c_2.v().L();
        // The threshold is read in microseconds because gaps are compared in microseconds below.
        long minGapUS = sessionConfig.a(TimeUnit.MICROSECONDS);

        Fragment2 previous = null;
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment2 fragment = fragments.get(i);
            if (fragment == null || fragment.isGenerated) {
                continue;
            }
            // Timestamps in movieInfo are milliseconds; both ends are scaled by 1000 so they match
            // the microsecond threshold.
            if (previous != null && movieInfo != null) {
                VideoInfoItem previousFragmentInfo = movieInfo.get(previous.path);
                if (previousFragmentInfo.DurationMs != null) {
                    long timePreviousFragmentEndUs = previousFragmentInfo.getEndTimestamp() * 1000L;
                    long timeCurrentFragmentStartUs = movieInfo.get(fragment.path).TimestampMs * 1000L;
                    long gapTimeUs = timeCurrentFragmentStartUs - timePreviousFragmentEndUs;

                    if (gapTimeUs > minGapUS) {
                        try {
                            // Each filler gets its own output path keyed by currentSegmentId,
                            // which is incremented after every insertion so consecutive fillers do
                            // not share a file.
                            String outputPath = c_2.v()
                                    .C()
                                    .a(sessionConfig.b(), currentSegmentId);
                            FileLog.prepareOutputFile(outputPath);

                            VideoEncoder videoEncoder = null;
                            long encodedTimeUs = 0;
                            try {
                                // The buffer size is pixelStride * e().b() * e().a(), the byte
                                // size of one frame of the bitmap built in getBlackBitmap.
                                int frameStride = movieInfo.getPixelStride() * sessionConfig.e().b();
                                int frameHeight = frameStride * sessionConfig.e().a();

                                videoEncoder = new VideoEncoder();
                                videoEncoder.configure(sessionConfig, frameStride, frameHeight, movieInfo.getPixelStride());
                                videoEncoder.startMuxer(outputPath);

                                Bitmap blackBitmap = getBlackBitmap(sessionConfig, movieInfo.getPixelStride());

                                ByteBuffer frameData = ByteBuffer.allocateDirect(frameHeight);
                                blackBitmap.copyPixelsToBuffer(frameData);
                                // The single black frame is asked to cover the whole gap, from 0
                                // to gapTimeUs microseconds.
                                encodedTimeUs = gapTimeUs;
                                videoEncoder.encodeFrameRange(frameData, 0, encodedTimeUs);
                                Logger.d(LOG_TAG, StringUtils.formatWithDefaultLocale("Added black screen fragment with duration {0} ms", gapTimeUs / 1000), true);
                            } finally {
                                if (videoEncoder != null) {
                                    // stopEncoding runs even if encoding throws; encodedTimeUs is
                                    // still 0 when the failure happens before the range was set.
                                    videoEncoder.stopEncoding(encodedTimeUs);
                                }
                            }

                            maxAgeMs += gapTimeUs / 1000;
                            Movie movie = MovieCreator.build(outputPath);
                            Track track = getVideoTrack(movie);

                            // The filler goes at index i, which pushes the current fragment to i +
                            // 1. The i++ puts i back on the current fragment, so the loop's ++i
                            // moves on to the next real fragment.
                            fragments.add(i, new Fragment2(outputPath, track, true));
                            currentSegmentId++;
                            i++;
                        } catch (Exception e) {
                            // A failed filler is logged and skipped, leaving the gap in place;
                            // maxAgeMs is only increased after a successful encode.
                            Logger.e(LOG_TAG, "Couldn't add frames to the end of [" + fragment.path + "]", e);
                        }
                    }
                }
            }
            // previous is only set to real fragments, because generated ones were skipped above.
            previous = fragment;
        }
        return maxAgeMs;
    }

    /**
     * Lazily creates and caches a black bitmap. createBitmap takes width then height, so e().b()
     * is the width and e().a() the height. A stride of 4 selects ARGB_8888 and any other value
     * RGB_565. The cached bitmap is returned on later calls regardless of the arguments passed
     * then.
     */
    private Bitmap getBlackBitmap(i_2 sessionConfig, int pixelStride) {
        if (mBlackBitmap == null) {
            Bitmap.Config config = pixelStride == 4 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            mBlackBitmap = Bitmap.createBitmap(
                    sessionConfig.e().b(),
                    sessionConfig.e().a(),
                    config
            );
            Canvas canvas = new Canvas(mBlackBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            // Filling with an opaque black paint is needed because a new ARGB_8888 bitmap starts
            // fully transparent.
            canvas.drawRect(0, 0, mBlackBitmap.getWidth(), mBlackBitmap.getHeight(), paint);
        }
        return mBlackBitmap;
    }

    /**
     * Returns a new movie holding only the first video track, starting at the last sync sample at
     * or before cropMs. The kept part may therefore be slightly longer than the rest after cropMs,
     * but it always begins on a decodable frame. The track is kept whole when no sync sample
     * qualifies. The result is null if the movie has no video track.
     */
    private Movie cropToSyncSample(Movie result, long cropMs) {
        for (Track track : result.getTracks()) {
            if ("vide".equals(track.getHandler())) {
                Track outputTrack;
                long startSample = findLastSyncSample(track, cropMs);
                if (startSample >= 0) {
                    long[] sampleDurations = track.getSampleDurations();
                    outputTrack = new CroppedTrack(track, startSample, sampleDurations.length);
                } else {
                    outputTrack = track;
                }

                Movie movie = new Movie();
                movie.addTrack(outputTrack);
                return movie;
            }
        }

        return null;
    }

    /**
     * Keeps only the fragments after the newest gap larger than the configured limit
     * (c_2.v().t().e() scaled by 1000). Example: limit 5000 ms, fragments ending at 10000 and
     * starting at 20000 → the gap is 10000, so only the later fragments remain. Arrays with fewer
     * than two entries are returned unchanged.
     */
    private static String[] trimAfterGap(String[] videoFiles, CompositeVideoInfo info) {
        if (videoFiles.length < 2) {
            return videoFiles;
        }

        VideoInfoItem prev = info.get(videoFiles[videoFiles.length - 1]);
        // The walk runs from newest to oldest, so the first oversized gap found is the most recent
        // one.
        for (int i = videoFiles.length - 2; i >= 0; --i) {
            VideoInfoItem cur = info.get(videoFiles[i]);
            long maxGapTimeMs = c_2.v().t().e() * 1000L;
            if (prev.TimestampMs - cur.getEndTimestamp() > maxGapTimeMs) {
                return Arrays.copyOfRange(videoFiles, i + 1, videoFiles.length);
            }
            prev = cur;
        }

        return videoFiles;
    }

    private List<String> extractPaths(List<Fragment2> fragments) {
        List<String> paths = new ArrayList<>(fragments.size());
        for (int i = 0; i < fragments.size(); ++i) {
            paths.add(fragments.get(i).path);
        }
        return paths;
    }

    /**
     * Returns the shortest tail of fragments whose track durations sum to at least durationMs.
     * Example: three 5000 ms fragments and 8000 ms → the last two. If the total is shorter, the
     * whole list is returned. The result is a subList view backed by the original list.
     */
    private List<Fragment2> takeTailWithDuration(List<Fragment2> fragments, long durationMs) {
        long trackDurationMs = 0;
        for (int i = fragments.size() - 1; i >= 0; --i) {
            Track track = fragments.get(i).track;
            trackDurationMs += getTrackDurationMs(track);

            if (trackDurationMs >= durationMs) {
                return fragments.subList(i, fragments.size());
            }
        }
        return fragments;
    }

    /**
     * Builds an unmerged recording with one fragment path derived from values read from
     * c_2.v().B(); it is used when filtering leaves no fragments.
     */
    private Recording createEmptyRecording() {
        long start = c_2.v().B().e();
        long end = c_2.v().B().f();
        int segment = c_2.v().B().g();

        String path = c_2.v().C().a(start, segment);
        List<String> fragments = new ArrayList<>();
        fragments.add(path);

        return new Recording(start, end, fragments, false);
    }

    /**
     * Decides how the recording for a report is built. The maximum length is f() from the session
     * config scaled by 1000 into milliseconds. The string from q is passed to mergeAndTrim as the
     * output path of the merged file. A null return means the report is dropped.
     */
    public static Recording buildRecording(
            SendBundleInfo bundleInfo,
            GenerationInfo generationInfo,
            VideoMerger videoMerger
    ) {
        bundleInfo.updateNoVideoReason();

        i_2 sessionConfig = c_2.v().L();
        long maxAgeMs = sessionConfig.f() * 1000L;

        b_2 videoFileManager = c_2.v().C();
        String timestampsText = videoFileManager.q(generationInfo.Generation, generationInfo.StorageType_2);
        String[] videoFiles = videoFileManager.a(generationInfo.Generation, sessionConfig.b());

        // The disk check only applies to issue types other than Crash and Error; crash and error
        // reports are never dropped here.
        if (bundleInfo.Type != IssueType.Crash && bundleInfo.Type != IssueType.Error) {
            if (hasCriticalDiskTail(videoFiles, bundleInfo.VideoInfo)) {
                Log.w(BugseeInternal.I, "Drop report because the level of disk memory is critical.");
                Logger.w(LOG_TAG, "Drop report because the level of disk memory is critical.");
                return null;
            }
        }

        NoVideoReason noVideoReason = bundleInfo.NoVideoReason_2;
        // For these two reasons every fragment is marked as having no video before the
        // metadata-only build. This happens only when VideoInfo is present; otherwise the merge is
        // still attempted.
        if (noVideoReason == NoVideoReason.EncoderFailure || noVideoReason == NoVideoReason.UnsupportedDevice) {
            if (bundleInfo.VideoInfo != null) {
                for (Map.Entry<String, VideoInfoItem> entry : bundleInfo.VideoInfo.getEntries()) {
                    entry.getValue().HasVideo = false;
                }
                Logger.d(LOG_TAG, "getMovieInfo(): special case when MediaCodec suddenly stopped", true);
                return videoMerger.buildRecordingFromFragments(
                        videoFiles, maxAgeMs, bundleInfo.VideoInfo);
            }
        }

        try {
            boolean isNdkCrash = bundleInfo.CrashInfo_2 != null && bundleInfo.CrashInfo_2.isNdkCrash;
            // Any exception from merging falls back to the metadata-only recording, so a damaged
            // file does not lose the time range.
            return videoMerger.mergeAndTrim(
                    videoFiles, timestampsText, maxAgeMs, bundleInfo.VideoInfo, isNdkCrash
            );
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Failed to perform VideoEditor.mergeAndTrimFromStart() method", e);
            return videoMerger.buildRecordingFromFragments(videoFiles, maxAgeMs, bundleInfo.VideoInfo);
        }
    }

    /**
     * Builds an unmerged recording from fragment metadata, walking from the newest fragment back
     * until the summed DurationMs reaches maxAgeMs. Gaps between the collected fragments are added
     * on top of the duration. Example: B [12000,22000], C [23000,33000], maxAge 15000 → duration
     * clamped to 15000, gap 1000, start 17000, end 33000, fragments [B, C].
     */
    private Recording buildRecordingWithoutVideo(
            String[] videoFiles,
            long maxAgeMs,
            CompositeVideoInfo info,
            boolean filterValidFragments
    ) {
        String prevName;
        Logger.d(LOG_TAG, StringUtils.formatWithDefaultLocale(
                "Form recording without video from {0} fragments.", videoFiles.length), true);

        if (filterValidFragments) {
            videoFiles = filterValidFragments(videoFiles, info);
        }
        // An empty list, before or after filtering, yields the single-path recording from
        // createEmptyRecording.
        if (videoFiles.length == 0) {
            return createEmptyRecording();
        }

        List<String> fragments = new ArrayList<>();
        long timeEnd = info.get(videoFiles[videoFiles.length - 1]).getEndTimestamp();
        long timeStart = 0;
        long duration = 0;
        long delta = 0;

        for (int i = videoFiles.length - 1; i >= 0; --i) {
            prevName = videoFiles[i];
            VideoInfoItem cur = info.get(prevName);
            duration += cur.DurationMs;
            fragments.add(0, prevName); // Walking backwards, so prepend to keep chronological order.

            if (i != videoFiles.length - 1) {
                // The gap is the distance from this fragment's end to the start of the fragment
                // after it, which was recorded in timeStart on the previous iteration.
                delta += timeStart - cur.getEndTimestamp();
            }
            timeStart = cur.TimestampMs;

            // Clamping means the reported duration never exceeds maxAgeMs, even when the last
            // fragment added overshoots it.
            if (duration >= maxAgeMs) {
                duration = maxAgeMs;
                break;
            }
        }

        return new Recording(timeEnd - duration - delta, timeEnd, fragments, false);
    }

    /**
     * Keeps, in input order, fragments that have metadata with a non-null DurationMs. Names
     * missing from info are dropped silently, and null durations are dropped with a warning. The
     * result is then cut after the newest large gap.
     */
    private static String[] filterValidFragments(String[] videoFiles, CompositeVideoInfo info) {
        List<String> buffer = new ArrayList<>();
        for (String name : videoFiles) {
            if (info.containsKey(name)) {
                VideoInfoItem cur = info.get(name);
                if (cur.DurationMs == null) {
                    Logger.w(LOG_TAG, "Video fragment with null Duration: [" + name + "]");
                } else {
                    buffer.add(name);
                }
            }
        }
        return trimAfterGap(buffer.toArray(new String[buffer.size()]), info);
    }

    /**
     * IOException from one track is ignored so that every remaining track still gets closed.
     */
    private void closeTracks(Movie movie) {
        for (Track track : movie.getTracks()) {
            try {
                track.close();
            } catch (IOException e) {
                // Just ignore.
            }
        }
    }

    /**
     * Returns 0 when the movie has no video track, so a missing track does not move the start
     * timestamp.
     */
    private long getVideoDurationMs(Movie movie) {
        Track videoTrack = getVideoTrack(movie);
        if (videoTrack == null) {
            return 0;
        }
        return getTrackDurationMs(videoTrack);
    }

    /**
     * Serializes the movie with DefaultMp4Builder and writes the container through a file channel,
     * which is closed in finally even if the write fails.
     */
    private void writeMovie(Movie movie, String destination) throws IOException {
        FileLog.prepareDestinationFile(destination);
        BasicContainer out = (BasicContainer) new DefaultMp4Builder().build(movie);

        FileChannel fc = null;
        try {
            fc = new RandomAccessFile(destination, "rw").getChannel();
            out.writeContainer(fc);
        } finally {
            if (fc != null) {
                fc.close();
            }
        }
    }

    /**
     * Always true for a non-null track. With a null track it is true only when there are files and
     * the first one is marked as having no video; mergeAndTrim uses this to skip the warning in
     * that expected case.
     */
    private boolean shouldSkipMerge(Track track, String[] videoFiles, CompositeVideoInfo movieInfo) {
        return track != null || (videoFiles.length != 0 && !movieInfo.get(videoFiles[0]).HasVideo);
    }

    /**
     * Encodes a black fragment lasting frameLengthMs and appends it to the end of fragments under
     * outputPath, so the fragment list keeps the replaced fragment's path. The encoded file itself
     * uses segment id 0, which is why mergeFragments then starts gap fillers at 1. Returns false
     * for non-positive lengths or on any failure.
     */
    private boolean addBlackFrameInsteadOf(List<Fragment2> fragments, CompositeVideoInfo movieInfo, String outputPath, long frameLengthMs) {
        if (frameLengthMs <= 0) {
            return false;
        }

        long frameLengthUs = 0;
        i_2 sessionConfig = c_2.v().L();

        try {
            String blackPath = c_2.v()
                    .C()
                    .a(sessionConfig.b(), 0);
            FileLog.prepareOutputFile(blackPath);

            VideoEncoder videoEncoder = null;
            try {
                int frameStride = movieInfo.getPixelStride() * sessionConfig.e().b();
                int frameHeight = frameStride * sessionConfig.e().a();

                videoEncoder = new VideoEncoder();
                videoEncoder.configure(sessionConfig, frameStride, frameHeight, movieInfo.getPixelStride());
                videoEncoder.startMuxer(blackPath);

                Bitmap blackBitmap = getBlackBitmap(sessionConfig, movieInfo.getPixelStride());

                ByteBuffer frameData = ByteBuffer.allocateDirect(frameHeight);
                blackBitmap.copyPixelsToBuffer(frameData);
                frameLengthUs = frameLengthMs * 1000L;
                videoEncoder.encodeFrameRange(frameData, 0, frameLengthUs);
                Logger.d(LOG_TAG, StringUtils.formatWithDefaultLocale("Added black screen fragment with duration {0} ms instead of damaged fragment.", frameLengthUs / 1000), true);
            } finally {
                if (videoEncoder != null) {
                    videoEncoder.stopEncoding(frameLengthUs);
                }
            }

            Movie movie = MovieCreator.build(blackPath);
            Track track = getVideoTrack(movie);
            fragments.add(new Fragment2(outputPath, track, true));

            return true;
        } catch (Exception e) {
            Logger.e(LOG_TAG, "Couldn't add frames instead of damaged fragment.", e);
            return false;
        }
    }

    /**
     * Returns the trailing run of fragments after the newest one that both has video and a normal
     * disk level. Example: [ok, ok, low, low] → the last two. The result is empty when the last
     * fragment qualifies or the input is empty. It is the whole array when none qualifies.
     */
    public static String[] getFragmentsAfterLastVideo(String[] videoFiles, CompositeVideoInfo movieInfo) {
        if (CollectionUtils.isEmpty(videoFiles)) {
            return new String[0];
        }
        int endIndexTrimLast = videoFiles.length;

        for (int index = videoFiles.length; index > 0; ) {
            VideoInfoItem cur = movieInfo.get(videoFiles[--index]);
            if (DiskMemoryLevel.isNormal(cur.DiskMemoryLevel_2) && cur.HasVideo) {
                break;
            }
            endIndexTrimLast = index;
        }

        int size = videoFiles.length - endIndexTrimLast;
        String[] result = new String[size];
        if (size > 0) {
            System.arraycopy(videoFiles, endIndexTrimLast, result, 0, size);
        }
        return result;
    }

    /**
     * True when the newest valid fragment is at the Critical level and the Critical run behind it
     * either reaches the first fragment or is directly preceded by a normal fragment with video.
     * Any other level at that position, or a normal fragment without video, gives false.
     */
    public static boolean hasCriticalDiskTail(String[] videoFiles, CompositeVideoInfo movieInfo) {
        if (CollectionUtils.isEmpty(videoFiles)) {
            return false;
        }

        videoFiles = filterValidFragments(videoFiles, movieInfo);
        if (videoFiles.length == 0) {
            return false;
        }
        if (movieInfo.get(videoFiles[videoFiles.length - 1]).DiskMemoryLevel_2 != DiskMemoryLevel.Critical) {
            return false;
        }

        // The last index was checked above, so the pre-decrement starts at the second-to-last
        // fragment.
        for (int index = videoFiles.length - 1; index > 0; ) {
            VideoInfoItem cur = movieInfo.get(videoFiles[--index]);
            if (DiskMemoryLevel.isNormal(cur.DiskMemoryLevel_2) && cur.HasVideo) {
                return true;
            }
            if (cur.DiskMemoryLevel_2 != DiskMemoryLevel.Critical) {
                return false;
            }
        }
        return true;
    }

    /**
     * Picks the first track whose handler is "vide", the MP4 handler type for video.
     */
    private Track getVideoTrack(Movie movie) {
        for (Track track : movie.getTracks()) {
            if ("vide".equals(track.getHandler())) {
                return track;
            }
        }
        return null;
    }

    /**
     * Parses the fragments, keeps at most one video track per file, and trims to the newest tail
     * covering maxAgeMs. It then inserts black gap fillers and concatenates the rest into one
     * track. The returned duration includes filler time. The end timestamp is the last fragment's
     * recorded start plus its track duration.
     */
    private MergeResult mergeFragments(String[] videoFiles, long maxAgeMs, CompositeVideoInfo movieInfo, boolean isNdkCrash) throws IOException {
        if (videoFiles.length == 0) {
            return new MergeResult(new Movie(), maxAgeMs);
        }

        List<Movie> movies = new ArrayList<>();
        boolean isAddGenerated = false;
        for (int i = 0; i < videoFiles.length; ++i) {
            // Missing and empty files both report length 0 and get a null placeholder.
            if (new File(videoFiles[i]).length() == 0) {
                Logger.d(LOG_TAG, "File with path [" + videoFiles[i] + "] does not exist or has zero length.", true);
                // Keep movies aligned with videoFiles.
                movies.add(null);
                continue;
            }
            try {
                movies.add(MovieCreator.build(videoFiles[i]));
            } catch (Exception e) {
                Logger.w(LOG_TAG, "Incorrect movie with path [" + videoFiles[i] + "]");
                movies.add(null);
                // Only a parse failure of the newest file sets this flag; an empty newest file
                // does not.
                if (i == videoFiles.length - 1) {
                    isAddGenerated = true;
                }
            }
        }

        // Files without a video track contribute nothing, so from here indices no longer line up
        // with videoFiles.
        List<Fragment2> videoTracks = new ArrayList<>(movies.size());
        for (int i = 0; i < movies.size(); ++i) {
            if (movies.get(i) != null) {
                boolean movieHasVideoTrack = false;
                for (Track track : movies.get(i).getTracks()) {
                    if (track.getHandler().equals("vide")) {
                        if (movieHasVideoTrack) {
                            Logger.w(LOG_TAG, "Found more than 1 track in movie with path [" + videoFiles[i] + "]");
                            break;
                        }
                        movieHasVideoTrack = true;

                        videoTracks.add(new Fragment2(videoFiles[i], track, false));
                    }
                }
            }
        }

        boolean hasLastDummy = false;
        // For NDK crashes with an unparsable newest file, a black fragment lasting its recorded
        // DurationMs stands in for it. This happens only when more than one file was given.
        if (isNdkCrash && isAddGenerated && videoFiles.length > 1) {
            String lastFragmentPath = videoFiles[videoFiles.length - 1];
            long movieDuration = movieInfo.get(lastFragmentPath).DurationMs;

            hasLastDummy = addBlackFrameInsteadOf(videoTracks, movieInfo, lastFragmentPath, movieDuration);
        }

        List<Fragment2> allTracks = videoTracks;
        videoTracks = takeTailWithDuration(videoTracks, maxAgeMs);
        // Fragments before the kept tail are the first allTracks.size() - videoTracks.size()
        // entries; their tracks are closed because they will not be concatenated.
        for (int i = 0; i < allTracks.size() - videoTracks.size(); ++i) {
            try {
                allTracks.get(i).track.close();
            } catch (IOException e) {
                // Just ignore.
            }
        }
        // Paths are taken before gap filling, so generated fillers never appear in the returned
        // fragment list.
        List<String> pathsToReturn = extractPaths(videoTracks);

        int currentSegmentId = hasLastDummy ? 1 : 0;
        maxAgeMs = fillGapsWithBlack(videoTracks, movieInfo, maxAgeMs, currentSegmentId);

        Movie result = new Movie();
        if (videoTracks.size() > 0) {
            result.addTrack(new ConcatenatedTrack(toTrackArray(videoTracks)));
            long movieEnd = 0;

            // movieEnd stays 0 when movieInfo is null, which makes the start timestamp in
            // mergeAndTrim negative by the video duration.
            Fragment2 six = videoTracks.get(videoTracks.size() - 1);
            if (movieInfo != null) {
                VideoInfoItem info = movieInfo.get(six.path);
                long durationMs = getTrackDurationMs(six.track);
                movieEnd = info.TimestampMs + durationMs;
            }

            return new MergeResult(result, maxAgeMs, movieEnd, pathsToReturn);
        }

        return new MergeResult(result, maxAgeMs);
    }

    private Track[] toTrackArray(List<Fragment2> list) {
        Track[] array = new Track[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            array[i] = list.get(i).track;
        }
        return array;
    }

    /**
     * Public fallback that filters fragments and trims after large gaps before building the
     * metadata-only recording.
     */
    public Recording buildRecordingFromFragments(
            String[] videoFiles,
            long maxAgeMs,
            CompositeVideoInfo movieInfo
    ) {
        return buildRecordingWithoutVideo(videoFiles, maxAgeMs, movieInfo, true);
    }

    /**
     * True whenever the newest fragment's disk level is anything but normal, not only the Critical
     * level; false for empty input.
     */
    public static boolean isLastFragmentCritical(String[] videoFiles, CompositeVideoInfo movieInfo) {
        if (CollectionUtils.isEmpty(videoFiles)) {
            return false;
        }

        VideoInfoItem lastItem = movieInfo.get(videoFiles[videoFiles.length - 1]);
        return !DiskMemoryLevel.isNormal(lastItem.DiskMemoryLevel_2);
    }

    /**
     * Produces a merged MP4 at outputPath and returns its time range and source paths. When the
     * newest fragment is not at a normal disk level, or merging yields no video track, it instead
     * returns the metadata-only recording. The merged track is cropped from the front whenever it
     * is longer than the allowed duration.
     */
    public Recording mergeAndTrim(
            String[] videoFiles,
            String outputPath,
            long maxAgeMs,
            CompositeVideoInfo movieInfo,
            boolean isNdkCrash
    ) throws IOException {
        String[] requestedFiles = videoFiles;
        videoFiles = filterValidFragments(videoFiles, movieInfo);
        Logger.d(LOG_TAG, StringUtils.formatWithDefaultLocale("Got {0} video fragments to glue.", videoFiles.length), true);

        if (isLastFragmentCritical(videoFiles, movieInfo)) {
            String[] videoFilesFromCriticalPart = getFragmentsAfterLastVideo(videoFiles, movieInfo);
            return buildRecordingWithoutVideo(videoFilesFromCriticalPart, maxAgeMs, movieInfo, false);
        }

        MergeResult result = mergeFragments(videoFiles, maxAgeMs, movieInfo, isNdkCrash);
        Track track = getVideoTrack(result.movie);
        if (track == null) {
            if (!shouldSkipMerge(track, videoFiles, movieInfo)) {
                Logger.w(LOG_TAG, "No video tracks found in merged movie for paths: " + Arrays.toString(requestedFiles));
            }
            return buildRecordingWithoutVideo(videoFiles, maxAgeMs, movieInfo, false);
        }

        long trackDurationMs = getTrackDurationMs(track);
        Movie movie;
        if (result.durationMs >= trackDurationMs) {
            movie = result.movie;
        } else {
            // The overlap is the excess at the front. Example: 25000 ms track, 20000 ms allowed →
            // crop up to 5000 ms, snapped back to the preceding sync sample.
            long overlapTimeMs = trackDurationMs - result.durationMs;
            movie = cropToSyncSample(result.movie, overlapTimeMs);
        }

        long startTimestampMs;
        try {
            writeMovie(movie, outputPath);

            // The start is measured back from the last fragment's end using the written movie's
            // own duration, so any extra kept by sync-sample cropping is reflected.
            startTimestampMs = result.endTimestampMs - getVideoDurationMs(movie);
        } finally {
            // Tracks are closed even when writing fails, after the duration has been read.
            closeTracks(movie);
        }

        return new Recording(startTimestampMs, result.endTimestampMs, result.fragmentPaths, true);
    }
    // endregion

    // ================================================================================================================
    // region NESTED CLASSES
    // ============================================================================
    public static class Recording {
        /**
         * Time range in milliseconds. merged is true only for recordings written by mergeAndTrim;
         * fragments lists the source paths.
         */
        public long start;
        public long end;
        public List<String> fragments;
        public boolean merged;

        public Recording(long start, long end, List<String> fragments, boolean merged) {
            this.start = start;
            this.end = end;
            this.fragments = fragments;
            this.merged = merged;
        }

        /**
         * Copies only the time range; fragments and merged are not carried over.
         */
        public TimeStamps toTimeStamps() {
            TimeStamps ts = new TimeStamps();
            ts.start = start;
            ts.end = end;
            return ts;
        }
    }

    private static class MergeResult {
        public Movie movie;

        /** Maximum duration to keep from {@link #movie}, in milliseconds */
        public long durationMs;

        /** EndTimestamp of last fragment defined by {@link #movie} in milliseconds */
        public long endTimestampMs;
        /**
         * Paths of the kept fragments in order, without gap fillers; empty when nothing was
         * merged.
         */
        public List<String> fragmentPaths;

        /**
         * Used when there is no video to concatenate: end timestamp 0 and no fragment paths.
         */
        public MergeResult(Movie movie, long durationMs) {
            this(movie, durationMs, 0, new ArrayList<String>());
        }

        public MergeResult(Movie movie, long durationMs, long endTimestampMs, List<String> fragmentPaths) {
            this.movie = movie;
            this.durationMs = durationMs;
            this.endTimestampMs = endTimestampMs;
            this.fragmentPaths = fragmentPaths;
        }
    }
    // endregion
}
