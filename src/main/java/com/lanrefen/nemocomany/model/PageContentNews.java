package com.lanrefen.nemocomany.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep requesting next until it is null to read every page.
 */
public class PageContentNews {

    /**
     * One page of news: the JSON key "results" holds the items and "next" the url of the
     * following page, null on the last page.
     */
    @SerializedName("results")
    public List<NewsReport> results;

    @SerializedName("next")
    public String next;

    /**
     * Gson leaves a missing "results" key at null.
     */
    public List<NewsReport> getResults() {
        return results;
    }

    public String getNext() {
        return next;
    }

}
