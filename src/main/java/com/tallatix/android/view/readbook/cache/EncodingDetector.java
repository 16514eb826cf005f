/*
 * Runs the whole buffer through a universal charset detector in one pass and maps the name it
 * reports onto TextDecoder's numeric codes; a null result falls to the default, 9.
 */
package com.tallatix.android.view.readbook.cache;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Tells the encoding of a text file from its first bytes, as the codes TextDecoder takes: 8
 * UTF-16BE, 7 UTF-16LE, 6 UTF-8, 0 GB2312, 1 GBK (and GB18030), 9 the default for anything else.
 */
public class EncodingDetector {

    public int detect(byte[] data) {
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(data, 0, data.length);
        // dataEnd must come before getDetectedCharset, because it makes the detector settle on its
        // best guess from the data it has seen.
        detector.dataEnd();
        String charset = detector.getDetectedCharset();
        if ("UTF-16LE".equals(charset)) return 7;
        if ("UTF-16BE".equals(charset)) return 8;
        if ("UTF-8".equals(charset)) return 6;
        if ("GB2312".equals(charset)) return 0;
        if ("GB18030".equals(charset) || "GBK".equals(charset)) return 1;
        return 9;
    }
}
