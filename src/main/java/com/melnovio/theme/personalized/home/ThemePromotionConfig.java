package com.melnovio.theme.personalized.home;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ThemePromotionConfig {
    public List<PromotionItem> items = new ArrayList<>();
    public int landingType;

    public static final class ConfigException extends Exception {
        ConfigException(String message) {
            super(message);
        }

        ConfigException(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Parse errors are logged, not thrown. Items parsed before a bad entry are kept and the rest
     * are dropped. Any LandingPage other than "DetailPage", including a missing one, gives 0.
     */
    public ThemePromotionConfig(Map<String, ?> map) {
        TraceUtil.beginTrace("ThemePromotionConfig");
        try {
            String landingPage = ConfigValueReader.getString(map, "LandingPage");
            if ("GooglePlay".equals(landingPage)) {
                this.landingType = 0;
            } else if ("DetailPage".equals(landingPage)) {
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
    public static void rotateItems(List<PromotionItem> list, String totalStepsKey, String overCountKey, String showTimesKey, int step) {
        // Example: size 10, step = 3, overCount = 0, showTimes = 2 gives shift = 6, a left rotation
        // by 6, and showTimes becomes 3. With showTimes = 4, shift = 12 exceeds 10, so shift =
        // (12 - 10) % 3 = 2, which is saved as overCount, and showTimes restarts at 1. Lists no
        // longer than step are left untouched.
        if (list.size() > step) {
            PrefsManager prefs = PrefsManager.getInstance(AppContext.context);
            int totalSteps = prefs.getInt(totalStepsKey, 0);
            int overCount = prefs.getInt(overCountKey, 0);
            int showTimes = prefs.getInt(showTimesKey, 0);
            int shift = overCount + (showTimes * step);
            // totalSteps grows by step on each call. When it reaches a nonzero multiple of the size,
            // or shift equals the size, all offsets reset.
            if ((totalSteps != 0 && totalSteps % list.size() == 0) || shift == list.size()) {
                prefs.putInt(overCountKey, 0);
                showTimes = 0;
                shift = 0;
                totalSteps = 0;
            } else if (shift > list.size()) {
                shift = (shift - list.size()) % step;
                prefs.putInt(overCountKey, shift);
                showTimes = 0;
            }
            for (int n = shift; n > 0; n--) {
                if (list.size() != 0) {
                    PromotionItem promotionItem = list.get(0);
                    list.remove(0);
                    list.add(promotionItem);
                }
            }
            prefs.putInt(totalStepsKey, totalSteps + step);
            prefs.putInt(showTimesKey, showTimes + 1);
        }
    }
}
