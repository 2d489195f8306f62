/*
 * Shows one NewQuest as a list item with a formatted date and a title. setQuest stores the quest
 * and flags it dirty. executeBindings then reads title and date, formats the date through
 * DateTimeUtils.formatDate and writes both texts. An icon is exposed for callers to fill.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.model.quest.NewQuest;
import ru.garralia.lib.util2.DateTimeUtils;

public class ListitemQuestNewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Only the icon is found by id, in slot 3. The date and title texts fill slots 1 and 2 through
     * their binding tags.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();

    static {
        sparseIntArray.put(R.id.icon, 3);
    }

    private final TextView dateText;

    /**
     * Bit 0x1 marks a new quest and 0x2 a full invalidation. Either one triggers the text writes.
     */
    private long dirtyFlags = -1L;

    public final ImageView icon;

    private NewQuest quest;

    private final LinearLayout rootLayout;

    private final TextView titleText;

    /**
     * Captures the views into 4 slots and clears the tags on the root, date and title.
     * invalidateAll then queues a first pass, which shows null-quest defaults.
     */
    public ListitemQuestNewsBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 4, includedLayouts, sparseIntArray);
        this.icon = (ImageView) bindings[3];

        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dateText = (TextView) bindings[1];
        this.dateText.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Refuses a view whose tag is not this layout's marker.
     */
    public static ListitemQuestNewsBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/listitem_quest_news_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListitemQuestNewsBinding(dataBindingComponent, view);
    }


    public void setQuest(NewQuest quest) {
        this.quest = quest;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 2 is the binding variable id of "quest"
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        NewQuest quest = this.quest;
        long questGetDate = 0;
        String questGetTitle = null;
        String stringUtilsFormatDateQuestGetDate = null;

        // With a null quest the title stays null and the date stays 0. The 0 is still passed to
        // DateTimeUtils.formatDate, so the date text shows whatever that method returns for 0.
        if ((dirtyFlags & 0x3L) != 0) {
            if (quest != null) {
                // read quest.title
                questGetTitle = quest.getTitle();
                // read quest.date
                questGetDate = quest.getDate();
            }
            stringUtilsFormatDateQuestGetDate = DateTimeUtils.formatDate(questGetDate);
        }
        // Both texts are written in the same pass from one read of the quest, so they never come
        // from different quests.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.dateText, stringUtilsFormatDateQuestGetDate);
            TextViewBindingAdapter.setText(this.titleText, questGetTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (2 == variableId) {
            setQuest((NewQuest) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
