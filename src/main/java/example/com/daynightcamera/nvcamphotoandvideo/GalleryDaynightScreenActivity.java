/*
 * Shows a scrollable grid of the photos and videos that FileManager lists, and opens
 * PhotoViewDaynightScreenActivity for the tapped item with a shared-element transition. When the
 * viewer comes back, onActivityReenter scrolls to the index the viewer reports and stores it in
 * newSharedPos. The exit SharedElementCallback then points the "photo" transition at that cell.
 * The grid refreshes in onResume when the viewer has set FileManager's fileDeleted flag. Video
 * cells read their duration through one MediaMetadataRetriever that belongs to the activity and is
 * released in onDestroy.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;
import example.com.daynightcamera.nvcamphotoandvideo.utils.GridSpacingItemDecoration;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GalleryDaynightScreenActivity extends AppCompatActivity {

    /**
     * Bundle key under which onSaveInstanceState stores the first fully visible grid position and
     * onCreate reads it back.
     */
    private static String LASTPOS = "lastPos";
    RecyclerView recyclerView;
    GridLayoutManager manager;
    GalleryAdapter adapter;
    ImageView btnClose;
    int screenWidth;
    /**
     * lastFirstVisiblePosition is the restored scroll position and also the fallback when the
     * viewer returns no index. newSharedPos is the cell the return transition should land on, with
     * -1 meaning none is pending.
     */
    int lastFirstVisiblePosition = -1, newSharedPos = -1;
    /**
     * Shared by every video cell bind: each bind calls setDataSource on it again, and it is
     * released only in onDestroy.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    int spanCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery);
        // Must run before any view holder is created, because RegularViewHolder sizes each cell
        // from screenWidth.
        GetScreenSize();
        Inialization();
        Clikelisener();
        loadAdmobBanner();
        if (savedInstanceState != null) {
            lastFirstVisiblePosition = savedInstanceState.getInt(LASTPOS, -1);
        }
        // spanCount is settled before the layout manager, the decoration and the adapter are
        // built, since the view holders read it to size cells.
        spanCount = 3;
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // More columns in landscape (ROTATION_90 / ROTATION_270)
        if (rotation != Surface.ROTATION_90 && rotation != Surface.ROTATION_270) {
            spanCount = 3;
        } else {
            spanCount = 5;
        }
        recyclerView.setHasFixedSize(true);
        manager = new GridLayoutManager(GalleryDaynightScreenActivity.this, spanCount);
        recyclerView.setLayoutManager(manager);
        adapter = new GalleryAdapter();
        recyclerView.setAdapter(adapter);
        // Gets the same spanCount as the layout manager, so its spacing follows the real column
        // count.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, 10, false));
        // After recreation this restores the saved scroll position. Without saved state the value
        // passed is still -1.
        manager.scrollToPosition(lastFirstVisiblePosition);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setExitSharedElementCallback(new SharedElementCallback() {
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // Return transition targets the item the viewer was showing last
                    if (newSharedPos > -1) {
                        // The key "photo" matches the transition name used in the cell click
                        // handler. newSharedPos is cleared afterwards so a later exit does not
                        // retarget to a stale cell.
                        View newSharedView = manager.findViewByPosition(newSharedPos);
                        sharedElements.put("photo", newSharedView);
                        newSharedPos = -1;
                    }
                }
            });
        }


    }

    private void loadAdmobBanner() {
    }


    private void Inialization() {
        recyclerView = findViewById(R.id.recView);
        btnClose = findViewById(R.id.btnClose);
    }

    private void Clikelisener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The viewer sets this flag after a delete or an edit. It is reset before the whole grid
        // is rebound, because positions may have shifted.
        if (FileManager.getInstance().fileDeleted) {
            FileManager.getInstance().fileDeleted = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // The viewer's back handler puts its current page under "newPosition". Scrolling there
        // lets manager.findViewByPosition find the cell when onMapSharedElements runs.
        int newPosition = data.getIntExtra("newPosition", lastFirstVisiblePosition);
        newSharedPos = newPosition;

        manager.scrollToPosition(newPosition);
    }

    public void GetScreenSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Returns -1 when no item is fully on screen, and that -1 is what gets saved.
        int pos = manager.findFirstCompletelyVisibleItemPosition();
        lastFirstVisiblePosition = pos;
        outState.putInt(LASTPOS, pos);
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RegularViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final RegularViewHolder viewHolder = (RegularViewHolder) holder;
            // Photo or video is decided only by the URI ending: jpg or png is treated as a photo,
            // and anything else gets the video icon and a duration label.
            final String uriForPosition = FileManager.getInstance().getUriForPosition(position);
            ImageLoader.getInstance().displayImage(uriForPosition, viewHolder.img);

            if (uriForPosition.endsWith("jpg") || uriForPosition.endsWith("png")) {
                viewHolder.iconVideo.setVisibility(View.GONE);
                viewHolder.txtLength.setVisibility(View.GONE);
            } else {
                Log.e("uriForPosition = >", uriForPosition);
                viewHolder.iconVideo.setVisibility(View.VISIBLE);
                viewHolder.txtLength.setVisibility(View.VISIBLE);
                try {
                    retriever.setDataSource(DayNightCamraApplication.getContext(), Uri.parse(uriForPosition));
                    String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    // Placeholder set first, so a missing or unparsable duration (Long.parseLong
                    // of null throws and is caught) leaves "00:00".
                    viewHolder.txtLength.setText("00:00");
                    long timeInmillisec = Long.parseLong(time);
                    // Worked example: 3725000 ms gives 3725 s, so hours 1, minutes (3725-3600)/60
                    // = 2 and seconds 5, shown as "01:02:05". 65000 ms gives 65 s, shown as
                    // "01:05" because hours is 0.
                    long duration = timeInmillisec / 1000;
                    long hours = duration / 3600;
                    try {
                        long minutes = (duration - hours * 3600) / 60;
                        long seconds = duration - (hours * 3600 + minutes * 60);
                        String minuteString = (minutes < 10) ? String.format(Locale.US, "0%d", minutes) : minutes + "";
                        String secondsString = (seconds < 10) ? String.format(Locale.US, "0%d", seconds) : seconds + "";
                        if (hours == 0) {
                            viewHolder.txtLength.setText(minuteString + ":" + secondsString);
                        } else {
                            viewHolder.txtLength.setText(String.format(Locale.US, "%02d", hours) + ":" + minuteString + ":" + secondsString);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // The click listener reads the position back from this tag instead of capturing the
            // bind-time variable.
            viewHolder.img.setTag(position);
            viewHolder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GalleryDaynightScreenActivity.this, PhotoViewDaynightScreenActivity.class);
                    intent.putExtra("pos", (int) view.getTag());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The cell is the shared element under the name "photo". Returning from
                        // the viewer with this transition triggers onActivityReenter.
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(GalleryDaynightScreenActivity.this, view, "photo");
                        startActivityForResult(intent, 100, activityOptionsCompat.toBundle());
                    } else {
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Uses the same FileManager list the viewer pages through, so grid positions and
            // viewer pages map one to one.
            return FileManager.getInstance().getFilesCount();
        }

        private class RegularViewHolder extends RecyclerView.ViewHolder {

            ImageView img, iconVideo;

            TextView txtLength;

            RegularViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img);
                iconVideo = itemView.findViewById(R.id.iconVideo);
                txtLength = itemView.findViewById(R.id.txtLength);
                // Square cells of one column's width, for example 1080 px wide with 3 columns
                // gives 360 x 360.
                img.getLayoutParams().width = screenWidth / spanCount;
                img.getLayoutParams().height = img.getLayoutParams().width;
            }
        }
    }

}
