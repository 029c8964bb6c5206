package com.priterio.pyxis.api;

import android.graphics.Color;
import android.view.Gravity;

import com.priterio.pyxis.ui.R;

/**
 * Follows the same defaults-and-setters pattern as the request dialog, plus button text and
 * divider colors. Read back through PASDK.getChallengeResultDialog.
 */
public class PASkinChallengeResultDialog extends PABaseSkin{
    
    /**
     * Color.TRANSPARENT, so no border shows until a color is set.
     */
    private int dialogBorderColor = Color.TRANSPARENT;

    /**
     * 對戰結果 dialog title 背景顏色
     */
    private int titleBackgroundColor = 0xFF179ACF;
    /**
     * 對戰結果 dialog title 文字顏色
     */
    private int titleTextColor = Color.WHITE;
    /**
     * 對戰結果 dialog 背景顏色
     */
    private int dialogBackgroundColor = 0xFFF0EFEF;
    
    private int titleTextGravity = Gravity.LEFT;//預設靠左對齊

    private int totalTextColor = Color.BLACK;
    
    private int meTextColor = 0xFF999999;
    private int opponnetTextColor = 0xFF999999;
    
    private int addFriendTextColor = 0xFF1E5AA8;
    private int shareTextColor = 0xFF1E5AA8;
    private int line = 0xFFCCCCCC;
    
    /**
     * Private. create() returns a new instance with the defaults on every call.
     */
    private PASkinChallengeResultDialog(){
        
    }
    
    public static PASkinChallengeResultDialog create(){
        return new PASkinChallengeResultDialog();
    }
    
    /**
     * 取得 對戰結果 Result Title 背景顏色
     * @return
     */
    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    /**
     * 設定 Result Title 背景顏色
     * @param titleBackgroundColor 對戰結果 Result Title 背景顏色
     */
    public PASkinChallengeResultDialog setTitleBackgroundColor(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    /**
     * 取得 Title 文字顏色
     * @return
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * 設定 Title 文字顏色
     * @param titleTextColor the default is {@link Color#WHITE}
     */
    public PASkinChallengeResultDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /**
     * 取得 Dialog 背景顏色
     * @return
     */
    public int getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    /**
     * 設定 Dialog 背景顏色
     * @param dialogBackgroundColor the default is 0xFFF0EFEF
     */
    public PASkinChallengeResultDialog setDialogBackgroundColor(int dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
        return this;
    }

    /**
     * 取得 Title TextGravity
     * @return
     */
    public int getTitleTextGravity() {
        return titleTextGravity;
    }

    /**
     * 設定 Title TextGravity
     * @param gravity the default is {@link Gravity#LEFT}
     */
    public PASkinChallengeResultDialog setTitleTextGravity(int gravity) {
        this.titleTextGravity = gravity;
        return this;
    }

    /**
     * 取得 dialog 總積分顏色
     * @return
     */
    public int getTotalTextColor() {
        return totalTextColor;
    }

    /**
     * 設定 dialog 總積分顏色
     * @param totalTextColor the default is {@link Color#BLACK}
     */
    public PASkinChallengeResultDialog setTotalTextColor(int totalTextColor) {
        this.totalTextColor = totalTextColor;
        return this;
    }

    public int getMeTextColor() {
        return meTextColor;
    }

    public PASkinChallengeResultDialog setMeTextColor(int meTextColor) {
        this.meTextColor = meTextColor;
        return this;
    }

    public int getOpponnetTextColor() {
        return opponnetTextColor;
    }

    public PASkinChallengeResultDialog setOpponnetTextColor(int opponnetTextColor) {
        this.opponnetTextColor = opponnetTextColor;
        return this;
    }

    public int getAddFriendTextColor() {
        return addFriendTextColor;
    }

    public PASkinChallengeResultDialog setAddFriendTextColor(int addFriendTextColor) {
        this.addFriendTextColor = addFriendTextColor;
        return this;
    }

    public int getShareTextColor() {
        return shareTextColor;
    }

    public PASkinChallengeResultDialog setShareTextColor(int shareTextColor) {
        this.shareTextColor = shareTextColor;
        return this;
    }

    public int getLineColor() {
        return line;
    }

    public PASkinChallengeResultDialog setLineColor(int line) {
        this.line = line;
        return this;
    }
    
    public int getDialogBorderColor() {
        return dialogBorderColor;
    }

    public PASkinChallengeResultDialog setDialogBorderColor(int dialogBorderColor) {
        this.dialogBorderColor = dialogBorderColor;
        return this;
    }
}
