/*
 * Robolectric tests for the numeric input watchers and filter on an EditText. The type helper
 * appends one character at a time, so each watcher or filter reacts to every keystroke as it would
 * during typing, and the expected strings pin down each rule.
 */
package numeric.input;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextInputTest {
    private static String type(EditText field, String text) {
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        return field.getText().toString();
    }

    private static EditText field(TextWatcher watcher) {
        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        field.addTextChangedListener(watcher);
        return field;
    }

    @Test
    public void byteLimitAndPhoneGrouping() {
        // The result shows that each of these Chinese characters counts 2 against the limit of 6:
        // a and b make 2, 中 and 文 bring it to 6, and 字 would make 8.
        assertEquals("ab中文", type(field(new ByteLimitTextWatcher(6)), "ab中文字"));
        assertEquals("138 1234 5678", type(field(new GroupingTextWatcher()), "13812345678"));
    }

    @Test
    public void decimalInputFilterKeepsTwoDecimalsUnderTheMaximum() {
        EditText field = new EditText(ApplicationProvider.getApplicationContext());
        field.setFilters(new InputFilter[]{new DecimalInputFilter(500)});
        // Against a maximum of 500, the third 0 (making 600) is refused, leaving 60; then .1 and
        // .12 pass, and the 3, a third decimal, is refused, giving 60.12.
        assertEquals("60.12", type(field, "600.123"));
        field.setText("");
        assertEquals("0.5", type(field, ".5"));
    }

    @Test
    public void decimalTextWatcherFixesDigitsAndRange() {
        EditText digits = field(new DecimalTextWatcher(null, 3, 2));
        assertEquals("123.45", type(digits, "01234.456"));
        digits.setText(".5");
        assertEquals("0.5", digits.getText().toString());
        EditText range = field(new DecimalTextWatcher(null, 1.0, 500.0));
        assertEquals("500.0", type(range, "900"));
        assertEquals("25", type(field(new DecimalTextWatcher(null, 10.0, 500.0)), "25"));
        // Below the minimum, 3. becomes the minimum 10.0, while 0. under 0.5 and 1. under 1.5 are
        // left alone, so 0.75 and 1.7 can be finished.
        assertEquals("10.0", type(field(new DecimalTextWatcher(null, 10.0, 500.0)), "3."));
        assertEquals("0.75", type(field(new DecimalTextWatcher(null, 0.5, 500.0)), "0.75"));
        assertEquals("1.7", type(field(new DecimalTextWatcher(null, 1.5, 500.0)), "1.7"));
        assertEquals("10000000", type(field(new DecimalTextWatcher(null, 0.0, 1e7)), "20000000"));
    }

    @Test
    public void phoneGroupingBackspacesOverASpaceAndKeepsTheCursor() {
        EditText phone = field(new GroupingTextWatcher());
        type(phone, "13812345678");
        phone.setSelection(4);
        // Deleting the space at 3 also removes the 8 before it: the ten remaining digits regroup
        // to 131 2345 678, and the cursor sits at 2, where the 8 was.
        phone.getText().delete(3, 4);
        assertEquals("131 2345 678", phone.getText().toString());
        assertEquals(2, phone.getSelectionEnd());
        phone.setSelection(1);
        phone.getText().insert(1, "0");
        assertEquals("103 1234 5678", phone.getText().toString());
        assertEquals(2, phone.getSelectionEnd());
    }
}
