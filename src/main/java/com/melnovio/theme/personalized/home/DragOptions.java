package com.melnovio.theme.personalized.home;

public class DragOptions {
}
