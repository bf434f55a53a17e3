/*
 * Opens the photo at the gallery position in the "pos" extra, shows it, and offers a horizontal
 * row of swatches built from LogoUtils.HSVColors. A tap on a swatch comes back through
 * onItemClick, which tints a fresh copy of the unchanged original and shows the result. Save
 * writes whatever is on screen as a JPEG into the app's folder in Pictures. It then puts the new
 * file at the top of FileManager's list, so the gallery sees it first, and ends with RESULT_OK. A
 * failed write shows a toast and keeps the screen open.
 */
package example.com.daynightcamera.nvcamphotoandvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import example.com.daynightcamera.R;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.ColorPicker_Adapter;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.LogoUtils;
import example.com.daynightcamera.nvcamphotoandvideo.adapter.OnThumbItemClickListener;
import example.com.daynightcamera.nvcamphotoandvideo.utils.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Tints the photo at "pos" with a tapped swatch. Save writes the result as a new photo in the
 * folder and returns RESULT_OK; back leaves with no result.
 */
public class EditPhotoDaynightScreenActivity extends AppCompatActivity implements OnThumbItemClickListener {

    ImageView imgPhoto;
    /**
     * The decoded file as it was loaded; no tint is ever drawn onto it, so every swatch starts
     * from the same pixels.
     */
    Bitmap original;
    /**
     * What is on screen and what save writes: the original object itself until the first swatch
     * tap, then the latest tinted copy.
     */
    Bitmap edited;
    private List<Integer> listColorImage;
    /**
     * One flag per swatch, handed to the adapter with the colours; onCreate fills it to the same
     * length as listColorImage.
     */
    List<Boolean> listclick = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        imgPhoto = findViewById(R.id.imgPhoto);
        // "pos" falls back to 0, which is the newest file in FileManager's newest-first list.
        original = BitmapFactory.decodeFile(FileManager.getInstance().getPath(getIntent().getIntExtra("pos", 0)));
        // Until a swatch is tapped, save writes the photo unchanged.
        edited = original;
        imgPhoto.setImageBitmap(edited);

        listColorImage = LogoUtils.HSVColors();
        for (int i = 0; i < listColorImage.size(); i++) {
            listclick.add(true);
        }
        RecyclerView recyclerviewSingleColor = findViewById(R.id.recyclerviewSingleColor);
        recyclerviewSingleColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ColorPicker_Adapter color_adapter = new ColorPicker_Adapter(this, listColorImage, listclick);
        // This activity is the listener, so swatch taps arrive in onItemClick below.
        color_adapter.setonRecycleViewItemClickListnerFiles(this);
        recyclerviewSingleColor.setAdapter(color_adapter);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * position indexes listColorImage, the same list the adapter shows, so tapping swatch 5 tints
     * with HSVColors().get(5). The copy is mutable ARGB_8888, which gives tintImage a bitmap it
     * can write to.
     */
    public void onItemClick(int position, View v, String type, boolean okClicked) {
        // Each tint starts again from the original, so swatches do not add up.
        edited = ColorPicker_Adapter.tintImage(original.copy(Bitmap.Config.ARGB_8888, true), listColorImage.get(position));
        imgPhoto.setImageBitmap(edited);
    }

    private void save() {
        // Same folder that FileManager lists, so a saved photo is found again when the list is
        // next read from disk.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getString(R.string.folder_name));
        folder.mkdirs();
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is JPEG's highest; try-with-resources closes the stream before the file
            // is added to the list.
            edited.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Sorry something went wrong.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Index 0 keeps the list newest first, so the new photo appears at the top.
        FileManager.getInstance().addPhoto(file);
        // RESULT_OK tells the caller a photo was added; the back button finishes without setting
        // any result.
        setResult(RESULT_OK);
        finish();
    }
}
