/*
 * Holds one app's details as seven strings, set together by the constructor and read or replaced
 * through plain getters and setters; being Serializable, instances can be written out and read
 * back with Java serialization.
 */
package com.dalsafen.wrapper;

import java.io.Serializable;

public class ApplicationDetailWrapper implements Serializable {

    /**
     * A fixed serialVersionUID lets saved instances still deserialize after compatible changes to
     * the class; changing it makes data saved earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    String downloadLink;
    String imgAppLink;
    /**
     * The rank is kept as text, so a numeric ordering has to parse it first, since "10" sorts
     * before "9" as a string.
     */
    String rank;
    String subTittle;
    String tittle;
    String appPkgName;
    String appID;

    /**
     * All seven parameters are Strings, so passing them in the wrong order still compiles; callers
     * must follow the declared order.
     */
    public ApplicationDetailWrapper(String downloadLink, String imgAppLink, String rank, String subTittle, String tittle, String appPkgName, String appID) {
        this.downloadLink = downloadLink;
        this.imgAppLink = imgAppLink;
        this.rank = rank;
        this.subTittle = subTittle;
        this.tittle = tittle;
        this.appPkgName = appPkgName;
        this.appID = appID;

    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getImgAppLink() {
        return imgAppLink;
    }

    public void setImgAppLink(String imgAppLink) {
        this.imgAppLink = imgAppLink;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSubTittle() {
        return subTittle;
    }

    public void setSubTittle(String subTittle) {
        this.subTittle = subTittle;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }


}
