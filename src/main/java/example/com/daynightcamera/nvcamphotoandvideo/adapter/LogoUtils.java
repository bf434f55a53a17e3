/*
 * Holds static state shared by every caller in the process, such as selected image URIs, size
 * values, bitmaps and sticker opacity. It also has helpers that save a bitmap to a fixed JPEG file
 * and build a colour palette. Because every field is static, the last value written is the one
 * every later reader sees.
 */
package example.com.daynightcamera.nvcamphotoandvideo.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LogoUtils {
    public static final String TEMP_FILE_NAME = "tempBackgroung.jpg";
    public static final String TEMP_FILE_NAME2 = "tempBackgroung2.jpg";

    public static String appFontText = "OpenSans-ExtraBoldItalic.ttf";
    public static String appFontTitle = "OpenSans-Regular.ttf";
    public static Uri selectedImageUri;
    public static Uri selectedImageUri2;
    public static int width, height;
    public static Bitmap textDeleteIcon, textDragableIcon;


    public static ArrayList<String> imagesUri = new ArrayList<String>();
    public static ArrayList<String> packArr = null;
    public static boolean packageisLoad = false;


    /**
     * Writes fileBmp as a JPEG at quality 80 to TEMP_FILE_NAME at the external storage root,
     * replacing any earlier file. Write errors are only printed and the File is returned either
     * way, so it may be missing or partial.
     */
    public static File saveBitmapImage(Bitmap fileBmp) {
        File file = new File(Environment.getExternalStorageDirectory(),
                TEMP_FILE_NAME);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            fileBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static int StickerOpaProgsVal = 0;
    public static float StickerOpacity = 0.9f;
    public static Bitmap tempbitmap = null;
    public static Bitmap Overlaybmp = null;
    public static Bitmap bmp = null;
    public static Bitmap Stickerbmp = null;
    public static Bitmap bgbmp = null;


    /**
     * Builds the palette in bands of 19 hues (0, 20, ..., 360). It starts with full saturation at
     * values 0.5 and 0.75 (38 colours), then full saturation and value (19), then saturations
     * 0.25, 0.5 and 0.75 at full value (57), giving 114 before the greys.
     */
    public static  ArrayList HSVColors() {

        ArrayList mListColors = new ArrayList<Integer>();
        for (int i = 0; i <= 360; i += 20) {
            mListColors.add(HSVColor(i, 1.00f, 0.5f));
            mListColors.add(HSVColor(i, 1.00f, 0.75f));
        }
        for (int i = 0; i <= 360; i += 20)       mListColors.add(HSVColor(i, 1.00f, 1.00f));
        for (int i = 0; i <= 360; i += 20) {
            mListColors.add(HSVColor(i, 0.25f, 1.0f));
            mListColors.add(HSVColor(i, 0.50f, 1.0f));
            mListColors.add(HSVColor(i, 0.75f, 1.0f));
        }
        //  bwColors
        for (float i = 0.0f; i <= 1.0; i += 0.1f)  mListColors.add(HSVColor(0.00f, 0.00f, i));


        return mListColors;
    }

    /**
     * Returns an opaque colour with H in degrees and S and V in 0 to 1, so HSVColor(120, 1, 1) is
     * pure green.
     */
    public static int HSVColor(float H, float S, float V) {
        return Color.HSVToColor(255, new float[]{H, S, V});
    }

    /**
     * Same as saveBitmapImage but writes to TEMP_FILE_NAME2, so two saved images can exist at
     * once.
     */
    public static File saveBitmapImage2(Bitmap fileBmp) {
        File file = new File(Environment.getExternalStorageDirectory(),
                TEMP_FILE_NAME2);
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            fileBmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }
}
