/*
 * Holds one information page's scalar fields through getter and setter pairs, and a list of its
 * photos. Photos are appended through setPhotoItem and read through getPhotos, which returns the
 * live list, so edits through it change the page.
 */
package com.velvidor.msb.apilib.models;

import com.velvidor.msb.apilib.models.enums.PageType;

import java.util.ArrayList;
import java.util.List;

/**
 * An information page of the hotel.
 */
public class Page {

    private int id;
    private PageType pageType;
    private String title;
    private String mainPic;
    /**
     * Stored as given; nothing here derives it from the size of photos or checks it against that
     * size.
     */
    private int totalPhotos;
    private String resUrl;
    private String description;
    private String shareLink;
    /**
     * Final and created here, so getPhotos never returns null; the order is the order of
     * setPhotoItem calls.
     */
    private final List<Photo> photos = new ArrayList<Photo>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public int getTotalPhotos() {
        return totalPhotos;
    }

    public void setTotalPhotos(int totalPhotos) {
        this.totalPhotos = totalPhotos;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setPhotoItem(Photo photo) {
        photos.add(photo);
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
