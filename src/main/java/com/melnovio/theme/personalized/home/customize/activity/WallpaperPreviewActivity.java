package com.melnovio.theme.personalized.home.customize.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.GuideStartRunnable;
import com.melnovio.theme.personalized.home.NextPageClickListener;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.PreviewRefreshClickListener;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ReportClickListener;
import com.melnovio.theme.personalized.home.ResPackManager;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WallpaperSetActivity;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.WallpaperProvider;
import com.melnovio.theme.personalized.home.livewallpaper.GLWallpaperService;
import com.obvelia.launcher.ThemeWallpaperService;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Full-screen preview of wallpapers, one page each. Set applies the page's picture through
 * WallpaperSetActivity; a live or 3D wallpaper is recorded and handed to the system's live
 * wallpaper screen with this app's wallpaper service. The first preview shows a swipe hint.
 */
public class WallpaperPreviewActivity extends WallpaperSetActivity implements View.OnClickListener {
    private static final String EXTRA_WALLPAPERS = "wallpapers";
    private static final String EXTRA_POSITION = "position";

    public ViewPager pager;
    public PreviewPagerAdapter host;
    public ValueAnimator guideAnimator;
    public boolean destroyed;
    /** The wallpaper of the page shown. */
    public WallpaperInfo wallpaper;

    public static Intent createIntent(Context context, WallpaperInfo wallpaper) {
        ArrayList<WallpaperInfo> list = new ArrayList<>();
        list.add(wallpaper);
        return createIntent(context, list, 0);
    }

    public static Intent createIntent(Context context, ArrayList<WallpaperInfo> wallpapers, int position) {
        Intent intent = new Intent(context, WallpaperPreviewActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_WALLPAPERS, wallpapers);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Opens the full-screen preview of one wallpaper. */
    public static void previewWallpaper(Activity activity, WallpaperInfo wallpaper) {
        activity.startActivity(createIntent(activity, wallpaper));
    }

    public static boolean isDestroyed(WallpaperPreviewActivity activity) {
        return activity.destroyed;
    }

    public static void setGuideAnimator(WallpaperPreviewActivity activity, ValueAnimator animator) {
        activity.guideAnimator = animator;
    }

    public static ValueAnimator getGuideAnimator(WallpaperPreviewActivity activity) {
        return activity.guideAnimator;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_preview);
        ArrayList<WallpaperInfo> wallpapers = getIntent().getParcelableArrayListExtra(EXTRA_WALLPAPERS);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        pager = (ViewPager) findViewById(R.id.preview_pager);
        host = new PreviewPagerAdapter(this, wallpapers);
        pager.setAdapter(host);
        pager.setCurrentItem(position, false);
        wallpaper = wallpapers.get(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                wallpaper = host.wallpapers.get(page);
            }
        });
        findViewById(R.id.preview_set).setOnClickListener(this);
        findViewById(R.id.preview_next).setOnClickListener(new NextPageClickListener(host));
        findViewById(R.id.preview_report).setOnClickListener(new ReportClickListener(this));
        if (wallpapers.size() > 1) {
            Handler handler = new Handler();
            PrefsManager.getInstance().runOnce(new GuideStartRunnable(this, handler), "wallpaper_preview_guide_shown");
        }
    }

    @Override
    public void onClick(View view) {
        if (wallpaper.type == WallpaperInfo.TYPE_LIVE || wallpaper.type == WallpaperInfo.TYPE_3D) {
            applyLiveWallpaper(wallpaper);
        } else {
            applyWallpaper(false);
        }
    }

    /**
     * Records the live or 3D wallpaper and opens the system screen that sets our service; a live
     * wallpaper's pack is unpacked first.
     */
    private void applyLiveWallpaper(final WallpaperInfo info) {
        if (info.type == WallpaperInfo.TYPE_LIVE) {
            new ResPackManager(new ResPackManager.Listener() {
                @Override
                public void onComplete() {
                    if (!destroyed) {
                        startLiveWallpaper(info);
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(WallpaperPreviewActivity.this, R.string.live_wallpaper_unavailable, Toast.LENGTH_SHORT).show();
                }
            }).prepare(info.url);
        } else {
            startLiveWallpaper(info);
        }
    }

    private void startLiveWallpaper(WallpaperInfo info) {
        PrefsManager.getInstance().putString("live_wallpaper_name", info.url);
        Bundle extras = new Bundle();
        extras.putParcelable("wallpaper_info", info);
        getContentResolver().call(WallpaperProvider.CONTENT_URI, "applyWallpaper", "", extras);
        Class<?> service = info.type == WallpaperInfo.TYPE_LIVE ? GLWallpaperService.class : ThemeWallpaperService.class;
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, service));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        if (guideAnimator != null) {
            guideAnimator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        host.refresh();
    }

    /** The picture of the page shown; null while it has not loaded. */
    @Override
    public Bitmap loadBitmap() {
        View page = pager.findViewWithTag(pager.getCurrentItem());
        Drawable drawable = page == null ? null : ((ImageView) page.findViewById(R.id.preview_image)).getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    @Override
    public WallpaperInfo getWallpaperInfo() {
        return wallpaper;
    }

    /** One page per wallpaper; a page whose picture failed to load offers a retry. */
    public static final class PreviewPagerAdapter extends PagerAdapter {
        public final WallpaperPreviewActivity activity;
        final ArrayList<WallpaperInfo> wallpapers;

        PreviewPagerAdapter(WallpaperPreviewActivity activity, ArrayList<WallpaperInfo> wallpapers) {
            this.activity = activity;
            this.wallpapers = wallpapers;
        }

        @Override
        public int getCount() {
            return wallpapers.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = LayoutInflater.from(activity).inflate(R.layout.wallpaper_preview_page, container, false);
            page.setTag(position);
            page.findViewById(R.id.preview_retry).setOnClickListener(new PreviewRefreshClickListener(activity));
            load(page, wallpapers.get(position));
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /** Loads the shown page's picture again. */
        public void refresh() {
            View page = activity.pager.findViewWithTag(activity.pager.getCurrentItem());
            if (page != null) {
                load(page, wallpapers.get(activity.pager.getCurrentItem()));
            }
        }

        private void load(final View page, WallpaperInfo info) {
            final ImageView image = (ImageView) page.findViewById(R.id.preview_image);
            final View retry = page.findViewById(R.id.preview_retry);
            retry.setVisibility(View.GONE);
            final String url = info.type == WallpaperInfo.TYPE_LIVE || info.type == WallpaperInfo.TYPE_3D
                    ? info.getThumbnailUrl() : info.url;
            if (url == null) {
                image.setImageResource(R.drawable.wallpaper_loading);
            } else if (url.startsWith("http")) {
                image.setImageResource(R.drawable.wallpaper_loading);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = null;
                        try (InputStream in = new URL(url).openStream()) {
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (Exception e) {
                            // shown as a failed load
                        }
                        final Bitmap loaded = bitmap;
                        ThreadUtils.runOnMainThread(() -> {
                            if (loaded != null) {
                                image.setImageBitmap(loaded);
                            } else {
                                image.setImageResource(R.drawable.wallpaper_load_failed);
                                retry.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                });
            } else {
                image.setImageURI(Uri.parse(url));
            }
        }
    }
}
