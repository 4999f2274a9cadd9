package com.main.zombie;

import android.app.Activity;
import android.view.WindowManager;

public class zombies {
	/** Keeps the game's screen on while its window is shown. */
	public static void getwindows(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
