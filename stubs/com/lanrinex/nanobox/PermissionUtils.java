/*
 * Stand-in for the NaNo host framework's permission helper: checks and requests runtime
 * permissions through the Activity, tells a callback whether a refusal may still be asked about,
 * and opens the app's settings page.
 */
package com.lanrinex.nanobox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	public interface PermissionCheckCallBack {
		/** Every permission is granted. */
		void onHasPermission();

		/** Refused before; the Activity may still ask (with a reason). */
		void onUserHasAlreadyTurnedDown(String... permission);

		/** Refused with "don't ask again" (or never asked yet): only the settings page can grant it. */
		void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
	}

	/** The permissions of the list that are not granted. */
	public static List<String> checkMorePermissions(Context context, String[] permissions) {
		List<String> missing = new ArrayList<String>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		return missing;
	}

	public static void checkMorePermissions(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
		List<String> missing = checkMorePermissions(activity, permissions);
		if (missing.isEmpty()) {
			callBack.onHasPermission();
			return;
		}
		String[] refused = missing.toArray(new String[0]);
		for (String permission : refused) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
				callBack.onUserHasAlreadyTurnedDown(refused);
				return;
			}
		}
		callBack.onUserHasAlreadyTurnedDownAndDontAsk(refused);
	}

	/** Asks the user for those of the permissions not granted yet. */
	public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
		List<String> missing = checkMorePermissions(activity, permissions);
		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
		}
	}

	public static void toAppSetting(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivity(intent);
	}
}
