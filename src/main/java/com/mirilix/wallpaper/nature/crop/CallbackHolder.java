package com.mirilix.wallpaper.nature.crop;

/**
 * The crop screen's handle with SharedManager, dropped when it pauses.
 */
public class CallbackHolder {
}
