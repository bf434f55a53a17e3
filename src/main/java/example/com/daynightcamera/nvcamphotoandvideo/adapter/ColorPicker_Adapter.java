/*
 * Renders one colour swatch per colour int in list inside a RecyclerView and hands taps to an
 * OnThumbItemClickListener. Binding sets the GradientDrawable background of the color_Iv view to
 * the item's colour and shrinks or enlarges it according to the matching flag in listclick. Both
 * lists belong to the caller and are indexed together, and taps do nothing until a listener is
 * set.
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

public class ColorPicker_Adapter extends RecyclerView.Adapter<ColorPicker_Adapter.ViewHolderList1> {

    List<Integer> list = new ArrayList<>();
    /**
     * Per-position selected flags indexed like list, so if this list is shorter, binding throws
     * IndexOutOfBoundsException.
     */
    List<Boolean> listclick = new ArrayList<>();
    OnThumbItemClickListener listener = null;
    Context context;

    public ColorPicker_Adapter(Context context, List<Integer> mList, List<Boolean> mListclick) {
        this.context = context;
        this.list = mList;
        this.listclick = mListclick;
    }

    @NonNull
    @Override
    public ViewHolderList1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_colorrecycler, parent, false);
        return new ViewHolderList1(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolderList1 holder, int position) {

        Resources r = Resources.getSystem();

        // The cast requires the color_Iv background to be a GradientDrawable; any other drawable
        // throws ClassCastException.
        GradientDrawable gd = (GradientDrawable) holder.img_view.getBackground();
        int backgroundColor = list.get(position);  // list is a list of colours
        gd.setColor(backgroundColor);



        // selected items are drawn smaller
        if (listclick.get(position) ==true){
            // Uses system display metrics: at density 3.0, 30 dp becomes 90 px, while the
            // unselected 35 dp becomes 105 px.
            float selectedSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) selectedSize, (int) selectedSize);
            // These are pixel margins, and only the selected case adds bottom space.
            layoutParams.setMargins(5,0,5,5);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img_view.setLayoutParams(layoutParams);
        }else {
            float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, r.getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) size, (int) size);
            // The -5 top margin shifts the unselected swatch 5 px upward.
            layoutParams.setMargins(5,-5,5,0);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img_view.setLayoutParams(layoutParams);
        }

        holder.img_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // Passes the position, an empty name and a constant true, so the listener
                    // decides what selection means.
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
            img_view = itemView.findViewById(R.id.color_Iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Filters the bitmap onto itself: RGB is scaled by the top-left pixel's RGB over 255, color is
     * added with a cap of 255, and alpha stays. The Canvas constructor throws if the bitmap is
     * immutable, and the same bitmap is returned.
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
