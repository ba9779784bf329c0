package com.melnovio.theme.personalized.home;

public class ItemRequest {
}
