package com.melnovio.theme.personalized.home;

public interface HideableView {
}
