/*
 * Lays out wallpapers three to a RecyclerView row: one main-sized cell and two stacked side cells,
 * with the main-sized cell switching sides on alternate rows. Each slot has a static variant and a
 * video variant, and binding picks one by whether the wallpaper has a videoPath. Posters are bound
 * in onBindViewHolder. Video paths are requested in onViewAttachedToWindow through bindVideoCell
 * and VideoPathCallback, which use the videoView tag to ignore results for cells bound to another
 * wallpaper. New wallpapers arrive through wallpaperListener, which appends them to items and
 * refreshes the list.
 */
package com.melnovio.theme.personalized.home;

import com.bumptech.glide.load.DecodeFormat;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.customize.WallpaperInfo;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;

import java.util.List;

public class WallpaperGridAdapter extends BaseWallpaperAdapter {

    @Override
    public final RecyclerView.LayoutManager getLayoutManager() {
        return layoutManager;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new GridSpacingDecoration();
    }
    @Override
    public final OnlineWallpaperLoader.WallpaperLoadListener getWallpaperListener() {
        return wallpaperListener;
    }

    /**
     * Cell sizes in pixels, fixed in the constructor from the screen width. layoutCell hands them
     * to the three containers of each row.
     */
    protected int mainWidth;
    protected int mainHeight;
    protected int sideWidth;
    protected int sideHeight;
    /**
     * One dp in pixels. It is the space between the main cell and the side cells, and between the
     * two side cells.
     */
    protected int gap;
    private LinearLayoutManager layoutManager;

    private OnlineWallpaperLoader.WallpaperLoadListener wallpaperListener = new OnlineWallpaperLoader.WallpaperLoadListener() {

        @Override
        public final void onWallpapersLoaded(List<WallpaperInfo> wallpapers) {
            // Only the newly appended indices get a cell type. Example: with 4 items and 3 loaded,
            // count is 4, and indices 4, 5 and 6 get defaultCellType. add(i, ...) needs cellTypes
            // to already hold one entry per earlier item, or it throws IndexOutOfBoundsException.
            int count = items.size();
            items.addAll(wallpapers);
            for (int i = count; i < items.size(); i++) {
                cellTypes.add(i, defaultCellType);
            }
            // A full refresh also covers new items that land in the last, partly filled row.
            // Example: with 4 items, row 1 holds only item 3, and the next two loaded items join
            // that row.
            notifyDataSetChanged();
        }

        @Override
        public final void onLoadReset() {
        }
    };


    public WallpaperGridAdapter(Context context) {
        this.hostContext = context;
        screenWidth = DisplayUtils2.getScreenWidth(context);
        // The + 0.5f rounds to the nearest pixel before the int cast. Example with a 1080 px
        // screen and dpToPx(1) = 3: mainWidth = (int)(718.96 + 0.5) = 719, mainHeight =
        // (int)(644.80 + 0.5) = 645, sideWidth = 1080 - 719 - 3 = 358, and sideHeight = (645 - 3)
        // / 2 = 321.
        mainWidth = (int) (screenWidth * 0.6657f + 0.5f);
        mainHeight = (int) (mainWidth * 0.8968f + 0.5f);

        // Subtracting one dp leaves room for the side cells' left margin, so mainWidth + gap +
        // sideWidth equals the screen width.
        sideWidth = screenWidth - mainWidth - DisplayUtils2.dpToPx(1);
        // Integer division can drop one pixel. layoutCell gives that pixel to the other side cell
        // by sizing it mainHeight - gap - sideHeight; with mainHeight 646 that is 322, against 321
        // here.
        sideHeight = (mainHeight - DisplayUtils2.dpToPx(1)) / 2;
        gap = DisplayUtils2.dpToPx(1);

        // The context must be a CustomizeActivity, or this cast throws ClassCastException. This
        // adapter is then handed to the activity.
        CustomizeActivity customizeActivity = (CustomizeActivity) hostContext;
        customizeActivity.registerAdapter(this);
        // A plain LinearLayoutManager is enough because each row positions its three cells itself.
        layoutManager = new LinearLayoutManager(context);
        inflater = LayoutInflater.from(hostContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sk, parent, false);
        WallpaperViewHolder wallpaperHolder = new WallpaperViewHolder(v);
        // All six cell views share this adapter as click listener. Binding decides which variant
        // of each slot is visible, and bindPosterCell tags each cell with its item index.
        wallpaperHolder.firstStatic.itemView.setOnClickListener(this);
        wallpaperHolder.firstVideo.itemView.setOnClickListener(this);
        wallpaperHolder.secondStatic.itemView.setOnClickListener(this);
        wallpaperHolder.secondVideo.itemView.setOnClickListener(this);
        wallpaperHolder.thirdStatic.itemView.setOnClickListener(this);
        wallpaperHolder.thirdVideo.itemView.setOnClickListener(this);
        return wallpaperHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Row r holds items 3r, 3r+1 and 3r+2. Each of those slots that exists and has a videoPath
        // gets its video requested when the row is attached, on top of the poster bound earlier.
        int holderPosition = holder.getAdapterPosition();
        WallpaperViewHolder wallpaperHolder = (WallpaperViewHolder) holder;
        if (holderPosition * 3 < items.size()) {
            WallpaperInfo wallpaper = items.get(holderPosition * 3);
            if (!TextUtils.isEmpty(wallpaper.videoPath)) {
                bindVideoCell(wallpaperHolder.firstVideo, holderPosition * 3);
            }
        }

        if (holderPosition * 3 + 1 < items.size()) {
            WallpaperInfo wallpaper = items.get(holderPosition * 3 + 1);
            if (!TextUtils.isEmpty(wallpaper.videoPath)) {
                bindVideoCell(wallpaperHolder.secondVideo, holderPosition * 3 + 1);
            }
        }

        if (holderPosition * 3 + 2 < items.size()) {
            WallpaperInfo wallpaper = items.get(holderPosition * 3 + 2);
            if (!TextUtils.isEmpty(wallpaper.videoPath)) {
                bindVideoCell(wallpaperHolder.thirdVideo, holderPosition * 3 + 2);
            }
        }
    }

    private void bindPosterCell(RecyclerView.ViewHolder holder, int position) {
        // Records the highest item index bound so far.
        maxBoundPosition = Math.max(maxBoundPosition, position);
        WallpaperInfo wallpaper = items.get(position);

        ((LuckyDrawRequestManager) ImageLoader.with(holder.itemView.getContext()))
                .asBitmap()
                .load(wallpaper.getThumbnailUrl())
                .placeholder(R.drawable.wallpaper_loading)
                .error(R.drawable.wallpaper_load_failed)
                .format(DecodeFormat.PREFER_RGB_565)
                .apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
                .into(((BaseCellHolder) holder).image);

        // The tag is the item index, not the row position, so a click on any of the three cells
        // maps to its own wallpaper.
        holder.itemView.setTag(position);

        // 设置图片标志
        BaseCellHolder baseHolder = (BaseCellHolder) holder;
        // The badge is on only for wallpapers of type 1 when the source is ONLINE_NEW. In every
        // other case false is passed, along with the title.
        baseHolder.setBadge(source == WallpaperResources.WallpaperSource.ONLINE_NEW && wallpaper.type == 1,
                wallpaper.title);

        baseHolder.setStyle(wallpaper.type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // getItemViewType returns 5 for every row, so this is the only case that binds anything.
        switch (type) {
            case 5: {
                WallpaperViewHolder holderReal = (WallpaperViewHolder) holder;

                // The row is sized before its cells are bound, because a recycled holder may come
                // from a row of the other parity.
                layoutCell(holderReal, position);

                // This slot has no else branch because every row starts at an existing item. Row r
                // exists only if 3r < items.size(); for example, the last of 7 items' 3 rows
                // starts at item 6.
                if (position * 3 < items.size()) {
                    WallpaperInfo wallpaper = items.get(position * 3);
                    // The unused variant of the slot is set GONE. A video cell also gets its
                    // poster here and is added to videoHolders, but its video is requested only in
                    // onViewAttachedToWindow.
                    if (TextUtils.isEmpty(wallpaper.videoPath)) {
                        holderReal.firstStatic.itemView.setVisibility(View.VISIBLE);
                        holderReal.firstVideo.itemView.setVisibility(View.GONE);
                        bindPosterCell(holderReal.firstStatic, position * 3);
                    } else {
                        holderReal.firstStatic.itemView.setVisibility(View.GONE);
                        holderReal.firstVideo.itemView.setVisibility(View.VISIBLE);
                        bindPosterCell(holderReal.firstVideo, position * 3);
                        videoHolders.add(holderReal.firstVideo);
                    }
                }

                if (position * 3 + 1 < items.size()) {
                    WallpaperInfo wallpaper = items.get(position * 3 + 1);
                    if (TextUtils.isEmpty(wallpaper.videoPath)) {
                        holderReal.secondStatic.itemView.setVisibility(View.VISIBLE);
                        holderReal.secondVideo.itemView.setVisibility(View.GONE);
                        bindPosterCell(holderReal.secondStatic, position * 3 + 1);
                    } else {
                        holderReal.secondStatic.itemView.setVisibility(View.GONE);
                        holderReal.secondVideo.itemView.setVisibility(View.VISIBLE);
                        bindPosterCell(holderReal.secondVideo, position * 3 + 1);
                        videoHolders.add(holderReal.secondVideo);
                    }
                } else {
                    // Past the end of the list both variants are hidden, so a recycled row that
                    // once held three items shows nothing in the empty slots. Example: with 7
                    // items, row 2 holds item 6 alone.
                    holderReal.secondStatic.itemView.setVisibility(View.GONE);
                    holderReal.secondVideo.itemView.setVisibility(View.GONE);
                }

                if (position * 3 + 2 < items.size()) {
                    WallpaperInfo wallpaper = items.get(position * 3 + 2);
                    if (TextUtils.isEmpty(wallpaper.videoPath)) {
                        holderReal.thirdStatic.itemView.setVisibility(View.VISIBLE);
                        holderReal.thirdVideo.itemView.setVisibility(View.GONE);
                        bindPosterCell(holderReal.thirdStatic, position * 3 + 2);
                    } else {
                        holderReal.thirdStatic.itemView.setVisibility(View.GONE);
                        holderReal.thirdVideo.itemView.setVisibility(View.VISIBLE);
                        bindPosterCell(holderReal.thirdVideo, position * 3 + 2);
                        videoHolders.add(holderReal.thirdVideo);
                    }
                } else {
                    holderReal.thirdStatic.itemView.setVisibility(View.GONE);
                    holderReal.thirdVideo.itemView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    private void bindVideoCell(final VideoCellHolder holder, final int position) {
        WallpaperInfo wallpaper = items.get(position);

        // The cell is reset to its cover, and the tag is cleared, before anything else. A callback
        // still pending for an earlier wallpaper then no longer matches, even when this wallpaper
        // has no video.
        holder.videoView.setVisibility(View.INVISIBLE);
        holder.cover.setVisibility(View.VISIBLE);
        holder.videoView.setTag(null);

        if (!TextUtils.isEmpty(wallpaper.videoPath)) {
            final String wallpaperKey = wallpaper.videoPath;
            // The videoPath doubles as the key. VideoPathCallback compares it with this tag when
            // the path arrives and again when the video size is reported.
            holder.videoView.setTag(wallpaperKey);

            OnlineWallpaperLoader.getInstance().loadVideoPath(wallpaperKey, new VideoPathCallback(this, wallpaperKey, holder));
        }
    }

    /**
     * Even rows put the main-sized bigCellContainer at the left, with the two side containers
     * stacked to its right. Odd rows give bigCellContainer the side size at the top left, put
     * sideTopContainer below it, and give sideBottomContainer the main size to the right. Holders
     * are recycled between even and odd rows, so each branch rewrites sizes and margins and
     * clears, with addRule(verb, 0), anchors the other branch sets.
     */
    protected void layoutCell(WallpaperViewHolder holder, int position) {
        if (position % 2 == 0) {
            RelativeLayout.LayoutParams bigParams = (RelativeLayout.LayoutParams) holder.bigCellContainer.getLayoutParams();
            if (bigParams == null) {
                bigParams = new RelativeLayout.LayoutParams(mainWidth, mainHeight);
            } else {
                bigParams.width = mainWidth;
                bigParams.height = mainHeight;
            }
            bigParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bigParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            RelativeLayout.LayoutParams sideTopParams = (RelativeLayout.LayoutParams) holder.sideTopContainer.getLayoutParams();
            if (sideTopParams == null) {
                sideTopParams = new RelativeLayout.LayoutParams(sideWidth, sideHeight);
            } else {
                sideTopParams.width = sideWidth;
                sideTopParams.height = sideHeight;
            }
            sideTopParams.topMargin = 0;
            sideTopParams.leftMargin = gap;
            sideTopParams.addRule(RelativeLayout.BELOW, 0);
            sideTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            sideTopParams.addRule(RelativeLayout.RIGHT_OF, holder.bigCellContainer.getId());
            sideTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            RelativeLayout.LayoutParams sideBottomParams = (RelativeLayout.LayoutParams) holder.sideBottomContainer.getLayoutParams();
            // Takes up the pixel that sideHeight may lose to integer division, so the two side
            // cells plus the gap span exactly mainHeight.
            int bottomHeight = mainHeight - gap - sideHeight;
            if (sideBottomParams == null) {
                sideBottomParams = new RelativeLayout.LayoutParams(sideWidth, bottomHeight);
            } else {
                sideBottomParams.width = sideWidth;
                sideBottomParams.height = bottomHeight;
            }
            sideBottomParams.rightMargin = 0;
            sideBottomParams.leftMargin = gap;
            sideBottomParams.topMargin = gap;
            sideBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            sideBottomParams.addRule(RelativeLayout.RIGHT_OF, holder.bigCellContainer.getId());
            sideBottomParams.addRule(RelativeLayout.BELOW, holder.sideTopContainer.getId());
            sideBottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        } else {
            RelativeLayout.LayoutParams bigParams = (RelativeLayout.LayoutParams) holder.bigCellContainer.getLayoutParams();
            if (bigParams == null) {
                bigParams = new RelativeLayout.LayoutParams(sideWidth, sideHeight);
            } else {
                bigParams.width = sideWidth;
                bigParams.height = sideHeight;
            }
            bigParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            bigParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            RelativeLayout.LayoutParams sideTopParams = (RelativeLayout.LayoutParams) holder.sideTopContainer.getLayoutParams();
            // Same remainder rule as the even branch: the lower cell of the left column gets
            // mainHeight - gap - sideHeight.
            int topHeight = mainHeight - gap - sideHeight;
            if (sideTopParams == null) {
                sideTopParams = new RelativeLayout.LayoutParams(sideWidth, topHeight);
            } else {
                sideTopParams.width = sideWidth;
                sideTopParams.height = topHeight;
            }
            sideTopParams.leftMargin = 0;
            sideTopParams.topMargin = gap;
            // These clear the side-by-side anchors an even-row binding may have left, so the cell
            // can sit below bigCellContainer.
            sideTopParams.addRule(RelativeLayout.RIGHT_OF, 0);
            sideTopParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            sideTopParams.addRule(RelativeLayout.BELOW, holder.bigCellContainer.getId());
            sideTopParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            RelativeLayout.LayoutParams sideBottomParams = (RelativeLayout.LayoutParams) holder.sideBottomContainer.getLayoutParams();
            if (sideBottomParams == null) {
                sideBottomParams = new RelativeLayout.LayoutParams(mainWidth, mainHeight);
            } else {
                sideBottomParams.width = mainWidth;
                sideBottomParams.height = mainHeight;
            }
            sideBottomParams.topMargin = 0;
            sideBottomParams.leftMargin = gap;
            sideBottomParams.addRule(RelativeLayout.BELOW, 0);
            sideBottomParams.addRule(RelativeLayout.RIGHT_OF, holder.bigCellContainer.getId());
            sideBottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        // Every row is mainHeight tall. The requestLayout calls make the container and row params
        // changed above take effect.
        holder.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.itemView.getLayoutParams().height = mainHeight;
        holder.bigCellContainer.requestLayout();
        holder.sideTopContainer.requestLayout();
        holder.sideBottomContainer.requestLayout();
        holder.itemView.requestLayout();
    }

    @Override
    public int getItemCount() {
        // Three items per row, rounded up: 7 items give (7 - 1) / 3 + 1 = 3 rows, 6 items give 2,
        // and an empty list gives 0 without evaluating (0 - 1) / 3.
        return items.isEmpty() ? 0 : (items.size() - 1) / 3 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    /**
     * Adds a one-dp strip below each row, the same spacing as the gap inside a row.
     */
    static final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.top = 0;
            outRect.right = 0;
            outRect.bottom = DisplayUtils2.dpToPx(1);
        }
    }

    /**
     * Holds a static and a video cell holder for each of the three slots, plus the three
     * containers that layoutCell sizes.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {
        StaticCellHolder firstStatic;
        VideoCellHolder firstVideo;
        StaticCellHolder secondStatic;
        VideoCellHolder secondVideo;
        StaticCellHolder thirdStatic;
        VideoCellHolder thirdVideo;

        FrameLayout bigCellContainer;
        FrameLayout sideTopContainer;
        FrameLayout sideBottomContainer;

        public WallpaperViewHolder(View view) {
            super(view);
            firstStatic = new StaticCellHolder(view.findViewById(R.id.bf0));
            firstVideo = new VideoCellHolder(view.findViewById(R.id.bf1));

            secondStatic = new StaticCellHolder(view.findViewById(R.id.bf3));
            secondVideo = new VideoCellHolder(view.findViewById(R.id.bf4));

            thirdStatic = new StaticCellHolder(view.findViewById(R.id.bf6));
            thirdVideo = new VideoCellHolder(view.findViewById(R.id.bf7));

            bigCellContainer = (FrameLayout) view.findViewById(R.id.bez);
            sideTopContainer = (FrameLayout) view.findViewById(R.id.bf2);
            sideBottomContainer = (FrameLayout) view.findViewById(R.id.bf5);

            attachTouchListener(firstStatic);
            attachTouchListener(firstVideo);
            attachTouchListener(secondStatic);
            attachTouchListener(secondVideo);
            attachTouchListener(thirdStatic);
            attachTouchListener(thirdVideo);
        }

        /**
         * Each cell gets its own PressDimListener, built on that cell's image.
         */
        private static void attachTouchListener(BaseCellHolder cell) {
            cell.itemView.setOnTouchListener(new PressDimListener(cell.image));
        }
    }
}
