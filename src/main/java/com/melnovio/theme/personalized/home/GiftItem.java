package com.melnovio.theme.personalized.home;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * One gift on the claw game's belt: its kind, its lane (variant, 0 to 3, which also picks its
 * texture), its depth (0.5 far to 3.5 near) and its state flags (1 being grabbed, 2 taken, 4 red
 * box). The gifts' bitmaps are decoded once and shared until release().
 */
public final class GiftItem {

    public enum GiftType {
        LARGE_BOX,
        SMALL_BOX,
        BOMB
    }

    public enum BoxColor {
        UNSPECIFIED,
        RED,
        GREEN,
        GOLDEN
    }

    private static final SparseArray<Bitmap> BITMAPS = new SparseArray<>();
    static GameConfig config;

    public final GiftType type;
    public final int variant;
    public float depth;
    private int flags;

    public GiftItem(GiftType type, int variant, boolean red) {
        this.type = type;
        this.variant = variant;
        this.depth = 0.5f;
        if (red) {
            flags |= 4;
        }
    }

    public static void setConfig(GameConfig gameConfig) {
        config = gameConfig;
    }

    /**
     * A new gift entering at the far end of a random lane, its kind drawn from the config's
     * rates.
     */
    static GiftItem random(java.util.Random random) {
        float roll = random.nextFloat();
        GameConfig c = config != null ? config : new GameConfig();
        GiftType type;
        if (roll < c.bombRate) {
            type = GiftType.BOMB;
        } else if (roll < c.bombRate + c.largeBoxRate) {
            type = GiftType.LARGE_BOX;
        } else {
            type = GiftType.SMALL_BOX;
        }
        return new GiftItem(type, random.nextInt(4), type == GiftType.SMALL_BOX && random.nextFloat() < c.redBoxRate);
    }

    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    public void setState(int flag, boolean on) {
        if (on) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public static Bitmap loadBitmap(Resources resources, int textureId) {
        synchronized (BITMAPS) {
            Bitmap bitmap = BITMAPS.get(textureId);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(resources, textureId);
                BITMAPS.put(textureId, bitmap);
            }
            return bitmap;
        }
    }

    public static void release() {
        synchronized (BITMAPS) {
            BITMAPS.clear();
        }
    }

    @Override
    public String toString() {
        return type + "@" + variant + "," + depth;
    }
}
