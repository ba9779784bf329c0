/*
 * Column contracts and content URIs for the launcher provider's favorites, statistics and
 * workspace screens tables, all built on LauncherProvider.AUTHORITY.
 */
package com.melnovio.theme.personalized.home;

import android.net.Uri;
import android.provider.BaseColumns;

import com.melnovio.theme.personalized.home.model.LauncherProvider;

public final class LauncherContract {

    /**
     * Marker interface extending BaseColumns, so implementers inherit its _ID and _COUNT column
     * names.
     */
    public interface BaseLauncherColumns extends BaseColumns {
    }

    public interface FavoritesContract extends BaseLauncherColumns {
    }

    public static final class FavoritesColumns implements FavoritesContract {
        public static final Uri uri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/favorites");

        /**
         * Appends the id as the last path segment; for example, id 42 gives .../favorites/42. This
         * per-row URI is the one used for single-item batch updates.
         */
        public static Uri getFavoriteUri(long id) {
            return Uri.parse("content://" + LauncherProvider.AUTHORITY + "/favorites/" + id);
        }
    }

    public static final class StatisticsColumns implements BaseLauncherColumns {
        public static final Uri uri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/statistics");
    }

    public static final class WorkspaceScreensColumns implements BaseLauncherColumns {
        public static final Uri uri = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/workspaceScreens");
    }
}
