/*
 * Lists submitted orders, each showing its phone, project name, amount, submit time and a coloured
 * status label. A fourth line shows either an expiry date or, for one pay-type and order-type
 * pair, a recharge ratio computed from the coin count and the amount. As in the other list
 * adapters, the count is the list size plus one: the last position shows a loading footer, and an
 * empty or null list shows a single no-data row.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.SubmitOrderBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;//普通布局
    private static final int TYPE_FOOTER = 1;  //脚布局
    private static final int TYPE_NODATA = 2;

    Context context;
    /**
     * Stored as the caller's reference; refresh swaps it for a new one.
     */
    List<SubmitOrderBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    public SubmitOrderAdapter(Context context, List<SubmitOrderBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Null is checked here as well as in getnumber, so a null list yields exactly one no-data
        // row.
        if(list == null || list.size()==0){
            return TYPE_NODATA;
        }
        // The last slot is the footer: 2 orders give a count of 3, and position 2 is the footer.
        if (position== getnumber()-1 ) {
            return TYPE_FOOTER;
        }

        return TYPE_CONTENT;
    }

    /**
     * Replaces the list and redraws every row.
     */
    public void refresh(List<SubmitOrderBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            NoDataViewHolder holder = new NoDataViewHolder(view);

            return holder;
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            FootViewHolder holder = new FootViewHolder(view);

            return holder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_submit_order, parent, false);
        MyViewHolder holder = new MyViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        // Footer and no-data views only show their layouts, so nothing is bound for them.
        if (getItemViewType(position) == TYPE_NODATA) {
        } else if (getItemViewType(position) == TYPE_FOOTER) {


        } else {
            MyViewHolder viewHolder = (MyViewHolder) holder;

            // Each field is prefixed with its own Chinese label, so the layout needs no separate
            // label views.
            viewHolder.phone.setText("手机号："+list.get(position).getPhone());
            viewHolder.name.setText("项目名称："+list.get(position).getOrderName());
            viewHolder.price.setText("项目金额："+list.get(position).getOrderMoney());
            viewHolder.time.setText("提交时间："+list.get(position).getCreateTime());

            // Only pay type 5 together with order type 9 shows a ratio; every other order shows
            // its expiry date.
            if(list.get(position).getPayType()== 5 &&list.get(position).getOrderType()==9){
                try {
                    // The coin count arrives as a string and is parsed here: coins "100" over an
                    // amount of 10 give 10.0, shown as 1:10.0. The division is done in double, so
                    // a zero amount yields Infinity or NaN, not an exception.
                    double v = Double.parseDouble(list.get(position).getCoinNums()) / list.get(position).getOrderMoney();

                    viewHolder.expireDate.setText("充值比例：1:" + String.format("%.1f", v));

                }catch (Exception e){
                    // A missing or non-numeric coin count lands here and blanks the line.
                    viewHolder.expireDate.setText("");
                }

            }else {

                viewHolder.expireDate.setText("到期日期：" + list.get(position).getExpireDate());
            }

            // States 1, 2 and 3 map to under review, success and rejected, each with its own
            // colour; any other value leaves the status view untouched.
            if(list.get(position).getTakeState()==1){
                viewHolder.status.setText("审核中");
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.black2));
            }else if(list.get(position).getTakeState()==2){
                viewHolder.status.setText("成功");
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.green_color_picker));
            }else if(list.get(position).getTakeState()==3){
                viewHolder.status.setText("驳回");
                viewHolder.status.setTextColor(context.getResources().getColor(R.color.color_red));
            }

        }
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();


    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {

        // One extra slot holds the footer or, with no rows, the no-data view.
        return list != null ? list.size() + 1 : 1;

    }
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView expireDate,phone,name,price,time,status;
        public MyViewHolder(View view) {
            super(view);
            expireDate = (TextView) view.findViewById(R.id.expireDate);
            phone = (TextView) view.findViewById(R.id.phone);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            time = (TextView) view.findViewById(R.id.time);
            status = (TextView) view.findViewById(R.id.status);
        }
    }

    private void queryWaterMarkList(String id,String state,String remark,int position) {

        HttpUtils.getInstance().create(ApiService.class)
                .doWaterMarkAudit(id,state,remark,""+ SPUtils.get(context,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        if(state.equals("0")){
                            DialogUtil.shenheStatus(context,false);
                        }else {

                            DialogUtil.shenheStatus(context,true);
                        }
                        listener.onItemCallBack(position);

                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable e) {
                        ToastUtil.ToastMsgShort(context,e.getMessage());
                    }
                });
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {

        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = (ImageView) view.findViewById(R.id.no_data_img);
        }
    }

    //如果滑到最底部
    private class FootViewHolder extends RecyclerView.ViewHolder {

        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = (ContentLoadingProgressBar) view.findViewById(R.id.pb_progress);
        }
    }

}
