/*
 * Adapter that gives a Gallery one ImageView per Photo, reusing the recycled view when it is an
 * ImageView. Util.loadImage fills each view from the photo's filename. In full-size mode each view
 * fills the Gallery and fits the whole image inside; otherwise it is a square thumbnail cropped to
 * fill.
 */
package com.velvidor.uitt.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.msb.apilib.utils.Util;

import java.util.List;

/**
 * Shows photos in a Gallery, full size or as thumbnails.
 */
public class AdImage extends BaseAdapter {

    private static final int THUMBNAIL_DP = 120;

    private Context mContext;
    private List<Photo> mPhotos;
    private boolean mFullSize;

    public AdImage(Context context, List<Photo> photos, boolean fullSize) {
        mContext = context;
        mPhotos = photos;
        mFullSize = fullSize;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public Photo getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        if (mFullSize) {
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            // THUMBNAIL_DP is scaled by screen density: at density 2.0, 120 dp gives a 240-pixel
            // square, and at 1.5 it gives 180; the int cast drops any fraction.
            int size = (int) (THUMBNAIL_DP * mContext.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Util.loadImage(mContext, imageView, getItem(position).getFilename());
        return imageView;
    }
}
