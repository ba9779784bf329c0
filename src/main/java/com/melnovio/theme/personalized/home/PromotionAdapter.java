/*
 * Shows a list of promoted keyboard themes, each row a picture, an overlay that can be hidden, and
 * a title, and opens and applies a theme when its row is tapped. ThemeLoadTask fills the items
 * list on the UI thread and then calls notifyDataSetChanged. onBindViewHolder stores each row's
 * position as the view tag, and onClick reads it back to find the tapped item.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromotionAdapter extends RecyclerView.Adapter implements
        View.OnClickListener {

  private static final String TAG
      = PromotionAdapter.class.getSimpleName();

  /**
   * ThemeLoadTask replaces the whole contents of this list. getItemCount, binding and onClick all
   * index into it.
   */
  List<KeyboardThemeItem> items = new CopyOnWriteArrayList<>();
  Activity activity;
  private LayoutInflater inflater;

  static final class PromotionViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    ImageView overlay;
    TextView title;

    public PromotionViewHolder(View view) {
      super(view);
      image = (ImageView) view.findViewById(R.id.at2);
      overlay = (ImageView) view.findViewById(R.id.at3);
      title = (TextView) view.findViewById(R.id.at4);

    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PromotionViewHolder holderReal = (PromotionViewHolder) holder;
    // onClick reads this boxed position back. It is the position at bind time, so it stays correct
    // only until the list changes and the rows are rebound.
    holderReal.itemView.setTag(Integer.valueOf(position));

    KeyboardThemeItem item = items.get(position);

    ((LuckyDrawRequestManager) ImageLoader.with(holderReal.itemView.getContext()))
        .asBitmap()
        .load(item.imageUrl)
        .centerCrop()
        .placeholder(R.drawable.acu)
        .error(R.drawable.act)
        .format(DecodeFormat.PREFER_RGB_565)
        .into(holderReal.image);

    // INVISIBLE, unlike GONE, keeps the overlay's space in the layout, so the row measures the
    // same either way.
    holderReal.overlay.setVisibility(item.hideOverlay ?
        View.INVISIBLE : View.VISIBLE);

    holderReal.title.setText(item.title);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Create a new view.
    View v = inflater.inflate(R.layout.l9, parent, false);
    PromotionViewHolder holderReal = new PromotionViewHolder(v);

    PressDimListener touchListener =
        new PressDimListener(holderReal.image);

    holderReal.itemView.setOnTouchListener(touchListener);

    holderReal.itemView.setOnClickListener(this);
    return holderReal;
  }

  public PromotionAdapter(Context context) {
    // The context must be an Activity, or this cast throws ClassCastException. ThemeLoadTask later
    // reads assets through this field.
    activity = (Activity) context;
    inflater = LayoutInflater.from(activity);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // Only a clicked view with id R.id.a4h is handled; a view with any other id falls through
      // and nothing happens.
      case R.id.a4h:
        int position = (Integer) v.getTag();
        KeyboardThemeItem item = items.get(position);

        // The order is: open the theme, log the click with its title, apply the theme as
        // KeyboardTheme, then apply a fixed id as Keyboard.
        ActivityLauncher.openTheme(item.themeId);

        Analytics.logEvent("Promotion_Clicked",
            new String[] {
                "Type", "KeyboardTheme",
                "ThemeName", item.title 
        });

        ThemeApplier.apply(item.themeId,
                "KeyboardTheme");

        ThemeApplier.apply("com.smartkeyboard.emoji",
            "Keyboard");
        break;
    }
  }


}
