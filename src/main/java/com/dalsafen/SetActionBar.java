package com.dalsafen;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface SetActionBar {

	/* Set Action Bar Background Color or Image */
	void setactionbar(int colorORImg);
	void enableViews(boolean isEnable,View... views);

	/* Set Action Bar Background Color or Image */
	void setactionbar(Drawable colorORImg);

	/* Set Title to Action Bar */
	void settitle(String value,boolean istextinValue,String valueColor);
	void setsubtitle(String value, String valueColor);

	/* to Change Image Of Home Button */
	void changehomebtnimg(int IconResource);

	/* On back Press this function run */
	void backPressed();

}
