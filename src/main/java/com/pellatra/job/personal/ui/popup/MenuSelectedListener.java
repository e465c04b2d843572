/*
 * Receives a chosen menu row as one of the four type constants plus the row's key and value.
 */
package com.pellatra.job.personal.ui.popup;

public interface MenuSelectedListener {

    static final int MENU_CITY = 0;
    static final int MENU_AREA = 1;
    static final int MENU_POST = 2;
    static final int MENU_WAGE = 3;

    void doSelected(int menuType, String key, String value);
}
