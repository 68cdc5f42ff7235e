/*
 * Shows the photos from the icon_urls extra in a full-screen Gallery built from AdImage in
 * full-size mode. The photo at the curr_image extra is selected first, or index 0 when the extra
 * is absent. The list extra must be present, since AdImage calls size() on it.
 */
package com.velvidor.uitt.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Gallery;

import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.uitt.adapters.AdImage;

import java.util.List;

/**
 * Shows the photos of the extra icon_urls full size, starting at the extra curr_image.
 */
public class AcGallery extends Activity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Photo> photos = (List<Photo>) getIntent().getSerializableExtra("icon_urls");
        Gallery gallery = new Gallery(this);
        gallery.setAdapter(new AdImage(this, photos, true));
        gallery.setSelection(getIntent().getIntExtra("curr_image", 0));
        setContentView(gallery);
    }
}
