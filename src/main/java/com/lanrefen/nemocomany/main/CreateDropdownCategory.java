/*
 * Fetches the drop-down category list from the server asynchronously, saves it via
 * ServiceDropdownCategory, and then notifies the DropdownFinished listener. The notification runs
 * only after the insert call has returned.
 */
package com.lanrefen.nemocomany.main;

import android.content.Context;

import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.main.callback.DropdownFinished;
import com.lanrefen.nemocomany.main.service.ServiceDropdownCategory;
import com.lanrefen.nemocomany.model.DropDownCategory;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//this class is used to insert in DB the drop down categories and to notify when done
public class CreateDropdownCategory {

    Context context;
    DropdownFinished dropdownFinished;

    public CreateDropdownCategory(Context context, DropdownFinished dropdownFinished){
        this.context = context;
        this.dropdownFinished =  dropdownFinished;
    }


    public void giveMeDropDown(){
        Call<List<DropDownCategory>> call =UILApplication.getApi().getAllDropDown();
        call.enqueue(new Callback<List<DropDownCategory>>() {
            @Override
            public void onResponse(Call<List<DropDownCategory>> call, Response<List<DropDownCategory>> response) {
                // Saving needs a 200 status and a non-empty list. Otherwise nothing is written and
                // dropdownFinished is not called.
                if(response.code()==200 && response.body().size()>0){
                    new ServiceDropdownCategory(context).insertDropdownCategory(response.body());
                    dropdownFinished.isSuccessfulDropDown();
                }
            }

            // Network failures end silently: no callback reaches the listener, so a caller waiting
            // on it gets no signal.
            @Override
            public void onFailure(Call<List<DropDownCategory>> call, Throwable t) {

            }
        });
    }
}
