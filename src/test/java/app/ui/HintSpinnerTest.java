/*
 * Checks HintSpinner against a real Robolectric Spinner. The adapter counts only the two choices,
 * the hint can be shown while the helper reports no selection, and only real positions reach the
 * caller's listener.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.R;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HintSpinnerTest {
    @Test
    public void hintIsShownButNeverPassedOnAsAChoice() {
        Spinner spinner = new Spinner(ApplicationProvider.getApplicationContext());
        List<Integer> picked = new ArrayList<>();
        HintSpinner<Pair<String, Integer>> hint = new HintSpinner<>(ApplicationProvider.getApplicationContext(), R.layout.simple_spinner_item,
                Arrays.asList(new Pair<>("一", 1), new Pair<>("二", 2)), "请选择", spinner, new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                picked.add(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The hint is not counted: two choices give a count of 2.
        assertEquals(2, spinner.getAdapter().getCount());
        hint.selectHint();
        assertEquals("请选择", spinner.getSelectedItem());
        assertNull(hint.getSelectedItem());
        // Calls the listener that HintSpinner installed on the spinner directly, with position 2,
        // past the two real items; this call must not reach picked.
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, 2, 2);
        spinner.setSelection(1);
        assertEquals(Integer.valueOf(2), hint.getSelectedItem().second);
        // picked holds only 1, so neither selectHint nor the position-2 call was forwarded.
        assertEquals(Arrays.asList(1), picked);
    }
}
