/*
 * Shows a user's coin transaction history in a RecyclerView that always ends with one extra footer
 * row holding a progress bar, or shows a single no-data row when the list is null or empty.
 * Content rows print the payment type, time and a signed amount coloured by direction; refresh
 * swaps in a new list and rebinds.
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
import club.dorririo.app.xuhtdx0.bean.home.MoneyDetaiBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class MyMoneyDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<MoneyDetaiBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener myOnItemCallBackListener;

    public MyMoneyDetailListAdapter(Context context, LinearLayoutManager layoutManager,List<MoneyDetaiBean.DataBean.RowsBean> list,MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.myOnItemCallBackListener = myOnItemCallBackListener;
    }

    /**
     * Replaces the list reference and rebinds all rows, including the footer.
     */
    public void refresh(List<MoneyDetaiBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list yields one no-data row, since getnumber then returns 1.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }

        // The last position is the extra footer: 3 entries give 4 rows, positions 0 to 2 content
        // and 3 the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each type gets its own layout and holder, which the casts in onBindViewHolder rely on.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        }
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_money, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only content rows are bound; footer and no-data views keep their inflated state.
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER){
            MyViewHolder holderr = (MyViewHolder) holder;
            holderr.name.setText(list.get(position).getPayTypeString());
            holderr.time.setText(list.get(position).getCreateTime());
            // Detail type 1 shows a plus sign in the price colour and any other value a minus in
            // black, e.g. 50 coins of type 1 show +50.
            if (list.get(position).getDetailType() == 1) {
                holderr.price.setText("+" + list.get(position).getGoldNums());
                holderr.price.setTextColor(context.getResources().getColor(R.color.price));
            } else {
                holderr.price.setText("-" + list.get(position).getGoldNums());
                holderr.price.setTextColor(context.getResources().getColor(R.color.black));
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
     * Adds one row for the footer, so a null list still gives 1.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;

        } else {
            return 1;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, time, price;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            price = view.findViewById(R.id.price);
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View view) {
            super(view);
            noDataImg = view.findViewById(R.id.no_data_img);
        }
    }
}
