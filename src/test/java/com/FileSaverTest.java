/*
 * Checks two FileSaver helpers. computeSignature takes the MD5 of the parameter values sorted by
 * key, then the text unpacked from a chapter package, then the secret. The base64 pair must match
 * Java's standard encoding and round-trip. pack builds the packages the signature test needs.
 */
package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class FileSaverTest {
    /**
     * Lowercase hex, padded to 32 digits. The BigInteger with signum 1 keeps the digest positive,
     * and %032x restores any leading zeros.
     */
    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    /** "tadu", version 1 (big-endian), then little-endian 8-byte header length, start and length of the gzip part. */
    private static byte[] pack(String text, int version) throws Exception {
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            // The text is gzipped as UTF-16LE, and computeSignature must decode it the same way to
            // get the text back.
            out.write(text.getBytes(StandardCharsets.UTF_16LE));
        }
        byte[] header = {1, 2, 3};
        ByteBuffer b = ByteBuffer.allocate(16 + header.length + 16 + gz.size());
        b.put("tadu".getBytes(StandardCharsets.US_ASCII)).putInt(version);
        // Switching the byte order affects only the values written after it, so the magic and the
        // version stay big-endian.
        b.order(ByteOrder.LITTLE_ENDIAN).putLong(header.length).put(header);
        b.putLong(16 + header.length + 16).putLong(gz.size()).put(gz.toByteArray());
        return b.array();
    }

    @Test
    public void signatureIsMd5OfValuesSortedByKeyThenPackedTextThenSecret() throws Exception {
        // A HashMap gives no order, so the expected "12" depends on computeSignature sorting the
        // keys: "A" comes before "b" because uppercase sorts first. The null value for "c" adds
        // nothing.
        Map<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("A", "1");
        params.put("c", null);
        assertEquals(md5("12" + "chapter text" + "secret"),
                FileSaver.computeSignature(params, pack("chapter text", 1), "secret"));
        // Another version's package is not read: its text drops out.
        assertEquals(md5("12" + "null" + "secret"),
                FileSaver.computeSignature(params, pack("chapter text", 2), "secret"));
    }

    @Test
    public void base64RoundTripsAndMatchesTheStandardCoding() {
        // Includes multi-byte UTF-8 characters, so the encoding is tested on bytes above 127 as
        // well.
        byte[] data = "书架 bookshelf!".getBytes(StandardCharsets.UTF_8);
        byte[] encoded = FileSaver.base64Encode(data);
        assertEquals(Base64.getEncoder().encodeToString(data), new String(encoded, StandardCharsets.US_ASCII));
        assertArrayEquals(data, FileSaver.base64Decode(new String(encoded, StandardCharsets.US_ASCII)));
    }
}
