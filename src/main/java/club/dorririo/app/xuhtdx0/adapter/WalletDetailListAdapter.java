/*
 * Shows a wallet transaction history as a RecyclerView list with a month header above the first
 * row of each month, a signed amount on every row and one trailing extra row. getnumber sizes the
 * list as the data plus one. getItemViewType turns that extra row into a no-data row when the list
 * is null or empty, or a footer at the last position otherwise, and onCreateViewHolder and
 * onBindViewHolder switch on that type. The list reference is shared with the caller and replaced
 * by refresh, which redraws every row. Tapping a content row opens WalletDetailedActivity with the
 * row's id and type as string extras.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import club.dorririo.app.xuhtdx0.bean.home.WalletBean;
import club.dorririo.app.xuhtdx0.ui.activity.WalletDetailedActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;

import java.util.List;

/**
 * 交易明细  Adapter
 */

public class WalletDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * May be null; null and empty both render as the single no-data row, so content positions
     * always index straight into this list.
     */
    List<WalletBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    //普通布局
    private final int TYPE_CONTENT = 0;
    //脚布局
    private final int TYPE_FOOTER = 1;
    //无数据布局
    private final int TYPE_NODATA = 2;

    /**
     * The context is later cast to Activity when loading avatars, so it must be an Activity, not
     * an application context.
     */
    public WalletDetailListAdapter(Context context, LinearLayoutManager layoutManager, List<WalletBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
    }

    /**
     * Keeps the passed reference rather than copying it and rebinds every row; later changes to
     * that list show only after another notify call.
     */
    public void refresh(List<WalletBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 判断当前item是否是FootView
     */
    @Override
    public int getItemViewType(int position) {
        // Checked before the footer test because with an empty list the only position, 0, also
        // equals getnumber() - 1 and must become the no-data row, not a footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;

        } else if (position == getnumber() - 1) {
            //最后一项是加载更多FootView,其余是Item
            return TYPE_FOOTER;

        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each view type gets its own holder class, which onBindViewHolder relies on when it
        // casts.
        if (viewType == TYPE_NODATA) {//无数据
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);

            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {//加载更多
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);

            return new FootViewHolder(view);
        } else {//显示数据
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallet_detailed, viewGroup, false);

            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //判断是否是 普通/无数据/加载中 布局,不同类型布局处理不同
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {

            // The cast holds because only TYPE_CONTENT positions reach here, and
            // onCreateViewHolder built a MyViewHolder for that type.
            MyViewHolder myHolder = (MyViewHolder) holder;


            // The header shows on the first row and on any row whose StringUtil.stringYM value
            // differs from the row above; rows with values A, A, B show headers at positions 0 and
            // 2 only. Every branch sets visibility because holders are recycled and would
            // otherwise keep an earlier row's state.
            if (position == 0) {
                myHolder.monthallLL.setVisibility(View.VISIBLE);
                myHolder.timeTv.setText(StringUtil.stringYM(list.get(position).getCreateTime()));

            } else {
                String time1 = StringUtil.stringYM(list.get(position).getCreateTime());
                String time2 = StringUtil.stringYM(list.get(position - 1).getCreateTime());
                if (time1.equals(time2)) {
                    myHolder.monthallLL.setVisibility(View.GONE);
                } else {

                    myHolder.monthallLL.setVisibility(View.VISIBLE);
                    myHolder.timeTv.setText(StringUtil.stringYM(list.get(position).getCreateTime()));
                }
            }


            // Types 3 to 7 are shown with a minus sign in R.color.black2; every other type gets a
            // plus sign in R.color.color_cheng.
            if (list.get(position).getType() == 3 || list.get(position).getType() == 4 || list.get(position).getType() == 5 ||
                    list.get(position).getType() == 6 || list.get(position).getType() == 7) {
                // Hidden avatar and visible logo are what type 3 keeps; types 4 to 7 switch both
                // back in the else branch below.
                myHolder.avatar.setVisibility(View.GONE);
                myHolder.nameLogo.setVisibility(View.VISIBLE);
                if (list.get(position).getType() == 3) {
                    myHolder.name.setText("申请提现");
                    myHolder.statusTv.setVisibility(View.VISIBLE);

                    // takeState 1 to 5 maps to a bracketed status: under review, awaiting payment,
                    // rejected, withdrawn, withdrawal failed; other values set no text here.
                    if (list.get(position).getTakeState() == 1) {
                        myHolder.statusTv.setText("(审核中)");

                    } else if (list.get(position).getTakeState() == 2) {
                        myHolder.statusTv.setText("(待打款)");

                    } else if (list.get(position).getTakeState() == 3) {
                        myHolder.statusTv.setText("(已驳回)");

                    } else if (list.get(position).getTakeState() == 4) {
                        myHolder.statusTv.setText("(已提现)");

                    } else if (list.get(position).getTakeState() == 5) {
                        myHolder.statusTv.setText("(提现失败)");

                    }

                } else {
                    myHolder.name.setText(list.get(position).getTitle());
                    myHolder.avatar.setVisibility(View.VISIBLE);
                    myHolder.nameLogo.setVisibility(View.GONE);
                    myHolder.statusTv.setVisibility(View.GONE);
                    // Avatar loading casts the context to Activity, so a non-Activity context
                    // throws ClassCastException on this line.
                    GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);

                }

                // Only the sign is added; whatever getGetMoney returns is concatenated as is, so a
                // value printed as 12.5 shows as -12.5.
                myHolder.pricetv.setText("-" + list.get(position).getGetMoney());
                myHolder.pricetv.setTextColor(context.getResources().getColor(R.color.black2));

            } else {

                myHolder.avatar.setVisibility(View.VISIBLE);
                GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);
                myHolder.nameLogo.setVisibility(View.GONE);
                myHolder.statusTv.setVisibility(View.GONE);

                myHolder.name.setText(list.get(position).getTitle());
                myHolder.pricetv.setText("+" + list.get(position).getGetMoney());
                myHolder.pricetv.setTextColor(context.getResources().getColor(R.color.color_cheng));

            }

            // Row time comes from StringUtil.staringToDate2 on the same creation time that drives
            // the month header.
            myHolder.time.setText(StringUtil.staringToDate2(list.get(position).getCreateTime()));
            // The listener reads list.get(position) when tapped, using the position captured at
            // bind time. Concatenating with "" turns id and type into Strings, so the detail
            // screen receives String extras.
            myHolder.onlickLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen starts only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("id", "" + list.get(position).getId())
                                .putExtra("type", "" + list.get(position).getType())
                                .setClass(context, WalletDetailedActivity.class));

                    }

                }
            });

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
     * One more than the data size because of the footer or no-data row: 3 records give 4
     * positions, 0 to 2 content and 3 footer; a null list gives 1.
     */
    int getnumber() {
        return list != null ? list.size() + 1 : 1;
    }

    /**
     * 普通布局
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * monthallLL wraps the month header whose text is timeTv; onBindViewHolder toggles the
         * whole wrapper.
         */
        TextView timeTv;//时间
        TextView contentTv;
        LinearLayout monthallLL;

        CircleImageView avatar;//头像
        TextView nameLogo;//名称图标
        TextView name;//名称
        TextView statusTv;//状态
        /**
         * Bound to R.id.phone, but onBindViewHolder fills it with the transaction time.
         */
        TextView time;//时间
        TextView pricetv;//钱数
        /**
         * Click target that opens the detail screen.
         */
        LinearLayout onlickLL;

        public MyViewHolder(View view) {
            super(view);

            timeTv = view.findViewById(R.id.time_tv);
            contentTv = view.findViewById(R.id.content_tv);
            monthallLL = view.findViewById(R.id.monthall_ll);

            avatar = view.findViewById(R.id.avatar_img);
            nameLogo = view.findViewById(R.id.nameLogo);
            name = view.findViewById(R.id.name);
            statusTv = view.findViewById(R.id.status_tv);
            time = view.findViewById(R.id.phone);
            pricetv = view.findViewById(R.id.price_tv);
            onlickLL = view.findViewById(R.id.onlick_ll);

        }
    }

    /**
     * 无数据布局
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);

        }
    }

    /**
     * 加载更多布局
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * The footer holder only looks up its progress bar; onBindViewHolder binds nothing into
         * footer or no-data holders.
         */
        ContentLoadingProgressBar contentLoadingProgressBar;


        public FootViewHolder(View view) {
            super(view);

            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);

        }
    }
}
