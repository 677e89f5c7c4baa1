// Stand-in for shizhefei ViewPagerIndicator (com.shizhefei.view.indicator.Indicator): only what the app and IndicatorViewPager use.
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views, one of them selected.
 */
public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    void setOnTransitionListener(OnTransitionListener listener);

    void setCurrentItem(int item);

    int getCurrentItem();

    interface OnItemSelectedListener {
        /**
         * A tab view was clicked: select is its position, preSelect the one selected before.
         */
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface OnTransitionListener {
        /**
         * selectPercent is 1 for the selected tab and 0 for the others.
         */
        void onTransition(View view, int position, float selectPercent);
    }

    /**
     * Gives the tab views.
     */
    abstract class IndicatorAdapter {

        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void notifyDataSetChanged() {
            for (Runnable observer : new ArrayList<>(observers)) {
                observer.run();
            }
        }

        public void registDataSetObserver(Runnable observer) {
            observers.add(observer);
        }

        public void unRegistDataSetObserver(Runnable observer) {
            observers.remove(observer);
        }
    }
}
