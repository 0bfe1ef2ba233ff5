/*
 * Binds a list of label/value pairs to an AdapterView and can append a hint entry after the real
 * items. The adapter lists each pair's first element followed by the hint, while its reported
 * count leaves the hint out, so the dropdown shows only real items yet the hint position can still
 * be selected from code. Selection events for the hint position are held back from the caller's
 * listener, and getSelectedItem maps the spinner position back to the original pair.
 */
package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class HintSpinner <T extends Pair<String, ?>> {

    private boolean hasHint;
    private List<T> items;
    private HintAdapter adapter;
    private AdapterView spinner;
    private String hint;

    /**
     * When a hint exists, the backing list is one longer than items and the hint sits at index
     * items.size().
     */
    public class HintAdapter extends ArrayAdapter<String> {

        public HintAdapter(Context context, @NonNull int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        @Nullable
        public String getItem(int position) {
            try {
                if (position >= items.size()) {
                    // The last position is for the hint.
                    return hint;
                } else {
                    return super.getItem(position);
                }
            } catch (Exception e) {
                // The last position is for the hint.
                return hint;
            }
        }

        @Override
        public int getCount() {
            // With a hint, one entry is hidden: 3 pairs plus the hint give a super count of 4 and
            // a reported count of 3. A single entry stays visible, so a list holding only the hint
            // still shows it.
            if (!hasHint) {
                return super.getCount();
            }
            int count = super.getCount();
            if (count == 0) {
                return 0;
            } else if (count == 1) {
                return 1;
            } else {
                return count - 1;
            }
        }
    }

    HintSpinner(@NonNull Context context, @LayoutRes int textViewResourceId, @NonNull List<T> objects,
                @Nullable String hint, @NonNull AdapterView spinnerView, @NonNull
                    AdapterView.OnItemSelectedListener listener) {

        items = objects;
        adapter = new HintAdapter(context, textViewResourceId, buildItemList(objects, hint));

        if (hint != null) {
            this.hint = hint;
            hasHint = true;
        }
        spinner = spinnerView;

        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or above the reported count are the hint, so with 3 pairs position
                // 3 is not forwarded.
                if (hasHint) {
                    if (position < adapter.getCount()) {
                        listener.onItemSelected(parent, view, position, id);
                    }
                } else {
                    listener.onItemSelected(parent, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    private static List<String> buildItemList(List<? extends Pair<String, ?>> objects, @Nullable String hint) {
        List<String> itemList = new ArrayList<>();

        for(Pair<String, ?> pair : objects) {
            itemList.add(pair.first);
        }

        if (hint != null) {
            itemList.add(hint);
        }

        return itemList;
    }

    /**
     * warning: returns NULL if the hint is selected
     */
    public T getSelectedItem() {
        // A position of -1, meaning nothing is selected, also falls outside the range and returns
        // null.
        int selectedIndex = spinner.getSelectedItemPosition();
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            return items.get(selectedIndex);
        } else {
            return null;
        }
    }

    public HintSpinner<T> selectHint() {
        if (hasHint) {
            // With at least two pairs the reported count equals the hint's index, e.g. 3 pairs
            // give index 3.
            int lastIndex = adapter.getCount();
            spinner.setSelection(lastIndex);
        }

        return this;
    }
}
