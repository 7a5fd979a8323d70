/*
 * Lists bargain detail entries handed over by the caller as a serialized List under the
 * "bargainList" extra. initView attaches an empty BargainListAdapter first. init then fills it
 * when the list is present and not empty. The top-left button closes the screen.
 */
package com.up.uparking.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.up.uparking.R;
import com.up.uparking.bll.account.bean.BargainListInfo;
import com.up.uparking.ui.adapter.BargainListAdapter;

import java.util.List;

public class BargainDetailListActivity extends BaseActivity {
    private FrameLayout layout_top_left;
    private TextView tv_title;
    private ListView bargainListView;
    private BargainListAdapter bargainListAdapter;
    private List<BargainListInfo> bargainList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bargaindetaillist_activity);
        initView();
        init();
    }

    private void initView() {
        layout_top_left = (FrameLayout) findViewById(R.id.layout_top_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bargainListView = (ListView) findViewById(R.id.bargainListView);
        bargainListAdapter = new BargainListAdapter(this);
        bargainListView.setAdapter(bargainListAdapter);
        initErrorLayout(this);
    }

    private void init() {
        layout_top_left.setOnClickListener(this);
        tv_title.setText("砍价明细");
        // The cast is unchecked, so the caller must put a serializable List of BargainListInfo
        // under this key.
        bargainList = (List<BargainListInfo>) getIntent().getSerializableExtra("bargainList");
        // A missing or empty list leaves the adapter without data.
        if (null != bargainList && bargainList.size() > 0)
            bargainListAdapter.setList(bargainList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_top_left:
                finish();
                break;
        }
    }
}
