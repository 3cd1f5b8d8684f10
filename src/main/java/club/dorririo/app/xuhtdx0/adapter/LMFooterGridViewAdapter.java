/*
 * Feeds a grid of entries to an AdapterView, each showing an image, a title, a member count and a
 * remark. Row views are reused through a ViewHolder stored in each view's tag. Tapping a row opens
 * a screen with the entry's id and user id as string extras. An entry marked as charged that has
 * no orders opens the pay screen; every other entry opens the detail screen. The list is held by
 * reference and replaced through refresh.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.LMQListBean;
import club.dorririo.app.xuhtdx0.ui.activity.LMQDetailActivity;
import club.dorririo.app.xuhtdx0.ui.activity.LMQPayDetailActivity;
import club.dorririo.app.xuhtdx0.ui.view.YuanJiaoImageView2;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class LMFooterGridViewAdapter extends BaseAdapter {


    private List<LMQListBean.DataBean.RowsBean> list;
    private Context mContext;


    public LMFooterGridViewAdapter(Context context, List<LMQListBean.DataBean.RowsBean> list) {
        mContext = context;
        this.list = list;
    }


    /**
     * Replaces the list reference, then tells the grid to redraw with the new count.
     */
    public void refresh(List<LMQListBean.DataBean.RowsBean> list) {
        this.list = list;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero items, so getView is not asked for any position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id follows the slot, not the entry, across
        // refresh.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row is inflated and its child views cached in a holder
        // set as the tag. A recycled view reuses that holder instead.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_lmq_footer_sub, null);
            holder = new ViewHolder();


            holder.img = (YuanJiaoImageView2) view.findViewById(R.id.img);

            holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
            holder.numbers = (TextView) view.findViewById(R.id.numbers);
            holder.body = (TextView) view.findViewById(R.id.body);
            holder.ll = (LinearLayout) view.findViewById(R.id.ll);
            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }


        GlideLoadUtils.getInstance().glideLoad(mContext, list.get(position).getIndexUrl(), holder.img);
        holder.titleTv.setText(list.get(position).getCircleName());

        // The attention count sits between a fixed prefix and a trailing plus, so 120 shows as the
        // prefix followed by "120+".
        holder.numbers.setText("成员" + list.get(position).getAttentionNum() + "+");


        // A null remark falls back to a fixed placeholder text. Any other value is shown through
        // string concatenation.
        holder.body.setText(list.get(position).getRemark() == null ? "暂无简介" : (list.get(position).getRemark() + ""));


        // A new listener is set on each getView call, replacing the one left from the view's
        // previous position, so a tap always uses the current position.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                // chargeIs 2 marks a charged entry. With orderNums above 0 it opens
                // LMQDetailActivity, and otherwise LMQPayDetailActivity. Any other chargeIs goes
                // straight to the detail screen.
                if (list.get(position).getChargeIs() == 2) {

                    //付费
                    if (list.get(position).getOrderNums() > 0) {
                        //已经付费了

                        mContext.startActivity(new Intent()
                                .putExtra("circleId", "" + list.get(position).getId())
                                .putExtra("userId", "" + list.get(position).getUserId())
                                .setClass(mContext, LMQDetailActivity.class));

                    } else {
                        //没有付款
                        //付款
                        mContext.startActivity(new Intent()
                                .putExtra("circleId", "" + list.get(position).getId())
                                .putExtra("userId", "" + list.get(position).getUserId())
                                .setClass(mContext, LMQPayDetailActivity.class));

                    }

                } else {



                    mContext.startActivity(new Intent()
                            .putExtra("circleId", "" + list.get(position).getId())

                            .putExtra("userId", "" + list.get(position).getUserId())
                            .setClass(mContext, LMQDetailActivity.class));
                }

            }
        });

        return view;
    }

    /**
     * Caches a row's child views, so recycled rows skip findViewById.
     */
    final class ViewHolder {
        YuanJiaoImageView2 img;
        TextView titleTv;
        TextView body;
        TextView numbers;
        LinearLayout ll;
    }


}
