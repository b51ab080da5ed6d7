/*
 * Fills home-page list rows from My_Item_object reports, keeping a ViewHolder in each row's tag so
 * recycled rows skip view lookups. Each row shows the title, a reworked timestamp, favorite and
 * viewed badges driven by flags equal to 1, an image from Universal Image Loader, and a new badge.
 * The new badge reads the URL-to-flag map from ManipultionDbBagik.exist_or_not_bagik_for_report,
 * which set_new_hash_map replaces. get_is_new_or_not rebuilds that method's key by prefixing the
 * same host.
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
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.image.loader.UILApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class Adapter_Home_Page extends ArrayAdapter<My_Item_object> {
    /**
     * Maps prefixed report URL to 1 or 0; if it is null, no row shows the new badge.
     */
    HashMap<String, Integer> list_new_repot;
    Context context;
    /**
     * Reassigned on every getView call, together with item, for the row being built.
     */
    View row;
    int resource;
    ArrayList<My_Item_object> array_link;
    My_Item_object item;
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public Adapter_Home_Page(Context context, int resource, ArrayList<My_Item_object> arrayList, HashMap<String, Integer> stringIntegerHashMap) {
        super(context, resource, arrayList);
        this.context = context;
        this.resource = resource;
        this.array_link = arrayList;
        this.list_new_repot=stringIntegerHashMap;

        // Shared by every row: the stub, empty and error drawables cover loading, an empty URI and
        // failure, and bitmaps are cached in memory and on disk.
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
     * Only stores the map; no refresh is triggered, so badges change as rows are next drawn.
     */
    public void set_new_hash_map(HashMap<String, Integer> stringIntegerHashMap){
        this.list_new_repot=stringIntegerHashMap;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        row = convertView;
        ViewHolder viewHolder;
        item = array_link.get(position);

        // Inflates and looks up views only when there is no row to recycle; otherwise the holder
        // comes back from the tag.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(R.layout.item_post_home, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) row.findViewById(R.id.image_post);
            viewHolder.ora = (TextView) row.findViewById(R.id.date);
            viewHolder.title = (TextView) row.findViewById(R.id.title);
            viewHolder.favorite = (ShadowLayout) row.findViewById(R.id.img_favorite_l);
            viewHolder.viewed = (ShadowLayout) row.findViewById(R.id.img_viewed_l);
            viewHolder.new_image=(RelativeLayout)row.findViewById(R.id.new_) ;

            viewHolder.imageView.setTag(position);
            viewHolder.title.setTag(position);
            viewHolder.ora.setTag(position);

            row.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) row.getTag();

        }

        // Turns a value like dayT12:30:00.0 into day  12:30 by replacing T with two spaces and
        // removing :00.0; a null time_stamp_report throws, and time_report is shown instead.
        try {
            viewHolder.ora.setText(item.time_stamp_report.replace("T", "  ").replace(":00.0",""));
        }catch (Exception E){
            viewHolder.ora.setText(item.time_report);
        }
        
        try {

            if (item.favorite == 1) {
                viewHolder.favorite.setVisibility(View.VISIBLE);
            } else {
                viewHolder.favorite.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
        try {

            // A watched value of 1 shows the viewed badge, and any other value hides it.
            if (item.watched == 1) {
                viewHolder.viewed.setVisibility(View.VISIBLE);
            } else {
                viewHolder.viewed.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {

        }
        
        
       
        // Set on both branches, so a recycled row never keeps another report's badge.
        if (get_is_new_or_not(item.url_report,list_new_repot)){
           
            viewHolder.new_image.setVisibility(View.VISIBLE);
        } else {
            viewHolder.new_image.setVisibility(View.INVISIBLE);
        }


        viewHolder.title.setText(item.title_report);

        // When Constant.curent_category equals 2222, url_img is used as a complete URL; otherwise
        // it is appended to the fixed host and slash.
        if(Constant.curent_category == 2222) {
            ImageLoader.getInstance().displayImage(item.url_img, viewHolder.imageView, options, animateFirstListener);
        }else{
            ImageLoader.getInstance().displayImage("http://news-portal.example/" + item.url_img, viewHolder.imageView, options, animateFirstListener);
        }

        return row;
    }
    
    // joins the date part (before "T") and the time part (between "T" and "+") with "/"
    public String transform_time(String dateTime ){
        
        // Given xTy+z it returns x/y; if there is no T or no +, an index is -1 and substring
        // throws.
        int own=dateTime.indexOf("T");
        int last=dateTime.indexOf("+");
        
        String first_attay=dateTime.substring(0,own);
        String second_attay=dateTime.substring(own+1,last);
        
        return first_attay+"/"+second_attay;
    }

    /**
     * Returns true only when host plus pageInfoUrl maps to 1. A missing key gives null, whose
     * unboxing throws into the catch, and a null map does the same, so both give false: with
     * {host/a:1, host/b:0}, /a is true while /b and /c are false.
     */
    public boolean get_is_new_or_not(String pageInfoUrl,HashMap<String, Integer> hashMap){

        boolean status=false;
        String add_url="http://news-portal.example";
        
        try {
            
            if (hashMap.get(add_url+pageInfoUrl)==1){
                status=true;
            }
            
        }catch (Exception E){
            status=false;
        }

        return status;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView title, ora;
        ShadowLayout favorite, viewed;
        ProgressBar progressBar;
        RelativeLayout new_image;
    }

    /**
     * The static list is shared across instances, so each URI fades in over 500 ms only on its
     * first successful load in the process; null bitmaps are not recorded.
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
}
