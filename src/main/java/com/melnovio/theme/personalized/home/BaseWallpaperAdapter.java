package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.WallpaperPreviewActivity;
import com.melnovio.theme.personalized.home.view.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wallpaper lists: the wallpapers shown, the page they come from, and their cells. A
 * click on a cell (tagged with its wallpaper's index) opens the preview at that wallpaper.
 */
public abstract class BaseWallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    protected final List<WallpaperInfo> items = new ArrayList<>();
    /** One cell type per item, index-aligned with items. */
    protected final List<Integer> cellTypes = new ArrayList<>();
    protected int defaultCellType;
    protected Context hostContext;
    protected LayoutInflater inflater;
    protected int screenWidth;
    protected int maxBoundPosition;
    public WallpaperResources.WallpaperSource source;
    protected final List<VideoCellHolder> videoHolders = new ArrayList<>();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    public abstract RecyclerView.ItemDecoration createItemDecoration();

    public abstract OnlineWallpaperLoader.WallpaperLoadListener getWallpaperListener();

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            hostContext.startActivity(WallpaperPreviewActivity.createIntent(hostContext, new ArrayList<>(items), (Integer) tag));
        }
    }

    /** A cell showing a wallpaper's picture, with a "new" badge and a mark of its kind. */
    public static class BaseCellHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        private final TextView badge;

        public BaseCellHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.wallpaper_cell_image);
            badge = (TextView) itemView.findViewById(R.id.wallpaper_cell_badge);
        }

        public void setBadge(boolean isNew, String title) {
            badge.setVisibility(isNew ? View.VISIBLE : View.GONE);
            badge.setText(title);
        }

        /** Live and 3D wallpapers carry their mark on the picture. */
        public void setStyle(int type) {
            int mark = type == WallpaperInfo.TYPE_LIVE ? R.drawable.ic_live : type == WallpaperInfo.TYPE_3D ? R.drawable.ic_three_d : 0;
            image.setForeground(mark == 0 ? null : itemView.getResources().getDrawable(mark));
        }
    }

    public static final class StaticCellHolder extends BaseCellHolder {
        public StaticCellHolder(View itemView) {
            super(itemView);
        }
    }

    /** A cell that plays the live wallpaper's video over its cover picture. */
    public static final class VideoCellHolder extends BaseCellHolder {
        public final TextureVideoView videoView;
        public final View cover;
        public boolean autoPlay = true;

        public VideoCellHolder(View itemView) {
            super(itemView);
            videoView = (TextureVideoView) itemView.findViewById(R.id.wallpaper_cell_video);
            cover = image;
        }
    }
}
