package com.melnovio.theme.personalized.home;

/**
 * A recommended ad shown in the search list (SwitchItem, view type 5): its picture, title,
 * description, action tag and the url its click opens.
 */
public final class AdInfoHolder {
    public String imageUrl;
    public String title;
    public String description;
    public String tag;
    public String url;
}
