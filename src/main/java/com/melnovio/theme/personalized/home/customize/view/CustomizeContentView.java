/*
 * Shows one customize page at a time, chosen by index into a table of four layouts.
 * setChildSelected removes the previous page and inflates the new one. It gives the online theme
 * and wallpaper pages their start values from the hosting CustomizeActivity and binds the host's
 * service if one is connected, then records and adds the page. PageController holds the inflater,
 * the host and the current page, and bindService reaches only that current page.
 */
package com.melnovio.theme.personalized.home.customize.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.melnovio.theme.personalized.home.CustomizeHost;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ServiceBindable;
import com.melnovio.theme.personalized.home.WallpaperActionTask;
import com.melnovio.theme.personalized.home.customize.activity.CustomizeActivity;
import com.obvelia.launcher.ICustomizeService;

public class CustomizeContentView extends FrameLayout implements ServiceBindable {
    /**
     * This is built in a field initializer, which runs after the FrameLayout constructor, so the
     * controller can already call getContext(); that context must be a CustomizeHost or the cast
     * throws.
     */
    private PageController helper = new PageController(this);

    public CustomizeContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null unless the page now shown is a LocalCustomizePage, which includes the case
     * where no page has been selected yet.
     */
    public LocalCustomizePage getLocalCustomizePage() {
        PageController controller = this.helper;
        return controller.currentPage instanceof LocalCustomizePage ? (LocalCustomizePage) controller.currentPage : null;
    }

    @Override
    public final void bindService(ICustomizeService service) {
        this.helper.bindService(service);
    }

    /**
     * position indexes pageLayoutIds, so it must be 0 to 3. The view is inflated with attachToRoot
     * false and is added only after it has been configured and bound.
     */
    public void setChildSelected(int position) {
        removeAllViews();
        PageController controller = this.helper;
        int pageLayoutId = controller.pageLayoutIds[position];
        View pageView = controller.inflater.inflate(pageLayoutId, controller.owner, false);
        // Only these two layouts get extra setup, both from fields of CustomizeActivity, so for
        // them the context must be that activity.
        if (pageLayoutId == R.layout.pd) {
            ((OnlineThemePage) pageView).setup(((CustomizeActivity) controller.context).initialThemeTab);
        } else if (pageLayoutId == R.layout.ph) {
            CustomizeActivity activity = (CustomizeActivity) controller.context;
            int wallpaperCategoryId = activity.wallpaperCategoryId;
            if (wallpaperCategoryId >= 0) {
                OnlineWallpaperPage wallpaperPage = (OnlineWallpaperPage) pageView;
                wallpaperPage.setup(wallpaperCategoryId);
                // The pending action is posted so it runs on a later pass of the message loop. It
                // is reset to empty so that it fires only once.
                if (!TextUtils.isEmpty(activity.pendingWallpaperAction)) {
                    String action = activity.pendingWallpaperAction;
                    wallpaperPage.post(new WallpaperActionTask(wallpaperPage, wallpaperCategoryId, action));
                    activity.pendingWallpaperAction = "";
                }
            }
        }
        // With no service connected yet the page is left unbound; a later bindService call reaches
        // it through PageController, which forwards only to the current page.
        ICustomizeService service = controller.host.getService();
        if ((pageView instanceof ServiceBindable) && service != null) {
            ((ServiceBindable) pageView).bindService(service);
        }
        controller.currentPage = pageView;
        addView(controller.currentPage);
    }


    final static class PageController implements ServiceBindable {
        CustomizeHost host;
        Context context;
        LayoutInflater inflater;
        CustomizeContentView owner;
        View currentPage;
        int[] pageLayoutIds = new int[]{
                R.layout.pd,
                R.layout.ph,
                R.layout.l_,
                R.layout.mf};

        PageController(CustomizeContentView owner) {
            this.owner = owner;
            this.context = owner.getContext();
            this.host = (CustomizeHost) owner.getContext();
            this.inflater = LayoutInflater.from(this.context);
        }


        @Override
        public final void bindService(ICustomizeService service) {
            if (currentPage instanceof ServiceBindable) {
                ((ServiceBindable) currentPage).bindService(service);
            }
        }
    }

}
