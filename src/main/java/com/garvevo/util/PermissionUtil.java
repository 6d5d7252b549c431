/*
 * Checks Android runtime permissions and offers to send the user to the app's settings page.
 * checkPermissions turns permission names into key/granted pairs. isAllPermit reduces that list to
 * one flag. startActivityAppDetailSetting shows a dialog whose positive button opens the system
 * details screen for this package. PermissionElement is Parcelable, writing its key and then a 1/0
 * byte, and reading them back in that order.
 */
package com.garvevo.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.garvevo.lib.appbase.Res;
import com.garvevo.lib.ui.dialog.TSAlertDialog;
import com.garvevo.xnclient.R;

import java.util.ArrayList;

public class PermissionUtil {

	/**
	 * A ready-made set for checkPermissions; it is public and non-final, so every caller shares it
	 * and any caller can replace it.
	 */
	public static String[] MAP_PERMISSION = {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};


	public static class PermissionElement implements Parcelable {
		public String key;
		public boolean value;

		public PermissionElement(String key, boolean value) {
			this.key = key;
			this.value = value;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Write order must match the Parcel constructor below: the string first, then one
			// byte, 1 for granted.
			dest.writeString(this.key);
			dest.writeByte((byte) (this.value ? 1 : 0));
		}

		protected PermissionElement(Parcel in) {
			this.key = in.readString();
			// Any nonzero byte reads back as granted.
			this.value = in.readByte() != 0;
		}

		public static final Creator<PermissionElement> CREATOR = new Creator<PermissionElement>() {
			@Override
			public PermissionElement createFromParcel(Parcel source) {
				return new PermissionElement(source);
			}

			@Override
			public PermissionElement[] newArray(int size) {
				return new PermissionElement[size];
			}
		};
	}

	public static ArrayList<PermissionElement> checkPermissions(Context context, String[] keys) {
		ArrayList<PermissionElement> permissionList = new ArrayList<>();
		// Yields one element per key in input order, duplicates included; a null keys array
		// throws.
		for (int i = 0; i < keys.length; i++) {
			boolean result = checkPermission(context, keys[i]);
			permissionList.add(new PermissionElement(keys[i], result));
		}
		return permissionList;
	}

	public static boolean checkPermission(Context context, String key) {
		boolean isPermission = false;
		// The app's target SDK picks the check: at 23 or above ContextCompat's result is used;
		// below that PermissionChecker is used, which also consults app-op state.
		if (Res.getTargetSdkVersion() >= 23) {
			int result = ContextCompat.checkSelfPermission(context, key);
			if (result == PackageManager.PERMISSION_GRANTED) {
				isPermission = true;
			}
		} else {
			int result = PermissionChecker.checkSelfPermission(context, key);
			if (result == PermissionChecker.PERMISSION_GRANTED) {
				isPermission = true;
			}
		}
		return isPermission;
	}

	public static boolean isAllPermit(ArrayList<PermissionElement> permissionList){
		// An empty list yields true, since the loop never runs.
		boolean isAllPermit = true;
		for (PermissionElement permission: permissionList) {
			if (!permission.value) {
				isAllPermit = false;
				break;
			}
		}
		return isAllPermit;
	}

	public static void startActivityAppDetailSetting(final Context context, String title) {
		TSAlertDialog dialog = new TSAlertDialog(context);
		dialog.setMessage(title);
		dialog.setPositiveButton(Res.getString(R.string.go_allow), new TSAlertDialog.OnClickListener() {
			@Override
			public void onClick(TSAlertDialog dialog) {
				Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				// The package: URI selects this app's own details page rather than a list of apps.
				mIntent.setData(Uri.parse("package:" + context.getPackageName()));
				context.startActivity(mIntent);
			}
		});
		dialog.show();
	}
}
