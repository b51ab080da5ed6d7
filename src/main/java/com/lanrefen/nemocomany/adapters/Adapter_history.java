/*
 * Shows stored news reports as list rows, and each row can be swiped away with an undo view. The
 * constructor builds image options and initialises the image loader before any row is drawn.
 * getView fills a ViewHolder per row with the date, title, HTML description, favorite mark and a
 * thumbnail that fades in the first time it is shown. remover deletes a report from the given
 * table on a background task and removes it from the backing list at the same position.
 */
package com.lanrefen.nemocomany.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.undo.UndoAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

public class Adapter_history extends ArrayAdapter<NewsReport> implements UndoAdapter{
	/**
	 * Name of the stored table that deletions go to; every Dellete_history_report receives it
	 * unchanged.
	 */
	String table;
	Context context;
	int resource;
	DisplayImageOptions options;
	/**
	 * Report used by the most recent getView call; each call overwrites it.
	 */
	NewsReport item;
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	ArrayList<NewsReport> array_link;
	View row;
	
	public Adapter_history(Context context, int resource,
			ArrayList<NewsReport> array_link,String table) {
		super(context, resource, array_link);
		this.context = context;
		this.resource = resource;
		this.array_link = array_link;
		this.table = table;
        // Images are cached in memory and on disk and decoded as ARGB_4444, which uses half the
        // bytes per pixel of ARGB_8888. The stub, empty and error drawables cover loading, a
        // missing URI and a failed load.
        options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_stub)
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.considerExifParams(true)
		.build();  
		UILApplication.initImageLoader(context);
	}
	
	/**
	 * The id is read before the removal because array_link.remove shifts later items down by one.
	 * The delete task runs after this method returns, so the item leaves array_link before the
	 * stored entry is deleted.
	 */
	public void  remover(int position) {
		new Dellete_history_report(this.context,array_link.get(position).idNews,this.table).execute();      
        array_link.remove(position);
        
    }

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		this.row = row;
		item = array_link.get(position);
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as its tag, so views are looked up only
		// when a row is inflated.
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(
					R.layout.item_post_set_search, null);
			this.row = row;
			holder = new ViewHolder();
			holder.imageView = (ImageView) row.findViewById(R.id.image_post);
			holder.ora = (TextView) row.findViewById(R.id.date);
			holder.title = (TextView) row.findViewById(R.id.title);
			holder.favorite = (ImageView) row.findViewById(R.id.img_favorite);
			holder.description = (TextView) row.findViewById(R.id.desc);
			holder.imageView.setTag(Integer.valueOf(position));
			holder.title.setTag(Integer.valueOf(position));
			holder.ora.setTag(Integer.valueOf(position));
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Each field that depends on item data is set inside its own try, so a failure in one
		// field leaves the other fields filled.
		try {
			holder.ora.setText(getDateCurrentTimeZone((long) item.timeStamp));
		} catch (Exception e) {
		}
		holder.title.setText(item.nameNews);
		try {
			holder.description.setText(Html.fromHtml(item.text));
		} catch (Exception e) {
		}
		try{
		// Only a favorite value of exactly 1 shows the mark; INVISIBLE keeps the mark's space so
		// the row layout does not shift.
		if (item.favorite == 1) {
			holder.favorite.setVisibility(View.VISIBLE);
		} else {
			holder.favorite.setVisibility(View.INVISIBLE);
		}
		}catch (Exception e) {}
		ImageLoader.getInstance().displayImage(item.thumbnail, holder.imageView, options, animateFirstListener);
		return row;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static, so the record of already faded URIs is shared by every adapter instance and kept
		 * for the life of the process.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap leaves the URI unrecorded, so a later successful load of that URI
			// still fades in.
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
	public class ViewHolder {
		ImageView imageView;
		TextView ora;
		TextView title;
		ImageView favorite;
		TextView description;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getUndoView(int position, View convertView, ViewGroup parent) {
		 View v = convertView;
        // Reuses the given undo view when there is one; otherwise it inflates the view with parent
        // for layout params without attaching it.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_history_details_undo, parent, false);
        }
        return v;
	}

	@Override
	public View getUndoClickView(View view) {
        // The swipe-undo list uses this view as the button that restores a dismissed row.
        return view.findViewById(R.id.undo_row_undobutton);
	}
	
	/**
	 * Example: 86400 becomes 86,400,000 ms and formats as 02/01/1970 00:00:00, because the pattern
	 * is always rendered in GMT and not in the device zone.
	 */
	public String getDateCurrentTimeZone(long timestamp) {
		// time stemp este timestampul UNIX, trebuie transformat la mili
		// secunde
		Date date = new Date(timestamp * 1000L); 
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		Calendar calendar = Calendar.getInstance();
		TimeZone tz = calendar.getTimeZone();
		sdf.setTimeZone(TimeZone.getTimeZone("GMT-0"));
		return sdf.format(date);
	}

	/**
	 * Runs one deletion off the main thread; it returns no result and does nothing after it
	 * finishes.
	 */
	public class Dellete_history_report extends AsyncTask<Void, Void, Void> {

		int idNews;
		Context context;
		String table;
		public Dellete_history_report(Context context, int idNews,String table) {
			this.idNews = idNews;
			this.context = context;
			this.table = table;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// Builds FavoriteHistory from the adapter's context and removes the entry with idNews
			// from the given table.
			FavoriteHistory favorite = new FavoriteHistory(getContext());
			favorite.deleteOneFavoriteHistory(idNews, table);
			 return null;
		}
	}
}
