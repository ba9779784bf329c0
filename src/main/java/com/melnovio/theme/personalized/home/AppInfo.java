package com.melnovio.theme.personalized.home;

public class AppInfo extends ItemInfo2 {
}
