/*
 * Callback the colour swatch adapters call with a tapped item's position.
 */
package example.com.daynightcamera.nvcamphotoandvideo.adapter;

import android.view.View;

public interface OnThumbItemClickListener {
    void onItemClick(int position, View view, String name, boolean add_state);
}
