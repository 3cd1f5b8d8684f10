/*
 * Feeds a RecyclerView with message rows of title, content and time, followed by a footer row, or
 * a single placeholder row when the list is null or empty. For messages whose title equals one
 * fixed review title, the row also shows a tappable line naming the work, cut to five characters,
 * with wording picked by isRecommend. Tapping that line opens MyPublishStatusActivity with a
 * status number derived from the same isRecommend value. refresh swaps the list and redraws all
 * rows.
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
import club.dorririo.app.xuhtdx0.bean.home.MyMessageBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyPublishStatusActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<MyMessageBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public MessageAdapter(Context mContext, List<MyMessageBean.DataBean.RowsBean> list, LinearLayoutManager mLayoutManager, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = mContext;
        this.list = list;
        this.layoutManager = mLayoutManager;
        this.listener = myOnItemCallBackListener;
    }

    @Override
    public int getItemViewType(int i) {
        if (this.list == null || this.list.size() == 0) {
            return TYPE_NODATA;
        }
        // The footer is the position equal to list.size(); with 4 messages the count is 5 and
        // position 4 is the footer.
        return i == getnumber() - 1 ? TYPE_FOOTER : TYPE_CONTENT;
    }

    public void refresh(List<MyMessageBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_message, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only content rows are built as MyViewHolder, so the cast below holds only after ruling
        // out the placeholder and footer.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            myViewHolder.title.setText(this.list.get(position).getTitle());
            myViewHolder.content.setText(this.list.get(position).getContent());
            myViewHolder.time.setText(this.list.get(position).getCreateTime());
            // Only this exact title gets the extra line; every other title hides it in the else
            // branch, which matters because a holder reused from a review row would otherwise keep
            // it visible.
            if (this.list.get(position).getTitle().equals("作品审核")) {
                myViewHolder.clickTv.setVisibility(View.VISIBLE);
                // Stays empty when the work has no name, so nothing appears between the brackets.
                String productionName = "";
                if (this.list.get(position).getProductionName() != null) {
                    // Names over five characters keep the first five and gain "...": a
                    // seven-character name becomes five characters plus "...", while a name of
                    // exactly five is shown whole.
                    if (this.list.get(position).getProductionName().length() > 5) {
                        productionName = this.list.get(position).getProductionName().substring(0, 5) + "...";
                    } else {
                        productionName = this.list.get(position).getProductionName();
                    }
                }
                // isRecommend 1 or 4 selects the first wording; every other value, including 2 and
                // 3, selects the second.
                if (this.list.get(position).getIsRecommend() == 1 || this.list.get(position).getIsRecommend() == 4) {
                    myViewHolder.clickTv.setText("审核通过的作品文案【" + productionName + "】");
                } else {
                    myViewHolder.clickTv.setText("审核未通过的作品文案【" + productionName + "】");
                }
                myViewHolder.clickTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The activity opens only when ActivityUtils.isFastClick() returns true;
                        // otherwise the tap does nothing.
                        if (ActivityUtils.isFastClick()) {
                            Intent intent = new Intent(MessageAdapter.this.context, MyPublishStatusActivity.class);
                            // Maps isRecommend to the status extra: 2 gives 1, 3 gives 3, and any
                            // other value such as 1 or 4 gives 2; position is the one captured
                            // when this row was bound.
                            intent.putExtra("status", MessageAdapter.this.list.get(position).getIsRecommend() == 2 ? 1 : MessageAdapter.this.list.get(position).getIsRecommend() == 3 ? 3 : 2);
                            MessageAdapter.this.context.startActivity(intent);
                        }
                    }
                });
            } else {
                myViewHolder.clickTv.setVisibility(View.GONE);
            }
        }
        int childCount = this.layoutManager.getChildCount();
        int itemCount = this.layoutManager.getItemCount();
        int findLastVisibleItemPosition = this.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    // One extra row for the footer
    int getnumber() {
        List<MyMessageBean.DataBean.RowsBean> list = this.list;
        // A null list still yields 1, giving the placeholder row its slot.
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * Caches the row's views; clickTv is the optional line shown only for review messages.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView clickTv;
        TextView content;
        TextView time;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.clickTv = itemView.findViewById(R.id.click_tv);
            this.content = itemView.findViewById(R.id.content);
            this.time = itemView.findViewById(R.id.time);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
