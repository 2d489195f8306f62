/*
 * Shows one page's image, cropped to a circle, for a Condition passed in at creation, and on a tap
 * asks the hosting ExpertActivity to go to this page's number. The Condition and the page number
 * travel in the arguments, are read in onCreate, and are used once the view exists.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ru.talrolor.survey.base.Condition;
import ru.garralia.lib.LibResources.Drawables;
import ru.garralia.lib.LibResources.LayoutRes;
import ru.garralia.lib.gui.ExpertActivity;
import ru.garralia.lib.gui.transform.CircleTransform;

public class ExpertPageFragment extends Fragment {
  @BindView(2131493147) ImageView image;
  Condition page;
  int pageNumber;

  /**
   * Both values must go through the arguments, because onCreate reads them from there and would
   * fail if the fragment were created without them.
   */
  public static ExpertPageFragment newInstance(Condition page, int pageNumber) {
    ExpertPageFragment fragment = new ExpertPageFragment();

    Bundle args = new Bundle();
    args.putSerializable("arg_page_details_expert", page);
    args.putInt("arg_page_number",pageNumber);
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    page = (Condition) getArguments().getSerializable("arg_page_details_expert");
    pageNumber = getArguments().getInt("arg_page_number");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(LayoutRes.fragment_expert, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    // The same no-photo drawable is used while loading and when loading fails, and the circle
    // transform is applied to the loaded bitmap.
    Picasso.with(this.getContext()).load(this.page.getImageUrl()).transform(new CircleTransform()).placeholder(Drawables.ic_no_photo).error(Drawables.ic_no_photo).into(this.image);
    // The host activity is cast to ExpertActivity on each tap, so any other host fails with
    // ClassCastException.
    this.image.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((ExpertActivity) ExpertPageFragment.this.getActivity()).goToPage(pageNumber);
      }
    });
  }
}
