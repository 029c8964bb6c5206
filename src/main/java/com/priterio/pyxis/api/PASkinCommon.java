/*
 * Holds general appearance settings for the SDK's screens: dialog transparency, dialog title and
 * body colors, title-bar color and whether avatars are circled. Get an instance from create() and
 * adjust it with chained setters. PASDK.setSkin stores it, and PASDK.getSkinCommon finds it by
 * exact class. If no PASkinCommon was registered, the getter returns null.
 */
package com.priterio.pyxis.api;

import android.graphics.Color;

import com.priterio.pyxis.ui.R;

public class PASkinCommon extends PABaseSkin{
    
    private boolean isDialogTransparent = false;
    private int dialogTitleTextColor = Color.WHITE;//預設 Dialog Title color White
    private int dialogTitleBackgroundColor = 0xFF179ACF;//預設 Dialog Title 背景顏色 0x179ACF
    /**
     * Colors are Android ARGB ints; the leading FF alpha byte makes this default fully opaque.
     */
    private int dialogBackgroundColor = 0xFFF0EFEF;
    private int titleBarBackgroundColor = 0xFF1E5AA8;//預設 TitleBar 背景顏色 resource
    private boolean circledAvatar = false;
    
    /**
     * Private, so instances come only from create().
     */
    private PASkinCommon(){
        
    }
    
    public static PASkinCommon create(){
        return new PASkinCommon();
    }

    public boolean isDialogTransparent() {
        return isDialogTransparent;
    }

    /**
     * Each setter returns this, so calls chain, e.g.
     * create().setDialogTransparent(true).setCircledAvatar(true).
     */
    public PASkinCommon setDialogTransparent(boolean isDialogTransparent) {
        this.isDialogTransparent = isDialogTransparent;
        return this;
    }

    public int getDialogTitleTextColor() {
        return dialogTitleTextColor;
    }

    public PASkinCommon setDialogTitleTextColor(int titleTextColor) {
        this.dialogTitleTextColor = titleTextColor;
        return this;
    }

    public int getDialogTitleBackgroundColor() {
        return dialogTitleBackgroundColor;
    }
    
    public PASkinCommon setDialogTitleBackgroundColor( int dialogTitleBackgroundColor){
        this.dialogTitleBackgroundColor = dialogTitleBackgroundColor;
        return this;
    }
    
    public int getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    public PASkinCommon setDialogBackgroundColor(int dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
        return this;
    }

    public int getTitleBarBackgroundColor() {
        return titleBarBackgroundColor;
    }

    public PASkinCommon setTitleBarBackgroundColor(int titleBarBackgroundColor) {
        this.titleBarBackgroundColor = titleBarBackgroundColor;
        return this;
    }

    public boolean isCircledAvatar() {
        return circledAvatar;
    }

    public PASkinCommon setCircledAvatar(boolean circledAvatar) {
        this.circledAvatar = circledAvatar;
        return this;
    }

}
