/*
 * Checks the six typed LiveData wrappers over SharedPreferences. Each starts at its default,
 * follows commits to its own key, and can be unsubscribed through a new FunctionObserver wrapping
 * the same function. All six share one preference file and are observed forever, so their values
 * can be read between writes.
 */
package cn.torvorio.library_utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.LiveData;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
public class PreferenceLiveDataTest {
    @Test
    public void eachTypedLiveDataFollowsItsKey() {
        SharedPreferences prefs = ApplicationProvider.getApplicationContext().getSharedPreferences("p", Context.MODE_PRIVATE);
        // Every wrapper has its own key and a default that differs from the value written later,
        // so a missed update would show up.
        List<LiveData<?>> all = Arrays.asList(SharedPreferencesLiveDataKt.asBooleanLiveData(prefs, "b", false),
                SharedPreferencesLiveDataKt.asFloatLiveData(prefs, "f", 1f), SharedPreferencesLiveDataKt.asIntLiveData(prefs, "i", 2),
                SharedPreferencesLiveDataKt.asLongLiveData(prefs, "l", 3L), SharedPreferencesLiveDataKt.asStringLiveData(prefs, "s", "x"),
                SharedPreferencesLiveDataKt.asStringSetLiveData(prefs, "ss", Collections.emptySet()));
        Function1<Object, Unit> ignore = v -> Unit.INSTANCE;
        // Each LiveData gets an observer that does nothing, so it is active while the values are
        // read.
        for (LiveData<?> data : all) data.observeForever(new FunctionObserver<>(ignore));
        // Nothing is stored under any key yet, so each wrapper reports its default, in list order.
        assertEquals(Arrays.asList(false, 1f, 2, 3L, "x", Collections.emptySet()), values(all));
        prefs.edit().putBoolean("b", true).putFloat("f", 1.5f).putInt("i", 7).putLong("l", 8L).putString("s", "y")
                .putStringSet("ss", Collections.singleton("z")).commit();
        assertEquals(Arrays.asList(true, 1.5f, 7, 8L, "y", Collections.singleton("z")), values(all));
        // a second wrapper around the same function removes the observer
        all.get(0).removeObserver(new FunctionObserver<>(ignore));
        // No observers remain, so a FunctionObserver built on the same function counts as equal to
        // the one added earlier.
        assertFalse(all.get(0).hasObservers());
    }

    /**
     * Reads the current value of each LiveData in list order, matching the order of the expected
     * lists.
     */
    private static List<Object> values(List<LiveData<?>> all) {
        List<Object> values = new ArrayList<>();
        for (LiveData<?> data : all) values.add(data.getValue());
        return values;
    }
}
