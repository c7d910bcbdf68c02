/*
 * Binds task rows, each a map of strings, to RecyclerView items, choosing the icon, the reward
 * text and its colour from the "credits" and "complete" values. A completed row with a non-"0"
 * "get_ids" gets a claim button. Tapping it calls getAward, which reads the cookie and token from
 * the "Login" preferences and sends a Volley GET. On code "0", getAward records the row position
 * in isget, so later binds keep the button hidden, and shows a toast. Item clicks and long clicks
 * go through CourseViewHolder to the optional listener. The mutation methods edit the shared list
 * and send matching notifications.
 */
package com.valrira.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Raw adapter type: onCreateViewHolder always returns a CourseViewHolder, and onBindViewHolder
 * casts back to it.
 */
public class MyRecyclerViewTaskAdapter extends RecyclerView.Adapter {
	
    /**
     * Used only to turn a clicked item view into its position in CourseViewHolder's click
     * handlers.
     */
    private RecyclerView recyclerView = null;
    /**
     * The caller's own list instance, changed in place by reloadAll, addAll and the item methods.
     * Rows need "title", "credits", "coins", "complete" and "get_ids", and "_id" for getItemId.
     */
    private List<Map<String, String>> list;
    private RequestQueue requestQueue;
    private Context context;
    /**
     * Starts at -1 so that a first successful claim at position 0 still counts as new.
     */
    private int isget_id = -1;
    /**
     * Claimed positions stored as strings, for example position 3 as "3"; onBindViewHolder
     * compares against these.
     */
    List<String> isget=new ArrayList <String>();
    private Typeface iconfont;
	/**
	 * Written only by changeSelected; since an int field starts at 0, changeSelected(0) as the
	 * first call does nothing.
	 */
	private int checkid;
	/**
	 * Both are reloaded from preferences on every getAward; getHeaders reads rawCookies when
	 * Volley builds the request, so it sees the latest value.
	 */
	private String token;
	private String rawCookies;
    
    public MyRecyclerViewTaskAdapter(Context context, List<Map<String, String>> list,RecyclerView recyclerView) {
        this.list  = list;
        this.context = context;
        this.recyclerView=recyclerView;
    }
    // 定义OnRecyclerViewTaskListener接口
    private OnRecyclerViewTaskListener onRecyclerViewTaskListener;
    /**
     * Click callbacks receive the item view and the position that the RecyclerView reports for it.
     */
    public interface OnRecyclerViewTaskListener{
        void onItemClick(View view, int position);
        boolean onItemLongClick(View view, int position);
    }

    // 定义set方法，将外部实现的对象的引用传递过来
    public void setOnRecyclerViewListener(OnRecyclerViewTaskListener onRecyclerViewTaskListener){
        this.onRecyclerViewTaskListener=onRecyclerViewTaskListener;
    }
    /**
     * Redraws every row, but only when the position actually changes.
     */
    public void changeSelected(int positon){ //刷新方法
        if(positon != checkid){
            checkid = positon;
            notifyDataSetChanged();
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 1. 加载子项布局
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview_task, null);
        //指定子项layout的宽高，包裹内容
       	LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Wrap-content parameters replace the missing ones, because the item is inflated without a
        // parent.
        itemView.setLayoutParams(lp);
        // 2. 创建ViewHolder
        CourseViewHolder viewHolder = new CourseViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // 3. 设置ViewHolder属性
        final CourseViewHolder holder=(CourseViewHolder)viewHolder;
        // Views are recycled, so the button and icon are reset first; otherwise a row could
        // inherit another row's claim button.
        holder.textView_task_get.setVisibility(View.GONE);
        holder.imageView_taskIcon.setImageResource(R.drawable.taskcreditsno);
        holder.textView_task_title.setText(list.get(position).get("title"));
        // A credits value of "0" means a coins reward: credits "0", coins "5" gives "+5" followed
        // by the coins label. A null credits value falls to the credits branch.
        if("0".equals(list.get(position).get("credits"))){
        	holder.textView_task_content.setText("+"+list.get(position).get("coins")+"超级币");
        	 holder.imageView_taskIcon.setImageResource(R.drawable.taskcoinsno);
        }else{
        	 holder.textView_task_content.setText("+"+list.get(position).get("credits")+"积分");
        }
        // "complete", and "get_ids" when complete is "1", are dereferenced directly, so these keys
        // must be present.
        if(list.get(position).get("complete").equals("1")){
        	 if("0".equals(list.get(position).get("credits"))){
             	 holder.imageView_taskIcon.setImageResource(R.drawable.taskcoinsyes);
             }else{
             	holder.imageView_taskIcon.setImageResource(R.drawable.taskcreditsyes);
             }
            // Completed rows get grey reward text; pending rows get orange text further down.
            holder.textView_task_content.setTextColor(Color.rgb(109,109,109));
        	// A get_ids of "0" means there is nothing to claim for this completed task.
        	if(list.get(position).get("get_ids").equals("0")){
        		holder.textView_task_get.setVisibility(View.GONE);
        	}else{
        		 if("0".equals(list.get(position).get("credits"))){
                 	holder.textView_task_get.setText("领取+"+list.get(position).get("coins")+"超级币");
                 }else{
                 	holder.textView_task_get.setText("领取+"+list.get(position).get("credits")+"积分");
                 }
        		holder.textView_task_get.setVisibility(View.VISIBLE);
        		// The listener is replaced on each bind, so it always belongs to the row now shown
        		// in this holder.
        		holder.textView_task_get.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// Reads the holder's current position instead of the bound one, because
    					// the row may have moved since binding; NO_POSITION means the holder has
    					// left the adapter.
    					int currentPosition = holder.getAdapterPosition();
    					if (currentPosition == RecyclerView.NO_POSITION) {
    						return;
    					}
    					// The button is hidden before the request so it can't be tapped again
    					// while the request is in flight. If the claim fails, the button comes
    					// back only on a later rebind.
    					holder.textView_task_get.setVisibility(View.GONE);
    					// get_ids must be numeric; parseInt throws on any other text.
    					getAward(Integer.parseInt(list.get(currentPosition).get("get_ids")),currentPosition);
    					
    				}
    			});
        		
				// 已领取的位置不再显示领取按钮
				for (String temp: isget) {
					// Runs after the listener is set, so a claimed position stays hidden even
					// though its row data is unchanged.
					if ( temp.equals( position + "" ) ) {
						holder.textView_task_get.setVisibility(View.GONE);
					}
				}
        	}
        }else {
            holder.textView_task_get.setVisibility(View.GONE);
            if("0".equals(list.get(position).get("credits"))){
           	    holder.imageView_taskIcon.setImageResource(R.drawable.taskcoinsno);
            }else{
         	   holder.imageView_taskIcon.setImageResource(R.drawable.taskcreditsno);
            }
            holder.textView_task_content.setTextColor(Color.rgb(255,147,29));
        }
    }
    
    /**
     * Claims the reward with the given id; position is the adapter row that is recorded on
     * success.
     */
    protected void getAward(int get_ids, final int position) {
    	// A missing token turns into the text "null" through the string concatenation in the URL
    	// below.
    	SharedPreferences shadata= context.getSharedPreferences("Login",Context.MODE_PRIVATE);
        rawCookies = shadata.getString("Cookies",null);
        token = shadata.getString("token",null);
    	//获取RequestQueue对象
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);
        String JSONDataUrl = "https://api.tasks.example/task/get?token="+token+"&id="+get_ids;
        //创建StringRequest请求对象
        StringRequest request = new StringRequest(Request.Method.GET, JSONDataUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            	Log.i("--------->",response);
            	try {
            	// Malformed JSON is only printed; the row and the button stay as they are.
            	JSONObject jsonObject = new JSONObject(response);
    	         String code = jsonObject.optString("code");
    	         // Only code "0" counts as success; any other code is ignored without feedback.
    	         if("0".equals(code)){
    	        	 
    	        	// The isget_id guard stops two successes in a row for the same position from
    	        	// adding a duplicate entry. The full refresh rebinds rows so the loop in
    	        	// onBindViewHolder hides the button.
    	        	if(isget_id != position) { //记录已领取的位置并刷新
    	                isget_id = position;
    	                isget.add(isget_id+"");
    	                notifyDataSetChanged();
    	                
    	            }
    	        	JSONObject jsonObject_data =jsonObject.optJSONObject("data");
    	     	    String credits = jsonObject_data.optString("credits");
    	     	    String coins= jsonObject_data.optString("coins");
    	     	    // Chooses between coins and credits the same way the row text does, using the
    	     	    // values the server returned.
    	     	    if("0".equals(credits)){
    	     	    	Toast.makeText(context, "超级币+"+coins,Toast.LENGTH_SHORT).show();
    	     	    }else{
    	     	    	Toast.makeText(context, "积分+"+credits,Toast.LENGTH_SHORT).show();
    	     	    }
    	         }
				} catch (JSONException e) {
					e.printStackTrace();
				}
             }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
               HashMap<String, String> headers = new HashMap<String, String>();
               // Sends the stored cookie string as the Cookie header.
               headers.put("Cookie", rawCookies);
               return headers;
            }
        };
        // 60000 ms timeout and one retry; Volley grows the timeout by the 1.0 multiplier, so the
        // retry waits 120000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000,1,1.0f));

        //将请求加入全局队列中
        requestQueue.add(request);
	}
	@Override
    public int getItemCount() {
        // A null list reports zero items instead of throwing.
        return null==list?0:list.size();
    }

    /**
     * Clears first, so passing the adapter's own list instance leaves it empty.
     */
    public void reloadAll(List<Map<String, String>> totaList) {
        list.clear();
        list.addAll(totaList);
        notifyDataSetChanged();
    }

    /*
    插入一个数据
     */
    public void addItem(int position, Map<String, String> data){
        //数据集中插入数据
        this.list.add(position, data);
        //notify 提示RecyclerView
        notifyItemInserted(position);
    }


    /*
    集合插入到原来的数据后面
     */
    public void addAll(Collection<? extends Map<String, String>> data){
        // The count comes from the size difference: 10 rows plus 3 added gives start 10, count 3.
        int positionStart = list.size();
        list.addAll(data);
        int itemCount = list.size() - positionStart;
        //range  范围
        notifyItemRangeInserted(positionStart, itemCount);
    }

    public void removeItem(int position){
        // Removing shifts later rows down, but positions already saved in isget stay as they are.
        this.list.remove(position);
        notifyItemRemoved(position);
    }

    public void updateItem(int position, Map<String, String> data){
        // Remove then insert at the same index replaces the row, and only that row is redrawn.
        this.list.remove(position);
        this.list.add(position, data);
        notifyItemChanged(position);
    }

    @Override
    public long getItemId(int position) {
        // A missing or non-numeric "_id" throws here.
        long id = Long.parseLong(list.get(position).get("_id").toString());
        return id;
    }

    /**
     * Inner class, so its click handlers can reach the adapter's listener and recyclerView.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
		public TextView textView_task_title;
		public TextView textView_task_content;
		public TextView textView_task_get;
		public ImageView imageView_taskIcon;
		public RelativeLayout relativeLayout_task_content;

        
        public CourseViewHolder(View itemView) { //一个item项中的控件、设置监听
            super(itemView);
            // Looks up the views once per holder, so binding never searches the layout again.
            relativeLayout_task_content =(RelativeLayout) itemView.findViewById(R.id.relativeLayout_task_content);
            imageView_taskIcon =(ImageView) itemView.findViewById(R.id.imageView_taskIcon);
            textView_task_title = (TextView) itemView.findViewById(R.id.textView_task_title);
            textView_task_content = (TextView) itemView.findViewById(R.id.textView_task_content);
            textView_task_get = (TextView) itemView.findViewById(R.id.textView_task_get);

            //对ItemView的点击事件
            itemView.setOnClickListener(this);
            //对itemView长按事件监听
            itemView.setOnLongClickListener(this);


        }

        public void onClick(View v) { //点击事件
            if(onRecyclerViewTaskListener !=null){
                //getChildPosition 当前item的位置,传View获取
                int position = recyclerView.getChildPosition(v);
                onRecyclerViewTaskListener.onItemClick(v,position);//事件回调方法
            }
        }

        @Override
        public boolean onLongClick(View v) { //长按事件
            // Returns false when no listener is set, so an unhandled long press is not consumed.
            boolean consum = false;
            if(onRecyclerViewTaskListener !=null){
                //getChildPosition 当前item的位置,传View获取
                int position = recyclerView.getChildPosition(v);
                // The listener's return value decides whether the long press is consumed.
                consum = onRecyclerViewTaskListener.onItemLongClick(v,position);
            }
            return consum;
        }

    }
}
