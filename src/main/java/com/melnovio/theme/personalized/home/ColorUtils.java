/*
 * Holds the icon and label sizing state as static fields shared by every caller. Icon size, font
 * size and font color are cached here and saved through PrefsManager. setContainerSize,
 * setGridSize, setListSize, setColumnWidth and setRowHeight turn the measured view sizes into base
 * widths. The getters then scale the fixed dp boxes by a size multiplier taken from the chosen
 * IconSize and by a ratio of the default grid to the current grid. Call the setters before the
 * getters, because every base field stays zero until it is set.
 */
package com.melnovio.theme.personalized.home;

import android.graphics.Color;

public final class ColorUtils {
	public static final int HAIR_WIDTH = DisplayUtils2.dpToPx(1);

	public static final int GAP_TINY = DisplayUtils2.dpToPx(3.5f);
	public static final int GAP_SMALL = DisplayUtils2.dpToPx(10);
	public static final int GAP_MEDIUM = DisplayUtils2.dpToPx(11);
	public static final int GAP_LARGE = DisplayUtils2.dpToPx(14);

	/**
	 * Preferences store the ordinal, so reordering or inserting constants changes what saved
	 * settings mean. Ordinal 4, the fallback used when nothing is saved, is NORMAL.
	 */
	public static enum IconSize {
		SMALLEST,
		ULTRA_SMALL,
		VERY_SMALL,
		SMALL,
		NORMAL,
		LARGE,
		VERY_LARGE,
		ULTRA_LARGE,
		LARGEST
	}

	public static final class IconLayoutState {
		public int count;
		public int columns;
		public IconSize smallSize;
		public IconSize largeSize;
		public IconSize textSize;
		public IconSize labelSize;
	}

	final private static float ICON_BOX_LARGE = DisplayUtils2.dpToPx(56);
	final private static float LABEL_SIZE = DisplayUtils2.dpToPx(13);
	final private static float ICON_BOX = DisplayUtils2.dpToPx(56);
	final private static float TEXT_BOX = DisplayUtils2.dpToPx(12);
	final private static float BOX_MAIN = DisplayUtils2.dpToPx(51.33f);
	final private static float BOX_TEXT_BASE = BOX_MAIN;
	final private static float TEXT_HEIGHT = DisplayUtils2.dpToPx(12);
	final private static float LABEL_SMALL = LABEL_SIZE * 0.9f;
	final private static int PADDING_MAX = DisplayUtils2.dpToPx(10);

	/**
	 * These fields are written only by the set*Size, setColumnWidth and setRowHeight methods and
	 * are read by the size getters below.
	 */
	public static int containerWidth;
	private static int containerHeight;
	private static int containerHeightFull;
	private static int scaledWidth;
	private static int subtitleHeightBase;
	private static int iconWidthBase;
	private static int subtitleWidthBase;
	public static int textWidthBase;
	private static int titleWidth;
	private static int titleHeight;

	private static int subtitleHeight;
	private static int textWidth;

	private static int baseMargin;

	public static int rowHeight;
	private static int iconGap;

	private static int SPACING_BASE = DisplayUtils2.dpToPx(6.67f);

	private static Integer fontColor;
	private static IconSize fontSize;
	private static IconSize iconSize;

	/**
	 * Writes to preferences only when the value changes, so repeating a call with the same size
	 * does nothing.
	 */
	public static void setIconSize(IconSize newSize) {
		if (iconSize != newSize) {
			iconSize = newSize;
			PrefsManager.get(AppContext.context).putInt("icon.size.settings", newSize.ordinal());
		}
	}

	public static IconSize getIconSize() {
		if (iconSize == null) {
			// A saved ordinal outside 0 to 8 throws ArrayIndexOutOfBoundsException when it is used
			// to index values().
			iconSize = IconSize.values()[PrefsManager.get(AppContext.context).getInt("icon.size.settings", 4)];
		}

		return iconSize;
	}

	public static void loadFontColorSetting() {
		int color;
		int stored = PrefsManager.get(AppContext.context).getInt("icon.font.color.settings", 1);

		// A stored value from 0 to 4 is a choice index. Any other value is kept as the color itself.
		switch (stored) {
		case 0:
			color = Color.BLACK;
			break;
		case 1:
			color = Color.WHITE;
			break;
		default:
			color = stored;
			break;
		case 2:
			color = 0xFFF8614D;
			break;
		case 3:
			color = 0xFFF9A01B;
			break;
		case 4:
			color = 0xFF18BB70;
		}

		// setFontColor saves the resolved color under the same key. Unless the cache already holds
		// it, index 2 is replaced by 0xFFF8614D, which the default case returns unchanged on the
		// next load.
		setFontColor(color);
	}

	public static void  loadSizeSettings() {
		// The stored value is the enum ordinal written by setIconSize; the fallback 4 is NORMAL.
		int sizeOrdinal = PrefsManager.get(AppContext.context).getInt("icon.size.settings", 4);
		IconSize ss = IconSize.values()[sizeOrdinal];

		// If the cache is empty or holds another size, the value just read is written back to
		// preferences.
		setIconSize(ss);

		int fontSizeOrdinal = PrefsManager.get(AppContext.context).getInt("icon.font.size.settings", 4);
		ss = IconSize.values()[fontSizeOrdinal];

		setFontSize(ss);
	}

	/**
	 * Returns NORMAL unless iconLevel is 5 or 6 and subLevel is 5 or 6, which gives SMALL. Any
	 * other pair, such as (3, 9), also gives NORMAL.
	 */
	public static void setIconSizeForLevels(int iconLevel, int subLevel) {
		IconSize result = IconSize.NORMAL;
		switch (iconLevel) {
		case 4:

			switch (subLevel) {
			case 4:
				result = IconSize.NORMAL;
				break;
			case 5:
				result = IconSize.NORMAL;
				break;
			case 6:
				result = IconSize.NORMAL;
				break;
			}

			break;
		case 5:

			switch (subLevel) {
			case 4:
				result = IconSize.NORMAL;
				break;
			case 5:
				result = IconSize.SMALL;
				break;
			case 6:
				result = IconSize.SMALL;
				break;
			}

			break;
		case 6:

			switch (subLevel) {
			case 4:
				result = IconSize.NORMAL;
				break;
			case 5:
				result = IconSize.SMALL;
				break;
			case 6:
				result = IconSize.SMALL;
				break;
			}
			break;
		}

		setIconSize(result);
	}

	public static void setFontSize(IconSize s) {
		if (fontSize != s) {
			fontSize = s;
			PrefsManager.get(AppContext.context).putInt("icon.font.size.settings", s.ordinal());
		}
	}

	public static IconSize getFontSize() {
		if (fontSize == null) {
			fontSize = IconSize.values()[PrefsManager.get(AppContext.context).getInt("icon.font.size.settings", 4)];
		}

		return fontSize;
	}

	public static void setFontColor(int color) {
		// The null check runs first, so the Integer is never unboxed while it is null.
		if (fontColor == null || fontColor != color) {
			fontColor = color;
			PrefsManager.get(AppContext.context).putInt("icon.font.color.settings", color);
		}
	}

	public static boolean isBlackOrWhiteFont() {
		int color = getFontColor();

		return color == Color.BLACK || color == Color.WHITE;
	}

	public static int getFontColor() {
		if (fontColor == null) {
			fontColor = PrefsManager.get(AppContext.context).getInt("icon.font.color.settings", Color.WHITE);
		}

		return fontColor;
	}

	/**
	 * A gray font at or below half brightness becomes white, and any other color is returned
	 * unchanged. For example, 0xFF333333 has channels of 51, so it returns white, and black
	 * returns white as well.
	 */
	public static int getReadableFontColor() {
		int fontColor = getFontColor();
		int red = Color.red(fontColor);
		int green = Color.green(fontColor);
		int blue = Color.blue(fontColor);

		// Only the RGB channels are compared, and alpha is ignored.
		boolean gray = red == green && green == blue;
		boolean lowGray = gray && red <= 128;

		return lowGray ? Color.WHITE : fontColor;
	}

	public static void setFontColorLight(boolean isLight) {
		PrefsManager.get(AppContext.context).putBoolean("icon.is.font.color.light.settings", isLight);
	}

	public static boolean isFontColorLight() {
		return PrefsManager.get(AppContext.context).getBoolean("icon.is.font.color.light.settings", true);
	}

	public static int getFallbackColor() {
		return 0xFF333333;
	}

	/**
	 * For example, a 400x300 size with a margin of 10 gives an inner size of 380x280. The width
	 * cap is (int)(0.7125 * 280) = 199, so titleWidth is 199 and iconGap is (int)(0.2375 * 280) =
	 * 66.
	 */
	public static void setContainerSize(int width, int height) {
		int margin = getBaseMargin();
		height -= 2 * margin;
		width -= 2 * margin;

		// width is capped at a fraction of the inner height
		int maxWidth = (int) (0.7125f * (float) height);
		titleWidth = width <= maxWidth ? width : maxWidth;

		// baseMargin holds the inner height rather than a margin, and getVerticalGap and
		// getTopMargin subtract content from it.
		baseMargin = height;
		iconGap = (int) (0.2375f * (float) height);
	}

	/**
	 * Feeds the large-icon getters. iconWidthBase is the inner width capped at 0.7125 of the inner
	 * height, and titleHeight is 0.2375 of that inner height.
	 */
	public static void setGridSize(int width, int height) {
		int margin = getBaseMargin();
		int minBase = (int) (0.7125f * (float) (height - 2 * margin));

		width -= 2 * margin;

		containerHeightFull = height - 2 * margin;

		iconWidthBase = width <= minBase ? width : minBase;
		titleHeight = (int) (0.2375f * (float) (containerHeightFull));
	}

	/**
	 * Feeds getIconWidth, getIconHeight and getVerticalPadding. scaledWidth is the smaller of the
	 * inner width and the inner height.
	 */
	public static void setListSize(int width, int height) {
		int margin = getBaseMargin();
		height -= 2 * margin;
		width -= 2 * margin;

		containerHeight = height;
		scaledWidth = width <= height ? width : height;
		subtitleHeightBase = (int) (0.2375f * (float) (containerHeight));
	}

	/**
	 * textWidth is a third of the inner column width, so a 330 px column with a margin of 15 gives
	 * 300 and then 100.
	 */
	public static void setColumnWidth(int width) {
		containerWidth = width;

		int margin = getBaseMargin();
		textWidthBase = containerWidth - 2 * margin;
		textWidth = (int) (textWidthBase / 3f);
	}

	/**
	 * Mirrors setColumnWidth for height, so subtitleHeight is a third of the row height left after
	 * both margins.
	 */
	public static void setRowHeight(int height) {
		rowHeight = height;

		int margin = getBaseMargin();
		subtitleWidthBase = rowHeight - 2 * margin;
		subtitleHeight = (int) (subtitleWidthBase / 3f);
	}

	/**
	 * Flag 3 applies both the row and the column ratio, and the smaller of the two wins.
	 */
	public static int getLargeIconWidth() {
		return (int) (getScreenRatio(3) * scaleBySize(ICON_BOX, 1f * iconWidthBase));
	}

	public static int getLargeIconHeight() {
		return (int) (getScreenRatio(3) * scaleByFont(LABEL_SIZE, 0.9f * titleHeight));
	}

	/**
	 * Uses no screen ratio, so this width depends only on the icon size setting and scaledWidth.
	 */
	public static int getIconWidth() {
		return (int) (scaleBySize(ICON_BOX, 1f * scaledWidth));
	}

	public static int getIconHeight() {
		return (int) (getScreenRatio(1) * scaleByFont(LABEL_SIZE, 0.9f * subtitleHeightBase));
	}

	public static int getTextWidth() {
		return (int) (getScreenRatio(2) * scaleBySize(ICON_BOX_LARGE, 0.8f * textWidthBase));
	}

	public static int getTextHeight() {
		return (int) (getScreenRatio(2) * scaleByFont(TEXT_BOX, 0.7f * textWidth));
	}

	public static int getSubtitleWidth() {
		return (int) (getScreenRatio(2) * scaleBySize(BOX_TEXT_BASE, 0.8f * subtitleWidthBase));
	}

	public static int getSubtitleHeight() {
		return (int) (getScreenRatio(2) * scaleByFont(LABEL_SMALL, 0.7f * subtitleHeight));
	}

	public static int getTitleWidth() {
		return (int) (scaleBySize(BOX_MAIN, 0.95f * titleWidth));
	}

	public static int getTitleHeight() {
		return (int) (scaleByFont(TEXT_HEIGHT, 0.9f * iconGap));
	}

	/**
	 * NORMAL has no case and keeps BOX_MAIN unchanged. SMALLEST and ULTRA_SMALL share the same 0.7
	 * factor.
	 */
	public static int getScaledIconHeight() {
		int i = (int) BOX_MAIN;

		switch (getIconSize()) {
		case SMALLEST:
			i = (int) (0.7f * i);
			break;
		case ULTRA_SMALL:
			i = (int) (0.7f * i);
			break;
		case VERY_SMALL:
			i = (int) (0.8f * i);
			break;
		case SMALL:
			i = (int) (0.9f * i);
			break;
		case LARGE:
			i = (int) (1.05f * i);
			break;
		case VERY_LARGE:
			i = (int) (1.1f * i);
			break;
		case ULTRA_LARGE:
			i = (int) (1.15f * i);
			break;
		case LARGEST:
			i = (int) (1.2f * i);
		}

		return i;
	}

	/**
	 * The factor falls by 0.075 per step below NORMAL and rises by 0.1 per step above it. Each
	 * product is truncated to an int.
	 */
	public static int getScaledFontSize() {
		int i = (int) TEXT_HEIGHT;

		switch (getFontSize()) {
		case SMALLEST:
			i = (int) (0.7f * i);
			break;
		case ULTRA_SMALL:
			i = (int) (0.775f * i);
			break;
		case VERY_SMALL:
			i = (int) (0.85f * i);
			break;
		case SMALL:
			i = (int) (0.925f * i);
			break;
		case LARGE:
			i = (int) (1.1f * i);
			break;
		case VERY_LARGE:
			i = (int) (1.2f * i);
			break;
		case ULTRA_LARGE:
			i = (int) (1.3f * i);
			break;
		case LARGEST:
			i = (int) (1.4f * i);
		}

		return i;
	}

	/**
	 * Half of the height left after the large icon and its label, capped at PADDING_MAX. For
	 * example, 300 - 200 - 40 gives 30, which is then capped. When the content is taller than the
	 * space, the result is negative, because only an upper cap is applied.
	 */
	public static int getHorizontalPadding() {
		int largeIconWidth = getLargeIconWidth();
		int largeIconHeight = getLargeIconHeight();
		int padding = (int) (0.5f * (containerHeightFull - largeIconWidth - largeIconHeight));

		return Math.min(padding, PADDING_MAX);
	}

	/**
	 * Uses the same multiplier as getLargeIconWidth, returned as a float without the base box or
	 * truncation.
	 */
	public static float getWidthScale() {
		IconSize state = getIconSize();
		float ratio = getScaleRatio(ICON_BOX, 1f * iconWidthBase);

		return getScreenRatio(3) * getSizeMultiplier(state, ratio);
	}

	public static int getVerticalPadding() {
		int iconWidth = getIconWidth();
		int iconHeight = getIconHeight();
		int padding = (int) (0.5f * (containerHeight - iconWidth - iconHeight));

		return Math.min(padding, PADDING_MAX);
	}

	public static float getSmallScale() {
		IconSize state = getIconSize();
		float ratio = getScaleRatio(ICON_BOX, 1f * scaledWidth);

		return getSizeMultiplier(state, ratio);
	}

	/**
	 * Mirrors the multiplier inside getTextWidth, whose base box ICON_BOX_LARGE has the same 56 dp
	 * size as ICON_BOX.
	 */
	public static float getTextScale() {
		IconSize state = getIconSize();
		float getRatio = getScaleRatio(ICON_BOX, 0.8f * textWidthBase);

		return getScreenRatio(2) * getSizeMultiplier(state, getRatio);
	}

	public static int getSpacing() {
		return SPACING_BASE;
	}

	public static int getVerticalGap() {
		int width = getTitleWidth();
		int height = getTitleHeight();
		int padding = (int) (0.5f * (baseMargin - width - height));

		return Math.min(padding, PADDING_MAX);
	}

	/**
	 * Centers the title block and gap inside the inner height, then adds the outer margin back.
	 * With an inner height of 280, a 150 px title, a 20 px height and a 10 px gap, (280 - 10 - 150
	 * - 20) / 2 = 50 plus the margin.
	 */
	public static int getTopMargin() {
		int width = getTitleWidth();
		int height = getTitleHeight();
		int gap = getVerticalGap();
		int margin = (baseMargin - gap - width - height) / 2;

		return margin + getBaseMargin();
	}

	/**
	 * Read from resources on every call; it needs the application instance to exist.
	 */
	public static int getBaseMargin() {
		// Throws if called before AppContext has an instance, so none of the setters above can run
		// that early.
		AppContext app = AppContext.getInstance();
		return app.getResources().getDimensionPixelSize(R.dimen.k3);
	}

	/**
	 * The product is truncated to an int before it is returned as a float, so callers get whole
	 * pixels.
	 */
	private static float scaleBySize(float base, float width) {
		return (int) (base * getSizeMultiplier(getIconSize(), getScaleRatio(base, width)));
	}

	/**
	 * Uses the same factor table as getSizeMultiplier, but keyed by the font size setting instead
	 * of the icon size.
	 */
	private static float scaleByFont(float base, float width) {
		IconSize size = getFontSize();
		float ratio = getScaleRatio(base, width);
		float fm = 0;

		switch (size) {
		case SMALLEST:
		case ULTRA_SMALL:
			fm = 0.7f;
			break;
		case VERY_SMALL:
			fm = 0.8f;
			break;
		case SMALL:
			fm = 0.9f;
			break;
		case NORMAL:
			fm = 1f;
			break;
		case LARGE:
			fm = 1f + ratio;
			break;
		case VERY_LARGE:
			fm = 1f + 2f * ratio;
			break;
		case ULTRA_LARGE:
			fm = 1f + 3f * ratio;
			break;
		case LARGEST:
			fm = 1f + 4f * ratio;
		}

		return (int) (base * fm);
	}

	/**
	 * A width at or below the base gives 0. Otherwise the ratio grows by a quarter per extra
	 * multiple of the base, so a 112 px width over a 56 px base gives (2 - 1) / 4 = 0.25.
	 */
	private static float getScaleRatio(float lBase, float baseDpi) {
		float baseNumber = 1f;

		if (baseDpi > lBase) {
			baseNumber = baseDpi / lBase;
		}

		float ratio = (baseNumber - 1f) / 4f;

		return ratio;
	}

	/**
	 * Sizes below NORMAL use fixed factors, while larger sizes grow with the ratio. A ratio of
	 * 0.25 gives 1.25 for LARGE and 2.0 for LARGEST, and a ratio of 0 makes every size from NORMAL
	 * up return 1.
	 */
	private static float getSizeMultiplier(IconSize size, float ratio) {
		float result = 0;

		switch (size) {
		case SMALLEST:
		case ULTRA_SMALL:
			result = 0.7f;
			break;
		case VERY_SMALL:
			result = 0.8f;
			break;
		case SMALL:
			result = 0.9f;
			break;
		case NORMAL:
			result = 1f;
			break;
		case LARGE:
			result = 1f + ratio;
			break;
		case VERY_LARGE:
			result = 1f + 2f * ratio;
			break;
		case ULTRA_LARGE:
			result = 1f + 3f * ratio;
			break;
		case LARGEST:
			result = 1f + 4f * ratio;
		}

		return result;
	}

	/**
	 * Bit 1 selects rows and bit 2 selects columns. For example, 4 default columns against 5
	 * current columns gives sqrt(0.8), about 0.894, so denser grids shrink the sizes.
	 */
	private static float getScreenRatio(int flags) {
		final float maxValue = Float.MAX_VALUE;
		GridProfile screen = AppEnvironment.getInstance().screenMetrics;
		boolean handleHeight = (flags & 1) != 0;
		boolean handleWidth = (flags & 2) != 0;

		// no scaling when neither flag is set
		if (!handleHeight && !handleWidth) {
			return 1f;
		}

		// Float.MAX_VALUE keeps an unselected axis from ever winning the min.
		float ratioH = handleHeight ? (float) screen.defaultRows / screen.rows : maxValue;
		float ratioW = handleWidth ? (float) screen.defaultColumns / screen.columns : maxValue;
		float ratio = (float) Math.sqrt(Math.min(ratioH, ratioW));

		return ratio;
	}
}
