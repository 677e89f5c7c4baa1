/*
 * Runs a swipeable onboarding sequence of five inflated pages with a row of page indicators.
 * initPages builds the pages and the adapter and registers this activity as the page listener, and
 * initIndicators then takes the first pageCount children of the indicator layout. On each page
 * change the indicator moves, and on the last page swiping is turned off and the indicators are
 * hidden. Pressing back records in shared preferences that the first launch is done, opens
 * TabMainActivity and finishes.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.pyaoyue.R;
import com.android.pyaoyue.ui.adapter.GuidePagerAdapter;
import com.android.pyaoyue.widget.NoScrollViewPager;
import com.bumptech.glide.Glide;
import com.oblatec.core.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Counts indicator views, not pages: initPages adds five pages, so the fifth page has no
     * indicator slot.
     */
    int pageCount = 4;

    private GuidePagerAdapter pagerAdapter;
    private NoScrollViewPager viewPager;
    private ImageView[] indicators;
    private int currentIndex;

    private List<View> pages;

    LinearLayout indicatorLayout;

    /**
     * 设置当前的引导页
     */
    private void setCurrentIndicator(int position) {
        // Out-of-range or unchanged positions are ignored; for example, with pageCount 4,
        // selecting page index 4 returns here and the indicator stays on index 3.
        if (position < 0 || position > pageCount - 1 || currentIndex == position) {
            return;
        }
        // A disabled indicator marks the current page, so the new one is disabled and the previous
        // one is enabled again.
        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList<>();
        pages.add(inflater.inflate(R.layout.activity_guide1, null));
        pages.add(inflater.inflate(R.layout.activity_guide2, null));
        pages.add(inflater.inflate(R.layout.activity_guide3, null));
        pages.add(inflater.inflate(R.layout.activity_guide4, null));


        pages.add(inflater.inflate(R.layout.activity_guide5, null));

        pagerAdapter = new GuidePagerAdapter(pages, this);
        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);
    }

    private void markFirstLaunchDone() {
        // Writes isFirstIn as false to the private first_pref file, and commit writes it
        // synchronously before the next activity starts.
        SharedPreferences settings = getSharedPreferences("first_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    private void initIndicators() {
        indicatorLayout = findViewById(R.id.layout_indicators);
        indicators = new ImageView[pageCount];

        for (int i = 0; i < pageCount; i++) {
            // Requires the indicator layout to hold at least pageCount ImageView children, in page
            // order.
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            indicators[i].setEnabled(true);
        }

        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        markFirstLaunchDone();
        startActivity(new Intent(context, TabMainActivity.class));
        finish();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImmersive(false);
        setContentView(R.layout.activity_guide);
        initPages();
        initIndicators();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Glide.get(this.getApplicationContext()).clearMemory();
        viewPager = null;
        pagerAdapter = null;
        pages = null;
        System.gc();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentIndicator(position);

        // The last-page check uses pages.size(), so with five pages index 4 turns off swiping and
        // hides the indicators, while earlier pages show them again.
        if (position == pages.size() - 1) {
            viewPager.setNoScroll(true);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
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
}
