/*
 * Holds one category name with the app entry it came from. TabMainActivity builds these from each
 * app's comma-separated subtitle, then groups them by name to make tabs and to average the apps'
 * rates.
 */
package com.dalsafen.new_implementation;

import com.gardaRex.ApplicationDetailWrapperNewDesign;

/**
 * Pairs one category name with one app entry.
 * An app listing N categories yields N models.
 */
public class CategoryModel {

    private String name;
    private ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesign;


    public CategoryModel(String name, ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesign) {
        this.name = name;
        this.applicationDetailWrapperNewDesign = applicationDetailWrapperNewDesign;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApplicationDetailWrapperNewDesign getApplicationDetailWrapperNewDesign() {
        return applicationDetailWrapperNewDesign;
    }

    public void setApplicationDetailWrapperNewDesign(ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesign) {
        this.applicationDetailWrapperNewDesign = applicationDetailWrapperNewDesign;
    }
}
