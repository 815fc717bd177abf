/*
 * Builds the list of byte ranges to download for a DASH stream. getManifest parses the manifest,
 * and getSegments walks every period, adaptation set and representation in manifest order. For
 * each representation it adds a Segment (a start time plus a DataSpec) for the initialization
 * data, then for the index data, then for each media segment. Segment timing and URLs come from a
 * DashSegmentIndex, which is either carried by the manifest or loaded from the media.
 * allowIncompleteList lets a representation whose index cannot be loaded be skipped instead of
 * failing the whole list.
 */
package dash.download;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.offline.DownloadException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.source.dash.DashSegmentIndex;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.DashWrappingSegmentIndex;

import com.google.android.exoplayer2.extractor.ChunkIndex;

import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;

import offline.DownloaderConstructorHelper;
import offline.SegmentDownloader;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

/**
 * A downloader for DASH streams.
 */
public final class DashDownloader extends SegmentDownloader<DashManifest> {


    /**
     * @param manifestUri The {@link Uri} of the DASH manifest to be downloaded.
     * @param streamKeys  Keys defining which streams in the DASH manifest should be selected for
     *                    download.
     * @param config      The downloader constructor helper.
     */
    public DashDownloader(Uri manifestUri, List<StreamKey> streamKeys, DownloaderConstructorHelper config) {
        super(manifestUri, streamKeys, config);
    }

    @Override
    public DashManifest getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException {
        return ParsingLoadable.load(dataSource, new DashManifestParser(), dataSpec, 4);
    }

    @Override
    public List<Segment> getSegments(DataSource dataSource, DashManifest manifest,
                                     boolean allowIncompleteList) throws InterruptedException, IOException {
        // One list gathers segments from all periods, so its order is period, then adaptation set,
        // then representation, then segment number.
        ArrayList<Segment> segments = new ArrayList<>();
        for (int periodIndex = 0; periodIndex < manifest.getPeriodCount(); periodIndex++) {
            Period period = manifest.getPeriod(periodIndex);
            // The period start is converted from milliseconds to microseconds so it can be added
            // to index times, which are relative to the period.
            long periodStartUs = C.msToUs(period.startMs);
            // The duration is passed on to getSegmentCount so that an index without an explicit
            // segment list can derive how many segments the period holds.
            long periodDurationUs = manifest.getPeriodDurationUs(periodIndex);
            List<AdaptationSet> adaptationSets = period.adaptationSets;
            for (int adaptationSetIndex = 0; adaptationSetIndex < adaptationSets.size(); adaptationSetIndex++) {
                AdaptationSet adaptationSet = adaptationSets.get(adaptationSetIndex);
                addSegmentsFromAdaptationSet(
                        dataSource, adaptationSet, periodStartUs, periodDurationUs, allowIncompleteList, segments);
            }
        }
        return segments;
    }

    public static void addSegmentsFromAdaptationSet(
            DataSource dataSource,
            AdaptationSet adaptationSet,
            long periodStartUs,
            long periodDurationUs,
            boolean allowIncompleteList,
            ArrayList<Segment> out)
            throws IOException, InterruptedException {
        for (int repeatIndex = 0; repeatIndex < adaptationSet.representations.size(); repeatIndex++) {
            Representation representation = adaptationSet.representations.get(repeatIndex);
            DashSegmentIndex index;
            try {
                // A null index is turned into a DownloadException, which is an IOException, so the
                // catch below handles it with the same skip-or-rethrow rule as a failed load.
                index = loadSegmentIndex(dataSource, adaptationSet.type, representation);
                if (index == null) {
                    // Loading succeeded but there was no index.
                    throw new DownloadException("Missing segment index");
                }
            } catch (IOException e) {
                // A skipped representation adds nothing at all, not even its initialization or
                // index ranges.
                if (allowIncompleteList) {
                    // Skip representations whose index could not be loaded.
                    continue;
                } else {
                    throw e;
                }
            }

            long segmentCount = index.getSegmentCount(periodDurationUs);
            // A count of -1 marks an open-ended index whose segments cannot be listed. This throw
            // sits outside the try, so allowIncompleteList does not suppress it.
            if (segmentCount == -1) {
                throw new DownloadException("Unbounded segment index");
            }

            String baseUrl = representation.baseUrl;
            RangedUri initializationUri = representation.getInitializationUri();
            // The initialization and index ranges are stamped with the period start time, since
            // they have no media time of their own.
            if (initializationUri != null) {
                addSegment(periodStartUs, baseUrl, initializationUri, out);
            }
            RangedUri indexUri = representation.getIndexUri();
            if (indexUri != null) {
                addSegment(periodStartUs, baseUrl, indexUri, out);
            }

            long firstSegmentNum = index.getFirstSegmentNum();
            // The bounds are inclusive. For example, first segment 5 with a count of 3 gives a
            // last segment of 7, so segments 5, 6 and 7 are added.
            long lastSegmentNum = firstSegmentNum + segmentCount - 1;
            for (long j = firstSegmentNum; j <= lastSegmentNum; j++) {
                // getTimeUs is relative to the period. A period starting at 10 000 ms with a
                // segment at 2 000 000 µs gives 12 000 000 µs.
                long segmentStartTimeUs = periodStartUs + index.getTimeUs(j);
                RangedUri segmentUri = index.getSegmentUrl(j);
                addSegment(segmentStartTimeUs, baseUrl, segmentUri, out);
            }
        }
    }


    public static void addSegment(
            long startTimeUs, String baseUrl, RangedUri rangedUri, ArrayList<Segment> out) {
        // resolveUri joins the ranged URI with the representation's base URL. start and length
        // select the byte range within that resource.
        DataSpec dataSpec =
                new DataSpec(rangedUri.resolveUri(baseUrl), rangedUri.start, rangedUri.length,
                        null);
        out.add(new Segment(startTimeUs, dataSpec));
    }

    @Nullable
    public static DashSegmentIndex loadSegmentIndex(
            DataSource dataSource, int trackType, Representation representation)
            throws IOException, InterruptedException {
        // An index that the manifest already carries is returned directly, with no network access.
        DashSegmentIndex index = representation.getIndex();
        if (index != null) {
            return index;
        }

        // Otherwise a chunk index is read from the media through dataSource. A null result means
        // none was found. A found index is wrapped so that its times take the representation's
        // presentation time offset into account.
        ChunkIndex seekMap = DashUtil.loadChunkIndex(dataSource, trackType, representation);
        return seekMap == null
                ? null
                : new DashWrappingSegmentIndex(seekMap, representation.presentationTimeOffsetUs);
    }
}
