package com.melnovio.theme.personalized.home;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zipped 3D layer set: under its folder in the zip, the shader (*.glsl) and an XML list of
 * layers, each a theme drawable with its offset and depth
 * (&lt;layer name="wallpaper_3d_layer_1" x="0" y="0" depth="0.1"/&gt;). A missing zip leaves the
 * set unloaded; a zip that can't be read leaves it with an error.
 */
public final class BitmapRequests {
    public boolean loaded;
    private boolean error;
    public String shaderSource = "";
    public final List<String> layerNames = new ArrayList<>();
    public final List<BitmapRequest> layers = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> backgroundItems = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> foregroundItems = new ArrayList<>();
    public final ArrayList<HashMap<String, Object>> imageItems = new ArrayList<>();

    public BitmapRequests(String zipPath, String folder) {
        File file = new File(zipPath);
        if (!file.isFile()) {
            return;
        }
        try (ZipFile zip = new ZipFile(file)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (!name.startsWith(folder) || entry.isDirectory()) {
                    continue;
                }
                try (InputStream in = zip.getInputStream(entry)) {
                    if (name.endsWith(".glsl")) {
                        shaderSource = new String(in.readAllBytes(), "UTF-8");
                    } else if (name.endsWith(".xml")) {
                        readLayers(in);
                    }
                }
            }
            loaded = true;
        } catch (Exception e) {
            ErrorLogger.log(e);
            error = true;
        }
    }

    private void readLayers(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "layer".equals(parser.getName())) {
                BitmapRequest layer = new BitmapRequest(parser.getAttributeValue(null, "name"),
                        number(parser, "x"), number(parser, "y"), number(parser, "depth"));
                layers.add(layer);
                layerNames.add(layer.getName());
            }
        }
    }

    private static float number(XmlPullParser parser, String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? 0f : Float.parseFloat(value);
    }

    public boolean hasError() {
        return error;
    }

    public boolean isSupported() {
        return loaded;
    }

    public boolean isExcluded() {
        return !loaded;
    }

    /** One layer: the theme drawable's name, its offset and its depth. */
    public static final class BitmapRequest {
        private final String name;
        public final float offsetX;
        public final float offsetY;
        public final float depth;

        BitmapRequest(String name, float offsetX, float offsetY, float depth) {
            this.name = name;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.depth = depth;
        }

        public String getName() {
            return name;
        }
    }
}
