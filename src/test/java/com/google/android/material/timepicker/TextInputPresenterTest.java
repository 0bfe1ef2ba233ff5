/*
 * Inflates the Material time-picker dialog under a Material theme, then inflates its text-input
 * stub and binds a TextInputPresenter to a 12-hour TimeModel. Typing an hour and a minute and
 * pressing PM must update the model. The keyboard's Next action on the hour field must move the
 * selection to minutes.
 */
package com.google.android.material.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputPresenterTest {
    @Test
    public void typedTimeAndPeriodReachTheModelAndNextMovesToMinutes() {
        // Two wrappers layer the time-picker overlay on top of the base Material theme, so the
        // layout's attributes resolve from both.
        View dialog = LayoutInflater.from(new ContextThemeWrapper(new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
                R.style.Theme_MaterialComponents_Light), R.style.ThemeOverlay_MaterialComponents_TimePicker)).inflate(R.layout.material_timepicker_dialog, null);
        assertTrue(dialog.findViewById(R.id.material_timepicker_view) instanceof TimePickerView);
        // The text-input part is a ViewStub inside the dialog; inflating it returns the
        // LinearLayout root that the presenter wraps.
        LinearLayout root = (LinearLayout) ((ViewStub) dialog.findViewById(R.id.material_textinput_timepicker)).inflate();
        TimeModel model = new TimeModel(TimeFormat.CLOCK_12H);
        TextInputPresenter presenter = new TextInputPresenter(root, model);
        presenter.hourEditText.setText("7");
        presenter.minuteEditText.setText("45");
        root.findViewById(R.id.material_clock_period_pm_button).performClick();
        // With PM chosen in 12-hour format, the typed 7 is stored as 7 + 12 = 19.
        assertEquals(19, model.hour);
        assertEquals(45, model.minute);
        // Calling onEditorAction with IME_ACTION_NEXT does the same thing as pressing Next on the
        // keyboard.
        presenter.hourEditText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(java.util.Calendar.MINUTE, model.selection);
        assertTrue(presenter.minuteTextInput.isChecked());
    }
}
