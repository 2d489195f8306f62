/*
 * Builds one row per social account, choosing a compact or full layout for the whole list in the
 * constructor. Each row shows a title, an icon that depends on whether the account is bound, and,
 * in the full layout, the user's name and avatar. Clicks are routed to an optional
 * SocialItemListener: the row selects unbound accounts, and the small close icon asks to remove
 * the account.
 */
package ru.garralia.lib.features.social.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import ru.garralia.lib.R;
import ru.garralia.lib.features.social.model.SocialAccount;
import ru.garralia.lib.features.social.model.SocialIcons;
import ru.garralia.lib.gui.transform.CircleTransform;

public class SocialAdapter extends ArrayAdapter<SocialAccount> {

    /**
     * Optional; when null, clicks on rows and close icons do nothing.
     */
    private SocialItemListener listener;
    /**
     * Picks both the row layout and the icon set from SocialIcons for every row.
     */
    private boolean compact;

    public SocialAdapter(Context context, List<SocialAccount> objects, boolean compact) {
        // The resource id is never used, because getView inflates its own layouts.
        super(context, -1, objects);
        this.compact = compact;
    }

    private void bindTitle(View view, SocialAccount item) {
        TextView socialTitle = view.findViewById(R.id.socialTitle);
        int titleId = SocialIcons.getTitleRes(item.getId());
        // -1 means no title is known for this id, so the text stays as the layout defines it.
        if (titleId != -1) socialTitle.setText(titleId);
    }

    private void bindViews(View view, SocialAccount item) {
        int visibilityClose = View.GONE;
        ImageView socialIcon = view.findViewById(R.id.socialIcon);
        ImageView socialIconClose = view.findViewById(R.id.socialIconClose);
        TextView userName = view.findViewById(R.id.socialUserName);
        TextView socialTitle = view.findViewById(R.id.socialTitle);
        View container = view.findViewById(R.id.container);

        // The value set here is always overwritten below: unbound accounts are enabled, bound ones
        // disabled.
        boolean enabled = !item.isBound();

        // Starts with the authorized icon and switches to the unauthorized one for unbound
        // accounts; -1 from either lookup skips icon loading and all click wiring below.
        int iconId = SocialIcons.getAuthorizedIconRes(item.getId(), compact);

        if (!item.isBound()) {
            iconId = SocialIcons.getUnauthorizedIconRes(item.getId(), compact);
            enabled = true;
        } else {
            visibilityClose = View.VISIBLE;
            enabled = false;
        }

        if (!compact) {
            // in the full layout the close icon is always shown (arrow or delete)
            visibilityClose = View.VISIBLE;
            socialIconClose.setImageResource(item.isBound() ? R.drawable.ic_del_social : R.drawable.ic_arrow);
            userName.setVisibility(item.isBound() ? View.VISIBLE : View.GONE);
            socialTitle.setTextColor(getContext().getResources().getColor(item.isBound() ? R.color.text_color_social_authorized : R.color.text_color_social_unauthorized));

            // Without a social user the name keeps whatever the inflated layout holds.
            if (item.getSocialUser() != null) userName.setText(item.isBound() ? item.getSocialUser().getName() : null);
        }

        socialIcon.setEnabled(enabled);

        if (iconId != -1) {

            // In the full layout a bound account shows the user's circular avatar, with a no-photo
            // image while loading or on failure; if a bound account has no social user, the icon
            // is left unset.
            if (!compact) {
                if (!item.isBound()) Picasso.with(getContext()).load(iconId).into(socialIcon);
                else if (item.getSocialUser() != null)
                    Picasso.with(getContext()).load(item.getSocialUser().getAvatar())
                            .placeholder(R.drawable.ic_no_photo)
                            .error(R.drawable.ic_no_photo)
                            .transform(new CircleTransform())
                            .into(socialIcon);
            } else {
                Picasso.with(getContext()).load(iconId).into(socialIcon);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bound accounts ignore row clicks, so only unbound ones are reported as
                    // selected.
                    if (!item.isBound() && listener != null) listener.onItemSelected(item);
                }
            });

            // Compact rows show the close icon only for bound accounts; full rows always show it.
            socialIconClose.setVisibility(visibilityClose);
            socialIconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fires for bound and unbound items alike, so the listener must check the
                    // account's state itself.
                    if (listener != null) listener.onItemRemove(item);
                }
            });
        }

    }

    public void setListener(SocialItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // compact selects item_bind_social and the full mode selects item_bind_social_short; a new
        // row is inflated on every call.
        if (compact) view = View.inflate(getContext(), R.layout.item_bind_social, null);
        else view = View.inflate(getContext(), R.layout.item_bind_social_short, null);

        final SocialAccount item = getItem(position);
        bindTitle(view, item);
        bindViews(view, item);

        return view;
    }

    public interface SocialItemListener {

        void onItemSelected(SocialAccount socialAccount);

        void onItemRemove(SocialAccount socialAccount);

    }

}
