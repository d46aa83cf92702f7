/*
 * Shows the phone's contacts in a letter-indexed list and hands the one the user picks back to the
 * calling screen. inits links the side letter bar to the adapter and binds an empty list to the
 * ListView. dealLogicAfterInits then starts a background task that reads the contacts. When the
 * task finishes, the main thread appends them to that same list and refreshes the adapter. The
 * chosen contact is returned through setResult under the "bean" extra.
 */
package com.brameria.hanergy.ui.my.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brameria.hanergy.MyBaseActivity;
import com.brameria.hanergy.R;
import com.brameria.hanergy.bean.ConstactBean;
import com.brameria.hanergy.dialog.LoadingDialog;
import com.brameria.hanergy.ui.adapter.ContactsAdapter;
import com.brameria.hanergy.utils.constact.ConstactUtil;
import com.brameria.hanergy.widget.constact.SideBar;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class U_AddUserActivity extends MyBaseActivity{
	@ViewInject(R.id.sidrbar)
	private SideBar sideBar;
	@ViewInject(R.id.dialog)
	private TextView dialog;
	@ViewInject(R.id.lv_contacts)
	private ListView lv_contacts;

	private ContactsAdapter adapter;
	private LoadingDialog loadingDialog;
	private List<ConstactBean> list;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_adduser_u);
	}

	@Override
	public void inits() {
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter maps the touched letter's first character to the first row of that
				// section. It returns -1 when no contact falls under that letter, and in that case
				// the list stays where it is.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					lv_contacts.setSelection(position);
				}
			}
		});
		// The adapter and the background task share this one list object, so it is only ever added
		// to and never reassigned.
		list = new ArrayList<ConstactBean>();
		adapter = new ContactsAdapter(act, list);
		lv_contacts.setAdapter(adapter);
	}
	
	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void dealLogicAfterInits() {
		new AsyncTaskConstact().execute(0);
	}
	
	@OnClick(R.id.tv_back)
	public void back(View v) {
		finish();
	}

	@OnClick(R.id.tv_menu)
	public void menu(View v) {
		// The adapter's current selection becomes the result that the caller's onActivityResult
		// reads under "bean".
		ConstactBean bean = adapter.getSelect();
		Intent intent = new Intent();
		intent.putExtra("bean", bean);
		setResult(RESULT_OK,intent);
		finish();
	}


	private class AsyncTaskConstact extends
			AsyncTask<Integer, Integer, List<ConstactBean>> {
		@Override
		protected void onPreExecute() {
			// The dialog is created and shown on the UI thread before the read starts, and
			// onPostExecute dismisses it.
			loadingDialog = new LoadingDialog(U_AddUserActivity.this.act);
			loadingDialog.show();
			super.onPreExecute();
		}

		@Override
		protected List<ConstactBean> doInBackground(Integer... params) {
			// 后台只读取通讯录，列表在主线程中更新
			return ConstactUtil.getInstance(U_AddUserActivity.this)
					.getConstactList();
		}

		@Override
		protected void onPostExecute(List<ConstactBean> result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so changing the list and notifying the
			// adapter happen on the thread the ListView reads from.
			list.addAll(result);
			loadingDialog.dismiss();
			adapter.notifyDataSetChanged();
		}
	}
}
