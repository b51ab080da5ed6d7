/*
 * Binds NewsReport items to grid cards showing the title, short text, formatted time, a thumbnail
 * loaded through Universal Image Loader, and viewed and favorite badges. The adapter keeps a
 * reference to the caller's list: setNewListNews swaps in a whole list and redraws everything,
 * while modifyedItem replaces one item and redraws only that row. Each card's position is stored
 * in its view tags at bind time, and the click listener reads it back to report taps through
 * NewsClicked. Thumbnails fade in only the first time each URI loads, tracked in a list shared by
 * every instance.
 */
package com.lanrefen.nemocomany.content.general.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dd.ShadowLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.content.general.callback.NewsClicked;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.AutoResizeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class NewsAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    Context context;
    NewsClicked newsClicked;
    ArrayList<NewsReport> listNews;
    int idCategory;
    /**
     * Placeholder drawables cover the loading, empty-URI and failure cases; images are cached in
     * memory and on disk, and ARGB_4444 uses 2 bytes per pixel instead of the 4 that ARGB_8888
     * takes.
     */
    DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();




    public NewsAdpater (Context context,ArrayList<NewsReport>listNews){
        this.context = context;
        this.listNews = listNews;

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                .resetViewBeforeLoading(true)
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_4444)
                .considerExifParams(true)
                .build();
        // Configures the ImageLoader singleton so it is ready before onBindViewHolder calls
        // ImageLoader.getInstance().displayImage.
        UILApplication.initImageLoader(context);


    }

    /**
     * This must be set before any card is tapped, because the holder's click listener calls
     * newsClicked without a null check.
     */
    public void setResponse(NewsClicked newsClicked){
        this.newsClicked = newsClicked;
    }

    public void setIdCategory(int IdCategory){
        this.idCategory = IdCategory;
    }

    public void setNewListNews(ArrayList<NewsReport> listNews){
        this.listNews = listNews;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolderNormal(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_home, parent, false));

    }
    /**
     * Finds the row by NewsReport equality and refreshes only that row; the caller must pass an
     * item that is in the list, since indexOf returns -1 otherwise.
     */
    public void modifyedItem(NewsReport original,NewsReport newsReport){
        int position = listNews.indexOf(original);
        Log.e("Modify","Position==>"+position);
        listNews.set(position,newsReport);
        notifyItemChanged(position);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsReport item = listNews.get(position);
        ViewHolderNormal normalHolder = (ViewHolderNormal) holder;
        // Tags are rewritten on every bind because holders are recycled, so a tag always matches
        // the row currently shown.
        normalHolder.imageView.setTag(position);
        normalHolder.title.setTag(position);
        normalHolder.ora.setTag(position);
        normalHolder.shortText.setTag(position);
        normalHolder.nameCategory.setTag(position);
        normalHolder.title.setText(item.nameNews);
        normalHolder.shortText.setText(item.shortText);
        // timeStamp is in seconds, and the cast to long drops any fractional part before
        // formatting.
        normalHolder.ora.setText(getDateCurrentTimeZone((long) item.timeStamp));

        try {
            // Shows the category name only when the context is a MainJurnalTV whose map has the
            // item's category; any exception on this path leaves the label empty.
            normalHolder.nameCategory.setText(((MainJurnalTV)context).mapCategoryPost.get(listNews.get(position).idCategory).getName());
        }
        catch (Exception exe){
            normalHolder.nameCategory.setText("");
        }

        ImageLoader.getInstance().displayImage(item.thumbnail, normalHolder.imageView, options, animateFirstListener);

        normalHolder.new_image.setVisibility(View.INVISIBLE);

        // Both branches set visibility because a recycled holder may still show the badges of the
        // item it displayed before.
        if (item.history == 1) {
            normalHolder.viewed.setVisibility(View.VISIBLE);
        }
        else{
            normalHolder.viewed.setVisibility(View.INVISIBLE);
        }
        if(item.getFavorite() == 1){
            normalHolder.favorite.setVisibility(View.VISIBLE);
        }
        else{
            normalHolder.favorite.setVisibility(View.INVISIBLE);
        }
        // Only when this adapter's category id is 3610 is the category label shown; for any other
        // id the label keeps its text but stays invisible.
        if(idCategory == 3610) {
            normalHolder.nameCategory.setVisibility(View.VISIBLE);
        }
        else{
            normalHolder.nameCategory.setVisibility(View.INVISIBLE);
        }






    }


    @Override
    public int getItemCount() {
        return listNews.size();
    }

    public class ViewHolderNormal extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final TextView ora;
        private final AutoResizeTextView title;
        private final AutoResizeTextView shortText;
        private final AutoResizeTextView nameCategory;
        private final RelativeLayout new_image;
        private final ShadowLayout favorite;
        private final ShadowLayout viewed;
        public ViewHolderNormal(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(R.id.image_post);
            ora = (TextView) v.findViewById(R.id.date);
            title = (AutoResizeTextView) v.findViewById(R.id.title);
            favorite = (ShadowLayout) v.findViewById(R.id.img_favorite_l);
            viewed = (ShadowLayout) v.findViewById(R.id.img_viewed_l);
            new_image = (RelativeLayout) v.findViewById(R.id.new_);
            shortText = (AutoResizeTextView) v.findViewById(R.id.short_text);
            nameCategory = (AutoResizeTextView) v.findViewById(R.id.nameCategory);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title's tag holds the position set in the last bind, so the callback
                    // gets the row currently shown and not the one first bound.
                    newsClicked.itemClicked((Integer) title.getTag());
                }
            });
        }
    }

    /**
     * The URI list is static and synchronized, so it is shared by all adapters and image loader
     * threads. The first successful load of a URI fades in over 500 ms and later loads appear at
     * once; the list only grows, and each check is a linear scan.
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
     * Converts seconds to milliseconds and formats the result in GMT whatever the device zone is,
     * e.g. 86400 gives "02/01/1970 00:00:00".
     */
    public String getDateCurrentTimeZone(long timestamp){
        int MILLI_TO_SEC = 1000;
        Date date = new Date(timestamp * MILLI_TO_SEC);
        SimpleDateFormat sdfDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        TimeZone tz = cal.getTimeZone();
        sdfDate.setTimeZone(TimeZone.getTimeZone("GMT-0"));
        return sdfDate.format(date);
    }

}
