package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;

import com.melnovio.theme.personalized.home.Event;
import com.melnovio.theme.personalized.home.EventBus;
import com.melnovio.theme.personalized.home.EventListener;
import com.melnovio.theme.personalized.home.ImageLoader;
import com.melnovio.theme.personalized.home.LuckyDrawRequestManager;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ServiceBindable;
import com.melnovio.theme.personalized.home.ThemeListAdapter;
import com.melnovio.theme.personalized.home.UploadClickListener2;
import com.melnovio.theme.personalized.home.WallpaperResources;
import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.obvelia.launcher.ICustomizeService;

import java.util.List;

/**
 * The "Mine" tab: the installed themes with the built-in one, the user's wallpapers, and the
 * upload entry. It refreshes when a wallpaper is set or saved.
 */
public class LocalCustomizePage extends LinearLayout implements ServiceBindable {
    private ThemeListAdapter themeAdapter;
    private final WallpaperAdapter wallpaperAdapter = new WallpaperAdapter();
    private final LocalPageListener listener = new LocalPageListener(this);

    public LocalCustomizePage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView themes = (RecyclerView) findViewById(R.id.local_themes);
        themes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        themeAdapter = new ThemeListAdapter(getContext());
        themes.setAdapter(themeAdapter);
        RecyclerView wallpapers = (RecyclerView) findViewById(R.id.local_wallpapers);
        wallpapers.setLayoutManager(new GridLayoutManager(getContext(), 3));
        wallpapers.setAdapter(wallpaperAdapter);
        findViewById(R.id.local_upload).setOnClickListener(new UploadClickListener2(listener));
        refresh();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.register("notification_refresh_local_wallpaper", listener);
        EventBus.register("NOTIFICATION_WALLPAPER_GALLERY_SAVED", listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus.unregister(listener);
        super.onDetachedFromWindow();
    }

    public void refresh() {
        themeAdapter.loadThemes();
        WallpaperResources.getInstance().reset();
        wallpaperAdapter.wallpapers = WallpaperResources.getInstance().getWallpapers();
        wallpaperAdapter.notifyDataSetChanged();
    }

    /** With the service the stored wallpapers are upgraded once with those of the themes. */
    @Override
    public final void bindService(ICustomizeService service) {
        WallpaperResources.getInstance().upgrade(service);
        refresh();
    }

    /** Refreshes the page it belongs to on the local-wallpaper events. */
    public static final class LocalPageListener implements EventListener {
        public final LocalCustomizePage page;

        LocalPageListener(LocalCustomizePage page) {
            this.page = page;
        }

        @Override
        public void onEvent(String key, Event event) {
            page.refresh();
        }
    }

    static final class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<WallpaperInfo> wallpapers;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.local_wallpaper_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final WallpaperInfo info = wallpapers.get(position);
            ImageView image = (ImageView) holder.itemView.findViewById(R.id.local_wallpaper_image);
            TextView title = (TextView) holder.itemView.findViewById(R.id.local_wallpaper_title);
            String thumbnail = info.getThumbnailUrl();
            ImageLoader.get(image.getContext()).clear(image);
            if (info.type == WallpaperInfo.TYPE_LIVE || info.type == WallpaperInfo.TYPE_3D || thumbnail == null) {
                image.setImageResource(R.drawable.wallpaper_loading);
            } else if (info.type == WallpaperInfo.TYPE_ONLINE) {
                ImageLoader.with(image.getContext()).asBitmap().load(thumbnail).centerCrop()
                        .placeholder(R.drawable.wallpaper_loading).error(R.drawable.wallpaper_load_failed)
                        .format(DecodeFormat.PREFER_RGB_565).into(image);
            } else {
                image.setImageURI(Uri.parse(thumbnail));
            }
            title.setText(info.title);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.getContext().startActivity(WallpaperPreviewActivity.createIntent(view.getContext(), info));
                }
            });
        }

        @Override
        public int getItemCount() {
            return wallpapers == null ? 0 : wallpapers.size();
        }
    }
}
