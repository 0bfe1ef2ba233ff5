/*
 * Hosts MapFragment in a Robolectric activity and checks three things: panning the map, saving
 * state while the view is destroyed, and POI search. The fragment's listener collects the tips
 * from failed reports. The await helper keeps pumping the main looper while background work
 * completes. The search helper calls the suspend function searchPoi from Java and collects its
 * result through a callback. PoiSearchV2.places is a static list that a test seeds and that is
 * cleared after every test.
 */
package com.weltario.library_map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiSearchV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * This list holds the tips from listener calls that report failure; the pan test reads the
     * last one as a coordinate string.
     */
    private final List<String> tips = new ArrayList<>();

    /**
     * Attaches a new fragment to a set-up activity, then runs one second of main-looper time so
     * the map lays out and its first callbacks fire.
     */
    private MapFragment start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = new MapFragment();
        // Only unsuccessful reports are recorded; the lambda returns Unit.INSTANCE because the
        // listener is a Kotlin function type.
        fragment.setListener((success, latLng, tip) -> {
            if (!success) tips.add(tip);
            return Unit.INSTANCE;
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return fragment;
    }

    /**
     * Polls up to 200 rounds, each one advancing the main looper by 50 ms of virtual time and
     * sleeping 5 ms of real time so background threads can post back. On timeout it returns
     * quietly, which leaves the caller's assertion to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /**
     * The Continuation passed here ignores the suspend function's own result; the search result
     * comes through the callback, which is awaited. The result must echo the keyword, and its item
     * list is returned.
     */
    private static List<MyPoiItem> search(MapFragment fragment, String keyword) throws InterruptedException {
        List<MyPoiSearchResult> out = new ArrayList<>();
        fragment.searchPoi(keyword, r -> { out.add(r); return Unit.INSTANCE; }, new Continuation<Unit>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            @Override public void resumeWith(Object o) {}
        });
        await(() -> !out.isEmpty());
        assertEquals(keyword, out.get(0).getKeyword());
        return out.get(0).getResult();
    }

    @After
    public void clearPlaces() {
        // The places list is static and shared by all tests, so it is emptied after each test to
        // keep seeded places out of the other tests.
        PoiSearchV2.places.clear();
    }

    @Test
    public void panReverseGeocodesTheNewCentre() throws InterruptedException {
        MapFragment fragment = start();
        MyLatLng before = fragment.getMarkerLatLng();
        View map = fragment.getBinding().map;
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Dragging 200 px to the left moves the map's centre east: the longitude rises and the
        // latitude stays the same, because the drag is purely horizontal.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x - 200, y, 0));
        // Waits for the tip that follows reverse geocoding of the new centre.
        await(() -> !tips.isEmpty());

        MyLatLng after = fragment.getMarkerLatLng();
        assertTrue(after.getLongitude() > before.getLongitude());
        assertEquals(before.getLatitude(), after.getLatitude(), 1e-9);
        // The tip is "longitude,latitude" with six decimals. Locale.ROOT keeps the decimal point a
        // dot whatever the default locale.
        assertEquals(String.format(Locale.ROOT, "%.6f,%.6f", after.getLongitude(), after.getLatitude()), tips.get(tips.size() - 1));
    }

    @Test
    public void stateIsSavedWhileTheViewIsDestroyedOnTheBackStack() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        MapFragment fragment = new MapFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Replacing the fragment and adding the transaction to the back stack keeps the fragment
        // but destroys its view. The assertion below confirms that the view is gone.
        screen.get().getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        screen.get().getSupportFragmentManager().executePendingTransactions();
        assertNull(fragment.getView());
        // Saving the activity's state while the fragment has no view must not throw; that is the
        // whole check.
        screen.pause().stop().saveInstanceState(new Bundle());
    }

    @Test
    public void searchByKeywordByCoordinatesAndEmpty() throws InterruptedException {
        MapFragment fragment = start();
        PoiSearchV2.places.add(new PoiItemV2("天安门", "东长安街", new LatLonPoint(39.9087, 116.3975), "北京市", "北京市", "东城区", "110101"));

        // The keyword matches the seeded place by name.
        List<MyPoiItem> found = search(fragment, "天安门");
        assertEquals(1, found.size());
        // provinceAndCity joins the province and the city with a single space.
        assertEquals("北京市 北京市", found.get(0).provinceAndCity());
        assertEquals(new MyLatLng(39.9087, 116.3975), found.get(0).getLatLng());

        // "lng,lat" (full-width comma too) is reverse-geocoded: here the stored place within 500 m
        found = search(fragment, "116.398，39.909");
        assertEquals(1, found.size());
        // The title concatenates province, city, district and address with no separator.
        assertEquals("北京市北京市东城区东长安街", found.get(0).getTitle());
        // The returned LatLng is the queried coordinate (39.909, 116.398), not the stored place's
        // (39.9087, 116.3975).
        assertEquals(new MyLatLng(39.909, 116.398), found.get(0).getLatLng());

        // an empty keyword is refused by the search service: no items, no crash
        assertTrue(search(fragment, "").isEmpty());
    }
}
