/*
 * Lets the user pick a zodiac sign, either from a three-column grid of all twelve signs or by
 * entering a birthday in a date-picker dialog. Picking a sign ends in openDetail. That method may
 * compose and apply a sign wallpaper, then saves the sign as the user's horoscope, opens
 * HoroscopeDetailActivity with the sign's index and finishes this screen. GuideAdapter binds each
 * grid position to the HoroscopeInfo for that sign and attaches a click listener that carries it.
 * GuideViewHolder holds the views of one cell.
 */
package com.melnovio.theme.personalized.home.horoscope;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.Analytics;
import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.BirthdayDateSetListener;
import com.melnovio.theme.personalized.home.BitmapConverter;
import com.melnovio.theme.personalized.home.BitmapOverlay;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.GuideLayoutCenterTask;
import com.melnovio.theme.personalized.home.HoroscopeBirthdayPickerDialog;
import com.melnovio.theme.personalized.home.HoroscopeInfo;
import com.melnovio.theme.personalized.home.HoroscopeSignClickListener;
import com.melnovio.theme.personalized.home.LauncherSettings;
import com.melnovio.theme.personalized.home.PrefsManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ThreadUtils;
import com.melnovio.theme.personalized.home.WallpaperCache;
import com.belbetra.view.ClickEffectLayout;

import java.io.IOException;
import java.util.Calendar;

@SuppressLint("Registered")
public class HoroscopeGuideActivity extends BaseViewActivity implements View.OnClickListener {

    /**
     * Static entry point that only forwards to openDetail on the given activity.
     */
    public static void launchDetail(final HoroscopeGuideActivity activity, final HoroscopeInfo info) {
        activity.openDetail(info);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cj);
        if (LauncherSettings.statusBarPadding) {
            findViewById(R.id.in).setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
        }

        findViewById(R.id.uk).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ul);
        // Three columns over the adapter's 12 items give four rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new GuideAdapter());
        // The task is posted to the view's queue, so it runs later on the main thread rather than
        // inside onCreate.
        recyclerView.post(new GuideLayoutCenterTask(this, recyclerView));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.logEvent("Horoscope_Twelve_PageViewed");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.uk:
                Analytics.logEvent("Horoscope_Check_Clicked");
                // The picker opens at today's date. Calendar.MONTH is zero-based, so January is 0.
                Calendar calendar = Calendar.getInstance();
                new HoroscopeBirthdayPickerDialog(this, new BirthdayDateSetListener(this),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    public final void openDetail(final HoroscopeInfo info) {
        new StringBuilder("PREF_KEY_USES_RECOMMEND_WALLPAPER is ")
                .append(PrefsManager.getInstance(AppContext.context).getBoolean("uses_recommend_wallpaper", false));
        // The wallpaper step runs only when the "uses_recommend_wallpaper" preference is true. The
        // saving and navigation below run either way.
        if (PrefsManager.getInstance(AppContext.context).getBoolean("uses_recommend_wallpaper", false)) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Bitmap logoBitmap = BitmapConverter.toBitmap(getResources().getDrawable(R.drawable.wallpaper_base));
                    Bitmap iconBitmap = BitmapConverter.toBitmap(getResources().getDrawable(info.wallpaperRes));
                    // Both bitmaps must exist and have a nonzero size before they are overlaid.
                    // Otherwise the wallpaper is left unchanged and no timestamp is recorded.
                    if (logoBitmap != null && logoBitmap.getHeight() > 0 && logoBitmap.getWidth() > 0 && iconBitmap != null && iconBitmap.getHeight() > 0 && iconBitmap.getWidth() > 0) {
                        Bitmap newBitmap = BitmapOverlay.overlayBitmap(logoBitmap, iconBitmap);
                        if (newBitmap != null) {
                            try {
                                // The timestamp is written before setWallpaper, so it is stored
                                // even when setting the wallpaper throws an IOException. That
                                // exception is only logged.
                                PrefsManager.getInstance(AppContext.context).putLong("set_recommend_wallpaper", System.currentTimeMillis());
                                WallpaperCache.getInstance().setWallpaper(AppContext.getAppContext(), newBitmap, false);
                            } catch (IOException e) {
                                ErrorLogger.log(e);
                            }
                        }
                    }
                }
            });
        }
        // The sign is saved before the detail screen starts. finish then removes this screen, so
        // Back does not return to the grid.
        info.saveAsUserHoroscope();
        final Intent intent = new Intent(this, HoroscopeDetailActivity.class);
        // The detail activity reads this extra and defaults it to 0.
        intent.putExtra("bundle_horoscope_index", info.sign.index);
        startActivity(intent);
        finish();
    }

    public final class GuideAdapter extends RecyclerView.Adapter {
        /**
         * Exposes the enclosing activity to code that holds only the adapter, such as the
         * HoroscopeSignClickListener built with it below.
         */
        public final HoroscopeGuideActivity activity = HoroscopeGuideActivity.this;

        private GuideAdapter() {
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GuideViewHolder guideHolder = (GuideViewHolder) holder;
            // The grid position is used directly as the sign index, so positions 0 to 11 each map
            // to one sign.
            HoroscopeInfo metadata = HoroscopeInfo.fromSign(position);
            int drawableId = metadata.cardRes;
            String signName = metadata.getStyledName(1);

            // Date ranges are written as month/day. A sign not listed below leaves the date text
            // empty.
            String day = "";
            switch (metadata.sign) {
                case ARIES:
                    day = "3/21 - 4/19";
                    break;
                case TAURUS:
                    day = "4/20 - 5/20";
                    break;
                case GEMINI:
                    day = "5/21 - 6/20";
                    break;
                case CANCER:
                    day = "6/21 - 7/22";
                    break;
                case LEO:
                    day = "7/23 - 8/22";
                    break;
                case VIRGO:
                    day = "8/23 - 9/22";
                    break;
                case LIBRA:
                    day = "9/23 - 10/22";
                    break;
                case SCORPIO:
                    day = "10/23 - 11/21";
                    break;
                case SAGITTARIUS:
                    day = "11/22 - 12/21";
                    break;
                case CAPRICORN:
                    day = "12/22 - 1/19";
                    break;
                case AQUARIUS:
                    day = "1/20 - 2/18";
                    break;
                case PISCES:
                    day = "2/19 - 3/20";
                    break;
            }

            guideHolder.iconView.setImageResource(drawableId);
            guideHolder.nameView.setText(signName);
            guideHolder.dateView.setText(day);
            // A fresh listener is set on every bind, so a recycled cell opens the sign it now
            // shows.
            guideHolder.effectLayout.setOnClickListener(new HoroscopeSignClickListener(this, metadata));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
            View view = mInflater.inflate(R.layout.ki, parent, false);
            return new GuideViewHolder(view);
        }

        @Override
        public final int getItemCount() {
            // Fixed at twelve, one cell per sign.
            return 12;
        }
    }

    /**
     * Holds the four views of one grid cell, found once when the cell is inflated.
     */
    static final class GuideViewHolder extends RecyclerView.ViewHolder {

        private ClickEffectLayout effectLayout;

        private ImageView iconView;
        private TextView nameView;
        private TextView dateView;

        GuideViewHolder(View itemView) {
            super(itemView);
            effectLayout = (ClickEffectLayout) itemView.findViewById(R.id.a_m);
            iconView = (ImageView) itemView.findViewById(R.id.apz);
            nameView = (TextView) itemView.findViewById(R.id.aq0);
            dateView = (TextView) itemView.findViewById(R.id.aq1);

            ClickEffectLayout clickEffectLayout = this.effectLayout;
            float corners = DisplayUtils2.dpToPx(6);
            clickEffectLayout.setEffectColor(R.color.cn);
            clickEffectLayout.setRoundCorner(corners);
        }
    }
}
