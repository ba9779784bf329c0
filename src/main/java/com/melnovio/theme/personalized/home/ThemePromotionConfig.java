package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThemePromotionConfig {
    public List<PromotionItem> items = new ArrayList<>();
    public int landingType;

    public static final class ConfigException extends Exception {
        ConfigException(String str) {
            super(str);
        }

        ConfigException(String str, Throwable th) {
            super(str, th);
        }
    }

    /**
     * Parse errors are logged, not thrown. Items parsed before a bad entry are kept and the rest
     * are dropped. Any LandingPage other than "DetailPage", including a missing one, gives 0.
     */
    public ThemePromotionConfig(Map<String, ?> map) {
        TraceUtil.beginTrace("ThemePromotionConfig");
        try {
            String string = ConfigValueReader.getString(map, "LandingPage");
            if ("GooglePlay".equals(string)) {
                this.landingType = 0;
            } else if ("DetailPage".equals(string)) {
                this.landingType = 1;
            } else {
                this.landingType = 0;
            }
            List<?> list = ConfigValueReader.getList(map, "Items");
            for (int i = 0; i < list.size(); i++) {
                this.items.add(new PromotionItem((Map) list.get(i)));
            }
        } catch (Exception e) {
            ErrorLogger.log(new ConfigException("Error parsing promotion configs", e));
        } finally {
            TraceUtil.endTrace();
        }
    }

    /**
     * Rotates the list by the offset stored in preferences so that successive
     * pushes start from different items.
     */
    public static void rotateItems(List<PromotionItem> list, String str, String str2, String str3, int i) {
        // Example: size 10, i = 3, str2 = 0, str3 = 2 gives i5 = 6, a left rotation by 6, and str3
        // becomes 3. With str3 = 4, i5 = 12 exceeds 10, so i5 = (12 - 10) % 3 = 2, which is saved
        // in str2, and str3 restarts at 1. Lists no longer than i are left untouched.
        if (list.size() > i) {
            PrefsManager instance = PrefsManager.getInstance(AppContext.context);
            int i2 = instance.getInt(str, 0);
            int i3 = instance.getInt(str2, 0);
            int i4 = instance.getInt(str3, 0);
            int i5 = i3 + (i4 * i);
            // str grows by i on each call. When it reaches a nonzero multiple of the size, or i5
            // equals the size, all offsets reset.
            if ((i2 != 0 && i2 % list.size() == 0) || i5 == list.size()) {
                instance.putInt(str2, 0);
                i4 = 0;
                i5 = 0;
                i2 = 0;
            } else if (i5 > list.size()) {
                i5 = (i5 - list.size()) % i;
                instance.putInt(str2, i5);
                i4 = 0;
            }
            for (int i6 = i5; i6 > 0; i6--) {
                if (list.size() != 0) {
                    PromotionItem promotionItem = list.get(0);
                    list.remove(0);
                    list.add(promotionItem);
                }
            }
            instance.putInt(str, i2 + i);
            instance.putInt(str3, i4 + 1);
        }
    }
}
