package cn.torvorio.library_utils.widget;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.torvorio.library_utils.R;

@RunWith(RobolectricTestRunner.class)
public class NumberStepperViewTest {
    @Test
    public void addAndSubtractButtonsStepTheValueWithinItsBounds() {
        NumberStepperView view = new NumberStepperView(ApplicationProvider.getApplicationContext(), null);
        view.onFinishInflate();
        view.setLimitMaxValue(true);
        view.setMaxValue(2);
        view.findViewById(R.id.number_stepper_add_button).performClick();
        view.findViewById(R.id.number_stepper_add_button).performClick();
        view.findViewById(R.id.number_stepper_add_button).performClick();
        assertEquals(2, view.getCurrentIntValue());
        view.findViewById(R.id.number_stepper_subtract_button).performClick();
        assertEquals("1", view.getEditText().getText().toString());
    }
}
