/*
 * Holds shared numeric constants and a helper that advances a DataInputStream by reading bytes
 * into scratch arrays and discarding them. The constants are only declared here; their meaning
 * lies with the code that reads them.
 */
package com.tallatix.android.view.readbook.cache;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 文件辅助工具
 *
 */
public class StreamUtil {
    public static final int MAGIC_VALUE = -560292983;

    public static final byte FLAG_C = 0;
    public static final byte FLAG_D = 1;
    public static final byte FLAG_E = 3;
    public static final byte FLAG_F = 9;
    public static final byte FLAG_G = 5;

    public static final byte LIMIT_H = 50;
    public static final int LIMIT_I = 100000000;

    public static final byte CODE_A = 0x4;
    public static final byte CODE_B = 0x2;
    public static final byte CODE_C = 0x1;

    public static final byte TAG_K = 0x10;
    public static final byte TAG_L = 0x2;
    public static final byte TAG_M = 0x5;

    public static final short VERSION_N = 0x1;

    public static final short TYPE_D = 0x2;
    public static final short TYPE_E = 0x3;
    public static final short TYPE_F = 0x4;
    public static final short TYPE_G = 0x5;
    public static final short TYPE_H = 0x6;
    public static final short TYPE_I = 0x7;
    public static final short TYPE_J = 0x8;
    public static final short TYPE_K = 0x9;
    public static final short TYPE_L = 10;
    public static final short TYPE_M = 11;
    public static final short TYPE_N = 0xC;
    public static final short TYPE_O = 0xe;
    public static final short TYPE_P = 0xf;
    public static final short TYPE_Q = 0x81;
    public static final short TYPE_R = 0x82;
    public static final short TYPE_S = 0x83;
    public static final short TYPE_T = 0x84;
    public static final short TYPE_U = 0x85;
    public static final short TYPE_V = 0x86;
    public static final short TYPE_W = 0x87;
    public static final short TYPE_X = 0xf1;

    public static final int SIZE_Y = 32 * 1024;
    public static final int SIZE_Z = 100 * 1024;

    public static final int FORMAT_A = 2;
    public static final int BLOCK_SIZE = 1024;

    /**
     * Caps each scratch array at 16 KB so a large skip never allocates one buffer of the full
     * size.
     */
    private static final int CHUNK_SIZE = 16 * 1024;

    /**
     * Zero or negative counts do nothing. I/O errors are printed, not thrown, so the caller gets
     * no signal that the stream did not advance.
     */
    public static void skipBytes(DataInputStream in, int skipNum) {
        if (skipNum > 0) {
            // Counts below 16384 take a single read into one array of exactly that size.
            if (CHUNK_SIZE > skipNum) {
                byte buf[] = new byte[skipNum];
                try {
                    in.read(buf);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Whole chunks first, then the remainder. Example: 40000 gives loop = 2 reads of
                // 16384 (32768 bytes) and a final array of 7232. A count of exactly 16384 takes
                // this branch with one chunk and an empty remainder.
                int loop = skipNum / CHUNK_SIZE;
                for (int i = 0; i < loop; i++) {
                    byte buff[] = new byte[CHUNK_SIZE];
                    try {
                        in.read(buff);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                byte buff[] = new byte[skipNum - loop * CHUNK_SIZE];
                try {
                    in.read(buff);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Requests a collection since every scratch array is garbage once the skip ends.
            System.gc();
        }
    }
}
