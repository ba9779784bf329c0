package com.melnovio.theme.personalized.home;

import java.util.List;

/** A screen that holds the list of known themes (ThemeItem records). */
public interface ThemeListProvider {
    List getLocalThemes();
}
