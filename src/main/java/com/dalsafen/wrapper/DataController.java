/*
 * Keeps one shared DataController whose public list of app details is reached through getInstance;
 * deleteInstance drops that instance so the next getInstance call starts over with a fresh empty
 * list.
 */
package com.dalsafen.wrapper;

import com.gardaRex.ApplicationDetailWrapperNewDesign;

import java.io.Serializable;
import java.util.ArrayList;

public class DataController implements Serializable {

    private static DataController ref = null;
    private static final long serialVersionUID = 1L;


    public static DataController getInstance() {
        if (ref == null) {

            ref = new DataController();
        }
        return ref;
    }

    public void deleteInstance() {
        ref = null;
    }

    public ArrayList<ApplicationDetailWrapperNewDesign> appDetailList_newDesign = new ArrayList<>();

}
