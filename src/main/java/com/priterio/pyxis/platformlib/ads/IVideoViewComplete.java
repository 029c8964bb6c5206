/*
 * Callback that receives a network-specific result code when a video has been watched.
 */
package com.priterio.pyxis.platformlib.ads;

public interface IVideoViewComplete {

    /**
     * 広告視聴完了
     *
     * @param result : 1=Complete、2=UnityComplete、3=MopubComplete
     */
    void onVideoViewComplete(int result);
}
