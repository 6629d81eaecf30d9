/*
 * Runs a flashlight screen that drives the camera flash in torch mode. The on/off button switches
 * the torch and shows or hides the blink controls. Horizontal flings on the scroller step a blink
 * level from 0 to 10; above 0, a Handler-posted runnable toggles the flash at a period derived
 * from that level. The fields onoff, interval, interint, swipe and timeint are shared by the
 * button, the fling listener and that runnable. A second Handler re-reads the battery level every
 * five seconds, the static camera is opened in onCreate and released in onDestroy, and a button
 * opens screenMode.
 */
package com.torreza.multiuseflashlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class Main extends Activity {
	/**
	 * 0 while the torch is off and 1 while it is on; only the on/off button changes it.
	 */
	public int onoff = 0;
	private Handler hand = new Handler();
	private Handler rafmagn = new Handler();
	/**
	 * Which state the next blink tick sets: 0 turns the torch on, 1 turns it off.
	 */
	private int timeint = 0;
	/**
	 * Blink level shown in intervalText, kept between 0 and 10; 0 means a steady torch with no
	 * blinking.
	 */
	private int interval = 0;
	// blink period in milliseconds; each interval step changes it by 200
	private int interint = 2070;
	public int onoff2 = 0;
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Flings since the last reset to 0; blinking is posted only when this is 1 and interval is 1,
	 * so each run of steps up from 0 starts one loop.
	 */
	private int swipe = 0;
	/**
	 * Opened once in onCreate; every flash change in this class goes through it.
	 */
	public static Camera cameraObject;

	/**
	 * Alternates torch and off on each run and reposts itself, reading interint each time, so a
	 * new level takes effect from the next tick. Example: at interval 3 the flash flips every 2070
	 * - 600 = 1470 ms.
	 */
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			if (timeint == 0) {
				Camera.Parameters p = cameraObject.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				cameraObject.setParameters(p);
				cameraObject.startPreview();
				timeint = 1;
			} else if (timeint == 1) {
				Camera.Parameters p = cameraObject.getParameters();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				cameraObject.setParameters(p);
				cameraObject.startPreview();
				timeint = 0;
			}
			hand.postDelayed(this, interint);
		}
	};

	/**
	 * Refreshes the battery readout, then reposts itself every five seconds until onDestroy
	 * removes it.
	 */
	private Runnable updateBatteryThread = new Runnable() {
		public void run() {
			getBatteryPercentage();
			rafmagn.postDelayed(this, 5000L);
		}
	};

	/**
	 * Registers a one-shot receiver for the battery-changed broadcast; since that broadcast is
	 * sticky, onReceive gets the latest values without waiting for a change.
	 */
	private void getBatteryPercentage() {
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Unregistering first means repeated calls every five seconds leave no receivers
				// behind.
				context.unregisterReceiver(this);
				int currentLevel = intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				int level = -1;
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				// Scales the raw level to a percentage, for example 45 of a scale of 50 gives 90;
				// if either extra is missing, level stays -1, which shows the low icon and "-1%".
				if (currentLevel >= 0 && scale > 0) {
					level = (currentLevel * 100) / scale;
				}

				ImageView batt = (ImageView) findViewById(R.id.batteryImage);
				if(level >= 30){
					batt.setImageResource(R.drawable.screenbattery);
				}
				if(level < 30){
					batt.setImageResource(R.drawable.screenbatterylow);
				}
				
				TextView te = (TextView) findViewById(R.id.battery);
				te.setText(level + "%");

			}
		};

		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	 /**
	  * Opens the default camera and starts its preview. It returns null if Camera.open throws; if
	  * only startPreview throws, the opened camera is still returned.
	  */
	 static public Camera isCameraAvailiable(){
	        Camera object = null;
	        try {
	            object = Camera.open();
	            object.startPreview();
	        }
	        catch (Exception e){
	        }
	        return object;
	    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The level number and its text are shown only while the light is on.
		ImageView numb = (ImageView) findViewById(R.id.imageView1);
		numb.setVisibility(View.INVISIBLE);

		TextView texint = (TextView) findViewById(R.id.intervalText);
		texint.setVisibility(View.INVISIBLE);

		getBatteryPercentage();
		rafmagn.postDelayed(updateBatteryThread, 5000L);

		final GestureDetector gdt = new GestureDetector(this,new GestureListener());
		final ImageView scroll = (ImageView) findViewById(R.id.scroller);
		scroll.setVisibility(View.VISIBLE);
		// A disabled view does not get its touch listener called, so flings do nothing until the
		// light is switched on.
		scroll.setEnabled(false);

		scroll.setOnTouchListener(new OnTouchListener(){
		 public boolean onTouch(View view, MotionEvent event) {
		 // Returning true consumes every event, so the detector sees the whole gesture, including
		 // the fling.
		 gdt.onTouchEvent(event);
		 return true;
		 }
		});

		try {
			cameraObject = isCameraAvailiable();
		} catch (Exception e) {
		}

		final ImageView swi = (ImageView) findViewById(R.id.imageView3);
		swi.setVisibility(View.INVISIBLE);

		final Button  oo = (Button) findViewById(R.id.onoffButton);
		oo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					if (onoff == 0) {
						oo.setBackgroundResource(R.drawable.on);
						swi.setVisibility(View.VISIBLE);

						Camera.Parameters p = cameraObject.getParameters();
						// Flash mode is set only on devices reporting a camera flash; the button
						// and controls still switch either way.
						if (getPackageManager().hasSystemFeature(
								PackageManager.FEATURE_CAMERA_FLASH)) {
							p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							cameraObject.setParameters(p);
							cameraObject.startPreview();
							// Keeps the screen awake while the torch is on; cleared when it is
							// turned off.
							getWindow().addFlags(
									WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
						
						onoff = 1;
						scroll.setEnabled(true);
						ImageView numb = (ImageView) findViewById(R.id.imageView1);
						numb.setVisibility(View.VISIBLE);
						TextView texint = (TextView) findViewById(R.id.intervalText);
						texint.setVisibility(View.VISIBLE);
					} else if (onoff == 1) {
						onoff = 0;
						swi.setVisibility(View.INVISIBLE);
						oo.setBackgroundResource(R.drawable.off);

						Camera.Parameters p = cameraObject.getParameters();
						if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)){
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							cameraObject.setParameters(p);
							cameraObject.startPreview();
							getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
						
						// Stops any blink loop so it cannot turn the flash back on after it was
						// switched off.
						hand.removeCallbacks(updateTimerThread);
						// Back to the starting period, so interval n always gives 2070 - 200n ms, and
						// to swipe 0, so the next step up restarts blinking.
						interint = 2070;
						interval = 0;
						swipe = 0;
						TextView inter = (TextView) findViewById(R.id.intervalText);
						inter.setText("" + interval);
						scroll.setEnabled(false);
						ImageView numb = (ImageView) findViewById(R.id.imageView1);
						numb.setVisibility(View.INVISIBLE);
						TextView texint = (TextView) findViewById(R.id.intervalText);
						texint.setVisibility(View.INVISIBLE);
					}
				} catch (Exception er) {
					// Any exception in either branch, such as a null camera, is shown as a toast
					// instead of leaving the activity.
					Toast.makeText(Main.this, er.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button screen = (Button) findViewById(R.id.screenlight);
		screen.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Main calls finish in onPause, so opening this screen ends Main.
				Intent intent = new Intent(Main.this, screenMode.class);
				startActivity(intent);

			}
		});

	}

	 /**
	  * Finishing on pause means leaving this screen ends the activity, and onDestroy then frees
	  * the camera.
	  */
	 @Override
	    protected void onPause() {
	        try {
	            finish();
				finish();
	        }
	        catch (Exception e){
	        }
	        super.onPause();
	    }
	 
	  @Override
	    protected void onDestroy() {
	        try{
	        // Both loops are removed before the camera is released, so no pending tick touches a
	        // released camera.
	        hand.removeCallbacks(updateTimerThread);
	        rafmagn.removeCallbacks(updateBatteryThread);
	        cameraObject.setPreviewCallback(null);
	        cameraObject.stopPreview();
	        cameraObject.release();
	            finish();
	        }
	        catch (Exception e){
	        }
	        super.onDestroy();
	    }

		@Override
		public void onBackPressed() {
			 try{
		            finish();
			}
			catch (Exception e){
			}
		}

	private class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A leftward fling of more than 100 pixels, faster than 200 pixels per second, steps
			// the level down; a rightward one steps it up.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				swipe += 1;

				TextView inter = (TextView) findViewById(R.id.intervalText);

				// Lowers the level by one and lengthens the period by 200 ms; at 0 nothing
				// changes.
				if (interval >= 1) {
					interval -= 1;
					interint = interint + 200;
				}

				inter.setText("" + interval);

				// At level 0 the loop stops, swipe is reset and the torch is set steady on, so the
				// flash is never left off by a stopped blink.
				if (interval == 0) {
					hand.removeCallbacks(updateTimerThread);
					swipe = 0;
					Camera.Parameters p = cameraObject.getParameters();
					if (getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH)) {
						p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						cameraObject.setParameters(p);
						cameraObject.startPreview();
					}
				}

				if (swipe == 1 && interval == 1) {
					hand.postDelayed(updateTimerThread, 0);
				}

				
				ImageView scroll = (ImageView) findViewById(R.id.scroller);

				// Stopping before starting restarts the animation from its first frame on each
				// fling.
				scroll.setImageResource(R.animator.leftanimation);
				AnimationDrawable anim = (AnimationDrawable) scroll.getDrawable();
				anim.stop();
				anim.start();

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				TextView inter = (TextView) findViewById(R.id.intervalText);

				// Raises the level by at most 10; for example going from 0 to 1 sets interint to
				// 1870 ms.
				if (interval <= 9) {
					interval += 1;
					interint = interint - 200;
				}

				inter.setText("" + interval);

				swipe += 1;

				// Only the first step up from 0 posts the loop, so repeated steps do not start
				// extra loops.
				if (swipe == 1 && interval == 1) {
					hand.postDelayed(updateTimerThread, 0);
				}

				ImageView scroll = (ImageView) findViewById(R.id.scroller);

				scroll.setImageResource(R.animator.rightanimation);
				AnimationDrawable anim = (AnimationDrawable) scroll.getDrawable();
				anim.stop();
				anim.start();

			} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			}

			return false;
		}
	}
}
