/*
 * Fills search-result list rows from NewsReport items, reusing the home-page row layout through a
 * ViewHolder kept in each row's tag. Each row shows the title, a GMT date built from a seconds
 * timestamp, a favorite badge when favorite is 1, and an image loaded by Universal Image Loader.
 * The viewed badge, the new badge and the category label are always hidden. setNewListNews swaps
 * the list that getView and getCount read and then redraws.
 */
package com.lanrefen.nemocomany.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.ShadowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.AutoResizeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class AdapterSearch extends ArrayAdapter<NewsReport> {
    HashMap<String, Integer> list_new_repot;
    Context context;
    /**
     * Reassigned on every getView call; row and item hold only the row being built.
     */
    View row;
    int resource;
    /**
     * The list that getView and getCount read; it starts as the constructor's list and is replaced
     * by setNewListNews.
     */
    ArrayList<NewsReport> array_link;
    NewsReport item;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public AdapterSearch(Context context, int resource,
                         ArrayList<NewsReport> arrayList,
                         HashMap<String, Integer> stringIntegerHashMap) {
        super(context, resource, arrayList);
        this.context = context;
        this.resource = resource;
        this.array_link = arrayList;
        this.list_new_repot=stringIntegerHashMap;

        // Shared by every row: the stub, empty and error drawables show while loading, for an
        // empty URI and on failure, and bitmaps are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .considerExifParams(true)
                .build();
        UILApplication.initImageLoader(context);

    }
    /**
     * Replaces only this field; notifyDataSetChanged makes the list view call getCount and getView
     * again.
     */
    public void setNewListNews(ArrayList<NewsReport> newList) {
        this.array_link = newList;
        notifyDataSetChanged();
    }
    /**
     * Only stores the map; no redraw is triggered.
     */
    public void set_new_hash_map(HashMap<String, Integer> stringIntegerHashMap){
        this.list_new_repot=stringIntegerHashMap;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        row = convertView;
        ViewHolder viewHolder;
        item = array_link.get(position);

        // A null convertView means there is no row to recycle, so a new row is inflated and its
        // views are looked up once; recycled rows get their holder back from the tag.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_post_home, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) row.findViewById(R.id.image_post);
            viewHolder.ora = (TextView) row.findViewById(R.id.date);
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.favorite = (ShadowLayout) row.findViewById(R.id.img_favorite_l);
            viewHolder.viewed = (ShadowLayout) row.findViewById(R.id.img_viewed_l);
            viewHolder.new_image=(RelativeLayout)row.findViewById(R.id.new_) ;
            viewHolder.nameCategory=(AutoResizeTextView)row.findViewById(R.id.nameCategory);
            viewHolder.imageView.setTag(position);
            viewHolder.title.setTag(position);
            viewHolder.ora.setTag(position);

            row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();

        }


        // If the timestamp cannot be read or formatted, the date is blanked so a recycled row does
        // not keep an older date.
        try {
            
            viewHolder.ora.setText(getDateCurrentTimeZone((long) item.timeStamp));
        }catch (Exception E){
            viewHolder.ora.setText("");
        }
        
        
        try {

            // Any value other than 1 hides the badge; INVISIBLE keeps its space, so every row
            // keeps one layout.
            if (item.favorite == 1) {
                viewHolder.favorite.setVisibility(View.VISIBLE);
            } else {
                viewHolder.favorite.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }


        // Reset on every call, so recycled rows also show neither badge.
        viewHolder.viewed.setVisibility(View.INVISIBLE);
        viewHolder.new_image.setVisibility(View.INVISIBLE);


        viewHolder.title.setText(item.nameNews);

       // When Constant.curent_category equals 2222, the thumbnail is used as a complete URL;
       // otherwise the image path is appended to the fixed host and slash.
       if(Constant.curent_category == 2222) {
           ImageLoader.getInstance().displayImage(item.thumbnail, viewHolder.imageView, options, animateFirstListener);
       }else{
           ImageLoader.getInstance().displayImage("http://news-portal.example/" + item.image, viewHolder.imageView, options, animateFirstListener);
       }
       viewHolder.nameCategory.setVisibility(View.INVISIBLE);
        return row;
    }

    /**
     * Counts array_link, so the row count follows setNewListNews.
     */
    @Override
    public int getCount() {

        return array_link.size();

    }

    public class ViewHolder {
        ImageView imageView;
        TextView title, ora;
        ShadowLayout favorite, viewed;
        ProgressBar progressBar;
        AutoResizeTextView nameCategory ;
        RelativeLayout new_image;
    }

    /**
     * The static list is shared by every instance in the process, so a URI fades in over 500 ms
     * the first time it loads and appears at once after that. A failed load gives a null bitmap
     * and is not recorded, so a later success still fades in.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
    
    /**
     * Formats in GMT as day/month/year hours:minutes:seconds, multiplying by 1000 for
     * milliseconds; 90 seconds gives the time part 00:01:30.
     */
    public String getDateCurrentTimeZone(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = calendar.getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT-0"));
        // timestamp is in seconds
        return sdf.format(new Date(timestamp * 1000L));
    }
    
    
}
