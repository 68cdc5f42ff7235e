package com.velvidor.uitt.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.velvidor.uitt.R;

/**
 * Stand-in for the map screen: the map renderer it is named after is not rebuilt here. A plain
 * text shows the object_id the screen was sent, or that none was sent.
 */
public class AcMapBox extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String objectId = getIntent().getStringExtra("object_id");
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // With no object_id the text says so, so null is never formatted into map_object.
        textView.setText(objectId != null ? getString(R.string.map_object, objectId) : getString(R.string.map_no_object));
        setContentView(textView);
    }
}
