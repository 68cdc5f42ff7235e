/*
 * The content folder is installed before the activity is built, and the screen is read only once
 * the entry's name has text, which is taken as the sign that loading is finished. The decor view
 * is then drawn into a bitmap and saved, so the picture shows the same state that was printed.
 */
package com.velvidor.uitt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.velvidor.testing.Background;
import com.velvidor.uitt.activities.AcCatalogInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric, as a phone would: puts a content folder (-Dcontent) where the
 * app's unzipped archive lives, opens AcCatalogInfo on -Dobject_id and -Dgroup_id, prints what
 * the screen shows and writes it to target/screen.png. Not a test: run it by name (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The relative default is resolved against the working directory. The copy comes before
        // buildActivity so the files are already in the archive folder when setup() takes the
        // activity through its start.
        Background.installContent(RuntimeEnvironment.getApplication(),
                new File(System.getProperty("content", "stubs/content")));
        // Both ids go in as int extras; a property that is not a number makes Integer.parseInt
        // throw NumberFormatException before the activity exists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcCatalogInfo.class)
                .putExtra("object_id", Integer.parseInt(System.getProperty("object_id", "1")))
                .putExtra("group_id", Integer.parseInt(System.getProperty("group_id", "0")));
        final AcCatalogInfo activity = Robolectric.buildActivity(AcCatalogInfo.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.textName);
        // waitFor keeps idling the main looper until the name is set, fails after ten seconds, and
        // then idles one more second so later posted work also runs.
        Background.waitFor(() -> name.getText().length() > 0);

        // The description is a WebView, so its text is read from what the shadow recorded for the
        // last loadDataWithBaseURL call rather than from rendered output.
        ShadowWebView.LoadDataWithBaseURL description =
                shadowOf((WebView) activity.findViewById(R.id.textDescription)).getLastLoadDataWithBaseURL();
        System.out.println("screen title: " + activity.getTitle());
        System.out.println("name:         " + name.getText());
        // Any visibility other than VISIBLE, whether INVISIBLE or GONE, is printed as "(hidden)".
        boolean descriptionShows = activity.findViewById(R.id.layoutDescription).getVisibility() == View.VISIBLE;
        System.out.println("description:  " + (descriptionShows ? description.data : "(hidden)"));
        System.out.println("photos:       " + ((Gallery) activity.findViewById(R.id.gallery)).getCount());
        int[] buttons = {R.id.buttonAppoint, R.id.buttonVisit, R.id.buttonDeleteVisit, R.id.buttonMap};
        for (int id : buttons) {
            TextView button = activity.findViewById(id);
            System.out.println("button:       " + button.getText()
                    + (button.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        }

        View screen = activity.getWindow().getDecorView();
        // The native graphics mode makes draw() produce real pixels. The bitmap takes the decor
        // view's laid-out size, and createBitmap throws if either side is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("test.out.dir", "target"), "screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen:       " + png);
    }
}
