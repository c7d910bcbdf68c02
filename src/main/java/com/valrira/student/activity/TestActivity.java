/*
 * Shows a vertical list of video titles passed in through the Intent and opens the tapped entry's
 * content in WebDisActivity. It overrides getLayoutId, initViews, initData and initListeners of
 * MyBaseActivity. initData uses the adapter created in initViews, so initViews must run first.
 * titles and qrCodeVideoList stay index-aligned, which lets a tapped row be mapped back to its
 * video entry.
 */
package com.valrira.student.activity;

import android.content.Intent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.base.MyBaseActivity;
import com.valrira.student.listener.OnRecylerViewItemClickListener;

import com.valrira.student.R;
import com.valrira.student.adapter.SimpleRvAdapter;
import com.obvimex.libhttp.model.QrCodeVideoListData;
import com.valrira.student.util.DensityUtil;
import com.valrira.student.util.SpaceItemDecoration;
import com.valrira.student.view.TopBar;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends MyBaseActivity {
    @BindView(R.id.topbar)
    TopBar topbar;
    @BindView(R.id.rv)
    RecyclerView rv;

    private SimpleRvAdapter adapter;
    /**
     * Holds one title per entry of qrCodeVideoList, in the same order; the adapter is built over
     * this list.
     */
    private List<String> titles = new ArrayList<>();
    private List<QrCodeVideoListData> qrCodeVideoList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    public void initViews() {
        adapter = new SimpleRvAdapter(context, R.layout.item_rv_test, titles);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));
        // Adds 10 dp of spacing, which DensityUtil.dp2px converts to pixels for the current
        // screen.
        rv.addItemDecoration(new SpaceItemDecoration(context, 1, DensityUtil.dp2px(context, 10), -1));
    }

    @Override
    public void initData() {
        qrCodeVideoList = (List<QrCodeVideoListData>) getIntent().getSerializableExtra("QrCodeVideoListData");

        for (QrCodeVideoListData qrCodeVideoListData : qrCodeVideoList) {
            String title = qrCodeVideoListData.getTitle();
            titles.add(title);
        }
        adapter.setData(titles);

        topbar.setTitle(qrCodeVideoList.get(0).getPcrName());
    }

    @Override
    public void initListeners() {
        rv.addOnItemTouchListener(new OnRecylerViewItemClickListener(rv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position serves as an index into qrCodeVideoList, which works because
                // titles was filled in the same order; for example, tapping the third row
                // (position 2) opens the content of qrCodeVideoList.get(2).
                int position = vh.getLayoutPosition();
                String content = qrCodeVideoList.get(position).getContent();
                Intent intent = new Intent(context, WebDisActivity.class);
                intent.putExtra("jump_url", content);
                startActivity(intent);
            }
        });
    }
}
