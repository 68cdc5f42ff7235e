/*
 * Robolectric tests of the Api reading content from files that Background.installContent copies
 * from stubs/content, for hotel 7 in English, with no server started. Each test passes a callback
 * that stores the response in an AtomicReference. await blocks until that reference is set, and
 * the test then checks parsed fields. The events and catalogs tests also check order: the expected
 * ids are not sorted, and only the first entry of each pair carries a category name, the rest
 * null. The last tests show that reads still work with the network marked down. They also show
 * that a missing or malformed file leads to onApiError with null instead of the callback.
 */
package com.velvidor.msb.apilib;

import static com.velvidor.testing.Background.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.velvidor.msb.apilib.models.enums.CustomButtonType;
import com.velvidor.msb.apilib.models.enums.ParameterType;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseCatalogs;
import com.velvidor.msb.apilib.responseImpl.ResponseEventCategories;
import com.velvidor.msb.apilib.responseImpl.ResponseEventInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseEvents;
import com.velvidor.msb.apilib.responseImpl.ResponseHotelInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseLocale;
import com.velvidor.msb.apilib.responseImpl.ResponseNewInfo;
import com.velvidor.msb.apilib.responseImpl.ResponseNews;
import com.velvidor.msb.apilib.responseImpl.ResponsePageInfo;
import com.velvidor.msb.apilib.responseImpl.ResponsePages;
import com.velvidor.testing.Background;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ApiOfflineTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final Background.Events mEvents = new Background.Events();
    private Api mApi;

    @Before
    public void setUp() throws Exception {
        Background.installContent(mContext, new File("stubs/content"));
        mApi = new Api(mContext, "uitt-app", 7, "en", mEvents);
    }

    @Test
    public void getLocales() {
        AtomicReference<ResponseLocale> result = new AtomicReference<>();
        mApi.getLocales(result::set);
        // await returns the value once set, so the same reference can also be read later with
        // get().
        ResponseLocale locales = await(result);

        assertEquals(2, locales.size());
        assertEquals("de", locales.get(1).getCode());
        assertEquals("Deutsch", locales.get(1).getName());
    }

    @Test
    public void getHotelInfo() {
        AtomicReference<ResponseHotelInfo> result = new AtomicReference<>();
        mApi.getHotelInfo(result::set);
        ResponseHotelInfo hotel = await(result);

        assertEquals("Harbour Hotel", hotel.getTitle());
        // Coordinates are compared within 1e-9 to allow for double parsing.
        assertEquals(54.3233, hotel.getLat(), 1e-9);
        assertEquals(10.1394, hotel.getLng(), 1e-9);
        assertEquals(2, hotel.getLocales().size());
        assertEquals(3, hotel.getButtonsMain().size());
        assertEquals(CustomButtonType.news, hotel.getButtonsMain().get(1).getButtonType());
        // The third main button is parsed with its active flag off.
        assertEquals(false, hotel.getButtonsMain().get(2).isActive());
    }

    @Test
    public void getPagesAndPageInfo() {
        AtomicReference<ResponsePages> pages = new AtomicReference<>();
        mApi.getPages(pages::set);
        assertEquals(2, await(pages).size());
        // pages.get() reads the value that await has already waited for.
        assertEquals("Rooms", pages.get().get(1).getTitle());

        AtomicReference<ResponsePageInfo> page = new AtomicReference<>();
        mApi.getPageInfo(1, page::set);
        assertEquals("About the hotel", await(page).getTitle());
        assertEquals("a.png", page.get().getPhotos().get(0).getFilename());
    }

    @Test
    public void getEventsGroupedByCategory() {
        AtomicReference<ResponseEventCategories> categories = new AtomicReference<>();
        mApi.getEventCategories(categories::set);
        assertEquals("Tours", await(categories).get(1).getName());

        AtomicReference<ResponseEvents> events = new AtomicReference<>();
        mApi.getEvents(events::set);
        ResponseEvents list = await(events);
        // Expected order is ids 1, 3, 2, 4; a null category name marks an entry that follows
        // another in the same group.
        int[] ids = {1, 3, 2, 4};
        String[] categoryNames = {"Concerts", null, "Tours", null};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], list.get(i).getId());
            assertEquals(categoryNames[i], list.get(i).getCategory());
        }

        AtomicReference<ResponseEventInfo> event = new AtomicReference<>();
        mApi.getEventInfo(1, event::set);
        assertEquals("Jazz evening", await(event).getTitle());
        assertEquals(2, event.get().getPhotos().size());
    }

    @Test
    public void getCatalogsGroupedByCategoryAndCatalogInfo() {
        AtomicReference<ResponseCatalogs> catalogs = new AtomicReference<>();
        // Category 0 here matches the first argument of getCatalogInfo below.
        mApi.getCatalogs(0, catalogs::set);
        ResponseCatalogs list = await(catalogs);
        int[] ids = {1, 3, 2};
        String[] categoryNames = {"Restaurants", null, "Spa"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], list.get(i).getId());
            assertEquals(categoryNames[i], list.get(i).getCategoryName());
        }
        // The second entry, id 3, carries an email parameter.
        assertEquals("cafe@pier.example", list.get(1).getParameter(ParameterType.email).getValue());

        AtomicReference<ResponseCatalogInfo> catalog = new AtomicReference<>();
        mApi.getCatalogInfo(0, 1, catalog::set);
        assertEquals("Harbour Grill", await(catalog).getTitle());
        assertEquals("12", catalog.get().getParameter(ParameterType.place).getValue());
        // getParameter returns null for a type the entry does not have.
        assertNull(catalog.get().getParameter(ParameterType.site));
        assertEquals(2, catalog.get().getPhotos().size());
    }

    @Test
    public void getNewsFromTheFilesWithTheNetworkDown() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network shows that news reads come from the installed files.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AtomicReference<ResponseNews> news = new AtomicReference<>();
        mApi.getNews(news::set);
        assertEquals(2, await(news).size());
        assertEquals("New spa hours", news.get().get(1).getTitle());

        AtomicReference<ResponseNewInfo> info = new AtomicReference<>();
        mApi.getNewInfo(1, info::set);
        assertEquals("The terrace is open", await(info).getTitle());

        AtomicReference<ResponseNewInfo> noPhotos = new AtomicReference<>();
        mApi.getNewInfo(2, noPhotos::set);
        // A news item without photos gives an empty list, not null.
        assertEquals(0, await(noPhotos).getPhotos().size());
    }

    @Test
    public void aMissingOrMalformedFileEndsInOnApiErrorNull() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        // Page 99 has no installed file.
        mApi.getPageInfo(99, result::set);
        Background.waitFor(() -> mEvents.errors.size() == 1);

        // Overwrites the installed page list in the archive folder the Api reads with truncated
        // JSON.
        Files.write(new File(Background.archiveDir(mContext), "json/about-7-list-en.json").toPath(),
                "[{\"id\": 1,".getBytes(StandardCharsets.UTF_8));
        mApi.getPages(result::set);
        Background.waitFor(() -> mEvents.errors.size() == 2);

        // File errors reach onApiError with a null Api, and neither callback runs, so the shared
        // result stays null.
        assertNull(mEvents.errors.get(0));
        assertNull(mEvents.errors.get(1));
        assertNull(result.get());
    }
}
