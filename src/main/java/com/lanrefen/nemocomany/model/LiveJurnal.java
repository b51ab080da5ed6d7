/*
 * Carries the live_url value that Gson maps from JSON; it is Serializable so it can be passed
 * whole.
 */
package com.lanrefen.nemocomany.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveJurnal implements Serializable {

    @SerializedName("live_url")
    public String urlLive;
}
