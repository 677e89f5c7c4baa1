/*
 * Shows a feedback form made of a text field, a four-column grid of chosen photo paths and a save
 * button. Tapping a grid item of view type 1 opens the photo picker with the current paths
 * preselected, and any other item opens a preview at that position. Both screens return through
 * onActivityResult, which replaces photoPaths and refreshes the adapter that reads the same list.
 * The save button, wired by the generated binding, checks the text and passes it to the presenter,
 * and resetForm empties both the text and the photo list.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.pyaoyue.R;
import com.android.pyaoyue.presenter.FeedbackPresenter;
import com.android.pyaoyue.ui.adapter.PhotoPickerAdapter;
import com.android.pyaoyue.ui.adapter.RecyclerItemClickListener;
import com.android.pyaoyue.geo.ToastUtils;
import com.android.pyaoyue.widget.TitleBar;
import com.oblatec.core.base.MvpActivity;
import com.oblatec.core.mvp.BindPresenter;
import com.oblatec.core.widget.stateview.ICQStatedButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

@BindPresenter(presenterClass = FeedbackPresenter.class)
public class FeedbackActivity extends MvpActivity<FeedbackPresenter> implements TitleBar.TitleBarListener{

	@BindView(R.id.sbtn_save)
	ICQStatedButton sbtnSave;
	@BindView(R.id.edt_feedcontent)
	EditText edtFeedcontent;
	@BindView(R.id.recycler_view)
	RecyclerView recyclerView;

	/**
	 * The adapter built in setupRecyclerView shares this list by reference, so every change here
	 * needs notifyDataSetChanged before the grid shows it.
	 */
	public ArrayList<String> photoPaths = new ArrayList<String>();
	private PhotoPickerAdapter adapter;
	/**
	 * Must run after ButterKnife.bind, because recyclerView stays null until then.
	 */
	private void setupRecyclerView() {
		adapter = new PhotoPickerAdapter(this, photoPaths);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// View type 1 opens the picker, limited to one photo and started with photoPaths
				// preselected; any other type opens the preview on the tapped position.
				if (adapter.getItemViewType(position) == 1) {
					PhotoPicker
							.builder()
							.setPhotoCount(1)
							.setShowCamera(true)
							.setShowGif(false)
							.setSelected(photoPaths)
							.start(FeedbackActivity.this);
				} else {
					PhotoPreview
							.builder()
							.setPhotos(photoPaths)
							.setCurrentItem(position)
							.start(FeedbackActivity.this);
				}
			}
		}));
	}

	/**
	 * Clears the text field and the shared photo list, then refreshes the adapter because it reads
	 * photoPaths directly.
	 */
	public void resetForm(Object result){
		edtFeedcontent.setText("");
		photoPaths.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void back(View v) {
		finish();
	}

	@Override
	public void onBillClick() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The picker and the preview both return the selection under KEY_SELECTED_PHOTOS, so
			// one branch handles either request code.
			if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
				ArrayList<String> photos = null;
				if (data != null) {
					photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
				}
				// The list is cleared even when no extra comes back, so a null result leaves the
				// grid empty rather than showing the old selection.
				photoPaths.clear();
				if(photos != null) {
					ToastUtils.showToast(context, "添加图片成功！");
					photoPaths.addAll(photos);
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		// Binding comes before setupRecyclerView, which uses the injected recyclerView.
		ButterKnife.bind(this);


		TitleBar bar = new TitleBar();
		bar.setupTitleBar(this,rootView, true, "意见反馈","", false, 0, null,this);

		initPresenter();
		setupRecyclerView();
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@OnClick
	public void onViewClicked() {
		// Whitespace-only input trims to an empty string, so it is rejected with a toast and never
		// reaches the presenter.
		String content=edtFeedcontent.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			com.oblatec.core.util.ToastUtils.show2(this,"请输入您宝贵的意见");
			return;
		}
		getPresenter().submitFeedback(content);
	}
}
