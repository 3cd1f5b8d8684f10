/*
 * Shows home category tiles, each with an image and a title, and reports taps to
 * MyOnItemCallBackListener by adapter position. Each tile's width is recomputed from the screen
 * width on every bind, making it a quarter of the screen.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.HomeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import com.luck.picture.lib.tools.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeTypeAdapter extends RecyclerView.Adapter<HomeTypeAdapter.ViewHolder> {
    /**
     * The constructor replaces this initializer with the caller's list, and refresh later swaps in
     * another one.
     */
    private List<HomeBean> list = new ArrayList<>();
    Context context;
    MyOnItemCallBackListener listener;

    public HomeTypeAdapter(Context context, List<HomeBean> list, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public void refresh(List<HomeBean> list){
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        int width = ScreenUtils.getScreenWidth(context);
        ViewGroup.LayoutParams lp =holder.ll.getLayoutParams();
        // The division happens before the doubling and drops any remainder. A 1080 px screen gives
        // 1080/8 = 135, times 2 = 270. A 1085 px screen also gives 270.
        lp.width = ((width/8)*2);
        // Only the width is fixed; the tile height follows its content.
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.ll.setLayoutParams(lp);

        GlideLoadUtils.getInstance().glideLoad(context,list.get(position).getImg(),holder.img);
        holder.titleTv.setText(list.get(position).getTitle());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and is an index into the list this adapter
                // currently holds.
                listener.onItemCallBack(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        ImageView img;
        TextView titleTv;
        public ViewHolder(View itemView) {
            super(itemView);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            img = itemView.findViewById(R.id.img);
            titleTv = itemView.findViewById(R.id.title_tv);
        }
    }
}
