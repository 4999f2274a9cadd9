package com.main.zombie;

import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.chartboost.sdk.Chartboost;
import com.common.basegame.BaseGameActivity;
import com.game.rabbit.Mk;
import com.game.zombiehunter.devilcrush.R;
import com.game.zombies.GameJni;
import com.google.android.gms.games.Games;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class zombie extends BaseGameActivity {
	public final int RC_UNUSED = 5001;
	public boolean userDoLogin = false;
	
	static {
        // Loading in the static block puts the native library in place before any native call,
        // including any made through GameJni.
        System.loadLibrary("cocos2dcpp");
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        zombies.getwindows(this);
        
     	Mk.createInstance(this,
     			"l",
     			"TViNWY2NjhlMGY1NWFkZmY4MDAzZjJ",
     			"N",
     			"google");
     	
     	// create the GameJni
	    new GameJni();
    }    
    
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The config asks for 5/6/5 RGB bits, no alpha, a 16-bit depth buffer and an 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // zombie should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        
        return glSurfaceView;
    }
    
    @Override
    public void onPause() {
    	// Mk is handled before super on the way down and after super on the way up.
    	Mk.getInstance().onPause();
    	super.onPause();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	Mk.getInstance().onResume();
    }
    
    @Override
    public void onDestroy(){    	
    	Mk.getInstance().onDestroy();
    	super.onDestroy();
    }
    
    @Override
    public void onStart(){
    	super.onStart();    	
    	Mk.getInstance().onStart();
    }
    
    @Override
    public void onStop(){
    	Mk.getInstance().onStop();
    	super.onStop();
    }
    
    @Override
    public void onBackPressed() {
        // Chartboost gets the back press first; the activity handles it only when Chartboost
        // reports it did not.
        if(!Chartboost.onBackPressed()) {
            super.onBackPressed();
        }
    }
    
    /******************************************************
     * Google Play Service, Game Service
     ******************************************************/
    // Called when Sign In Fail 
    @Override
    public void onSignInFailed() {
    	userDoLogin = false;
    }    
    
    // Called when sign in before show leader board.    
    @Override
    public void onSignInSucceeded() {
    	// Only a sign-in started by showLeaderboard goes on to show the leader board; automatic
    	// sign-ins just clear the flag.
    	if (userDoLogin) {
    		showLeaderboard();
    	}
    	
    	userDoLogin = false;
    }
    
    public boolean isSignGoogle(){
    	return isSignedIn();
    }

    // Show the Google Play leader board, signing in first if needed.
    public void showLeaderboard(){    	
    	 // load leader board
    	 if (!isSignedIn()) {
    		 // Without the Play Store no sign-in is attempted, so the request does nothing.
    		 if (getGooglePlayEnable()) {
    			 beginUserInitiatedSignIn();
    			 // Set so that onSignInSucceeded reopens the leader board once this sign-in
    			 // completes.
    			 userDoLogin = true;
    		 }
    	 }
    	 else {
    		 userDoLogin = false;
    		 
    		 startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(),
                     getString(R.string.leaderboard_mission_top)), RC_UNUSED);
    	 }
    }
    
    // Submit the score when signed in.
    public void potScore(int score) {
        // When not signed in, the score is dropped, not queued.
        if (isSignedIn()) {
            Games.Leaderboards.submitScore(getApiClient(),
                    getString(R.string.leaderboard_mission_top), score);
        }
    }
    
    private boolean getGooglePlayEnable() {
        PackageInfo pi = null;
        try {
            // A missing package throws here; the exception is swallowed and pi stays null, which
            // counts as not installed.
            pi = getApplicationContext().getPackageManager().getPackageInfo(
                    "com.android.vending", 0);
        } catch (Exception e) {

        }
        return pi != null; // if the Play Store is installed
    }

    // Show more games.
    public void showMoreGames() {   	
    	Mk.getInstance().showMore();
    }
    
    
}
