// Stand-in for FBReader's format plugins (FBReader is not served by any registry). It reads covers
// of EPUB books: META-INF/container.xml names the package file, whose manifest marks the cover image
// (an item with properties "cover-image", the item a <meta name="cover"> points at, or an image item
// named cover).
package org.geometerplus.fbreader.formats;

import android.content.Context;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Only EPUB covers are found here, and only by reading the zip's container and package files,
 * whereas FBReader's plugin collection holds plugins for several book formats, such as FB2 and
 * plain text, and finds covers through them.
 */
public class PluginCollection {
    private static PluginCollection ourInstance;

    private PluginCollection() {
    }

    public static synchronized PluginCollection Instance(Context systemInfo) {
        if (ourInstance == null) {
            ourInstance = new PluginCollection();
        }
        return ourInstance;
    }

    /** The zip entry of the book's cover image; null when it is no EPUB or names no cover. */
    public String coverEntry(ZLFile file) {
        if (file == null || !"epub".equals(file.getExtension())) {
            return null;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(file.getPath());
            Element rootfile = first(parse(zip, "META-INF/container.xml"), "rootfile");
            String opfPath = rootfile != null ? rootfile.getAttribute("full-path") : "";
            Document opf = parse(zip, opfPath);
            if (opf == null) {
                return null;
            }
            String coverId = null;
            NodeList metas = opf.getElementsByTagNameNS("*", "meta");
            for (int i = 0; i < metas.getLength(); i++) {
                Element meta = (Element) metas.item(i);
                if ("cover".equals(meta.getAttribute("name"))) {
                    coverId = meta.getAttribute("content");
                }
            }
            String href = null;
            NodeList items = opf.getElementsByTagNameNS("*", "item");
            for (int i = 0; i < items.getLength() && href == null; i++) {
                Element item = (Element) items.item(i);
                if (item.getAttribute("properties").contains("cover-image") || item.getAttribute("id").equals(coverId)) {
                    href = item.getAttribute("href");
                }
            }
            for (int i = 0; i < items.getLength() && href == null; i++) {
                Element item = (Element) items.item(i);
                if (item.getAttribute("media-type").startsWith("image/")
                        && (item.getAttribute("id") + item.getAttribute("href")).toLowerCase().contains("cover")) {
                    href = item.getAttribute("href");
                }
            }
            if (href == null) {
                return null;
            }
            String entry = opfPath.substring(0, opfPath.lastIndexOf('/') + 1) + URLDecoder.decode(href, "UTF-8");
            return zip.getEntry(entry) != null ? entry : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // nothing left to release
                }
            }
        }
    }

    private static Document parse(ZipFile zip, String name) throws Exception {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        InputStream in = zip.getInputStream(entry);
        try {
            return factory.newDocumentBuilder().parse(in);
        } finally {
            in.close();
        }
    }

    private static Element first(Document document, String localName) {
        if (document == null) {
            return null;
        }
        NodeList nodes = document.getElementsByTagNameNS("*", localName);
        return nodes.getLength() > 0 ? (Element) nodes.item(0) : null;
    }
}
