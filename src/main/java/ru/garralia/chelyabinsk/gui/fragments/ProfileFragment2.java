/*
 * Drawer fragment that makes the drawer header open the profile screen and labels the header with
 * the saved user's name. When no surname is set, the label falls back to a fixed caption.
 */
package ru.garralia.chelyabinsk.gui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.ilich.juggler.a.b_2;
import me.ilich.juggler.a.g;
import me.ilich.juggler.gui.a_2;
import ru.garralia.chelyabinsk.ChelyabinskApp;
import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.BaseActivity;
import ru.garralia.lib.gui.fragments.NavigationDrawerFragment;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.StringUtils;

public class ProfileFragment2 extends NavigationDrawerFragment {

    public static a_2 newInstance(int id) {
        ProfileFragment2 f = new ProfileFragment2();
        Bundle args = new Bundle();
        a(args, id);
        f.setArguments(args);
        return f;
    }

    /**
     * Treats the placeholder text "Не выбрано" (in any letter case) the same as null or empty.
     */
    private boolean isBlank(String s){
        return StringUtils.isNullOrEmpty(s) || "Не выбрано".equalsIgnoreCase(s);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The listener is set on header 0, so the drawer layout must provide at least one header
        // view.
        navigationView.getHeaderView(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Закрываем панель меню
                c();
                // Переходим в профиль пользователя
                a().h().a(g.c(), b_2.a(ChelyabinskApp.getScreens().createFeedScreen(), BaseActivity.class));
                a().h().a(b_2.a(ChelyabinskApp.getScreens().createProfileScreen(), BaseActivity.class));

            }
        });

        TextView tv = navigationView.getHeaderView(0).findViewById(R.id.profile);
        // A header without a profile TextView is left unchanged.
        if(tv!=null) {
            AgUser user = new AgUser(getContext());
            // The name is built surname first, and the middle name is added only after a first
            // name. For example, surname A, first name B and middle name "Не выбрано" give "A", a
            // newline, then "B".
            if(!isBlank(user.getSurname())){
                StringBuilder sb = new StringBuilder(user.getSurname());
                if(!isBlank(user.getFirstname())){
                    sb.append("\n").append(user.getFirstname());

                    if(!isBlank(user.getMiddlename()))
                        sb.append(" ").append(user.getMiddlename());

                }
                tv.setText(sb);
            }else{
                tv.setText("ПРОФИЛЬ");
            }
        }
    }
}
