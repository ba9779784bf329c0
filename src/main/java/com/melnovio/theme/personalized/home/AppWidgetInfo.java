package com.melnovio.theme.personalized.home;

public class AppWidgetInfo extends ItemInfo2 {
}
