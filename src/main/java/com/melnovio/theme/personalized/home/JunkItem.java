/*
 * Base for junk items: subclasses supply type, names and size, selected defaults to true, and the
 * hash combines type with package name.
 */
package com.melnovio.theme.personalized.home;

/**
 * 垃圾数据单元抽象类
 *
 */
public abstract class JunkItem {
    public boolean selected = true;
    public int priority = 0;

    @Override
    public int hashCode() {
        return (getType() + getPackageName2()).hashCode();
    }

    public abstract String getPackageName2();

    public abstract String getAppName2();

    public abstract String getType();

    abstract public long getSize();
}
