/*
 * Downloads the post category list with an asynchronous Retrofit call, stores it through
 * ServiceCategoryPost, and then signals the CategoryPostFinished listener. The listener is told
 * only after the insert call has returned, so it can read the categories from the database.
 */
package com.lanrefen.nemocomany.main;

import android.content.Context;

import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.main.callback.CategoryPostFinished;
import com.lanrefen.nemocomany.main.service.ServiceCategoryPost;
import com.lanrefen.nemocomany.model.CategoryPost;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this class is used to insert in DB the post categories and to notify when done
public class CreateCategoryPost {

    Context context;
    CategoryPostFinished created;

    public CreateCategoryPost(Context context, CategoryPostFinished created){
        this.context = context;
        this.created =  created;
    }


    public void giveMeCategory(){
        Call<List<CategoryPost>> call =UILApplication.getApi().getAllCategoryPost();
        call.enqueue(new Callback<List<CategoryPost>>() {
            @Override
            public void onResponse(Call<List<CategoryPost>> call, Response<List<CategoryPost>> response) {
                // Only a 200 response with at least one item is stored. An empty list or any other
                // status leaves the database untouched, and the listener is not called.
                if(response.code()==200 && response.body().size()>0){
                    new ServiceCategoryPost(context).insertAllCategory(response.body());
                    created.isSuccessfulCategoryPost();
                }
            }

            // Network failures are ignored here, so the listener hears only of success.
            @Override
            public void onFailure(Call<List<CategoryPost>> call, Throwable t) {

            }
        });
    }
}
