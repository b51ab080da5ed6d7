/*
 * Carries one report between the database, search and list code, as a holder with public fields
 * and no logic. Both filling constructors set the content fields. The longer one also sets watched
 * and favorite, which get_my_report fills with 0 or 1; items built any other way keep them at 0.
 */
package com.lanrefen.nemocomany.advanced_class;

public class My_Item_object {
    public int id_category;
    public String url_report;
    public String url_img;
    public String title_report;
    public String text_preview_report;
    public String text_full_report;
    public String url_video_report;
    public String date_report;
    public String time_report;
    public String time_stamp_report;
    public int watched;
    public int favorite;

    public My_Item_object() {
    }

    /**
     * The parameter order puts url_video_report before title_report, which differs from the field
     * order, so positional string arguments must follow this list. Example: get_my_reportDB passes
     * the video URL fourth and the title fifth.
     */
    public My_Item_object(int id_category, String url_report, String url_img, String url_video_report, String title_report, String text_preview_report, String text_full_report, String date_report, String time_report, String time_stamp_report) {
        this.url_report = url_report;
        this.id_category = id_category;
        this.url_img = url_img;
        this.url_video_report = url_video_report;
        this.title_report = title_report;
        this.text_preview_report = text_preview_report;
        this.text_full_report = text_full_report;
        this.date_report = date_report;
        this.time_report = time_report;
        this.time_stamp_report = time_stamp_report;
    }

    /**
     * Same field mapping as the shorter constructor, plus the two flags; get_my_report is the
     * caller here that passes its computed columns.
     */
    public My_Item_object(int id_category, String url_report, String url_img, String url_video_report, String title_report, String text_preview_report, String text_full_report, String date_report, String time_report, String time_stamp_report, int watched, int favorite) {
        this.url_report = url_report;
        this.id_category = id_category;
        this.url_img = url_img;
        this.url_video_report = url_video_report;
        this.title_report = title_report;
        this.text_preview_report = text_preview_report;
        this.text_full_report = text_full_report;
        this.date_report = date_report;
        this.time_report = time_report;
        this.time_stamp_report = time_stamp_report;
        this.watched = watched;
        this.favorite = favorite;
    }
}
