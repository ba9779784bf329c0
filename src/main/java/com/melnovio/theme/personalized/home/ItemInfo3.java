/*
 * Plain mutable holder for a name, x and y integers, a tag list and a count.
 */
package com.melnovio.theme.personalized.home;

import java.util.List;

public final class ItemInfo3 {
    public String name;
    public int x;
    public int y;
    public List<String> tags;
    public int count;
}
