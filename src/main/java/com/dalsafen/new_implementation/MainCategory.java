package com.dalsafen.new_implementation;

import java.util.Comparator;

/**
 * One tab: a category name with the average rate of its apps.
 */
public class MainCategory {

    private String name;
    private float rate;

    public MainCategory(String name, float rate) {
        this.name = name;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    /**
     * Sorts by rate in descending order, as ApplicationDetailWrapperNewDesign's comparator does.
     */
    public static Comparator<MainCategory> RateComparator = new Comparator<MainCategory>() {

        public int compare(MainCategory s1, MainCategory s2) {
            return Float.compare(s2.rate, s1.rate);
        }
    };
}
