package com.melnovio.theme.personalized.home.lucky.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AnimatorEndListener;
import com.melnovio.theme.personalized.home.GiftItem;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.lucky.LuckyActivity;
import com.melnovio.theme.personalized.home.lucky.MusicPlayer;

import java.util.Random;

/**
 * The claw game's award layer: a box opens over the dimmed game and shows what the catch gave
 * (chances, a toy, a wallpaper, a theme, nothing, a bomb, or no network). Its dim background is
 * the mask; a tap closes the award.
 */
public class AwardView extends FrameLayout {
    public static final Random RANDOM = new Random();
    private static final SparseArray<Bitmap> BOX_BITMAPS = new SparseArray<>();

    public MusicPlayer musicPlayer;
    public final View maskView = this;
    public LuckyActivity.ViewState viewState;
    public AnimatorSet animatorSet;
    public Animator chancesAnimator;
    public boolean shouldRefresh = true;
    public BoxView boxView;
    public BombView bombView;
    public NetworkErrorView networkErrorView;
    private TextView chancesView;
    private TextView nothingView;
    private ToyView toyView;
    private WallpaperView wallpaperView;
    private ThemeView themeView;

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC000000);
        setVisibility(View.GONE);
        setOnClickListener(v -> {
            LuckyActivity activity = (LuckyActivity) getContext();
            if (getChildCount() == 0) {
                return;
            }
            if (activity.awardType == LuckyActivity.AwardType.AWARD_TOY) {
                getToyView().close();
            } else {
                activity.hideAward("Click");
            }
        });
    }

    public void setMusicPlayer(MusicPlayer musicPlayer) {
        this.musicPlayer = musicPlayer;
    }

    /** The body (or the lid) of a box in the given colour. */
    public static Bitmap getBoxBitmap(Context context, GiftItem.BoxColor color, boolean body) {
        int id;
        switch (color) {
            case RED:
                id = body ? R.drawable.amu : R.drawable.amv;
                break;
            case GOLDEN:
                id = body ? R.drawable.acw : R.drawable.acx;
                break;
            default:
                id = body ? R.drawable.amq : R.drawable.amr;
                break;
        }
        synchronized (BOX_BITMAPS) {
            Bitmap bitmap = BOX_BITMAPS.get(id);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
                BOX_BITMAPS.put(id, bitmap);
            }
            return bitmap;
        }
    }

    public static void releaseBitmaps() {
        synchronized (BOX_BITMAPS) {
            BOX_BITMAPS.clear();
        }
    }

    /** A player's very first award is always a toy. */
    public static void rollFirstAward(int[] roll) {
        roll[0] = 0;
    }

    public BoxView getBoxView() {
        if (boxView == null) {
            boxView = new BoxView(getContext());
        }
        return boxView;
    }

    public BombView getBombView() {
        if (bombView == null) {
            bombView = new BombView(getContext());
        }
        return bombView;
    }

    public NetworkErrorView getNetworkErrorView() {
        if (networkErrorView == null) {
            networkErrorView = new NetworkErrorView(getContext());
        }
        return networkErrorView;
    }

    public View getChancesView() {
        if (chancesView == null) {
            chancesView = label(getContext().getString(R.string.lucky_award_chances));
        }
        return chancesView;
    }

    public ToyView getToyView() {
        if (toyView == null) {
            toyView = new ToyView(getContext());
        }
        return toyView;
    }

    public WallpaperView getWallpaperView() {
        if (wallpaperView == null) {
            wallpaperView = new WallpaperView(getContext());
        }
        return wallpaperView;
    }

    public ThemeView getThemeView() {
        if (themeView == null) {
            themeView = new ThemeView(getContext());
        }
        return themeView;
    }

    /** The chances label grows in once the box has opened. */
    public Animator getChancesAnimation() {
        View view = getChancesView();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0f, 1f));
        set.setStartDelay(500L);
        set.setDuration(300L);
        set.addListener(new AnimatorEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        return set;
    }

    public void playChancesAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(getBoxView().getBoxAnimation(), chancesAnimator);
        animatorSet.start();
    }

    /** An empty box. */
    public void showNothing() {
        if (nothingView == null) {
            nothingView = label(getContext().getString(R.string.lucky_award_nothing));
        }
        getBoxView().setVisibility(View.GONE);
        if (nothingView.getParent() == null) {
            getBoxView().addView(nothingView, 0);
        }
        addView(getBoxView());
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.end();
        }
        animatorSet = getBoxView().getBoxAnimation();
        animatorSet.start();
    }

    /** Takes the award's views down; the prize views are kept for the next award. */
    public void removeAwardViews() {
        BoxView box = getBoxView();
        for (int i = box.getChildCount() - 1; i >= 0; i--) {
            View child = box.getChildAt(i);
            if ("view_tag_on_ad_container".equals(child.getTag()) || child == nothingView) {
                box.removeView(child);
            }
        }
        removeAllViews();
    }

    private TextView label(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(28f);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return view;
    }

    /** The opening box: its body and lid, with the prize shown behind them (child 0). */
    public static final class BoxView extends FrameLayout {
        private final ImageView body;
        private final ImageView cover;

        BoxView(Context context) {
            super(context);
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            body = box(context, 0.6f);
            cover = box(context, 0.25f);
        }

        private ImageView box(Context context, float heightShare) {
            ImageView view = new ImageView(context);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = (int) (160 * context.getResources().getDisplayMetrics().density);
            addView(view, new FrameLayout.LayoutParams(size, (int) (size * heightShare), Gravity.CENTER));
            return view;
        }

        public void setBoxBodyBitmap(Bitmap bitmap) {
            body.setImageBitmap(bitmap);
        }

        public void setBoxCoverBitmap(Bitmap bitmap) {
            cover.setImageBitmap(bitmap);
        }

        /** The box pops up, the lid flies off and the box fades, leaving the prize. */
        public AnimatorSet getBoxAnimation() {
            body.setAlpha(1f);
            cover.setAlpha(1f);
            cover.setTranslationY(0f);
            ObjectAnimator popX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0.3f, 1f);
            ObjectAnimator popY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0.3f, 1f);
            ObjectAnimator lid = ObjectAnimator.ofFloat(cover, View.TRANSLATION_Y, 0f, -getResources().getDisplayMetrics().heightPixels / 2f);
            ObjectAnimator lidFade = ObjectAnimator.ofFloat(cover, View.ALPHA, 1f, 0f);
            ObjectAnimator bodyFade = ObjectAnimator.ofFloat(body, View.ALPHA, 1f, 0f);
            AnimatorSet open = new AnimatorSet();
            open.playTogether(lid, lidFade, bodyFade);
            open.setDuration(300L);
            AnimatorSet pop = new AnimatorSet();
            pop.playTogether(popX, popY);
            pop.setDuration(200L);
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(pop, open);
            set.addListener(new AnimatorEndListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            return set;
        }
    }

    /** A caught bomb. */
    public static final class BombView extends LinearLayout {
        private final ImageView bomb;

        BombView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            bomb = new ImageView(context);
            bomb.setImageResource(R.drawable.aft);
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            addView(bomb, new LayoutParams(size, size));
            TextView text = new TextView(context);
            text.setText(R.string.lucky_award_bomb);
            text.setTextColor(Color.WHITE);
            text.setTextSize(24f);
            addView(text);
        }

        public Animator getBombAnimation() {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(bomb, View.SCALE_X, 1f, 1.4f, 1f),
                    ObjectAnimator.ofFloat(bomb, View.SCALE_Y, 1f, 1.4f, 1f));
            set.setDuration(400L);
            return set;
        }
    }

    /** A box caught while offline. */
    public static final class NetworkErrorView extends FrameLayout {
        private final TextView text;

        NetworkErrorView(Context context) {
            super(context);
            setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            text = new TextView(context);
            text.setText(R.string.lucky_award_no_network);
            text.setTextColor(Color.WHITE);
            text.setTextSize(22f);
            text.setGravity(Gravity.CENTER);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        public AnimatorSet getNoNetworkAnimation() {
            AnimatorSet set = new AnimatorSet();
            set.play(ObjectAnimator.ofFloat(text, View.ALPHA, 0f, 1f));
            set.setDuration(300L);
            return set;
        }
    }
}
