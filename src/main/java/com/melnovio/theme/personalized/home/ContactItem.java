package com.melnovio.theme.personalized.home;

import java.util.List;

/**
 * A contact as the call-theme screens use it: name, main number and any others, photo, the call
 * theme set for it (-1 none) and whether it is ticked in a list.
 */
public class ContactItem implements Cloneable {
    public String name;
    public String number;
    public String photoUri;
    public int themeId = -1;
    public List<String> otherNumbers;
    public int contactId;
    public String extra;
    public boolean checked;

    public ContactItem() {
    }

    public ContactItem(String name, String number, String photoUri, int contactId) {
        this.name = name;
        this.number = number;
        this.photoUri = photoUri;
        this.contactId = contactId;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return "name = " + name + ", number = " + number + ", themeId = " + themeId;
    }
}
