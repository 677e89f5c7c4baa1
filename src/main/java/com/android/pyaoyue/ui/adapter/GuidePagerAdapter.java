/*
 * Pages a fixed list of prebuilt guide views into a pager: each page is added to or removed from
 * the container by its list position, and the view itself serves as the page key. Only the last
 * page gets click handlers, one on its register button and one on its login button. Either click
 * first writes "isFirstIn" = false to the "first_pref" preferences, then opens the matching user
 * screen and finishes the host activity. Pager state is neither saved nor restored.
 */
package com.android.pyaoyue.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.android.pyaoyue.R;
import com.android.pyaoyue.ui.activity.user.UserLoginActivity;
import com.android.pyaoyue.ui.activity.user.UserRegisterActivity;
import com.oblatec.core.widget.stateview.ICQStatedButton;

import java.util.List;

import app.util.PrefCache;

public class GuidePagerAdapter extends PagerAdapter {
	// 界面列表
	private List<View> views;
	private Activity activity;

	public GuidePagerAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removal looks the view up by position, so the list must not change while the pager still
		// holds pages.
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		View view = views.get(position);
		// Only the last page is wired, so its layout must contain both the register and the login
		// button ids.
		if (position == views.size() - 1) {
			ICQStatedButton btnToRegister = (ICQStatedButton) view.findViewById(R.id.sbtn_toregister);
			ICQStatedButton btnToLogin = (ICQStatedButton) view.findViewById(R.id.sbtn_tologin);
			//注册按钮
			btnToRegister.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markFirstInDone();
					openAuthPage(false);
				}
			});
			//登录按钮
			btnToLogin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markFirstInDone();
					openAuthPage(true);
				}
			});
		}
		return view;
	}

	private void markFirstInDone() {
		SharedPreferences preferences = activity.getSharedPreferences("first_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		// commit() writes synchronously, so the flag is stored before the activity is finished
		// below.
		editor.commit();
	}

	/**
	 * isLogin true opens the login screen and false opens the register screen; the same flag is
	 * also stored in PrefCache, and finishing the activity takes the guide off the back stack.
	 */
	private void openAuthPage(boolean isLogin) {
		Intent intent;
		if (isLogin)
			intent = new Intent(activity, UserLoginActivity.class);
		else
			intent = new Intent(activity, UserRegisterActivity.class);
		// 已经进入过首页
		PrefCache.instance.save("isFirstIn", false);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is enough
		// to match them.
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null here, together with the empty restoreState, means no page state survives
		// recreation.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
