/*
 * Stand-in for PhotoView 2, which no package registry here serves. It is the served PhotoView
 * 1.2.4 (zoom and pan), and hands each tap on to performClick(), so an OnClickListener hears it.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                performClick();
            }
        });
    }
}
