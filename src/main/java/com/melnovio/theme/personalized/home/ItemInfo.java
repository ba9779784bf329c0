package com.melnovio.theme.personalized.home;

public class ItemInfo {
}
