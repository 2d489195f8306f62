/*
 * Shows a titled field whose value is the title of one item from a dictionary list, and lets the
 * user pick another item from a dialog. setType and setParentId choose the list. reload then fills
 * items from DictionaryCache or through DictionaryController, and setData fills it directly. The
 * selection is an index into items, found by id in setSelected and shown by updateSelectedText.
 * Tapping the value opens an AlertDialog over items, and the pick returns through setSelected and
 * the two listener interfaces.
 */
package ru.garralia.lib.gui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.OpenCityApplication;
import ru.garralia.lib.api.DictionaryController;
import ru.garralia.lib.cache.DictionaryCache;
import ru.garralia.lib.cache.DictionaryCachePrefs;
import ru.garralia.lib.model.DictionaryItem;
import ru.garralia.lib.util2.StringUtils;

public class DictionaryView extends LinearLayout
{
    /**
     * Shared list: reload, loadItems and setData replace its contents in place, and each dialog
     * adapter is built from it, so selectedPosition refers to positions here.
     */
    protected ArrayList<DictionaryItem> items;
    protected View lineView;
    private OnLoadCompleteListener loadCompleteListener;
    private DictionaryCache dictionaryCache;
    private DictionaryController dictionaryLoader;
    /**
     * An index into items, not an item id; it is 0 by default and after setSelected finds no
     * match.
     */
    protected int selectedPosition;
    protected OnDictionarySelectedListener selectionListener;
    private DictionaryItem.Type type;
    protected TextView titleView;
    protected TextView valueView;
    private long parentId;
    private boolean addFirstNothingElement;
    protected boolean nothingElementNotSelectable;
    private String nothingSelectedTitle;

    public DictionaryView(Context context) {
        super(context);
        this.nothingSelectedTitle = "Не выбрано";
        // Skipped in the layout editor, so titleView, valueView, items and the loaders stay null
        // there. nothingSelectedTitle is set first because setUp and later loads read it.
        if(!this.isInEditMode()) {
            this.setUp();
        }

    }

    public DictionaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.nothingSelectedTitle = "Не выбрано";
        if(!this.isInEditMode()) {
            this.setUp();
        }

    }

    public DictionaryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.nothingSelectedTitle = "Не выбрано";
        if(!this.isInEditMode()) {
            this.setUp();
        }

    }

    public DictionaryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.nothingSelectedTitle = "Не выбрано";
        if(!this.isInEditMode()) {
            this.setUp();
        }

    }

    /**
     * Works on a copy, so the view's own items list is never changed. Only the first item whose
     * title equals nothingSelectedTitle is removed, and only when filterNothingSelected is true.
     */
    private ArrayList<DictionaryItem> filterNothingSelected(List<DictionaryItem> items, boolean filterNothingSelected) {
        ArrayList<DictionaryItem> dictionaryItems = new ArrayList<>();
        dictionaryItems.addAll(items);
        if(filterNothingSelected) {
            for(int i = 0; i < dictionaryItems.size(); ++i) {
                if(dictionaryItems.get(i).getTitle().equals(nothingSelectedTitle)) {
                    dictionaryItems.remove(i);
                    break;
                }
            }
        }

        return dictionaryItems;
    }

    /**
     * saveToCache decides whether the fresh list is written to the cache under the current type
     * and parentId. On success, items is rebuilt with the optional nothing element first; the
     * listener is told, the cache is written, onDataLoaded runs and the text is refreshed, in that
     * order. On either error only onLoadError is called and items keeps its old contents.
     */
    private void loadItems(final boolean saveToCache) {
        DictionaryController.DictionaryCallback callback = new DictionaryController.DictionaryCallback() {
            public void onItemsLoaded(List<DictionaryItem> dictionaryItems) {
                items.clear();
                if(addFirstNothingElement) {
                    items.add(DictionaryItem.getNothingSelectedElement(DictionaryView.this.getContext(), nothingSelectedTitle));
                }

                items.addAll(dictionaryItems);
                if(loadCompleteListener != null) {
                    loadCompleteListener.onLoadComplete();
                }

                if(saveToCache) {
                    // The saved list already contains the nothing element when one was added, so
                    // reading the cache in reload brings it back without prepending it again.
                    dictionaryCache.saveDictionaryList(items, type, parentId);
                }

                onDataLoaded();
                updateSelectedText();
            }

            public void onOtherError(int errorCode, String errorMessage) {
                if(loadCompleteListener != null) {
                    loadCompleteListener.onLoadError();
                }

            }

            public void onVolleyError(VolleyError volleyError) {
                if(loadCompleteListener != null) {
                    loadCompleteListener.onLoadError();
                }

            }
        };
        // type must be set before this call because getNameFromType receives it as it is; parentId
        // is -1 unless setParentId was called.
        this.dictionaryLoader.loadDictionary(DictionaryItem.getNameFromType(this.type), this.parentId, callback);
    }

    private void setUp(){
        // initComponents must run before getView, because the click handler created there uses
        // items and the other fields it sets up.
        this.initComponents();
        this.removeAllViews();
        this.addView(this.getView());
    }

    protected DictionaryAdapter createAdapter(Context context, List<DictionaryItem> items, boolean nothingElementNotSelectable) {
        DictionaryAdapter adapter = new DictionaryAdapter(context, items, nothingElementNotSelectable);
        adapter.setDropDownViewResource(LibResources.LayoutRes.spinner_item_dropdown);
        return adapter;
    }

    /**
     * Picks the source from the cache state. With no cache time it loads without saving. With an
     * invalid cache, or a valid one for which isFirstLoad is true, it loads and saves. Otherwise
     * it copies the cached list into items and runs the same completion steps as a successful
     * load.
     */
    public void reload() {
        if(this.dictionaryCache.hasCacheTime(this.type, this.parentId)) {
            if(this.dictionaryCache.isCacheValid(this.type, this.parentId)) {
                if(this.dictionaryCache.isFirstLoad(this.type, this.parentId)) {
                    this.loadItems(true);
                } else {
                    this.items.clear();
                    this.items.addAll(this.dictionaryCache.getDictionaryList(this.type, this.parentId));
                    if(this.loadCompleteListener != null) {
                        this.loadCompleteListener.onLoadComplete();
                    }

                    this.onDataLoaded();
                    this.updateSelectedText();
                }
            } else {
                this.loadItems(true);
            }
        } else {
            this.loadItems(false);
        }

    }

    /**
     * Hook for subclasses; it runs after items is refilled and before the selected text is
     * updated.
     */
    protected void onDataLoaded() {
    }

    public void updateSelectedText() {
        // An index outside items, such as 0 while items is empty, leaves the shown text as it was.
        if(this.valueView != null && this.selectedPosition < this.items.size() && this.selectedPosition >= 0) {
            this.valueView.setText(this.items.get(this.selectedPosition).getTitle());
        }

    }

    public void showTitle() {
        this.titleView.setVisibility(View.VISIBLE);
    }

    protected void initComponents() {
        this.dictionaryLoader = new DictionaryController(this.getContext());
        this.dictionaryCache = new DictionaryCachePrefs(OpenCityApplication.instance);
        this.items = new ArrayList();
        this.parentId = -1L;
        this.selectedPosition = 0;
        this.addFirstNothingElement = false;
    }

    public boolean getAddFirstNothingElement() {
        return this.addFirstNothingElement;
    }

    public long getParentId() {
        return this.parentId;
    }

    /**
     * Throws IndexOutOfBoundsException while items is empty, as before the first load or setData.
     */
    public DictionaryItem getSelected() {
        return this.items.get(this.selectedPosition);
    }

    protected View getView() {
        // While the constructor runs this view has no parent yet, so the layout is inflated
        // unattached and setUp adds it.
        View view = View.inflate(this.getContext(), LibResources.LayoutRes.layout_dictionary_view, (ViewGroup)this.getParent());
        this.titleView = view.findViewById(LibResources.Ids.title);
        this.valueView = view.findViewById(LibResources.Ids.value);
        this.lineView = view.findViewById(LibResources.Ids.line);
        this.valueView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(DictionaryView.this.getContext());
                // A new adapter is built on every tap, so the dialog shows items as they are at
                // that moment.
                DictionaryView.DictionaryAdapter adapter = DictionaryView.this.createAdapter(DictionaryView.this.getContext(), items, nothingElementNotSelectable);
                builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // i counts rows of the adapter's copy, which may lack the nothing element.
                        // The id is therefore read from the adapter and mapped back to an index in
                        // items by setSelected. Example: items [nothing, A, B] with the nothing
                        // element hidden gives rows [A, B]; tapping row 1 selects B at index 2.
                        DictionaryView.this.setSelected(((DictionaryItem)adapter.getItem(i)).getId().longValue());
                        if(selectionListener != null) {
                            selectionListener.onItemSelected((DictionaryItem)adapter.getItem(i));
                        }

                        dialogInterface.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                // A cancelled dialog is also dismissed, so onDismissed reaches the listener once,
                // from the dismiss listener. After a pick it follows onItemSelected.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                        updateSelectedText();
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface dialogInterface) {
                        if(selectionListener != null) {
                            selectionListener.onDismissed();
                        }

                        updateSelectedText();
                    }
                });
                dialog.show();
            }
        });
        return view;
    }

    public void setAddFirstNothingElement(boolean addFirstNothingElement) {
        this.addFirstNothingElement = addFirstNothingElement;
    }

    /**
     * The nothing element is prepended here too when enabled, so positions count it. The old
     * selectedPosition is kept and its text refreshed against the new list.
     */
    public void setData(ArrayList<DictionaryItem> allItems) {
        this.items.clear();
        if(this.addFirstNothingElement) {
            this.items.add(DictionaryItem.getNothingSelectedElement(this.getContext(), this.nothingSelectedTitle));
        }

        this.items.addAll(allItems);
        this.updateSelectedText();
    }

    /**
     * Disabling also stops clicks on the value, so the dialog cannot open.
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(this.valueView != null) {
            this.valueView.setClickable(enabled);
            this.valueView.setEnabled(enabled);
        }

        if(this.lineView != null) {
            this.lineView.setEnabled(enabled);
        }

    }

    /**
     * true turns the nothing element on and hides it from the dialog. false makes it selectable
     * again but leaves addFirstNothingElement unchanged. items changes only on the next load or
     * setData.
     */
    public void setNonSelectFirstNothingElement(boolean nonSelectFirstNothingElement) {
        this.setAddFirstNothingElement(nonSelectFirstNothingElement || this.getAddFirstNothingElement());
        this.nothingElementNotSelectable = nonSelectFirstNothingElement;
    }

    public void setOnDictionarySelectedListener(OnDictionarySelectedListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Items with ids [3, 5, 7]: id 7 gives index 2, and id 9 matches nothing, so the index falls
     * back to 0.
     */
    public void setSelected(long id) {
        this.selectedPosition = 0;

        for(int i = 0; i < this.items.size(); ++i) {
            if(this.items.get(i).getId().longValue() == id) {
                this.selectedPosition = i;
                break;
            }
        }

        this.updateSelectedText();
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    /**
     * Used for nothing elements created afterwards and by the dialog when it drops that element by
     * title, so set it before loading.
     */
    public void setTitleFirstNothingElement(String title) {
        this.nothingSelectedTitle = title;
    }

    public void setType(DictionaryItem.Type type) {
        this.type = type;
    }

    /**
     * getFilter and restoreAll rely on visibleItems being the very list handed to ArrayAdapter, so
     * clearing and refilling it changes the shown rows. allItems is a copy taken at construction
     * that later filtering does not change.
     */
    public class DictionaryAdapter extends ArrayAdapter<DictionaryItem> {
        private List<DictionaryItem> visibleItems;
        private List<DictionaryItem> allItems;

        public DictionaryAdapter(Context context, List<DictionaryItem> objects) {
            super(context, -1, objects);
            this.visibleItems = objects;
            this.allItems = new ArrayList();
            this.allItems.addAll(objects);
        }

        // Leaves the filter lists unset; items come from a filtered copy.
        private DictionaryAdapter(Context context, List<DictionaryItem> objects, boolean nothingElementNotSelectable) {
            super(context, -1, DictionaryView.this.filterNothingSelected(objects, nothingElementNotSelectable));
        }

        private void bindView(View v, DictionaryItem item) {
            ((TextView)v.findViewById(android.R.id.text1)).setText(item.getTitle());
        }

        public void onFiltered(String searchQuery, List<DictionaryItem> visibleItems, List<DictionaryItem> allItems) {
        }

        /**
         * Refills the shown list from the copy without notifying, so callers call
         * notifyDataSetChanged to redraw.
         */
        public void restoreAll() {
            this.visibleItems.clear();
            this.visibleItems.addAll(this.allItems);
        }

        public Filter getFilter() {
            return new Filter() {
                protected FilterResults performFiltering(CharSequence constraint) {
                    visibleItems.clear();
                    // Query and titles are both trimmed and lowercased, so " Park " matches
                    // "Central park". Items with id -1 are dropped whether or not there is a
                    // query, and an empty query shows every other item.
                    String searchQuery = constraint.toString().trim().toLowerCase();
                    DictionaryItem item;
                    Iterator results;
                    if(!StringUtils.isNullOrEmpty(searchQuery)) {
                        results = allItems.iterator();

                        while(results.hasNext()) {
                            item = (DictionaryItem)results.next();
                            if(item.getTitle().toLowerCase().trim().contains(searchQuery) && item.getId().longValue() != -1L) {
                                visibleItems.add(item);
                            }
                        }
                    } else {
                        results = allItems.iterator();

                        while(results.hasNext()) {
                            item = (DictionaryItem)results.next();
                            if(item.getId().longValue() != -1L) {
                                visibleItems.add(item);
                            }
                        }
                    }

                    FilterResults results1 = new FilterResults();
                    results1.values = visibleItems;
                    results1.count = visibleItems.size();
                    return results1;
                }

                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Subclasses receive the query, or null for an empty constraint, with both
                    // lists, before the list redraws.
                    onFiltered(TextUtils.isEmpty(constraint)?null:constraint.toString(), visibleItems, allItems);
                    notifyDataSetChanged();
                }
            };
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            // A recycled row is reused. New rows are inflated without a parent and must contain
            // android.R.id.text1 for bindView.
            if(convertView == null) {
                view = View.inflate(this.getContext(), LibResources.LayoutRes.spinner_item, null);
            }

            DictionaryItem item = (DictionaryItem)this.getItem(position);
            this.bindView(view, item);
            return view;
        }
    }

    public interface OnLoadCompleteListener {
        void onLoadComplete();

        void onLoadError();
    }

    /**
     * onItemSelected follows a row tap, after setSelected has run; onDismissed follows every close
     * of the dialog, whether by a pick or by cancelling.
     */
    public interface OnDictionarySelectedListener {
        void onDismissed();

        void onItemSelected(DictionaryItem item);
    }
}
