/*
 * Keeps one lazily made instance holding a set of callback holders, which callers reach through
 * getInstance.
 */
package com.mirilix.wallpaper.nature.crop;

import java.util.HashSet;

/**
 * The callbacks shared across screens, a singleton.
 */
public class SharedManager {
	private static SharedManager instance;
	private final HashSet<CallbackHolder> callbacks = new HashSet<CallbackHolder>();

	public static SharedManager getInstance() {
		if (instance == null) {
			instance = new SharedManager();
		}
		return instance;
	}

	public void removeCallback(CallbackHolder callbackHolder) {
		// HashSet matches by equals, which CallbackHolder leaves as identity; removing an absent
		// holder does nothing.
		callbacks.remove(callbackHolder);
	}
}
