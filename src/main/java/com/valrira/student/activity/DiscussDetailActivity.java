/*
 * Shows one discussion comment with its paged replies, and lets a buyer like that comment and post
 * replies. initView builds the reply list, the header holder and the emoji pager. bindListener
 * uses that header holder, so initView must run before it. initData reads the comment id and
 * bought flag from the Intent and asks for the first page. A reply goes to the top comment unless
 * a list row was tapped, which stores parentCommentId and a prefix hint; several dismiss paths
 * drop that target when the input is blank. Keyboard visibility is inferred from root layout
 * height changes and decides when the emoji panel may appear.
 */
package com.valrira.student.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrira.student.R;
import com.valrira.student.adapter.DiscussDetailListAdapter;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.DateUtils;
import com.valrira.student.util.FaceUtil;
import com.valrira.student.util.StringUtils;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.view.IconTextView;
import com.valrira.student.view.TopBar;
import com.valrira.student.view.refreshview.XRefreshView;
import com.obvimex.libhttp.RetrofitClient;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.DiscussReplyBean;
import com.obvimex.libutil.PolyvUtils;
import com.obvimex.libutil.image.ImageManager;
import com.obvimex.libutil.image.ImageTextUtil;
import com.obvimex.libutil.image.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Receives row taps from the adapter through OnItemClickListener and turns them into a reply
 * target for the input.
 */
public class DiscussDetailActivity extends BaseActivity implements DiscussDetailListAdapter.OnItemClickListener {
    @BindView(R.id.topbar)
    public TopBar topbar;
    @BindView(R.id.lv_normal_discuss)
    public ListView lvNormalDiscuss;
    @BindView(R.id.xrv_discuss)
    public XRefreshView xrvDiscuss;
    @BindView(R.id.et_discuss)
    public EditText etDiscuss;
    @BindView(R.id.icon_face)
    public IconTextView iconFace;
    @BindView(R.id.tv_send_comment)
    public TextView tvSendComment;
    @BindView(R.id.ll_face_container)
    public LinearLayout llFaceContainer;
    @BindView(R.id.face_viewpager)
    public ViewPager faceViewpager;
    @BindView(R.id.face_dots_container)
    public LinearLayout faceDotsContainer;
    @BindView(R.id.layout_input)
    public LinearLayout layoutInput;
    @BindView(R.id.fl_no_discuss_container)
    public FrameLayout flNodiscussContainer;
    @BindView(R.id.ll_rootview)
    public RelativeLayout rootView;

    /**
     * Backing list handed to the adapter in initView. It is only changed in place (clear, addAll,
     * add), so the adapter sees the same instance after notifyDataSetChanged; replacing the field
     * would break that link.
     */
    private List<DiscussReplyBean.DataBean> replyList;
    private DiscussDetailListAdapter adapter;
    /**
     * Views of the header row above the replies; they are filled from the comment on each
     * successful load.
     */
    public HeaderViewHolder headerViewHolder;

    /**
     * When null, sendReply posts to the top comment through replyParentComment. Otherwise it holds
     * the id parsed from a tapped reply. It is cleared after a sub-reply succeeds, or when the
     * input is dismissed while blank.
     */
    private Integer parentCommentId = null; //上级回复的id
    /**
     * Parsed from the comment returned by loadDiscussReplies; it stays null until a load succeeds
     * with a comment, and sendReply passes it as it is.
     */
    private Integer topCommentId = null; //上级评论的id

    private int pageSize = 20; //加载条数
    /**
     * 1-based page number: incremented before each load-more request, and set back to 1 on refresh
     * or when a load-more fails.
     */
    private int pageIndex = 1;
    /**
     * Read in initData; it is -1 when the Intent lacks the extra.
     */
    private int commentId;
    /**
     * Gates the input bar's visibility and liking, and is passed to the adapter after each load.
     */
    private boolean isBought;
    private String replyPrefix;//输入框的默认值

    private InputMethodManager inputMethodManager = null; //输入法的管理器
    /**
     * Written only by the root layout listener.
     */
    private boolean isKeyboardShown = false; //软件盘是否显示
    /**
     * Set when the emoji icon is tapped while the keyboard is up, so the panel appears only after
     * the layout listener sees the keyboard close and the two never show at once.
     */
    private boolean isFacePending = false; //是否需要延时显示表情盘
    /**
     * Set in initData to a third of the screen height.
     */
    private int keyboardThreshold;//监测键盘打开关闭的阈值
    /**
     * Refreshed after every text change and read by the send check.
     */
    private int imageSpanCount;

    @Override
    public int getLayoutId() {
        return R.layout.discuss_detail_list_layout;
    }

    @Override
    public void bindListener() {
        // Compares the root's new and old bottom edge. With a threshold of 640, a bottom going
        // from 1000 to 1900 (+900) counts as the keyboard closing, and 1900 to 1000 as opening;
        // changes of 640 or less are ignored.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Skips passes where either bottom is 0, such as the first layout, when oldBottom
                // is still 0.
                if (!(oldBottom == 0) && !(bottom == 0)) {
                    if (bottom - oldBottom > keyboardThreshold) {//键盘收起
                        isKeyboardShown = false;
                        // The keyboard is gone now, so the deferred emoji panel can take its
                        // place.
                        if (isFacePending) {
                            llFaceContainer.setVisibility(View.VISIBLE);
                            isFacePending = false;
                        }
                        // With neither keyboard nor panel showing and a blank input, restore the
                        // default hint and drop the reply target, so the next send goes to the top
                        // comment.
                        if (llFaceContainer.getVisibility() == View.GONE
                                && TextUtils.isEmpty(etDiscuss.getText().toString().trim())) {
                            etDiscuss.setHintTextColor(ContextCompat.getColor(mContext, R.color.font_a2));
                            etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                            parentCommentId = null;
                            replyPrefix = null;
                        }
                    } else if (oldBottom - bottom > keyboardThreshold) {
                        isKeyboardShown = true;
                    }
                }
            }
        });

        topbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //评论点赞
        headerViewHolder.itvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only buyers may like, and only once: the selected state means already liked,
                // whether set here or from is_like on load.
                if (isBought) {
                    if (!headerViewHolder.itvLike.isSelected()) {
                        // Disabled during the request to block repeated taps; both callbacks
                        // enable it again.
                        headerViewHolder.itvLike.setEnabled(false);
                        RetrofitClient.getAPIService().commitCommentLike(commentId, 0).enqueue(new HttpCallback<BaseResponse>() {
                            @Override
                            public void onError(int code, String errorMsg) {
                                headerViewHolder.itvLike.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(Call<BaseResponse> call, BaseResponse body) {
                                headerViewHolder.itvLike.setEnabled(true);
                                headerViewHolder.itvLike.setSelected(true);
                                // Bumps the shown count locally by parsing the TextView, e.g. "12"
                                // becomes "13"; the text must hold a plain integer for parseInt.
                                headerViewHolder.tvCommentLikeNum.setText(String.valueOf(Integer.parseInt(headerViewHolder.tvCommentLikeNum.getText().toString()) + 1));
                            }
                        });
                    } else {
                        ToastUtil.showWrong("您已经点赞此评论，去其他评论看看吧~");
                    }
                } else {
                    ToastUtil.showWrong("您尚未购买此课程，不能进行点赞");
                }
            }
        });

        //显示隐藏表情布局
        iconFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Opening: focus the input and hide the keyboard. If the keyboard is up, the panel
                // waits through isFacePending for the layout listener; otherwise it shows at once.
                if (llFaceContainer.getVisibility() == View.GONE) {
                    etDiscuss.requestFocus();
                    if (!isKeyboardShown) {
                        llFaceContainer.setVisibility(View.VISIBLE);
                    } else {//pending
                        isFacePending = true;
                    }
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                    }
                } else {
                    // Closing: clear focus and hide the panel. If the keyboard is also down and
                    // the input is blank, reset the reply target.
                    etDiscuss.clearFocus();
                    llFaceContainer.setVisibility(View.GONE);
                    if (!isKeyboardShown) {
                        if (TextUtils.isEmpty(etDiscuss.getText().toString().trim())) {
                            etDiscuss.setHintTextColor(ContextCompat.getColor(mContext, R.color.font_a2));
                            etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                            parentCommentId = null;
                            replyPrefix = null;
                        }
                    }
                }
            }
        });

        faceViewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Deselect every dot, then select the one for the new page; the dot index is taken
                // to match the page position.
                for (int i = 0; i < faceDotsContainer.getChildCount(); i++) {
                    faceDotsContainer.getChildAt(i).setSelected(false);
                }
                faceDotsContainer.getChildAt(position).setSelected(true);
            }
        });

        xrvDiscuss.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                // Next page request. pageIndex is advanced first, so the request asks for the page
                // after the last one shown.
                pageIndex++;
                mAPIService.getDiscussReplyData(commentId, pageIndex, pageSize).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean>>() {
                    @Override
                    public void onError(int code, String errorMsg) {
                        // On failure paging starts over from 1 and load-more is marked complete.
                        pageIndex = 1;
                        xrvDiscuss.setLoadComplete(true);
                        hideLoadWindow();
                        ToastUtil.showFail(errorMsg);
                    }

                    @Override
                    public void onSuccess(Call<BaseResponse<DiscussReplyBean>> call, BaseResponse<DiscussReplyBean> body) {
                        List<DiscussReplyBean.DataBean> moreReplyList = body.getData().getData();
                        // An empty page marks loading complete so auto load-more stops. A
                        // non-empty page is appended, and load-more is ended with success.
                        if (moreReplyList == null || moreReplyList.size() == 0) {
                            xrvDiscuss.setLoadComplete(true);
                            ToastUtil.showWrong("暂无评论");
                        } else {
                            replyList.addAll(moreReplyList);
                            adapter.notifyDataSetChanged();
                            xrvDiscuss.stopLoadMore(true);
                        }
                    }
                });
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                // Refresh restarts at page 1; loadDiscussReplies clears the list because pageIndex
                // is 1.
                pageIndex = 1;
                loadDiscussReplies(true);
            }
        });

        etDiscuss.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts every ImageSpan in the whole text after each edit, so deletions lower the
                // count too.
                ImageSpan[] imgSpans = s.getSpans(0, s.length(), ImageSpan.class);
                imageSpanCount = imgSpans.length;
            }
        });

        etDiscuss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the input hides the emoji panel so the keyboard can take its place.
                llFaceContainer.setVisibility(View.GONE);
            }
        });

        tvSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once. Each rejecting branch enables it again, and sendReply's
                // callbacks do so once the request ends.
                tvSendComment.setEnabled(false);
                String content = etDiscuss.getText().toString();
                if (!TextUtils.isEmpty(content.trim())) {
                    // Effective length is the raw length minus 14 per image span. For 20
                    // characters with 1 span, 20 - 14 = 6, which is sent; 18 with 1 span gives 4,
                    // rejected as under 5. Values 5 to 100 inclusive pass, and the untrimmed text
                    // is sent.
                    int textLength = content.length() - imageSpanCount * 14;
                    if (textLength <= 100) {
                        if (textLength < 5) {
                            tvSendComment.setEnabled(true);
                            ToastUtil.showWrong("发布评论最少5个字～");
                        } else {
                            sendReply(content);
                        }
                    } else {
                        tvSendComment.setEnabled(true);
                        ToastUtil.showWrong("提问不能超过100字");
                    }
                } else {
                    tvSendComment.setEnabled(true);
                    // Whitespace-only input is wiped so the hint shows again.
                    etDiscuss.setText("");
                    ToastUtil.showWrong("提问不能为空");
                }
            }
        });
    }

    /**
     * On ACTION_DOWN, when the utility check on layoutInput says the touch should hide the
     * keyboard, it closes either the keyboard or the emoji panel. It returns true so that touch
     * reaches no other view. Other events, and the case where nothing is open, go through normal
     * dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (PolyvUtils.isShouldHideKeyboard(layoutInput, ev)) {
                if (isKeyboardShown) {
                    // If the manager is null the touch is not consumed and falls through to normal
                    // dispatch.
                    if (inputMethodManager != null) {
                        etDiscuss.clearFocus();
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                        return true;
                    }
                } else {
                    if (llFaceContainer.getVisibility() == View.VISIBLE) {
                        etDiscuss.clearFocus();
                        llFaceContainer.setVisibility(View.GONE);
                        // The panel closed with the keyboard already down, so a blank input drops
                        // the reply target.
                        if (TextUtils.isEmpty(etDiscuss.getText().toString().trim())) {
                            etDiscuss.setHintTextColor(ContextCompat.getColor(mContext, R.color.font_a2));
                            etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                            parentCommentId = null;
                            replyPrefix = null;
                        }
                        return true;
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initData() {
        // For example, a 2400 px screen height gives a threshold of 800.
        keyboardThreshold = ScreenUtil.getScreenHeight(mContext) / 3;
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras give -1 and false, and a false flag hides the whole input bar.
            commentId = intent.getIntExtra("commentId", -1);
            isBought = intent.getBooleanExtra("isBuy", false);
        }
        if (isBought) {
            layoutInput.setVisibility(View.VISIBLE);
        } else {
            layoutInput.setVisibility(View.GONE);
        }
        // The first load shows the modal loading window, not the pull-refresh indicator.
        loadDiscussReplies(false);
    }

    @Override
    public void initView() {
        replyList = new ArrayList<>();
        // The adapter is built over replyList itself, which later updates rely on.
        adapter = new DiscussDetailListAdapter(mContext, replyList);
        adapter.setOnItemClickListener(this);

        // Load-more fires by itself when the list reaches its end, with no pull needed.
        xrvDiscuss.setAutoLoadMore(true);
        xrvDiscuss.setPullLoadEnable(true);

        // The header is inflated without a parent, bound through HeaderViewHolder, and added
        // before setAdapter, which older Android versions require.
        View view = LayoutInflater.from(mContext).inflate(R.layout.discuss_detail_list_header_layout, null);
        headerViewHolder = new HeaderViewHolder(view);
        lvNormalDiscuss.addHeaderView(view);
        lvNormalDiscuss.setAdapter(adapter);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // FaceUtil receives the input, pager and dot container; the object itself is not stored.
        new FaceUtil(etDiscuss, mContext, faceViewpager, faceDotsContainer);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel. Only when the panel is hidden does it run the
        // default back handling.
        if (llFaceContainer.getVisibility() == View.VISIBLE) {
            etDiscuss.clearFocus();
            llFaceContainer.setVisibility(View.GONE);
            if (!isKeyboardShown) {
                if (TextUtils.isEmpty(etDiscuss.getText().toString().trim())) {
                    etDiscuss.setHintTextColor(ContextCompat.getColor(mContext, R.color.font_a2));
                    etDiscuss.setHint(getString(R.string.send_msg_edit_hint));
                    parentCommentId = null;
                    replyPrefix = null;
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * isRefresh picks the indicator: false uses the modal loading window, while true ends the
     * pull-refresh after 500 ms. It requests the current pageIndex.
     */
    private void loadDiscussReplies(final boolean isRefresh) {
        if (!isRefresh) {
            showLoadWindow("正在加载中...");
        }
        mAPIService.getDiscussReplyData(commentId, pageIndex, pageSize).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // On failure the list is emptied and the empty-state container is shown.
                flNodiscussContainer.setVisibility(View.VISIBLE);
                replyList.clear();
                adapter.notifyDataSetChanged();

                ToastUtil.showFail(errorMsg);
                if (!isRefresh) {
                    hideLoadWindow();
                } else {
                    xrvDiscuss.stopRefresh(500);
                }
            }

            @Override
            public void onSuccess(Call<BaseResponse<DiscussReplyBean>> call, BaseResponse<DiscussReplyBean> body) {
                DiscussReplyBean discussReplyBean = body.getData();
                // The header count comes from the page total, not from the size of the list.
                headerViewHolder.tvReplyDiscussNum.setText(String.valueOf(discussReplyBean.getPage().getTotal()));
                DiscussReplyBean.CommentBean commentBean = discussReplyBean.getComment();
                if (commentBean != null) {
                    // The comment id arrives as a string and is parsed here; sendReply needs it
                    // when no sub-reply target is set.
                    topCommentId = Integer.parseInt(commentBean.getId());
                    ImageManager.getInstance().loadCircleImage(commentBean.getAvatar(), headerViewHolder.ivAvatar);
                    headerViewHolder.tvUserName.setText(commentBean.getNick());
                    // create_time is parsed as a long and formatted by DateUtils.
                    headerViewHolder.tvDiscussTime.setText(DateUtils.getCommentTime(Long.parseLong(commentBean.getCreate_time())));
                    headerViewHolder.tvLevel.setText(String.format("等级%s： %s", commentBean.getLevel().getId(), commentBean.getLevel().getName()));
                    ImageTextUtil.setImageText(headerViewHolder.tvContent, StringUtils.parseTextFace(commentBean.getContent()), null, -1, -1);
                    headerViewHolder.tvSubCommentsNum.setText(commentBean.getReply());
                    headerViewHolder.tvCommentLikeNum.setText(commentBean.getLike());
                    // is_like "1" marks the like as done, which makes the like handler refuse
                    // further taps.
                    if (commentBean.getIs_like().equals("1")) {
                        headerViewHolder.itvLike.setSelected(true);
                    } else {
                        headerViewHolder.itvLike.setSelected(false);
                    }
                }
                // Only page 1 replaces the list; any other page would be appended to what is
                // already there.
                if (pageIndex == 1) {
                    replyList.clear();
                }
                List<DiscussReplyBean.DataBean> data = discussReplyBean.getData();
                // An empty page shows the empty-state container, while the header with the comment
                // stays visible.
                if (data == null || data.size() == 0) {
                    flNodiscussContainer.setVisibility(View.VISIBLE);
                } else {
                    flNodiscussContainer.setVisibility(View.GONE);
                    replyList.addAll(data);
                }
                adapter.setIsBuy(isBought);
                adapter.notifyDataSetChanged();
                // Scrolls back to the top; position 0 is the header row.
                lvNormalDiscuss.setSelection(0);

                if (!isRefresh) {
                    hideLoadWindow();
                } else {
                    xrvDiscuss.stopRefresh(500);
                }
            }
        });
    }

    @Override
    public void onItemClick(int id) {
        // The value from the adapter is used directly as an index into replyList.
        selectReplyTarget(id);
    }

    /**
     * ButterKnife binds these fields from the header root given to the constructor.
     */
    public class HeaderViewHolder {
        @BindView(R.id.iv_avatar)
        public ImageView ivAvatar;
        @BindView(R.id.tv_discuss_time)
        public TextView tvDiscussTime;
        @BindView(R.id.tv_content)
        public TextView tvContent;
        @BindView(R.id.itv_like)
        public IconTextView itvLike;
        @BindView(R.id.tv_sub_comments_num)
        public TextView tvSubCommentsNum;
        @BindView(R.id.tv_comment_like_num)
        public TextView tvCommentLikeNum;
        @BindView(R.id.tv_reply_discuss_num)
        public TextView tvReplyDiscussNum;
        @BindView(R.id.tv_user_name)
        public TextView tvUserName;
        @BindView(R.id.tv_level)
        public TextView tvLevel;
        @BindView(R.id.ll_container)
        public LinearLayout llContainer;

        public HeaderViewHolder(View headerRootView) {
            ButterKnife.bind(this, headerRootView);
        }
    }

    /**
     * 选择评论对象
     */
    private void selectReplyTarget(int position) {
        // position must be a valid index into replyList.
        DiscussReplyBean.DataBean dataBean = replyList.get(position);
        etDiscuss.requestFocus();
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(etDiscuss, 0);
        }
        // Only the hint changes, turning blue with "@nick "; any text already typed stays, and the
        // id string is parsed to an Integer.
        parentCommentId = Integer.parseInt(dataBean.getId());
        replyPrefix = "@" + dataBean.getNick() + " ";
        etDiscuss.setHintTextColor(ContextCompat.getColor(mContext, R.color.font_blue));
        etDiscuss.setHint(replyPrefix);
    }

    /**
     * 评论回复
     */
    private void sendReply(String content) {
        // Picks the endpoint: the top comment when parentCommentId is null, otherwise the
        // sub-comment endpoint. Both success paths close the panel and keyboard, clear the input
        // and append the returned reply.
        showLoadWindow("正在提交中...");
        tvSendComment.setEnabled(false);
        if (parentCommentId == null) {
            // topCommentId is passed as it is and is null if no load has returned a comment.
            mAPIService.replyParentComment(topCommentId, content).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean.DataBean>>() {
                @Override
                public void onError(int code, String errorMsg) {
                    hideLoadWindow();
                    tvSendComment.setEnabled(true);
                    ToastUtil.showFail(errorMsg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<DiscussReplyBean.DataBean>> call, BaseResponse<DiscussReplyBean.DataBean> body) {
                    if (llFaceContainer.getVisibility() == View.VISIBLE) {
                        llFaceContainer.setVisibility(View.GONE);
                    }
                    etDiscuss.clearFocus();
                    // Clearing the text fires the TextWatcher, which sets imageSpanCount back to
                    // 0.
                    etDiscuss.setText("");
                    tvSendComment.setEnabled(true);
                    DiscussReplyBean.DataBean dataBean = body.getData();
                    if (dataBean != null) {
                        addReplyToList(dataBean);
                    }

                    etDiscuss.clearFocus();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                    }
                    hideLoadWindow();
                }
            });
        } else {
            mAPIService.replyParentSubComment(parentCommentId, content).enqueue(new HttpCallback<BaseResponse<DiscussReplyBean.DataBean>>() {
                @Override
                public void onError(int code, String errorMsg) {
                    hideLoadWindow();
                    tvSendComment.setEnabled(true);
                    ToastUtil.showFail(errorMsg);
                }

                @Override
                public void onSuccess(Call<BaseResponse<DiscussReplyBean.DataBean>> call, BaseResponse<DiscussReplyBean.DataBean> body) {
                    if (llFaceContainer.getVisibility() == View.VISIBLE) {
                        llFaceContainer.setVisibility(View.GONE);
                    }
                    etDiscuss.clearFocus();
                    // A sub-reply succeeded, so the target is dropped and the next send goes to
                    // the top comment again.
                    parentCommentId = null;
                    replyPrefix = null;
                    etDiscuss.setText("");
                    tvSendComment.setEnabled(true);
                    DiscussReplyBean.DataBean dataBean = body.getData();
                    if (dataBean != null) {
                        addReplyToList(dataBean);
                    }

                    etDiscuss.clearFocus();
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(etDiscuss.getWindowToken(), 0);
                    }
                    hideLoadWindow();
                }
            });
        }
    }

    /**
     * 回复成功更新列表
     */
    private void addReplyToList(DiscussReplyBean.DataBean replybean) {
        // Missing isdel and like become "0" so the adapter gets strings. The reply is then
        // appended, the empty state is hidden, and the list scrolls to adapter.getCount() - 1.
        if (replybean.getIsdel() == null) {
            replybean.setIsdel("0");
        }
        if (replybean.getLike() == null) {
            replybean.setLike("0");
        }
        flNodiscussContainer.setVisibility(View.GONE);
        replyList.add(replybean);
        adapter.notifyDataSetChanged();
        lvNormalDiscuss.setSelection(adapter.getCount() - 1);
    }
}
