package com.game.zombies;

/** Calls into the C++ game (libcocos2dcpp.so). */
public class ndkInterface {
	public static native void releaseGame();

	public static native void addGold(int type);

	public static native void rewardInterstitalStep1();

	public static native void rewardInterstitalStep2();
}
