/*
 * Builds the screen for a question whose variants are shown as rows of a ListView. createView gets
 * the container from createListView and the list from getListView, adds optional header and footer
 * rows, attaches a VariantAdapter over the question's variants, then lets bindListView push saved
 * check states into the list. When the survey is enabled, an item click copies the list's checked
 * ids back into every variant. It then gives the clicked variant a callback that forwards its
 * check changes to the answer listener, and applies the new check state. getListView must already
 * return the list built by createListView, because createView uses it right after that call.
 */
package ru.talrolor.survey.base.question;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.talrolor.survey.base.SurveyContext;
import ru.talrolor.survey.base.variants.CheckboxVariant;
import ru.talrolor.survey.base.variants.FreeTextVariant;
import ru.talrolor.survey.base.variants.RadioVariant;
import ru.talrolor.survey.base.variants.Variant;

public abstract class AbstractListQuestion extends BaseQuestion {
    public AbstractListQuestion(long questionId, Endpoint endpoint, String title, List<Variant> variants, long answerKey) {
        super(questionId, endpoint, title, variants, answerKey);
    }

    @Override
    protected View createView(final Activity activity, final Fragment fragment, final SurveyContext survey, HeaderFooterProvider headerFooterProvider) {
        final VariantAdapter adapter = new VariantAdapter(activity, survey);

        View listView = createListView(activity, adapter);


        // Header and footer rows are added before setAdapter, which older ListView versions
        // require. Passing false makes them unselectable, so they never count as checked items.
        if (headerFooterProvider != null) {

            View header = headerFooterProvider.createHeader(activity);

            if (header != null) {
                getListView().addHeaderView(header, null, false);
            }

            View footer = headerFooterProvider.createFooter(activity);

            if (footer != null) {
                getListView().addFooterView(footer, null, false);
            }
        }


        getListView().setAdapter(adapter);


        // Runs after setAdapter so that the setItemChecked positions refer to rows that exist. The
        // base version does nothing.
        bindListView(getListView());


        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, final long id) {

                // List positions include header rows, so header clicks are dropped and the rest
                // are shifted. For example, with one header, position 3 maps to variant index 2.
                if (position < getListView().getHeaderViewsCount())
                    return;

                final int index = (position - getListView().getHeaderViewsCount());

                if (survey.isEnabled()) {

                    ListView listView = getListView();


                    // getCheckedItemIds works because the adapter reports stable ids equal to
                    // variant ids. A variant counts as checked only if its id appears here, so in
                    // single-choice mode clicking one row clears the checked flag on all the
                    // others.
                    long[] checkedIds = listView.getCheckedItemIds();

                    for (Variant variant : getVariants()) {
                        boolean checked = false;

                        for (int i = 0; i < checkedIds.length; i++) {
                            long checkedId = checkedIds[i];

                            if (variant.getId() != checkedId)
                                continue;

                            checked = true;
                            break;
                        }

                        variant.setChecked(checked);
                    }

                    // The list updates its choice state before it calls this listener, so this
                    // value is the state after the click.
                    boolean checked = getListView().isItemChecked(position);
                    final Variant variant = getVariants().get(index);

                    // The callback is replaced on every click and captures this row's view,
                    // position and id. onClick replays the item click through the list, and
                    // onChecked also redraws the rows through the adapter.
                    variant.setCallback(new Variant.VariantCallback() {
                        @Override
                        public void onChecked() {
                            adapter.notifyDataSetChanged();
                            getAnswerListener().onVariantChecked(variant);
                            getAnswerListener().onVariantRefreshed(variant);
                        }

                        @Override
                        public void onUnchecked() {
                            getAnswerListener().onVariantUnchecked(variant);
                            getAnswerListener().onVariantRefreshed(variant);
                        }

                        @Override
                        public void onClick() {
                            getListView().performItemClick(view, position, id);
                        }

                        @Override
                        public void onRefresh() {
                            getAnswerListener().onVariantRefreshed(variant);
                        }
                    });

                    // The callback is already installed when applyChecked runs, and the listener
                    // hears about the selection before the check state is applied.
                    getAnswerListener().onVariantSelected(variant);
                    variant.applyChecked(activity, fragment, checked);
                }
            }
        });


        return listView;
    }

    /**
     * Builds or reuses a row for one variant. The view may be a recycled row of the same view
     * type, or null.
     */
    protected abstract View createItemView(Context context, View view, Variant variant, SurveyContext survey);

    protected abstract View createListView(Context context, VariantAdapter adapter);

    /**
     * Must return the list created by createListView. It is called on every click and during
     * setup.
     */
    protected abstract ListView getListView();

    protected void bindListView(ListView listView) {
    }

    /**
     * Reads getVariants() directly, so every count, item and id is live rather than copied. Item
     * ids are variant ids and view types are chosen by variant class.
     */
    protected class VariantAdapter extends BaseAdapter {
        private final Context context;
        private final SurveyContext survey;

        public VariantAdapter(Context context, SurveyContext survey) {
            this.context = context;
            this.survey = survey;


            // Field initializers run before the constructor body, so the map and the three type
            // constants already exist here.
            viewTypes.put(FreeTextVariant.class, freeTextType);
            viewTypes.put(CheckboxVariant.class, checkboxType);
            viewTypes.put(RadioVariant.class, radioType);
        }

        private final int freeTextType = 0;
        private final int checkboxType = 1;
        private final int radioType = 2;
        private Map<Class, Integer> viewTypes = new HashMap<Class, Integer>();


        public Variant getVariant(int position) {
            return getVariants().get(position);
        }

        @Override
        public int getCount() {
            return getVariants().size();
        }

        @Override
        public Object getItem(int position) {
            return getVariant(position);
        }

        @Override
        public long getItemId(int position) {
            return getVariant(position).getId();
        }

        /**
         * The class lookup is an exact getClass match. Any class not in the map, including
         * subclasses of the three mapped classes, falls back to freeTextType, which keeps the type
         * in the range 0 to 2 that getViewTypeCount (3) allows.
         */
        @Override
        public int getItemViewType(int position) {
            Variant variant = getVariant(position);

            Class clss = variant.getClass();

            if (!viewTypes.containsKey(clss))
                return freeTextType;

            return viewTypes.get(clss);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Variant variant = getVariant(position);

            // The subclass decides whether to reuse convertView, and the survey style is applied
            // to the result every time.
            View view = createItemView(context, convertView, variant, survey);

            survey.applyStyle(view);

            return view;
        }

        @Override
        public int getViewTypeCount() {
            return viewTypes.size();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * All rows are enabled or disabled together by the survey state, and disabled rows do not
         * deliver clicks.
         */
        @Override
        public boolean isEnabled(int position) {
            return survey.isEnabled();
        }
    }
}
