// Stands in for ExoPlayer 1.x (not served by Maven Central) for local runs and tests: written from the app's calls.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.ParserException;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.upstream.UriLoadable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses an M3U8 playlist: a master playlist when it has EXT-X-STREAM-INF tags, else a media playlist. */
public final class HlsPlaylistParser implements UriLoadable.Parser<HlsPlaylist> {
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");
    private static final Pattern CODECS = Pattern.compile("(?:^|,)CODECS=\"([^\"]*)\"");
    private static final Pattern INTEGER = Pattern.compile("^(\\d+)");
    private static final Pattern DURATION = Pattern.compile("^([\\d.]+)");

    @Override
    public HlsPlaylist parse(String connectionUrl, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw new ParserException("Missing #EXTM3U header: " + connectionUrl);
        }
        for (String tag : lines) {
            if (tag.startsWith("#EXT-X-STREAM-INF:")) {
                return parseMaster(connectionUrl, lines);
            }
        }
        return parseMedia(connectionUrl, lines);
    }

    private static HlsMasterPlaylist parseMaster(String baseUri, List<String> lines) throws ParserException {
        List<Variant> variants = new ArrayList<>();
        String streamInf = null;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF:")) {
                streamInf = line.substring("#EXT-X-STREAM-INF:".length());
            } else if (!line.startsWith("#") && streamInf != null) {
                Matcher bandwidth = BANDWIDTH.matcher(streamInf);
                if (!bandwidth.find()) {
                    throw new ParserException("EXT-X-STREAM-INF without BANDWIDTH: " + streamInf);
                }
                int width = -1;
                int height = -1;
                Matcher resolution = RESOLUTION.matcher(streamInf);
                if (resolution.find()) {
                    width = Integer.parseInt(resolution.group(1));
                    height = Integer.parseInt(resolution.group(2));
                }
                Matcher codecs = CODECS.matcher(streamInf);
                Format format = new Format(Integer.toString(variants.size()), "application/x-mpegURL", width, height,
                        Integer.parseInt(bandwidth.group(1)), codecs.find() ? codecs.group(1) : null);
                variants.add(new Variant(line, format));
                streamInf = null;
            }
        }
        return new HlsMasterPlaylist(baseUri, variants);
    }

    /**
     * Only EXT-X-TARGETDURATION, EXT-X-MEDIA-SEQUENCE, EXTINF and EXT-X-ENDLIST are read in this
     * stub; other tags such as EXT-X-KEY, EXT-X-BYTERANGE and EXT-X-DISCONTINUITY fall through and
     * are skipped, so segments carry no encryption, byte-range or discontinuity data, unlike
     * ExoPlayer, which reads these into each segment.
     */
    private static HlsMediaPlaylist parseMedia(String baseUri, List<String> lines) throws ParserException {
        int mediaSequence = 0;
        int targetDurationSecs = 0;
        boolean live = true;
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        double segmentDurationSecs = -1;
        long startTimeUs = 0;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                targetDurationSecs = (int) parseNumber(INTEGER, line, "#EXT-X-TARGETDURATION:");
            } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                mediaSequence = (int) parseNumber(INTEGER, line, "#EXT-X-MEDIA-SEQUENCE:");
            } else if (line.startsWith("#EXTINF:")) {
                segmentDurationSecs = parseNumber(DURATION, line, "#EXTINF:");
            } else if (line.equals("#EXT-X-ENDLIST")) {
                live = false;
            } else if (!line.startsWith("#")) {
                if (segmentDurationSecs < 0) {
                    throw new ParserException("Segment without #EXTINF: " + line);
                }
                segments.add(new HlsMediaPlaylist.Segment(line, segmentDurationSecs, startTimeUs));
                startTimeUs += (long) (segmentDurationSecs * 1000000);
                segmentDurationSecs = -1;
            }
        }
        return new HlsMediaPlaylist(baseUri, mediaSequence, targetDurationSecs, live, segments);
    }

    private static double parseNumber(Pattern pattern, String line, String tag) throws ParserException {
        Matcher matcher = pattern.matcher(line.substring(tag.length()));
        if (!matcher.find()) {
            throw new ParserException("Bad value: " + line);
        }
        return Double.parseDouble(matcher.group(1));
    }
}
