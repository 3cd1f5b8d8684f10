/*
 * Shows the same kind of tab strip as FaXianTypeAdapter, backed by PublishTypeBean entries whose
 * sel flag marks the selected tab. A tap clears all flags, sets the tapped one, rebinds and
 * reports the position. The difference is the dot marker, which appears on the tab at position 1
 * while the static FaXianSubFragment.typeTabOneShowRed flag is true. That flag is read only during
 * binding, so a change to it shows after the rows rebind, for example through refresh or a tab
 * tap.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;

import java.util.List;

public class FaXianTypeAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE=101;

    List<PublishTypeBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    /**
     * Obtained from the context's system service in the constructor and reused for every row.
     */
    private LayoutInflater inflater;

    public FaXianTypeAdapter2(Context context, List<PublishTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list and rebinds, which also re-reads typeTabOneShowRed.
     */
    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * Replaces the list without notifying, so the caller must trigger a rebind.
     */
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_faxian_type,viewGroup,false);
        return new MyViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final MyViewHolder myHolder = (MyViewHolder) holder;
        // Flags change on the shared beans first, then all rows rebind, then the listener gets the
        // tapped position.
        myHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (PublishTypeBean.DataBean dataBean : list) {
                    dataBean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);
            }
        });
        myHolder.title.setText(list.get(position).getTitle());
        // Both branches set color, face and indicator, so a reused holder never keeps the previous
        // tab's selected look.
        if(list.get(position).isSel()){
            myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.title.setTypeface(Typeface.DEFAULT_BOLD,Typeface.BOLD);
            setTagStatus(myHolder.title, true);
        }else {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.search_text));
            myHolder.title.setTypeface(Typeface.SANS_SERIF,Typeface.NORMAL);
            setTagStatus(myHolder.title, false);
        }
        // Hidden on every bind first, so a recycled holder never carries the dot from position 1
        // to another tab.
        myHolder.dianImg.setVisibility(View.INVISIBLE);
        // Only the second tab can show the dot, and only while the fragment's static flag is set.
        if(position == 1){
            if(FaXianSubFragment.typeTabOneShowRed){
                myHolder.dianImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bounds are set to the drawable's minimum size because setCompoundDrawables uses the bounds
     * already on it. Check true attaches the image below the text, and false clears it.
     */
    public void setTagStatus(TextView tvTag,boolean check) {
        Drawable top = context.getResources().getDrawable(R.mipmap.type_bot_index);
        top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        if (check) {
            tvTag.setCompoundDrawables(null, null, null, top);
        } else {
            tvTag.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * List size, or 0 for a null list; no extra footer or placeholder rows.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title; //标题
        ImageView dianImg; //点

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            dianImg = (ImageView) itemView.findViewById(R.id.dian_img);
        }
    }
}
