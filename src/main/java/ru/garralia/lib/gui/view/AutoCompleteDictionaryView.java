/*
 * A dictionary picker in which the user types to filter items in an AutoCompleteTextView dropdown.
 * getView inflates the layout with the input and clear button hidden; onDataLoaded installs a
 * fresh adapter over the loaded items, fills in the selected title and shows those controls, and
 * reload hides them again. Picking an item updates the selection and notifies selectionListener.
 * Losing focus puts back the last selected title, and a filter result that exactly matches the
 * typed text is selected automatically.
 */
package ru.garralia.lib.gui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.util2.ViewUtils;

public class AutoCompleteDictionaryView extends DictionaryView {

    /**
     * Replaced in onDataLoaded; the click listener reads this field, so it always uses the current
     * adapter.
     */
    private DictionaryView.DictionaryAdapter adapter;
    /**
     * Title of the last chosen item, written back into the input when focus is lost.
     */
    private String selectedTitle;

    AutoCompleteTextView input;
    private View clearButton;
    private View divider;

    public AutoCompleteDictionaryView(Context context) {
        super(context);
    }

    public AutoCompleteDictionaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoCompleteDictionaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoCompleteDictionaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    /**
     * Only toggles the input and clear button together (true shows them, false hides them); the
     * title and divider keep their visibility.
     */
    private void loadItems(boolean container) {
        input.setVisibility(container ? VISIBLE : GONE);
        clearButton.setVisibility(container ? VISIBLE : GONE);
    }


    @Override
    public void reload() {
        super.reload();
        loadItems(false);
    }

    @Override
    protected View getView() {
        View containerView = inflate(getContext(), LibResources.LayoutRes.layout_autocomplete_dictionary_view, (ViewGroup) getParent());
        titleView = containerView.findViewById(LibResources.Ids.title);
        input = containerView.findViewById(LibResources.Ids.value);
        clearButton = containerView.findViewById(LibResources.Ids.clear_auto_complite);
        divider = containerView.findViewById(LibResources.Ids.line);
        loadItems(false);
        // The dropdown opens after the first typed character.
        input.setThreshold(1);
        adapter = new DictionaryView.DictionaryAdapter(getContext(), items);
        input.setAdapter(adapter);
        adapter.setNotifyOnChange(true);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only empties the text and raises the keyboard for a new search; the
                // selection stays the same until an item is picked.
                input.setText("");
                ViewUtils.showKeyboard(input);
            }
        });
        input.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                DictionaryItem item = adapter.getItem(position);
                adapter.restoreAll();
                if (item != null) {
                    setSelected(item.getId());
                    selectedTitle = item.getTitle();
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(item);
                    }
                }
                if (input.isPopupShowing())
                    input.dismissDropDown();
                ViewUtils.hideKeyboard(AutoCompleteDictionaryView.this);
            }
        });
        input.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (input.isPopupShowing())
                        input.dismissDropDown();
                    // Text that differs from the selected title, ignoring case, is reverted.
                    // Example: typed "mos" with "Moscow" selected becomes "Moscow", while "moscow"
                    // is left as it is.
                    if (!input.getText().toString().equalsIgnoreCase(selectedTitle))
                        input.setText(selectedTitle);
                }
            }
        });
        return containerView;
    }


    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        adapter = new DictionaryAdapter(getContext(), items) {
            @Override
            public void onFiltered(String pattern, List<DictionaryItem> filteredItems, List<DictionaryItem> items) {
                // Auto-select needs a non-empty pattern and exactly one filtered item whose
                // trimmed title equals the trimmed pattern, ignoring case, for example "  Paris "
                // and "Paris". It then fakes a click on position 0 with null views, which works
                // because the listener uses only the position.
                if (!TextUtils.isEmpty(pattern) && filteredItems != null && filteredItems.size() == 1 && pattern.trim().equalsIgnoreCase(filteredItems.get(0).getTitle().trim())) {
                    if (input.isFocused())
                        input.getOnItemClickListener().onItemClick(null, null, 0, 0);
                }
            }
        };
        loadItems(true);
        // getSelected must return a non-null item here, or this line throws.
        selectedTitle = getSelected().getTitle();
        input.setText(getSelected().getTitle());
        input.setAdapter(adapter);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        input.setEnabled(enabled);
        clearButton.setEnabled(enabled);
        divider.setEnabled(enabled);
    }

    /**
     * Left empty because the input text is already set in onDataLoaded and on item clicks.
     */
    @Override
    public void updateSelectedText() {
    }
}
