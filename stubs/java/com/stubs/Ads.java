// Shared by the ad SDK stand-ins (it stands in for no SDK itself): answers on the main looper, the
// fill rule, the full-screen ad as a plain dialog and the banner as a plain view.
package com.stubs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public final class Ads {
	private Ads() {
	}

	/** Runs the answer later on the main looper; the handler returned can drop it (see cancel). */
	public static Handler later(Runnable answer) {
		Handler main = new Handler(Looper.getMainLooper());
		main.post(answer);
		return main;
	}

	/** Drops an answer of later that has not run yet; null is ignored. */
	public static void cancel(Handler pending) {
		if (pending != null) {
			pending.removeCallbacksAndMessages(null);
		}
	}

	/** An ad is filled when every id it was given is non-empty. */
	public static boolean filled(String... ids) {
		for (String id : ids) {
			if (id == null || id.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Shows a full-screen ad: a plain dialog on the context, whose content runs click when clicked
	 * and which runs close once dismissed or cancelled.
	 */
	public static Dialog show(Context context, Runnable click, Runnable close) {
		View content = new View(context);
		content.setBackgroundColor(Color.DKGRAY);
		content.setOnClickListener(v -> click.run());
		Dialog dialog = new Dialog(context);
		dialog.setContentView(content);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		dialog.setOnDismissListener(d -> close.run());
		dialog.show();
		return dialog;
	}

	/** A banner: a plain view of banner size (320x50 dp) in a solid colour. */
	public static class Banner extends View {
		protected Banner(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(255, 160, 0));
		}

		@Override
		protected void onMeasure(int widthSpec, int heightSpec) {
			float dp = getResources().getDisplayMetrics().density;
			setMeasuredDimension(resolveSize(Math.round(320 * dp), widthSpec),
					resolveSize(Math.round(50 * dp), heightSpec));
		}
	}
}
