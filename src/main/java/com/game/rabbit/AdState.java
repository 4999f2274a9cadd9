package com.game.rabbit;

/** Load state of one ad network's view; a new one is INIT. */
public class AdState {
	public static final int INIT = 0;
	public static final int LOADING = 1;
	public static final int LOADED_OK = 2;
	public static final int LOADED_FAIL = 3;

	private int state = INIT;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public boolean isLoadOK() {
		return state == LOADED_OK;
	}

	public boolean isLoadFail() {
		return state == LOADED_FAIL;
	}
}
