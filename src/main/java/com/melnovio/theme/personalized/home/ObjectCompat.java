package com.melnovio.theme.personalized.home;

import android.os.Build;

import java.util.Objects;

/**
 * 兼容处理
 */
public final class ObjectCompat {

    /**
     * 兼容对象
     *
     * @param obj1 第一个对象
     * @param obj2 第二个对象
     * @return 是否相同
     */
    public static boolean equalsCompat(Object obj1, Object obj2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.equals(obj1, obj2);
        }
        // Same result as Objects.equals, which exists only from API 19. Two nulls are equal; a
        // null and a non-null are not.
        return obj1 == obj2 || (obj1 != null && obj1.equals(obj2));
    }
}
