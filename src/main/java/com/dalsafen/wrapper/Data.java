/*
 * Models a JSON response for Gson: the outer object carries three scalar values and a list of
 * LprodsBean items, each a flat record of numbers and strings. Gson fills the fields by reflection
 * using the @SerializedName keys, so Java field names can change freely while the key strings must
 * match the JSON exactly.
 */
package com.dalsafen.wrapper;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {


    @SerializedName("dnm")
    @Expose
    private String dnm;
    /**
     * A missing "err" key leaves this int at 0, which looks the same as an explicit 0 in the JSON.
     */
    @SerializedName("err")
    @Expose
    private int err;
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * Stays null, not empty, when the key is absent, so callers of getLprods need a null check
     * before iterating.
     */
    @SerializedName("lprods")
    @Expose
    private List<LprodsBean> lprods;

    public String getDnm() {
        return dnm;
    }

    public void setDnm(String dnm) {
        this.dnm = dnm;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<LprodsBean> getLprods() {
        return lprods;
    }

    public void setLprods(List<LprodsBean> lprods) {
        this.lprods = lprods;
    }

    /**
     * Static so that Gson can create items without an enclosing Data instance.
     */
    public static class LprodsBean {

        @SerializedName("ant")
        @Expose
        private int ant;
        @SerializedName("appid")
        @Expose
        private String appid;
        @SerializedName("img")
        @Expose
        private String img;
        @SerializedName("ntd")
        @Expose
        private int ntd;
        @SerializedName("pid")
        @Expose
        private int pid;
        @SerializedName("rnk")
        @Expose
        private int rnk;
        @SerializedName("st")
        @Expose
        private String st;
        @SerializedName("t")
        @Expose
        private String t;
        @SerializedName("pad")
        @Expose
        private String pad;
        @SerializedName("dlnk")
        @Expose
        private String dlnk;
        /**
         * A double, so a fractional value such as 4.5 is kept as sent; like the int fields, it
         * reads as 0 when its key is missing.
         */
        @SerializedName("rat")
        @Expose
        private double rat;

        public int getAnt() {
            return ant;
        }

        public void setAnt(int ant) {
            this.ant = ant;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getNtd() {
            return ntd;
        }

        public void setNtd(int ntd) {
            this.ntd = ntd;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getRnk() {
            return rnk;
        }

        public void setRnk(int rnk) {
            this.rnk = rnk;
        }

        public String getSt() {
            return st;
        }

        public void setSt(String st) {
            this.st = st;
        }

        public String getT() {
            return t;
        }

        public void setT(String t) {
            this.t = t;
        }

        public String getPad() {
            return pad;
        }

        public void setPad(String pad) {
            this.pad = pad;
        }

        public String getDlnk() {
            return dlnk;
        }

        public void setDlnk(String dlnk) {
            this.dlnk = dlnk;
        }

        public double getRat() {
            return rat;
        }

        public void setRat(double rat) {
            this.rat = rat;
        }
    }
}
