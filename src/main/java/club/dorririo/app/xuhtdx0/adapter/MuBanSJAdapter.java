/*
 * Shows a strip of tab titles where selection is a sel flag on each bean: a tap clears all flags,
 * selects the tapped one, redraws and reports the position to the listener. A selected tab gets
 * green bold text plus an underline drawable through setTagStatus; the others get the search_text
 * color, a normal typeface and no underline. The tab at position 1 may also show a dot image,
 * driven by the static flag FaXianSubFragment.typeTabOneShowRed. The count equals the list size,
 * zero for null, with no footer.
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

public class MuBanSJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE = 101;
    Context context;
    private LayoutInflater inflater;
    List<PublishTypeBean.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public MuBanSJAdapter(Context mContext, List<PublishTypeBean.DataBean> list, LinearLayoutManager mLayoutManager, MyOnItemCallBackListener myOnItemCallBackListener) {
        this.context = mContext;
        this.list = list;
        this.layoutManager = mLayoutManager;
        this.listener = myOnItemCallBackListener;
        // The inflater is fetched once from the context and reused for every row.
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView; the caller must trigger a redraw, unlike refresh.
     */
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(this.inflater.inflate(R.layout.item_faxian_type, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag first leaves only the tapped tab selected after the redraw.
                for (PublishTypeBean.DataBean mb : MuBanSJAdapter.this.list) {
                    mb.setSel(false);
                }
                MuBanSJAdapter.this.list.get(position).setSel(true);
                MuBanSJAdapter.this.notifyDataSetChanged();
                MuBanSJAdapter.this.listener.onItemCallBack(position);
            }
        });
        myViewHolder.title.setText(this.list.get(position).getTitle());
        if (this.list.get(position).isSel()) {
            myViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.green));
            TextView textView = myViewHolder.title;
            Typeface typeface = Typeface.DEFAULT_BOLD;
            // Style 1 is Typeface.BOLD, so the selected tab is drawn bold.
            textView.setTypeface(typeface, 1);
            setTagStatus(myViewHolder.title, true);
        } else {
            myViewHolder.title.setTextColor(this.context.getResources().getColor(R.color.search_text));
            TextView textView = myViewHolder.title;
            // Style 0 is Typeface.NORMAL, which undoes the bold a recycled holder may carry from a
            // selected tab.
            textView.setTypeface(Typeface.SANS_SERIF, 0);
            setTagStatus(myViewHolder.title, false);
        }
        // Hidden on every bind first so a holder recycled from position 1 does not carry its dot
        // to another tab; INVISIBLE keeps the dot's space reserved.
        myViewHolder.dianImg.setVisibility(View.INVISIBLE);
        // The flag is static and read only at bind time, so a change appears once this row is
        // bound again.
        if (position == 1 && FaXianSubFragment.typeTabOneShowRed) {
            myViewHolder.dianImg.setVisibility(View.VISIBLE);
        }
    }

    // Shows the underline drawable below the selected tab only
    public void setTagStatus(TextView tag, boolean isTrue) {
        Drawable drawable = this.context.getResources().getDrawable(R.mipmap.type_bot_index);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with no bounds the underline would have zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (isTrue) {
            // Only the bottom slot is filled, placing the underline below the text; the else
            // branch clears all four slots.
            tag.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, drawable);
        } else {
            tag.setCompoundDrawables((Drawable) null, (Drawable) null, (Drawable) null, (Drawable) null);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        List<PublishTypeBean.DataBean> list = this.list;
        // A null list means no tabs, since this adapter adds no extra rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView dianImg;
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.dianImg = itemView.findViewById(R.id.dian_img);
        }
    }
}
