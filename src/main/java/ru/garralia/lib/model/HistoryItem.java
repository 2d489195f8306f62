/*
 * Models bonus-point history entries read from JSON and shows them in a paged RecyclerView list.
 * from builds one item per JSON array entry through the JSONObject constructor, and the static
 * filters then pick items by action name. Adapter binds each item's title, localized type label
 * and plural-formatted points into a row, hiding rows with zero points. Type maps server strings
 * to constants and to localized labels. IconDynamicDrawable tints two layers of a layer-list
 * drawable to color a view's background.
 */
package ru.garralia.lib.model;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.Ids;
import ru.garralia.lib.LibResources.LayoutRes;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.LibResources.Plurals;
import ru.garralia.lib.gui.base.PagedListComponent.PagedAdapter;
import ru.garralia.lib.util2.StringUtils;

@SuppressWarnings("unused")
/**
 * Класс, представляет из себя бонусную транзакцию
 */
public class HistoryItem implements Serializable {
    /**
     * Дата использования
     */
    private long date;

    /**
     * Заголовок
     */
    private String title;

    /**
     * Количество баллов
     */
    private int points;

    /**
     * Тип операции
     */
    private ActionType action;

    /**
     * Тип
     */
    private Type type;

    /**
     * A null object leaves every field at its default: date 0, points 0 and null references. The
     * org.json opt getters give 0 for a missing or non-numeric date or points. An unknown type
     * string resolves to OTHER.
     */
    public HistoryItem(JSONObject object) {
        if (object != null){
            date = object.optLong("date");
            title = StringUtils.getStringOrEmpty(object, "title");
            points = object.optInt("points");
            action = ActionType.fromString(StringUtils.getStringOrEmpty(object, "action"));
            type = Type.fromServerString(StringUtils.getStringOrEmpty(object, "type"));
        }
    }

    /**
     * Returns a new list of the items whose action name equals action ignoring case, in source
     * order, and leaves src unchanged. Each item in src needs a non-null action, since its name is
     * read without a check.
     */
    public static List<HistoryItem> filter(List<HistoryItem> src, String action){
        List<HistoryItem> out = new ArrayList<>();

        for (HistoryItem item : src) {
            if (item.getAction().getSsName().equalsIgnoreCase(action))
                out.add(item);
        }

        return out;
    }

    /**
     * Matches on the literal text "blocked" rather than on an ActionType constant.
     */
    public static List<HistoryItem> filterByBlocked(List<HistoryItem> src){
        return filter(src, "blocked");
    }

    public static List<HistoryItem> filterByCredit(List<HistoryItem> src){
        return filter(src, ActionType.CREDIT.getSsName());
    }

    public static List<HistoryItem> filterByDebit(List<HistoryItem> src){
        return filter(src, ActionType.DEBIT.getSsName());
    }

    /**
     * A null array gives an empty list. optJSONObject returns null for a non-object entry, and
     * that still adds an item with all fields at their defaults, so the result holds one item per
     * array entry.
     */
    public static List<HistoryItem> from(JSONArray array){
        List<HistoryItem> out = new ArrayList<>();

        if (array != null){
            for (int i = 0; i < array.length(); i++) {
                out.add(new HistoryItem(array.optJSONObject(i)));
            }
        }

        return out;
    }

    public static Adapter getAdapter(Context context, List<HistoryItem> data) {
        return new Adapter(context, data);
    }

    public ActionType getAction() {
        return action;
    }

    public long getDate() {
        return date;
    }

    public int getPoints() {
        return points;
    }

    public String getTitle() {
        return title;
    }

    public Type getType() {
        return type;
    }

    /**
     * Тип
     */
    public static enum Type {
        POLL("poll", "Голосование"),
        BAY("bay", "Покупка"),
        OTHER("-1", "Другое"),
        NOVELTY("novelty", "Новинка"),
        EVENT("event", "Мероприятие"),
        TASK("task", "Задание"),
        POST("post", "Постинг");

        private Type(String ssName, String readableName){
            this.ssName = ssName;
            this.readableName = readableName;
        }

        private String readableName;
        private String ssName;

        /**
         * Возвращает строку для отображения
         * @param context
         * @return
         */
        public String getReadableName(Context context) {
            // Reads a string resource on each call, so the label follows the context's locale. It
            // ignores the readableName field that toString returns. OTHER and the default branch
            // give the same label.
            switch (this){
                case POLL:
                    return context.getString(LibStrings.poll);

                case TASK:
                    return context.getString(LibStrings.task);

                case BAY:
                    return context.getString(LibStrings.bay);

                case NOVELTY:
                    return context.getString(LibStrings.novelty);

                case EVENT:
                    return context.getString(LibStrings.event);

                case POST:
                    return context.getString(LibStrings.post);

                case OTHER:
                    return context.getString(LibStrings.other);
                default:
                    return context.getString(LibStrings.other);
            }
        }

        public String getSsName() {
            return ssName;
        }

        public void setReadableName(String readableName) {
            this.readableName = readableName;
        }

        /**
         * Changes the constant itself, which the whole process shares, so later fromServerString
         * calls match against the new name.
         */
        public void setSsName(String ssName) {
            this.ssName = ssName;
        }


        @Override
        public String toString() {
            // Returns the label fixed by the constructor or set by setReadableName, not the
            // localized text from getReadableName.
            return readableName;
        }

        /**
         * Compares ignoring case and returns the first match in declaration order. Anything else,
         * including null, falls back to OTHER. For example, "Poll" gives POLL and "quiz" gives
         * OTHER.
         */
        public static Type fromServerString(String ssName){
            for (Type t : values()) {
                if (t.getSsName().equalsIgnoreCase(ssName))
                    return t;
            }

            return Type.OTHER;
        }
    }

    public static class Adapter extends PagedAdapter<HistoryItem, Adapter.Holder> {
        protected Context context;

        public Adapter(Context context, List<HistoryItem> data) {
            this.context = context;
            this.setData(data);
        }

        @Override
        public int getItemViewType(int position) {
            // Every row has the same view type, and that type is the layout resource id itself,
            // which onCreateViewHolder inflates directly.
            return LayoutRes.listitem_history_item;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            HistoryItem item = getItem(position);

            holder.getTvTitle().setText(item.getTitle());
            holder.getTvLabel().setText(item.type.getReadableName(context));
            // The plural form is chosen by points, and the same number fills the format, so the
            // wording follows the count's plural category.
            holder.getTvCount().setText(String.format(
                    context.getResources().getQuantityString(Plurals.plurals_points, item.points),
                    item.points
            ));

            // Записи без баллов скрываются нулевой высотой
            if (item.points == 0) {
                holder.getParent().setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0
                ));
            } else {
                // The wrap-content height must be restored because holders are recycled. Without
                // it, a row collapsed for a zero-point item would stay collapsed when rebound to
                // an item with points.
                holder.getParent().setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                ));
            }
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false so that RecyclerView attaches the row itself while
            // the parent's layout params still apply.
            return new Holder(LayoutInflater.from(context).inflate(
                    viewType,
                    parent, false
            ));
        }

        /**
         * strokeColor and colorfill are color resource ids, not color values, because
         * IconDynamicDrawable resolves them through getColor. Each call builds a new drawable for
         * the view.
         */
        public void setBackColor(View v, int strokeColor, int colorfill) {
            IconDynamicDrawable d = new IconDynamicDrawable(v.getContext(), Drawables.color_shape_quest);
            d.setColorBorder(strokeColor);
            d.setFillColor(colorfill);
            v.setBackgroundDrawable(d);
        }

        /**
         * Looks up its views once when it is created, so binding does no view searches.
         * parentHistoryItem is the view whose height onBindViewHolder collapses.
         */
        protected static class Holder extends RecyclerView.ViewHolder {
            private View parent;
            private TextView tvCount;
            private TextView tvLabel;
            private TextView tvTitle;

            public Holder(View itemView) {
                super(itemView);

                tvTitle = itemView.findViewById(Ids.tvTitle);
                tvLabel = itemView.findViewById(Ids.tvLabel);
                tvCount = itemView.findViewById(Ids.tvCount);

                parent = itemView.findViewById(Ids.parentHistoryItem);
            }

            public View getParent() {
                return parent;
            }

            public TextView getTvCount() {
                return tvCount;
            }

            public TextView getTvLabel() {
                return tvLabel;
            }

            public TextView getTvTitle() {
                return tvTitle;
            }
        }

        /**
         * Tints the background the same way as setBackColor, but textColor is applied directly as
         * a color value, not as a resource id.
         */
        public void setCircleColor(TextView tv, int stroke, int fill, int textColor) {
            setBackColor(tv, stroke, fill);
            tv.setTextColor(textColor);
        }

        /**
         * Holds one drawable under the wildcard state set, so that drawable shows whatever state
         * the view is in.
         */
        public class IconDynamicDrawable extends StateListDrawable {
            private final Drawable defaimg;
            private Context context;

            public IconDynamicDrawable(Context context, int resid) {
                this.context = context;
                // setColor later needs this drawable to be a layer-list with layers whose ids are
                // backColor and frontColor; otherwise the cast or the layer lookup fails.
                defaimg = context.getResources().getDrawable(resid);
                this.addState(StateSet.WILD_CARD, defaimg);
            }

            /**
             * SRC_ATOP paints the resolved color only where the chosen layer already draws, which
             * keeps its shape and alpha.
             */
            public void setColor(int color, int idPart) {
                ((LayerDrawable) defaimg)
                        .findDrawableByLayerId(idPart).setColorFilter(
                        context.getResources().getColor(color),
                        PorterDuff.Mode.SRC_ATOP
                );
            }

            public void setColorBorder(int color) {
                setColor(color, Ids.backColor);
            }

            public void setFillColor(int color) {
                setColor(color, Ids.frontColor);
            }
        }
    }
}
