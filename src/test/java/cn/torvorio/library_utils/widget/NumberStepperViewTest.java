/*
 * Drives NumberStepperView through its buttons, its XML attributes and its editable field, and
 * checks that the value is held within the configured bounds. The first test steps the value by
 * clicking the add and subtract buttons. The second test reads a drawable attribute, then checks a
 * fractional minimum and a minimum that is applied only once the field loses focus.
 */
package cn.torvorio.library_utils.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.torvorio.library_utils.R;

@RunWith(RobolectricTestRunner.class)
public class NumberStepperViewTest {
    @Test
    public void addAndSubtractButtonsStepTheValueWithinItsBounds() {
        NumberStepperView view = new NumberStepperView(ApplicationProvider.getApplicationContext(), null);
        // The view is constructed directly rather than inflated, so the inflate callback is
        // invoked by hand before its child buttons are looked up.
        view.onFinishInflate();
        view.setLimitMaxValue(true);
        view.setMaxValue(2);
        view.findViewById(R.id.number_stepper_add_button).performClick();
        view.findViewById(R.id.number_stepper_add_button).performClick();
        view.findViewById(R.id.number_stepper_add_button).performClick();
        // Three add clicks against a maximum of 2 end at 2 rather than going past it, so the upper
        // bound is enforced on each step.
        assertEquals(2, view.getCurrentIntValue());
        view.findViewById(R.id.number_stepper_subtract_button).performClick();
        assertEquals("1", view.getEditText().getText().toString());
    }

    @Test
    public void drawablesFromXmlAndACodeBuiltStepperWithAFractionalOrTypedMinimum() {
        Context ctx = ApplicationProvider.getApplicationContext();
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.addButtonDrawable, "@drawable/number_stepper_background").build();
        assertEquals(R.drawable.number_stepper_background, new NumberStepperView(ctx, attrs).addButtonDrawable);
        NumberStepperView view = new NumberStepperView(ctx);
        view.setLimitMinValue(true);
        view.setMinValue(2.5f);
        view.setCurrentValue(1);
        EditText field = view.getEditText();
        // Setting 1 under a minimum of 2.5 raises the value to the minimum, and the field shows it
        // as the integer "2".
        assertEquals("2", field.getText().toString());
        view.setCanEditValue(true);
        view.setMinValue(10);
        field.requestFocus();
        field.setText("2");
        field.append("5");
        // While the field has focus, the intermediate "2" is not clamped up to the minimum of 10;
        // if it were, appending "5" would give "105" instead of 25.
        assertEquals(25, view.getCurrentIntValue());
        field.setText("3");
        field.clearFocus();
        // Losing focus applies the minimum, so the typed "3" becomes "10".
        assertEquals("10", field.getText().toString());
    }
}
