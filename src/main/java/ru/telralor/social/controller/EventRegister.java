/*
 * Keeps at most one local broadcast receiver per callback type for an activity. register first
 * unregisters any receiver of the same type, then wraps the callback in a receiver and registers
 * it for the action name built from that type. unregisterAll detaches every receiver and empties
 * the bookkeeping, so it suits activity teardown.
 */
package ru.telralor.social.controller;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.util.ArrayList;

import ru.telralor.social.action.BroadcastHelper;
import ru.telralor.social.callback.TypedCallback;
import ru.telralor.social.receiver.SocialResultReceiver;

@SuppressWarnings("RefusedBequest")
public class EventRegister {

	/**
	 * Parallel to receiverActions: index i pairs a registered receiver with its callback type, so
	 * every add and remove must touch both lists.
	 */
	private ArrayList<SocialResultReceiver> receivers = null;
	private ArrayList<Integer> receiverActions = null;
	private LocalBroadcastManager localBroadcastManager;
	private Activity activity;

	EventRegister(Activity activity){
		this.activity = activity;
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		receivers = new ArrayList<>();
		receiverActions = new ArrayList<>();
	}

	public void unregisterAll(){
		for (int i = 0; i < receivers.size(); i++){
			localBroadcastManager.unregisterReceiver(receivers.get(i));
		}
		receivers.clear();
		receiverActions.clear();
	}

	public void register(TypedCallback callback){

		// удаляем предыдущий receiver с таким же actionName
		for (int i = 0; i < receiverActions.size(); i++){
			// The Integer unboxes to int, so this compares type values, not object identity.
			if (receiverActions.get(i) == callback.getType()){
				localBroadcastManager.unregisterReceiver(receivers.get(i));
				receivers.remove(i);
				receiverActions.remove(i);
				// Stopping after the first match is enough because at most one receiver per type
				// is kept.
				break;
			}
		}

        try {
	        // If create throws, neither list is changed and the error is only logged.
	        receivers.add(SocialResultReceiver.create(callback));
            receiverActions.add(callback.getType());

			// The last element is the receiver just added above.
			localBroadcastManager.registerReceiver(receivers.get(receivers.size() - 1),
					new IntentFilter(BroadcastHelper.actionName(callback.getType())));
        } catch (Exception e) {
            Log.e("EventRegister", e.toString());
        }
	}
}
