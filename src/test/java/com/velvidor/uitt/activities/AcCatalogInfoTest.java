/*
 * These tests run the catalog screen against the stubs/content folder. Each test copies that
 * folder into the archive location, opens the screen through open(), and waits until the name is
 * filled in. The tests then check what is shown, the intents that taps start, and the messages in
 * the latest dialog. Favourites are kept by the app between activity instances, so a later open()
 * acts as a restart.
 */
package com.velvidor.uitt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.velvidor.msb.apilib.models.Photo;
import com.velvidor.testing.Background;
import com.velvidor.uitt.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AcCatalogInfoTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // This copy runs before every test, because the application and its files are set up fresh
        // for each test.
        Background.installContent(mContext, new File("stubs/content"));
    }

    /**
     * AppointMeetingTest also calls this method, which is why it is static and package-visible. It
     * returns only after the name TextView has text, so the loaded entry can be read at once.
     */
    static AcCatalogInfo open(int objectId, int groupId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AcCatalogInfo.class)
                .putExtra("object_id", objectId).putExtra("group_id", groupId);
        final AcCatalogInfo activity = Robolectric.buildActivity(AcCatalogInfo.class, intent).setup().get();
        final TextView name = activity.findViewById(R.id.textName);
        Background.waitFor(() -> name.getText().length() > 0);
        return activity;
    }

    private static boolean shows(AcCatalogInfo activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The cast assumes the newest dialog is an AlertDialog; a ProgressDialog also passes, since it
     * extends AlertDialog.
     */
    private String latestDialogText() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void showsTheEntry() {
        AcCatalogInfo activity = open(1, 0);

        assertEquals("Harbour Grill", ((TextView) activity.findViewById(R.id.textName)).getText().toString());
        assertEquals("Harbour Grill", activity.getTitle().toString());
        WebView description = activity.findViewById(R.id.textDescription);
        // Only a fragment of the description is checked, because the app may wrap the entry's text
        // in HTML before loading it.
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("Fish and steaks"));
        // Both photos of entry 1 in stubs/content are expected in the gallery's adapter.
        assertEquals(2, ((Gallery) activity.findViewById(R.id.gallery)).getAdapter().getCount());
        assertTrue(shows(activity, R.id.buttonAppoint) && shows(activity, R.id.buttonVisit)
                && shows(activity, R.id.buttonMap) && !shows(activity, R.id.buttonDeleteVisit));
    }

    @Test
    public void groupTwoShowsNoButtonsAndEmptyDescriptionIsHidden() {
        // Entry 2 opened with group 2 hides the description block, which is expected when the
        // description is empty, and hides all four buttons.
        AcCatalogInfo activity = open(2, 2);

        assertEquals("Blue Spa", activity.getTitle().toString());
        assertTrue(!shows(activity, R.id.layoutDescription));
        assertTrue(!shows(activity, R.id.buttonAppoint) && !shows(activity, R.id.buttonVisit)
                && !shows(activity, R.id.buttonDeleteVisit) && !shows(activity, R.id.buttonMap));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tappingAPhotoOpensTheGalleryOnIt() {
        AcCatalogInfo activity = open(1, 0);
        Gallery gallery = activity.findViewById(R.id.gallery);
        // Position 1 is the second photo, as positions start at zero; the clicked view is not
        // needed, so null is passed.
        gallery.performItemClick(null, 1, 1);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcGallery.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("curr_image", -1));
        // The list keeps the gallery's order, so its item 1 is the tapped photo.
        assertEquals("b.png", ((List<Photo>) intent.getSerializableExtra("icon_urls")).get(1).getFilename());

        AcGallery galleryScreen = Robolectric.buildActivity(AcGallery.class, intent).setup().get();
        // The full gallery is expected as the first child of AcGallery's content view, opened on
        // the position from "curr_image".
        Gallery full = (Gallery) ((ViewGroup) galleryScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, full.getSelectedItemPosition());
    }

    @Test
    public void favouritesAddRemoveAndSurviveARestart() {
        AcCatalogInfo first = open(1, 0);
        // Both screens load before any tap, so the second still shows Visit after the first adds
        // the entry. Its tap therefore reaches the already-added branch rather than the add
        // branch.
        AcCatalogInfo second = open(1, 0);

        first.findViewById(R.id.buttonVisit).performClick();
        assertEquals(mContext.getString(R.string.add_catalog_success), latestDialogText());
        assertTrue(shows(first, R.id.buttonDeleteVisit) && !shows(first, R.id.buttonVisit));

        second.findViewById(R.id.buttonVisit).performClick();
        assertEquals(mContext.getString(R.string.already_added), latestDialogText());

        // A new instance reads the stored favourites, so it starts with the delete button where it
        // would otherwise show Visit.
        AcCatalogInfo restarted = open(1, 0);
        assertTrue(shows(restarted, R.id.buttonDeleteVisit) && !shows(restarted, R.id.buttonVisit));
        restarted.findViewById(R.id.buttonDeleteVisit).performClick();
        assertEquals(mContext.getString(R.string.delete_catalog_success), latestDialogText());
        assertTrue(shows(restarted, R.id.buttonVisit) && !shows(restarted, R.id.buttonDeleteVisit));

        // One more fresh instance confirms that the removal was stored as well as shown.
        assertTrue(shows(open(1, 0), R.id.buttonVisit));
    }

    @Test
    public void unreadableFavouritesShowParserError() {
        // The preferences file is named after the package, and the key is the one the app is
        // expected to read favourites from. Text that cannot be parsed should make adding a
        // favourite show the parser error.
        mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("favorite_catalogs", "{not a list").commit();
        AcCatalogInfo activity = open(1, 0);

        activity.findViewById(R.id.buttonVisit).performClick();
        assertEquals(mContext.getString(R.string.parser_error), latestDialogText());
    }

    @Test
    public void aMissingEntryShowsTheLoadErrorAndItsButtonsDoNothing() {
        // No group_id is given, and no entry 99 exists in stubs/content.
        Intent intent = new Intent(mContext, AcCatalogInfo.class).putExtra("object_id", 99);
        AcCatalogInfo activity = Robolectric.buildActivity(AcCatalogInfo.class, intent).setup().get();
        // A ProgressDialog is excluded because it is also an AlertDialog, so a loading spinner
        // would otherwise end the wait before the error appears.
        Background.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals(mContext.getString(R.string.load_error), latestDialogText());

        activity.findViewById(R.id.buttonVisit).performClick();
        activity.findViewById(R.id.buttonMap).performClick();
        // Neither tap may start an activity; on a loaded entry, the map button starts AcMapBox.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mapOpensOnThePlace() {
        AcCatalogInfo activity = open(1, 0);
        activity.findViewById(R.id.buttonMap).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AcMapBox.class.getName(), intent.getComponent().getClassName());
        // The map gets its id as a String extra, and it differs from the int object_id 1 the
        // catalog screen was opened with.
        assertEquals("12", intent.getStringExtra("object_id"));
        AcMapBox map = Robolectric.buildActivity(AcMapBox.class, intent).setup().get();
        TextView text = (TextView) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(mContext.getString(R.string.map_object, "12"), text.getText().toString());
    }
}
