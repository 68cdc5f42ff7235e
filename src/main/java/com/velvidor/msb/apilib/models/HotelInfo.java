/*
 * Holds the hotel's scalar fields through getter and setter pairs, plus two lists. Locales are
 * appended one at a time with setLocalesItem and read back with getLocales. The main buttons have
 * no adder, so getButtonsMain returns the live list for callers to fill and read.
 */
package com.velvidor.msb.apilib.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The hotel's description, its languages and its main menu buttons.
 */
public class HotelInfo {

    private String mainPic;
    private String resUrl;
    private int id;
    private String title;
    /**
     * Latitude and longitude are 0.0 until their setters run.
     */
    private double lat;
    private double lng;
    private String guestName;
    private String shortDescription;
    /**
     * False until set.
     */
    private boolean showMainPic;
    private String iconPic;
    private final List<Locale> locales = new ArrayList<Locale>();
    /**
     * Declared as ArrayList, so getButtonsMain exposes the concrete type; it is final and created
     * here, so never null.
     */
    private final ArrayList<CustomButton> buttonsMain = new ArrayList<CustomButton>();

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getGuestName() {
        return guestName;
    }

    public void setGuestName(String guestName) {
        this.guestName = guestName;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public boolean isShowMainPic() {
        return showMainPic;
    }

    public void setShowMainPic(boolean showMainPic) {
        this.showMainPic = showMainPic;
    }

    public String getIconPic() {
        return iconPic;
    }

    public void setIconPic(String iconPic) {
        this.iconPic = iconPic;
    }

    public void setLocalesItem(Locale locale) {
        // Appends, and duplicates and nulls are kept as given.
        locales.add(locale);
    }

    public List<Locale> getLocales() {
        return locales;
    }

    public ArrayList<CustomButton> getButtonsMain() {
        return buttonsMain;
    }
}
