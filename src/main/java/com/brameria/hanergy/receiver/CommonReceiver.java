/*
 * Routes in-app broadcasts on one action to listeners grouped by an integer key. A single shared
 * instance is registered against a Context. Senders tag each intent with a key under WHICH.
 * onReceive then hands the intent to every listener stored for that key, in the order they were
 * added. Listeners stay until removed one at a time or until unregistering clears every key.
 */
package com.brameria.hanergy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonReceiver extends BroadcastReceiver {

	public static final String ACTION = "com.brameria.hanergy.receiver";

	public static final String WHICH = "which";

	public static final int WHICH_1 = 10001;
	public static final int WHICH_2 = 10002;
	public static final int WHICH_3 = 10003;
	public static final int WHICH_4 = 10004;
	public static final int WHICH_5 = 10005;
	public static final int WHICH_6 = 10006;

	private static CommonReceiver mReceiver;

	private HashMap<Integer, ArrayList<IReceiverListener>> r_map = new HashMap<Integer, ArrayList<IReceiverListener>>();
	IReceiverListener lastListener;
	public static final String BUNDLE = "bundle";

	private CommonReceiver() {
	}

	public static CommonReceiver getInstance() {
		if (mReceiver == null)
			mReceiver = new CommonReceiver();
		return mReceiver;
	}

	public void registerMyReceiver(Context ct) {
		if (mReceiver == null) {
			mReceiver = new CommonReceiver();
		}
		IntentFilter filter = new IntentFilter(ACTION);
		ct.registerReceiver(mReceiver, filter);
	}

	public void unRegisterMyReceiver(Context ct) {
		if (mReceiver != null) {
			ct.unregisterReceiver(mReceiver);
			// Clears the listeners for every key, not only the caller's, so anything still
			// interested must subscribe again.
			r_map.clear();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// A missing WHICH reads as 0, which no constant uses, so such intents reach a listener
		// only if one was stored under 0.
		int which = intent.getExtras().getInt(WHICH);

		if (r_map.containsKey(which) && r_map.get(which) != null) {
			ArrayList<IReceiverListener> alReceiver = r_map.get(which);
			if (alReceiver != null && alReceiver.size() > 0) {
				for (IReceiverListener l : alReceiver) {
					if (l != null)
						l.doAfterReceived(intent);
				}
			}
		}
	}

	public void sendBroadCast(Context ct, int which) {
		Intent it = new Intent(ACTION);
		it.setPackage(ct.getPackageName());
		it.putExtra(WHICH, which);
		ct.sendBroadcast(it);
	}

	public void sendBroadCastReceiver(Context ct, int which, Bundle bundle) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(ct.getPackageName());
		intent.putExtra(WHICH, which);
		intent.putExtra(BUNDLE, bundle);
		// The bundle travels twice, nested under BUNDLE and merged as top-level extras; merging
		// after WHICH means a "which" key inside the bundle would replace the routing key.
		intent.putExtras(bundle);
		ct.sendBroadcast(intent);
	}

	/**
	 * Drops the most recently added listener for the key, whichever it is; e.g. after adding A
	 * then B, one call leaves only A.
	 */
	public void removeListener(int which) {
		ArrayList<IReceiverListener> arrayList = r_map.get(which);
		if (arrayList != null && arrayList.size() > 0)
			arrayList.remove(arrayList.size() - 1);
	}

	/**
	 * Appends without a duplicate check, so adding the same listener twice makes it run twice per
	 * broadcast.
	 */
	public void setIReceiverListener(IReceiverListener l, int which) {
		lastListener = l;
		if (r_map.containsKey(which)) {
			r_map.get(which).add(l);
		} else {
			ArrayList<IReceiverListener> al = new ArrayList<IReceiverListener>();
			al.add(l);
			r_map.put(which, al);
		}
	}

	public interface IReceiverListener {
		public void doAfterReceived(Intent intent);
	}

}
