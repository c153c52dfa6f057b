package com.spdjujwnkg.drmjjjuono94792;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the ad SDK's smart-wall client: no ad service is reached from here, so it shows
 * no ad and logs which activity asked for one.
 */
public class ApSmartWall {
	private final Activity activity;

	public ApSmartWall(Activity activity, Object listener) {
		this.activity = activity;
	}

	public void startSmartWallAd() {
		Log.i("ApSmartWall", "No ad shown (stand-in); asked by " + activity.getClass().getName());
	}
}
