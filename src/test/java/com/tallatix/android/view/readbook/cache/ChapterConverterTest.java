/*
 * Writes two large GBK books, each over 500 KB, and runs ChapterConverter on each in turn. It
 * checks that the file, read back as UTF-16LE with byte-order marks removed, matches the source
 * text character for character.
 */
package com.tallatix.android.view.readbook.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** A GBK book is converted in place to UTF-16LE, chunk by chunk, with all its text. */
@RunWith(RobolectricTestRunner.class)
public class ChapterConverterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aSecondLargeBookIsConvertedWhole() throws Exception {
        // Two books with different text, so a second conversion in the same run is checked as
        // well.
        for (String line : new String[]{"春天来了，河边的柳树发了新芽。", "秋风起了，山上的枫叶红成一片。"}) {
            // over 500 KB, so two chunks; the first ends inside a line
            StringBuilder text = new StringBuilder();
            // Stops at 300 × 1024 characters; most of them are Chinese and take two bytes each in
            // GBK, so the file passes 500 KB.
            for (int i = 1; text.length() < 300 * 1024; i++) {
                text.append("第").append(i).append("段").append(line).append("\r\n");
            }
            File book = tmp.newFile();
            FileOutputStream out = new FileOutputStream(book);
            out.write(text.toString().getBytes("GBK"));
            out.close();
            // The file is rewritten in place, at the same path.
            new ChapterConverter().convert(book.getPath());
            // each chunk is written with its own byte-order mark
            String converted = new String(Files.readAllBytes(book.toPath()), "UTF-16LE").replace("\uFEFF", "");
            // Line breaks and numbers must survive too, so the whole text is compared and not a
            // sample.
            assertEquals(text.toString(), converted);
        }
    }
}
