package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement for the swipe-menu list library: the items of one row's menu, in the
 * order they were added (that order is the index handed to the click listener).
 */
public class SwipeMenu {
    private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
