/*
 * Shows a task list in a RecyclerView, loading either credits tasks or super coin tasks depending
 * on the type argument given to getInstance. initHolder reads that argument, creates the lists and
 * wires up the adapter, and initData then sends one request. Each request callback hides the
 * loading overlay, whether the request succeeds or fails. Credits data is flattened into one list
 * of level-1 section headers, level-2 rows or group headers, and level-3 group children, and a
 * full copy is kept in standardTasks. Expanding or collapsing a group header copies its children
 * back from standardTasks into the displayed taskList, or removes them, and then reports the
 * change through DiffUtil.
 */
package com.valrira.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.adapter.RvTaskCenterAdapter;
import com.valrira.student.base.BaseFragment;
import com.valrira.student.util.ToastUtil;
import com.valrira.student.util.rvUtils.rvDiff.TaskStandardListDiffCallback;
import com.valrira.student.view.LoadingView;
import com.obvimex.libhttp.base.BaseResponse;
import com.obvimex.libhttp.callback.HttpCallback;
import com.obvimex.libhttp.model.CreditsTaskBean;
import com.obvimex.libhttp.model.StandardTaskBean;
import com.obvimex.libhttp.model.SuperCoinTaskBean;
import com.obvimex.libutil.DensityUtil;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

public class NewTashFragment extends BaseFragment {
    @BindView(R.id.layout_loading)
    public FrameLayout flLoadding;
    @BindView(R.id.rv_new_task)
    public RecyclerView rvNewTask;
    @BindView(R.id.loadingview)
    public LoadingView loadingView;
    private RvTaskCenterAdapter taskAdapter;
    //1 loads credits tasks, anything else super coin tasks
    private int taskType = 1;
    /**
     * Super coin rows handed to the adapter; on each successful load it is replaced by the
     * response list, with a header row prepended.
     */
    private List<SuperCoinTaskBean> superCoinTasks;
    /**
     * Complete flattened credits list, holding the headers and every child row, so that collapsed
     * children can be copied back on expand; rows are located in it by header id.
     */
    private List<StandardTaskBean> standardTasks;
    /**
     * Rows actually displayed; it starts with the cumulative groups collapsed and is edited in
     * place when groups are expanded or collapsed.
     */
    private List<StandardTaskBean> taskList;
    /**
     * Running count of completed tasks, incremented by createStandardTask and reset before each
     * section so that the section header can show finished/total.
     */
    private int finishedCount;

    /**
     * Requests the super coin tasks; on success it sets every task to level 2 and prepends one
     * level-1 header whose title shows completed over total. For example, three tasks with one
     * complete give a header ending in (1/3) and a four-row list.
     */
    private void loadSuperCoinTasks() {
        mAPIService.getSuperCoinTaskData("coins").enqueue(new HttpCallback<BaseResponse<List<SuperCoinTaskBean>>>() {
            @Override
            public void onError(int code, String errorMsg) {
                // Both callbacks hide the loading overlay, so a failed request shows the error
                // toast instead of leaving the spinner visible.
                ToastUtil.showFail(errorMsg);
                flLoadding.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<List<SuperCoinTaskBean>>> call, BaseResponse<List<SuperCoinTaskBean>> response) {
                superCoinTasks=response.getData();
                // A null or empty response leaves the adapter untouched; the overlay is still
                // hidden below.
                if (superCoinTasks!=null){
                    if (superCoinTasks.size()!=0){
                        int finishedSize=0;
                        for (int i=0;i<superCoinTasks.size();i++){
                            superCoinTasks.get(i).setLevel(2);
                            if (superCoinTasks.get(i).getComplete()==1){
                                finishedSize++;
                            }
                        }
                        SuperCoinTaskBean bean=new SuperCoinTaskBean();
                        bean.setLevel(1);
                        bean.setTitle("超级币任务("+finishedSize+"/"+superCoinTasks.size()+")");
                        // Inserting at index 0 puts the header above all tasks; the counts were
                        // taken before the insert, so the header is not counted.
                        superCoinTasks.add(0,bean);
                        // The credits argument is null, so only the super coin list is handed
                        // over.
                        taskAdapter.upData(null,superCoinTasks);
                    }
                }
                flLoadding.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the credits tasks and rebuilds the displayed list from them.
     */
    private void loadCreditsTasks() {
        mAPIService.getCreditsTaskData("credits").enqueue(new HttpCallback<BaseResponse<CreditsTaskBean>>() {
            @Override
            public void onError(int code, String errorMsg) {
                ToastUtil.showFail(errorMsg);
                flLoadding.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(Call<BaseResponse<CreditsTaskBean>> call, BaseResponse<CreditsTaskBean> response) {
                CreditsTaskBean data = response.getData();
                // Cleared before rebuilding so that a repeated load does not append a second copy;
                // with null data nothing is rebuilt and upData is not called.
                taskList.clear();
                if (data!=null){
                    buildCreditsTaskList(data);
                    taskAdapter.upData(taskList,null);
                }
                flLoadding.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Stores the type under the key "type", which initHolder reads back; a value of 1 selects
     * credits tasks.
     */
    public static NewTashFragment getInstance(int type) {
        NewTashFragment newTashFragment = new NewTashFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        newTashFragment.setArguments(bundle);
        return newTashFragment;
    }

    /**
     * Copies one server task into a display bean and adds it to finishedCount if complete is 1.
     * Level 3 marks a child of an expandable group, and for those rows withIndexFlag is stored as
     * the child's position within its group; level 2 beans ignore it. Integer.parseInt throws
     * NumberFormatException if get_ids is not a decimal integer.
     */
    private StandardTaskBean createStandardTask(Object object,int level,int withIndexFlag) {
        StandardTaskBean bean=new StandardTaskBean();
        CreditsTaskBean.NoviceEntity taskEntity= (CreditsTaskBean.NoviceEntity) object;
        bean.setLevel(level);
        bean.setId(taskEntity.getId());
        bean.setCoins(taskEntity.getCoins());
        bean.setComplete(taskEntity.getComplete());
        bean.setCredits(taskEntity.getCredits());
        bean.setDescription(taskEntity.getDescription());
        bean.setGet_ids(Integer.parseInt(taskEntity.getGet_ids()));
        bean.setJump(taskEntity.getJump());
        bean.setTitle(taskEntity.getTitle());
        bean.setType(taskEntity.getType());
        if (taskEntity.getComplete()==1){
            finishedCount++;
        }

        if (level==3){
            bean.setIndexFlag(withIndexFlag);
        }
        return bean;
    }

    /**
     * Flattens the three sections into taskList in display order: children are appended first,
     * then each header is inserted at counter, the index where the next header belongs. Trace with
     * 2 novice, 3 daily login, 1 other, and 2/1/2 cumulative login/listen/exercise: novice header
     * at 0, children 1-2; daily header at 3; daily-login header at 4, children 5-7, other at 8;
     * cumulative header at 9; login header at 10 (children 11-12); listen header at 13 (14);
     * exercise header at 15 (16-17); recharge at 18.
     */
    private void buildCreditsTaskList(CreditsTaskBean creditsTaskBean) {
        List<CreditsTaskBean.NoviceEntity> novice = creditsTaskBean.getNovice();
        CreditsTaskBean.DailyEntity daily = creditsTaskBean.getDaily();
        CreditsTaskBean.CumulativeEntity cumulative = creditsTaskBean.getCumulative();
        //数据源整理
        int counter=0;
        //创建新人任务标题
        finishedCount=0;
        for (int i=0;i<novice.size();i++){
            StandardTaskBean bean=createStandardTask(novice.get(i),2,i);
            taskList.add(bean);
        }
        StandardTaskBean noviceTaskTiitleBean=new StandardTaskBean();
        noviceTaskTiitleBean.setLevel(1);
        noviceTaskTiitleBean.setId("新人任务");
        noviceTaskTiitleBean.setTitle("新人任务(" +finishedCount+"/"+novice.size()+ ")");
        taskList.add(0,noviceTaskTiitleBean);
        // Skips the header plus its children, so counter now points just past the novice section.
        counter=counter+novice.size()+1;

        //创建每日任务标题
        finishedCount=0;
        List<CreditsTaskBean.NoviceEntity> loginEntityDailies = daily.getLogin();
        for (int i=0;i<loginEntityDailies.size();i++){
            StandardTaskBean bean=createStandardTask(loginEntityDailies.get(i),3,i);
            taskList.add(bean);
        }
        List<CreditsTaskBean.NoviceEntity> dailyOtherList = daily.getOthers();
        for (int i=0;i<dailyOtherList.size();i++){
            StandardTaskBean bean=createStandardTask(dailyOtherList.get(i),2,i);
            taskList.add(bean);
        }
        StandardTaskBean dailyTaskLevel1Bean=new StandardTaskBean();
        dailyTaskLevel1Bean.setLevel(1);
        dailyTaskLevel1Bean.setId("每日任务");
        dailyTaskLevel1Bean.setTitle("每日任务(" + finishedCount +"/"
                +(loginEntityDailies.size()+dailyOtherList.size()) + ')');
        // The daily header goes before the daily children, which were appended at the end of the
        // list.
        taskList.add(counter,dailyTaskLevel1Bean);
        counter++;

        //创建每日登录标题
        StandardTaskBean dailyLoginLevel2Bean=new StandardTaskBean();
        dailyLoginLevel2Bean.setLevel(2);
        dailyLoginLevel2Bean.setTitle("每日登录");
        dailyLoginLevel2Bean.setId("每日登录");
        // On a group header, indexFlag is its child count; it decides how many rows are later
        // copied back or removed.
        dailyLoginLevel2Bean.setIndexFlag(loginEntityDailies.size());
        dailyLoginLevel2Bean.setCanExpand(true);
        // This group keeps its children in taskList, unlike the cumulative groups below, which get
        // expandFlag 2 and are collapsed at the end of this method.
        dailyLoginLevel2Bean.setExpandFlag(1);
        taskList.add(counter,dailyLoginLevel2Bean);
        // Jumps over the login children, the other daily rows and this header, landing where the
        // cumulative section starts.
        counter=counter+loginEntityDailies.size()+dailyOtherList.size()+1;

        //创建累计任务标题
        finishedCount=0;
        List<CreditsTaskBean.NoviceEntity> loginEntityCumulatives = cumulative.getLogin();
        for (int i=0;i<loginEntityCumulatives.size();i++){
            StandardTaskBean bean=createStandardTask(loginEntityCumulatives.get(i),3,i);
            taskList.add(bean);
        }
        List<CreditsTaskBean.NoviceEntity> listenList = cumulative.getListen();
        for (int i=0;i<listenList.size();i++){
            StandardTaskBean bean=createStandardTask(listenList.get(i),3,i);
            taskList.add(bean);
        }
        List<CreditsTaskBean.NoviceEntity> exerciseList = cumulative.getExercise();
        for (int i=0;i<exerciseList.size();i++){
            StandardTaskBean bean=createStandardTask(exerciseList.get(i),3,i);
            taskList.add(bean);
        }
        StandardTaskBean cumulativeTitleLevel1Bean=new StandardTaskBean();
        cumulativeTitleLevel1Bean.setLevel(1);
        cumulativeTitleLevel1Bean.setTitle("累计任务");
        cumulativeTitleLevel1Bean.setId("累计任务");
        taskList.add(counter,cumulativeTitleLevel1Bean);
        counter++;

        //创建累计登录标题
        StandardTaskBean cumulativeLoginLevel2Bean=new StandardTaskBean();
        cumulativeLoginLevel2Bean.setLevel(2);
        cumulativeLoginLevel2Bean.setTitle("累计登录");
        cumulativeLoginLevel2Bean.setId("累计登录");
        cumulativeLoginLevel2Bean.setDescription("登录越多，积分越多");
        cumulativeLoginLevel2Bean.setCanExpand(true);
        cumulativeLoginLevel2Bean.setExpandFlag(2);
        cumulativeLoginLevel2Bean.setIndexFlag(loginEntityCumulatives.size());
        taskList.add(counter,cumulativeLoginLevel2Bean);
        counter=counter+loginEntityCumulatives.size()+1;

        //创建累计听课标题
        StandardTaskBean cumulativeListenLevel2Bean=new StandardTaskBean();
        cumulativeListenLevel2Bean.setLevel(2);
        cumulativeListenLevel2Bean.setTitle("累计听课");
        cumulativeListenLevel2Bean.setId("累计听课");
        cumulativeListenLevel2Bean.setCanExpand(true);
        cumulativeListenLevel2Bean.setExpandFlag(2);
        cumulativeListenLevel2Bean.setIndexFlag(listenList.size());
        cumulativeListenLevel2Bean.setDescription("听课越多，积分越多");
        taskList.add(counter,cumulativeListenLevel2Bean);
        counter=counter+listenList.size()+1;

        //创建累计做题标题
        StandardTaskBean cumulativeExerciseLevel2Bean=new StandardTaskBean();
        cumulativeExerciseLevel2Bean.setLevel(2);
        cumulativeExerciseLevel2Bean.setTitle("累计做题");
        cumulativeExerciseLevel2Bean.setId("累计做题");
        cumulativeExerciseLevel2Bean.setDescription("做题越多，积分越多");
        cumulativeExerciseLevel2Bean.setCanExpand(true);
        cumulativeExerciseLevel2Bean.setExpandFlag(2);
        cumulativeExerciseLevel2Bean.setIndexFlag(exerciseList.size());
        taskList.add(counter,cumulativeExerciseLevel2Bean);
        counter=counter+exerciseList.size()+1;

        //创建累计充值,为保持takListData不变，单独维护一个standardTaskBeans数据
        if (cumulative.getRecharge()!=null){
            StandardTaskBean cumulativeRechargeLevel2Bean=new StandardTaskBean();
            cumulativeRechargeLevel2Bean.setLevel(2);
            cumulativeRechargeLevel2Bean.setDescription(cumulative.getRecharge().getDescription());
            cumulativeRechargeLevel2Bean.setTitle("累计充值");
            cumulativeRechargeLevel2Bean.setId("累计充值");
            cumulativeRechargeLevel2Bean.setJump(cumulative.getRecharge().getJump());
            taskList.add(counter,cumulativeRechargeLevel2Bean);
        }
        // The snapshot is taken before collapsing, so standardTasks still contains every child row
        // needed for later expansion.
        standardTasks.addAll(taskList);

        //清除二级目录下的所有任务
        int cumulativeLoginLevel2BeanIndex = taskList.indexOf(cumulativeLoginLevel2Bean);
        int cumulativeLoginLevel2BeanIndexFlag = taskList.get(cumulativeLoginLevel2BeanIndex).getIndexFlag();
        taskList.subList(cumulativeLoginLevel2BeanIndex+1,cumulativeLoginLevel2BeanIndex+cumulativeLoginLevel2BeanIndexFlag+1).clear();
        int cumulativeListenLevel2BeanIndex = taskList.indexOf(cumulativeListenLevel2Bean);
        int cumulativeListenLevel2BeanIndexFlag = taskList.get(cumulativeListenLevel2BeanIndex).getIndexFlag();
        taskList.subList(cumulativeListenLevel2BeanIndex+1,cumulativeListenLevel2BeanIndex+cumulativeListenLevel2BeanIndexFlag+1).clear();
        int cumulativeExerciseLevel2BeanIndex = taskList.indexOf(cumulativeExerciseLevel2Bean);
        int cumulativeExerciseLevel2BeanIndexFlag = taskList.get(cumulativeExerciseLevel2BeanIndex).getIndexFlag();
        taskList.subList(cumulativeExerciseLevel2BeanIndex+1, cumulativeExerciseLevel2BeanIndex+cumulativeExerciseLevel2BeanIndexFlag+1).clear();

    }

    //切换二级目录的expandFlag值
    private void toggleExpandFlag(int currentIndex) {
        // Flips between 1 and 2; any value other than 1 becomes 1.
        StandardTaskBean standardTaskBean = taskList.get(currentIndex);
        if (standardTaskBean.getExpandFlag()==1){
            taskList.get(currentIndex).setExpandFlag(2);
        }else {
            taskList.get(currentIndex).setExpandFlag(1);
        }
    }

    @Override
    public void initData() {
        if (taskType==1){
            loadCreditsTasks();
        }else {
            loadSuperCoinTasks();
        }
    }

    @Override
    public void initHolder(View v) {
        // Without arguments, taskType keeps its default value of 1.
        Bundle arguments = getArguments();
        if (arguments != null) {
            taskType = arguments.getInt("type");
        }
        // The lists are created here, before the adapter, so that it receives non-null lists.
        superCoinTasks=new LinkedList<>();
        standardTasks=new LinkedList<>();
        taskList=new LinkedList<>();

        // Loading animation setup: the duration is in milliseconds, the two colors are opaque ARGB
        // values, and the sizes are given in dp and converted to pixels for the screen density.
        loadingView.setDuration(2000L);
        loadingView.setmTwoBallColor(0xff1997eb);
        loadingView.setOneBallColor(0xffffffff);
        loadingView.setDistance(DensityUtil.dip2px(getActivity(),15f));
        loadingView.setMaxRadius(DensityUtil.dip2px(getActivity(),7f));
        loadingView.setMinRadius(DensityUtil.dip2px(getActivity(),3f));

        // The adapter receives the same taskList object that the expand listener mutates in place.
        taskAdapter=new RvTaskCenterAdapter(taskList,superCoinTasks,mContext);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,false);
        rvNewTask.setLayoutManager(layoutManager);
        rvNewTask.setAdapter(taskAdapter);
    }

    @Override
    public void bindListener() {
        taskAdapter.setOnItemExpandClickListener(new RvTaskCenterAdapter.OnItemExpandClickListener() {
            @Override
            public void onItemExpandClick(int currentIndex, String type) {
                // Any type other than "noExpand" expands the group at currentIndex; "noExpand"
                // collapses it.
                if (!type.equals("noExpand")){
                    //展开子任务
                    int indexFlag = taskList.get(currentIndex).getIndexFlag();
                    String currentId=taskList.get(currentIndex).getId();
                    int i=0;//记录该id在standardbeans中的索引
                    // Finds the header in the full list by id; if no id matches, i stays 0 and the
                    // rows after index 0 are copied.
                    for (int j=0;j<standardTasks.size();j++){
                        if (standardTasks.get(j).getId().equals(currentId)){
                            i=j;
                            break;
                        }
                    }
                    // The callback holds a copy of the old rows and the live taskList, so
                    // computing the diff after the edits below compares the list before and after.
                    List<StandardTaskBean> oldTaskList=new LinkedList<>(taskList);
                    TaskStandardListDiffCallback diffCallback=new TaskStandardListDiffCallback(oldTaskList,taskList);
                    // Copies the indexFlag children that follow the header at i in standardTasks,
                    // keeping their order; for example, a header at i = 10 with 2 children inserts
                    // entries 11 and 12 at currentIndex+1 and currentIndex+2.
                    for (int j=1;j<indexFlag+1;j++){
                        StandardTaskBean bean=standardTasks.get(i+j);
                        taskList.add(currentIndex+j,bean);
                    }
                    toggleExpandFlag(currentIndex);

                    DiffUtil.DiffResult diffRet = DiffUtil.calculateDiff(diffCallback);
                    diffRet.dispatchUpdatesTo(taskAdapter);
                    // After the diff is applied, every row below the header is marked as changed.
                    taskAdapter.notifyItemRangeChanged(currentIndex+1,taskList.size()-currentIndex);
                }else {
                    //新建oldList来把当前的数据列表备份起来，用以对比数据变动情况
                    List<StandardTaskBean> oldTaskList=new LinkedList<>(taskList);
                    TaskStandardListDiffCallback diffCallback=new TaskStandardListDiffCallback(oldTaskList,taskList);
                    int indexFlag = taskList.get(currentIndex).getIndexFlag();
                    // Removes the indexFlag rows after the header, the same number that expanding
                    // inserted.
                    taskList.subList(currentIndex+1,indexFlag+currentIndex+1).clear();
                    toggleExpandFlag(currentIndex);
                    DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
                    result.dispatchUpdatesTo(taskAdapter);
                    taskAdapter.notifyItemRangeChanged(currentIndex+1,taskList.size()-currentIndex);
                }
            }
        });
    }

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching; the fragment framework adds the returned view to container.
        return inflater.inflate(R.layout.fragment_new_task, container, false);
    }
}
