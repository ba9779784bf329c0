/*
 * Runnable that stores new ranks for a batch of apps while holding ComponentUid.lock. Each app's
 * rank goes into the shared rankMap, keyed by its key, or by its title when the key is empty. When
 * the loader has an app list builder, the same rank is also copied onto the matching entry in the
 * builder's full list and in its added list. Matches are found by key first, and by title only
 * when no key matches. Matched entries keep their positions.
 */
package com.melnovio.theme.personalized.home;

import android.text.TextUtils;

import java.util.List;

public final class ComponentUid$22 implements Runnable {
    final ComponentUid loader;
    final List items;

    public ComponentUid$22(ComponentUid componentUid, List list) {
        this.loader = componentUid;
        this.items = list;
    }

    @Override
    public final void run() {
        synchronized (ComponentUid.lock) {
            for (AppInfo2 app : (List<AppInfo2>) this.items) {
                // Null apps and apps with an empty title are skipped entirely, so they change
                // neither rankMap nor the builder lists.
                if (app != null && !TextUtils.isEmpty(app.title)) {
                    String title = app.title.toString();
                    String key = app.getKey();
                    int rank = app.rank;
                    // For example, an app with an empty key and the title "Mail" at rank 3 is
                    // stored as rankMap["Mail"] = 3. With the key "k1", it is stored under "k1"
                    // instead.
                    if (TextUtils.isEmpty(key)) {
                        ComponentUid.rankMap.put(title, rank);
                    } else {
                        ComponentUid.rankMap.put(key, rank);
                    }
                    if (this.loader.appListBuilder != null) {
                        ComponentUid.AppListBuilder builder = this.loader.appListBuilder;

                        // Update the rank in the full list, matching by key first and by title otherwise
                        boolean found = false;
                        for (int i = 0; i < builder.allItems.size(); i++) {
                            AppInfo info = builder.allItems.get(i);
                            if (info != null) {
                                String infoKey = info.getKey();
                                // An entry with an empty key is never matched by key. The first
                                // equal key wins and the scan stops.
                                if (!TextUtils.isEmpty(infoKey) && infoKey.equals(app.getKey())) {
                                    // Removing and reinserting at the same index keeps the entry
                                    // in place; only its rank changes.
                                    builder.allItems.remove(i);
                                    info.rank = app.rank;
                                    builder.allItems.add(i, info);
                                    found = true;
                                    break;
                                }
                            }
                        }
                        // The title pass runs only when the key pass found nothing. An app with an
                        // empty key can never match a non-empty entry key, so it always falls
                        // through to this pass.
                        if (!found) {
                            for (int i = 0; i < builder.allItems.size(); i++) {
                                AppInfo info = builder.allItems.get(i);
                                if (info != null && !TextUtils.isEmpty(info.title) && info.title.equals(app.title)) {
                                    builder.allItems.remove(i);
                                    info.rank = app.rank;
                                    builder.allItems.add(i, info);
                                    break;
                                }
                            }
                        }

                        // Same for the added items
                        boolean foundAdded = false;
                        // The added list gets the same two-pass treatment. It has its own found
                        // flag, so a match in the full list does not skip it.
                        for (int i = 0; i < builder.addedItems.size(); i++) {
                            AppInfo info = builder.addedItems.get(i);
                            String infoKey = info.getKey();
                            if (!TextUtils.isEmpty(infoKey) && infoKey.equals(app.getKey())) {
                                builder.addedItems.remove(i);
                                info.rank = app.rank;
                                builder.addedItems.add(i, info);
                                foundAdded = true;
                                break;
                            }
                        }
                        // Title fallback for the added list, used only when no entry matched by
                        // key.
                        if (!foundAdded) {
                            for (int i = 0; i < builder.addedItems.size(); i++) {
                                AppInfo info = builder.addedItems.get(i);
                                if (info != null && !TextUtils.isEmpty(info.title) && info.title.equals(app.title)) {
                                    builder.addedItems.remove(i);
                                    info.rank = app.rank;
                                    builder.addedItems.add(i, info);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
