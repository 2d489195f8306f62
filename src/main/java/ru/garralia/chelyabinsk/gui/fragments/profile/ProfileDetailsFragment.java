/*
 * Profile details screen that hides the status block and watches the shared user LiveData to show
 * the social status and decide whether the additional-info label appears. The observer is
 * registered with the activity's lifecycle, so onDestroyView removes it by hand.
 */
package ru.garralia.chelyabinsk.gui.fragments.profile;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ru.garralia.chelyabinsk.R;
import ru.garralia.lib.gui.fragments.ProfileFragment;
import ru.garralia.lib.model.profile.AgUser;
import ru.garralia.lib.util2.StringUtils;

public class ProfileDetailsFragment extends ProfileFragment {

    public static ProfileDetailsFragment newInstance() {
        return new ProfileDetailsFragment();
    }

    private View socialStatusContainer;
    private TextView socialStatusTV;
    private TextView additionalTV;
    private Observer<AgUser> detailsObserver;

    @Override
    protected void updateContainerVisibility() {
        super.updateContainerVisibility();
        // Runs after the base logic on each call, so status_container stays hidden whatever the
        // base class chose.
        getView().findViewById(R.id.status_container).setVisibility(View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        socialStatusContainer = view.findViewById(R.id.social_status_container);
        socialStatusTV = view.findViewById(R.id.social_status);
        additionalTV = view.findViewById(R.id.additionalTV);

        // Registration is posted to the view, so it happens on a later pass of the main thread,
        // not inside onViewCreated.
        view.post(new Runnable() {
            @Override
            public void run() {
                detailsObserver = new Observer<AgUser>() {
                    @Override
                    public void onChanged(AgUser user) {
                        // A null user and the placeholder status "Не выбрано" both hide the social
                        // status row.
                        if (user == null || "Не выбрано".equals(user.getSocialStatus())) {
                            socialStatusContainer.setVisibility(View.GONE);
                        } else {
                            socialStatusContainer.setVisibility(View.VISIBLE);
                            socialStatusTV.setText(user.getSocialStatus());
                        }

                        if (user != null) {
                            // True when any one field holds a real value. Example: status "Не
                            // выбрано", gender and marital NON_SELECT, an empty birthday and no
                            // children give false, hiding the label; a single child birthday makes
                            // it true.
                            Boolean hasAdditionalInfo = !"Не выбрано".equals(user.getSocialStatus()) ||
                                    !AgUser.Gender.NON_SELECT.equals(user.getGender()) ||
                                    (!StringUtils.isNullOrEmpty(user.getBirthday()) && !"Не выбрано".equals(user.getBirthday())) ||
                                    !AgUser.Marital.NON_SELECT.equals(user.getMarital()) ||
                                    (user.getChildrenBirthdays() != null && user.getChildrenBirthdays().size() > 0);

                            if(additionalTV!=null) {
                                additionalTV.setVisibility(!hasAdditionalInfo ? View.GONE : View.VISIBLE);
                            }

                        }
                    }
                };
                // The activity outlives this view, so the observer would keep running after it
                // without the removal in onDestroyView.
                userLiveData.observe(getActivity(), detailsObserver);
            }
        });
    }

    @Override
    public void onDestroyView() {
        if (detailsObserver != null) {
            userLiveData.removeObserver(detailsObserver);
            detailsObserver = null;
        }
        super.onDestroyView();
    }
}
