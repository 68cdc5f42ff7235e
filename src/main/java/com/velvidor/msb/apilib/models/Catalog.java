/*
 * Holds one catalog entry's scalar fields, filled through setters, plus growing lists of
 * parameters and photos. setParameter and setPhotosItem append rather than replace, and
 * getParameter finds a parameter by its ParameterType ident. getPhotos hands out the live list, so
 * changes made through it change the entry.
 */
package com.velvidor.msb.apilib.models;

import com.velvidor.msb.apilib.models.enums.ParameterType;

import java.util.ArrayList;
import java.util.List;

/**
 * One catalog entry with its parameters and photos.
 */
public class Catalog {

    private int id;
    private String resUrl;
    private String mainPic;
    private String description;
    private String title;
    private String searchStr;
    /**
     * Set only on the first entry of each category in a list.
     */
    private String categoryName;
    private String shareLink;
    /**
     * Final and created here, so never null; parameters stay in the order they were added, and
     * duplicates are kept.
     */
    private final List<Parameter> parameters = new ArrayList<Parameter>();
    private final List<Photo> photos = new ArrayList<Photo>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public String getMainPic() {
        return mainPic;
    }

    public void setMainPic(String mainPic) {
        this.mainPic = mainPic;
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

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    /**
     * Adds one parameter.
     */
    public void setParameter(Parameter parameter) {
        // Appends despite its name. Calling it twice with the same ident keeps both, and
        // getParameter then returns the earlier one.
        parameters.add(parameter);
    }

    /**
     * @return the first parameter with that ident, or null
     */
    public Parameter getParameter(ParameterType ident) {
        // Scans in insertion order, and enum constants compare by identity, so == is enough. An
        // empty list or no match gives null, and a null ident matches a parameter whose ident was
        // never set.
        for (Parameter parameter : parameters) {
            if (parameter.getIdent() == ident) {
                return parameter;
            }
        }
        return null;
    }

    public void setPhotosItem(Photo photo) {
        // Appends to the end, so photos keep the order they were added.
        photos.add(photo);
    }

    public List<Photo> getPhotos() {
        return photos;
    }
}
