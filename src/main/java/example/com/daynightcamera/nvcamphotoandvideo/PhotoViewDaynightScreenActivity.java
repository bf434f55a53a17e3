/*
 * Pages full screen through the same FileManager list the gallery shows, starting at the "pos"
 * extra. Photos appear as zoomable PhotoViews; videos appear as a thumbnail with a play button
 * that opens VideoViewDaynightScreenActivity. The toolbar shares the current file through
 * FileProvider, deletes it after confirmation, or opens EditPhotoDaynightScreenActivity for
 * photos. Edit and back go through an AdMob interstitial first. Back returns the current page as
 * "newPosition" with RESULT_OK, and deletes or edit results set FileManager's fileDeleted flag so
 * the gallery rebinds on resume. Tapping a page toggles the top and bottom bars.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.ads.AdMobAdsUtils;
import example.com.daynightcamera.nvcamphotoandvideo.ads.AdsCallBack;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;

import java.io.File;
import java.util.Locale;

public class PhotoViewDaynightScreenActivity extends AppCompatActivity {

    ImageView btnBack, btnDelete, btnShare, btnEdit;
    ViewPager pager;
    SamplePagerAdapter adapter;
    TextView txtTitle;
    final private String TAG = PhotoViewDaynightScreenActivity.class.getSimpleName();
    View layBar, bottomBar;
    private Context context = this;
    public static int AdsCount, backAdsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_view);
        Inialization();
        Clikelisener();
        // Preloads the interstitial that the edit, back and page-change handlers later ask
        // AdMobAdsUtils to show.
        AdMobAdsUtils.loadAdMobInterstitialAds(PhotoViewDaynightScreenActivity.this);
        pager.setAdapter(adapter = new SamplePagerAdapter());
        int pos = 0;
        if (getIntent() != null && getIntent().getExtras() != null)
            pos = getIntent().getIntExtra("pos", 0);

        // Called directly because setCurrentItem to the page that is already current, such as 0,
        // fires no onPageSelected, so the title and edit button would stay unset.
        updateTitleText(pos);
        pager.setCurrentItem(pos);
    }

    private void Clikelisener() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor opens only from goAhead, once the ad step has finished. It receives
                // the current page and request code 100, which onActivityResult handles.
                AdMobAdsUtils.showAdMobInterstitial(PhotoViewDaynightScreenActivity.this, false, new AdsCallBack() {
                    @Override
                    public void goAhead() {
                        Intent intent = new Intent(PhotoViewDaynightScreenActivity.this, EditPhotoDaynightScreenActivity.class);
                        intent.putExtra("pos", pager.getCurrentItem());
                        startActivityForResult(intent, 100);
                    }
                });
            }
        });
    }

    private void Inialization() {
        txtTitle = findViewById(R.id.txtTitle);
        layBar = findViewById(R.id.layBar);
        bottomBar = findViewById(R.id.bottomBar);
        pager = findViewById(R.id.viewPager);
        btnBack = findViewById(R.id.btnBack);
        btnShare = findViewById(R.id.btnShare);
        btnDelete = findViewById(R.id.btnDelete);
        btnEdit = findViewById(R.id.btnEdit);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTitleText(position);
                // Runs on every page change with 15 as the click interval. The callback is empty,
                // so paging continues whatever the ad step does.
                AdMobAdsUtils.showAdMobInterstitialWithCustomClickInterval(PhotoViewDaynightScreenActivity.this, 15, new AdsCallBack() {
                    @Override
                    public void goAhead() {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the bars back after returning from another screen, for example the share chooser,
        // which share() opened with the bars hidden.
        showBars();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, such as from the editor, marks the list as changed for the gallery. It
        // also rebuilds all pages and jumps back to the first one.
        if (resultCode == RESULT_OK) {
            FileManager.getInstance().fileDeleted = true;
            adapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
            updateTitleText(0);
        }
    }

    private void share() {
        // Hides the bars before the chooser opens; onResume shows them again.
        hideBars();
        String path = FileManager.getInstance().getPath(pager.getCurrentItem());
        if (path != null) {
            try {
                // The authority string must match a FileProvider declared for the app. A path
                // outside its configured roots throws, which lands in the catch and shows the
                // toast.
                Uri uri = FileProvider.getUriForFile(this, "example.com.daynightcamera.provider", new File(path));
                if (path.endsWith("jpg") || path.endsWith("png")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    startActivity(Intent.createChooser(shareIntent, "Share Video"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "Sorry something went wrong.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void delete() {
        final String path = FileManager.getInstance().getPath(pager.getCurrentItem());
        if (path != null) {
            // Same extension rule as elsewhere: only jpg and png count as photos, and this only
            // changes the dialog wording.
            String type = path.endsWith("jpg") || path.endsWith("png") ? "photo" : "video";
            new AlertDialog.Builder(this)
                    .setTitle("Delete " + type)
                    .setMessage("Are you sure you want to delete this " + type + "?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            int pos = pager.getCurrentItem();
                            // With a single file left, deleting it empties the list, so the viewer
                            // closes instead of showing an empty pager.
                            if (FileManager.getInstance().getFilesCount() == 1) {
                                deleteFile(pos);
                                adapter.notifyDataSetChanged();
                                PhotoViewDaynightScreenActivity.this.finish();
                            } else {
                                deleteFile(pos);
                                // POSITION_NONE makes every page rebuild. The pager keeps its
                                // index, which now holds the next file; if the last file was
                                // removed, the index is brought within the shorter list. Example:
                                // 5 files, page 3 deleted, so the title becomes "4/4".
                                adapter.notifyDataSetChanged();
                                updateTitleText(pager.getCurrentItem());
                            }
                        }
                    })
                    .setNegativeButton("No", null).show();
        }
    }

    private void deleteFile(int pos) {
        // The path is read before FileManager.deleteFile(pos) removes the entry, because
        // afterwards the index refers to a different file.
        final String path = FileManager.getInstance().getPath(pos);
        if (path != null) {
            File file = new File(path);
            file.delete();
            FileManager.getInstance().deleteFile(pos);
        }
    }

    @Override
    public void onBackPressed() {
        AdMobAdsUtils.showAdMobInterstitial(PhotoViewDaynightScreenActivity.this, false, new AdsCallBack() {
            @Override
            public void goAhead() {
                Intent intent = new Intent();
                // The gallery reads this in onActivityReenter to scroll to the page and retarget
                // the return transition.
                intent.putExtra("newPosition", pager.getCurrentItem());
                setResult(RESULT_OK, intent);
                // Closes only once the ad step is over, so the result is set before finishing.
                PhotoViewDaynightScreenActivity.super.onBackPressed();
            }
        });
    }

    private void toggleViewVisible() {
        // The top bar's visibility stands for both bars, since showBars and hideBars always change
        // them together.
        if (layBar.getVisibility() == View.VISIBLE)
            hideBars();
        else
            showBars();
    }

    private void showBars() {
        layBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        // White background with bars shown, black with them hidden, for a full-screen look.
        pager.setBackgroundColor(Color.WHITE);
    }

    private void hideBars() {
        layBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        pager.setBackgroundColor(Color.BLACK);
    }

    private void updateTitleText(int pos) {
        // A null path leaves the title and edit button unchanged.
        String path = FileManager.getInstance().getPath(pos);
        if (path != null) {
            if (path.endsWith("jpg")) {
                btnEdit.setVisibility(View.VISIBLE);
            } else if (path.endsWith("png")) {
                btnEdit.setVisibility(View.VISIBLE);
            } else {
                // For videos the final state is INVISIBLE, so the edit button keeps its layout
                // space while not being drawn.
                btnEdit.setVisibility(View.GONE);
                txtTitle.setText(String.format(Locale.US, "%d/%d", (pos + 1), FileManager.getInstance().getFilesCount()));
                btnEdit.setVisibility(View.INVISIBLE);
            }
            // One-based counter, for example index 0 of 7 files shows "1/7".
            txtTitle.setText(String.format(Locale.US, "%d/%d", (pos + 1), FileManager.getInstance().getFilesCount()));
        }
    }

    private class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live count, so notifyDataSetChanged after a delete shrinks the pager.
            return FileManager.getInstance().getFilesCount();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            String uriForPosition = FileManager.getInstance().getUriForPosition(position);
            View view;
            // Each page is built fresh here and added to the container, which isViewFromObject and
            // destroyItem rely on by returning and removing that same view.
            if (uriForPosition.endsWith("jpg") || uriForPosition.endsWith("png")) {
                PhotoView photoView = new PhotoView(container.getContext());
                ImageLoader.getInstance().displayImage(uriForPosition, photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleViewVisible();
                    }
                });
                container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view = photoView;
            } else {
                // Video: thumbnail with a centered play button
                FrameLayout fm = new FrameLayout(container.getContext());
                ImageView thumbnail = new ImageView(container.getContext());
                ImageView btn = new ImageView(container.getContext());
                btn.setImageResource(R.drawable.ic_play_circle_outline_black);
                fm.addView(thumbnail, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                ImageLoader.getInstance().displayImage(uriForPosition, thumbnail);
                FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                btnParams.gravity = Gravity.CENTER;
                btn.setLayoutParams(btnParams);
                fm.addView(btn);
                // The URI string rides on the tag, and the click handler turns it into the "path"
                // extra for the video screen.
                btn.setTag(uriForPosition);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Log.e("path==> ", Uri.parse((String) view.getTag()) + "");
                            Intent intent = new Intent(PhotoViewDaynightScreenActivity.this, VideoViewDaynightScreenActivity.class);
                            intent.putExtra("path", Uri.parse((String) view.getTag()) + "");
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Tapping outside the play button toggles the bars, as tapping a photo does.
                fm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleViewVisible();
                    }
                });
                container.addView(fm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view = fm;
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager drop and rebuild every page on notifyDataSetChanged.
            // Without it, pages for deleted files would stay on screen.
            return POSITION_NONE;
        }
    }

}
