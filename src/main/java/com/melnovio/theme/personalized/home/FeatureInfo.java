package com.melnovio.theme.personalized.home;

public class FeatureInfo extends AppInfo2 {
}
