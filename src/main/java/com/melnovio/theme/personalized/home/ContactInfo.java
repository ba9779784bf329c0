package com.melnovio.theme.personalized.home;

import android.graphics.Bitmap;

/** A message sender as the message alert shows it: name, number and photo (each may be null). */
public final class ContactInfo {
    public String name;
    public String number;
    public Bitmap photo;

    public ContactInfo(String name, String number, Bitmap photo) {
        this.name = name;
        this.number = number;
        this.photo = photo;
    }
}
