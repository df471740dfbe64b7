/*
 * Builds the navigation drawer's entries: getItems wraps its four labels in items, in argument
 * order, and each item keeps the default icon value of -1.
 */
package com.mirevio.edge.adapter;

import java.util.ArrayList;
import java.util.Arrays;

public class DrawerItem {
    private String label;
    private int icon = -1;

    private static String viewAnotherReport;
    private static String disclaimer;
    private static String shareLink;
    private static String edgeTutorial;

    /**
     * The constructor is private, so getItems is the only way to create items.
     */
    private DrawerItem(String label) {
        this.label = label;
    }

        public String getLabel() {
            return label;
        }

    public int getIcon() {
        return icon;
    }

    /**
     * The arguments become items in the order viewAnotherReport, disclaimer, shareLink and
     * edgeTutorial, and the returned list is always a new list of four.
     */
    public static ArrayList<DrawerItem> getItems(String viewAnotherReport, String disclaimer, String shareLink,
            String edgeTutorial) {
        ArrayList<DrawerItem> drawerItems = new ArrayList<>();
        drawerItems.addAll(Arrays.asList(new DrawerItem(viewAnotherReport),
                new DrawerItem(disclaimer),
                new DrawerItem(shareLink),
                new DrawerItem(edgeTutorial)));

        return drawerItems;
    }
}
