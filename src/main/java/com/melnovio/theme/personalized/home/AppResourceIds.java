/*
 * Holds compile-time int constants for attributes, styles and styleable arrays, grouped into three
 * nested holder classes. Each styleable array is paired with index constants whose names begin
 * with the array's name, and each index is a position in that array. This is the same
 * array-plus-index pattern MaxHeightRecyclerView passes to obtainStyledAttributes and
 * getDimensionPixelSize, though through HomeResourceIds.
 */
package com.melnovio.theme.personalized.home;

/**
 * It is final and has only static nested holders, so it carries no instance state.
 */
public final class AppResourceIds {


    /**
     * Every value is a literal static final int, so callers inline it at compile time, and a
     * changed value only takes effect once those callers are recompiled.
     */
    public static final class AttrResourceIds {

        public static final int coordinatorLayoutStyle = 2130771976;

        public static final int layout_anchor = 2130772284;

        public static final int layout_anchorGravity = 2130772286;

        public static final int layout_behavior = 2130772283;

        public static final int layout_dodgeInsetEdges = 2130772288;

        public static final int layout_insetEdge = 2130772287;

        public static final int layout_keyline = 2130772285;

        public static final int keylines = 2130772281;

        public static final int statusBarBackground = 2130772282;

        public static final int font = 2130772372;

        public static final int fontProviderAuthority = 2130772365;

        public static final int fontProviderCerts = 2130772368;

        public static final int fontProviderFetchStrategy = 2130772369;

        public static final int fontProviderFetchTimeout = 2130772370;

        public static final int fontProviderPackage = 2130772366;

        public static final int fontProviderQuery = 2130772367;

        public static final int fontStyle = 2130772371;

        public static final int fontWeight = 2130772373;
    }


    /**
     * These are style ids in the same inlined constant form as the attribute ids above.
     */
    public static final class StyleResourceIds {

        public static final int TextAppearance_Compat_Notification = 2131624069;

        public static final int TextAppearance_Compat_Notification_Info = 2131624070;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131624343;

        public static final int TextAppearance_Compat_Notification_Time = 2131624073;

        public static final int TextAppearance_Compat_Notification_Title = 2131624075;

        public static final int Widget_Compat_NotificationActionContainer = 2131624086;

        public static final int Widget_Compat_NotificationActionText = 2131624087;

        public static final int Widget_Support_CoordinatorLayout = 2131624485;
    }


    /**
     * Every index constant below must stay under the length of its array, or a lookup by that
     * index would point past the last entry.
     */
    public static final class StyleableIndices {

        /**
         * This array has two entries, and the two index constants after it cover positions 0 and
         * 1.
         */
        public static final int[] CoordinatorLayout = {
            0x7f010139, 0x7f01013a
        };

        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;

        /**
         * This array has seven entries, and the index constants after it cover positions 0 through
         * 6, each exactly once.
         */
        public static final int[] CoordinatorLayout_Layout = {
            0x010100b3, 0x7f01013b, 0x7f01013c, 0x7f01013d, 0x7f01013e, 0x7f01013f,
            0x7f010140
        };

        /**
         * The indices do not follow declaration order: layout_behavior = 1 picks the second entry
         * and layout_keyline = 3 the fourth.
         */
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;

        /**
         * This array has six entries, and FontFamily's indices cover 0 through 5, with Certs = 3
         * coming after Package = 1 and Query = 2.
         */
        public static final int[] FontFamily = {
            0x7f01018d, 0x7f01018e, 0x7f01018f, 0x7f010190, 0x7f010191, 0x7f010192
        };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;

        public static final int[] FontFamilyFont = {
            0x01010532, 0x01010533, 0x0101053f, 0x7f010193, 0x7f010194, 0x7f010195
        };

        /**
         * Here android_fontWeight = 1 comes before android_fontStyle = 2, and fontStyle = 3 before
         * fontWeight = 5, so swapping any pair would read the wrong entry.
         */
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
