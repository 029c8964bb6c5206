/*
 * Bridges a Unity game to the ad SDK on Android: calls that touch views or ad objects are posted
 * to the activity's UI thread, and SDK listener events are forwarded to Runnable callbacks the
 * caller registers. init must run first, because it sets up the SDK and lays a full-screen host
 * with top and bottom FrameLayouts over the activity content, and banner views are later added
 * into those layouts. Top and bottom banners are built on demand from string size and gravity
 * arguments, rebuilt when either changes, and removed by the hide methods. A single video banner
 * and a single fullscreen banner are created on their first load and reused afterwards. Unity
 * lifecycle calls pause, resume or destroy the held ad objects, and user age, gender and interests
 * go straight to the SDK.
 */
package com.evvavo.sdk.android.unity;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.evvavo.sdk.android.Ads;
import com.evvavo.sdk.android.IBannerViewListener;
import com.evvavo.sdk.android.IFullScreenBannerViewListener;
import com.evvavo.sdk.android.IVideoBannerListener;
import com.evvavo.sdk.android.datasource.responce.BaseResponse;
import com.evvavo.sdk.android.datasource.user.UserData;
import com.evvavo.sdk.android.view.BannerSize;
import com.evvavo.sdk.android.view.BannerView;
import com.evvavo.sdk.android.view.FullScreenBanner;
import com.evvavo.sdk.android.view.VideoBanner;

import java.util.Arrays;

public class AdsUnity {

    // UI
    private final Activity activity;
    /**
     * Containers built by initBanner; they stay null until init has run, and craeteBannerView adds
     * views into them, so showing a banner before init would call addView on null.
     */
    private FrameLayout topBannerLayout = null;
    private FrameLayout bottomBannerLayout = null;

    /**
     * The banner currently shown in each slot, or null when hidden or never shown; the hide
     * methods reset these to null so the next show call builds a fresh view.
     */
    private BannerView topBanner = null;
    private BannerView bottomBanner = null;
    /**
     * Created by the first load call and kept for the life of this object, so the place id given
     * on that first call is the one the object is built with; later calls with another place id
     * reuse it.
     */
    private VideoBanner videoBanner = null;
    private FullScreenBanner fullScreenBanner = null;

    /**
     * The gravity each banner slot was built with; the hide methods do not clear it, so the next
     * show call compares against the last gravity used, even after a hide.
     */
    private HorizontalGravity topBannerHorizontalGravity = null;
    private HorizontalGravity bottomBannerHorizontalGravity = null;

    public AdsUnity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Initialises the SDK with the given server, or the default one when server is null or empty,
     * sets debug mode, then builds the banner containers, all in one runnable on the UI thread.
     */
    public void init(final String server, final boolean debug) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(server)) {
                    Ads.init();
                } else {
                    Ads.init(server);
                }

                Ads.setDebugMode(debug);

                // Runs in the same runnable as the SDK setup, so the containers exist before any
                // show call issued after init, since runOnUiThread either runs at once on the UI
                // thread or queues in call order.
                initBanner();
            }
        });
    }

    protected void initBanner() {
        // The host fills the window and sits above the existing content, so banners overlay the
        // game view instead of shrinking it.
        RelativeLayout bannerViewHost = new RelativeLayout(activity);
        activity.addContentView(bannerViewHost, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        topBannerLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams topBannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each slot spans the full width and wraps its height, pinned to the top or bottom edge;
        // the banner's left, centre or right placement comes from the FrameLayout gravity set in
        // craeteBannerView.
        topBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        topBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerViewHost.addView(topBannerLayout, topBannerLayoutParams);

        bottomBannerLayout = new FrameLayout(activity);
        RelativeLayout.LayoutParams bottomBannerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomBannerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBannerLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerViewHost.addView(bottomBannerLayout, bottomBannerLayoutParams);
    }

    // Video banner
    public void setVideoBannerViewListener_onBannerLoaded(Runnable value) {
        videoBannerViewListener_onBannerLoaded = value;
    }

    /**
     * Callbacks registered by the caller; each stays null until set, and a null callback means
     * that event is dropped. The listener reads the field when the event fires, so a setter may be
     * called before or after loading.
     */
    private Runnable videoBannerViewListener_onBannerLoaded = null;

    /**
     * Forwards each video banner event to its matching Runnable; unlike the other listeners, every
     * load error, including an empty response, goes to the single load-error callback, and the
     * error object itself is not passed on.
     */
    protected IVideoBannerListener videoBannerViewListener = new IVideoBannerListener() {
        @Override
        public void onBannerLoaded() {
            if (videoBannerViewListener_onBannerLoaded != null) {
                videoBannerViewListener_onBannerLoaded.run();
            }
        }

        @Override
        public void onBannerLoadError(BaseResponse error) {
            if (videoBannerViewListener_onBannerLoadError != null) {
                videoBannerViewListener_onBannerLoadError.run();
            }
        }

        @Override
        public void onBannerClose() {
            if (videoBannerViewListener_onBannerClose != null) {
                videoBannerViewListener_onBannerClose.run();
            }
        }

        @Override
        public void onBannerOpen() {
            if (videoBannerViewListener_onBannerOpen != null) {
                videoBannerViewListener_onBannerOpen.run();
            }
        }

        @Override
        public void onVideoCompleted() {
            if (videoBannerViewListener_onVideoCompleted != null) {
                videoBannerViewListener_onVideoCompleted.run();
            }
        }

        @Override
        public void onVideoStarted() {
            if (videoBannerViewListener_onVideoStarted != null) {
                videoBannerViewListener_onVideoStarted.run();
            }
        }
    };

    private Runnable videoBannerViewListener_onBannerClose = null;

    public void setVideoBannerViewListener_onBannerClose(Runnable val) {
        videoBannerViewListener_onBannerClose = val;
    }

    private Runnable videoBannerViewListener_onBannerLoadError = null;

    public void setVideoBannerViewListener_onBannerLoadError(Runnable val) {
        videoBannerViewListener_onBannerLoadError = val;
    }

    private Runnable videoBannerViewListener_onBannerOpen = null;

    public void setVideoBannerViewListener_onBannerOpen(Runnable val) {
        videoBannerViewListener_onBannerOpen = val;
    }

    private Runnable videoBannerViewListener_onVideoCompleted = null;

    public void setVideoBannerViewListener_onVideoCompleted(Runnable val) {
        videoBannerViewListener_onVideoCompleted = val;
    }

    private Runnable videoBannerViewListener_onVideoStarted = null;

    public void setVideoBannerViewListener_onVideoStarted(Runnable val) {
        videoBannerViewListener_onVideoStarted = val;
    }

    // Fullscreen banner
    public void setFullscreenBannerViewListener_onBannerLoaded(Runnable value) {
        fullscreenBannerViewListener_onBannerLoaded = value;
    }

    private Runnable fullscreenBannerViewListener_onBannerLoaded = null;

    protected IFullScreenBannerViewListener fullscreenBannerViewListener = new IFullScreenBannerViewListener() {
        @Override
        public void onBannerLoaded() {
            if (fullscreenBannerViewListener_onBannerLoaded != null) {
                fullscreenBannerViewListener_onBannerLoaded.run();
            }
        }

        @Override
        public void onBannerLoadError(BaseResponse error) {
            // A response status of OK_EMPTY is reported as no-ad rather than as an error; equals
            // is called on the literal so a null status falls to the error branch, but error
            // itself is dereferenced and must not be null.
            if ("OK_EMPTY".equals(error.responseStatus)) {
                if (fullscreenBannerViewListener_onBannerNoAd != null) {
                    fullscreenBannerViewListener_onBannerNoAd.run();
                }
            } else {
                if (fullscreenBannerViewListener_onBannerLoadError != null) {
                    fullscreenBannerViewListener_onBannerLoadError.run();
                }
            }
        }

        @Override
        public void onBannerClick() {
            if (fullscreenBannerViewListener_onBannerClick != null) {
                fullscreenBannerViewListener_onBannerClick.run();
            }
        }

        @Override
        public void onBannerClose() {
            if (fullscreenBannerViewListener_onBannerClose != null) {
                fullscreenBannerViewListener_onBannerClose.run();
            }
        }
    };

    private Runnable fullscreenBannerViewListener_onBannerLoadError = null;

    public void setFullscreenBannerViewListener_onBannerLoadError(Runnable val) {
        fullscreenBannerViewListener_onBannerLoadError = val;
    }

    private Runnable fullscreenBannerViewListener_onBannerNoAd = null;

    public void setFullscreenBannerViewListener_onBannerNoAd(Runnable val) {
        fullscreenBannerViewListener_onBannerNoAd = val;
    }

    private Runnable fullscreenBannerViewListener_onBannerClick = null;

    public void setFullscreenBannerViewListener_onBannerClick(Runnable val) {
        fullscreenBannerViewListener_onBannerClick = val;
    }

    private Runnable fullscreenBannerViewListener_onBannerClose = null;

    public void setFullscreenBannerViewListener_onBannerClose(Runnable val) {
        fullscreenBannerViewListener_onBannerClose = val;
    }

    /**
     * Creates the video banner on first use, attaching the forwarding listener before the first
     * load, then requests an ad; on later calls only loadBanner runs on the existing object.
     */
    public void loadVideoBanner(final String placeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoBanner == null) {
                    videoBanner = new VideoBanner(activity, placeId);
                    videoBanner.setVideoBannerListener(videoBannerViewListener);
                }
                videoBanner.loadBanner();
            }
        });
    }

    /**
     * Shows the video only if one exists and reports ready; otherwise the call does nothing and no
     * callback fires, so callers should check videoIsReady or wait for the loaded callback.
     */
    public void showVideoBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoBanner != null && videoBanner.isReady()) {
                    videoBanner.showBanner();
                }
            }
        });
    }

    /**
     * Runs on the caller's thread, not posted to the UI thread, and returns false until
     * loadVideoBanner's runnable has created the object and it reports ready.
     */
    public boolean videoIsReady() {
        return videoBanner != null && videoBanner.isReady();
    }

    /**
     * Creates the fullscreen banner on first use with the shared listener, then asks it to load
     * and show in one step; the place id is only used if no fullscreen banner exists yet.
     */
    public void loadAndShowFullscreen(final String placeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenBanner == null) {
                    fullScreenBanner = new FullScreenBanner(activity, placeId);
                    fullScreenBanner.setFullScreenBannerViewListener(fullscreenBannerViewListener);
                }

                fullScreenBanner.loadAndShow();
            }
        });
    }

    /**
     * Same lazy creation as loadAndShowFullscreen, but ends with loadAndShowWithDelay on the
     * shared fullscreen object.
     */
    public void loadAndShowWithDelayFullscreen(final String placeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenBanner == null) {
                    fullScreenBanner = new FullScreenBanner(activity, placeId);
                    fullScreenBanner.setFullScreenBannerViewListener(fullscreenBannerViewListener);
                }

                fullScreenBanner.loadAndShowWithDelay();
            }
        });
    }

    /**
     * Loads without showing, so the caller can later call showFullscreenBanner once
     * fullscreenIsReady is true or the loaded callback fires.
     */
    public void loadFullscreenBanner(final String placeId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenBanner == null) {
                    fullScreenBanner = new FullScreenBanner(activity, placeId);
                    fullScreenBanner.setFullScreenBannerViewListener(fullscreenBannerViewListener);
                }
                fullScreenBanner.loadBanner();
            }
        });
    }

    /**
     * Like showVideoBanner, silently does nothing when the banner is missing or not ready.
     */
    public void showFullscreenBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullScreenBanner != null && fullScreenBanner.isReady()) {
                    fullScreenBanner.showBanner();
                }
            }
        });
    }

    public boolean fullscreenIsReady() {
        return fullScreenBanner != null && fullScreenBanner.isReady();
    }

    /**
     * Maps the exact strings 320 and 728 to banner sizes and anything else to null, which makes
     * the show methods ignore the request; equals is called on the argument, so null throws
     * NullPointerException.
     */
    protected BannerSize bannerSizeFromString(String bannerSizeAsString) {
        BannerSize bannerSize = null;
        if (bannerSizeAsString.equals("320")) {
            bannerSize = BannerSize.BANNER_SIZE_320x50;
        } else if (bannerSizeAsString.equals("728")) {
            bannerSize = BannerSize.BANNER_SIZE_728x90;
        }
        return bannerSize;
    }

    protected enum HorizontalGravity {
        Left,
        Center,
        Right
    }

    /**
     * Returns the size in dp for the two known sizes, for example 320 by 50; any other constant
     * yields null, and switching on a null value throws NullPointerException.
     */
    protected Point bannerSizeValues(BannerSize bannerSize) {
        Point bannerSizeValues = null;
        switch (bannerSize) {
            case BANNER_SIZE_320x50:
                bannerSizeValues = (new Point(320, 50));
                break;
            case BANNER_SIZE_728x90:
                bannerSizeValues = (new Point(728, 90));
                break;
        }
        return bannerSizeValues;
    }

    /**
     * Case-insensitive match, so Left, LEFT and left all give Left; unmatched text or null gives
     * null, which calculateGravity later treats as centre.
     */
    protected HorizontalGravity horizontalGravityFromString(String gravityAsString) {
        HorizontalGravity horizontalGravity = null;
        if ("left".equalsIgnoreCase(gravityAsString)) {
            horizontalGravity = HorizontalGravity.Left;
        } else if ("right".equalsIgnoreCase(gravityAsString)) {
            horizontalGravity = HorizontalGravity.Right;
        } else if ("center".equalsIgnoreCase(gravityAsString)) {
            horizontalGravity = HorizontalGravity.Center;
        }
        return horizontalGravity;
    }

    public void setTopBannerViewListener_onBannerLoaded(Runnable value) {
        topBannerViewListener_onBannerLoaded = value;
    }

    private Runnable topBannerViewListener_onBannerLoaded = null;

    /**
     * Forwards top banner events to the top callbacks, splitting load errors into no-ad for
     * OK_EMPTY and load-error for everything else.
     */
    protected IBannerViewListener topBannerViewListener = new IBannerViewListener() {
        @Override
        public void onBannerLoaded() {
            if (topBannerViewListener_onBannerLoaded != null) {
                topBannerViewListener_onBannerLoaded.run();
            }
        }

        @Override
        public void onBannerLoadError(BaseResponse error) {
            if ("OK_EMPTY".equals(error.responseStatus)) {
                if (topBannerViewListener_onBannerNoAd != null) {
                    topBannerViewListener_onBannerNoAd.run();
                }
            } else {
                if (topBannerViewListener_onBannerLoadError != null) {
                    topBannerViewListener_onBannerLoadError.run();
                }
            }
        }

        @Override
        public void onBannerClick() {
            if (topBannerViewListener_onBannerClick != null) {
                topBannerViewListener_onBannerClick.run();
            }
        }
    };

    private Runnable topBannerViewListener_onBannerLoadError = null;

    public void setTopBannerViewListener_onBannerLoadError(Runnable val) {
        topBannerViewListener_onBannerLoadError = val;
    }

    private Runnable topBannerViewListener_onBannerNoAd = null;

    public void setTopBannerViewListener_onBannerNoAd(Runnable val) {
        topBannerViewListener_onBannerNoAd = val;
    }

    private Runnable topBannerViewListener_onBannerClick = null;

    public void setTopBannerViewListener_onBannerClick(Runnable val) {
        topBannerViewListener_onBannerClick = val;
    }

    /**
     * Shows or refreshes the top banner; an unrecognised size string makes the whole call a no-op,
     * while an unrecognised gravity is accepted and later centred.
     */
    public void showTopBannerWithSize(final String placeId, final String sizeAsString, final String horizontalGravityAsString, final boolean update) {
        final BannerSize bannerSize = bannerSizeFromString(sizeAsString);
        final HorizontalGravity horizontalGravity = horizontalGravityFromString(horizontalGravityAsString);
        if (bannerSize != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A size or gravity change means the existing view cannot be reused; because
                    // this code already runs on the UI thread, the runOnUiThread inside
                    // hideTopBanner runs at once, so topBanner is null before the next check.
                    // Gravity is compared even when no banner exists, which is harmless since
                    // hiding then does nothing.
                    if ((topBanner != null && topBanner.getBannerSize() != bannerSize)
                            || topBannerHorizontalGravity != horizontalGravity) {
                        hideTopBanner();
                    }

                    // A freshly built view always loads an ad; an existing view reloads only when
                    // update is true, otherwise just its size and place id are set.
                    boolean isNew = topBanner == null;
                    if (topBanner == null) {
                        topBannerHorizontalGravity = horizontalGravity;
                        topBanner = craeteBannerView(bannerSize, calculateGravity(topBannerHorizontalGravity, Gravity.TOP), topBannerLayout);
                        topBanner.setBannerViewListener(topBannerViewListener);
                    }

                    // Example: calling twice with the same size and gravity and update false keeps
                    // the existing ad and only sets the place id again; calling with 728 after 320
                    // rebuilds the view and loads.
                    loadNewBanner(topBanner, bannerSize, placeId, update || isNew);
                }
            });
        }
    }

    /**
     * Pauses the top banner and removes it from its container, then clears the reference so the
     * next show builds a new view.
     */
    public void hideTopBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topBanner != null) {
                    hideBanner(topBanner, topBannerLayout);
                    topBanner = null;
                }
            }
        });
    }

    public void setBottomBannerViewListener_onBannerLoaded(Runnable value) {
        bottomBannerViewListener_onBannerLoaded = value;
    }

    private Runnable bottomBannerViewListener_onBannerLoaded = null;

    /**
     * Same forwarding as the top listener, but to the bottom banner's callbacks.
     */
    protected IBannerViewListener bottomBannerViewListener = new IBannerViewListener() {
        @Override
        public void onBannerLoaded() {
            if (bottomBannerViewListener_onBannerLoaded != null) {
                bottomBannerViewListener_onBannerLoaded.run();
            }
        }

        @Override
        public void onBannerLoadError(BaseResponse error) {
            if ("OK_EMPTY".equals(error.responseStatus)) {
                if (bottomBannerViewListener_onBannerNoAd != null) {
                    bottomBannerViewListener_onBannerNoAd.run();
                }
            } else {
                if (bottomBannerViewListener_onBannerLoadError != null) {
                    bottomBannerViewListener_onBannerLoadError.run();
                }
            }
        }

        @Override
        public void onBannerClick() {
            if (bottomBannerViewListener_onBannerClick != null) {
                bottomBannerViewListener_onBannerClick.run();
            }
        }
    };

    private Runnable bottomBannerViewListener_onBannerLoadError = null;

    public void setBottomBannerViewListener_onBannerLoadError(Runnable val) {
        bottomBannerViewListener_onBannerLoadError = val;
    }

    private Runnable bottomBannerViewListener_onBannerNoAd = null;

    public void setBottomBannerViewListener_onBannerNoAd(Runnable val) {
        bottomBannerViewListener_onBannerNoAd = val;
    }

    private Runnable bottomBannerViewListener_onBannerClick = null;

    public void setBottomBannerViewListener_onBannerClick(Runnable val) {
        bottomBannerViewListener_onBannerClick = val;
    }

    /**
     * Mirror of showTopBannerWithSize for the bottom slot, with bottom vertical gravity and the
     * bottom callbacks and container.
     */
    public void showBottomBannerWithSize(final String placeId, final String sizeAsString, final String horizontalGravityAsString, final boolean update) {
        final BannerSize bannerSize = bannerSizeFromString(sizeAsString);
        final HorizontalGravity horizontalGravity = horizontalGravityFromString(horizontalGravityAsString);
        if (bannerSize != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ((bottomBanner != null && bottomBanner.getBannerSize() != bannerSize)
                            || bottomBannerHorizontalGravity != horizontalGravity) {
                        hideBottomBanner();
                    }

                    boolean isNew = bottomBanner == null;
                    if (bottomBanner == null) {
                        bottomBannerHorizontalGravity = horizontalGravity;
                        bottomBanner = craeteBannerView(bannerSize, calculateGravity(bottomBannerHorizontalGravity, Gravity.BOTTOM), bottomBannerLayout);
                        bottomBanner.setBannerViewListener(bottomBannerViewListener);
                    }

                    loadNewBanner(bottomBanner, bannerSize, placeId, update || isNew);
                }
            });
        }
    }

    public void hideBottomBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bottomBanner != null) {
                    hideBanner(bottomBanner, bottomBannerLayout);
                    bottomBanner = null;
                }
            }
        });
    }

    /**
     * Combines horizontal and vertical gravity flags with bitwise OR, for example Right and
     * Gravity.BOTTOM give RIGHT | BOTTOM; a null horizontal value falls back to CENTER_HORIZONTAL.
     */
    private int calculateGravity(HorizontalGravity horizontalGravity, int verticalGravity) {
        if (horizontalGravity == null) {
            horizontalGravity = HorizontalGravity.Center;
        }

        int gravity = 0;
        switch (horizontalGravity) {
            case Left:
                gravity = Gravity.LEFT;
                break;
            case Right:
                gravity = Gravity.RIGHT;
                break;
            case Center:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;
        }
        return gravity | verticalGravity;
    }

    /**
     * Builds a banner view sized in pixels from the dp table and adds it to the given container;
     * the caller must attach the listener and load it.
     */
    private BannerView craeteBannerView(BannerSize bannerSize, int gravity, FrameLayout layout) {
        Point sizeDp = bannerSizeValues(bannerSize);
        Point size = new Point(dpToPx(sizeDp.x), dpToPx(sizeDp.y));

        BannerView view = new BannerView(activity);
        view.setBannerSize(bannerSize);
        // Width is fixed to the banner's pixel width and height wraps content; for 320 dp at
        // density 2.0 the width is 640 px, and gravity places that narrower view inside the
        // full-width container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size.x, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = gravity;
        layout.addView(view, layoutParams);
        return view;
    }

    /**
     * Converts dp to pixels with the display density, then truncates toward zero: 50 dp at density
     * 1.5 gives 75 px, and 728 dp at 2.625 gives 1911 px.
     */
    public int dpToPx(int dp) {
        Resources r = activity.getResources();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return (int) px;
    }

    /**
     * Always sets size and place id, so a changed place id takes effect on the next load, but only
     * requests a new ad when update is true.
     */
    private void loadNewBanner(BannerView view, BannerSize bannerSize, String placeId, boolean update) {
        view.setBannerSize(bannerSize);
        view.setPlaceId(placeId);
        if (update) {
            view.loadNewBanner();
        }
    }

    /**
     * Pauses before removing so the view stops its work while detached; a null view or container
     * is ignored.
     */
    private void hideBanner(BannerView view, ViewGroup layout) {
        if (view != null && layout != null) {
            view.onPause();
            layout.removeView(view);
        }
    }

    public void setUserAge(int age) {
        Ads.setUserAge(age);
    }

    /**
     * Maps 0 to male, 1 to female and any other value, including 2 and negatives, to other, prints
     * both values to standard output, then passes the result to the SDK.
     */
    public void setUserGender(int gender) {
        UserData.Gender gender_ = UserData.Gender.MALE;
        switch (gender) {
            case 0:
                gender_ = UserData.Gender.MALE;
                break;
            case 1:
                gender_ = UserData.Gender.FEMALE;
                break;
            case 2:
            default:
                gender_ = UserData.Gender.OTHER;
                break;
        }
        System.out.println("Gender is (as int):" + gender);
        System.out.println("Gender is:" + gender_);
        Ads.setUserGender(gender_);
    }

    /**
     * Splits on commas without trimming, so "a, b" yields "a" and " b"; null or empty input is
     * ignored.
     */
    public void setUserInterests(String interests) {
        if (interests != null && !interests.isEmpty()) {
            String[] list = interests.split(",");
            // split drops trailing empty strings, so an input of a single comma gives an empty
            // array and nothing is sent.
            if (list.length > 0) {
                Ads.setUserInterests(Arrays.asList(list));
            }
        }
    }

    public void onUnityApplicationFocus(boolean session) {
    }

    /**
     * True pauses and false resumes the top and bottom banners that exist; the video and
     * fullscreen banners are not touched here.
     */
    public void onUnityApplicationPause(final boolean onoff) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (onoff) {
                    if (topBanner != null) {
                        topBanner.onPause();
                    }
                    if (bottomBanner != null) {
                        bottomBanner.onPause();
                    }
                } else {
                    if (topBanner != null) {
                        topBanner.onResume();
                    }
                    if (bottomBanner != null) {
                        bottomBanner.onResume();
                    }
                }
            }
        });
    }

    /**
     * Destroys the top, bottom and fullscreen banners that exist; the fields keep their references
     * afterwards.
     */
    public void onUnityApplicationQuit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (topBanner != null) {
                    topBanner.onDestroy();
                }
                if (bottomBanner != null) {
                    bottomBanner.onDestroy();
                }
                if (fullScreenBanner != null) {
                    fullScreenBanner.onDestroy();
                }
            }
        });
    }
}
