package com.melnovio.theme.personalized.home;

public class PendingAppWidgetInfo extends ItemInfo2 {
}
