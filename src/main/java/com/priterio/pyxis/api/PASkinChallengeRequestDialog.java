package com.priterio.pyxis.api;

import android.graphics.Color;
import android.view.Gravity;

/**
 * Every field starts at a default and changes only through the chained setters below. Pass the
 * object to PASDK.setSkin to use it.
 */
public class PASkinChallengeRequestDialog extends PABaseSkin{

    /**
     * Color.TRANSPARENT, so no border shows until a color is set.
     */
    private int dialogBorderColor = Color.TRANSPARENT;

    /**
     * 對戰積分輸入 dialog Title 背景顏色
     */
    private int titleBackgroundColor = 0xFF179ACF;
    /**
     * 對戰積分輸入 dialog Title text Color
     */
    private int titleTextColor = Color.WHITE;
    
    private int dialogBackgroundColor = 0xFFF0EFEF;
    
    private int titleTextGravity = Gravity.LEFT;//預設靠左對齊
    
    private int totalTextColor = Color.BLACK;
    /**
     * Me and opponent text start from the same default value.
     */
    private int meTextColor = 0xFF999999;
    private int opponnetTextColor = 0xFF999999;
    
    /**
     * Private, so instances come only from create(), and each one is a fresh object with the
     * defaults.
     */
    private PASkinChallengeRequestDialog(){
        
    }
    
    public static PASkinChallengeRequestDialog create(){
        return new PASkinChallengeRequestDialog();
    }

    /**
     * 取得 對戰積分輸入 dialog Title 背景顏色
     * @return
     */
    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    /**
     * 設定 對戰積分輸入 dialog Title 背景顏色
     * @param titleBackgroundColor Title 背景顏色
     */
    public PASkinChallengeRequestDialog setTitleBackgroundColor(int titleBackgroundColor) {
        // Setters store any int as given, with no range check, and return this for chaining.
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    /**
     * 取得 對戰積分輸入 dialog Title 文字顏色
     * @return
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * 設定 對戰積分輸入 dialog Title 文字顏色
     * @param titleTextColor 
     */
    public PASkinChallengeRequestDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /**
     * 取得 對戰積分輸入dialog 背景顏色
     * @return
     */
    public int getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    /**
     * 設定 對戰積分輸入 dialog 背景顏色
     * @param dialogBackgroundColor 
     */
    public PASkinChallengeRequestDialog setDialogBackgroundColor(int dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
        return this;
    }

    /**
     * 取得 對戰積分輸入 Title textgravity
     * @return
     */
    public int getTitleTextGravity() {
        return titleTextGravity;
    }

    /**
     * 設定 對戰積分輸入 Title textgravity
     * @param gravity the default is {@link Gravity#LEFT}
     */
    public PASkinChallengeRequestDialog setTitleTextGravity(int gravity) {
        this.titleTextGravity = gravity;
        return this;
    }

    /**
     * 取得 對戰積分輸入 dialog 總積分顏色
     * @return
     */
    public int getTotalTextColor() {
        return totalTextColor;
    }

    /**
     * 設定 對戰積分輸入 dialog 總積分顏色
     * @param totalTextColor 顏色 
     */
    public PASkinChallengeRequestDialog setTotalTextColor(int totalTextColor) {
        this.totalTextColor = totalTextColor;
        return this;
    }

    public int getMeTextColor() {
        return meTextColor;
    }

    public PASkinChallengeRequestDialog setMeTextColor(int meTextColor) {
        this.meTextColor = meTextColor;
        return this;
    }

    public int getOpponnetTextColor() {
        return opponnetTextColor;
    }

    public PASkinChallengeRequestDialog setOpponnetTextColor(int opponnetTextColor) {
        this.opponnetTextColor = opponnetTextColor;
        return this;
    }

    public int getDialogBorderColor() {
        return dialogBorderColor;
    }

    public PASkinChallengeRequestDialog setDialogBorderColor(int dialogBorderColor) {
        this.dialogBorderColor = dialogBorderColor;
        return this;
    }
}
