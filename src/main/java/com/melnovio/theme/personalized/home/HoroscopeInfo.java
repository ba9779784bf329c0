/*
 * Bundles what is shown for one zodiac sign: its name resolved to text, drawable ids, string
 * resource ids for its text sections, and a paired sign. fromSign builds an instance by mapping a
 * sign index through a switch to fixed resource ids. fromBirthDate turns a zero-based month and a
 * day into a sign, then delegates to fromSign. saveAsUserHoroscope and hasUserHoroscope persist
 * and check the user's chosen sign in preferences under one key. Equality and hashing depend only
 * on the sign, so separately built instances for the same sign compare equal.
 */
package com.melnovio.theme.personalized.home;

import android.content.res.Resources;

public final class HoroscopeInfo {

    /**
     * Set by fromSign and read by saveAsUserHoroscope, equals and hashCode. On an instance made
     * with the bare constructor it stays null, and saveAsUserHoroscope then throws
     * NullPointerException.
     */
    public HoroscopeData.ZodiacSign sign;
    /**
     * Package-private and assigned in each branch of fromSign to another fixed sign.
     */
    HoroscopeData.ZodiacSign oppositeSign;

    // Basic resources of this zodiac sign
    private String name;
    /**
     * These fields hold drawable resource ids, not images, and a caller loads them through
     * Resources. The public ones are readable outside the package; the others only within it.
     */
    int iconRes;
    public int cardRes;
    public int wallpaperRes;
    public int bgRes;
    public int detailIconRes;
    int shareIconRes;

    // Text resources of this zodiac sign
    int titleRes;
    /**
     * Like titleRes, these fields hold string resource ids. Unlike name, their text is not
     * resolved here, so it is looked up in whatever locale is active when it is displayed.
     */
    int overviewRes;
    int descriptionRes;
    int summaryRes;
    int traitsRes;
    int careerRes;
    int loveRes;
    int healthRes;
    int adviceRes;

    /**
     * Stores only the sign's index under "user_horoscope", and fromSign can rebuild the full info
     * from that index. Saving again overwrites the earlier choice.
     */
    public final void saveAsUserHoroscope() {
        PrefsManager.getStore(AppContext.x).put("user_horoscope", sign.index);
    }

    /**
     * Checks only that the key exists, so any stored value counts as a saved horoscope.
     */
    public static boolean hasUserHoroscope() {
        return PrefsManager.getStore(AppContext.x).contains("user_horoscope");
    }

    /**
     * The index goes through ZodiacSign.fromIndex, and the resulting sign drives the switch. Every
     * call builds a new instance, so callers comparing results must use equals rather than ==.
     */
    public static HoroscopeInfo fromSign(int zodiacSignIndex) {
        HoroscopeData.ZodiacSign zodiacSign = HoroscopeData.ZodiacSign.fromIndex(zodiacSignIndex);
        HoroscopeInfo info = new HoroscopeInfo();
        info.sign = zodiacSign;
        // Only name is turned into text here, using the app-wide Resources. Its text is therefore
        // fixed to the locale that was active when the instance was built.
        Resources resources = AppContext.getInstance().getResources();
        // Every branch sets the name, all drawable and string resource ids, and oppositeSign.
        // Adding a field means adding it to all twelve branches. If fromIndex returns null, this
        // switch throws NullPointerException.
        switch (zodiacSign) {
            case ARIES:
                info.name = resources.getString(R.string.bx6);
                info.iconRes = R.drawable.kb;
                info.cardRes = R.drawable.aax;
                info.bgRes = R.drawable.aaj;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_aries;
                info.detailIconRes = R.drawable.abd;
                info.shareIconRes = R.drawable.jw;
                info.titleRes = R.string.bxc;
                info.summaryRes = R.string.bxa;
                info.healthRes = R.string.bx8;
                info.traitsRes = R.string.bxd;
                info.loveRes = R.string.bx9;
                info.descriptionRes = R.string.bxb;
                info.adviceRes = R.string.bxe;
                info.overviewRes = R.string.bx7;
                info.careerRes = R.string.bx_;
                info.oppositeSign = HoroscopeData.ZodiacSign.AQUARIUS;
                break;
            case PISCES:
                info.name = resources.getString(R.string.c6v);
                info.iconRes = R.drawable.kh;
                info.cardRes = R.drawable.ab3;
                info.bgRes = R.drawable.aap;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_pisces;
                info.detailIconRes = R.drawable.abm;
                info.shareIconRes = R.drawable.k3;
                info.titleRes = R.string.c72;
                info.summaryRes = R.string.c70;
                info.healthRes = R.string.c6x;
                info.traitsRes = R.string.c73;
                info.loveRes = R.string.c6y;
                info.descriptionRes = R.string.c71;
                info.adviceRes = R.string.c74;
                info.overviewRes = R.string.c6w;
                info.careerRes = R.string.c6z;
                info.oppositeSign = HoroscopeData.ZodiacSign.SCORPIO;
                break;
            case TAURUS:
                info.name = resources.getString(R.string.c99);
                info.iconRes = R.drawable.kk;
                info.cardRes = R.drawable.ab6;
                info.bgRes = R.drawable.aas;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_taurus;
                info.detailIconRes = R.drawable.ac3;
                info.shareIconRes = R.drawable.k8;
                info.titleRes = R.string.c9f;
                info.summaryRes = R.string.c9d;
                info.healthRes = R.string.c9a;
                info.traitsRes = R.string.c9g;
                info.loveRes = R.string.c9b;
                info.descriptionRes = R.string.c9e;
                info.adviceRes = R.string.c9h;
                info.overviewRes = R.string.c9_;
                info.careerRes = R.string.c9c;
                info.oppositeSign = HoroscopeData.ZodiacSign.CANCER;
                break;
            case GEMINI:
                info.name = resources.getString(R.string.c1x);
                info.iconRes = R.drawable.ke;
                info.cardRes = R.drawable.ab0;
                info.bgRes = R.drawable.aam;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_gemini;
                info.detailIconRes = R.drawable.abg;
                info.shareIconRes = R.drawable.k0;
                info.titleRes = R.string.c24;
                info.summaryRes = R.string.c22;
                info.healthRes = R.string.c1z;
                info.traitsRes = R.string.c25;
                info.loveRes = R.string.c20;
                info.descriptionRes = R.string.c23;
                info.adviceRes = R.string.c26;
                info.overviewRes = R.string.c1y;
                info.careerRes = R.string.c21;
                info.oppositeSign = HoroscopeData.ZodiacSign.AQUARIUS;
                break;
            case CANCER:
                info.name = resources.getString(R.string.bya);
                info.iconRes = R.drawable.kc;
                info.cardRes = R.drawable.aay;
                info.bgRes = R.drawable.aak;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_cancer;
                info.detailIconRes = R.drawable.abe;
                info.shareIconRes = R.drawable.jy;
                info.titleRes = R.string.byh;
                info.summaryRes = R.string.byf;
                info.healthRes = R.string.byc;
                info.traitsRes = R.string.byi;
                info.loveRes = R.string.byd;
                info.descriptionRes = R.string.byg;
                info.adviceRes = R.string.byj;
                info.overviewRes = R.string.byb;
                info.careerRes = R.string.bye;
                info.oppositeSign = HoroscopeData.ZodiacSign.PISCES;
                break;
            case LEO:
                info.name = resources.getString(R.string.c4n);
                info.iconRes = R.drawable.kf;
                info.cardRes = R.drawable.ab1;
                info.bgRes = R.drawable.aan;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_leo;
                info.detailIconRes = R.drawable.abh;
                info.shareIconRes = R.drawable.k1;
                info.titleRes = R.string.c4u;
                info.summaryRes = R.string.c4s;
                info.healthRes = R.string.c4p;
                info.traitsRes = R.string.c4v;
                info.loveRes = R.string.c4q;
                info.descriptionRes = R.string.c4t;
                info.adviceRes = R.string.c4w;
                info.overviewRes = R.string.c4o;
                info.careerRes = R.string.c4r;
                info.oppositeSign = HoroscopeData.ZodiacSign.SAGITTARIUS;
                break;
            case VIRGO:
                info.name = resources.getString(R.string.c9t);
                info.iconRes = R.drawable.kl;
                info.cardRes = R.drawable.ab7;
                info.bgRes = R.drawable.aat;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_virgo;
                info.detailIconRes = R.drawable.ac5;
                info.shareIconRes = R.drawable.k9;
                info.titleRes = R.string.c_0;
                info.summaryRes = R.string.c9y;
                info.healthRes = R.string.c9v;
                info.traitsRes = R.string.c_1;
                info.loveRes = R.string.c9w;
                info.descriptionRes = R.string.c9z;
                info.adviceRes = R.string.c_2;
                info.overviewRes = R.string.c9u;
                info.careerRes = R.string.c9x;
                info.oppositeSign = HoroscopeData.ZodiacSign.TAURUS;
                break;
            case LIBRA:
                info.name = resources.getString(R.string.c4y);
                info.iconRes = R.drawable.kg;
                info.cardRes = R.drawable.ab2;
                info.bgRes = R.drawable.aao;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_libra;
                info.detailIconRes = R.drawable.abi;
                info.shareIconRes = R.drawable.k2;
                info.titleRes = R.string.c55;
                info.summaryRes = R.string.c53;
                info.healthRes = R.string.c50;
                info.traitsRes = R.string.c56;
                info.loveRes = R.string.c51;
                info.descriptionRes = R.string.c54;
                info.adviceRes = R.string.c57;
                info.overviewRes = R.string.c4z;
                info.careerRes = R.string.c52;
                info.oppositeSign = HoroscopeData.ZodiacSign.GEMINI;
                break;
            case SCORPIO:
                info.name = resources.getString(R.string.c8h);
                info.iconRes = R.drawable.kj;
                info.cardRes = R.drawable.ab5;
                info.bgRes = R.drawable.aar;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_scorpio;
                info.detailIconRes = R.drawable.abp;
                info.shareIconRes = R.drawable.k7;
                info.titleRes = R.string.c8o;
                info.summaryRes = R.string.c8m;
                info.healthRes = R.string.c8j;
                info.traitsRes = R.string.c8p;
                info.loveRes = R.string.c8k;
                info.descriptionRes = R.string.c8n;
                info.adviceRes = R.string.c8q;
                info.overviewRes = R.string.c8i;
                info.careerRes = R.string.c8l;
                info.oppositeSign = HoroscopeData.ZodiacSign.CANCER;
                break;
            // Sagittarius
            default:
                // The default branch sits before AQUARIUS and CAPRICORN, but Java matches explicit
                // case labels wherever they are written. Only SAGITTARIUS, or any other constant
                // without its own case, lands here.
                info.name = resources.getString(R.string.c88);
                info.iconRes = R.drawable.ki;
                info.cardRes = R.drawable.ab4;
                info.bgRes = R.drawable.aaq;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_sagittarius;
                info.detailIconRes = R.drawable.abo;
                info.shareIconRes = R.drawable.k6;
                info.titleRes = R.string.c8e;
                info.summaryRes = R.string.c8c;
                info.healthRes = R.string.c8_;
                info.traitsRes = R.string.c8f;
                info.loveRes = R.string.c8a;
                info.descriptionRes = R.string.c8d;
                info.adviceRes = R.string.c8g;
                info.overviewRes = R.string.c89;
                info.careerRes = R.string.c8b;
                info.oppositeSign = HoroscopeData.ZodiacSign.ARIES;
                // This break is required. Without it, SAGITTARIUS would fall through into the
                // AQUARIUS branch, and every field would be overwritten with Aquarius values
                // before that branch's own break.
                break;
            case AQUARIUS:
                info.name = resources.getString(R.string.bww);
                info.iconRes = R.drawable.ka;
                info.cardRes = R.drawable.aaw;
                info.bgRes = R.drawable.aai;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_aquarius;
                info.detailIconRes = R.drawable.abc;
                info.shareIconRes = R.drawable.jv;
                info.titleRes = R.string.bx3;
                info.summaryRes = R.string.bx1;
                info.healthRes = R.string.bwy;
                info.traitsRes = R.string.bx4;
                info.loveRes = R.string.bwz;
                info.descriptionRes = R.string.bx2;
                info.adviceRes = R.string.bx5;
                info.overviewRes = R.string.bwx;
                info.careerRes = R.string.bx0;
                info.oppositeSign = HoroscopeData.ZodiacSign.GEMINI;
                break;
            case CAPRICORN:
                info.name = resources.getString(R.string.byk);
                info.iconRes = R.drawable.kd;
                info.cardRes = R.drawable.aaz;
                info.bgRes = R.drawable.aal;
                info.wallpaperRes = R.drawable.wallpaper_horoscope_capricorn;
                info.detailIconRes = R.drawable.abf;
                info.shareIconRes = R.drawable.jz;
                info.titleRes = R.string.byr;
                info.summaryRes = R.string.byp;
                info.healthRes = R.string.bym;
                info.traitsRes = R.string.bys;
                info.loveRes = R.string.byn;
                info.descriptionRes = R.string.byq;
                info.adviceRes = R.string.byt;
                info.overviewRes = R.string.byl;
                info.careerRes = R.string.byo;
                info.oppositeSign = HoroscopeData.ZodiacSign.TAURUS;
                break;
        }

        return info;
    }

    /**
     * month is zero-based, as Android's DatePicker reports it, so January is 0. The ranges below
     * treat dayOfMonth as one-based.
     */
    public static HoroscopeInfo fromBirthDate(int month, int dayOfMonth) {

        HoroscopeData.ZodiacSign zodiacSign = null;
        // Packs the date as month-then-day in one integer, so each sign's span becomes a numeric
        // range. For example, month 2 with day 21 gives 3*100+21 = 321, the first Aries value, and
        // month 11 with day 25 gives 1225.
        int date = (month + 1) * 100 + dayOfMonth;
        // The ranges are checked one after another without else. They do not overlap, so at most
        // one assignment takes effect.
        if (date >= 321 && date <= 419) {
            zodiacSign = HoroscopeData.ZodiacSign.ARIES;
        }
        if (date >= 420 && date <= 520) {
            zodiacSign = HoroscopeData.ZodiacSign.TAURUS;
        }
        if (date >= 521 && date <= 620) {
            zodiacSign = HoroscopeData.ZodiacSign.GEMINI;
        }
        if (date >= 621 && date <= 722) {
            zodiacSign = HoroscopeData.ZodiacSign.CANCER;
        }
        if (date >= 723 && date <= 822) {
            zodiacSign = HoroscopeData.ZodiacSign.LEO;
        }
        if (date >= 823 && date <= 922) {
            zodiacSign = HoroscopeData.ZodiacSign.VIRGO;
        }
        if (date >= 923 && date <= 1022) {
            zodiacSign = HoroscopeData.ZodiacSign.LIBRA;
        }
        if (date >= 1023 && date <= 1121) {
            zodiacSign = HoroscopeData.ZodiacSign.SCORPIO;
        }
        if (date >= 1122 && date <= 1221) {
            zodiacSign = HoroscopeData.ZodiacSign.SAGITTARIUS;
        }
        // Capricorn spans the year's end, so it joins its two bounds with || instead of &&. The
        // value 1225 matches through date >= 1222, and January 5 (month 0) gives 105, which
        // matches through date <= 119.
        if (date >= 1222 || date <= 119) {
            zodiacSign = HoroscopeData.ZodiacSign.CAPRICORN;
        }
        if (date >= 120 && date <= 218) {
            zodiacSign = HoroscopeData.ZodiacSign.AQUARIUS;
        }
        if (date >= 219 && date <= 320) {
            zodiacSign = HoroscopeData.ZodiacSign.PISCES;
        }

        if (zodiacSign != null) {
            // Passing the sign's index on to fromSign means both factories give identical results
            // for the same sign.
            return HoroscopeInfo.fromSign(zodiacSign.index);
        } else {
            throw new IllegalArgumentException("Invalid date, month: " + month + ", dayOfMonth: " + dayOfMonth);
        }
    }

    /**
     * @param type 0: UPPERCASE, 1: UpperLowercase.
     */
    public final String getStyledName(int type) {
        // The result starts as an empty string, so any type other than 0 or 1 returns "" instead
        // of failing.
        String result = "";
        switch (type) {
            case 0:
                // name is set only by fromSign. On an instance built any other way it is null, and
                // this line throws NullPointerException.
                result = this.name.toUpperCase();
                break;
            case 1:
                // The first character is upper-cased and the rest lower-cased, so "aRIES" becomes
                // "Aries". An empty name would make substring(0, 1) throw
                // StringIndexOutOfBoundsException.
                result = this.name.substring(0, 1).toUpperCase() + this.name.substring(1).toLowerCase();
                break;
        }
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        // Signs are enum constants, so == compares them directly. The name and the resource ids
        // play no part in equality.
        if (obj instanceof HoroscopeInfo) {
            return sign == ((HoroscopeInfo) obj).sign;
        }
        // For any other type, Object.equals compares references, and obj cannot be this here. The
        // result is therefore false, including for null.
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        // Matches equals, which compares only the sign.
        return sign != null ? sign.hashCode() : 0;
    }

}
