package org.cocos2dx.javascript.vo;

/**
 * The game's server-side switches. With no server answer every switch is on.
 */
public class VoCpServerConfig {

    /**
     * An int, unlike the boolean switches; 1 is the "on" default the class comment gives.
     */
    private int ads = 1;
    private boolean showGZH = true;
    private boolean showWXApplet = true;
    private boolean pushVideo = true;

    public int getAds() {
        return ads;
    }

    public boolean isShowGZH() {
        return showGZH;
    }

    public boolean isShowWXApplet() {
        return showWXApplet;
    }

    public boolean isPushVideo() {
        return pushVideo;
    }
}
