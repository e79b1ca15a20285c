package com.dalsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Calendar;

public class About extends Activity {

	private ImageButton backbutton;
	private TextView versionTxt,aboutLinkTxt,copyrighttext,tv_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		backbutton = findViewById(R.id.backbutton);
		aboutLinkTxt = findViewById(R.id.about_rb_link);
		copyrighttext=findViewById(R.id.copyrighttext);
		tv_version = findViewById(R.id.tv_app_version);

		Calendar cal = Calendar.getInstance();
		int yr = cal.get(Calendar.YEAR);
		// The year is read once at creation, so the line changes only when the screen is rebuilt.
		copyrighttext.setText(getResources().getString(R.string.Copyright)+yr+" ");

		try {
		    String versionName = getPackageManager()
		            .getPackageInfo(getPackageName(), 0).versionName;
		    tv_version.setText("Version : "+versionName);
		} catch (PackageManager.NameNotFoundException e) {
		    e.printStackTrace();
		}

		aboutLinkTxt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_url))));
			}
		});

		backbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				About.this.finish();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;

	}

}
