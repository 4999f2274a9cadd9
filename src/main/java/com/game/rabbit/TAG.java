package com.game.rabbit;

/** The log tag of the ad layer. */
public class TAG {
	public static final String TAG = "rabbit";
}
