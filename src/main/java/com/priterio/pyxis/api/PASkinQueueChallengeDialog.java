package com.priterio.pyxis.api;

import android.graphics.Color;
import android.view.Gravity;

import com.priterio.pyxis.ui.R;

/**
 * Skin for the waiting dialog: colors, title gravity, and the text colors and sizes of its three
 * description lines. Read back through PASDK.getQueueChallengeDialog.
 */
public class PASkinQueueChallengeDialog extends PABaseSkin {

    /**
     * Color.TRANSPARENT, so no border shows until one is set.
     */
    private int dialogBorderColor = Color.TRANSPARENT;
    /**
     * 等待對戰 dialog title bar 的背景顏色
     */
    private int titleBackgroundColor = 0xFF179ACF;
    
    /**
     * 等待對戰 dialog title bar title 文字的顏色
     */
    private int titleTextColor = Color.WHITE;
    /**
     * 等待對戰 dialog 的背景顏色
     */
    private int dialogBackgroundColor = 0xFFF0EFEF;
    
    private int titleTextGravity = Gravity.LEFT;//預設靠左對齊

    private int challengeFirstTextColor = 0xFF555555;
    /**
     * A bare number, while opponentTextSize below defaults to an R.dimen resource id. Both kinds
     * pass through the same int setters.
     */
    private int challengeFirstTextSize = 46;
    
    private int challengeToTextColor = 0xFF555555;
    private int challengeToTextSize = 46;
    
    private int opponentTextColor = 0xFF555555;
    /**
     * A dimension resource id, not a size. See the literal sizes above.
     */
    private int opponentTextSize = R.dimen.common_font_size_pt_59;
    
    /**
     * Private. create() returns a fresh instance with these defaults.
     */
    private PASkinQueueChallengeDialog(){
        
    }
    
    public static PASkinQueueChallengeDialog create(){
        return new PASkinQueueChallengeDialog();
    }
    
    /**
     * 取得 等待對戰 dialog title bar 的背景顏色
     * @return
     */
    public int getTitleBackgroundColor() {
        return titleBackgroundColor;
    }

    /**
     * 設定 等待對戰 dialog title bar 的背景顏色
     * @param titleBackgroundColor 
     */
    public PASkinQueueChallengeDialog setTitleBackgroundColor(int titleBackgroundColor) {
        this.titleBackgroundColor = titleBackgroundColor;
        return this;
    }

    /**
     * 取得 等待對戰 dialog title bar title 文字的顏色
     * @return
     */
    public int getTitleTextColor() {
        return titleTextColor;
    }

    /**
     * 設定等待對戰 dialog title bar title 文字的顏色
     * @param titleTextColor 
     */
    public PASkinQueueChallengeDialog setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    /**
     * 取得等待對戰 dialog 的背景顏色
     * @return
     */
    public int getDialogBackgroundColor() {
        return dialogBackgroundColor;
    }

    /**
     * 設定等待對戰 dialog 的背景顏色
     * @param dialogBackgroundColor 
     */
    public PASkinQueueChallengeDialog setDialogBackgroundColor(int dialogBackgroundColor) {
        this.dialogBackgroundColor = dialogBackgroundColor;
        return this;
    }

    /**
     * 取得第一行說明字串的顏色
     * @return
     */
    public int getChallengeFirstTextColor() {
        return challengeFirstTextColor;
    }

    /**
     * 設定第一行說明字串的顏色
     * @param challengeFirstTextColor
     */
    public PASkinQueueChallengeDialog setChallengeFirstTextColor(int challengeFirstTextColor) {
        this.challengeFirstTextColor = challengeFirstTextColor;
        return this;
    }

    /**
     * 取得第一行說明字串的文字大小
     * @return
     */
    public int getChallengeFirstTextSize() {
        return challengeFirstTextSize;
    }
    
    /**
     * 設定第一行說明字串的文字大小
     * @param challengeFirstTextSize 文字大小
     */
    public PASkinQueueChallengeDialog setChallengeFirstTextSize(int challengeFirstTextSize) {
        // Stored as given, with no unit conversion or range check.
        this.challengeFirstTextSize = challengeFirstTextSize;
        return this;
    }

    /**
     * 取得第二行說明字串的顏色
     * @return
     */
    public int getChallengeToTextColor() {
        return challengeToTextColor;
    }

    /**
     * 設定第二行說明字串的顏色
     * @param challengeToTextColor 顏色 resource id
     */
    public PASkinQueueChallengeDialog setChallengeToTextColor(int challengeToTextColor) {
        this.challengeToTextColor = challengeToTextColor;
        return this;
    }

    /**
     * 取得第二行說明字串的文字大小
     * @return
     */
    public int getChallengeToTextSize() {
        return challengeToTextSize;
    }
    
    /**
     * 設定第二行說明字串的文字大小
     * @param challengeToTextSize 文字大小
     */
    public PASkinQueueChallengeDialog setChallengeToTextSize(int challengeToTextSize) {
        this.challengeToTextSize = challengeToTextSize;
        return this;
    }

    /**
     * 取得對手暱稱顏色
     * @return
     */
    public int getOpponentTextColor() {
        return opponentTextColor;
    }

    /**
     * 設定對手暱稱顏色
     * @param opponentTextColor 顏色 resource id
     */
    public PASkinQueueChallengeDialog setOpponentTextColor(int opponentTextColor) {
        this.opponentTextColor = opponentTextColor;
        return this;
    }

    /**
     * 取得對手暱稱文字大小
     * @return
     */
    public int getOpponentTextSize() {
        return opponentTextSize;
    }
    
    /**
     * 設定對手暱稱文字大小
     * @param opponentTextSize 文字大小
     */
    public PASkinQueueChallengeDialog setOpponentTextSize(int opponentTextSize) {
        // Accepts either a literal size or a dimen id, like the default. Nothing here tells them
        // apart.
        this.opponentTextSize = opponentTextSize;
        return this;
    }

    /**
     * 取得 Title 文字排列方式
     * @return
     */
    public int getTitleTextGravity() {
        return titleTextGravity;
    }

    /**
     * 設定 Title 文字排列方式
     * @param gravity the default is {@link Gravity#LEFT}
     * @return
     */
    public PASkinQueueChallengeDialog setTitleTextGravity(int gravity) {
        // Any Gravity flags are stored unchecked.
        this.titleTextGravity = gravity;
        return this;
    }
    public int getDialogBorderColor() {
        return dialogBorderColor;
    }
    public PASkinQueueChallengeDialog setDialogBorderColor(int dialogBorder) {
        this.dialogBorderColor= dialogBorder;
        return this;
    }
}
