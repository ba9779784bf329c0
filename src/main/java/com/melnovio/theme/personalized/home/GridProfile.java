/*
 * Chooses the home-screen grid and cell metrics for the current display. The constructor takes the
 * shorter side of the display's smallest and largest sizes in dp and loads candidate profiles from
 * an XML resource. It sorts them by distance in that two-value space and blends the cell size and
 * padding of up to three nearest ones by inverse-distance weighting. Row and column defaults come
 * from the nearest profile, and the saved desktop_grid preference, clamped to 4 to 6, then
 * overrides them. Finally a landscape and a portrait DeviceProfile are built from this object, so
 * the other fields must already be set by then.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Point;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Xml;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class GridProfile {
    public static float baseCellSize;
    /**
     * Interpolation tuning: up to neighborCount nearest profiles are blended, each weighted by
     * weightNumerator / distance^distancePower.
     */
    private static float neighborCount = 3.0f;
    private static float distancePower = 5.0f;
    private static float weightNumerator = 100000.0f;
    /**
     * setGrid gives it the same clamped value as columns.
     */
    public int cellColumns;
    public int cellWidthPx;
    public int columns;
    public int dpi;
    public DeviceProfile landscapeLayout;
    public DeviceProfile portraitLayout;
    public int rows;
    public int defaultRows;
    /**
     * Copied from the nearest profile, which the XML-loading constructor sets to 0.
     */
    public int extraSpace;
    public int defaultColumns;
    String name;
    public float spacingDp;
    float minSizeDp;
    float maxSizeDp;
    public float cellWidth;
    float cellHeight;
    float cellPadding;
    public boolean is24Hour;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public GridProfile(Context context) {
        updateTimeFormat(context);
        Display defaultDisplay = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point smallestDisplaySize = new Point();
        Point largestDisplaySize = new Point();
        defaultDisplay.getCurrentSizeRange(smallestDisplaySize, largestDisplaySize);
        // Both values are the shorter side in dp: one of the smallest size the display reports and
        // one of the largest.
        minSizeDp = DisplayUtils.toDp(Math.min(smallestDisplaySize.x, smallestDisplaySize.y));
        maxSizeDp = DisplayUtils.toDp(Math.min(largestDisplaySize.x, largestDisplaySize.y));
        // Local final copies so the comparator below can capture them.
        final float minSizeDp = this.minSizeDp;
        final float maxSizeDp = this.maxSizeDp;
        ArrayList<GridProfile> list = loadProfiles(context);
        // Sorts nearest first. Profiles at equal distances keep their resource order, because the
        // sort is stable.
        Collections.sort(list, new Comparator<GridProfile>() {
            @Override
            public final int compare(GridProfile proposal1, GridProfile proposal2) {
                return Float.compare(distance(minSizeDp, maxSizeDp, proposal1.minSizeDp, proposal1.maxSizeDp),
                        distance(minSizeDp, maxSizeDp, proposal2.minSizeDp, proposal2.maxSizeDp));
            }
        });
        // Throws if the resource holds no profiles, because interpolateProfile starts with
        // proposals.get(0).
        GridProfile gridProfile = GridProfile.interpolateProfile(this.minSizeDp, this.maxSizeDp, list);
        GridProfile closestProfile = list.get(0);
        extraSpace = closestProfile.extraSpace;
        defaultRows = closestProfile.defaultRows;
        defaultColumns = closestProfile.defaultColumns;
        // Runs after the defaults are copied because its fallback reads them. An empty or
        // unparseable preference falls back to those defaults, and either result is written back
        // to the preference.
        setGridFromString(PrefsManager.getPrefs(AppContext.context).getString("desktop_grid", ""), false);
        // Replaces any spacing that came from the profiles.
        spacingDp = 6.0f;
        cellWidth = gridProfile.cellWidth;
        cellWidthPx = DisplayUtils2.dpToPx(cellWidth);
        cellHeight = gridProfile.cellHeight;
        cellPadding = gridProfile.cellPadding;
        dpi = getDensityBucket(cellWidthPx);
        Point point3 = new Point();
        defaultDisplay.getRealSize(point3);
        int minSide = Math.min(point3.x, point3.y);
        int maxSide = Math.max(point3.x, point3.y);
        // Landscape receives the longer real side first and portrait the shorter. Both
        // constructors receive this object, so they run last.
        landscapeLayout = new DeviceProfile(context, this, smallestDisplaySize, largestDisplaySize, maxSide, minSide, true);
        portraitLayout = new DeviceProfile(context, this, smallestDisplaySize, largestDisplaySize, minSide, maxSide, false);
    }

    private GridProfile() {
        super();
    }

    /**
     * Copy that interpolateProfile scales, so the sorted list's entries stay unchanged. extraSpace
     * comes back as 0.
     */
    private GridProfile(GridProfile profile) {
        this(profile.name,
                profile.minSizeDp,
                profile.maxSizeDp,
                profile.defaultRows,
                profile.defaultColumns,
                profile.cellWidth,
                profile.cellHeight,
                profile.spacingDp,
                profile.cellPadding);
    }

    private GridProfile(String name, float minSizeDp, float maxSizeDp, int defaultRows,
                        int columns, float cellWidth, float cellHeight, float spacingDp, float cellPadding) {
        this.name = name;
        this.minSizeDp = minSizeDp;
        this.maxSizeDp = maxSizeDp;
        this.defaultRows = defaultRows;
        defaultColumns = columns;
        extraSpace = 0;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.spacingDp = spacingDp;
        this.cellPadding = cellPadding;
    }

    static {
        baseCellSize = 56;
    }

    /**
     * Returns whether the 24-hour setting changed, and assumes 24-hour if the platform call
     * throws. The constructor ignores the result; on that first call the previous value is the
     * field default, false.
     */
    final boolean updateTimeFormat(Context context) {
        boolean is24HourFormat = true;
        boolean is24Hour = this.is24Hour;
        try {
            this.is24Hour = DateFormat.is24HourFormat(context);
        } catch (java.lang.Exception e) {
            this.is24Hour = is24HourFormat;
        }
        return this.is24Hour != is24Hour;
    }

    private ArrayList<GridProfile> loadProfiles(Context context) {
        ArrayList<GridProfile> proposals = new ArrayList<GridProfile>();
        XmlResourceParser xml = context.getResources().getXml(R.xml.c);
        try {
            int depth = xml.getDepth();
            while (true) {
                int eventType = xml.next();
                // Stops at END_DOCUMENT or at an end tag that closes the starting depth. Other
                // tags are skipped, and only profile start tags become entries.
                if (eventType != XmlPullParser.END_TAG || xml.getDepth() > depth) {
                    if (eventType == XmlPullParser.END_DOCUMENT) {
                        break;
                    }
                    if (eventType == XmlPullParser.START_TAG) {
                        if (!"profile".equals(xml.getName())) {
                            continue;
                        }
                        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xml), R.styleable.DynamicGrid);
                        // Attributes are read by styleable index. The last two defaults are this
                        // instance's columns and cellWidth, both still 0 when the constructor
                        // calls this method.
                        GridProfile gridProfile = new GridProfile(obtainStyledAttributes.getString(0),
                                obtainStyledAttributes.getFloat(1, 0.0f),
                                obtainStyledAttributes.getFloat(2, 0.0f),
                                obtainStyledAttributes.getInt(8, 0),
                                obtainStyledAttributes.getInt(9, 0),
                                obtainStyledAttributes.getFloat(12, 0.0f),
                                obtainStyledAttributes.getFloat(13, 0.0f),
                                obtainStyledAttributes.getInt(11, columns),
                                obtainStyledAttributes.getFloat(14, cellWidth));


                        proposals.add(gridProfile);
                        obtainStyledAttributes.recycle();
                    }
                } else {
                    break;
                }
            }
        } catch (IOException | XmlPullParserException e) {
            // Parse failures surface as unchecked exceptions, and the parser is still closed in
            // finally.
            throw new RuntimeException(e);
        } finally {
            if (xml != null) {
                xml.close();
            }
        }
        return proposals;
    }

    public final void setGridFromString(String value, boolean needsMigrate) {
        int[] size = new int[2];
        if (parseGridSize(value, size)) {
            setGrid(size[0], size[1], needsMigrate);
        } else {
            setGrid(defaultColumns, defaultRows, needsMigrate);
        }
    }

    private void setGrid(int columns, int rows, boolean needsMigrate) {
        // Clamps both values to the range 4 to 6: setGrid(7, 3) gives 6 columns and 4 rows.
        int c = Math.max(4, Math.min(columns, 6));
        int r = Math.max(4, Math.min(rows, 6));
        // Stored as columns, the separator string and rows, with spaces around the separator;
        // parseGridSize trims those spaces when it reads the value back.
        PrefsManager.getPrefs(AppContext.context).putString("desktop_grid", c + " " + AppContext.getInstance().getString(R.string.c0k) + " " + r);
        cellColumns = c;
        this.columns = c;
        this.rows = r;
        if (needsMigrate) {
            // ColorUtils receives the arguments as passed, before clamping.
            ColorUtils.setIconSizeForLevels(columns, rows);
            EventBus.post("icon_settings_changed");
        }
    }

    /**
     * Fills result and returns true on success. An empty value returns false at once. A value
     * without the separator, or with a non-numeric part, is logged and returns false. String.split
     * treats the separator as a regular expression.
     */
    private static boolean parseGridSize(String value, int[] result) {
        if (value.isEmpty()) {
            return false;
        } else {
            String[] split = value.split(AppContext.getInstance().getString(R.string.c0k));
            try {
                result[0] = Integer.valueOf(split[0].trim());
                result[1] = Integer.valueOf(split[1].trim());
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                ErrorLogger.log(e);
                return false;
            }
            return true;
        }
    }

    /**
     * Returns the smallest density whose 48 dp cell, density * 48 / 160 px, is at least
     * cellSizePx, because the descending loop lets smaller matches overwrite larger ones. For 100
     * px, 480 gives 144 and qualifies, while 320 gives 96 and does not, so the result is 480.
     * Above 192 px nothing qualifies and 640 is kept.
     */
    private static int getDensityBucket(int cellSizePx) {
        int[] densities;
        int index;
        densities = new int[]{120, 160, 213, 240, 320, 480, 640};
        int bucket = 640;
        for (index = 6; index >= 0; index--) {
            if ((((float) densities[index]) * 48.0f) / 160.0f >= ((float) cellSizePx)) {
                bucket = densities[index];
            }
        }
        return bucket;
    }

    /**
     * Euclidean distance between two (minSizeDp, maxSizeDp) points: from (360, 640) to (400, 700)
     * it is hypot(40, 60), about 72.1.
     */
    static float distance(float minSizeDpA, float maxSizeDpA, float minSizeDpB, float maxSizeDpB) {
        return (float) Math.hypot(minSizeDpB - minSizeDpA, maxSizeDpB - maxSizeDpA);
    }

    /**
     * An exact match returns that list entry itself. Otherwise cell width, height and padding
     * become weighted averages with weight 100000 / d^5. For example, neighbours at distances 10
     * and 20 weigh 1 and 0.03125, so cell widths 60 and 80 blend to (60 + 2.5) / 1.03125, about
     * 60.6.
     */
    private static GridProfile interpolateProfile(float minSizeDp, float maxSizeDp, ArrayList<GridProfile> proposals) {
        GridProfile closestProfile = proposals.get(0);
        if (distance(minSizeDp,
                maxSizeDp,
                closestProfile.minSizeDp,
                closestProfile.maxSizeDp) == 0.0f) {
            return closestProfile;
        }

        float totalWeight = 0.0f;
        // All fields start at zero, and the loop accumulates only the three cell fields, so the
        // rest stay zero.
        GridProfile interpolatedProfile = new GridProfile();
        for (int i = 0; i < proposals.size() && i < neighborCount; i++) {
            GridProfile proposal = new GridProfile(proposals.get(i));
            float minSizeDpA = proposal.minSizeDp;
            float maxSizeDpA = proposal.maxSizeDp;
            float distancePower = GridProfile.distancePower;
            float distance = distance(minSizeDp, maxSizeDp, minSizeDpA, maxSizeDpA);
            float nearness;
            if (Float.compare(distance, 0.0f) == 0) {
                nearness = Float.POSITIVE_INFINITY;
            } else {
                nearness = (float) (weightNumerator / Math.pow(distance, distancePower));
            }
            totalWeight += nearness;
            GridProfile scaledProposal = proposal.scale(nearness);
            interpolatedProfile.cellWidth += scaledProposal.cellWidth;
            interpolatedProfile.cellHeight += scaledProposal.cellHeight;
            interpolatedProfile.cellPadding += scaledProposal.cellPadding;
        }
        // Dividing by the total weight turns the weighted sums into averages.
        return interpolatedProfile.scale(1.0f / totalWeight);
    }

    /**
     * Scales in place and returns this, so callers pass a copy when the original must be kept.
     */
    private GridProfile scale(float weight) {
        cellWidth *= weight;
        cellHeight *= weight;
        cellPadding *= weight;
        return this;
    }
}
