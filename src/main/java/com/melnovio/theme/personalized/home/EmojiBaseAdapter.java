/*
 * Abstract RecyclerView adapter that inflates emoji cells and fills them from RecentEmoji entries
 * through bindView, which subclasses call from their own binding code. PNG and JPG emoji load as
 * bitmaps straight into the GIF view. GIF emoji go through loadGif, and animated ones first need a
 * sound file in local storage, fetched through Downloader when missing. The GIF view's tag records
 * which emoji a recycled holder currently shows. loadGif skips work once the activity is destroyed
 * and reveals the overlay image only for animated emoji.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.Downloader.DownloadItem;
import com.melnovio.theme.personalized.home.Downloader.DownloadItem.DownloadListener.CancelReason;

import java.io.File;

import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class EmojiBaseAdapter extends RecyclerView.Adapter {
  static final String TAG = EmojiBaseAdapter.class.getSimpleName();
  private Activity activity;

  private View.OnClickListener clickListener;

  protected EmojiBaseAdapter(Activity activity, View.OnClickListener clickListener) {
    this.activity = activity;
    this.clickListener = clickListener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View picView = layoutInflater.inflate(R.layout.j1, parent, false);
    return new EmojiViewHolder(picView);
  }

  protected final void bindView(final EmojiViewHolder holder, final RecentEmoji emoji) {
    // The overlay is hidden on every bind so a recycled holder does not keep showing it; only
    // loadGif makes it visible again.
    holder.imageView.setVisibility(View.INVISIBLE);
    switch (emoji.format) {
      case PNG:
      case JPG:
        ((LuckyDrawRequestManager) ImageLoader.with(holder.itemView.getContext()))
            .asBitmap()
            .load(emoji.emojiId)
            .apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
            .placeholder(R.drawable.iq)
            .error(R.drawable.iq)
            .into(holder.gifView);
        break;
      case GIF:
        // The placeholder stays until the GIF loads; if the sound download never completes, it is
        // not replaced.
        holder.gifView.setImageResource(R.drawable.iq);
        if (emoji.animated) {
          final String soundDir =
              AppContext.getAppContext().getFilesDir().getAbsolutePath() + File.separator
                  + "emoji_sound";
          File dir = new File(soundDir);
          if (!dir.exists()) {
            dir.mkdir();
          }
          // The sound file name is the emoji's extra value, formatted, upper-cased and given an
          // .mp3 suffix, under emoji_sound in the app's files directory; the same extra value is
          // the download source.
          String soundFileName = DisplayUtils.formatName(emoji.extra).toUpperCase() + ".mp3";
          final String soundPath = soundDir + File.separator + soundFileName;
          File sound = new File(soundPath);
          if (!sound.exists()) {
            // download sound first
            BatchDownloadTask downloadTask = new BatchDownloadTask(null);
            downloadTask.add(new DownloadItem(emoji.extra, soundPath,
                new DownloadItem.DownloadListener() {
                  @Override
                  public final void onStart() {
                  }

                  @Override
                  public final void onProgress(float progress) {

                  }

                  @Override
                  public final void onComplete(DownloadItem item) {
                    // The identity check against the tag set at the end of bindView skips the load
                    // when the holder has been rebound to a different emoji before the download
                    // finished.
                    if (holder.gifView.getTag() == emoji) {
                      loadGif(holder, emoji);
                    }
                  }

                  @Override
                  public final void onCancel(CancelReason reason) {
                  }

                  @Override
                  public final void onError(String message) {
                  }
                }, null));
            // When this network check fails nothing is enqueued, so the holder keeps the
            // placeholder until it is bound again.
            if (NetworkUtils.isConnectedToNetworkType(-1)) {
              Downloader.getInstance().enqueue(downloadTask, new Handler(Looper.getMainLooper()));
            }
          } else {
            loadGif(holder, emoji);
          }
        } else {
          loadGif(holder, emoji);
        }
        break;
    }
    // Set after the switch so every format records the bound emoji; the pending sound download
    // compares against this tag to detect rebinding.
    holder.gifView.setTag(emoji);
    holder.gifView.setOnClickListener(clickListener);
  }

  final void loadGif(final EmojiViewHolder holder, final RecentEmoji emoji) {
    // Returning early keeps a late download callback from starting an image load for an activity
    // that ActivityUtils reports as destroyed.
    if (!ActivityUtils.isActivityDestroyed(activity)) {
      ((LuckyDrawRequestManager) ImageLoader.with(holder.itemView.getContext()))
          .asType(GifDrawable.class)
          .load(emoji.emojiId)
          .apply(LuckyDrawRequestOptions.DEFAULT_OPTIONS)
          .into(
              new ViewTarget(holder.gifView) {
                @Override
                public final void onResourceReady(Object resource,
                    Transition transition) {
                  GifDrawable gifDrawable = (GifDrawable) resource;
                  ((GifImageView) view).setImageDrawable(gifDrawable);
                  if (emoji.animated) {
                    holder.imageView.setVisibility(View.VISIBLE);
                  }
                }
              });
    }
  }

  public static final class EmojiViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;

    GifImageView gifView;

    public EmojiViewHolder(View itemView) {
      super(itemView);
      gifView = (GifImageView) itemView.findViewById(R.id.akf);
      imageView = (ImageView) itemView.findViewById(R.id.akg);
    }
  }
}
