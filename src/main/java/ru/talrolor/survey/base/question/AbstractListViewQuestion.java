/*
 * Supplies the concrete ListView behind a list question. It inflates a container layout, keeps the
 * list found inside it, and lets subclasses set the choice mode through configureListView. Check
 * state flows from the variants into the list in bindListView, and from the list's checked
 * positions into each variant's commit. getSelectedIds reads only the variants' own checked flags.
 */
package ru.talrolor.survey.base.question;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import ru.talrolor.survey.ResourceIds;
import ru.talrolor.survey.base.PollException;
import ru.talrolor.survey.base.variants.Variant;

public abstract class AbstractListViewQuestion extends AbstractListQuestion {
    /**
     * Transient, so it is not serialized with the question. It stays null until createListView
     * runs, and commit skips all work while it is null.
     */
    private transient ListView listView;

    public AbstractListViewQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey) {
        super(questionId, endpoint, title, variants, answerKey);
    }

    @Override
    protected View createListView(Context context, VariantAdapter adapter) {
        View container = View.inflate(context, ResourceIds.Layout.survey_question_container_listview, null);
        this.listView = container.findViewById(ResourceIds.Id2.list);

        configureListView(listView);

        return container;
    }

    protected abstract void configureListView(ListView listView);

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    protected void bindListView(ListView listView) {
        for (int i = 0; i < getVariants().size(); i++) {
            Variant variant = getVariants().get(i);
            boolean checked = variant.isChecked();

            // Each variant's row position is shifted past the header rows that createView added
            // before this call.
            listView.setItemChecked(listView.getHeaderViewsCount() + i, checked);
        }
    }

    @Override
    protected void commit() throws PollException {
        ListView listView = getListView();

        if (listView != null) {
            // Keys are list positions including headers, and entries can hold false, which is why
            // unchecked entries are skipped.
            SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
            int size = checkedItems.size();

            for (int i = 0; i < size; i++) {
                boolean checked = checkedItems.valueAt(i);

                if (!checked)
                    continue;

                int position = checkedItems.keyAt(i);

                if (position < listView.getHeaderViewsCount())
                    return;

                // For example, with one header, checked position 2 commits variant index 1.
                int index = (position - listView.getHeaderViewsCount());

                getVariants().get(index).commit();
            }
        }
    }

    @Override
    public String[] getSelectedIds() {
        List<String> ids = new ArrayList<String>();

        for (Variant variant : getVariants()) {
            if (variant.isChecked()) {
                ids.add(variant.getVariantId());
            }
        }

        // The array keeps the variants' order and contains only checked ones, so it is empty when
        // nothing is checked.
        String[] result = new String[ids.size()];

        for (int i = 0; i < ids.size(); i++) {
            result[i] = ids.get(i);
        }

        return result;
    }
}
