/*
 * Search entry screen that keeps a history of searched keywords in SearchHistoryStore and returns
 * the chosen keyword to the caller through setResult, under the extra "keyword". historyList holds
 * records in store order, and displayList holds the same records reversed, newest first. The
 * adapter shows displayList, so every change to historyList must be followed by refreshDisplayList
 * and notifyDataSetChanged. Typing filters the history, the search key records and returns the
 * typed text, tapping a record returns it, and the cancel text returns the trimmed input.
 */
package com.android.pyaoyue.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pyaoyue.R;
import com.android.pyaoyue.data.SearchHistoryStore;
import com.android.pyaoyue.ui.adapter.SearchRecordsAdapter;
import com.oblatec.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchContentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private EditText searchInput;
    private View historyView;//历史记录
    private LinearLayout historyContainer;//搜索历史记录父布局
    private TextView clearAllView;//清除全部
    private ListView recordsListView;//搜索记录列表
    private SearchRecordsAdapter historyAdapter;//历史记录
    private TextView cancelButton;
    private SearchHistoryStore historyStore;
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place and never
     * reassigned after setupAdapter.
     */
    private List<String> displayList;
    private List<String> historyList;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);

        // Order matters: the views must exist before loadHistory toggles historyContainer, and
        // displayList must be created before setupAdapter hands it to the adapter.
        initBaseLayout();
        initViews();
        loadHistory();
        setupAdapter();
        bindListeners();
    }


    private void initViews() {
        initHistoryView();
        historyContainer = findViewById(R.id.search_content_show_ll);
        searchInput = findViewById(R.id.input_search_content_et);
        backButton = findViewById(R.id.back_finish);
        cancelButton = findViewById(R.id.search_content_cancel_tv);
        // The history panel is inflated separately and inserted into the container, so hiding the
        // container hides the whole history list.
        historyContainer.addView(historyView);
    }

    private void initHistoryView() {
        // Inflated without a parent; addView in initViews supplies one.
        historyView = LayoutInflater.from(this).inflate(R.layout.search_history, null);
        recordsListView = historyView.findViewById(R.id.search_records_lv);
        clearAllView = historyView.findViewById(R.id.clear_all_records_tv);
    }

    private void loadHistory() {
        historyStore = new SearchHistoryStore(this);
        displayList = new ArrayList<>();
        historyList = new ArrayList<>();
        //读取全部历史记录
        historyList.addAll(historyStore.getAllRecords());
        refreshDisplayList();
        updateHistoryVisibility();
    }

    private void setupAdapter() {
        historyAdapter = new SearchRecordsAdapter(this, displayList);
        recordsListView.setAdapter(historyAdapter);
    }
    private void bindListeners() {
        clearAllView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        //搜索
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //判断是否是“搜索”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //请求搜索
                    String searchValue = searchInput.getText().toString();
                    //空值过滤
                    if (!"".equals(searchValue) && !historyStore.hasRecord(searchValue)) {
                        historyList.add(searchValue);
                    }
                    //保存搜索记录
                    historyStore.addRecord(searchValue);
                    //刷新显示数据
                    refreshDisplayList();
                    updateHistoryVisibility();
                    //刷新Adapter adapter
                    historyAdapter.notifyDataSetChanged();

                    //返回搜索关键字
                    Intent intent = new Intent();
                    intent.putExtra("keyword", searchValue);
                    setResult(RESULT_OK, intent);
                    finish();

                }
                // Returning false reports the action as not handled to the editor.
                return false;
            }
        });
        //即时过滤历史记录
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                String key = searchInput.getText().toString();
                // The in-memory list is replaced by the store's matches for the current text, so
                // after typing, historyList holds the filtered records rather than the full
                // history.
                historyList.clear();
                historyList.addAll(historyStore.searchRecords(key));
                refreshDisplayList();
                updateHistoryVisibility();
                historyAdapter.notifyDataSetChanged();
            }

        });
        recordsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes displayList, the newest-first list the adapter shows, not
                // historyList.
                String keyword = displayList.get(position);
                Intent intent = new Intent();
                intent.putExtra("keyword", keyword);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void updateHistoryVisibility() {
        if (displayList.size() == 0) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    // 最新的记录排在最前
    private void refreshDisplayList() {
        displayList.clear();
        // For example, historyList [a, b, c] becomes displayList [c, b, a]. An empty historyList
        // leaves displayList empty, and updateHistoryVisibility then hides the container.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            displayList.add(historyList.get(i));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_all_records_tv:
                historyList.clear();
                refreshDisplayList();
                historyStore.clearRecords();
                historyAdapter.notifyDataSetChanged();
                // Hidden directly; updateHistoryVisibility would reach the same result, since
                // displayList is now empty.
                historyContainer.setVisibility(View.GONE);
                break;
            case R.id.back_finish:
                finish();
                break;
            case R.id.search_content_cancel_tv:
                //返回搜索关键字
                Intent intent = new Intent();
                // Trimmed here, whereas the search-key path returns the text untrimmed.
                String searchValue = searchInput.getText().toString().trim();
                intent.putExtra("keyword", searchValue);
                setResult(RESULT_OK, intent);
                finish();

            default:
                break;
        }
    }
}
