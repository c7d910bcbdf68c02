/*
 * Feeds a RecyclerView from one of two task lists, a standard list and a coin list; the
 * standardMode flag picks which one supplies the count, the row types and the bound data. Each
 * entry's level chooses a layout: level 1 gives a title row, level 2 a task row with a button, and
 * any other level a third-level row. onBindViewHolder fills in text and icons, then
 * bindButtonState turns each task's complete, get_ids and jump values into a button label, a
 * background and a click action. A claim click goes to requestTaskMessage, which on success marks
 * the entry claimed, rebinds the row and shows the reward, while expand clicks are only reported
 * through OnItemExpandClickListener.
 */
package com.valrira.student.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.activity.OnlineRechargeActivity;
import com.valrira.student.activity.UserSettingActivity;
import com.valrira.student.activity.WebDisActivity;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.SingleTaskMessage;
import com.obvimex.libhttp.model.StandardTaskBean;
import com.obvimex.libhttp.model.SuperCoinTaskBean;

import java.util.List;

import retrofit2.Call;

/**
 * 介绍：任务中心的适配器
 */
public class RvTaskCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The three values serve as view types and as the mapping of getLevel(); SECOND_FLAG and
     * THIRD_FLAG are also reused as the selector in requestTaskMessage that decides which list
     * gets updated.
     */
    public static final int FIRST_FLAG = 1;
    public static final int SECOND_FLAG = 2;
    public static final int THIRD_FLAG = 3;

    /**
     * Both lists are held by reference. Items are changed in place after a claim, and upData
     * clears and refills the coin list, so any caller sharing these lists sees those changes.
     */
    private List<StandardTaskBean> standardTaskList;
    private List<SuperCoinTaskBean> superCoinTaskList;
    private Context context;
    /**
     * Starts true, and only upData changes it. When it is true but the standard list is null or
     * empty, counting and typing fall through to the coin list.
     */
    private boolean standardMode = true;
    /**
     * Optional. While it is null, expand clicks only flip the arrow glyph and notify no one.
     */
    private OnItemExpandClickListener expandClickListener;

    /**
     * The context supplies colors, drawables and strings and is used to start activities from
     * button clicks.
     */
    public RvTaskCenterAdapter(List<StandardTaskBean> standardTaskList,
                               List<SuperCoinTaskBean> superCoinTaskList, Context context) {
        this.standardTaskList = standardTaskList;
        this.superCoinTaskList = superCoinTaskList;
        this.context = context;
    }


    /**
     * In standard mode a non-empty standard list is counted. Otherwise the coin list is counted
     * when it is non-empty. When neither applies the count is 0.
     */
    @Override
    public int getItemCount() {
        // Example: with standardMode true, an empty standard list and three coin tasks, the result
        // is 3 rows taken from the coin list.
        if (standardMode && standardTaskList != null && standardTaskList.size() != 0) {
            return standardTaskList.size();
        } else if (superCoinTaskList != null && superCoinTaskList.size() != 0) {
            return superCoinTaskList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // This must use the same test as getItemCount so that each position indexes the same list
        // that was counted.
        if (standardMode && standardTaskList != null && standardTaskList.size()!=0) {
            // Example: level 1 gives FIRST_FLAG, level 2 gives SECOND_FLAG, and level 3, 0 or any
            // other value gives THIRD_FLAG.
            if (standardTaskList.get(position).getLevel() == 1) {
                return FIRST_FLAG;
            } else if (standardTaskList.get(position).getLevel() == 2) {
                return SECOND_FLAG;
            } else {
                return THIRD_FLAG;
            }
        } else if (superCoinTaskList != null && superCoinTaskList.size() != 0) {
            if (superCoinTaskList.get(position).getLevel() == 1) {
                return FIRST_FLAG;
            } else if (superCoinTaskList.get(position).getLevel() == 2) {
                return SECOND_FLAG;
            } else {
                return THIRD_FLAG;
            }
        } else {
            // Only reached when the list in use is empty. The item count is 0 then, so no row asks
            // for this type.
            return super.getItemViewType(position);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the data here, so each cast below matches the holder that
        // onCreateViewHolder made only while the entry's level and the mode are unchanged since
        // that holder was created.
        if (getItemViewType(position) == FIRST_FLAG) {
            FirstViewHolder firstHolder = (FirstViewHolder) holder;
            if (standardMode) {
                StandardTaskBean taskBean = standardTaskList.get(position);
                firstHolder.tvTitle.setText(taskBean.getTitle());
            } else {
                SuperCoinTaskBean taskBean = superCoinTaskList.get(position);
                firstHolder.tvTitle.setText(taskBean.getTitle());
            }
        } else if (getItemViewType(position) ==SECOND_FLAG) {
            final SecondViewHolder secondHolder = (SecondViewHolder) holder;
            if (standardMode) {
                final StandardTaskBean taskBean = standardTaskList.get(position);
                secondHolder.tvTitle.setText(taskBean.getTitle());
                // Icon visibility and image are reset on every bind because holders are recycled,
                // and a previous row may have hidden the icon.
                secondHolder.ivCoin.setVisibility(View.VISIBLE);
                secondHolder.ivCoin.setImageResource(R.drawable.icon_integral);

                // Example: with a description and credits "10" the row shows "+10"; with a
                // description and null credits it shows the description; with a null description
                // the icon is hidden and the text cleared, whatever the credits are.
                if (taskBean.getDescription() != null) {
                    secondHolder.ivCoin.setVisibility(View.VISIBLE);
                    if (taskBean.getCredits() != null) {
                        secondHolder.tvDesc.setText("+" + taskBean.getCredits());
                    } else {
                        secondHolder.tvDesc.setText(taskBean.getDescription());
                    }
                } else {
                    secondHolder.ivCoin.setVisibility(View.GONE);
                    secondHolder.tvDesc.setText("");
                }

                // A non-expandable task gets a white label and a state-driven button, while an
                // expandable one shows an arrow glyph with its own color and background. Each path
                // sets these itself so a recycled holder does not keep the other path's look.
                if (!taskBean.getCanExpand()) {
                    secondHolder.itvBtn.setTextColor(ContextCompat.getColor(context, R.color.white));
                    // get_ids is passed both as the claim flag and as the task id that is later
                    // sent to the server.
                    bindButtonState(SECOND_FLAG, holder
                            , taskBean.getComplete(), taskBean.getGet_ids(), taskBean.getJump(),
                            taskBean.getGet_ids(), position);
                } else {
                    // expandFlag 1 shows the up arrow and 2 the down arrow; any other value shows
                    // a fixed placeholder label instead of an arrow.
                    if (standardTaskList.get(position).getExpandFlag() == 1) {
                        secondHolder.itvBtn.setText(context.getResources().getString(R.string.icon_task_up_arrow));
                    } else if (standardTaskList.get(position).getExpandFlag() == 2) {
                        secondHolder.itvBtn.setText(context.getResources().getString(R.string.icon_task_down_arrow));
                    } else {
                        secondHolder.itvBtn.setText("异常");
                    }
                    secondHolder.itvBtn.setTextColor(ContextCompat.getColor(context, R.color.bg_cc));
                    secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.btn_white_rect_nomal));
                    //箭头按钮的点击  ，内部数据的增减以及箭头的翻转工作。
                    secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //text的变化和 回调 通知 view的改动
                            if (secondHolder.itvBtn.getText().
                                    equals(context.getResources().getString(R.string.icon_task_up_arrow))) {
                                secondHolder.itvBtn.setText(context.getResources().getString(R.string.icon_task_down_arrow));
                                if (expandClickListener != null) {
                                    // position is the index captured when this row was bound.
                                    expandClickListener.onItemExpandClick(position, "noExpand");
                                }
                            } else {
                                secondHolder.itvBtn.setText(context.getResources().getString(R.string.icon_task_up_arrow));
                                if (expandClickListener != null) {
                                    expandClickListener.onItemExpandClick(position, "expand");
                                }
                            }
                        }
                    });
                }
            } else {         //超级币任务
                SuperCoinTaskBean taskBean = superCoinTaskList.get(position);
                secondHolder.tvTitle.setText(taskBean.getTitle());
                secondHolder.ivCoin.setVisibility(View.VISIBLE);
                secondHolder.ivCoin.setImageResource(R.drawable.icon_coin);
                // Example: coins "5" shows "+5", while coins "0" falls back to the description
                // text.
                if (!taskBean.getCoins().equals("0")) {
                    secondHolder.tvDesc.setText("+" + taskBean.getCoins());
                }else{
                    secondHolder.tvDesc.setText(taskBean.getDescription());
                }
                // In coin mode a second-level row has no arrow path; its button always comes from
                // bindButtonState.
                bindButtonState(SECOND_FLAG, holder
                        , taskBean.getComplete(), taskBean.getGet_ids(), taskBean.getJump(),
                        taskBean.getGet_ids(), position);
            }
        } else {
            // Third-level rows are read from the standard list whatever the mode is.
            ThirdViewHolder thirdHolder = (ThirdViewHolder) holder;
            StandardTaskBean taskBean = standardTaskList.get(position);
            // Even indexFlag values get the light grey background and odd ones white, so 0 and 2
            // are grey and 1 and 3 white. Both branches set a color so a recycled row does not
            // keep the wrong stripe.
            if(taskBean.getIndexFlag()%2==0){
                thirdHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.font_f3f3f3));
            }else{
                thirdHolder.itemView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            }
            thirdHolder.tvTitle.setText(taskBean.getTitle());
            thirdHolder.ivCoin.setVisibility(View.VISIBLE);
            // Credits are shown with a leading plus, so "5" becomes "+5".
            thirdHolder.tvDesc.setText("+" + taskBean.getCredits());
            bindButtonState(THIRD_FLAG, holder
                    , taskBean.getComplete(), taskBean.getGet_ids(), taskBean.getJump(),
                    taskBean.getGet_ids(), position);
        }
    }


    /**
     * 根据完成、领取状态和跳转类型设置第二、三级布局按钮的文字、背景和点击事件
     * '已完成$可领取' 设置的按钮 背景色 不一样
     */
    private void bindButtonState(int flag, RecyclerView.ViewHolder holder
            , int complete, int getIds, int jumpType, final int taskId, final int position) {
        // The same decision table is applied to second-level and third-level holders. They differ
        // only in which holder's button is changed and in which list a claim later marks.
        if (flag == SECOND_FLAG) {
            SecondViewHolder secondHolder = (SecondViewHolder) holder;
            // Example: complete 1 with get_ids 0 gives the grey claimed state with no click
            // action; complete 1 with get_ids 7 gives the yellow claim button; complete 0 falls
            // through to the jump type.
            if (complete == 1) {
                if (getIds == 0) {
                    secondHolder.itvBtn.setText("已领取");
                    secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_grey_bg));
                    // The listener is cleared so a recycled button cannot keep an earlier row's
                    // action.
                    secondHolder.itvBtn.setOnClickListener(null);
                } else {
                    secondHolder.itvBtn.setText("领取");
                    secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_yellow_bg));
                    // The flag passed on tells requestTaskMessage which list to mark: SECOND_FLAG
                    // selects the standard list in standard mode, and THIRD_FLAG selects the coin
                    // list otherwise.
                    if (standardMode){
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestTaskMessage(taskId, position,SECOND_FLAG);
                            }
                        });
                    }else{
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestTaskMessage(taskId, position,THIRD_FLAG);
                            }
                        });
                    }


                }
            } else {
                // Jump types 1 to 5 each open a screen. Any other value shows a grey pending label
                // and clears the click action.
                switch (jumpType) {
                    case 1:
                        secondHolder.itvBtn.setText("去完善");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserSettingActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 2:
                        secondHolder.itvBtn.setText("去学习");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MainRevisionActivity.class);
                                // Jump types 2 and 5 both open MainRevisionActivity and differ
                                // only in the TabFragment extra, which is 1 here and 0 for type 5.
                                intent.putExtra("TabFragment",1);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        secondHolder.itvBtn.setText("去分享");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebDisActivity.class);
                                Bundle bundle = new Bundle();
                                // The page to load is handed to WebDisActivity under the key
                                // jump_url.
                                bundle.putString("jump_url", "https://activity.example/shareRebates/#/");
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 4:
                        secondHolder.itvBtn.setText("去充值");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, OnlineRechargeActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    case 5:
                        secondHolder.itvBtn.setText("去购买");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        secondHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, MainRevisionActivity.class);
                                intent.putExtra("TabFragment",0);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    default:
                        secondHolder.itvBtn.setText("待完成");
                        secondHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_grey_bg));
                        secondHolder.itvBtn.setOnClickListener(null);
                        break;
                }
            }
        } else {
            ThirdViewHolder thirdHolder = (ThirdViewHolder) holder;
            if (complete == 1) {
                if (getIds == 0) {
                    thirdHolder.itvBtn.setText("已领取");
                    thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_grey_bg));
                    thirdHolder.itvBtn.setOnClickListener(null);
                } else {
                    thirdHolder.itvBtn.setText("领取");
                    thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_yellow_bg));
                    thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A claim from a third-level row always marks the standard list, since
                            // SECOND_FLAG selects that list in requestTaskMessage.
                            requestTaskMessage(taskId, position,SECOND_FLAG);
                        }
                    });
                }
            } else {
                switch (jumpType) {
                    case 1:
                        thirdHolder.itvBtn.setText("去完善");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, UserSettingActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 2:
                        thirdHolder.itvBtn.setText("去学习");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, MainRevisionActivity.class);
                                intent.putExtra("TabFragment",1);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 3:
                        thirdHolder.itvBtn.setText("去分享");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebDisActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("jump_url", "https://activity.example/shareRebates/#/");
                                intent.putExtras(bundle);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    case 4:thirdHolder.itvBtn.setText("去充值");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, OnlineRechargeActivity.class);
                                context.startActivity(intent);
                            }
                        });
                        break;
                    case 5:thirdHolder.itvBtn.setText("去购买");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_blue_bg));
                        thirdHolder.itvBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(context, MainRevisionActivity.class);
                                intent.putExtra("TabFragment",0);
                                context.startActivity(intent);
                            }
                        });
                        break;

                    default:thirdHolder.itvBtn.setText("待完成");
                        thirdHolder.itvBtn.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_task_grey_bg));
                        thirdHolder.itvBtn.setOnClickListener(null);
                        break;
                }
            }
        }
    }

    /**
     * 实际调用接口的方法，以及对调用结束后的处理
     *
     * @param taskId   点击领取的对应的taskID
     * @param position 点击完成的item的位置
     * @param flag 2 标准任务    其他 超级币任务
     */
    private void requestTaskMessage(final int taskId, final int position, final int flag) {
        // The id sent is the taskId from bindButtonState, which its callers fill from get_ids.
        Call<BaseResponse<SingleTaskMessage>> call = RetrofitClient.getAPIService().getTaskMessage(taskId);
        // The request runs asynchronously, so the row and its data stay unchanged until one of the
        // callbacks runs.
        call.enqueue(new HttpCallback<BaseResponse<SingleTaskMessage>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // On failure only a retry message is shown. The item's complete and get_ids are
                // left as they were, so the claim button remains.
                ToastUtil.showFail("出现异常，请重试");
            }

            @Override
            public void onSuccess(Call<BaseResponse<SingleTaskMessage>> call, BaseResponse<SingleTaskMessage> response) {
                //数据的更新 以及 UI的更新
                if (flag==SECOND_FLAG) {
                    // Setting get_ids to 0 with complete 1 makes the next bind show the claimed
                    // state, and notifyItemChanged triggers that rebind for this one position
                    // only.
                    standardTaskList.get(position).setGet_ids(0);
                    standardTaskList.get(position).setComplete(1);
                    notifyItemChanged(position);
                }else{
                    superCoinTaskList.get(position).setGet_ids(0);
                    superCoinTaskList.get(position).setComplete(1);
                    notifyItemChanged(position);
                }
                // Example: credits "0" with coins "20" shows a coin toast with "+20"; credits "5"
                // shows a points toast with "+5", whatever the coins value is.
                String score=response.getData().getCredits();
                String coins=response.getData().getCoins();
                if ("0".equals(score)) {
                    ToastUtil.show("超级币+"+coins);
                } else {
                    ToastUtil.show("积分+"+score);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Each view type maps to its own layout and holder. getItemViewType yields only these
        // three types for rows that exist, so the null return is not reached through it.
        if (viewType == FIRST_FLAG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_task_first_title, viewGroup, false);
            return new FirstViewHolder(view);
        } else if (viewType == SECOND_FLAG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_task_second, viewGroup, false);
            return new SecondViewHolder(view);
        } else if (viewType == THIRD_FLAG) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_rv_task_third, viewGroup, false);
            return new ThirdViewHolder(view);
        }
        return null;
    }


    /**
     * Replaces any earlier listener; passing null stops expand notifications.
     */
    public void setOnItemExpandClickListener(OnItemExpandClickListener onItemExpandClickListener) {
        this.expandClickListener = onItemExpandClickListener;
    }

    /**
     * ButterKnife.bind fills the annotated field by id from the row view, and the field is public
     * so the binding class can assign it.
     */
    public class FirstViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_task_first_title)
        public TextView tvTitle;

        public FirstViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Holds the views of a second-level row. viewLine is bound but never changed by this adapter.
     */
    public class SecondViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_second_name)
        public TextView tvTitle;
        @BindView(R.id.iv_item_second_img)
        public ImageView ivCoin;
        @BindView(R.id.tv_item_second_desc)
        public TextView tvDesc;
        @BindView(R.id.itv_item_second_btn)
        public IconTextView itvBtn;
        @BindView(R.id.view_item_second_line)
        public View viewLine;

        public SecondViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Same as SecondViewHolder but without the divider view.
     */
    public class ThirdViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_item_third_name)
        public TextView tvTitle;
        @BindView(R.id.iv_item_third_img)
        public ImageView ivCoin;
        @BindView(R.id.tv_item_third_desc)
        public TextView tvDesc;
        @BindView(R.id.itv_item_third_btn)
        public IconTextView itvBtn;

        public ThirdViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Only the mode reacts to taskList, and the standard rows stay whatever the constructor's list
     * holds. A non-empty coinTaskList replaces the coin list's contents and then wins, so with
     * both lists non-empty the adapter ends in coin mode. If both are null or empty, the mode is
     * unchanged but every row is still refreshed.
     */
    public void upData(List<StandardTaskBean> taskList, List<SuperCoinTaskBean> coinTaskList) {
        if (taskList != null && taskList.size() != 0) {
            standardMode = true;
        }
        if (coinTaskList != null && coinTaskList.size() != 0) {
            // clear followed by addAll keeps the same list object that the constructor's caller
            // passed in.
            superCoinTaskList.clear();
            superCoinTaskList.addAll(coinTaskList);
            standardMode = false;
        }
        notifyDataSetChanged();
    }


    /**
     * state is "expand" when the arrow turns up and "noExpand" when it turns down; position is the
     * row's index at bind time.
     */
    public interface OnItemExpandClickListener {
        void onItemExpandClick(int position, String state);
    }
}
