/*
 * Shows three full-screen intro pages in a ViewPager and saves isFirstLogin as true, so
 * SplashActivity skips the intro next time. Only the third page shows the iv_splash button, which
 * opens LoginActivity and closes this screen.
 */
package com.brameria.hanergy.ui.login;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.brameria.hanergy.R;
import com.brameria.hanergy.ui.adapter.NewSplashAdapter;
import com.brameria.hanergy.utils.ScreenManager;
import com.brameria.hanergy.utils.SharedPrefUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends FragmentActivity {
	@ViewInject(R.id.viewpager)
	private ViewPager viewpager;
	private List<View> views;
	private NewSplashAdapter baseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		// Injection must follow setContentView so that the ViewInject field finds viewpager in the
		// layout.
		ViewUtils.inject(this);
		inits();
	}

	public void inits() {
		// Saved as soon as the pages are built, so the intro counts as seen even if the user
		// leaves before the last page.
		SharedPrefUtils.saveBoolean("isFirstLogin", true);// 首页登录标志
		views = new ArrayList<View>();
		View view_1 = View.inflate(this, R.layout.item_splash, null);
		ImageView iv_chart_1 = (ImageView) view_1.findViewById(R.id.iv_imageView);
		iv_chart_1.setImageResource(R.mipmap.icon_splash_1);
		View view_2 = View.inflate(this, R.layout.item_splash, null);
		ImageView iv_chart_2 = (ImageView) view_2.findViewById(R.id.iv_imageView);
		iv_chart_2.setImageResource(R.mipmap.icon_splash_2);
		// Each page inflates the same item_splash layout and differs only in its image.
		View view_3 = View.inflate(this, R.layout.item_splash, null);
		ImageView iv_chart_3 = (ImageView) view_3.findViewById(R.id.iv_imageView);
		iv_chart_3.setImageResource(R.mipmap.icon_splash_3);
		ImageView iv_splash = (ImageView) view_3.findViewById(R.id.iv_splash);
		iv_splash.setVisibility(View.VISIBLE);
		iv_splash.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenManager.skip(WelcomeActivity.this, LoginActivity.class);
				finish();
			}
		});
		views.add(view_1);
		views.add(view_2);
		views.add(view_3);
		// Pages appear in the order they were added to the list.
		baseAdapter = new NewSplashAdapter(views);
		viewpager.setAdapter(baseAdapter);
	}
}
