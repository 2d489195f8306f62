/*
 * Binds a Task to a banner card layout and keeps its views in step with it. setTask stores the
 * task and marks it dirty, and the binding framework later runs executeBindings. That pass writes
 * the title and details text, picks dark or light text colors by task id, and shows one line of
 * details when they equal the task_extended string. A long dirty mask, guarded by synchronizing on
 * this, connects the setters to the rebind pass. invalidateAll forces a full pass and is called at
 * the end of construction.
 */
package ru.garralia.lib.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.model.task.Id;
import ru.garralia.lib.model.task.Task;

public class BannerTaskBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps view ids to slots of the array built by mapBindings. Slots 0 to 2 (root frame, title,
     * details) are filled from the views' binding tags instead, so the ids here start at slot 3.
     */
    private static final SparseIntArray sparseIntArray = new SparseIntArray();

    static {
        sparseIntArray.put(R.id.card_view, 3);
        sparseIntArray.put(R.id.banner, 4);
        sparseIntArray.put(R.id.icon, 5);
    }

    public final RelativeLayout bannerLayout;

    public final CardView cardView;

    /**
     * Bit 0x1 marks a new task and 0x2 a full invalidation, and executeBindings redraws when
     * either is set. The starting value of -1 is replaced when the constructor calls
     * invalidateAll.
     */
    private long dirtyFlags = -1L;

    private Task task;

    private final TextView detailsText;

    public final ImageView icon;

    private final FrameLayout rootFrame;

    private final TextView titleText;

    /**
     * The slot numbers read here must match the map above: 6 slots, with 3 to 5 coming from ids.
     * Clearing the tags removes the binding markers once the views are captured. The closing
     * invalidateAll schedules a first pass, so until a task is set the views show null-task
     * defaults: light colors and three detail lines.
     */
    public BannerTaskBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        final Object[] bindings = mapBindings(dataBindingComponent, root, 6, includedLayouts, sparseIntArray);
        this.bannerLayout = (RelativeLayout) bindings[4];
        this.cardView = (CardView) bindings[3];
        this.icon = (ImageView) bindings[5];
        this.rootFrame = (FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.detailsText = (TextView) bindings[2];
        this.detailsText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Rejects any view whose tag is not this layout's marker string, so views from another layout
     * are never cast into these slots.
     */
    public static BannerTaskBinding bind(View view, DataBindingComponent dataBindingComponent) {
        if (!"layout/layout_banner_task_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BannerTaskBinding(dataBindingComponent, view);
    }


    public void setTask(Task task) {
        this.task = task;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // 4 is the binding variable id of "task"
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String modelTitle = null;
        boolean isExtended = false;
        String detailsTextAndroidString = null;
        Task task = this.task;
        Id modelIdFromTask = null;
        String modelDetailsFromTaskAndroidString = null;
        boolean likeTask = false;
        boolean darkText = false;
        int detailsTextViewMaxLines = 0;
        int detailsTextColor = 0;
        int titleTextColor = 0;

        // A new task and a full invalidation take the same path. With a null task the id, details
        // and title stay null, so likeTask and isExtended both end false.
        if ((dirtyFlags & 0x3L) != 0) {
            if (task != null) {
                // read task.id
                modelIdFromTask = task.getId();
                // read task.details
                modelDetailsFromTaskAndroidString = task.getDetails();
                // read task.title
                modelTitle = task.getTitle();
            }

            likeTask = (modelIdFromTask == Id.UPDATE_SOCIAL);

            // The 0x4 bit set here on the local copy is what the check further down reads. It
            // means the id is not UPDATE_SOCIAL, and only in that case is POST_IN_SOCIAL tested.
            if ((dirtyFlags & 0x3L) != 0) {
                if (likeTask) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            // Only an exact, case-sensitive match with the task_extended resource string gives one
            // visible line. Any other text, including null details, gives three.
            if (modelDetailsFromTaskAndroidString != null) {
                detailsTextAndroidString = detailsText.getResources().getString(R.string.task_extended);
                isExtended = modelDetailsFromTaskAndroidString.equals(detailsTextAndroidString);
            }

            if ((dirtyFlags & 0x3L) != 0) {
                if (isExtended) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            detailsTextViewMaxLines = isExtended ? 1 : 3;

        }
        // Together with the block below, darkText ends true for UPDATE_SOCIAL or POST_IN_SOCIAL
        // and false for any other id or a null task. For example, POST_IN_SOCIAL leaves likeTask
        // false, sets bit 0x4, makes darkText true here, and both texts get the dark color.
        if ((dirtyFlags & 0x4L) != 0) {
            darkText = (modelIdFromTask == Id.POST_IN_SOCIAL);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // social tasks are shown with dark text
            if (likeTask) {
                darkText = true;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (darkText) {
                    dirtyFlags |= 0x20L | 0x80L;
                } else {
                    dirtyFlags |= 0x10L | 0x40L;
                }
            }
            // Each color is resolved against its own TextView's resources, so the theme of that
            // view applies.
            detailsTextColor = darkText ? getColorFromResource(detailsText, R.color.banner_task_text_dark)
                    : getColorFromResource(detailsText, R.color.banner_task_text_light);
            titleTextColor = darkText ? getColorFromResource(titleText, R.color.banner_task_text_dark)
                    : getColorFromResource(titleText, R.color.banner_task_text_light);
        }
        // All five view writes run in one pass from the locals read above, so title, colors, line
        // limit and details always come from the same task.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(titleText, modelTitle);
            titleText.setTextColor(titleTextColor);
            detailsText.setMaxLines(detailsTextViewMaxLines);
            TextViewBindingAdapter.setText(detailsText, modelDetailsFromTaskAndroidString);
            detailsText.setTextColor(detailsTextColor);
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
        if (4 == variableId) {
            setTask((Task) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
