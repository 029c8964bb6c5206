package com.priterio.pyxis.api;

import com.priterio.pyxis.ui.R;

public class PASkinHome extends PABaseSkin{
    private int menuBarColor = 0xFF179ACF;//預設選單列顏色 0x179ACF
    /**
     * Drawable resource id, while menuBarColor above holds a literal color value.
     */
    private int backButtonResourceId = R.drawable.common_menu_bt_backgame;

    /**
     * Private. Instances come only from create(), each with the defaults.
     */
    private PASkinHome(){
        
    }
    public static PASkinHome create(){
        return new PASkinHome();
    }
    
    public int getMenuBarColor() {
        return menuBarColor;
    }
    
    /**
     * Stored as given. No alpha byte is added.
     */
    public PASkinHome setMenuBarColor(int menuBarColor) {
        this.menuBarColor = menuBarColor;
        return this;
    }
    
    /**
     * 取得 返回遊戲按鈕 圖示 resource id
     * @return
     */
    public int getBackButtonResourceId() {
        return backButtonResourceId;
    }
    
    /**
     * 設定 返回遊戲按鈕 圖示 resource id
     * @param backButtonResourceId the default is R.drawable.common_menu_bt_backgame
     * @return
     */
    public PASkinHome setBackButtonResourceId(int backButtonResourceId) {
        this.backButtonResourceId = backButtonResourceId;
        return this;
    }
}
