/*
 * Asks the server for the live stream address, passing the fixed argument "android", and hands the
 * urlLive field of the reply to an UrlFinishedServer listener.
 */
package com.lanrefen.nemocomany.main;

import android.util.Log;

import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.main.callback.UrlFinishedServer;
import com.lanrefen.nemocomany.model.LiveJurnal;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlLive {

    UrlFinishedServer urlFinished;
    public UrlLive(UrlFinishedServer urlFinished ){
        this.urlFinished =  urlFinished;
    }

    public void getUrl(){
        Log.e("LiveUrl", "Start URL Live ==>");
        // The call is enqueued, so resultUrlServer runs later in Retrofit's callback rather than
        // inside getUrl.
        Call<LiveJurnal> liveNews = UILApplication.getApi().getLiveUrl("android");
        liveNews.enqueue(new Callback<LiveJurnal>() {
            @Override
            public void onResponse(Call<LiveJurnal> call, Response<LiveJurnal> response) {
                // Only a 200 response with a body reaches the listener. Other statuses, a null
                // body and network failures are only logged, so the listener never hears about
                // them.
                if(response.code()==200){
                    if(response.body()!=null) {
                        Log.e("LiveUrl", "URL Live ==>" + String.valueOf(response.body()));
                        urlFinished.resultUrlServer(response.body().urlLive);
                    }else{
                        Log.e("LiveUrl", "URL Live error==>" + response.errorBody());
                    }
                }
            }

            @Override
            public void onFailure(Call<LiveJurnal> call, Throwable t) {
                Log.e("LiveUrl", "URL Live Failure error==>" + t.getMessage());
            }
        });
    }
}
