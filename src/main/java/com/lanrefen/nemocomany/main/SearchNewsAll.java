/*
 * Sends a keyword search to the server and hands the matching news reports to a ResponseToNews
 * listener. It then saves the same reports into the local database on a background AsyncTask
 * through ServiceNews. start is the public entry point and simply forwards the query to the
 * private request method.
 */
package com.lanrefen.nemocomany.main;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanrefen.nemocomany.content.general.callback.ResponseToNews;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchNewsAll {

    ResponseToNews responseToNews;
    Context context;
    public SearchNewsAll(Context context,ResponseToNews responseToNews) {
        this.responseToNews = responseToNews;
        this.context = context;
    }

    public void start(String query){
        searchReportToServer(query);
    }

    private void searchReportToServer(String query){
        Call<List<NewsReport>> call = UILApplication.getApi().getSearchKeyword(query);
        call.enqueue(new Callback<List<NewsReport>>() {
            @Override
            public void onResponse(Call<List<NewsReport>> call, Response<List<NewsReport>> response) {
                // Non-200 statuses and network errors both report failure, but a 200 response with
                // a null body reports nothing.
                if(response.code()==200){
                    if(response.body()!=null){
                        Log.e("StartSearch", "Insert Start DB =>>" + String.valueOf(response.body()));
                        responseToNews.success(response.body() );
                        // Search results are stored just like downloaded news, after the listener
                        // has already been given them.
                        new InsertInDB(context, response.body()).execute();
                    }
                }else{
                    responseToNews.failure();
                }
            }

            @Override
            public void onFailure(Call<List<NewsReport>> call, Throwable t) {
                responseToNews.failure();
            }
        });
    }

    /**
     * Keeps the database write off the main thread, where Retrofit runs onResponse. The list
     * reference is the same one the listener received, since the constructor assigns it directly.
     */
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
