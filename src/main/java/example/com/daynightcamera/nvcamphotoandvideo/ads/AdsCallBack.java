package example.com.daynightcamera.nvcamphotoandvideo.ads;

public interface AdsCallBack {
    /**
     * Called when the ad step is over, so the caller's own action can go on.
     */
    void goAhead();
}
