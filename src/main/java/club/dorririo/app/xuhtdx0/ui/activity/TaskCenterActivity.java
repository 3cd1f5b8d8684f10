/*
 * Shows the user's level progress, a seven-day sign-in strip and a list of weekly tasks. Each
 * section is filled by its own request, which sends the stored PERSONAL_TOKEN. onStart fires the
 * level, task and sign-status requests together, so the screen is rebuilt every time it comes back
 * into view; their callbacks run in whatever order the responses arrive, and each writes only its
 * own views. Views are found two ways: a few by findViewById in initView, and the sign-in cells,
 * task container and lottery button by the ButterKnife binding run from loadContentView. Signing
 * in goes through signEverydayGetBeautyCoin, whose success reloads all three sections, while the
 * isOnClick flag keeps a second sign request from starting.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.IntegralBean;
import club.dorririo.app.xuhtdx0.bean.home.IsSignBean;
import club.dorririo.app.xuhtdx0.bean.home.TaskBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.fragment.LevelFragment;
import club.dorririo.app.xuhtdx0.ui.view.GradientProgressBar;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class TaskCenterActivity extends BaseActivity {

    /**
     * The fields from progressBar to number2 are assigned by findViewById in initView; every field
     * from qdll1 on is assigned by ButterKnife.bind, so a new field needs one of those two paths
     * or it stays null when a callback touches it.
     */
    GradientProgressBar progressBar;
    TextView empiricalValue;
    TextView body;
    TextView dayTv;
    TextView qiandaoTv;
    TextView number1;
    TextView number2;
    /**
     * Seven sign-in day cells, index n meaning the n-th consecutive day; setSignView paints cells
     * 1..n with the highlighted background.
     */
    LinearLayout qdll1;

    LinearLayout qdll2;
    LinearLayout qdll3;
    LinearLayout qdll4;
    LinearLayout qdll5;
    LinearLayout qdll6;
    LinearLayout qdll7;

    TextView qdday1;
    TextView qdday2;
    TextView qdday3;
    TextView qdday4;
    TextView qdday5;
    TextView qdday6;
    TextView qdday7;

    /**
     * Per-day text views whose text colour setSignView switches to white together with the
     * matching qdday and qdll of the same index.
     */
    TextView qdjy1;
    TextView qdjy2;
    TextView qdjy3;
    TextView qdjy4;
    TextView qdjy5;
    TextView qdjy6;
    TextView qdjy7;

    /**
     * Container that statisticalPublish empties and refills with one inflated item_task row per
     * task.
     */
    LinearLayout addViewLL;

    TextView taskNumberTv;
    TextView choujiangTv;

    @Override
    protected void loadContentView() {
        this.mContext = this;
        setContentView(R.layout.activity_task_center);
        initTitlebar("任务中心",R.mipmap.nav_btn_back,0,"");
        setTopBgColor(R.color.white);
        titleTxv.setTextColor(getResources().getColor(R.color.black));
        // Binding must come after setContentView, because the binding looks its views up in the
        // window's decor view, which only holds them once the layout is set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        progressBar = findViewById(R.id.progress);
        empiricalValue = findViewById(R.id.empiricalValue);
        body = findViewById(R.id.body);
        dayTv = findViewById(R.id.day_tv);
        qiandaoTv = findViewById(R.id.qiandao_tv);
        number1 = findViewById(R.id.number1);
        number2 = findViewById(R.id.number2);
        ArrayList list_fragment=new ArrayList<>();
        list_fragment.add(new LevelFragment(this,1));
        list_fragment.add(new LevelFragment(this,2));
    }

    @Override
    protected void initData() {
        // Relies on initView having assigned progressBar, since this is the only other place that
        // touches it before a response arrives.
        progressBar.setNum(1);
    }

    @Override
    protected void onStart() {
        // Reloading here rather than once at creation means returning from the real-name, recharge
        // or lottery screens shows fresh counts and sign state.
        super.onStart();
        getUserLevel();
        statisticalPublish();
        todayIsSignOrNot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_left:
                finish();
                break;
        }
    }

    private void getUserLevel(){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .getLevel(SPUtils.get(TaskCenterActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The envelope's data is turned back into text with +"" and parsed again
                        // by Gson into IntegralBean, whose own data holds the level numbers.
                        IntegralBean integralBean = new Gson().fromJson(response.body().getData()+"",IntegralBean.class);
                        // With no level data the labels and bar keep their previous values, which
                        // on first load is the bar value 1 from initData.
                        if (integralBean.getData()!=null){
                            //用户的经验值
                            empiricalValue.setText(integralBean.getData().getEmpiricalValue()+"");
                            //当前等级经值开始
                            number1.setText(integralBean.getData().getEmpiricalValueStart()+"");
                            //当前等级经值结束
                            number2.setText(integralBean.getData().getEmpiricalValueStartEnd()+"");
                            //用户距离升级的描述
                            body.setText("距离升级至"+integralBean.getData().getLevelAdd()+"还需要"+integralBean.getData().getEmpiricaAdd()+"经验");
                            //当前等级的结束值-用户刚成为此等级的值
                            int before= integralBean.getData().getEmpiricalValueStartEnd()-integralBean.getData().getEmpiricalValueStart();
                            //距离升级还需要的经验
                            int result=integralBean.getData().getEmpiricaAdd();
                            //本等级已获得的经验
                            int now_before_result = before-result;
                            //百分比 两个整数相除得一个小数
                            double percent = before == 0 ? 0 : now_before_result * 1.0 / before * 100.0;
                            //百分比刻度 0~100
                            progressBar.setNum((int)percent);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Any failure only shows the throwable's message; the views keep what they
                        // showed before.
                        ToastUtil.ToastMsgShort(TaskCenterActivity.this,t.getMessage());
                    }
                });
    }

    /**
     * The marker is drawn under the text when show is true and removed otherwise.
     */
    public void setTagStatus(TextView textView, boolean show) {
        Drawable marker = getResources().getDrawable(R.mipmap.faxian_index);
        // setCompoundDrawables uses the drawable's own bounds, so they are set here to its minimum
        // size; without this the marker would have empty bounds.
        marker.setBounds(0, 0, marker.getMinimumWidth(), marker.getMinimumHeight());
        if (show) {
            textView.setCompoundDrawables(null, null, null, marker);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    void statisticalPublish(){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .statisticalPublish(SPUtils.get(TaskCenterActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        TaskBean taskBean = new Gson().fromJson(response.body().getData()+"",TaskBean.class);
                        // The weekly task count is written as plain text from the parsed TaskBean.
                        taskNumberTv.setText(taskBean.getData().getWeeklyTasks()+"");

                        // The weekly finish flag picks the lottery button's style and what its
                        // click does. The finished branch opens WebHomeCJActivity with a url
                        // carrying the current token, gated by isFastClick.
                        if (!taskBean.getData().isWeeklyFinishType()){
                            choujiangTv.setTextColor(getResources().getColor(R.color.orange));
                            choujiangTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_yellow_line_20));
                            choujiangTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            });
                        }else {
                            choujiangTv.setTextColor(getResources().getColor(R.color.search_text));
                            choujiangTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_ash_line_20));
                            choujiangTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (ActivityUtils.isFastClick()){
                                        startActivity(new Intent()
                                                .putExtra("url","https://game-host.example/game?token="+SPUtils.get(TaskCenterActivity.this,"PERSONAL_TOKEN",""))
                                                .setClass(TaskCenterActivity.this,WebHomeCJActivity.class)
                                        );
                                    }
                                }
                            });
                        }

                        // Rows are cleared first because this runs again on every onStart and
                        // after each sign-in; without it the task list would be duplicated.
                        addViewLL.removeAllViews();
                        for (TaskBean.DataBean.ListBean bean:taskBean.getData().getList()){
                            addTaskView(bean);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(TaskCenterActivity.this,t.getMessage());
                    }
                });
    }

    /**
     * Builds one task row and appends it to addViewLL.
     */
    void addTaskView(TaskBean.DataBean.ListBean bean){
        // Inflated with no parent; the row is attached only at the end by addView.
        View view = LayoutInflater.from(this).inflate(R.layout.item_task,null);
        ImageView img = view.findViewById(R.id.img);
        TextView name = view.findViewById(R.id.name);
        TextView value = view.findViewById(R.id.value);
        TextView tasks_nums = view.findViewById(R.id.tasks_nums);
        TextView tasks_total_nums = view.findViewById(R.id.tasks_total_nums);
        TextView tasks_bt = view.findViewById(R.id.tasks_bt);

        GlideLoadUtils.getInstance().glideLoad(this,bean.getTasksImgUrl(),img);
        name.setText(bean.getTasksName());
        value.setText(bean.getTasksValue());
        tasks_nums.setText(bean.getTasksNums()+"");
        tasks_total_nums.setText("/"+bean.getTasksTotalNums());
        // A finished task gets a grey "已完成" button and no click listener.
        if (bean.isTasksFinishType()){
            tasks_bt.setText("已完成");
            tasks_bt.setTextColor(getResources().getColor(R.color.search_text));
            tasks_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_ash_line_20));
        }else {
            // Types "1", "2" and "3" set the label; any other type keeps the layout's own text,
            // and its click does nothing because no branch below matches.
            if (bean.getTasksType().equals("1")){
                tasks_bt.setText("去发布");
            }else if (bean.getTasksType().equals("2")){
                tasks_bt.setText("去下载");
            }else if (bean.getTasksType().equals("3")){
                tasks_bt.setText("去充值");
            }
            tasks_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.getTasksType().equals("1")){
                        // IS_PUBLISH is read with an int default of 0. A value of 1 opens the
                        // publish dialog directly; anything else asks for real-name verification
                        // and opens RealNameActivity on confirm.
                        if ((int)SPUtils.get(TaskCenterActivity.this,"IS_PUBLISH",0)==1){
                            DialogUtil.publish(TaskCenterActivity.this);
                        }else{
                            DialogUtil.queren(TaskCenterActivity.this, "发布案例需要实名认证", "去认证", new OutListener() {
                                @Override
                                public void out() {
                                    startActivity(new Intent().setClass(TaskCenterActivity.this,RealNameActivity.class));
                                }
                            });
                        }
                    }else if (bean.getTasksType().equals("2")){
                        // Sends what=1 to MainActivityNew's static handler before opening
                        // MainActivityNew and closing this screen.
                        Message message = new Message();
                        message.what = 1;
                        MainActivityNew.handler.sendMessage(message);
                        startActivity(MainActivityNew.class);
                        Log.i("MainActivityNew","MainActivityNew14");
                        finish();
                    }else if (bean.getTasksType().equals("3")){
                        // isFastClick gates the click so a quick double tap starts only one
                        // MyGoldCoinTwoActivity.
                        if (ActivityUtils.isFastClick()){
                            startActivity(new Intent()
                                    .setClass(TaskCenterActivity.this,MyGoldCoinTwoActivity.class));
                        }
                    }
                }
            });
            tasks_bt.setTextColor(getResources().getColor(R.color.orange));
            tasks_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_yellow_line_20));
        }

        addViewLL.addView(view);
    }

    void todayIsSignOrNot(){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .todayIsSignOrNot(SPUtils.get(TaskCenterActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        IsSignBean bean = new Gson().fromJson(response.body().getData()+"",IsSignBean.class);

                        // res is captured by the sign button's listener below, so a click signs
                        // using the streak count from this response.
                        IsSignBean.DataBean res = bean.getData();

                        dayTv.setText("已连续签到"+res.getSuccRecord()+"天");

                        // Example: getSuccRecord 3 highlights cells 1 to 3; 0 or less highlights
                        // none; anything above 7 still stops at cell 7.
                        setSignView(res.getSuccRecord()
                                ,qdll1
                                ,qdll2
                                ,qdll3
                                ,qdll4
                                ,qdll5
                                ,qdll6
                                ,qdll7
                                ,qdday1
                                ,qdday2
                                ,qdday3
                                ,qdday4
                                ,qdday5
                                ,qdday6
                                ,qdday7
                                ,qdjy1
                                ,qdjy2
                                ,qdjy3
                                ,qdjy4
                                ,qdjy5
                                ,qdjy6
                                ,qdjy7
                        );


                        // A value of 2 gives the orange "签到" button with a click listener; any
                        // other value shows the grey "已签到" and sets no new listener.
                        if (res.getTodayIsSign()==2){
                            qiandaoTv.setText("签到");
                            qiandaoTv.setTextColor(getResources().getColor(R.color.orange));
                            qiandaoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_yellow_line_20));
                            qiandaoTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A click needs both isFastClick and isOnClick. The flag is
                                    // cleared before the request, so even a slow response cannot
                                    // start a second sign-in.
                                    if (ActivityUtils.isFastClick() && isOnClick){
                                        isOnClick =false;
                                        signEverydayGetBeautyCoin(res.getSuccRecord());
                                    }
                                }
                            });

                        }else {
                            qiandaoTv.setText("已签到");
                            qiandaoTv.setTextColor(getResources().getColor(R.color.search_text));
                            qiandaoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_ash_line_20));
                        }

                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(TaskCenterActivity.this,t.getMessage());
                    }
                });
    }


    /**
     * One-shot gate for the sign button. It starts true, is cleared on click and is set back to
     * true only in the sign request's failure callback, so after a successful sign-in further
     * clicks do nothing while this activity instance lives.
     */
    boolean isOnClick = true;

    /**
     * value is the streak count captured before signing; it only chooses the experience figure
     * shown in the toast.
     */
    void signEverydayGetBeautyCoin(int value){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .signEverydayGetBeautyCoin(SPUtils.get(TaskCenterActivity.this,"PERSONAL_TOKEN","")+"")
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The button is greyed at once, without waiting for the status reload
                        // below.
                        qiandaoTv.setText("已签到");
                        qiandaoTv.setTextColor(getResources().getColor(R.color.search_text));
                        qiandaoTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_white_ash_line_20));

                        // The index is capped at 6: value 2 reads BaseParams.str[2], while value 9
                        // reads str[6].
                        ToastUtil.ToastMsgShort(TaskCenterActivity.this,"签到成功，经验值+"+BaseParams.str[value>6?6:value]);

                        // The sign-in, level and task requests are reloaded so the streak strip,
                        // progress bar and task rows reflect the reward.
                        todayIsSignOrNot();
                        getUserLevel();
                        statisticalPublish();

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(TaskCenterActivity.this,t.getMessage());
                        // Re-opening the gate lets the user try again after a failed request.
                        isOnClick = true;
                    }
                });
    }


    /**
     * The cell views are passed in rather than read from the fields; the caller passes the qdll,
     * qdday and qdjy fields in day order.
     */
    void setSignView(int i
            ,LinearLayout qdll1
            ,LinearLayout qdll2
            ,LinearLayout qdll3
            ,LinearLayout qdll4
            ,LinearLayout qdll5
            ,LinearLayout qdll6
            ,LinearLayout qdll7
            ,TextView day1
            ,TextView day2
            ,TextView day3
            ,TextView day4
            ,TextView day5
            ,TextView day6
            ,TextView day7
            ,TextView jy1
            ,TextView jy2
            ,TextView jy3
            ,TextView jy4
            ,TextView jy5
            ,TextView jy6
            ,TextView jy7
    ){
        // The checks are nested so cell n is painted only when i is at least n. Cells above i are
        // not touched, so they keep whatever look they already have.
        if (i>=1){
            qdll1.setBackgroundResource(R.mipmap.task_qian_bg_y);
            day1.setTextColor(getResources().getColor(R.color.white));
            jy1.setTextColor(getResources().getColor(R.color.white));
            if (i>=2){
                qdll2.setBackgroundResource(R.mipmap.task_qian_bg_y);
                day2.setTextColor(getResources().getColor(R.color.white));
                jy2.setTextColor(getResources().getColor(R.color.white));
                if (i>=3){
                    qdll3.setBackgroundResource(R.mipmap.task_qian_bg_y);
                    day3.setTextColor(getResources().getColor(R.color.white));
                    jy3.setTextColor(getResources().getColor(R.color.white));
                    if (i>=4){
                        qdll4.setBackgroundResource(R.mipmap.task_qian_bg_y);
                        day4.setTextColor(getResources().getColor(R.color.white));
                        jy4.setTextColor(getResources().getColor(R.color.white));
                        if (i>=5){
                            qdll5.setBackgroundResource(R.mipmap.task_qian_bg_y);
                            day5.setTextColor(getResources().getColor(R.color.white));
                            jy5.setTextColor(getResources().getColor(R.color.white));
                            if (i>=6){
                                qdll6.setBackgroundResource(R.mipmap.task_qian_bg_y);
                                day6.setTextColor(getResources().getColor(R.color.white));
                                jy6.setTextColor(getResources().getColor(R.color.white));
                                if (i>=7){
                                    qdll7.setBackgroundResource(R.mipmap.task_qian_bg_y);
                                    day7.setTextColor(getResources().getColor(R.color.white));
                                    jy7.setTextColor(getResources().getColor(R.color.white));
                                }
                            }
                        }
                    }
                }
            }
        }

    }
}
