/*
 * Lists colour swatches in a RecyclerView, one per colour int in list, and passes taps on to an
 * OnThumbItemClickListener. onBindViewHolder fills each swatch's GradientDrawable background with
 * its colour and picks its size from the flag at the same index in listclick, so the two lists
 * must stay aligned. The caller owns both lists, and taps are ignored until
 * setonRecycleViewItemClickListnerFiles supplies a listener.
 */
package example.com.daynightcamera.nvcamphotoandvideo.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import example.com.daynightcamera.R;

import java.util.ArrayList;
import java.util.List;

public class ColorDoublePicker_Adapter extends RecyclerView.Adapter<ColorDoublePicker_Adapter.ViewHolderList1> {

    List<Integer> list = new ArrayList<>();
    /**
     * Selection flags read by the same index as list; it must be at least as long as list, or
     * binding throws IndexOutOfBoundsException.
     */
    List<Boolean> listclick = new ArrayList<>();
    OnThumbItemClickListener listener = null;
    Context context;

    public ColorDoublePicker_Adapter(Context context, List<Integer> mList, List<Boolean> mListclick) {
        this.context = context;
        this.list = mList;
        this.listclick = mListclick;
    }

    @NonNull
    @Override
    public ViewHolderList1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_colorrecyclerdouble, parent, false);
        return new ViewHolderList1(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderList1 holder, int position) {

        Resources r = Resources.getSystem();

        // The swatch's background in the layout must be a GradientDrawable, or this cast throws
        // ClassCastException.
        GradientDrawable gd = (GradientDrawable) holder.img_view.getBackground();
        int backgroundColor = list.get(position);  // list is a list of colours
        gd.setColor(backgroundColor);



        // selected items are drawn smaller
        if (listclick.get(position) ==true){
            // 30 dp is converted with the system display density: at density 2.0 this is 60 px,
            // against 70 px for the 35 dp unselected size.
            float selectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) selectedSize, (int) selectedSize);
            // Margins here are plain pixels, not dp.
            layoutParams.setMargins(5,0,5,5);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img_view.setLayoutParams(layoutParams);
        }else {
            float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, r.getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
            // A negative top margin raises the larger unselected swatch by 5 px.
            layoutParams.setMargins(5,-5,5,0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img_view.setLayoutParams(layoutParams);
        }

        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // Sends the bound position, an empty name and always true, so the receiver
                    // must track selection itself.
                    listener.onItemClick(position, view, "", true);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setonRecycleViewItemClickListnerFiles(OnThumbItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolderList1 extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView img_view;

        public ViewHolderList1(@NonNull View itemView) {
            super(itemView);
            img_view = itemView.findViewById(R.id.colorDouble_Iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Tints the bitmap in place: each pixel's RGB is multiplied by the top-left pixel's channels
     * as fractions of 255, then color is added and clamped at 255, and alpha is untouched. The
     * bitmap must be mutable for the Canvas, and the same object is returned.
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
