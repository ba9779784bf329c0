/*
 * Parses one promotion entry from a config map into string fields plus an IconSource. It throws
 * ConfigException when the icon, package name or display name is empty. IconSource classifies the
 * icon string as a drawable resource name (type 0) or any other source (type 1), and toUri turns
 * either kind into a Uri.
 */
package com.melnovio.theme.personalized.home;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

public final class PromotionItem {
    public String packageName;
    public String displayName;
    public String shortDescription;
    public IconSource icon;
    public String iconIStyle;
    public String banner;
    public String background;

    public static final class IconSource {
        public int type;
        private String source;

        private IconSource(String source) throws ThemePromotionConfig.ConfigException {
            if (TextUtils.isEmpty(source)) {
                throw new ThemePromotionConfig.ConfigException("No icon resource configured");
            }
            if (source.startsWith("drawable://")) {
                this.type = 0;
            } else {
                this.type = 1;
            }
            this.source = source;
        }

        public final Uri toUri() {
            Uri uri = null;
            switch (this.type) {
                case 0:
                    Context context = AppContext.getAppContext();
                    String packageName = context.getPackageName();
                    // The prefix is stripped and the name is resolved with getIdentifier. That
                    // call returns 0 when no drawable has the name, and the Uri then ends in "/0"
                    // rather than being null.
                    String name = this.source.replace("drawable://", "");
                    uri = Uri.parse("android.resource://" + packageName + "/"
                            + context.getResources().getIdentifier(name, "drawable", packageName));
                    return uri;
                case 1:
                    // Type 1 strings are parsed as they are, with no check on the scheme.
                    return Uri.parse(this.source);
                default:
                    return uri;
            }
        }
    }

    PromotionItem(Map<String, ?> map) throws ThemePromotionConfig.ConfigException {
        this.packageName = ConfigValueReader.getString(map, "PackageName");
        this.displayName = ConfigValueReader.getString(map, "DisplayName");
        this.shortDescription = ConfigValueReader.getString(map, "ShortDescription");
        // The icon is parsed before the name checks, so an entry that lacks both an icon and a
        // package name reports the missing icon.
        this.icon = new IconSource(ConfigValueReader.getString(map, "Icon"));
        this.iconIStyle = ConfigValueReader.getString(map, "IconIstyle");
        this.banner = ConfigValueReader.getString(map, "Banner");
        this.background = ConfigValueReader.getString(map, "Background");
        // Package name is checked before display name. An empty string counts as missing just like
        // null.
        if (TextUtils.isEmpty(this.packageName)) {
            throw new ThemePromotionConfig.ConfigException("No package name configured");
        } else if (TextUtils.isEmpty(this.displayName)) {
            throw new ThemePromotionConfig.ConfigException("No display name configured");
        }
    }
}
