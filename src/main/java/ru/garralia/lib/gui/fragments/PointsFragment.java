/*
 * Shows a points balance and a paged history list for one ActionType passed in the arguments.
 * onCreate restores the action type and creates the BalanceController. onViewCreated binds
 * tvBalance, requests the balance, sets the empty-list text for the type and refreshes the
 * recycler component. The component manager combines a PagedListComponent backed by historyRequest
 * with a RequestsHandlingComponent. The balance callback picks which balance figure to show from
 * actionType, and every outcome hides the progress component.
 */
package ru.garralia.lib.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import ru.garralia.lib.LibResources;
import ru.garralia.lib.api.BalanceController;
import ru.garralia.lib.gui.base.ComponentManager;
import ru.garralia.lib.gui.base.ComponentScreen;
import ru.garralia.lib.gui.base.PagedListComponent;
import ru.garralia.lib.gui.base.ProgressableComponent;
import ru.garralia.lib.gui.base.RecyclerComponent;
import ru.garralia.lib.gui.base.request.PageRequest;
import ru.garralia.lib.gui.base.request.PageRequestCallback;
import ru.garralia.lib.gui.base.request.component.RequestsHandlingComponent;
import ru.garralia.lib.http.rxapi.dialog.LoadingIndicator;
import ru.garralia.lib.model.ActionType;
import ru.garralia.lib.model.Balance;
import ru.garralia.lib.model.HistoryItem;
import ru.garralia.lib.model.Page;

public class PointsFragment extends ComponentScreen {

	/**
	 * Holds ActionType.getSsName(); onCreate converts it back with ActionType.fromString.
	 */
	private static final String ARG_ACTION = "arg_action";

	@BindView(LibResources.Ids.tvBalance)
	protected TextView tvBalance;

	protected ActionType actionType;
	protected BalanceController balanceRepository;

	/**
	 * Holds the figure chosen in onBalanceLoaded. It stays 0 until a balance arrives, or while
	 * actionType matches none of the three types.
	 */
	protected int balance;

	protected PageRequest<? extends List<HistoryItem>> historyRequest =
					new PageRequest<List<HistoryItem>>() {
						@Override
						public void executePage(PageRequestCallback<List<HistoryItem>> callback, Page page, LoadingIndicator loadingIndicator) {
							// balanceRepository is created in onCreate, so pages can be requested
							// only after that.
							balanceRepository.loadHistory(ActionType.ALL, page, callback, loadingIndicator);
						}

						// Hides progress when the request is dropped.
						@Override
						public void cancel() {
							findComponent(ProgressableComponent.class).hide();
						}
					};

	public static PointsFragment newInstance(ActionType actionType) {
		PointsFragment points = new PointsFragment();
		Bundle arguments = new Bundle();
		// actionType must be non-null, because getSsName() is called on it.
		arguments.putString(ARG_ACTION, actionType.getSsName());
		points.setArguments(arguments);

		return points;
	}

	@Override
	protected ComponentManager createManager() {
		// historyRequest is initialised as a field, so it already exists whenever this runs.
		return new ComponentManager.ComponentManagerBuilder()
										.addComponent(new PagedListComponent(historyRequest, HistoryItem.getAdapter(getActivity(), new ArrayList<HistoryItem>())))
										.addComponent(new RequestsHandlingComponent())
										.build();
	}

	protected void updateEmptyMessage() {
		// Falls back to empty_list when actionType is none of DEBIT, CREDIT or ALL, including
		// null. Calling equals on the constant keeps a null actionType from throwing.
		String message = getString(LibResources.LibStrings.empty_list);
		if (ActionType.DEBIT.equals(actionType)) {
			message = getString(LibResources.LibStrings.empty_debit);
		} else if (ActionType.CREDIT.equals(actionType)) {
			message = getString(LibResources.LibStrings.empty_credit);
		} else if (ActionType.ALL.equals(actionType)) {
			message = getString(LibResources.LibStrings.empty_all);
		}

		findComponent(RecyclerComponent.class).setEmptyText(message);
	}


	protected void updateBalanceText() {
		// Shows the raw integer, so a balance of 150 displays as "150".
		tvBalance.setText(String.valueOf(this.balance));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		balanceRepository = new BalanceController(getContext());
		Bundle arguments = getArguments();
		// Read back from the arguments on each creation, so the type survives recreation.
		actionType = ActionType.fromString(arguments.getString(ARG_ACTION));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(LibResources.LayoutRes.fragment_points_progressable, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
		// The balance request and the list refresh run independently of each other.
		balanceRepository.loadBalance(balanceListener);
		updateEmptyMessage();
		findComponent(RecyclerComponent.class).refresh();
	}

	private BalanceController.BalanceCallback balanceListener = new BalanceController.BalanceCallback() {
		@Override
		public void onOtherError(int code, String message) {
			findComponent(ProgressableComponent.class).hide();
		}

		@Override
		public void onVolleyError(VolleyError error) {
			findComponent(ProgressableComponent.class).hide();
		}

		@Override
		public void onBalanceLoaded(Balance balance) {
			// DEBIT shows getAll(), CREDIT getSpent() and ALL getCurrent(). For example, with all
			// 500, spent 200 and current 300, a CREDIT screen shows 200. Any other type keeps the
			// previous value.
			if (ActionType.DEBIT.equals(actionType)) {
				PointsFragment.this.balance = balance.getAll();
			} else if (ActionType.CREDIT.equals(actionType)) {
				PointsFragment.this.balance = balance.getSpent();
			} else if (ActionType.ALL.equals(actionType)) {
				PointsFragment.this.balance = balance.getCurrent();
			}

			updateBalanceText();
			// Progress is hidden here after the text update and in both error callbacks, so a
			// failed balance request does not leave it showing.
			findComponent(ProgressableComponent.class).hide();
		}
	};
}
