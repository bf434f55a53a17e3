/*
 * Callback receiving a tapped item's position, view, path text and flag.
 */
package example.com.daynightcamera.nvcamphotoandvideo.adapter;

import android.view.View;

public interface RecyclerViewItemClickListener {

        void onItemClick(int position, View view, String path, boolean selectedVal);
}
