/*
 * Feeds a RecyclerView with level entries, each row showing a level label, a numbered badge whose
 * background depends on the level, a value and a percentage. The row count is one more than the
 * list size, or one for a null list. That extra slot is a trailing footer with a progress bar, or,
 * when the list is null or empty, the single placeholder row. getItemViewType picks one of three
 * row kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * content rows. refresh swaps the list and redraws every row.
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
import club.dorririo.app.xuhtdx0.bean.home.LevelEnumBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    /**
     * Held by reference, not copied, so edits the caller makes to the same list appear on the next
     * bind; refresh replaces the reference.
     */
    List<LevelEnumBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public LevelAdapter(Context mContext, List<LevelEnumBean.DataBean> myLevelList, LinearLayoutManager mLayoutManager, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = mContext;
        this.list = myLevelList;
        this.layoutManager = mLayoutManager;
        this.listener = myOnItemCallBackListener;
    }

    @Override
    public int getItemViewType(int i) {
        // A null or empty list makes every position the placeholder; since getnumber then returns
        // 1, that is exactly one row at position 0.
        if (this.list == null || this.list.size() == 0) {
            return TYPE_NODATA;
        }
        // The last position, equal to list.size(), is the footer. With 3 levels the count is 4,
        // rows 0–2 are content and row 3 is the footer.
        return i == getnumber() - 1 ? TYPE_FOOTER : TYPE_CONTENT;
    }

    /**
     * Replaces the list reference and redraws all rows; passing null or an empty list switches the
     * view to the single placeholder row.
     */
    public void refresh(List<LevelEnumBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so the three branches match the placeholder, footer
        // and content layouts; attachToRoot is false because the RecyclerView attaches the row
        // itself.
        if (viewType == TYPE_NODATA) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(this.context).inflate(R.layout.item_level, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Placeholder and footer rows carry no data, so only content rows are bound; their
        // positions always lie inside the list because the footer takes the index equal to
        // list.size().
        if (getItemViewType(position) != TYPE_NODATA && getItemViewType(position) != TYPE_FOOTER) {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            // Level 3 gives the label LV3 and the badge text 3.
            myViewHolder.lv.setText("LV" + this.list.get(position).getLevel());
            myViewHolder.lvType.setText(this.list.get(position).getLevel() + "");
            int level = this.list.get(position).getLevel();
            // Levels 1 to 8 each pick their own badge image; any other level sets no background in
            // this method.
            if (level == 1) {
                myViewHolder.lvType.setBackgroundDrawable(this.context.getResources().getDrawable(R.mipmap.lv1));
            } else if (level == 2) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv2);
            } else if (level == 3) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv3);
            } else if (level == 4) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv4);
            } else if (level == 5) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv5);
            } else if (level == 6) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv6);
            } else if (level == 7) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv7);
            } else if (level == 8) {
                myViewHolder.lvType.setBackgroundResource(R.mipmap.lv8);
            }
            myViewHolder.value.setText(this.list.get(position).getValue() + "");
            // The scan value is shown after a fixed prefix and followed by a percent sign, so scan
            // 15 reads as the prefix then 15%.
            myViewHolder.scan.setText("发布作品获益" + this.list.get(position).getScan() + "%");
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
        List<LevelEnumBean.DataBean> list = this.list;
        // A null list still yields 1, giving the placeholder row its slot.
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    /**
     * Caches the four text views of a content row so each bind avoids repeated view lookups.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView lv;
        TextView lvType;
        TextView scan;
        TextView value;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.lv = itemView.findViewById(R.id.lv);
            this.lvType = itemView.findViewById(R.id.lv_type);
            this.value = itemView.findViewById(R.id.value);
            this.scan = itemView.findViewById(R.id.scan);
        }
    }

    /**
     * Footer row holder; only looks up the progress bar, binding sets nothing on it.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            this.contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    /**
     * Placeholder row holder, created only when the list is null or empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            this.noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }
}
