/*
 * Visitor that gathers items whose component name is in the given set and whose user equals the
 * given entry. Matches inside a folder are grouped per FolderInfo in folderMap, with a list
 * created on that folder's first match; other matches add the value shortcutMap holds for the item
 * to result. It returns true for a match and false otherwise.
 */
package com.melnovio.theme.personalized.home.desktop;

import android.content.ComponentName;

import com.melnovio.theme.personalized.home.AppEntry2;
import com.melnovio.theme.personalized.home.AppInfo2;
import com.melnovio.theme.personalized.home.ComponentUid;
import com.melnovio.theme.personalized.home.FolderInfo;
import com.melnovio.theme.personalized.home.ItemInfo2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

final class Workspace$18 implements ComponentUid.ItemVisitor {
    final Workspace workspace;
    final HashSet names;
    final AppEntry2 appFilter;
    final Map folderMap;
    final List result;
    final HashMap shortcutMap;

    Workspace$18(Workspace workspace, HashSet names, AppEntry2 appFilter, Map folderMap, List result, HashMap map1) {
        this.workspace = workspace;
        this.names = names;
        this.appFilter = appFilter;
        this.folderMap = folderMap;
        this.result = result;
        this.shortcutMap = map1;
    }

    @Override
    public final boolean visit(ItemInfo2 ownerFolder, ItemInfo2 info, ComponentName componentName) {
        if (ownerFolder instanceof FolderInfo) {
            if (names.contains(componentName) && info.user.equals(appFilter)) {
                FolderInfo folder = (FolderInfo) ownerFolder;
                ArrayList list;
                if (folderMap.containsKey(folder)) {
                    list = (ArrayList) folderMap.get(folder);
                } else {
                    list = new ArrayList();
                    folderMap.put(folder, list);
                }
                // Items inside a folder must be AppInfo2 here, or the cast throws.
                list.add((AppInfo2) info);
                return true;
            }
        } else if (names.contains(componentName) && info.user.equals(appFilter)) {
            // HashMap.get returns null for an item with no entry, and that null is added to result
            // as is.
            result.add(shortcutMap.get(info));
            return true;
        }
        return false;
    }
}
