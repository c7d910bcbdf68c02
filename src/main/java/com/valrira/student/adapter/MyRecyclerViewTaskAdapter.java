/*
 * Shows task rows and lets the user claim the reward of a finished task. Each map supplies a
 * title, a reward in coins or credits, a completion flag and a claim id. onBindViewHolder picks
 * the reward text and icon from "credits". For completed rows with a "get_ids" other than "0", it
 * shows a claim button whose tap calls getAward. getAward sends a GET request through a lazily
 * created Volley queue, using the stored token and cookie. On a success code it records the row
 * index in awardedPositions and rebinds, and binding then hides the button for every recorded
 * index. Row taps go to the registered listener with the index the RecyclerView reports.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.util.CjktConstants;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRecyclerViewTaskAdapter extends RecyclerView.Adapter {
    private List<Map<String, String>> data;
    private Typeface typeface;
    private Context context;
    private String token;
    private String cookie;
    private RequestQueue mQueue;
    private RecyclerView recyclerView = null;
    /**
     * Index of the most recent successful claim. A success for the same index as the previous one
     * is not recorded again.
     */
    private int awardedPosition = -1;
    /**
     * Row indexes, held as strings, whose reward was claimed successfully. onBindViewHolder hides
     * the claim button for each of them. The field is public, so callers can read or clear it.
     */
    public List<String> awardedPositions = new ArrayList<>();

    public interface OnRecyclerViewTaskListener {
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    private OnRecyclerViewTaskListener listener;

    public void setOnRecyclerViewListener(OnRecyclerViewTaskListener listener) {
        this.listener = listener;
    }

    public MyRecyclerViewTaskAdapter(Context context, List<Map<String, String>> list, RecyclerView recyclerView) {
        super();
        this.data = list;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public RelativeLayout contentLayout;
        public IconTextView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView awardView;


        public CourseViewHolder(View itemView) {
            super(itemView);

            contentLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout_task_content);
            iconView = (IconTextView) itemView.findViewById(R.id.imageView_taskIcon);
            titleView = (TextView) itemView.findViewById(R.id.textView_task_title);
            contentView = (TextView) itemView.findViewById(R.id.textView_task_content);
            awardView = (TextView) itemView.findViewById(R.id.textView_task_get);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Looked up at tap time so the index matches the row's current place.
                int position = recyclerView.getChildPosition(v);
                listener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (listener != null) {
                int position = recyclerView.getChildPosition(v);
                return listener.onItemLongClick(v, position);
            }
            // Without a listener, the long press is not consumed.
            return false;
        }
    }


    /**
     * 提供给Activity刷新数据
     *
     * @param totaList
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        data.clear();
        data.addAll(totaList);
        notifyDataSetChanged();
    }

    /**
     * Defaults to 0 and is not read when binding. changeSelected uses it only to skip the full
     * rebind when the index is unchanged.
     */
    private int selectedPosition;// 选中的位置

    public void changeSelected(int positon) { // 刷新方法
        if (positon != selectedPosition) {
            selectedPosition = positon;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {

        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        // Requires a numeric "_id" in every map; otherwise parsing throws.
        return Long.parseLong(data.get(position).get("_id").toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;

        // Reset first because holders are recycled. Only a completed, unclaimed row makes the
        // button visible again further down.
        viewHolder.awardView.setVisibility(View.GONE);
        viewHolder.titleView.setText(data.get(position).get("title"));



        // A "credits" value of "0" means the reward is paid in coins. For example, credits "0" and
        // coins "5" give "+5超级币". Any other value, including a missing key, shows the credits
        // amount with 积分.
        if ("0".equals(data.get(position).get("credits"))) {
            viewHolder.contentView.setText("+" + data.get(position).get("coins") + "超级币");
            viewHolder.iconView.setText(context.getResources().getString(R.string.icon_task_coin));
        } else {
            viewHolder.contentView.setText("+" + data.get(position).get("credits") + "积分");
            viewHolder.iconView.setText(context.getResources().getString(R.string.icon_task_gift));
        }

        // Every map must hold "complete", and completed rows must also hold "get_ids". equals is
        // called on these values, so a missing key throws a NullPointerException.
        if (data.get(position).get("complete").equals("1")) {
            viewHolder.iconView.setEnabled(false);
            viewHolder.contentView.setEnabled(false);

            // A "get_ids" of "0" means there is nothing to claim, so the title is greyed out as
            // well.
            if (data.get(position).get("get_ids").equals("0")) {
                viewHolder.awardView.setVisibility(View.GONE);
                viewHolder.titleView.setEnabled(false);
            } else {
                viewHolder.titleView.setEnabled(true);
                if ("0".equals(data.get(position).get("credits"))) {
                    viewHolder.awardView.setText("领取+" + data.get(position).get("coins") + "超级币");
                } else {
                    viewHolder.awardView.setText("领取+" + data.get(position).get("credits") + "积分");
                }
                viewHolder.awardView.setVisibility(View.VISIBLE);

                // The listener reads the holder's current position at tap time. The button is hidden before
                // the request goes out, so the same row cannot be tapped twice while waiting.
                viewHolder.awardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the holder has no current adapter
                        // position, for example after a full data change and before the next
                        // layout. The tap is then ignored.
                        int currentPosition = viewHolder.getAdapterPosition();
                        if (currentPosition == RecyclerView.NO_POSITION) {
                            return;
                        }
                        viewHolder.awardView.setVisibility(View.GONE);
                        viewHolder.iconView.setEnabled(false);
                        viewHolder.contentView.setEnabled(false);
                        // "get_ids" must be numeric, or parseInt throws. The index passed along is
                        // the one getAward records on success.
                        getAward(Integer.parseInt(data.get(currentPosition).get("get_ids")), currentPosition);
                    }
                });


                // Runs after the button was made visible above, so a row whose index was recorded
                // stays hidden on every rebind. Example: after row 2 is claimed, the list holds
                // "2" and row 2 loses its button.
                for (String str: awardedPositions) {
                    if (str.equals(position+"")) {
                        viewHolder.awardView.setVisibility(View.GONE);
                    }
                }

            }
        } else {
            // Unfinished rows re-enable all three views, because a recycled holder may have been
            // disabled for a completed row.
            viewHolder.iconView.setEnabled(true);
            viewHolder.titleView.setEnabled(true);
            viewHolder.contentView.setEnabled(true);
            viewHolder.awardView.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The layout is inflated without a parent, so the following line supplies wrap-content
        // layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_task, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder viewHolder = new CourseViewHolder(view);

        return viewHolder;
    }

    public void addItem(int position, Map<String, String> data) {
        // position may range from 0 to the current size; later rows shift down by one.
        this.data.add(position, data);
        notifyItemInserted(position);
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * 将集合中的所有元素添加到末尾
     *
     * @param models
     */
    public void addAll(Collection<? extends Map<String, String>> models) {
        // Example: with 4 rows and 2 models, the notice covers 2 rows starting at index 4.
        int insertIndex = data.size();
        data.addAll(models);
        notifyItemRangeInserted(insertIndex, data.size() - insertIndex);
    }

    /**
     * 替换某个位子的内容
     *
     * @param position
     * @param model
     */
    public void updateItem(int position, Map<String, String> model) {
        // The size stays the same, so only this row is rebound. position must be below the size,
        // or remove throws.
        data.remove(position);
        data.add(position, model);
        notifyItemChanged(position);
    }

    public void getAward(int get_ids, final int position) {
        // Cookie and token are reread on every claim, so a newer login is picked up without
        // rebuilding the adapter. Each is null if it was never saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Login", Context.MODE_PRIVATE);
        cookie = sharedPreferences.getString("Cookies", null);
        token = sharedPreferences.getString("token", null);
        // The queue is created on the first claim and reused for later ones.
        if (mQueue == null)
            mQueue = Volley.newRequestQueue(context);
        // The claim id and token travel in the query string of a GET request to the base address
        // constant.
        String url = CjktConstants.MAIN_ADDRESS + "task/get?id="+get_ids+"&token=" + token;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.optString("code");
                    // Only a "code" of "0" counts as success. With any other code, the button
                    // tapped earlier stays hidden only until the row is next bound, when it shows
                    // again because its index was never recorded.
                    if ("0".equals(code)) {
                        // notifyDataSetChanged rebinds every row, so the newly recorded index
                        // hides its button.
                        if (awardedPosition != position) {
                            awardedPosition = position;
                            awardedPositions.add(awardedPosition + "");
                            notifyDataSetChanged();
                        }

                        JSONObject data = object.optJSONObject("data");
                        String credits = data.optString("credits");
                        String coins = data.optString("coins");
                        // The toast uses the amounts in the server reply, not the row's values. A
                        // credits value of "0" shows coins; any other value shows credits.
                        if ("0".equals(credits)) {
                            ToastUtil.show("超级币+" + coins);
                        } else {
                            ToastUtil.show("积分+" + credits);
                        }

                    }
                } catch (JSONException e) {
                    // An unparseable reply is only logged, and the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network failure records nothing, so the row shows its button again at its next
            // bind.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // The stored session cookie is sent as the Cookie header alongside the token
                // parameter.
                map.put("Cookie", cookie);
                return map;
            }
        };
        // Sets a 60 second initial timeout and one retry. Volley grows the timeout by the
        // multiplier for the retry, so 1.0 gives it 120 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        mQueue.add(request);
    }
}
