/*
 * Test screen that shows location fixes from the app-wide LocationHelper. onStart attaches a
 * listener, chooses the location option from the "from" intent extra and wires a button that
 * starts or stops updates according to its label. onStop removes the listener and stops updates.
 * Each successful fix is formatted into multi-line text and posted to the text view.
 */
package com.android.pyaoyue.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.android.pyaoyue.App;
import com.android.pyaoyue.R;
import com.android.pyaoyue.service.LocationHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 定位测试类
 */
public class LocationActivity extends Activity {

	private LocationHelper locationService;

	private TextView locationText;

	private Button toggleButton;

	/**
	 * A null fix or one with a nonzero error code is ignored, so the last shown text stays in
	 * place.
	 */
	private AMapLocationListener locationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(final AMapLocation loc) {
			if (null != loc && loc.getErrorCode() == 0) {
				StringBuffer sb = new StringBuffer(256);
				sb.append("time : ");
				sb.append(loc.getTime());
				sb.append("\nlocType : ");
				sb.append(loc.getCoordType());
				sb.append("\nlatitude : ");
				sb.append(loc.getLatitude());
				sb.append("\nlontitude : ");
				sb.append(loc.getLongitude());
				sb.append("\nCountry : ");
				sb.append(loc.getCountry());
				sb.append("\ncitycode : ");
				sb.append(loc.getCityCode());
				sb.append("\ncity : ");
				sb.append(loc.getCity());
				sb.append("\nDistrict : ");
				sb.append(loc.getDistrict());
				sb.append("\nStreet : ");
				sb.append(loc.getStreet());
				sb.append("\naddr : ");
				sb.append(loc.getAddress());
				showLocation(sb.toString());
			}
		}
	};

	public void showLocation(final String text) {
		try {
			if (locationText != null){
				// The text is set through locationText.post, so setText runs on the UI thread
				// whichever thread delivered the fix.
				new Thread(new Runnable() {
					@Override
					public void run() {
						locationText.post(new Runnable() {
							@Override
							public void run() {
								locationText.setText(text);
							}
						});
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location);
		locationText = findViewById(R.id.textView1);
		// Lets the long fix report scroll inside the TextView.
		locationText.setMovementMethod(ScrollingMovementMethod.getInstance());
		toggleButton = findViewById(R.id.addfence);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onStart() {
		super.onStart();

		// locationService is shared through App. The listener is attached here and removed in onStop,
		// so updates arrive only between start and stop.
		locationService = ((App) getApplication()).locationService;
		locationService.setLocationListener(locationListener);



		// A missing extra reads as 0 and applies the default option; 1 re-applies the helper's
		// current option; any other value leaves the option unchanged.
		int from = getIntent().getIntExtra("from", 0);
		if (from == 0) {
			locationService.setOption(locationService.getDefaultOption());
		} else if (from == 1) {
			locationService.setOption(locationService.getOption());
		}
		// 设置按钮的点击事件
		toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button label holds the on/off state, so the text compared here must match
				// the labels set in both branches.
				if (toggleButton.getText().toString().equals("开始定位")) {
					locationService.startLocation();
					toggleButton.setText("停止定位");
				} else {
					locationService.stopLocation();
					toggleButton.setText("开始定位");
				}
			}
		});
	}


	@Override
	protected void onStop() {
		// Listener removal and stopLocation both run before super.onStop, so the shared helper is
		// left idle and no longer reports to this screen.
		locationService.removeLocationListener(locationListener);
		locationService.stopLocation();
		super.onStop();
	}
}
