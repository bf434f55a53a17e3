/*
 * Runs a once-a-second countdown on the Handler of the thread that built it. start posts
 * mCountDown, which shows the current number, plays mAnimation on the TextView, counts down by one
 * and posts itself again a second later. When the number reaches 0, it stops posting and tells the
 * listener. A start count of 3 therefore shows 3, 2, 1, and the end comes about three seconds
 * after start. cancel removes the pending post, so no end is reported.
 */
package example.com.daynightcamera.nvcamphotoandvideo.utils;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows a count in a TextView and plays the animation on it once a second, from the start count
 * down to 0, where the listener hears the end.
 */
public class CountDownAnimation {

    public interface CountDownListener {
        void onCountDownEnd(CountDownAnimation animation);
    }

    private final TextView mTextView;
    /**
     * Set through setAnimation and restarted on the TextView at every tick.
     */
    private Animation mAnimation;
    private int mStartCount;
    private int mCurrentCount;
    private CountDownListener mListener;
    private final Handler mHandler = new Handler();

    private final Runnable mCountDown = new Runnable() {
        public void run() {
            // A start count of 0 or less goes straight to the listener on the first run.
            if (mCurrentCount > 0) {
                mTextView.setText(String.valueOf(mCurrentCount));
                mTextView.startAnimation(mAnimation);
                mCurrentCount--;
                mHandler.postDelayed(this, 1000);
            } else if (mListener != null) {
                mListener.onCountDownEnd(CountDownAnimation.this);
            }
        }
    };

    public CountDownAnimation(TextView textView, int startCount) {
        this.mTextView = textView;
        this.mStartCount = startCount;
    }

    public void start() {
        // Removing any pending tick first makes a second start restart from mStartCount, instead
        // of running two chains that each count down.
        mHandler.removeCallbacks(mCountDown);
        mCurrentCount = mStartCount;
        mHandler.post(mCountDown);
    }

    public void cancel() {
        mHandler.removeCallbacks(mCountDown);
        mTextView.clearAnimation();
    }

    public void setAnimation(Animation animation) {
        this.mAnimation = animation;
    }

    /**
     * Takes effect at the next start, because only start copies it into mCurrentCount.
     */
    public void setStartCount(int startCount) {
        this.mStartCount = startCount;
    }

    public void setCountDownListener(CountDownListener listener) {
        this.mListener = listener;
    }
}
