/*
 * Loads news reports from the server in one request, passing the last timestamp kept in the local
 * database as the query value. The result goes first to the ResponseToNews listener and then to a
 * background AsyncTask that writes it through ServiceNews. Callers start with isFirstRunnable,
 * which reads the timestamp and calls insertNewsInDb; that method can also be called directly with
 * any timestamp.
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

public class CreateNewsAll {

    Context context;

    ResponseToNews responseToNews;

    public CreateNewsAll(Context context, ResponseToNews responseToNews) {
        this.context = context;
        this.responseToNews= responseToNews;
    }

    public void isFirstRunnable() {
        ServiceNews serviceNews = new ServiceNews(context);
        double lastTimeStamp = serviceNews.getLastTimeStamp();
        Log.e("StartInsert", "Insert Start");
        insertNewsInDb(lastTimeStamp);
    }


    public void insertNewsInDb(double timestamp) {
        Call<List<NewsReport>> call = UILApplication.getApi().getAllNewsTimeStamp(timestamp);
        call.enqueue(new Callback<List<NewsReport>>() {
            @Override
            public void onResponse(Call<List<NewsReport>> call, Response<List<NewsReport>> response) {
                // A 200 response with a null body triggers neither success nor failure, so the
                // listener gets no answer in that case.
                if(response.code()==200){
                    if(response.body()!=null){
                        Log.e("StartInsert", "Insert Start DB =>>" + String.valueOf(response.body()));
                        // The listener receives the list before the database write begins, so the
                        // rows may not be stored yet when it runs.
                        responseToNews.success(response.body() );
                        new InsertInDB(context, response.body()).execute();
                    }
                }else{
                    responseToNews.failure();
                }
            }

            @Override
            public void onFailure(Call<List<NewsReport>> call, Throwable t) {
                Log.e("StartInsert", "error ==> " + t.getMessage());
                responseToNews.failure();
            }
        });
    }

    /**
     * Runs the insert off the main thread. Retrofit delivers onResponse on the main thread, which
     * is where an AsyncTask must be started.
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
