/*
 * Reflection helpers around android.app.QueuedWork and arbitrary objects. makeFinishersAccessible
 * loads the class, finds the finishers list under its per-API name, makes it accessible, clears
 * its final modifier and caches the Field. The generic readers return null on any failure. The two
 * NoOp collections accept add without storing and always poll null.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

@SuppressWarnings({"JavaReflectionMemberAccess", "JavaReflectionInvocation"})
// android.app.QueuedWork 反射辅助
public final class QueuedWorkReflection {
    private static Class queuedWorkClass;

    public static Field finishersField;

    @SuppressLint("PrivateApi")
    public static void loadQueuedWork() throws ClassNotFoundException {
        // Class.forName runs once, and later calls reuse the result. A failed lookup leaves the
        // class null, so the next call tries again.
        if (queuedWorkClass == null) {
            queuedWorkClass = Class.forName("android.app.QueuedWork");
        }
    }

    @SuppressWarnings({"unused", "TryWithIdenticalCatches"})
    // 修改反射权限,去掉finishers字段的final标志
    public static void makeFinishersAccessible() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        loadQueuedWork();
        // finishersField is assigned before the final flag is cleared. If that step throws, later
        // calls see the field already set and skip it.
        if (finishersField == null) {
            String fieldName;
            if (Build.VERSION.SDK_INT >= 26) {
                fieldName = "sFinishers";
            } else {
                fieldName = "sPendingWorkFinishers";
            }

            finishersField = queuedWorkClass.getDeclaredField(fieldName);
            finishersField.setAccessible(true);
            final Field field = finishersField;
            if (Build.VERSION.SDK_INT >= 23) {
                Field accessFlagField = Field.class.getDeclaredField("accessFlags");
                accessFlagField.setAccessible(true);
                // Clears only the FINAL bit of the modifiers: private static final (2 + 8 + 16 =
                // 26) becomes 10.
                accessFlagField.setInt(field, field.getModifiers() & ~Modifier.FINAL);
            } else if (Build.VERSION.SDK_INT >= 21) { // artField @ Android L/5.0
                Field artFieldField = Field.class.getDeclaredField("artField");
                artFieldField.setAccessible(true);
                Object artField = artFieldField.get(field);
                Field accessFlagsField = Class.forName("java.lang.reflect.ArtField").getDeclaredField("accessFlags");
                accessFlagsField.setAccessible(true);
                accessFlagsField.set(artField, field.getModifiers() & ~Modifier.FINAL);
            }
        }
    }

    // 反射操作辅助封装,读取失败时返回null
    static Object getFieldValue(Object obj, String fieldName) {
        // Looks only at fields declared on obj's own class, not inherited ones. A null obj, a
        // missing field or denied access all end in null, so a null result can't tell a failure
        // from a stored null.
        Object result = null;
        try {
            final Class<?> clazz = obj.getClass();
            final Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            result = field.get(obj);
        } catch (Exception e) {
        }
        return result;
    }

    /** The value of a static field declared on the named class, or null when it can't be read. */
    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // A non-static field makes get(null) throw, and the catch turns that into null.
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    // 调用无参静态方法,失败时返回null
    public static Object invokeStatic(String className, String methodName) {
        Object result = null;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // Only a no-parameter method declared on that class is found. A void method and any
            // thrown exception both give null.
            result = method.invoke(null);
        } catch (Exception e) {
        }

        return result;
    }

    // 丢弃所有元素的空队列
    public static final class NoOpConcurrentQueue<E> extends ConcurrentLinkedQueue<E> {
        NoOpConcurrentQueue() {
        }

        /**
         * Only poll and add are overridden. offer, peek and iteration keep ConcurrentLinkedQueue
         * behavior, so elements put in by offer are still stored.
         */
        @Override
        public final E poll() {
            return null;
        }

        @Override
        public final boolean add(E e) {
            return true;
        }
    }

    // 丢弃所有元素的空链表
    public static final class NoOpLinkedList<E> extends LinkedList<E> {
        NoOpLinkedList() {
        }

        /**
         * As with the queue above, only poll and add are replaced, so addFirst and addLast still
         * store elements.
         */
        @Override
        public final E poll() {
            return null;
        }

        @Override
        public final boolean add(E e) {
            return true;
        }
    }
}
