/*
 * Robolectric tests that drive Main and screenMode only through their views, keys, timers and
 * lifecycle, then check the torch's flash mode, screen flags, images and texts. Each scenario
 * begins with start(), which sets the flash feature, posts a sticky battery broadcast, resolves
 * the launcher intent and builds Main, keeping its controller in torch for later lifecycle steps.
 * light() goes on from there to screenMode through the intent that Main records. Timed behaviour
 * is observed by advancing the main looper with idle() and reading the flash mode from the static
 * camera after each step.
 */
package com.torreza.multiuseflashlight;

import static android.hardware.Camera.Parameters.FLASH_MODE_OFF;
import static android.hardware.Camera.Parameters.FLASH_MODE_TORCH;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The app's jobs, each started from the launcher as the phone starts the app. */
@RunWith(RobolectricTestRunner.class)
public class FlashlightTest {
	private final Application phone = RuntimeEnvironment.getApplication();
	/**
	 * Replaced by every start() call; only the lifecycle test drives it further, to pause, stop
	 * and destroy Main.
	 */
	private ActivityController<Main> torch;

	/**
	 * The battery screen shows level over scale as a percentage: 45 of 50 gives "90%", 29 of 100
	 * gives "29%".
	 */
	private static Intent battery(int level, int scale) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale);
	}

	/**
	 * The feature and the sticky broadcast must be set before setup(), so the activity already
	 * finds them while it is being created and resumed; the assert checks that the launcher
	 * resolves to Main.
	 */
	private Main start(boolean flash, Intent battery) {
		shadowOf(phone.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		phone.sendStickyBroadcast(battery);
		Intent launch = phone.getPackageManager().getLaunchIntentForPackage(phone.getPackageName());
		assertEquals(Main.class.getName(), launch.getComponent().getClassName());
		torch = Robolectric.buildActivity(Main.class, launch).setup();
		return torch.get();
	}

	/** Main with the torch switched on. */
	private Main on() {
		// One click from the off state in which Main starts.
		Main main = start(true, battery(45, 50));
		main.findViewById(R.id.onoffButton).performClick();
		return main;
	}

	/**
	 * Under Robolectric, clicking screenlight only records the intent, so screenMode is built here
	 * from that recorded intent.
	 */
	private ActivityController<screenMode> light(Intent battery) {
		Main main = start(true, battery);
		main.findViewById(R.id.screenlight).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screenMode.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(screenMode.class, next).setup();
	}

	/**
	 * Synthesises a swipe: a down at t, three moves each a further quarter of the way 10 ms apart,
	 * then an up at t+40; for 10 to 300 the moves land at x 82.5, 155 and 227.5.
	 */
	private static void fling(View v, float x0, float y0, float x1, float y1) {
		long t = 1000;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i < 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/**
	 * Reads the static camera that Main holds, so it reflects the most recently created Main.
	 */
	private static String flash() {
		return Main.cameraObject.getParameters().getFlashMode();
	}

	/**
	 * Moves the main looper's clock forward by ms and runs every task that falls due, which fires
	 * the blink and battery timers; 0 runs only the tasks already due.
	 */
	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, MILLISECONDS);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * An ImageView is judged by its drawable and any other view by its background, giving the
	 * resource that drawable was loaded from.
	 */
	private static int art(View v) {
		return shadowOf(v instanceof ImageView ? ((ImageView) v).getDrawable() : v.getBackground())
				.getCreatedFromResId();
	}

	private static boolean keptOn(Activity a) {
		return (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	/**
	 * The three interval views are expected to appear and hide together, using INVISIBLE rather
	 * than GONE.
	 */
	private static void assertIntervalShown(Activity a, boolean shown) {
		int want = shown ? View.VISIBLE : View.INVISIBLE;
		for (int id : new int[] {R.id.imageView1, R.id.intervalText, R.id.imageView3}) {
			assertEquals(want, a.findViewById(id).getVisibility());
		}
	}

	@Test
	public void launcherOpensTheTorchScreen() {
		Main main = start(true, battery(45, 50));
		assertEquals("90%", text(main, R.id.battery));
		assertEquals(View.VISIBLE, main.findViewById(R.id.onoffButton).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.screenlight).getVisibility());
		// The interval controls stay hidden until the torch is switched on.
		assertIntervalShown(main, false);
	}

	@Test
	public void torchSwitchesOnAndOff() {
		Main main = on();
		View button = main.findViewById(R.id.onoffButton);
		assertEquals(FLASH_MODE_TORCH, flash());
		assertTrue(keptOn(main));
		assertEquals(R.drawable.on, art(button));
		assertIntervalShown(main, true);

		button.performClick();
		assertEquals(FLASH_MODE_OFF, flash());
		assertFalse(keptOn(main));
		assertEquals(R.drawable.off, art(button));
		assertIntervalShown(main, false);
	}

	@Test
	public void withoutAFlashTheStateStillFlips() {
		// With no flash feature, the on/off state still toggles, but the flash mode read before
		// the click is unchanged and the screen is not kept on.
		Main main = start(false, battery(45, 50));
		String mode = flash();
		main.findViewById(R.id.onoffButton).performClick();
		assertEquals(1, main.onoff);
		assertEquals(mode, flash());
		assertFalse(keptOn(main));
		main.findViewById(R.id.onoffButton).performClick();
		assertEquals(0, main.onoff);
	}

	@Test
	public void flingsSetTheBlinkRate() {
		Main main = on();
		ImageView scroller = main.findViewById(R.id.scroller);
		// A rightward fling raises the interval from 0 to 1; at 1 the flash stays on for 1869 ms,
		// goes off at 1870 and is back on after another 1870.
		fling(scroller, 10, 50, 300, 50);
		assertEquals("1", text(main, R.id.intervalText));
		assertEquals(R.animator.rightanimation, art(scroller));
		assertTrue(((AnimationDrawable) scroller.getDrawable()).isRunning());
		idle(0);
		assertEquals(FLASH_MODE_TORCH, flash());
		idle(1869);
		assertEquals(FLASH_MODE_TORCH, flash());
		idle(1);
		assertEquals(FLASH_MODE_OFF, flash());
		idle(1870);
		assertEquals(FLASH_MODE_TORCH, flash());

		// A leftward fling back to 0 stops the blinking, so the flash stays on across 5000 ms.
		fling(scroller, 300, 50, 10, 50);
		assertEquals("0", text(main, R.id.intervalText));
		assertEquals(R.animator.leftanimation, art(scroller));
		idle(5000);
		assertEquals(FLASH_MODE_TORCH, flash());
	}

	@Test
	public void intervalStaysFromZeroToTen() {
		Main main = on();
		ImageView scroller = main.findViewById(R.id.scroller);
		// At 0 a leftward fling keeps 0, and eleven rightward flings stop at 10, where the flash
		// goes off after 70 ms.
		fling(scroller, 300, 50, 10, 50);
		assertEquals("0", text(main, R.id.intervalText));
		for (int i = 0; i < 11; i++) {
			fling(scroller, 10, 50, 300, 50);
		}
		assertEquals("10", text(main, R.id.intervalText));
		idle(0);
		assertEquals(FLASH_MODE_TORCH, flash());
		idle(70);
		assertEquals(FLASH_MODE_OFF, flash());
	}

	@Test
	public void scrollerTakesNoVerticalFlingsNorAnyWhileOff() {
		Main main = start(true, battery(45, 50));
		ImageView scroller = main.findViewById(R.id.scroller);
		// This fling comes while the torch is still off; after switching on, only vertical flings
		// follow, so the interval stays 0 and no animation drawable is set.
		fling(scroller, 10, 50, 300, 50);
		main.findViewById(R.id.onoffButton).performClick();
		fling(scroller, 50, 10, 50, 300);
		fling(scroller, 50, 300, 50, 10);
		assertEquals("0", text(main, R.id.intervalText));
		assertNull(scroller.getDrawable());
	}

	@Test
	public void blinkingRestartsAfterSwitchingOffAndOn() {
		Main main = on();
		ImageView scroller = main.findViewById(R.id.scroller);
		// Two flings reach 2; switching off and on resets the interval, so one more fling shows
		// "1" and the flash still changes after 1870 ms.
		fling(scroller, 10, 50, 300, 50);
		fling(scroller, 10, 50, 300, 50);
		main.findViewById(R.id.onoffButton).performClick();
		main.findViewById(R.id.onoffButton).performClick();
		fling(scroller, 10, 50, 300, 50);
		assertEquals("1", text(main, R.id.intervalText));
		idle(0);
		String mode = flash();
		idle(1870);
		assertFalse(mode.equals(flash()));
	}

	@Test
	public void batteryFollowsTheBroadcastEveryFiveSeconds() {
		Main main = start(true, battery(45, 50));
		assertEquals(R.drawable.screenbattery, art(main.findViewById(R.id.batteryImage)));
		// A new broadcast is shown only after the 5000 ms refresh; 29 of 100 switches to the low
		// image, and a broadcast without extras shows "-1%".
		phone.sendStickyBroadcast(battery(29, 100));
		idle(5000);
		assertEquals("29%", text(main, R.id.battery));
		assertEquals(R.drawable.screenbatterylow, art(main.findViewById(R.id.batteryImage)));
		phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		idle(5000);
		assertEquals("-1%", text(main, R.id.battery));
	}

	@Test
	public void leavingFinishesAndReleasesTheCamera() {
		Main main = on();
		fling(main.findViewById(R.id.scroller), 10, 50, 300, 50);
		idle(0);
		// Pausing alone finishes Main; once it is destroyed, its camera is released, and later
		// broadcasts and time change neither the flash mode nor the battery text, which stays
		// "90%".
		torch.pause();
		assertTrue(main.isFinishing());
		Camera camera = Main.cameraObject;
		torch.stop().destroy();
		assertTrue(shadowOf(camera).isReleased());
		String mode = flash();
		phone.sendStickyBroadcast(battery(10, 100));
		idle(5000);
		assertEquals(mode, flash());
		assertEquals("90%", text(main, R.id.battery));

		main = start(true, battery(45, 50));
		// A fresh Main also finishes on a Back key press.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void screenLightKeepsTheScreenOnAndFlingsPickAColour() {
		screenMode light = light(battery(45, 50)).get();
		assertTrue(keptOn(light));
		assertEquals("90%", text(light, R.id.battery));
		ImageView back = light.findViewById(R.id.back);
		// A colour outside the Color list makes any change visible; a vertical fling leaves it
		// unchanged.
		back.setBackgroundColor(0xFF123456);
		fling(back, 50, 10, 50, 300);
		assertEquals(0xFF123456, ((ColorDrawable) back.getBackground()).getColor());
		Integer[] colours = {Color.BLACK, Color.BLUE, Color.CYAN, Color.DKGRAY, Color.GRAY, Color.GREEN,
				Color.LTGRAY, Color.MAGENTA, Color.RED, Color.WHITE, Color.YELLOW};
		// Horizontal flings in either direction pick one of the eleven Color constants.
		fling(back, 300, 50, 10, 50);
		assertTrue(Arrays.asList(colours).contains(((ColorDrawable) back.getBackground()).getColor()));
		back.setBackgroundColor(0xFF123456);
		fling(back, 10, 50, 300, 50);
		assertTrue(Arrays.asList(colours).contains(((ColorDrawable) back.getBackground()).getColor()));
	}

	@Test
	public void screenLightBatteryFollowsTheBroadcast() {
		// A broadcast without extras shows "-1%" with the low image until a real reading arrives
		// at the next 5000 ms refresh; after destroy no further updates are applied.
		ActivityController<screenMode> controller = light(new Intent(Intent.ACTION_BATTERY_CHANGED));
		screenMode light = controller.get();
		assertEquals("-1%", text(light, R.id.battery));
		assertEquals(R.drawable.screenbatterylow, art(light.findViewById(R.id.batteryImage)));
		phone.sendStickyBroadcast(battery(45, 50));
		idle(5000);
		assertEquals("90%", text(light, R.id.battery));
		assertEquals(R.drawable.screenbattery, art(light.findViewById(R.id.batteryImage)));
		controller.pause().stop().destroy();
		phone.sendStickyBroadcast(battery(10, 100));
		idle(5000);
		assertEquals("90%", text(light, R.id.battery));
	}

	@Test
	public void exitBackAndHomeLeaveTheScreenLight() {
		// Key 0 stands for clicking the exit button; exit and Back both start Main, Home starts
		// nothing, and no second activity is started.
		for (int key : new int[] {0, KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME}) {
			ActivityController<screenMode> controller = light(battery(45, 50));
			screenMode light = controller.get();
			if (key == 0) {
				light.findViewById(R.id.exitB).performClick();
			} else {
				light.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				light.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			}
			assertTrue(light.isFinishing());
			Intent next = shadowOf(light).getNextStartedActivity();
			assertEquals(key == KeyEvent.KEYCODE_HOME ? null : Main.class.getName(),
					next == null ? null : next.getComponent().getClassName());
			assertNull(shadowOf(light).getNextStartedActivity());
			controller.pause();
			// After pause the screen is no longer kept on.
			assertFalse(keptOn(light));
		}
	}
}
