/*
 * Renders category tabs from a list of dictionary entries, each carrying its own selected flag.
 * Tapping a tab clears every flag, marks the tapped entry, redraws all rows and then reports the
 * position to the MyOnItemCallBackListener. Binding styles the selected tab blue and bold with an
 * indicator drawable under the text. It also shows a dot on position 1 while the static
 * FaXianSubFragment.typeTabOneShowRed is true.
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
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;

import java.util.List;

public class WenAnTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE = 101;

    Context context;
    private LayoutInflater inflater;
    List<ProductionBean.DataBean.RowsBean.DictDataList> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public WenAnTypeAdapter(Context context, List<ProductionBean.DataBean.RowsBean.DictDataList> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        // Fetched once here and reused for every row in onCreateViewHolder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<ProductionBean.DataBean.RowsBean.DictDataList> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Unlike refresh, this swaps the list without notifying, so the caller must trigger a redraw
     * itself.
     */
    public void setList(List<ProductionBean.DataBean.RowsBean.DictDataList> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_faxian_type, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one tab selected. The flags are already
                // updated before the listener is called, and the listener must not be null.
                for (ProductionBean.DataBean.RowsBean.DictDataList bean : list) {
                    bean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);

            }
        });


        myHolder.title.setText(list.get(position).getDictLabel());
        // Both branches set color, typeface and indicator, because a recycled holder keeps the
        // previous tab's styling.
        if (list.get(position).isSel()) {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);

            setTagStatus(myHolder.title, true);

        } else {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.search_text));
            myHolder.title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            setTagStatus(myHolder.title, false);

        }

        // Reset on every bind so a recycled holder does not carry the dot to another position;
        // INVISIBLE keeps the dot's space in the layout.
        myHolder.dianImg.setVisibility(View.INVISIBLE);
        if (position == 1 && FaXianSubFragment.typeTabOneShowRed) {
            myHolder.dianImg.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 选中时在文字下方显示指示图标
     *
     * @param textView
     * @param showwhich
     */
    public void setTagStatus(TextView textView, boolean showwhich) {
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; without them the indicator would have zero size.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.type_bot_index);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        if (showwhich) {
            textView.setCompoundDrawables(null, null, null, drawable);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        // No footer here: the count equals the list size, or 0 for a null list.
        return list != null ? list.size() : 0;
    }

    /**
     * 普通布局
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            dianImg = view.findViewById(R.id.dian_img);
        }

        TextView title;
        ImageView dianImg;
    }

}
