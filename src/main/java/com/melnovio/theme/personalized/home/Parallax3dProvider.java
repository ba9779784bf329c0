/*
 * Supplies a layered 3D parallax wallpaper to the media framework from a BitmapRequests layer set
 * built from the given zip path. Once the set is loaded it provides the shader source, the item
 * lists and the depth-tagged layer bitmaps. When it is not loaded, the shader text comes from a
 * bundled asset and thumbnails come from the theme's numbered wallpaper layer drawables. Support
 * and exclusion checks read the layer set's flags, and every method ignores its filePath argument.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Parallax3dProvider extends MediaProvider {
    private String shaderSource;
    private BitmapRequests layerSet;

    public Parallax3dProvider(String zipLayerSetPath) {
        layerSet = new BitmapRequests(zipLayerSetPath, "");
    }

    @Override
    public final int getItemCount(String filePath) {
        return 0;
    }

    @Override
    public final boolean isExcluded(String filePath) {
        // Any layer-set error counts as excluded, and isSupported below requires no error, so a
        // failed set is both excluded and unsupported.
        return layerSet.hasError() || layerSet.isExcluded();
    }

    @Override
    public final boolean isSupported(String filePath) {
        return layerSet.isSupported() && !layerSet.hasError();
    }

    @Override
    public final String getDisplayName(String filePath) {
        // Returns the shader source text, not a name. An empty cache, including null after a
        // failed read, is read again on the next call.
        if (!TextUtils.isEmpty(shaderSource)) {
            return shaderSource;
        }

        if (hasLayers()) {
            // With loaded layers the cached text is whatever the layer set read; if that is empty,
            // the next call reads it again.
            shaderSource = layerSet.shaderSource;
        } else {
            Context appContext = AppContext.getAppContext();
            shaderSource = FileUtils2.readAssetText(appContext, "parallax_3d_3.glsl");
        }
        return shaderSource;
    }

    @Override
    public final Bitmap getThumbnail(String filePath, String name) {
        Bitmap bitmap = null;
        if (hasLayers()) {
            // The number in the name is a 1-based index into the layer names
            Matcher matcher = Pattern.compile("[0-9]+").matcher(name);
            // A name without digits, or with an index larger than the number of layer names,
            // leaves the bitmap null.
            if (matcher.find()) {
                int layerIndex = Integer.valueOf(matcher.group());
                // Example: "layer3" gives index 3, which passes when there are three or more layer
                // names, and decodes the third name, layerNames.get(2).
                if (layerIndex <= layerSet.layerNames.size()) {
                    bitmap = WallpaperBitmapLoader.decodeDrawable(layerSet.layerNames.get(layerIndex - 1));
                }
            }
        } else {
            // Without loaded layers, the name is resolved against the theme's numbered wallpaper
            // layer drawables by WallpaperBitmapLoader.
            bitmap = WallpaperBitmapLoader.decodeWallpaperLayer(name);
        }
        return bitmap;
    }

    @Override
    public final ArrayList<HashMap<String, Object>> getItems(String filePath, long filterType) {
        if (hasLayers()) {
            // filterType is matched by exact value: 16 selects background items, 256 foreground
            // items and 1 image items. A combined value such as 17 matches none and falls through
            // to a new empty list. A matched list is returned as the layer set's own field, not a
            // copy.
            if (16L == filterType) {
                return layerSet.backgroundItems;
            } else if (256L == filterType) {
                return layerSet.foregroundItems;
            } else if (1L == filterType) {
                return layerSet.imageItems;
            }
        }

        return new ArrayList<>();
    }

    @Override
    public final ArrayList<ConfettiScene.CachedBitmap> getChildren(String filePath) {
        ArrayList<ConfettiScene.CachedBitmap> result = new ArrayList<>();
        if (hasLayers()) {
            // Skips null requests and requests with empty names, decodes each named drawable and
            // drops those that fail to decode. Each bitmap keeps its request's x/y offset and
            // depth, in layerSet.layers order.
            ListStream.of(layerSet.layers).withoutNulls().filter((Mapper<BitmapRequests.BitmapRequest>) (request) -> !TextUtils.isEmpty(request.getName())).map((Transformer<BitmapRequests.BitmapRequest, ConfettiScene.CachedBitmap>) (request) -> {
                Bitmap bitmap = WallpaperBitmapLoader.decodeDrawable(request.getName());
                return bitmap == null ? null : new ConfettiScene.CachedBitmap(bitmap, request.offsetX, request.offsetY, request.depth);
            }).withoutNulls().forEach((Sink<ConfettiScene.CachedBitmap>) result::add);
        }
        return result;
    }

    @Override
    public final Uri getUri(String filePath) {
        return null;
    }

    private boolean hasLayers() {
        // A missing layer set and one not yet loaded both count as having no layers, which selects
        // the asset and theme-resource fallbacks.
        return layerSet != null && layerSet.loaded;
    }
}
