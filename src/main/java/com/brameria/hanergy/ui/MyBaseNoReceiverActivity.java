package com.brameria.hanergy.ui;

import com.brameria.hanergy.MyBaseActivity;

/**
 * Base of the screens before login: MyBaseActivity's life cycle without its account receiver,
 * since an "account deleted/changed" broadcast has no account to act on there.
 */
public abstract class MyBaseNoReceiverActivity extends MyBaseActivity {
	{
		// Set in an instance initializer, so every subclass gets it without writing a constructor.
		hasAccountReceiver = false;
	}
}
