/*
 * Builds emoji collections from the merged emoji config map. parseCollections reads each entry
 * under Collections and resolves its icon to a web URL or a drawable resource URI. It marks an
 * entry added when its name is in the stored comma-separated added preference or in
 * VariantPromotion, expands the per-format file ranges into items, flags items listed in
 * MagicFiles, sorts items by number and moves promoted collections to the front.
 * getVisibleCollections and getAddedCollections filter that parsed list, and saveAddedCollection
 * writes the preference they read. An entry that throws while being parsed is logged and skipped,
 * and the remaining entries are still parsed.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiCollections {
    private static final String TAG = EmojiCollections.class.getSimpleName();

    /**
     * Ordered list of parsed collections, filled directly by the static builders and reordered in
     * place by moveVariantsToFront.
     */
    public List<EmojiCollection> collections = new ArrayList(10);

    EmojiCollections() {
    }

    /**
     * Never returns null: if reading Collections or reordering throws, the collections parsed up
     * to that point are returned.
     */
    private static EmojiCollections parseCollections(Map<String, ?> config) {
        Context c = AppContext.getAppContext();

        EmojiCollections result = new EmojiCollections();
        // Comma-separated collection names, read once and compared against every entry; it is
        // empty when nothing has been saved.
        String addedCollections = PrefsManager.getInstance(AppContext.context).getString("added", "");
        String baseUrl = ConfigReader.getString(config, "BaseUrl");
        String bannerFileName = ConfigReader.getString(config, "BannerFileName");
        List<String> variantPromotion = (List<String>) ConfigReader.getList(config, "VariantPromotion");

        try {
            List<Map> collections = (List<Map>) ConfigReader.getList(config, "Collections");
            for (Map<String, String> collectionMap : collections) {
                EmojiCollection collection = new EmojiCollection();
                try {
                    String iconUrl = collectionMap.get("Icon");
                    // Only values starting with http are used as web URLs. Anything else, null
                    // included, is looked up as a drawable name in this package, and getIdentifier
                    // returns 0 when nothing matches, so the URI then ends in /0.
                    if (!TextUtils.isEmpty(iconUrl) && iconUrl.startsWith("http")) {
                        collection.iconUrl = Uri.parse(iconUrl).toString();
                    } else {
                        collection.iconUrl = Uri.parse("android.resource://"
                                + c.getPackageName() + "/"
                                + c.getResources().getIdentifier(iconUrl == null ? "" : iconUrl, "drawable", c.getPackageName()))
                                .toString();
                    }
                    collection.name = collectionMap.get("Name");
                    // Matching is on whole names, so a name that is only a prefix of a stored one
                    // does not count as added.
                    if (!TextUtils.isEmpty(addedCollections)) {
                        String[] names = addedCollections.split(",");
                        for (String name : names) {
                            if (TextUtils.equals(name, collection.name)) {
                                collection.added = true;
                            }
                        }
                    }
                    // Any collection named in VariantPromotion is treated as added, whatever the
                    // preference holds.
                    for (String name : variantPromotion) {
                        if (TextUtils.equals(name, collection.name)) {
                            collection.added = true;
                        }
                    }
                    collection.imageSubPath = collectionMap.get("ImageSubPath");
                    collection.soundSubPath = collectionMap.get("SoundSubPath");
                    // Concatenates baseUrl, the banner folder, a slash, the Banner value and .png
                    // with no separator after baseUrl; for example b/ plus f plus x gives
                    // b/f/x.png.
                    collection.bannerUrl = baseUrl
                            + bannerFileName + "/"
                            + collectionMap.get("Banner")
                            + ".png";
                    // Ranges in MagicFiles name the items that get the marked flag, and with it a
                    // sound URL.
                    String markedRanges = collectionMap.get("MagicFiles");
                    // Each format reads its own key, built from HighlightUtil.toKey of its
                    // extension followed by Files; a missing key adds nothing. markItemRanges runs
                    // after each format, so marks reach the items of every format added so far,
                    // and a repeated run only sets flags that are already true.
                    for (ImageFormat format : ImageFormat.values()) {
                        String formatKey = HighlightUtil.toKey(format.extension);
                        String itemRanges = collectionMap.get(formatKey + "Files");
                        addItemRanges(collection, itemRanges, format);
                        markItemRanges(collection, markedRanges);
                    }
                    // Items are appended one format at a time, and sorting by file number gives
                    // adapter positions in numeric order regardless of format.
                    Collections.sort(collection.items, EmojiItemComparator.INSTANCE);
                    result.collections.add(collection);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }

            // This runs inside the outer try, so if reordering fails the parsed collections are
            // still returned.
            result.moveVariantsToFront(config);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return result;
    }

    // collections not in VariantPromotion
    public static EmojiCollections getVisibleCollections() {
        EmojiCollections result = new EmojiCollections();

        Map<String, ?> config = EmojiConfig.getConfig();
        List<?> variantPromotion = ConfigReader.getList(config, "VariantPromotion");
        // Parses on every call, so each result holds new EmojiCollection objects that reflect the
        // current preference.
        EmojiCollections allCollections = parseCollections(config);
        for (EmojiCollection collection : allCollections.collections) {
            if (!variantPromotion.contains(collection.name)) {
                result.collections.add(collection);
            }
        }

        return result;
    }

    /**
     * Returns saved collections in preference order, newest first because saveAddedCollection
     * prepends, followed by promoted collections in VariantPromotion order. A name that is both
     * saved and promoted is added in both loops. A stored name with no matching collection is
     * dropped.
     */
    public static EmojiCollections getAddedCollections() {
        EmojiCollections result = new EmojiCollections();

        Map<String, ?> config = EmojiConfig.getConfig();
        EmojiCollections allCollections = parseCollections(config);
        String addedCollections = PrefsManager.getInstance(AppContext.context).getString("added", "");
        if (!TextUtils.isEmpty(addedCollections)) {
            String[] names = addedCollections.split(",");
            for (String name : names) {
                for (EmojiCollection collection : allCollections.collections) {
                    if (TextUtils.equals(name, collection.name)) {
                        result.collections.add(collection);
                    }
                }
            }
        }
        List<String> variantPromotion = (List<String>) ConfigReader.getList(config, "VariantPromotion");
        for (String name : variantPromotion) {
            for (EmojiCollection collection : allCollections.collections) {
                if (TextUtils.equals(name, collection.name)) {
                    result.collections.add(collection);
                }
            }
        }
        return result;
    }

    /**
     * Prepends the name so the newest comes first. The duplicate check compares whole names in the
     * stored comma-separated list.
     */
    static void saveAddedCollection(String collectionName) {
        String addedCollections = PrefsManager.getInstance(AppContext.context).getString("added", "");
        // With an empty preference the name is stored alone, with no comma.
        if (!TextUtils.isEmpty(addedCollections)) {
            if (Arrays.asList(addedCollections.split(",")).contains(collectionName)) {
                return;
            }
            // For example, stored a,b plus new c becomes c,a,b.
            collectionName = collectionName + "," + addedCollections;
        }
        PrefsManager.getInstance(AppContext.context).putString("added", collectionName);
    }

    public final int getCollectionCount() {
        return collections.size();
    }

    /**
     * The index must lie within 0 to getCollectionCount() minus 1, or List.get throws; this holds
     * for the other index getters too.
     */
    public final String getCollectionName(int index) {
        return collections.get(index).name;
    }

    public final EmojiCollection getCollection(int index) {
        return collections.get(index);
    }

    public final boolean isAdded(int index) {
        return collections.get(index).added;
    }

    /**
     * Strips spaces, then turns a list such as 1-3, 7 into the ranges [1,3] and [7,7], adding one
     * item per number in the given format. A bad piece such as a, 1-2-3 or 5-2 is logged and
     * skipped on its own, so the valid pieces are still added.
     */
    private static void addItemRanges(EmojiCollection collection, String itemRanges, ImageFormat imageFormat) {
        if (!TextUtils.isEmpty(itemRanges)) {
            String[] ranges = itemRanges.replaceAll(" ", "").split(",");
            for (String range : ranges) {
                String[] startEnd = range.split("-");
                try {
                    EmojiCollection.IntRange intRange;
                    switch (startEnd.length) {
                        case 1:
                            int single = Integer.valueOf(startEnd[0]);
                            intRange = new EmojiCollection.IntRange(single, single);
                            break;
                        case 2:
                            int start = Integer.valueOf(startEnd[0]);
                            int end = Integer.valueOf(startEnd[1]);
                            intRange = new EmojiCollection.IntRange(start, end);
                            break;
                        default:
                            throw new IllegalArgumentException("Illegal format: " + itemRanges);
                    }
                    collection.addRange(intRange, imageFormat);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }
        }
    }

    /**
     * Uses the same syntax as addItemRanges but does nothing while the collection has no items. A
     * malformed piece throws out of this method, which makes parseCollections' catch drop the
     * whole collection. Numbers with no item are ignored by markRange.
     */
    private static void markItemRanges(EmojiCollection collection, String markedRanges) {
        if (!TextUtils.isEmpty(markedRanges) && collection.getItemCount() != 0) {
            String[] ranges = markedRanges.replaceAll(" ", "").split(",");
            for (String range : ranges) {
                String[] startEnd = range.split("-");
                EmojiCollection.IntRange intRange;
                switch (startEnd.length) {
                    case 1:
                        int single = Integer.valueOf(startEnd[0]);
                        intRange = new EmojiCollection.IntRange(single, single);
                        break;
                    case 2:
                        int start = Integer.valueOf(startEnd[0]);
                        int end = Integer.valueOf(startEnd[1]);
                        intRange = new EmojiCollection.IntRange(start, end);
                        break;
                    default:
                        throw new IllegalArgumentException("Illegal range: " + markedRanges);
                }
                collection.markRange(intRange);
            }
        }
    }

    /**
     * Removes every collection whose name is in VariantPromotion and reinserts them at the front
     * in VariantPromotion order. The rest keep their relative order.
     */
    private void moveVariantsToFront(Map<String, ?> config) {
        List<String> variantPromotion = (List<String>) ConfigReader.getList(config, "VariantPromotion");
        List<EmojiCollection> variantCollections = new ArrayList();
        for (String name : variantPromotion) {
            Iterator<EmojiCollection> iterator = collections.iterator();
            while (iterator.hasNext()) {
                EmojiCollection collection = iterator.next();
                if (TextUtils.equals(collection.name, name)) {
                    variantCollections.add(collection);
                    iterator.remove();
                }
            }
        }

        collections.addAll(0, variantCollections);
    }

    /**
     * One parsed collection. items holds the numbered files in display order, and itemsByIndex
     * maps a file number to its item so that MagicFiles ranges can be marked; both are filled only
     * through addRange.
     */
    public static final class EmojiCollection {
        public String iconUrl;
        public String name;
        public String bannerUrl;
        List<EmojiItem> items = new ArrayList();
        boolean added;
        /**
         * Set as soon as any MagicFiles range is processed, even when that range matches no item.
         */
        boolean magicApplied;
        String imageSubPath;
        String soundSubPath;
        private SparseArray<EmojiItem> itemsByIndex = new SparseArray();

        EmojiCollection() {
        }

        /**
         * Adds one item per number from start to end inclusive. If a number is added again for
         * another format, the lookup entry is replaced but both items stay in the list.
         */
        final void addRange(IntRange range, ImageFormat format) {
            for (int i = range.start; i <= range.end; i++) {
                EmojiItem item = new EmojiItem(i, format);
                items.add(item);
                itemsByIndex.put(i, item);
            }
        }

        final void markRange(IntRange range) {
            magicApplied = true;
            for (int i = range.start; i <= range.end; i++) {
                EmojiItem item = itemsByIndex.get(i);
                if (item != null) {
                    item.marked = true;
                }
            }
        }

        public final int getItemCount() {
            return items.size();
        }

        /**
         * Joins the current BaseUrl config value, the image sub-path, a separator, the file number
         * and the extension; for example, sub-path img, item 5 and gif give BaseUrl followed by
         * img/5.gif. The config is read on every call.
         */
        public final String getImageUrl(int index) {
            EmojiItem item = items.get(index);
            return EmojiConfig.getConfigString("", "BaseUrl") + buildPath(String.valueOf(item.index), imageSubPath, item.format.extension);
        }

        public final String getSoundUrl(int index) {
            EmojiItem item = items.get(index);
            // Unmarked items have no sound and return an empty string; marked items point to
            // number.mp3 under the sound sub-path.
            return item.marked ? EmojiConfig.getConfigString("", "BaseUrl") + buildPath(String.valueOf(item.index), soundSubPath, "mp3") : "";
        }

        private static String buildPath(String strIndex, String subPath, String extension) {
            return subPath + File.separator + strIndex + "." + extension;
        }

        public final ImageFormat getFormat(int index) {
            return items.get(index).format;
        }

        public final boolean isMarked(int index) {
            return items.get(index).marked;
        }

        /**
         * Inclusive range; the constructor rejects start greater than end, so a single value is
         * stored as [n, n].
         */
        static final class IntRange {
            int start;
            int end;

            IntRange(int start, int end) {
                if (start > end) {
                    throw new IllegalArgumentException("Range with negative length: [" + start + ", " + end + "]");
                }
                this.start = start;
                this.end = end;
            }

            @Override
            public final String toString() {
                return "[" + start + ", " + end + "]";
            }
        }

        /**
         * index is the file number used in URLs and for sorting, not the item's position in the
         * list.
         */
        static final class EmojiItem {
            int index;
            ImageFormat format;
            boolean marked;

            private EmojiItem(int index, ImageFormat format) {
                this.index = index;
                this.format = format;
            }
        }
    }
}
