/*
 * Feeds a RecyclerView with order-history rows. It adds one trailing footer row, or shows a single
 * placeholder row when the list is empty. getnumber gives the row count, getItemViewType chooses
 * the row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * content rows with a 1-based number, the order fields and a status. Tapping a row's detail
 * control opens MyHistoryOrderDetailActivity with the order id, and refresh swaps the list and
 * redraws. queryWaterMarkList submits an audit decision through ApiService and reports the row
 * position to the listener on success.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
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
import club.dorririo.app.xuhtdx0.ui.activity.MyHistoryOrderDetailActivity;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class HistoryOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    /**
     * Backing data, replaced as a whole by refresh and read again when a detail control is tapped.
     */
    List<SubmitOrderBean.DataBean.RowsBean>list;
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    /**
     * Notified with the row position once an audit request succeeds.
     */
    MyOnItemCallBackListener listener;
    public HistoryOrderAdapter(Context context, List<SubmitOrderBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager,MyOnItemCallBackListener listener) {
        this.context=context;
        this.list=list;
        this.layoutManager=layoutManager;
        this.listener=listener;
    }
    @Override
    public int getItemViewType(int position) {
        // An empty list gives a single placeholder row at position 0. Otherwise the last index is
        // the footer: with 5 orders the count is 6, positions 0 to 4 are content and 5 is the
        // footer.
        if(list.size()==0){
            return TYPE_NODATA;
        }else if(position==getnumber()-1){//最后一个item设置为footerView
            return TYPE_FOOTER;
        }else{
            return TYPE_CONTENT;
        }
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void refresh(List<SubmitOrderBean.DataBean.RowsBean>list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than placeholder or footer gets the order-row layout.
        if(viewType==TYPE_NODATA){
            View view= LayoutInflater.from(context).inflate(R.layout.activity_main_nodata,parent,false);
            return new HistoryOrderAdapter.NoDataViewHolder(view);
        }
        if(viewType==TYPE_FOOTER){
            View view= LayoutInflater.from(context).inflate(R.layout.activity_main_foot,parent,false);
            return new HistoryOrderAdapter.FootViewHolder(view);
        }
        View view= LayoutInflater.from(context).inflate(R.layout.item_history_order,parent,false);
        return new HistoryOrderAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are filled. Placeholder and footer rows stay as inflated.
        if(getItemViewType(position)!=TYPE_NODATA&&getItemViewType(position)!=TYPE_FOOTER){
            HistoryOrderAdapter.MyViewHolder myViewHolder= (HistoryOrderAdapter.MyViewHolder) holder;
            // The shown number is 1-based, so position 0 displays 1.
            myViewHolder.number.setText(""+(position+1));
            myViewHolder.phone.setText(list.get(position).getPhone());
            myViewHolder.project.setText(list.get(position).getOrderName());
            myViewHolder.name.setText(list.get(position).getCreateName());
            myViewHolder.time.setText(list.get(position).getCreateTime());
            myViewHolder.goDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the order id as a string extra named "id". The id is read from the
                    // list when tapped, not at bind time.
                    context.startActivity(new Intent().putExtra("id",""+list.get(position).getId()).setClass(context,MyHistoryOrderDetailActivity.class));
                }
            });
            // Only takeState 2 and 3 show a status. Any other value clears the status text.
            if(list.get(position).getTakeState()==2){
                myViewHolder.status.setText("通过");
                myViewHolder.status.setTextColor(context.getResources().getColor(R.color.green_color_picker));
            }else if(list.get(position).getTakeState()==3){
                myViewHolder.status.setText("驳回");
                myViewHolder.status.setTextColor(context.getResources().getColor(R.color.color_red));
            }else{
                myViewHolder.status.setText("");
            }
        }

        layoutManager.getChildCount();
        layoutManager.getItemCount();
        layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }
    /**
     * One row beyond the data, footer or placeholder. A null list still counts as one row.
     */
    int getnumber(){
        return list!=null? list.size()+1 :1;
    }


    /**
     * Holds the text views of one order row, including the detail control.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder{
        TextView number,phone,project,name,time,status,goDetail;

        public MyViewHolder(View itemView) {
            super(itemView);
            number=itemView.findViewById(R.id.number);
            phone=itemView.findViewById(R.id.phone);
            project=itemView.findViewById(R.id.project);
            name=itemView.findViewById(R.id.name);
            time=itemView.findViewById(R.id.time);
            status=itemView.findViewById(R.id.status);
            goDetail=itemView.findViewById(R.id.go_detail);

        }
    }

    /**
     * Footer row with a progress bar that this adapter never toggles.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder{
        ContentLoadingProgressBar contentLoadingProgressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar=itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder{
        ImageView noDataImg;
        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg=itemView.findViewById(R.id.no_data_img);
        }
    }

    /**
     * Sends an audit decision for the order id with the given state and remark. It authenticates
     * with the token stored under PERSONAL_TOKEN, or an empty string if none is stored. state must
     * be non-null because equals is called on it in the callback.
     */
    private void queryWaterMarkList(String id, final String state, String remark, final int position) {
        HttpUtils.getInstance()
                .create(ApiService.class)
                .doWaterMarkAudit(id,state,remark, "" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // State "0" shows the status dialog with false, and any other state shows
                        // it with true. Then the listener receives the position.
                        if(state.equals("0")){
                            DialogUtil.shenheStatus(context,false);
                        }else{
                            DialogUtil.shenheStatus(context,true);
                        }
                        listener.onItemCallBack(position);
                    }
                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // A failure only shows the throwable's message as a toast, and the
                        // listener is not called.
                        ToastUtil.ToastMsgShort(context,t.getMessage());
                    }
                });
    }
}
