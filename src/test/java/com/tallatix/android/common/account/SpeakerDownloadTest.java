/*
 * Checks that DownloadManager fetches a voice package in HTTP byte ranges and unpacks it into the
 * storage root. The setup builds a stored zip holding 300 KiB of seeded random bytes as
 * xiaoyan.jet. It also installs a dispatcher that answers every Range request from that zip with a
 * 206 and a matching Content-Range. The test polls until the entry exists and the temporary 12.zip
 * is gone. It then checks the content, the progress and the exact sequence of ranges requested.
 */
package com.tallatix.android.common.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.SpeakerInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** A reading voice is fetched in ranged pieces by the Apache HttpClient downloader, then unpacked. */
@RunWith(RobolectricTestRunner.class)
public class SpeakerDownloadTest {
    @Rule
    public final FreshApp fresh = new FreshApp();
    /**
     * 300 × 1024 = 307200 bytes, which is more than one 204801-byte piece, so the download needs
     * at least two ranges.
     */
    private final byte[] voice = new byte[300 * 1024];
    private byte[] zip;
    private MockWebServer server;

    @Before
    public void startServer() throws Exception {
        // Seed 5 gives the same content on every run. Random data means a misjoined piece changes
        // bytes that the final comparison catches.
        new Random(5).nextBytes(voice);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // Level 0 stores the entry uncompressed, so the zip stays just over 307200 bytes and still
        // spans two pieces.
        out.setLevel(0);
        out.putNextEntry(new ZipEntry("xiaoyan.jet"));
        out.write(voice);
        out.close();
        zip = bytes.toByteArray();
        server = fresh.server(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Strips the six-character "bytes=" prefix. The split limit of -1 keeps a trailing
                // empty part, so "bytes=204801-" gives ["204801", ""]. A request without a Range
                // header would fail here.
                String[] range = request.getHeader("Range").substring(6).split("-", -1);
                int from = Integer.parseInt(range[0]);
                // Ranges are inclusive and clamped to the last byte, so "0-10" serves 11 bytes and
                // an open end serves through zip.length - 1. That is why the copy ends at to + 1.
                int to = range[1].isEmpty() ? zip.length - 1 : Math.min(Integer.parseInt(range[1]), zip.length - 1);
                return new MockResponse().setResponseCode(206)
                        .setHeader("Content-Range", "bytes " + from + "-" + to + "/" + zip.length)
                        .setBody(new Buffer().write(Arrays.copyOfRange(zip, from, to + 1)));
            }
        });
    }

    @Test
    public void aVoiceDownloadsInRangesAndIsUnpacked() throws Exception {
        SpeakerInfo speaker = new SpeakerInfo();
        // The ID also names the temporary 12.zip that the test expects to be removed after
        // unpacking.
        speaker.setID("12");
        speaker.setDownLoadUrl(server.url("/tts/xiaoyan.zip").toString());
        speaker.setSize(zip.length);
        DownloadManager.getInstance().addDownload(speaker, null);

        String dir = ToolUtils.getStoragePath() + PathConstants.ROOT_DIR;
        File unpacked = new File(dir, "xiaoyan.jet");
        // Waits up to ten seconds for both conditions: the entry is unpacked and the temporary zip
        // has been deleted.
        for (int i = 0; i < 500 && (!unpacked.exists() || new File(dir, "12.zip").exists()); i++) {
            Thread.sleep(20);
        }
        assertArrayEquals(voice, Files.readAllBytes(unpacked.toPath()));
        assertFalse(new File(dir, "12.zip").exists());
        assertEquals(100, speaker.getPercent());
        // The size first, then pieces of 204801 bytes, the last one open-ended.
        assertEquals("bytes=0-10", server.takeRequest().getHeader("Range"));
        assertEquals("bytes=0-204800", server.takeRequest().getHeader("Range"));
        assertEquals("bytes=204801-", server.takeRequest().getHeader("Range"));
    }
}
