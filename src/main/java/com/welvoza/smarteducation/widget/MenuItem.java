/*
 * Immutable value for one menu row: the id passed back on selection, the title as resolved text,
 * and an icon drawable resource id.
 */
package com.welvoza.smarteducation.widget;

/**
 * PopupMenu 的一项：编号、文字、图标
 */
public class MenuItem {
    private final int itemId;
    private final String title;
    private final int icon;

    public MenuItem(int itemId, String title, int icon) {
        this.itemId = itemId;
        this.title = title;
        this.icon = icon;
    }

    public int getItemId() {
        return itemId;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
