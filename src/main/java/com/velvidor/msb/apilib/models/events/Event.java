/*
 * Holds one programme event: its fields, each with a getter and setter, and a list of photos
 * appended through setPhotosItem. Dates and times are kept as strings exactly as set, and nothing
 * here parses or compares them. getPhotos returns the live list, so edits through it change the
 * event.
 */
package com.velvidor.msb.apilib.models.events;

import com.velvidor.msb.apilib.models.Photo;

import java.util.ArrayList;
import java.util.List;

/**
 * An event of the hotel's programme.
 */
public class Event {

    private int id;
    private String date;
    private String mainPic;
    /**
     * Begin and end are each split into a date string and a time string.
     */
    private String beginDate;
    private String beginTime;
    private String endDate;
    private String endTime;
    /**
     * Read through isLong and written through setLong; false until set.
     */
    private boolean isLong;
    private String description;
    private String title;
    private String resUrl;
    /**
     * A string, unlike the int ids. It is kept apart from category, the name, which may be null on
     * all but a category's first event in a list.
     */
    private String categoryId;
    /**
     * Set only on the first event of each category in a list.
     */
    private String category;
    private String shareLink;
    /**
     * Final and created here, so never null; photos keep the order of the setPhotosItem calls.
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

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isLong() {
        return isLong;
    }

    public void setLong(boolean isLong) {
        this.isLong = isLong;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
