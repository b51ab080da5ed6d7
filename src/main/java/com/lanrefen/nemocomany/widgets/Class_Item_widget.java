package com.lanrefen.nemocomany.widgets;

/**
 * One report shown by the widget; Class_Widget_select opens and pages through these by url.
 */
public class Class_Item_widget {
    /**
     * Filled from a report's sourceUrl by Widget_report, one item per report.
     */
    public String url;

    public Class_Item_widget(String url) {
        this.url = url;
    }
}
