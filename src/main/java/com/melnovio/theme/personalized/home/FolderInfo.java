package com.melnovio.theme.personalized.home;

public class FolderInfo extends ItemInfo2 {
}
