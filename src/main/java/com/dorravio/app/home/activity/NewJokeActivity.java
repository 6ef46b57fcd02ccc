/*
 * Shows a searchable list of short news items and lets the user vote each one up or down.
 * loadJokes builds a request from the search box and asks the base class to fetch the rows, and
 * onSelectLoaded swaps them into jokeList for JokeAdapter. The smile and cry callbacks increment a
 * counter on the tapped item, and onOperateSuccess then reloads the whole list. Tapping the search
 * icon reloads and hides the keyboard, and clearing the search box reloads without a filter.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.home.R;

import app.home.adapter.JokeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.text.TextUtils;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path.
 */
@Route(path = "/home/NewJokeActivity")
public class NewJokeActivity extends BaseActivity implements JokeAdapter.OnJokeClickListener, View.OnClickListener {

    public RecyclerView recyclerView;

    public List<HashMap<String, String>> jokeList;
    //搜索关键字
    public EditText etSearch;

    public ImageView ivSearch;
    public JokeAdapter adapter;

    /**
     * A static entry point that lets the anonymous TextWatcher, or other callers, run the private
     * loadJokes on a given instance.
     */
    public static void reload(NewJokeActivity jokeFragment) {
        jokeFragment.loadJokes();
    }

    private void loadJokes(){
        //动态
        DataTableRequest request = new DataTableRequest();
        request.addData(2, "2", null);
        request.addData("NEWS_TIME", null, -1);
        // Only a non-empty box adds the title and description conditions, both built from the same
        // keyword wrapped in % wildcards. With an empty box, the request keeps just the base
        // filter and ordering.
        if (!TextUtils.isEmpty(etSearch.getText().toString())) {
            request.addData("NEWS_TITLE", "||%" + etSearch.getText().toString() + "%", null);
            request.addData("NEWS_DESC", "%" + etSearch.getText().toString() + "%||", null);
        }
        requestListDataRefresh(this, request, 11, 0, -1, true, 10001, statusView);
    }
    @Override
    public void initWidgets() {
        ivSearch.setOnClickListener(this);
    }

    @Override
    public void onSmileClick(View itemView, String newsId) {
        DataTableRequest request = new DataTableRequest();
        // Both votes address the item by the key "1:" plus newsId and use GetAndIncrement with
        // value 1: NEWS_GOOD for smile, NEWS_BAD for cry.
        request.addData("pk", "1:" + newsId, null);
        request.addData("NEWS_GOOD", "1", null);
        requestPageLoad(this, request, 11, false, 10002, OperationType.GetAndIncrement);
    }

    @Override
    public void onOperateSuccess(Object data, String message, int which) {
        // Any successful operation reloads the list with the current search text, so the new vote
        // counts appear after every vote.
        loadJokes();
    }

    @Override
    public void onCryClick(View itemView, String newsId) {
        DataTableRequest request = new DataTableRequest();
        request.addData("pk", "1:" + newsId, null);
        request.addData("NEWS_BAD", "1", null);
        requestPageLoad(this, request, 11, false, 10002, OperationType.GetAndIncrement);
    }

    @Override
    public void onSelectLoaded(ModelData data, int which) {
        // Rows are replaced in place, keeping the instance handed to JokeAdapter in initData, so
        // notifyDataSetChanged sees the new rows.
        if (jokeList.size() > 0) {
            jokeList.clear();
        }
        jokeList.addAll(data.getRowList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_joke;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sousuo) {
            // initListeners doubles as the search action: it reloads with the current text and
            // hides the soft keyboard.
            initListeners();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // position indexes jokeList directly, which matches the adapter's rows because the list
        // changes only in onSelectLoaded.
        InformationWebActivity.start(this,"段子",jokeList.get(position));
    }

    @Override
    public void initListeners() {
        loadJokes();
        SoftKeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findView(R.id.rv_joke);
        etSearch = (EditText) findView(R.id.et_sousuo);
        ivSearch = (ImageView) findView(R.id.iv_sousuo);
        jokeList = new ArrayList<>();
        adapter = new JokeAdapter((ArrayList<HashMap<String, String>>) jokeList, this);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        showStatusView(StatusType.DEFAULT_STATUS, recyclerView);


        // A type_name extra pre-fills the search box, so every load that reads etSearch afterwards
        // filters by it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("type_name"))) {
            etSearch.setText(getIntent().getStringExtra("type_name"));
        }
        //监听内容变化
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires a reload only when the text becomes empty, restoring the unfiltered list;
                // typing alone does not search until the icon is tapped.
                if (s.length() == 0) {
                    reload(NewJokeActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
