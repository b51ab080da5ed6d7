/*
 * Pulls news reports page by page, starting at page 1 with the local database's last timestamp,
 * and stores each page through a background AsyncTask. Each response carries a next-page URL; the
 * page number is cut from it, and the next request is chained from inside the callback while every
 * page's results are gathered in listreport. When there is no next page or the page cap is
 * reached, the gathered list goes once to ResponseToNews. Any failed page reports failure and
 * stops the chain.
 */
package com.lanrefen.nemocomany.main;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanrefen.nemocomany.content.general.callback.ResponseToNews;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.model.PageContentNews;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateNewsAllPage {

    /**
     * Pages numbered at or above this cap are not fetched. The default of 201 allows up to page
     * 200, and setMaxPage lifts it to 100000.
     */
    private int MAX_PAGE = 201;
    Context context;
    ResponseToNews responseToNews;


    /**
     * Created only in isFirstRunnable, so that method must run before insertNewsInDbNew. It is
     * reset on each new run.
     */
    private ArrayList<NewsReport> listreport;
    public CreateNewsAllPage(Context context, ResponseToNews responseToNews) {
        this.context = context;
        this.responseToNews = responseToNews;
    }

    public void setMaxPage() {
        MAX_PAGE = 100000;
    }

    public void isFirstRunnable() {
        ServiceNews serviceNews = new ServiceNews(context);
        listreport = new ArrayList<>();
        double lastTimeStamp = serviceNews.getLastTimeStamp();
        Log.e("StartInsert", "Insert Start");
        insertNewsInDbNew(lastTimeStamp, "1");
    }

    public void insertNewsInDbNew(final double timestamp, final String page) {
        Call<PageContentNews> call = UILApplication.getApi().getAllNewsTimeStampPage(timestamp, Integer.valueOf(page));
        call.enqueue(new Callback<PageContentNews>() {
            @Override
            public void onResponse(Call<PageContentNews> call, Response<PageContentNews> response) {
                if (response.code() == 200) {
                    if (response.body() != null) {
                        Log.e("StartInsertNew", "Insert Start DB page==>" + page);
                        PageContentNews pageContentNews = response.body();
                        listreport.addAll(pageContentNews.getResults());
                        if(pageContentNews.getNext()!=null) {
                            String nextPage = pageContentNews.getNext();
                            // Keeps the text after "?page=", which is six characters long. For
                            // example, ".../news?page=3" yields "3"; since 3 is below 201, page 3
                            // is requested next.
                            String pageFinal = nextPage.substring(nextPage.indexOf("?page=") + 6, nextPage.length());
                            Log.e("PageTest", "Page initial ==>" + nextPage);
                            Log.e("PageTest", "Page ==>" + pageFinal);
                            if (Integer.parseInt(pageFinal) < MAX_PAGE) {
                                insertNewsInDbNew(timestamp, pageFinal);
                            } else {
                                responseToNews.success(listreport);
                            }
                        }else{
                            responseToNews.success(listreport);
                        }
                        // Each page is written to the database as it arrives, so pages stored
                        // before a later failure stay stored.
                        new InsertInDB(context, pageContentNews.getResults()).execute();
                    }
                } else {
                    responseToNews.failure();
                }
            }

            @Override
            public void onFailure(Call<PageContentNews> call, Throwable t) {
                Log.e("StartInsert", "error ==> " + t.getMessage() + " in page==>" + page);
                responseToNews.failure();
            }
        });
    }

    public class InsertInDB extends AsyncTask<Void, Void, Void> {

        Context context;
        List<NewsReport> listNews;

        public InsertInDB(Context context, List<NewsReport> newsReport) {
            this.context = context;
            listNews = newsReport;
        }

        @Override
        protected Void doInBackground(Void... params) {
            new ServiceNews(context).insertNewsToDB(listNews);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
