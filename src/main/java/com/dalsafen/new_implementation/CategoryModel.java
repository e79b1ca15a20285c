package com.dalsafen.new_implementation;

import com.gardaRex.ApplicationDetailWrapperNewDesign;

/**
 * Pairs one category name with one app entry, and the field holds a single item despite its name.
 * An app listing N categories yields N models.
 */
public class CategoryModel {

    private String name;
    private ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesignList;


    public CategoryModel(String name, ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesignList) {
        this.name = name;
        this.applicationDetailWrapperNewDesignList = applicationDetailWrapperNewDesignList;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ApplicationDetailWrapperNewDesign getApplicationDetailWrapperNewDesignList() {
        return applicationDetailWrapperNewDesignList;
    }

    public void setApplicationDetailWrapperNewDesignList(ApplicationDetailWrapperNewDesign applicationDetailWrapperNewDesignList) {
        this.applicationDetailWrapperNewDesignList = applicationDetailWrapperNewDesignList;
    }
}
