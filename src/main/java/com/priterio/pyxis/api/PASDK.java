package com.priterio.pyxis.api;

import com.priterio.pyxis.platformlib.OnChallengeEventListener;
import com.priterio.pyxis.platformlib.OnGetPushPointEventListener;
import com.priterio.pyxis.platformlib.OnPushReceiveEventListener;
import com.priterio.pyxis.platformlib.OnSetPushTokenEventListener;
import com.priterio.pyxis.platformlib.PA3;
import com.priterio.pyxis.platformlib.PAPlatformLib;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * SDK 主要 api 入口</p>
 * 
 */
public final class PASDK {

    /**
     * Shared by all callers. setSkin replaces its contents, and getSkin scans it in insertion
     * order.
     */
    private static LinkedList<PABaseSkin> skins = new LinkedList<PABaseSkin>();
    
    /**
     * 設定會員資料<p/>
     * @param gameId 遊戲 id
     * @param uniqueId 會員唯一id
     * @param userName 會員名稱
     * @param profileImageUrl 會員頭像圖片url
     * @param totalScore 會員總積分
     * @param scoreUnitName 積分單位名稱 ex:金幣
     * @param resourceImageDrawableId 積分圖片resource id
     * @param loginType 本次會員登入取會員資料的方式
     */
    public static void setInfo(String gameId,String uniqueId, String userName, String profileImageUrl,int totalScore,String scoreUnitName,int resourceImageDrawableId,int loginType) {
        // Each value goes straight to PA3. totalScore uses the same setter as updatePoint, so a
        // later updatePoint overwrites it.
        PA3.setGameId(gameId);
        PA3.setUniqueId(uniqueId);
        PA3.setUserName(userName);
        PA3.setProfileImage(profileImageUrl);
        PA3.setPointName(scoreUnitName);
        PA3.setGamePoint(totalScore);
        PA3.setPointResourceImage(resourceImageDrawableId);
        PA3.setLoginType(loginType);
    }

    /**
     * 更新會員挑戰積分<p/>
     * 
     * @param currentPoint 會員目前積分
     */
    public static void updatePoint(int currentPoint){
        // Replaces the total set by setInfo rather than adding to it.
        PA3.setGamePoint(currentPoint);
    }
    
    /**
     * 設定挑戰回應監聽器<p/>
     * @see OnChallengeEventListener
     * @param listener 挑戰回傳監聽器 callback
     */
    public static void setOnChallengeEventListener(OnChallengeEventListener listener){
        PA3.setOnChallengeEventListener(listener);
    }
    
    /**
     * Matches by exact class, so an instance of a subclass is never found. If duplicates exist,
     * the first one added wins. Returns null when nothing matches.
     */
    private static PABaseSkin getSkin(Class< ? extends PABaseSkin> cls) {
        PABaseSkin skin = null;
        for (Iterator<PABaseSkin> iterator = skins.iterator(); iterator.hasNext(); ) {
            skin = iterator.next();
            if (skin.getClass() == cls) {
                return (PABaseSkin) skin;
            }
        }
        return null;
    }

    /**
     * 設定皮膚<p/>
     * @param newSkin 新皮膚物件
     */
    public static void setSkin(PABaseSkin... newSkin) {
        // A null array leaves the current skins untouched. setSkin() with no arguments passes an
        // empty array and clears them all.
        if (newSkin != null) {
            skins.clear();
            for (PABaseSkin skin : newSkin) {
                skins.add(skin);
            }
        }
    }

    /**
     * Null until a PASkinCommon has been passed to setSkin. The cast cannot fail because getSkin
     * matched the exact class.
     */
    public static PASkinCommon getSkinCommon() {
        return (PASkinCommon) getSkin(PASkinCommon.class);
    }

    /**
     * Null unless setSkin received a PASkinChallengeRequestDialog.
     */
    public static PASkinChallengeRequestDialog getChallengeRequestDialog() {
        return (PASkinChallengeRequestDialog) getSkin(PASkinChallengeRequestDialog.class);
    }

    public static PASkinChallengeResultDialog getChallengeResultDialog() {
        return (PASkinChallengeResultDialog) getSkin(PASkinChallengeResultDialog.class);
    }

    public static PASkinQueueChallengeDialog getQueueChallengeDialog() {
        return (PASkinQueueChallengeDialog) getSkin(PASkinQueueChallengeDialog.class);
    }

    /**
     * Null unless setSkin received a PASkinHome.
     */
    public static PASkinHome getSkinHome() {
        return (PASkinHome) getSkin(PASkinHome.class);
    }
    
    /**
     * 設定推播 token
     * @param pushToken 會員推播 token
     */
    public static void setPushToken(String pushToken){
        PA3.setPushToken(pushToken);
    }
    
    /**
     * 設定推播接收事件監聽器
     * @param listener 會員推播 callback
     * @see OnPushReceiveEventListener
     */
    public static void setOnPushReceiveEventListener(OnPushReceiveEventListener listener){
        PA3.setOnPushReceiveEventListener(listener);
    }
    
    /**
     * 設定推播 token 事件監聽器
     * @param listener 會員推播 callback
     * @see OnSetPushTokenEventListener
     */
    public static void setOnSetPushTokenEventListener(OnSetPushTokenEventListener listener){
        PA3.setOnSetPushTokenEventListener(listener);
    }
    
    /**
     * 設定取得 pushPoint 事件監聽器
     * @param listener 會員推播 callback
     * @see OnGetPushPointEventListener
     */
    public static void setOnGetPushPointEventListener(OnGetPushPointEventListener listener){
        PA3.setOnGetPushPointEventListener(listener);
    }
    
    /**
     * 設定待增加pushPoint 值
     * @param pushPoint
     */
    public static void setWattingPushPoint(int pushPoint){
        // Only stores the value. Nothing here adds it to a total.
        PA3.setWaittingPushPoint(pushPoint);
    }
    
    /**
     * 取得待增加pushPoint 值
     */
    public static int getWattingPushPoint(){
        return PA3.getWaittingPushPoint();
    }
    
    /**
     * 透過 PAPlatformLib 取得 pushPoint
     */
    public static void getPushPoint() {
        PAPlatformLib actionClass = PAPlatformLib.getInstance();
        if (actionClass != null) {
            actionClass.getPushPoint();
        }
    }
    
    /**
     * 以 totalPushPoint 通知 pushPoint 事件監聽器
     */
    public static void updatePushPoint(int totalPushPoint){
        // Does nothing when no listener is registered, so the total is dropped rather than queued.
        if (PA3.getOnPushPointEventListener() != null) {
            PA3.getOnPushPointEventListener().onSuccess(totalPushPoint);
        }
    }
    
    /**
     * 更新會員推播 token
     */
    public static void updatePushToken() {
        PAPlatformLib actionClass = PAPlatformLib.getInstance();
        if (actionClass != null) {
            actionClass.setPushToken();
        }
    }
    
    /**
     * 處理收到的推播
     * Without the SDK's screens open (no PAPlatformLib) it is not sent; the game reports it later by
     * opening them with CheckPushReceive.
     * @param pushNo 推播編號
     * @param mode 模式
     */
    public static void pushReceive(String pushNo, String mode) {
        PAPlatformLib actionClass = PAPlatformLib.getInstance();
        if (actionClass != null) {
            actionClass.pushReceive(pushNo, mode);
        }
    }
    
}
