/*
 * Holds one news item's fields, each with a getter and setter, and its photos. Photos are appended
 * one by one through setPhotosItem in the order given. getPhotos returns that live list rather
 * than a copy, so adding to it directly has the same effect.
 */
package com.velvidor.msb.apilib.models.news;

import com.velvidor.msb.apilib.models.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * A news item of the hotel.
 */
public class News {

    private int id;
    /**
     * Kept as the string given; nothing here parses it.
     */
    private String date;
    private String description;
    private String mainPic;
    private String title;
    private String resUrl;
    private String shareLink;
    /**
     * Final and created here, so never null.
     */
    private final List<Photo> photos = new ArrayList<Photo>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setPhotosItem(Photo photo) {
        photos.add(photo);
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
