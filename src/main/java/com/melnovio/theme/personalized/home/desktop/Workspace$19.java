/*
 * Visitor that collects items whose component is in the given set and whose user equals the given
 * entry. Matches outside folders add their shortcutMap value to result; a match inside a folder is
 * grouped under that FolderInfo in folderMap only when the folder has flag 8 and checkFlag is
 * true. It returns true for a collected item.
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

final class Workspace$19 implements ComponentUid.ItemVisitor {

    final Workspace workspace;
    final AppEntry2 appFilter;
    final Map folderMap;
    final HashSet names;
    final boolean checkFlag;
    final List result;
    final HashMap shortcutMap;

    Workspace$19(Workspace workspace, HashSet names, AppEntry2 appFilter, boolean checkFlag, Map folderMap, List result, HashMap shortcutMap) {
        this.workspace = workspace;
        this.names = names;
        this.appFilter = appFilter;
        this.checkFlag = checkFlag;
        this.folderMap = folderMap;
        this.result = result;
        this.shortcutMap = shortcutMap;
    }

    @Override
    public final boolean visit(ItemInfo2 container, ItemInfo2 info, ComponentName componentName) {
        if (container instanceof FolderInfo) {
            // A folder item failing any condition returns false and is not added to result either,
            // since the else branch only handles items outside folders; with checkFlag false, no
            // folder item is ever collected.
            if (names.contains(componentName) && info.user.equals(appFilter) && container.hasFlag(8) && checkFlag) {
                FolderInfo folder = (FolderInfo) container;
                ArrayList list;
                if (folderMap.containsKey(folder)) {
                    list = (ArrayList) folderMap.get(folder);
                } else {
                    list = new ArrayList();
                    // The list for a folder is created on its first match and reused for later
                    // ones.
                    folderMap.put(folder, list);
                }
                list.add((AppInfo2) info);
                return true;
            }
        } else if (names.contains(componentName) && info.user.equals(appFilter)) {
            result.add(shortcutMap.get(info));
            return true;
        }
        return false;
    }
}
