/*
 * Shows class messages in a paged list that supports pull-to-refresh, load-more and a swipe menu
 * on each row. loadMessages fetches the page given by pageIndex; a load-more response is appended
 * to listHomeMessage, while every other response replaces it, and the adapter is then reloaded
 * from that list. onRefresh resets pageIndex to 1 and onLoadMore advances it before loading. The
 * swipe actions call the server first and change the row at the tapped position only after
 * success. listHomeMessage is the list that both the menu actions and the adapter reload read
 * from.
 */
package com.valrira.student.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.MyListViewHwMessageAdapter;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.xxlistview.SwipeMenu;
import com.valrira.student.xxlistview.SwipeMenuCreator;
import com.valrira.student.view.xxlistview.SwipeMenuItem;
import com.valrira.student.view.xxlistview.XXListView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.ClassMessageBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class ClassMessageFragment extends Fragment implements XXListView.IXListViewListener {


    @BindView(R.id.xxListView_classMessage)
    public XXListView xxListView_classMessage;

    @BindView(R.id.layout_blank)
    public FrameLayout layout_blank;

    /**
     * Empty list given to the adapter at creation; after the first successful load the adapter is
     * reloaded with listHomeMessage instead.
     */
    private List<Map<String, String>> messageList = new ArrayList<>();
    /**
     * Stays null until the first successful load. Swipe actions index into it by row position, so
     * it must match what the adapter shows.
     */
    public List<Map<String, String>> listHomeMessage;
    private MyListViewHwMessageAdapter adapter;
    private SwipeMenuCreator swipeMenuCreator;

    /**
     * One-based page number sent with each load; onRefresh resets it to 1 and onLoadMore
     * increments it.
     */
    private int pageIndex = 1;


    private String tempText;
    private String tempType;
    private String tempStatus;
    private String tempTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View classMessageFragmentView = inflater.inflate(R.layout.fragment_classmessage, container, false);
        ButterKnife.bind(this, classMessageFragmentView);
        initSwipeMenu();
        adapter = new MyListViewHwMessageAdapter(getActivity(), messageList);
        xxListView_classMessage.setAdapter(adapter);
        xxListView_classMessage.setXListViewListener(this);
        xxListView_classMessage.setPullLoadEnable(true);

        layout_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The first load passes neither flag, so it replaces the list and stops no indicator.
        loadMessages(false, false);
        return classMessageFragmentView;
    }


    /**
     * 左滑菜单
     */
    private void initSwipeMenu() {
        swipeMenuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // The view type comes from the list's adapter. Type 0 rows get delete and read
                // buttons; type 1 rows get only delete.
                switch (menu.getViewType()) {
                    case 0:
                        addReadMenu(menu);
                        break;
                    case 1:
                        addDeleteMenu(menu);
                        break;
                }
            }

            private void addDeleteMenu(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(221, 82, 77)));
                deleteItem.setWidth(dipToPx(90));
                deleteItem.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(deleteItem);
            }

            private void addReadMenu(SwipeMenu menu) {
                /**
                 * 已读
                 */
                SwipeMenuItem hasRead = new SwipeMenuItem(getActivity());
                /**
                 * 删除
                 */
                SwipeMenuItem delete = new SwipeMenuItem(getActivity());
                // Delete is added before read, so it takes menu index 0 and read takes index 1.
                // The click handler below relies on this order.
                delete.setBackground(new ColorDrawable(Color.rgb(221, 82, 77)));
                delete.setWidth(dipToPx(90));
                delete.setIcon(R.mipmap.ic_delete);
                menu.addMenuItem(delete);

                hasRead.setBackground(new ColorDrawable(Color.rgb(76, 217, 100)));
                hasRead.setWidth(dipToPx(90));
                hasRead.setTitle("已读");
                hasRead.setTitleSize(18);
                hasRead.setTitleColor(Color.WHITE);

                menu.addMenuItem(hasRead);

            }
        };
        xxListView_classMessage.setMenuCreator(swipeMenuCreator);
        xxListView_classMessage.setOnMenuItemClickListener(new XXListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index is the button's position in the menu. On type 1 rows only index 0 exists,
                // so those rows can only be deleted.
                switch (index) {
                    case 0: //删除
                        deleteMessage(listHomeMessage.get(position).get("id"), position, false);
                        break;
                    case 1: //标为已读
                        markAsRead(listHomeMessage.get(position).get("id"), position, false);
                        break;
                }
            }
        });
    }

    /**
     * 加载作业消息
     *
     * @param isRefresh  是否是下拉刷新
     * @param isLoadMore 是否上拉加载
     */
    private void loadMessages(final boolean isRefresh, final boolean isLoadMore) {

        RetrofitClient.getAPIService().getClassMessageData(pageIndex).enqueue(new HttpCallback<BaseResponse<ClassMessageBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<ClassMessageBean>> call, BaseResponse<ClassMessageBean> response) {
                ClassMessageBean data = response.getData();
                if (data != null) {
                    List<Map<String, String>> tempList = new ArrayList<>();
                    List<ClassMessageBean.MessagesEntity> messagesList = data.getMessages();
                    // Each message becomes a map of strings, and the page's total count is copied
                    // into every row under "count".
                    for (int i = 0; i < messagesList.size(); i++) {
                        ClassMessageBean.MessagesEntity entity = messagesList.get(i);
                        Map<String, String> map = new HashMap<>();
                        map.put("count", data.getCount()+"");
                        map.put("id", entity.getId());       //消息id
                        map.put("type",entity.getType());
                        map.put("student_id",entity.getStudent_id());
                        map.put("teacher_id",entity.getTeacher_id());
                        map.put("content",entity.getContent());
                        map.put("create_time",entity.getCreate_time());
                        map.put("status",entity.getStatus());
                        map.put("update_time",entity.getUpdate_time());
                        tempList.add(map);
                    }

                    // A load-more with no earlier list, for example when the first load failed,
                    // replaces the list instead of appending to null.
                    if (!isLoadMore || listHomeMessage == null) {
                        listHomeMessage = tempList;
                    } else {
                        listHomeMessage.addAll(tempList);
                    }
                    adapter.reloadlistView(listHomeMessage, true);

                    if (isRefresh) {
                        // The blank layer is only shown on a pull-to-refresh with no rows, and it
                        // is hidden again when a refresh returns rows.
                        if (listHomeMessage.size() <= 0) {
                            layout_blank.setVisibility(View.VISIBLE);
                        } else {
                            layout_blank.setVisibility(View.GONE);
                        }
                        // The header is closed one second after the data is shown, not at once.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopRefreshing();
                            }
                        }, 1000);
                    } else if (isLoadMore) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                stopLoadingMore();
                            }
                        }, 1000);
                    }
                }

            }

            @Override
            public void onError(int code, String errorMsg) {
                // A failed call stops whichever indicator the flags name; the initial load has
                // neither flag, so it only shows the error.
                if (isRefresh) {
                    stopRefreshing();
                } else if (isLoadMore) {
                    stopLoadingMore();
                }
                ToastUtil.showFail(errorMsg);
            }
        });

    }

    private void stopLoadingMore() {
        xxListView_classMessage.stopLoadMore();
    }

    private void stopRefreshing() {
        xxListView_classMessage.stopRefresh();
        // Resets the label shown in the pull-to-refresh header.
        xxListView_classMessage.setRefreshTime("刚刚");
    }

    private void markAsRead(final String idString, final int position, final boolean is_lot) {
        //此处id为消息id
        RetrofitClient.getAPIService().setReaded(idString).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                // Position is the row tapped when the request was sent; status "1" marks the row
                // as read.
                listHomeMessage.get(position).put("status", "1");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void deleteMessage(final String idString, final int position, final boolean is_lot){
        RetrofitClient.getAPIService().postClassesMessageDelete(idString).enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
            }

            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                ToastUtil.showSuccess("删除成功");
                // Removes by the position captured at click time, then reloads so that later rows
                // move up.
                listHomeMessage.remove(position);
                adapter.reloadlistView(listHomeMessage,true);
            }
        });
    }

    private int dipToPx(int dp){
        // Converts density-independent pixels to pixels; 90 dp on a density-3.0 screen gives 270
        // pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 together with isRefresh makes the response replace the whole list.
        pageIndex = 1;
        loadMessages(true, false);

    }

    @Override
    public void onLoadMore() {
        // The page number goes up before the request, so page 2 is asked for after the first page.
        pageIndex++;
        loadMessages(false, true);
    }

}
