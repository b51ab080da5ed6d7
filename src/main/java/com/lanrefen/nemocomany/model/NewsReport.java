/*
 * Holds one news report, filled either by Gson from the API's JSON or through the full constructor
 * from a stored row, with plain getters and setters for every field. The API fields and the two
 * local flags travel together, so a report read back from the news table carries its favourite and
 * history marks next to its text and media urls.
 */
package com.lanrefen.nemocomany.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets a whole report go into an Intent or Bundle extra as one value.
 */
public class NewsReport implements Serializable {

    /**
     * The JSON keys of a news item map to these fields when parsed with Gson.
     */
    @SerializedName("id")
    public int idNews;

    /**
     * Category the report belongs to; ServiceNews.getNewsSpecificCategory(5) returns only the
     * reports whose value here is 5, as NewsRulesTest checks.
     */
    @SerializedName("category")
    public int idCategory;

    @SerializedName("name")
    public String nameNews;

    @SerializedName("short_text")
    public String shortText;

    @SerializedName("text")
    public String text;

    @SerializedName("thumbnail")
    public String thumbnail;

    @SerializedName("image")
    public String image;

    @SerializedName("source_url")
    public String sourceUrl;

    @SerializedName("stream_url")
    public String streamUrl;

    @SerializedName("iframe")
    public String iframe;

    /**
     * Newest-first ordering and ServiceNews.getLastTimeStamp both use this value; with reports at
     * 1.7E9 and 1.7000001E9 stored, the latter is the newest, and an empty table gives 1.
     */
    @SerializedName("timestamp")
    public double timeStamp;

    /**
     * Local flags only, kept in the news table; the API does not send them, so parsed items
     * have 0.
     */
    public int favorite;

    public int history;

    public NewsReport() {
    }

    /**
     * Arguments follow the field order, ending with the two local flags; the tests pass 0, 0 for a
     * report that is neither favourite nor seen.
     */
    public NewsReport(int idNews, int idCategory, String nameNews, String shortText, String text,
                      String thumbnail, String image, String sourceUrl, String streamUrl,
                      String iframe, double timeStamp, int favorite, int history) {
        this.idNews = idNews;
        this.idCategory = idCategory;
        this.nameNews = nameNews;
        this.shortText = shortText;
        this.text = text;
        this.thumbnail = thumbnail;
        this.image = image;
        this.sourceUrl = sourceUrl;
        this.streamUrl = streamUrl;
        this.iframe = iframe;
        this.timeStamp = timeStamp;
        this.favorite = favorite;
        this.history = history;
    }

    public int getIdNews() {
        return idNews;
    }

    public void setIdNews(int idNews) {
        this.idNews = idNews;
    }

    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getNameNews() {
        return nameNews;
    }

    public void setNameNews(String nameNews) {
        this.nameNews = nameNews;
    }

    public String getShortText() {
        return shortText;
    }

    public void setShortText(String shortText) {
        this.shortText = shortText;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getIframe() {
        return iframe;
    }

    public void setIframe(String iframe) {
        this.iframe = iframe;
    }

    public double getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(double timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getFavorite() {
        return favorite;
    }

    /**
     * Holds 1 for a marked report and 0 otherwise; after
     * FavoriteHistory.setValueFavoriteHistory(1, 1, "favorite") the stored report with id 1 reads
     * back 1 here.
     */
    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getHistory() {
        return history;
    }

    public void setHistory(int history) {
        this.history = history;
    }

}
