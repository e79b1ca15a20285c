/*
 * Base for the app's screens: it implements the SetActionBar helpers that style the support action
 * bar, adds a fixed four-item options menu, and offers status-bar, sizing and visibility helpers.
 * Subclasses act on the menu ids themselves, because the base onOptionsItemSelected consumes every
 * item without doing anything.
 */
package com.dalsafen;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity implements
		SetActionBar {

	/* Menu Option Variable */
	private int group1Id = 1;
	/**
	 * Each item id is also passed as the menu order value, so items show as Refresh (1), Like us
	 * (2), About (3), Rate Us (4), even though Rate Us is added before About; MainActivity
	 * switches on these numbers.
	 */
	int refreshID = 1;
	int facebookLink = 2;
	int about = 3;
	int rateUS = 4;
	private View dialoglayout;

	@Override
	public void setactionbar(int color) {
		ActionBar ab = getSupportActionBar();
		// Setting elevation to 0 removes the bar's shadow; both overloads also turn on the up
		// affordance, which a top screen such as MainActivity switches off again afterwards.
		ab.setBackgroundDrawable(new ColorDrawable(color));
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
	}

	@Override
	public void changehomebtnimg(int IconResource) {
		getSupportActionBar().setHomeAsUpIndicator(IconResource);

	}


	AlertDialog rating_alert;


	@Override
	public void settitle(String value, boolean istextinValue, String valueColor) {
		// The text is always wrapped in small HTML markup; when istextinValue is true, a font tag
		// with valueColor colours it as well.
		if (istextinValue) {
			setTitle(Html.fromHtml("<font color="+valueColor+"> <small>"+value+"</small> </font>"));
		} else {
			setTitle(Html.fromHtml("<small>"+value+"</small> "));
		}
	}

	@Override
	public void setsubtitle(String value, String valueColor) {
			getSupportActionBar().setSubtitle(Html.fromHtml("<font color="+valueColor+"> <small>"+value+"</small> </font>"));

	}

	@Override
	public void setactionbar(Drawable colorORImg) {
		ActionBar ab = getSupportActionBar();
		ab.setBackgroundDrawable(colorORImg);
		getSupportActionBar().setElevation(0);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

	}

	@Override
	public void backPressed() {
		onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returning true marks every item as handled, so the framework's default handling never
		// runs unless a subclass overrides this.
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(group1Id, refreshID, refreshID, "Refresh").setIcon(R.drawable.ic_launcher);
		menu.add(group1Id, facebookLink, facebookLink, "Like us").setIcon(R.drawable.ic_launcher);
		menu.add(group1Id, rateUS, rateUS, "Rate Us").setIcon(R.drawable.ic_launcher);
		menu.add(group1Id, about, about, "About").setIcon(R.drawable.ic_launcher);
		return super.onCreateOptionsMenu(menu);
		
	}

	@Override
	public void enableViews(boolean isEnable, View... views){
		for (View view : views) {
			view.setEnabled(isEnable);
		}
	}

	protected void setStatusBarColor(View statusBar,int color){
		// From API 19 the status bar is made translucent so content draws behind it; the given
		// view is then sized to the status bar height and filled with the colour, so it paints the
		// bar's background.
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			int height = getStatusBarHeight();
			statusBar.getLayoutParams().height = height;
			statusBar.setBackgroundColor(color);
		}
	}

	public int getActionBarHeight() {
		int actionBarHeight = 0;
		TypedValue tv = new TypedValue();
		if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			// The theme attribute holds a complex dimension, which is converted to pixels with the
			// current display metrics; 0 is returned when the theme does not define it.
			actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the system dimension is not found, in which case the height
		// stays 0.
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	protected void setVisibility(int visibility,View... views){
		for(int i = 0; i < views.length; i++){
			// Null entries are skipped, so callers may pass views that a given layout lacks.
			if(views[i]!=null)
				views[i].setVisibility(visibility);
		}
	}



	/* Create Rating Us Alart Dialog */
	private AlertDialog returnrating_alart_dialog() {

		dialoglayout = getLayoutInflater().inflate(R.layout.ratingus_alert,
				null);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setView(dialoglayout);

		return alert.create();
	}

}
