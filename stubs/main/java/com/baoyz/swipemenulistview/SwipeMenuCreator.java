package com.baoyz.swipemenulistview;

/**
 * Small working replacement for the swipe-menu list library: builds the menu of each row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
