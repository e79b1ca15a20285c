package com.gardaRex;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 
 * Object for application Characteristics
 *
 */
public class ApplicationDetailWrapperNewDesign implements Serializable {

	String downloadLink;
	String imgAppLink;
	String rank;
	String subTittle;
	String tittle;
	String appPkgName;
	String appID;
	int ntd;

	long product_add_time;
	boolean ant;
	float rate;




	/**
	 * The fixed ID means adding or removing fields is not flagged as a version mismatch. Older
	 * serialized data still loads, with default values for any new fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 
	 * Information for each application.
	 * 
	 * @param downloadLink
	 *            : download link for application.
	 * @param imgAppLink
	 *            : link of application icon.
	 * @param rank
	 *            : application ranking.
	 * @param subTittle
	 *            : description of application.
	 * @param tittle
	 *            : name of application.
	 * @param appPkgName
	 *            : application package name.
	 * @param appID
	 *            : application id.
	 * @param rate
	 *            : application rating.
	 */
	public ApplicationDetailWrapperNewDesign(String downloadLink,
											 String imgAppLink, String rank, String subTittle, String tittle,
											 String appPkgName, String appID, int ntd, long product_add_time, boolean ant, float rate) {

		this.downloadLink = downloadLink;
		this.imgAppLink = imgAppLink;
		this.rank = rank;
		this.subTittle = subTittle;
		this.tittle = tittle;
		this.appPkgName = appPkgName;
		this.appID = appID;
		this.ntd = ntd;
		this.product_add_time = product_add_time;
		this.ant = ant;
		this.rate=rate;

	}


	public int getNtd() {
		return ntd;
	}

	public void setNtd(int ntd) {
		this.ntd = ntd;
	}

	public long getProduct_add_time() {
		return product_add_time;
	}
	public void setProduct_add_time(long product_add_time) {
		this.product_add_time = product_add_time;
	}
	public boolean isAnt() {
		return ant;
	}
	public void setAnt(boolean ant) {
		this.ant = ant;
	}

	/**
	 * Rate is shown as text and as a star rating, and it is the sort key for RateComparator.
	 */
	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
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

	/**
	 * Sorts by rate in descending order. For example, rates 4.5, 3.0 and
	 * 4.8 sort to 4.8, 4.5 and 3.0. Equal rates return 0, so a stable sort keeps their original
	 * relative order.
	 */
	public static Comparator<ApplicationDetailWrapperNewDesign> RateComparator = new Comparator<ApplicationDetailWrapperNewDesign>() {

		public int compare(ApplicationDetailWrapperNewDesign s1, ApplicationDetailWrapperNewDesign s2) {
			float rate1 = s1.getRate();
			float rate2 = s2.getRate();
			//descending order of rate
			if(rate1>rate2){
				return -1;
			} else if (rate1<rate2) {
				return 1;
			}
			else {
				return 0;
			}

		}
	};



}
