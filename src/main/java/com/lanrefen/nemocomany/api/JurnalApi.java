package com.lanrefen.nemocomany.api;

import com.lanrefen.nemocomany.model.CategoryPost;
import com.lanrefen.nemocomany.model.DropDownCategory;
import com.lanrefen.nemocomany.model.LiveJurnal;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.model.PageContentNews;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for the news backend. Paths start with a slash, so they resolve against the
 * host root of the base URL rather than any path it carries.
 */
public interface JurnalApi {
//obtain the list of categories
    @GET("/api/categories/get/")
    Call<List<CategoryPost>>
    getAllCategoryPost();
//obtain news with pagination
    @GET("/api/news/get/all/")
    Call<List<NewsReport>>
    getAllNewsOnePage(
           @Query("page") int page
    );

//obtain the news after that timestamp and after that the page without pagination
    @GET("/api/news/get/nopagination/timestamp/{timestamp}/")
    Call<List<NewsReport>>
    getAllNewsTimeStamp(
            @Path("timestamp") double timestamp
    );
//obtain the news after that timestamp and after that the page
    @GET("/api/news/get/timestamp/{timestamp}/")
    Call<PageContentNews>
    getAllNewsTimeStampPage(
            @Path("timestamp") double timestamp,
            @Query("page") int page
    );

//obtain the news by category id after that timestamp
    @GET("/api/news/get/category/{category}/timestamp/{timestamp}/")
    Call<List<NewsReport>>
    getNewsCategoryWithTime(
            @Path("category") int category,
            @Path("timestamp") double timestamp
    );


//search news by keyword, without pagination
    @GET("/api/news/get/nopagination/all/")
    Call<List<NewsReport>>
    getSearchKeyword(
            @Query("search") String keywords
    );



    /**
     * The identifier is put into the path segment as is; the response names the live stream for
     * it.
     */
    @GET("/api/get/live/{identifier}/")
    Call<LiveJurnal>
    getLiveUrl(
            @Path("identifier") String identifier
    );


    /**
     * Takes no parameters and returns the whole dropdown list in a single call.
     */
    @GET("/api/dropdowns/get/")
    Call<List<DropDownCategory>>
    getAllDropDown();
}
