/*
 * Pairs a contact with a database action so that each of the contact's numbers can be written as
 * its own theme row.
 */
package com.melnovio.theme.personalized.home;

import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;

public final class ThemeContactAction extends ContactItem implements BaseColumns {
    public ThemeDatabaseHelper.ThemeDbAction action;

    @Override
    public Object clone() {
        return this.copyFields();
    }

    /**
     * Expands one contact into one action per phone number: the primary number first, then one
     * copy per entry of otherNumbers. All of them share the name, photo, theme id, extra and
     * action. Example: number A with otherNumbers [B, C] gives three actions, for A, B and C.
     */
    public static List<ThemeContactAction> buildActions(ContactItem contact,
                                                        ThemeDatabaseHelper.ThemeDbAction action) {
        List<ThemeContactAction> rs = new ArrayList<>();
        ThemeContactAction action1 = new ThemeContactAction();
        action1.themeId = contact.themeId;
        action1.photoUri = contact.photoUri;
        action1.number = contact.number;
        action1.extra = contact.extra;
        action1.name = contact.name;
        action1.action = action;
        rs.add(action1);
        if (contact.otherNumbers != null) {
            for (String number : contact.otherNumbers) {
                ThemeContactAction copy = action1.copyFields();
                copy.number = number;
                rs.add(copy);
            }
        }
        return rs;
    }

    /**
     * Copies exactly the six fields that buildActions sets; clone returns such a copy.
     */
    private ThemeContactAction copyFields() {
        ThemeContactAction copy = new ThemeContactAction();
        copy.themeId = this.themeId;
        copy.photoUri = this.photoUri;
        copy.number = this.number;
        copy.extra = this.extra;
        copy.name = this.name;
        copy.action = this.action;
        return copy;
    }

    @Override
    public String toString() {
        return super.toString() + ",Action = " + action;
    }
}
