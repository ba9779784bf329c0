/*
 * Lists the installed themes, followed by the built-in default, as clickable thumbnails in a
 * RecyclerView. loadThemes fills and sorts the list and must run before any items appear.
 * onCreateViewHolder sends every thumbnail's clicks to this adapter, and onBindViewHolder stores
 * the item's position in the thumbnail's tag so that onClick can find the theme. Tapping an
 * installed theme opens its local screen; tapping the default entry first asks the host's
 * ICustomizeService whether this app's package is already the applied theme.
 */
package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.melnovio.theme.personalized.home.customize.activity.ThemeLocalActivity;
import com.melnovio.theme.personalized.home.dialog.CustomAlertActivity;
import com.obvelia.launcher.ICustomizeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View
        .OnClickListener {

    private static final String TAG = ThemeListAdapter.class.getSimpleName();
    /**
     * After loadThemes, the sorted installed themes with the default entry last; the indices here
     * are the positions that thumbnails carry in their tags.
     */
    private final List<ThemeInfo> themes = new ArrayList<>();
    /**
     * Same object as activity, cast to CustomizeHost in the constructor.
     */
    private CustomizeHost customizeProvider;
    private LayoutInflater inflater;
    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThemeViewHolder themeViewHolder = (ThemeViewHolder) holder;
        final long st = System.nanoTime();

        // Load the theme's thumbnail, or the built-in one when there is no theme package
        final ThemeInfo themeInfo = themes.get(position);
        final ThemePackage themePackage = themeInfo.loadThemePackage(activity);
        Drawable thumb = null;
        if (themePackage != null) {
            try {
                thumb = themePackage.getDrawable("theme_thumbnail");
            } catch (Resources.NotFoundException nfe) {
                // The thumbnail is optional
            }
        } else {
            // A theme without a loadable package shows the bundled drawable instead.
            thumb = ContextCompat.getDrawable(activity, R.drawable.aoh);
        }
        // When no thumbnail is found, the view is cleared.
        if (thumb != null) {
            themeViewHolder.thumbnail.setImageDrawable(thumb);
        } else {
            themeViewHolder.thumbnail.setImageDrawable(null);
        }
        // A recycled holder gets the new position here, and onClick reads it back to index themes.
        themeViewHolder.thumbnail.setTag(Integer.valueOf(position));

        final long dt = System.nanoTime() - st;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every thumbnail shares this adapter as its click listener and gets a PressDimListener
        // bound to the same view.
        final View view = inflater.inflate(R.layout.mg, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(view);
        holder.thumbnail.setOnClickListener(this);
        holder.thumbnail.setOnTouchListener(new PressDimListener(holder.thumbnail));
        return holder;
    }

    /**
     * The context must be an Activity that also implements CustomizeHost; any other context fails
     * here with ClassCastException.
     */
    public ThemeListAdapter(Context context) {
        activity = (Activity) context;
        customizeProvider = (CustomizeHost) context;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Clearing first means repeated calls rebuild the list rather than adding duplicates, and
     * notifyDataSetChanged then refreshes every item.
     */
    public final void loadThemes() {
        themes.clear();

        themes.addAll(ThemeRepository.getInstalledThemes());

        // Global sort
        Collections.sort(themes, new Comparator<ThemeInfo>() {
            @Override
            public int compare(ThemeInfo o1, ThemeInfo o2) {
                // Timestamps are compared only when both are positive, with the newest first.
                // A theme with a positive timestamp comes before one without. Otherwise themes
                // are ordered by name, ignoring case.
                if (o1.timestamp > 0 && o2.timestamp > 0) {
                    // For timestamps 5 and 9, Long.compare gives -1, and the negation puts 9
                    // first.
                    return -Long.compare(o1.timestamp, o2.timestamp);
                } else if (o1.timestamp > 0 || o2.timestamp > 0) {
                    return o1.timestamp > 0 ? -1 : 1;
                } else {
                    // For example, Alpha sorts before beta because case is ignored.
                    return o1.name.compareToIgnoreCase(o2.name);
                }
            }
        });

        // Added after sorting, so the default entry stays last whatever its name or timestamp.
        themes.add(ThemeInfo.createDefault());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is null until the view has been bound, and then holds the Integer position.
        final Object tag = v.getTag();
        if (tag == null) {
            return;
        }

        final int position = (int) tag;
        final ThemeInfo themeInfo = themes.get(position);

        if (themeInfo.isThemePackage()) {
            Analytics.logEvent("Theme_Mine_MyTheme_Thumbnail_Clicked", new String[] {"type", themeInfo.name});
            activity.startActivity(ThemeLocalActivity.createIntent(activity, themeInfo.packageName));
        } else {
            Analytics.logEvent("Theme_Mine_MyTheme_LauncherDefault_Clicked");
            // If the launcher reports this app's package as the applied theme, only a toast is
            // shown.
            if (isThemeApplied("com.melnovio.theme.personalized.home")) {
                ToastUtils.show(R.string.a_6, Toast.LENGTH_SHORT);
            } else {
                Intent intent = CustomAlertActivity.createIntent(activity,
                        activity.getString(R.string.a_4),
                        activity.getString(R.string.a_3));
                // Request code 1 comes back with the result to the hosting activity's
                // onActivityResult.
                activity.startActivityForResult(intent, 1);
            }
        }
    }

    /**
     * False when no service is available, the remote call throws, or no theme is reported;
     * otherwise compares the package names exactly.
     */
    private boolean isThemeApplied(String pkn) {
        String appliedTheme = null;
        ICustomizeService service = customizeProvider.getService();
        if (service != null) {
            try {
                appliedTheme = service.getAppliedTheme();
            } catch (RemoteException e) {
                // Treated as no applied theme
            }
        }
        return appliedTheme != null && appliedTheme.equals(pkn);
    }

    public static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.ayn);
        }
    }

}
