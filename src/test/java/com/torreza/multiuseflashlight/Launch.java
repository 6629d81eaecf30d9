package com.torreza.multiuseflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone would: Robolectric stands in for the phone, which reports a camera
 * flash and the battery level given by -Dlevel (of 100). Prints each view of the first screen.
 * Run with mvn -q test -Dtest=Launch -Dlevel=45.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context phone = RuntimeEnvironment.getApplication();
		shadowOf(phone.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("level", 80))
				.putExtra(BatteryManager.EXTRA_SCALE, 100));
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		Activity screen = Robolectric.buildActivity(
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch)
				.setup().get();
		System.out.println(screen.getClass().getSimpleName());
		print(screen.findViewById(android.R.id.content));
	}

	private static void print(View v) {
		if (v.getId() > 0 && v.getId() != android.R.id.content) {
			System.out.println(v.getResources().getResourceEntryName(v.getId())
					+ (v.getVisibility() == View.VISIBLE ? " shown" : " hidden")
					+ (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i));
			}
		}
	}
}
