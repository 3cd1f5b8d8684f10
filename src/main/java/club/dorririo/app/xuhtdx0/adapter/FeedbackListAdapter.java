/*
 * Feeds a RecyclerView with feedback entries plus one trailing footer row, or a single no-data row
 * when the list is null or empty. getnumber sets the row count and getItemViewType picks each
 * row's kind from that count. onCreateViewHolder inflates the layout and holder that match the
 * kind. onBindViewHolder fills only content rows and forwards a row tap to the listener with its
 * position, while refresh swaps in a new list and redraws every row.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.FeedBackBean;
import club.dorririo.app.xuhtdx0.listener.MyInvitationItemCallbackListener;

import java.util.List;

public class FeedbackListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the adapter position of a tapped content row.
     */
    MyInvitationItemCallbackListener myOnItemCallBackListener;

    /**
     * Row-kind codes returned by getItemViewType and matched again in onCreateViewHolder to choose
     * the layout.
     */
    private static final int TYPE_CONTENT = 0;
    //脚部
    private static final int TYPE_FOOTER = 1;
    //没有数据
    private static final int TYPE_NODATA = 2;
    LinearLayoutManager layoutManager;
    Context context;
    /**
     * May be null; getnumber and getItemViewType then treat it as empty and show only the no-data
     * row.
     */
    List<FeedBackBean.DataBean> list;

    /**
     * 初始化
     *
     * @param context
     * @param layoutManager
     */
    public FeedbackListAdapter(Context context, LinearLayoutManager layoutManager, List<FeedBackBean.DataBean> list, MyInvitationItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = listener;
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void refresh(List<FeedBackBean.DataBean> list) {
        // The caller's list reference is kept as is, so later edits to it appear only after
        // another notify call.
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 根据位置返回条目类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The empty check must come first: with zero entries getnumber still reports one row, and
        // position 0 has to map to the no-data layout rather than the footer.
        int dataItemCount = list == null ? 0 : list.size();
        if (dataItemCount == 0) {
            return TYPE_NODATA;//如果数据条目为0则调用TYPE_NODATA常量方法，在onCreatViewHolder中可以引用到返回值
        } else if (position == getnumber() - 1) {//相当于position =list.size() 就是最后的position（刷新尾部loading）
            return TYPE_FOOTER;//foot布局
        } else {
            return TYPE_CONTENT;//普通布局
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            //无数据加载中
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            //加载更多时 依然调用此方法， 返回关联foot布局
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {

            View view = LayoutInflater.from(context).inflate(R.layout.item_feedback, parent, false);
            return new MyViewHolder(view);
        }

    }

    /**
     * 数据刷新
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer and no-data rows carry no entry data, so binding leaves them untouched.
        if (getItemViewType(position) == TYPE_NODATA || getItemViewType(position) == TYPE_FOOTER) {
        } else {
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.body.setText(list.get(position).getContent());
            myHolder.time.setText(list.get(position).getCreateTime());

            // Status 1, 2 and 3 each pick a label; any other value sets no text here.
            if (list.get(position).getStatus() == 1) {
                myHolder.status.setText("待回复");
            } else if (list.get(position).getStatus() == 2) {
                myHolder.status.setText("已采纳");
            } else if (list.get(position).getStatus() == 3) {
                myHolder.status.setText("已回复");
            }

            // position is captured when the row is bound, so the listener gets the index the row
            // had at its last bind.
            myHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myOnItemCallBackListener.onItemCallBack(position);
                }
            });
        }
        //可见的子项数
        int visibleItemCount = layoutManager.getChildCount();
        //总行数
        int totalItemCount = layoutManager.getItemCount();
        //最后一个可见项
        int pastItems = layoutManager.findLastVisibleItemPosition();

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * 如果数据条数大于零则返回刷新+1 或者 加载+1 （加1刷新或加载圈会显示出来）
     *
     * @return
     */
    int getnumber() {
        // One extra row is always reserved: the footer when there are entries, the no-data row
        // when there are none.
        if (list != null) {
            return list.size() + 1;

        } else {
            return 1;

        }

    }


    /**
     * 非数据绑定在onCreateViewHolder中调用此方法
     * 正在加载中
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up from the footer layout; this adapter never changes its state.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * 非数据绑定在onCreateViewHolder中调用此方法
     * 没有数据ha
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up from the no-data layout; the adapter sets nothing on it.
         */
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = (ImageView) itemView.findViewById(R.id.no_data_img);

        }
    }


    /**
     * Holds the views of one content row; onlickLL is the area whose tap reaches the listener.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView body, time, status;
        LinearLayout onlickLL;

        public MyViewHolder(View itemView) {
            super(itemView);
            body = itemView.findViewById(R.id.body);
            time = itemView.findViewById(R.id.time);
            status = itemView.findViewById(R.id.status);
            onlickLL = itemView.findViewById(R.id.onlick_ll);

        }
    }
}
