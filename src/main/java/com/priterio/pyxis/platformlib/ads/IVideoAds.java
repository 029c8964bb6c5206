/*
 * Contract for one video ad network: init once, load, check readiness, then show.
 */
package com.priterio.pyxis.platformlib.ads;

import android.content.Context;

public interface IVideoAds {

    void init(Context context);

    void show(Context context, IVideoViewComplete callback);

    void load();

    boolean isReady();

}
