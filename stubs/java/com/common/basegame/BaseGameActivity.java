// Stand-in for the Play games sign-in activity base: a sign-in always succeeds, on the main looper
// after beginUserInitiatedSignIn returns.
package com.common.basegame;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class BaseGameActivity extends Cocos2dxActivity {
	private final GoogleApiClient apiClient = new GoogleApiClient();
	private boolean signedIn = false;

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();

	protected boolean isSignedIn() {
		return signedIn;
	}

	protected GoogleApiClient getApiClient() {
		return apiClient;
	}

	protected void beginUserInitiatedSignIn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				signedIn = true;
				onSignInSucceeded();
			}
		});
	}
}
