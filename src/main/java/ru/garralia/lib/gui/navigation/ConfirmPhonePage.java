/*
 * Builds the phone confirmation screen from a caller-supplied ConfirmPhoneArgs holding a phone
 * string and a ConfirmationType. a passes both to ConfirmPhoneFragment.newInstance in that order.
 * The title is LibStrings.title_confirm_phone and the icon is ic_nav_arrow. Unlike most pages
 * here, b returns createPlainShadowFragment, as RegisterPage and RestorePassPage also do.
 */
package ru.garralia.lib.gui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LibStrings;
import ru.garralia.lib.gui.fragments.ConfirmPhoneFragment;
import ru.garralia.lib.gui.fragments.ShadowFragment;

public class ConfirmPhonePage extends me.ilich.juggler.c.a_2<ConfirmPhonePage.ConfirmPhoneArgs> {

    public ConfirmPhonePage(ConfirmPhoneArgs confirmPhoneArgs) {
        super(confirmPhoneArgs);
    }

    @Override
    public String a(Context fontContext, ConfirmPhoneArgs args) {
        return fontContext.getString(LibStrings.title_confirm_phone);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 a(ConfirmPhoneArgs args, me.ilich.juggler.gui.a_2 info) {
        return ConfirmPhoneFragment.newInstance(args.phone, args.data);
    }

    @Override
    public Drawable b(Context fontContext, ConfirmPhoneArgs args) {
        return fontContext.getResources()
                .getDrawable(Drawables.ic_nav_arrow);
    }

    @Override
    protected me.ilich.juggler.gui.a_2 b(ConfirmPhoneArgs args, me.ilich.juggler.gui.a_2 info) {
        return ShadowFragment.createPlainShadowFragment();
    }

    /**
     * The fields are public and final, so the values are fixed at construction and the page reads
     * them directly.
     */
    public static class ConfirmPhoneArgs extends me.ilich.juggler.c.e_2.a_2 {
        public final String phone;
        public final ConfirmPhoneFragment.ConfirmationType data;

        public ConfirmPhoneArgs(String phone, ConfirmPhoneFragment.ConfirmationType data) {
            this.phone = phone;
            this.data = data;
        }
    }
}
