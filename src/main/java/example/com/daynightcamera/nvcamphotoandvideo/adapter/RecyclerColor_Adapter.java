/*
 * Shows colour swatches from a list of colour strings, each drawn by tinting one shared asset
 * image with that item's colour, and forwards taps to a RecyclerViewItemClickListener.
 * onBindViewHolder sizes the image to a tenth of the screen, attaches the click handler, then
 * decodes the asset and tints a mutable copy through tintImage.
 */
package example.com.daynightcamera.nvcamphotoandvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.daynightcamera.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecyclerColor_Adapter extends RecyclerView.Adapter<RecyclerColor_Adapter.ViewHolderList1> {

    /**
     * Colour strings in a form Color.parseColor accepts, such as "#FF0000"; an unparsable one
     * throws IllegalArgumentException during binding, which is not caught.
     */
    List<String> list= new ArrayList<>();
    RecyclerViewItemClickListener listener=null;
    Context context;
    public RecyclerColor_Adapter(Context context, List<String> mList) {
        this.context=context;
        this.list=mList;
    }


    @NonNull
    @Override
    public ViewHolderList1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_colorrecycler, parent, false);
        return new ViewHolderList1(v);
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull ViewHolderList1 holder, @SuppressLint("RecyclerView") int position) {

        int width,height;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Sizes come from the screen in pixels: on a 1080 x 2340 display each image is 108 x 234.
        width=metrics.widthPixels/10;
        height=metrics.heightPixels/10;
        params.width = width;
        params.height = height;
        holder.img_view.setLayoutParams(params);


        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while no listener is set; the callback gets the position, an
                // empty path and true.
                if (listener!=null){
                    listener.onItemClick(position , view ,"",true );
                }





            }
        });




        // tint the base asset with this item's colour
        try {
            // The asset is opened, decoded and closed again on every bind.
            InputStream ims = context.getAssets().open("1_color-for-change.png");
            Bitmap bm = BitmapFactory.decodeStream(ims);
            ims.close();
            // decodeStream gives an immutable bitmap and the Canvas in tintImage needs a mutable
            // one, so an ARGB_8888 copy is made.
            Bitmap mutableBitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
            mutableBitmap = tintImage(mutableBitmap, Color.parseColor(list.get(position)));

            holder.img_view.setImageBitmap(mutableBitmap);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setonRecycleViewItemClickListnerFiles(RecyclerViewItemClickListener listener)
    {
        this.listener=listener;
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_view;
        public ViewHolderList1(@NonNull View itemView) {
            super(itemView);
            img_view=itemView.findViewById(R.id.color_Iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Multiplies each pixel's RGB by the bitmap's own top-left pixel, adds color with clamping at
     * 255 and leaves alpha unchanged. It draws the result back into the same bitmap, which it
     * returns.
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmap);
        int topLeftPixel = bitmap.getPixel(0, 0);
        paint.setColorFilter(new LightingColorFilter(topLeftPixel, color));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return bitmap;
    }

}
