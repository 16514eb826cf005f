/*
 * Builds an MD5 signature from request parameters and a packed binary payload, and also offers
 * file-writing and Base64 helpers. computeSignature joins the map's values in case-insensitive key
 * order, appends text unpacked from the arguments blob by readPackedData, appends any private
 * signature strings, and hashes the whole string with md5Hex. readPackedData checks a magic and
 * version header, reads lengths and the offset of a gzip section, inflates it, and turns the bytes
 * into text as little-endian UTF-16. All state is static: the magic, the version and the Base64
 * tables are set when the class loads and are only read afterwards.
 */
package com;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

/**
 * 文件操作工具.
 */
public class FileSaver {
    /**
     * Expected first four bytes of a packed blob, compared as UTF-8 text; on a mismatch
     * readPackedData returns null.
     */
    private static String magic = "tadu";
    /**
     * Bytes 4 to 7 of a packed blob, read big-endian, must equal this or readPackedData returns
     * null.
     */
    private static int version = 1;

    /**
     * Index is a 6-bit value from 0 to 63 and the entry is its Base64 character, so 62 is '+' and
     * 63 is '/'.
     */
    private static final byte[] base64Alphabet = new byte[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Inverse of base64Alphabet, indexed by ASCII code; base64Decode treats a -1 entry as "not a
     * Base64 digit" and drops that character.
     */
    private static final byte[] base64DecodeTable = new byte[128];

    static {
        // Fill every entry with -1 first so the loops below only overwrite valid digits.
        for (int i = 0; i < 128; i++) {
            base64DecodeTable[i] = -1;
        }

        for (int i = 'A'; i <= 'Z'; i++) {
            base64DecodeTable[i] = (byte) (i - 'A');
        }
        for (int i = 'a'; i <= 'z'; i++) {
            // For example, 'c' maps to 2 + 26 = 28.
            base64DecodeTable[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '0'; i <= '9'; i++) {
            // For example, '5' maps to 5 + 52 = 57.
            base64DecodeTable[i] = (byte) (i - '0' + 52);
        }

        base64DecodeTable['+'] = 62;
        base64DecodeTable['/'] = 63;
    }


    /**
     * 将source的value按照key进行排序后进行拼接.
     *
     * @param source
     * @return
     */
    private static String joinSortedValues(Map source) {
        // Keys and values are cast to String, so other types throw ClassCastException, and null
        // values add nothing. For example, {"b":"2","A":"1"} sorts to A, b and gives "12". Keys
        // that differ only in case compare equal, and the stable sort keeps them in map iteration
        // order.
        List<String> keys = new ArrayList<String>();
        Set<Map.Entry> entries = source.entrySet();
        for (Map.Entry entry : entries) {
            keys.add((String) entry.getKey());
        }
        // java中String.CASE_INSENSITIVE_ORDER相当于php中的strcasecmp用来比较两个字符串大小
        Collections.sort(keys, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String val = (String) source.get(keys.get(i));
            if (val == null) {
                val = "";
            }
            sb.append(val);
        }
        return sb.toString();
    }


    /**
     * generate signature code.
     *
     * @param source           TreeMap
     * @param arguments        byte[]
     * @param privateSignature String
     * @return signature code
     */
    public static String computeSignature(Map source, byte[] arguments, String... privateSignature) {
        // Any exception in the steps below is printed and swallowed, so callers get this empty
        // string instead of a signature.
        String md5sign = "";
        try {
            StringBuilder sb = new StringBuilder();
            // 第一步：字典序排序参数
            String pString = joinSortedValues(source);
            // 第二步：读取arguments中压缩的数据
            String packedArgument = readPackedData(arguments);

            // When readPackedData returns null, StringBuilder.append writes the four characters
            // "null" into the hashed text.
            sb.append(pString).append(packedArgument).append(concat(privateSignature));
            // 第三步：生成md5摘要
            md5sign = md5Hex(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return md5sign;
    }

    /**
     * Null entries count as empty text; with no arguments the result is "".
     */
    private static String concat(String... args) {
        StringBuilder str = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            String s = args[i];
            if (s == null) {
                s = "";
            }
            str.append(s);
        }

        return str.toString();
    }


    /**
     * 保存文件.
     *
     * @param path
     * @param filename
     * @param content
     * @return
     */
    public static boolean writeFile(String path, String filename, byte[] content) {
        // The target is path + filename with no separator added, so path must end with one to put
        // the file inside that directory. Returns false when the directory is not writable or any
        // step throws.
        FileOutputStream fos = null;
        try {
            File dir = new File(path);
            if (!dir.exists()) {
                // The result of mkdirs is not checked; if creation failed, canWrite below is false
                // and the method returns false.
                dir.mkdirs();
            }
            if (!dir.canWrite()) {
                return false;
            }
            File targetFile = new File(path + filename);
            if (targetFile.exists()) {
                // An existing file is deleted and recreated rather than truncated in place.
                targetFile.delete();
            }
            targetFile.createNewFile();
            if (!targetFile.exists() || !targetFile.canWrite()) {
                return false;
            }
            fos = new FileOutputStream(targetFile);
            fos.write(content);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed even after a failed write; a failure on close is only printed
            // and does not change the returned value.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    // ----------------- Base64 ----------------
    public static byte[] base64Decode(String source) {
        // Write index into the output, advanced by three for each four-character group.
        int number_valid_char = 0;
        byte[] base64;
        StringBuffer base64Buffer = new StringBuffer();
        // Keeps only '=' and characters the decode table maps, so whitespace and line breaks are
        // skipped.
        for (int i = 0, loopTo = source.length() - 1; i <= loopTo; i++) {
            byte temp = (byte) source.charAt(i);
            if (temp == '=' || temp >= 0 && temp < 128 && base64DecodeTable[temp] != -1) {
                base64Buffer.append(source.charAt(i));
            }
        }

        // The filtered text must have a length that is a multiple of four and at least two
        // characters, because the padding checks below index from its end.
        source = base64Buffer.toString();

        // Create initial byte array
        if (source.charAt(source.length() - 2) == '=') {
            // Two '=' mean the last group yields one byte, so "QQ==" gives (1 - 1) * 3 + 1 = 1
            // byte.
            base64 = new byte[(source.length() / 4 - 1) * 3 + 1];
        } else if (source.charAt(source.length() - 1) == '=') {
            // One '=' means the last group yields two bytes, so "QUI=" gives 2 bytes.
            base64 = new byte[(source.length() / 4 - 1) * 3 + 2];
        } else {
            base64 = new byte[source.length() / 4 * 3];
        }

        int loopTo1 = source.length() - 4;
        // Decodes every group except the last, which is handled after the loop according to its
        // padding.
        for (int j = 0; j < loopTo1; j += 4) {
            // Convert ASCII to binary
            byte b1 = base64DecodeTable[source.charAt(j)];
            byte b2 = base64DecodeTable[source.charAt(j + 1)];
            byte b3 = base64DecodeTable[source.charAt(j + 2)];
            byte b4 = base64DecodeTable[source.charAt(j + 3)];

            // Assign index to byte array.
            base64[number_valid_char] = (byte) (b1 << 2 | b2 >> 4);
            base64[number_valid_char + 1] = (byte) (b2 << 4 | b3 >> 2);
            base64[number_valid_char + 2] = (byte) (b3 << 6 | b4);

            number_valid_char += 3;
        }

        // Last block
        if (source.charAt(source.length() - 2) == '=') {
            byte b1 = base64DecodeTable[source.charAt(source.length() - 4)];
            byte b2 = base64DecodeTable[source.charAt(source.length() - 3)];
            base64[base64.length - 1] = (byte) (b1 << 2 | b2 >> 4);
        } else if (source.charAt(source.length() - 1) == '=') {
            byte b1 = base64DecodeTable[source.charAt(source.length() - 4)];
            byte b2 = base64DecodeTable[source.charAt(source.length() - 3)];
            byte b3 = base64DecodeTable[source.charAt(source.length() - 2)];
            base64[base64.length - 2] = (byte) (b1 << 2 | b2 >> 4);
            base64[base64.length - 1] = (byte) (b2 << 4 | b3 >> 2);
        } else {
            byte b1 = base64DecodeTable[source.charAt(source.length() - 4)];
            byte b2 = base64DecodeTable[source.charAt(source.length() - 3)];
            byte b3 = base64DecodeTable[source.charAt(source.length() - 2)];
            byte b4 = base64DecodeTable[source.charAt(source.length() - 1)];
            base64[base64.length - 3] = (byte) (b1 << 2 | b2 >> 4);
            base64[base64.length - 2] = (byte) (b2 << 4 | b3 >> 2);
            base64[base64.length - 1] = (byte) (b3 << 6 | b4);
        }


        return base64;
    }

    /**
     * Returns ASCII bytes, not a String; the output length is four times the number of three-byte
     * groups, rounded up, so 4 input bytes give 8.
     */
    public static byte[] base64Encode(byte[] buf) {
        int size = buf.length;
        byte[] ar = null;

        // Check special case
        int sizeleft = size % 3;
        if (sizeleft == 0) {
            ar = new byte[size * 4 / 3];
        } else {
            ar = new byte[(size / 3 + 1) * 4];
        }

        int j = 0;
        int len = size - sizeleft;
        // Only whole three-byte groups are handled here; one or two leftover bytes are handled by
        // the switch below.
        for (int i = 0; i < len; i += 3) {

            // Masking with 0xFF turns negative Java bytes into 0 to 255 before shifting.
            int b1 = buf[i] & 0xFF;
            int b2 = buf[i + 1] & 0xFF;
            int b3 = buf[i + 2] & 0xFF;

            // operate to base64Alphabet
            ar[j] = base64Alphabet[b1 >>> 2 & 0x3F];
            ar[j + 1] = base64Alphabet[(b1 << 4 | b2 >>> 4) & 0x3F];
            ar[j + 2] = base64Alphabet[(b2 << 2 | b3 >>> 6) & 0x3F];
            ar[j + 3] = base64Alphabet[b3 & 0x3F];
            j += 4;
        }

        switch (sizeleft) {
            // Padding with '='
            case 1:
                // A single leftover byte gives two digits plus "=="; for 'M' (77) that is 19 and
                // 16, written "TQ==".
                int b = buf[size - 1] & 0xFF;
                ar[ar.length - 4] = base64Alphabet[b >>> 2 & 0x3F];
                ar[ar.length - 3] = base64Alphabet[b << 4 & 0x3F];
                ar[ar.length - 2] = (byte) '=';
                ar[ar.length - 1] = (byte) '=';
                break;
            case 2:
                // Two leftover bytes give three digits plus one '='.
                int b1 = buf[size - 2] & 0xFF;
                int b2 = buf[size - 1] & 0xFF;

                ar[ar.length - 4] = base64Alphabet[b1 >>> 2 & 0x3F];
                ar[ar.length - 3] = base64Alphabet[(b1 << 4 | b2 >>> 4) & 0x3F];
                ar[ar.length - 2] = base64Alphabet[b2 << 2 & 0x3F];
                ar[ar.length - 1] = (byte) '=';
                break;
        }

        return ar;
    }

    /**
     * Copies len bytes from offset start; a range past the end of src throws
     * ArrayIndexOutOfBoundsException, which readPackedData catches.
     */
    private static byte[] subArray(byte[] src, int start, int len) {
        byte[] tmp = new byte[len];
        for (int i = start; i < start + len; i++) {
            tmp[i - start] = src[i];
        }

        return tmp;
    }


    /**
     * 返回源字符串 MD5 摘要值, 有 32 位(16 进制表示).
     *
     * @param input
     * @return
     */
    private static String md5Hex(String input) {
        // Returns the digest as 32 lowercase hex characters, two per byte.
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(input.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            System.exit(-1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] b = md.digest();
        StringBuffer buf = new StringBuffer();
        for (int offset = 0; offset < b.length; offset++) {
            int i = b[offset];
            if (i < 0)
                i += 256;
            // Single-digit values get a leading zero, so 0x0a becomes "0a" and every byte takes
            // two characters.
            if (Integer.toHexString(i & 0xff).length() == 1)
                buf.append("0").append(Integer.toHexString(i & 0xff));
            else
                buf.append(Integer.toHexString(i & 0xff));
        }

        return buf.substring(0, buf.length()).toString();
    }


    /**
     * read data from compressed file data.
     *
     * @param source
     * @return
     */
    private static String readPackedData(byte[] source) {
        String result = null;
        GZIPInputStream zin = null;
        ByteArrayInputStream bais = null;
        ByteArrayOutputStream bos = null;
        try {
            // Layout: bytes 0 to 3 magic, 4 to 7 version, 8 to 15 header length, then the header,
            // then an 8-byte start and an 8-byte length of the gzip section.
            String safeflag = new String(subArray(source, 0, 4), "utf-8");
            if (!magic.equals(safeflag)) {
                return result;
            } else {
                int pVersion = readBigEndianInt(subArray(source, 4, 4));
                if (pVersion != version) {
                    return result;
                }
            }
            // 读取明文头部信息的长度
            int plainHeaderLength = readLittleEndianInt(subArray(source, 8, 8));
            byte[] plainHeader = subArray(source, 16, plainHeaderLength);
            // 读取压缩数据的起始位置和长度
            int start = readLittleEndianInt(subArray(source, 16 + plainHeaderLength, 8));
            int length = readLittleEndianInt(subArray(source, 16 + plainHeaderLength + 8, 8));
            // 截取压缩数据部分
            byte[] cipher = subArray(source, start, length);
            bais = new ByteArrayInputStream(cipher);
            zin = new GZIPInputStream(bais);
            // Inflates in 256-byte chunks until the gzip stream reports its end.
            byte[] buf = new byte[256];
            int num = -1;
            bos = new ByteArrayOutputStream();
            while ((num = zin.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, num);
            }

            result = utf16LeToString(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.flush();
                    bos.close();
                }
                if (zin != null) {
                    zin.close();
                }
                if (bais != null) {
                    bais.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Reads bytes in pairs, since i is advanced once inside the body and once by the loop. The
     * pairs FF FE and 0D 00 each become a single space, and null input gives "".
     */
    private static String utf16LeToString(byte[] data) {
        String retVal = "";
        if (data != null) {
            // FF FE 转为一个空格, 0D 00 转为一个空格
            StringBuffer buf = new StringBuffer("");
            for (int i = 0; i < data.length; i++) {
                byte b1 = data[i++];
                byte b2 = data[i];
                if (b1 == (byte) 0xFF && b2 == (byte) 0xFE) {
                    buf.append(' ');
                } else if (b1 == (byte) 0x0D && b2 == (byte) 0x00) {
                    buf.append(' ');
                } else {
                    // 低位在前，高位在后
                    int cc = ((b2 << 8) & 0xff00) | (b1 & 0xff);
                    buf.append((char) cc);
                }
            }

            retVal = buf.toString();
        }

        return retVal;
    }

    /**
     * The first byte is the most significant, so {0, 0, 0, 1} gives 1.
     */
    private static int readBigEndianInt(byte[] s) {
        int positive = 0;
        for (int i = 0; i < s.length; i++) {
            positive = positive << 8 | s[i] & 0xFF;
        }
        return positive;
    }

    /**
     * The first byte is the least significant, so {0x10, 0x01, 0, ...} gives 0x0110, which is 272.
     */
    private static int readLittleEndianInt(byte[] s) {
        int positive = 0;
        for (int i = 0; i < s.length; i++) {
            // Negative bytes are shifted up into 0 to 255 before being moved into place.
            positive += (s[i] < 0 ? s[i] + 256 : s[i]) << i * 8;
        }
        return positive;
    }
}
