/*
 * Stand-in for the NaNo host framework's Activity callback: a plug-in registers one through
 * NaNoSDK.setActivityCallback and overrides the events it wants; NaNoSDK calls them as the game's
 * Activity goes through its lifecycle.
 */
package com.lanrinex.nanobox;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class ActivityCallbackAdapter {

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onStart() {
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onRestart() {
	}

	public void onConfigurationChanged(Configuration newConfig) {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onWindowFocusChanged(boolean hasFocus) {
	}

	public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
