/*
 * Shows server-supplied HTML ads in a FrameLayout that double-buffers two WebViews. A new banner
 * loads into the hidden one, and when loading finishes the two swap visibility, so the old ad
 * stays up until the new one is ready. loadBanner requests an ad through AsyncCall. The
 * WebViewClient then calls onViewLoaded, which swaps, notifies listeners and posts an impression,
 * and a Timer reloads after the banner's refresh interval. onPause, onResume and onDestroy drive
 * that timer through the paused flag. The request counter, the view index and the timer are
 * guarded by the view's monitor, because callbacks arrive on the main and Timer threads.
 */
package com.evvavo.sdk.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evvavo.sdk.android.Ads;
import com.evvavo.sdk.android.AdsLogger;
import com.evvavo.sdk.android.DialogShower;
import com.evvavo.sdk.android.IBannerViewListener;
import com.evvavo.sdk.android.WebViewPopup;
import com.evvavo.sdk.android.datasource.AsyncCall;
import com.evvavo.sdk.android.datasource.ICallbackResponse;
import com.evvavo.sdk.android.datasource.responce.BannerResponse;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.device.DeviceInfo;
import com.evvavo.sdk.android.device.DeviceInfoBuilder;
import com.evvavo.sdk.android.device.DynamicDeviceInfo;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerView extends FrameLayout {

    /**
     * Banner size
     */
    protected BannerSize bannerSize = BannerSize.BANNER_SIZE_320x50;

    /**
     * Banner type
     */
    protected BannerTypes bannerType;

    /**
     * The unique identifier of the place (Id given to the registered place)
     */
    private String placeId = null;

    /**
     * Because this is a HashSet, a listener added twice is notified once, and the order of
     * notification is unspecified.
     */
    private Set<IBannerViewListener> bannerViewListeners = new HashSet<IBannerViewListener>();

    /**
     * These are the two buffers; currentWebView chooses which one is showing.
     */
    WebView mWebView_1 = null;
    WebView mWebView_2 = null;
    /**
     * When this is false, no timer reload is scheduled and impressions are posted only for the
     * first show.
     */
    boolean update = true;
    /**
     * Stays true until the first swap after loadNewBanner, and decides between the loaded and the
     * updated listener callbacks.
     */
    boolean firstShow = true;
    /**
     * Index 1 or 2 of the visible WebView; starting at 2 makes the first banner load into
     * mWebView_1.
     */
    int currentWebView = 2;
    /**
     * Counts the getBanner calls in flight; only the response that brings it back to zero is
     * displayed.
     */
    volatile int numberOfRequests = 0;

    Timer timer = null;
    /**
     * Starts true, so no reload is scheduled until loadNewBanner or onResume clears it.
     */
    AtomicBoolean isPaused = new AtomicBoolean(true);

    Integer popupAnimationId = null;

    public Integer getPopupAnimationId() {
        return popupAnimationId;
    }

    public void setPopupAnimationId(Integer popupAnimationId) {
        this.popupAnimationId = popupAnimationId;
    }

    /**
     * Last successfull banner response
     */
    BannerResponse lastBannerResponse = null;

    /**
     * Information about device and location
     */
    private DeviceInfo deviceInfo;

    /**
     * Dynamic information about device and location
     */
    private DynamicDeviceInfo dynamicDeviceInfo;

    public BannerView(Context context) {
        super(context);
        // Without an Activity context only an alert is shown and init is skipped, so both web
        // views stay null.
        if (!(context instanceof Activity)) {
            DialogShower.showAlertDialog("Use activity context! Read documentation.", getContext());
        } else {
            init((Activity)(context));
        }
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!(context instanceof Activity)) {
            DialogShower.showAlertDialog("Use activity context! Read documentation.", getContext());
        } else {
            init((Activity)(context));
        }
    }

    private void init(final Activity activity) {
        deviceInfo = DeviceInfoBuilder.build(activity);
        mWebView_1 = new WebView(activity);
        mWebView_2 = new WebView(activity);
        addView(mWebView_1,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
        addView(mWebView_2,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
        initWebView(mWebView_1, activity);
        initWebView(mWebView_2, activity);
        setBannerInvisible();
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    private WebView getCurrentWebView(){
        return currentWebView == 1 ? mWebView_1 : mWebView_2;
    }

    private WebView getLoadWebView(){
        return currentWebView == 1 ? mWebView_2 : mWebView_1;
    }

    /**
     * Called with the WebView that finished loading. Setting the index to 2 when mWebView_1
     * finished makes getLoadWebView return mWebView_1; when mWebView_2 was the load view, the
     * index already points at it. The loaded view is shown, the other is hidden, and the index
     * flips so the next load goes into the now hidden view. Example: index 2 and mWebView_1
     * finishes, so mWebView_1 becomes visible, mWebView_2 goes GONE and the index becomes 1.
     */
    protected void switchWebView(WebView loaded){
        synchronized (this) {
            if (loaded == mWebView_1) {
                currentWebView = 2;
            }
            loaded = getLoadWebView();
            loaded.setVisibility(VISIBLE);
            getCurrentWebView().setVisibility(GONE);

            final WebView finalWebView_1 = loaded;
            // Invalidates the shown view every second until its Activity is finishing. The
            // runnable reposts itself, and every swap starts a new chain.
            loaded.post(new Runnable() {
                @Override
                public void run() {
                    finalWebView_1.invalidate();
                    if (!((Activity)finalWebView_1.getContext()).isFinishing()) {
                        finalWebView_1.postDelayed(this, 1000);
                    }
                }
            });

            getCurrentWebView().invalidate();
            if(currentWebView == 1){
                currentWebView = 2;
            }
            else {
                currentWebView = 1;
            }
            // The first swap after loadNewBanner reports onBannerLoaded; later swaps report
            // onBannerUpdated.
            if (firstShow) {
                notifyOnBannerLoaded();
                firstShow = false;
            } else {
                notifyOnBannerUpdated();
            }
        }
    }

    /**
     * This hook reports true here; subclasses can narrow when impressions and timed reloads
     * happen.
     */
    protected boolean isOnScreen(){
        return true;
    }

    protected void postImpression(){
        // Fullscreen banners count as seen whatever their visibility, while others must be shown
        // and on screen. The response is ignored.
        if (bannerSize == BannerSize.BANNER_SIZE_FULLSCREEN
                || (isShown() && isOnScreen())) {
            AsyncCall.impression(this, getContext(), new ICallbackResponse() {

                public void onResponse(BaseResponse data) {
                }
            });
        }
    }

    protected void initWebView(final WebView mWebView,Context context) {
        mWebView.setScrollContainer(false);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                AdsLogger.Log(String.format("banner loaded in web view: %s", url));
                // Fires for each page a WebView finishes, and that drives the swap and the
                // impression.
                onViewLoaded(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                AdsLogger.Log(String.format("webview load error %s %s", errorCode, description, failingUrl));
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning true stops the WebView from following the link itself; onViewClicked
                // handles the URL by opening it in a popup.
                onViewClicked(view, url);
                return true;
            }
        };
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     *
     * @return last sucessfull banner response
     */
    public BannerResponse getLastBannerResponse() {
        return lastBannerResponse;
    }

    /**
    * Add new banner view listener
    */
    public void addBannerViewListener(IBannerViewListener bannerViewListener){
        bannerViewListeners.add(bannerViewListener);
    }

    /**
     * Remove banner view listener
     */
    public void removeBannerViewListener(IBannerViewListener bannerViewListener){
        bannerViewListeners.remove(bannerViewListener);
    }

    /**
     * Replaces every registered listener with this one
     */
    public void setBannerViewListener(IBannerViewListener bannerViewListener){
        bannerViewListeners.clear();
        addBannerViewListener(bannerViewListener);
    }

    /**
     * Notify listeners
     */
    public void notifyOnBannerLoaded(){
        for (IBannerViewListener bannerViewListener : bannerViewListeners) {
            bannerViewListener.onBannerLoaded();
        }
    }
    /**
     * Notify listeners
     */
    public void notifyOnBannerUpdated(){
        for (IBannerViewListener bannerViewListener : bannerViewListeners) {
            bannerViewListener.onBannerUpdated();
        }
    }

        /**
         * Notify listeners
         */
    public void notifyOnBannerLoadError(BaseResponse response){
        for (IBannerViewListener bannerViewListener : bannerViewListeners) {
            bannerViewListener.onBannerLoadError(response);
        }
    }

    /**
     * Notify listeners
     */
    public void notifyOnBannerClick(){
        for (IBannerViewListener bannerViewListener : bannerViewListeners) {
            bannerViewListener.onBannerClick();
        }
    }

    /**
     * Set unique identifier of the place (Id given to the registered place)
     */
    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    /**
     * @return unique identifier of the place (Id given to the registered place)
     */
    public String getPlaceId() {
        // This only shows an alert; the null is still returned to the caller.
        if (placeId == null) {
            DialogShower.showAlertDialog("Banner placeId not set, check documentation!", getContext());
        }
        return placeId;
    }

    /**
     * @return Information about device and location
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * @return Dynamic information about device and location
     */
    public DynamicDeviceInfo getDynamicDeviceInfo() {
        return dynamicDeviceInfo;
    }

    /**
     * @return banner type (fullscreen or standard)
     */
    public BannerTypes getBannerType() {
        return bannerType;
    }

    /**
     * AsyncCall calls this on its background thread before every request, rebuilding both the
     * dynamic and the static device information.
     */
    public void updateDynamicInfo(){
        dynamicDeviceInfo = DeviceInfoBuilder.buildDynamic(getContext());
        deviceInfo = DeviceInfoBuilder.build(getContext());
    }

    public void loadNewBanner(){
        Ads.addBaseBannerView(this);
        // Resetting firstShow and clearing the paused flag before loadBanner makes the next swap
        // report onBannerLoaded and lets its reply schedule a refresh.
        firstShow = true;
        isPaused.set(false);
        loadBanner();
    }

    private boolean isClicked(View view) {
        // A non-null tag marks a web view whose banner has already been reported as clicked.
        // setClicked(false) clears the tag when a new banner loads into that view.
        return view.getTag() != null;
    }

    private void setClicked(View view, boolean isClicked) {
        view.setTag(isClicked ? true : null);
    }

    /**
     * @return banner size
     */
    public BannerSize getBannerSize() {
        return bannerSize;
    }

    /**
     * Set new banner size
     */
    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }
    
    private void setBannerInvisible(){
        mWebView_1.setVisibility(View.GONE);
        mWebView_2.setVisibility(View.GONE);
    }

    private void loadBanner() {
        // The counter goes up before the request starts, so even an early reply sees it. Example:
        // two requests in flight give 2; the first reply drops it to 1 and is discarded, and the
        // second reaches 0 and is displayed.
        synchronized (BannerView.this) {
            numberOfRequests++;
        }
        AsyncCall.getBanner(this, getContext(), new ICallbackResponse() {

            public void onResponse(BaseResponse data) {
                synchronized (BannerView.this){
                    numberOfRequests--;
                    if (numberOfRequests != 0) {
                        if (data.responseStatus.equals("OK") && data instanceof BannerResponse) {
                            AdsLogger.Log(String.format("don't load banner in web view (another request in queue): %s", ((BannerResponse)data).banner.getHtml()));
                        }
                        return;
                    }
                }
                // Only an OK BannerResponse is displayed and kept as the last response; its token
                // is what impression and click send.
                if (data.responseStatus.equals("OK") && data instanceof BannerResponse) {
                    lastBannerResponse = (BannerResponse) data;
                    WebView webView = getLoadWebView();
                    setClicked(webView, false);
                    webView.clearView();
                    // The HTML goes into the hidden buffer; the swap happens later in
                    // onViewLoaded, once the page finishes.
                    webView.loadDataWithBaseURL(null, lastBannerResponse.banner.getHtml(), "text/html", "UTF-8", null);
                    AdsLogger.Log(String.format("started to load banner in web view: %s", lastBannerResponse.banner.getHtml()));

                    int refreshInterval = lastBannerResponse.banner.getRefreshInterval();
                    // A refresh interval of 0 schedules no reload, so the banner stays until
                    // another load.
                    if (refreshInterval != 0) {
                        reloadBannerIfIsUpdatable(refreshInterval);
                    }
                } else {
                    // Any other status, including OK_EMPTY and ERROR, hides both views, informs
                    // listeners and retries after Ads.DEFAULT_REFRESH seconds.
                    setBannerInvisible();
                    notifyOnBannerLoadError(data);
                    reloadBannerIfIsUpdatable(Ads.DEFAULT_REFRESH);
                }
            }
        });
        // Repeats the place id check on the caller's thread and discards the value, so this only
        // triggers the alert when no place id is set.
        getPlaceId();

    }

    /**
     * Each call cancels the previous timer, so only the newest one can fire. Nothing is scheduled
     * while paused or when update is false. The interval is in seconds: 30 schedules a run after
     * 30000 ms, and 0 runs at once. When the view is not shown or not on screen, the task does not
     * load but reschedules itself with the same interval.
     */
    private synchronized void reloadBannerIfIsUpdatable(final int refreshInterval) {
        if (timer != null) {
            timer.cancel();
        }
        if (!isPaused.get() && isUpdate()) {
            timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    if (isShown() && isOnScreen()) {
                        loadBanner();
                    } else {
                        reloadBannerIfIsUpdatable(refreshInterval);
                    }
                }
            }, refreshInterval * 1000);
        }
    }

    public void onPause(){
        // The flag is set before the cancel, so a timer task that is already running cannot
        // schedule a new timer.
        isPaused.set(true);
        synchronized (this) {
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    public void onResume(){
        isPaused.set(false);
        // An interval of 0 reloads at once when the view is shown; while it is not shown, the task
        // reschedules itself with no delay.
        reloadBannerIfIsUpdatable(0);
    }

    /**
     * Stops the reloads and releases both web views; the view is not loaded again after this.
     */
    public void onDestroy(){
        onPause();
        mWebView_1.destroy();
        mWebView_2.destroy();
    }

    protected void onViewLoaded(WebView view, String url){
        // firstShow is read before switchWebView clears it, so the first banner still gets an
        // impression when update is false.
        boolean wasFirstShow = firstShow;
        switchWebView(view);
        if (wasFirstShow || isUpdate()) {
            // The impression is delayed one second after the swap, and postImpression then checks
            // visibility again.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    postImpression();
                }
            }, 1000);
        }
    }
    protected void onViewClicked(final WebView view,final String url){
        notifyOnBannerClick();
        // The click is reported once per loaded banner, but the popup opens on every click, and
        // afterwards the banner is hidden.
        if (!isClicked(view)) {
            setClicked(view, true);
            AsyncCall.click(BannerView.this, getContext(), new ICallbackResponse() {

                public void onResponse(BaseResponse data) {
                }
            });
        }
        WebViewPopup.showWebViewPopup(url, getContext(), popupAnimationId);
        setBannerInvisible();
    }
}
