/*
 * Shows a full-screen coloured light that keeps the screen on and shows a battery readout
 * refreshed every five seconds, the same way Main does. Each horizontal fling on the back view
 * paints it one of eleven colours picked at random. The exit button and the back key return by
 * starting a new Main and finishing this activity.
 */
package com.torreza.multiuseflashlight;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Random;

public class screenMode extends Activity {
	private Handler rafmagn = new Handler();
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.screenmode);


			// Cleared in onDestroy, and in onPause when the activity is finishing.
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		

		getBatteryPercentage();
		// The first reading is taken at once; the runnable then repeats it every five seconds.
		rafmagn.postDelayed(updateBatteryThread, 5000L);

		final GestureDetector gdt = new GestureDetector(this,
				new GestureListener());
		ImageView sc = (ImageView) findViewById(R.id.back);

		// Returning true consumes every event, so the detector receives the full gesture it needs
		// to report a fling.
		sc.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				gdt.onTouchEvent(event);
				return true;
			}
		});

		Button exit = (Button) findViewById(R.id.exitB);
		exit.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Main finishes itself in its onPause when this screen opens, so there is no Main
				// to return to; a new one is started and this one ended.
				Intent intent = new Intent(screenMode.this, Main.class);
				startActivity(intent);
                finish();
			}
		});

	}

	private Runnable updateBatteryThread = new Runnable() {
		public void run() {
			getBatteryPercentage();
			rafmagn.postDelayed(this, 5000L);
		}
	};

	/**
	 * Registers a one-shot receiver for the sticky battery broadcast; it unregisters itself on
	 * receipt, so repeated calls leave nothing registered.
	 */
	private void getBatteryPercentage() {

		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				int currentLevel = intent.getIntExtra(
						BatteryManager.EXTRA_LEVEL, -1);
				int level = -1;
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				// Gives a percentage such as 20 of 100 giving 20; missing extras leave -1, shown
				// as "-1%".
				if (currentLevel >= 0 && scale > 0) {
					level = (currentLevel * 100) / scale;
				}

				ImageView batt = (ImageView) findViewById(R.id.batteryImage);
				// At 30 percent or more the normal icon is shown; below that, including -1, the
				// low icon.
				if (level >= 30) {
					batt.setImageResource(R.drawable.screenbattery);
				}
				if (level < 30) {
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a new Main, for the same reason as the exit button. The key is taken here, so
		// its key-up does not reach onBackPressed and open a second Main.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, Main.class);
			startActivity(intent);
			finish();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		try {

			// The keep-screen-on flag is cleared only when already finishing; finish is then
			// called in every case, so leaving the screen ends it.
			if (isFinishing()) {
				finish();
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			finish();
			super.onPause();
		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {

		try {
			// Stops the five-second battery loop so it does not run after the activity is gone.
			rafmagn.removeCallbacks(updateBatteryThread);
			finish();
			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onDestroy();

		} catch (Exception e) {
		}

	}

	@Override
	protected void onResume() {
		try {
			super.onResume();

		} catch (Exception e) {
		}
	}

	@Override
	public void onBackPressed() {

		try {
			Intent intent = new Intent(this, Main.class);
			// Both finish and startActivity run here, so their order does not change which screen
			// appears.
			finish();
			startActivity(intent);

		} catch (Exception e) {
		}
	}

	private class GestureListener extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Leftward and rightward flings of over 100 pixels and 200 pixels per second each pick
			// a colour the same way; vertical ones do nothing.
			if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				ImageView s = (ImageView) findViewById(R.id.back);

				Random gen = new Random();
				// nextInt(11) gives 0 to 10, so r runs from 1 to 11 and maps to one colour each,
				// for example 9 gives red.
				int r = gen.nextInt(11) + 1;

				if (r == 1) {
					s.setBackgroundColor(Color.BLACK);
				} else if (r == 2) {
					s.setBackgroundColor(Color.BLUE);
				} else if (r == 3) {
					s.setBackgroundColor(Color.CYAN);
				} else if (r == 4) {
					s.setBackgroundColor(Color.DKGRAY);
				} else if (r == 5) {
					s.setBackgroundColor(Color.GRAY);
				} else if (r == 6) {
					s.setBackgroundColor(Color.GREEN);
				} else if (r == 7) {
					s.setBackgroundColor(Color.LTGRAY);
				} else if (r == 8) {
					s.setBackgroundColor(Color.MAGENTA);
				} else if (r == 9) {
					s.setBackgroundColor(Color.RED);
				} else if (r == 10) {
					s.setBackgroundColor(Color.WHITE);
				} else if (r == 11) {
					s.setBackgroundColor(Color.YELLOW);
				}

			} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

				ImageView s = (ImageView) findViewById(R.id.back);

				Random gen = new Random();
				// Same 1 to 11 pick as the leftward fling, so both directions change colour alike.
				int r = gen.nextInt(11) + 1;

				if (r == 1) {
					s.setBackgroundColor(Color.BLACK);
				} else if (r == 2) {
					s.setBackgroundColor(Color.BLUE);
				} else if (r == 3) {
					s.setBackgroundColor(Color.CYAN);
				} else if (r == 4) {
					s.setBackgroundColor(Color.DKGRAY);
				} else if (r == 5) {
					s.setBackgroundColor(Color.GRAY);
				} else if (r == 6) {
					s.setBackgroundColor(Color.GREEN);
				} else if (r == 7) {
					s.setBackgroundColor(Color.LTGRAY);
				} else if (r == 8) {
					s.setBackgroundColor(Color.MAGENTA);
				} else if (r == 9) {
					s.setBackgroundColor(Color.RED);
				} else if (r == 10) {
					s.setBackgroundColor(Color.WHITE);
				} else if (r == 11) {
					s.setBackgroundColor(Color.YELLOW);
				}

			} else if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			} else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE
					&& Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
			}

			return false;
		}
	}
}
