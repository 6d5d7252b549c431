/*
 * Displays a MapView and opens an external map app with a route to a fixed point. onCreate reads
 * the point from the "location_x" and "location_y" extras. The activity forwards its resume, pause
 * and state-saving calls to the MapView. Each route handler passes a mode string to openRoute,
 * which builds a geo: URI and starts it with ACTION_VIEW.
 */
package com.garvevo.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.garvevo.alfs.font.FontBaseActivity;
import com.garvevo.xnclient.R;
import com.baidu.mapapi.map.MapView;

/**
 * 医院位置地图，可按步行、公交、驾车、骑行查看路线
 * 传入location_x（经度）、location_y（纬度）
 */
public class BaiduMapActivity extends FontBaseActivity {
	MapView mMapView;
	TextView mTvWalk;
	TextView mTvTransit;
	TextView mTvDrive;
	TextView mTvBike;

	/** 医院经度 */
	private double mLocationX;
	/** 医院纬度 */
	private double mLocationY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidumap);
		ButterKnife.bind(this);
		Bundle bundle = getIntent().getExtras();
		mLocationX = bundle.getDouble("location_x");
		mLocationY = bundle.getDouble("location_y");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		// The map is paused before super.onPause, mirroring onResume, where it resumes after
		// super.onResume.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	void onClickWalk() {
		openRoute("walking");
	}

	void onClickTransit() {
		openRoute("transit");
	}

	void onClickDrive() {
		openRoute("driving");
	}

	void onClickBike() {
		openRoute("riding");
	}

	void onClickBack() {
		finish();
	}

	/**
	 * 用地图应用打开到医院的路线
	 *
	 * @param mode 出行方式
	 */
	private void openRoute(String mode) {
		// geo:纬度,经度
		String point = mLocationY + "," + mLocationX;
		// Latitude comes first, so location_x=a and location_y=b with mode walking give
		// geo:b,a?q=b,a&mode=walking.
		Uri uri = Uri.parse("geo:" + point + "?q=" + point + "&mode=" + mode);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (ActivityNotFoundException e) {
			// When no installed app handles the URI, startActivity throws and the user sees a
			// toast instead of a crash.
			Toast.makeText(this, "未找到可用的地图应用", Toast.LENGTH_SHORT).show();
		}
	}
}
