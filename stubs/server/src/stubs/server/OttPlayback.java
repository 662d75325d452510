/*
 * Part of the OTT API stand-in (OttServer): the playback context of an asset (asset/action/getPlaybackContext)
 * and the media it points to. Billing answers unpaid, so a file that is not FREE is blocked with NotEntitled;
 * a free file gets one DASH source, /media/<file>.mpd, made here for the file's duration: three video renditions
 * (one in each of the DMS Low/Medium/High bitrate bands), audio in English and Malay, WebVTT subtitles in both.
 * Its 10 s segments are made on request: a still grey picture (H.264 PCM macroblocks) and silent AAC
 * (the frames of stubs/server/data/playback/movie.mp4), in fragmented MP4.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

final class OttPlayback {
    private static final int SEGMENT_MS = 10_000;
    /** Renditions: id, width, height, declared bitrate. */
    private static final Object[][] VIDEO = {{"low", 160, 90, 600_000}, {"medium", 320, 180, 1_500_000},
            {"high", 640, 360, 4_000_000}};
    private static final String[] LANGUAGES = {"eng", "may"};
    private static final int AUDIO_RATE = 8000;
    private static final int AUDIO_FRAME = 1024;

    private OttPlayback() {
    }

    static JsonObject context(JsonObject asset, Map<String, String> prices, String base) {
        if (asset == null) throw new OttServer.ApiError("500007", "Asset not found");
        JsonObject context = new JsonObject();
        context.addProperty("objectType", "KalturaPlaybackContext");
        JsonArray sources = new JsonArray();
        JsonArray actions = new JsonArray();
        JsonArray messages = new JsonArray();
        for (JsonElement f : asset.getAsJsonArray("mediaFiles")) {
            String fileId = f.getAsJsonObject().get("id").getAsString();
            // Only files priced FREE get a source. There is no purchase or subscription check, so
            // every other file counts as not entitled.
            if (!"FREE".equals(prices.get(fileId))) continue;
            JsonObject source = new JsonObject();
            source.addProperty("objectType", "KalturaPlaybackSource");
            source.addProperty("id", fileId);
            source.addProperty("type", f.getAsJsonObject().get("type").getAsString());
            source.addProperty("format", "mpegdash");
            source.addProperty("url", base + "media/" + fileId + ".mpd");
            sources.add(source);
        }
        // Blocking is all or nothing: the BLOCK action and NotEntitled message appear only when no
        // file is free. An asset with one free file plays that file and leaves out the rest
        // without a message.
        if (sources.size() == 0) {
            JsonObject block = new JsonObject();
            block.addProperty("objectType", "KalturaRuleAction");
            block.addProperty("type", "BLOCK");
            actions.add(block);
            JsonObject message = new JsonObject();
            message.addProperty("objectType", "KalturaAccessControlMessage");
            message.addProperty("code", "NotEntitled");
            message.addProperty("message", "Not entitled");
            messages.add(message);
        }
        context.add("sources", sources);
        context.add("actions", actions);
        context.add("messages", messages);
        return context;
    }

    /**
     * /media/<file>.mpd, /media/<file>/<rendition or language>/init.mp4 and .../<n>.m4s, /media/<file>/<language>.vtt;
     * [seconds] is the file's duration.
     */
    static StubServer.Response media(String path, long seconds) throws IOException {
        String[] parts = path.substring("/media/".length()).split("/");
        if (parts.length == 1) {
            // The manifest is built for any file name asked for, with no check that the file
            // belongs to an asset.
            return new StubServer.Response(200, "application/dash+xml", manifest(parts[0].replace(".mpd", ""), seconds));
        }
        String track = parts[1].replace(".vtt", "");
        if (parts.length == 2) return new StubServer.Response(200, "text/vtt", subtitles(track, seconds));
        boolean init = parts[2].equals("init.mp4");
        long number = init ? 0 : Long.parseLong(parts[2].replace(".m4s", ""));
        for (Object[] v : VIDEO) {
            if (v[0].equals(track)) {
                return new StubServer.Response(200, "video/mp4", init ? videoInit((int) v[1], (int) v[2])
                        : videoSegment((int) v[1], (int) v[2], number));
            }
        }
        // Both audio languages get identical silent data. Any track that is not a video rendition
        // id is answered as audio.
        return new StubServer.Response(200, "audio/mp4", init ? audioInit() : audioSegment(number, seconds));
    }

    private static String manifest(String file, long seconds) {
        StringBuilder mpd = new StringBuilder("<?xml version=\"1.0\"?>\n<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-live:2011\" type=\"static\" minBufferTime=\"PT2S\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\">\n<Period id=\"1\" start=\"PT0S\">\n");
        String template = "<SegmentTemplate timescale=\"1000\" duration=\"" + SEGMENT_MS + "\" startNumber=\"1\""
                + " initialization=\"" + file + "/$RepresentationID$/init.mp4\" media=\"" + file + "/$RepresentationID$/$Number$.m4s\"/>\n";
        mpd.append("<AdaptationSet id=\"1\" contentType=\"video\" mimeType=\"video/mp4\" segmentAlignment=\"true\">\n").append(template);
        for (Object[] v : VIDEO) {
            // The bandwidths are only declared figures. A 640x360 segment holds 920 PCM
            // macroblocks of 384 bytes, about 353 kB or 283 kbit/s over its 10 s, whatever the
            // manifest says.
            mpd.append(String.format(Locale.ROOT, "<Representation id=\"%s\" codecs=\"avc1.42C01E\" width=\"%d\" height=\"%d\""
                    + " frameRate=\"1\" bandwidth=\"%d\"/>\n", v));
        }
        mpd.append("</AdaptationSet>\n");
        int id = 2;
        for (String language : LANGUAGES) {
            mpd.append("<AdaptationSet id=\"").append(id++).append("\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"")
                    .append(language).append("\">\n").append(template).append("<Representation id=\"").append(language)
                    .append("\" codecs=\"mp4a.40.2\" audioSamplingRate=\"8000\" bandwidth=\"8000\"/>\n</AdaptationSet>\n");
        }
        for (String language : LANGUAGES) {
            mpd.append("<AdaptationSet id=\"").append(id++).append("\" contentType=\"text\" mimeType=\"text/vtt\" lang=\"")
                    .append(language).append("\">\n<Representation id=\"sub-").append(language).append("\" bandwidth=\"100\"><BaseURL>")
                    .append(file).append('/').append(language).append(".vtt</BaseURL></Representation>\n</AdaptationSet>\n");
        }
        return mpd.append("</Period>\n</MPD>\n").toString();
    }

    /** One cue a minute, naming its language and minute. */
    private static String subtitles(String language, long seconds) {
        StringBuilder vtt = new StringBuilder("WEBVTT\n");
        // Subtitle text is a placeholder naming the language and minute. Each cue runs from the
        // start of minute m to its 50th second, so a 125 s file gets three cues, the last at
        // 00:02:00.
        for (long m = 0; m * 60 < seconds; m++) {
            vtt.append(String.format(Locale.ROOT, "\n%02d:%02d:00.000 --> %02d:%02d:50.000\n%s %d\n",
                    m / 60, m % 60, m / 60, m % 60, language.equals("eng") ? "English" : "Malay", m + 1));
        }
        return vtt.toString();
    }

    // ---- fragmented MP4

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(size).put(type.getBytes(StandardCharsets.US_ASCII));
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * 4);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    /** ftyp and moov of one track (id 1) whose samples all come in fragments; [entry] is its stsd sample entry. */
    private static byte[] init(int timescale, String handler, byte[] mediaHeader, byte[] entry, int width, int height) {
        byte[] matrix = ints(0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000);
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 0, 0x10000), new byte[]{1, 0, 0, 0}, new byte[8], matrix, new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(7, 0, 0, 1, 0, 0, 0, 0, 0), new byte[]{0, 0, 0, 0}, matrix, ints(width << 16, height << 16));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, timescale, 0), new byte[]{0x55, (byte) 0xC4, 0, 0});
        byte[] hdlr = box("hdlr", ints(0, 0), handler.getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0), new byte[1]);
        byte[] dinf = box("dinf", box("dref", ints(0, 1), box("url ", ints(1))));
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), entry), box("stts", ints(0, 0)), box("stsc", ints(0, 0)),
                box("stsz", ints(0, 0, 0)), box("stco", ints(0, 0)));
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", mediaHeader, dinf, stbl)));
        byte[] mvex = box("mvex", box("trex", ints(0, 1, 1, 0, 0, 0)));
        return concat(box("ftyp", "iso6".getBytes(StandardCharsets.US_ASCII), ints(0), "iso6dash".getBytes(StandardCharsets.US_ASCII)),
                box("moov", mvhd, trak, mvex));
    }

    /** moof and mdat of fragment [number], its samples starting at [time] (track timescale), one duration each. */
    private static byte[] fragment(long number, long time, int[] durations, byte[][] samples) {
        ByteBuffer entries = ByteBuffer.allocate(samples.length * 8);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        for (int i = 0; i < samples.length; i++) {
            entries.putInt(durations[i]).putInt(samples[i].length);
            data.writeBytes(samples[i]);
        }
        byte[] tfdt = box("tfdt", ints(0x01000000), ByteBuffer.allocate(8).putLong(time).array());
        int trunSize = 8 + 12 + entries.capacity();
        int moofSize = 8 + 16 + 8 + 16 + tfdt.length + trunSize;
        // trun flags: data offset, sample duration and size present
        byte[] trun = box("trun", ints(0x000301, samples.length, moofSize + 8), entries.array());
        byte[] moof = box("moof", box("mfhd", ints(0, (int) number)), box("traf", box("tfhd", ints(0x020000, 1)), tfdt, trun));
        return concat(moof, box("mdat", data.toByteArray()));
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.writeBytes(p);
        return out.toByteArray();
    }

    // ---- audio: the silent AAC of movie.mp4 (its mp4a sample entry and its first frame)

    private static byte[] movie() throws IOException {
        return Files.readAllBytes(new File(StubServer.dataDir(), "playback/movie.mp4").toPath());
    }

    /** The payload of the first box [type] found inside [from, to) of [b], searching container boxes. */
    private static int find(byte[] b, int from, int to, String type) {
        for (int i = from; i + 8 <= to; ) {
            int size = ByteBuffer.wrap(b, i, 4).getInt();
            String t = new String(b, i + 4, 4, StandardCharsets.US_ASCII);
            if (t.equals(type)) return i;
            if ("moov trak mdia minf stbl".contains(t)) {
                int inner = find(b, i + 8, i + size, type);
                if (inner >= 0) return inner;
            }
            i += size;
        }
        return -1;
    }

    private static byte[] audioInit() throws IOException {
        byte[] m = movie();
        int stsd = find(m, 0, m.length, "stsd");
        byte[] entry = java.util.Arrays.copyOfRange(m, stsd + 16, stsd + ByteBuffer.wrap(m, stsd, 4).getInt());
        return init(AUDIO_RATE, "soun", box("smhd", ints(0, 0)), entry, 0, 0);
    }

    private static byte[] audioSegment(long number, long seconds) throws IOException {
        byte[] m = movie();
        int stsz = find(m, 0, m.length, "stsz");
        int mdat = find(m, 0, m.length, "mdat");
        byte[] frame = java.util.Arrays.copyOfRange(m, mdat + 8, mdat + 8 + ByteBuffer.wrap(m, stsz + 12, 4).getInt());
        // Audio is the first AAC frame of movie.mp4 repeated, at 1024 samples of 8000 Hz per
        // frame. Segment n holds frames (n-1)*80000/1024 up to n*80000/1024, cut at the file's
        // end, so segment 2 carries frames 78 to 155.
        long first = (number - 1) * SEGMENT_MS * AUDIO_RATE / 1000 / AUDIO_FRAME;
        long last = Math.min(number * SEGMENT_MS, seconds * 1000) * AUDIO_RATE / 1000 / AUDIO_FRAME;
        int count = (int) Math.max(0, last - first);
        byte[][] samples = new byte[count][];
        int[] durations = new int[count];
        java.util.Arrays.fill(samples, frame);
        java.util.Arrays.fill(durations, AUDIO_FRAME);
        return fragment(number, first * AUDIO_FRAME, durations, samples);
    }

    // ---- video: one grey intra picture a segment, every macroblock sent as raw samples (I_PCM)

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int current;
        int count;

        Bits u(int bits, long value) {
            for (int i = bits - 1; i >= 0; i--) {
                current = current << 1 | (int) (value >> i & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
            return this;
        }

        /** Exp-Golomb code of [value]. */
        Bits ue(long value) {
            int length = 64 - Long.numberOfLeadingZeros(value + 1);
            return u(length - 1, 0).u(length, value + 1);
        }

        Bits align() {
            while (count != 0) u(1, 0);
            return this;
        }

        /** rbsp_trailing_bits, then the NAL unit with its emulation prevention bytes, after a 4-byte length. */
        byte[] nal(int header) {
            u(1, 1).align();
            ByteArrayOutputStream nal = new ByteArrayOutputStream();
            nal.write(header);
            int zeros = 0;
            for (byte b : out.toByteArray()) {
                if (zeros >= 2 && (b & 0xFF) <= 3) {
                    nal.write(3);
                    zeros = 0;
                }
                nal.write(b);
                zeros = b == 0 ? zeros + 1 : 0;
            }
            return concat(ints(nal.size()), nal.toByteArray());
        }
    }

    /** Baseline profile, level 3.0, picture order by frame number, cropped to [width] x [height]. */
    private static byte[] sps(int width, int height) {
        int rows = (height + 15) / 16;
        return new Bits().u(8, 66).u(8, 0xC0).u(8, 30).ue(0).ue(0).ue(2).ue(1).u(1, 0)
                .ue(width / 16 - 1).ue(rows - 1).u(1, 1).u(1, 1)
                .u(1, 1).ue(0).ue(0).ue(0).ue((rows * 16 - height) / 2).u(1, 0).nal(0x67);
    }

    private static byte[] pps() {
        return new Bits().ue(0).ue(0).u(1, 0).u(1, 0).ue(0).ue(0).ue(0).u(1, 0).u(2, 0).ue(0).ue(0).ue(0)
                .u(1, 1).u(1, 0).u(1, 0).nal(0x68);
    }

    private static byte[] videoInit(int width, int height) {
        byte[] sps = sps(width, height);
        byte[] pps = pps();
        ByteArrayOutputStream avcc = new ByteArrayOutputStream();
        avcc.writeBytes(new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1});
        avcc.writeBytes(ByteBuffer.allocate(2).putShort((short) (sps.length - 4)).array());
        avcc.write(sps, 4, sps.length - 4);
        avcc.write(1);
        avcc.writeBytes(ByteBuffer.allocate(2).putShort((short) (pps.length - 4)).array());
        avcc.write(pps, 4, pps.length - 4);
        byte[] entry = box("avc1", new byte[6], new byte[]{0, 1}, new byte[16],
                ByteBuffer.allocate(4).putShort((short) width).putShort((short) height).array(),
                ints(0x480000, 0x480000, 0), new byte[]{0, 1}, new byte[32], new byte[]{0, 0x18, -1, -1},
                box("avcC", avcc.toByteArray()));
        return init(1000, "vide", box("vmhd", ints(1, 0, 0)), entry, width, height);
    }

    private static byte[] videoSegment(int width, int height, long number) {
        // Each segment is a single IDR picture of grey I_PCM macroblocks (384 bytes of 0x80 each)
        // that lasts the whole 10 s, so the picture never changes. Its idr_pic_id alternates
        // between 1 and 0 with the segment number's parity.
        Bits slice = new Bits().ue(0).ue(7).ue(0).u(4, 0).ue(number % 2).u(1, 0).u(1, 0).ue(0).ue(1);
        int macroblocks = width / 16 * ((height + 15) / 16);
        byte[] grey = new byte[384];
        java.util.Arrays.fill(grey, (byte) 0x80);
        for (int i = 0; i < macroblocks; i++) {
            slice.ue(25).align();
            slice.out.writeBytes(grey);
        }
        return fragment(number, (number - 1) * SEGMENT_MS, new int[]{SEGMENT_MS}, new byte[][]{slice.nal(0x65)});
    }
}
