package com.melnovio.theme.personalized.home;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;

/**
 * The app's entry to Glide: request managers for a context, activity, fragment or view, bound to
 * its lifecycle as Glide.with binds them, but of the app's own type (LuckyDrawRequestManager), so
 * requests keep its builder and options.
 */
public final class ImageLoader {
    private static final RequestManagerRetriever retriever = new RequestManagerRetriever(
            new RequestManagerRetriever.RequestManagerFactory() {
                @Override
                public RequestManager build(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode,
                        Context context) {
                    return new LuckyDrawRequestManager(glide, lifecycle, treeNode, context);
                }
            });

    private ImageLoader() {
    }

    public static LuckyDrawRequestManager with(Context context) {
        Glide.get(context);
        return (LuckyDrawRequestManager) retriever.get(context);
    }

    public static LuckyDrawRequestManager with(Activity activity) {
        Glide.get(activity);
        return (LuckyDrawRequestManager) retriever.get(activity);
    }

    public static LuckyDrawRequestManager with(FragmentActivity activity) {
        Glide.get(activity);
        return (LuckyDrawRequestManager) retriever.get(activity);
    }

    public static LuckyDrawRequestManager with(Fragment fragment) {
        Glide.get(fragment.getActivity());
        return (LuckyDrawRequestManager) retriever.get(fragment);
    }

    public static LuckyDrawRequestManager with(View view) {
        Glide.get(view.getContext());
        return (LuckyDrawRequestManager) retriever.get(view);
    }

    public static LuckyDrawRequestManager get(Context context) {
        return with(context);
    }

    public static LuckyDrawRequestManager fromContext(Context context) {
        return with(context);
    }

    public static LuckyDrawRequestManager fromView(View view) {
        return with(view);
    }
}
