/*
 * Shows a row of category tabs, one label per bean, where at most one tab is highlighted at a
 * time. The selection lives on the beans through isSel/setSel, so a click clears every bean, marks
 * the tapped one, asks for a redraw and then reports the position to the listener. Binding reads
 * that state to choose blue bold text with an underline drawable, or plain search-text coloured
 * text with none. A red dot appears on the second tab only while a static flag on
 * FaXianSubFragment is set.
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
import club.dorririo.app.xuhtdx0.bean.home.MuBanSJBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.fragment.FaXianSubFragment;

import java.util.List;

/**
 * 模板 分类adapter
 */
public class MuBanSJTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MuBanSJBean.DataBean.DataListBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public static final int UPDATE_STATE = 101;

    /**
     * 初始化适配器
     *
     * @param context
     * @param list
     */
    public MuBanSJTypeAdapter(Context context, List<MuBanSJBean.DataBean.DataListBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        // The inflater is fetched once here and reused by onCreateViewHolder, so the context must
        // be able to supply the layout inflater service.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * notifyDataSetChanged 刷新列表
     *
     * @param list
     */
    public void refresh(List<MuBanSJBean.DataBean.DataListBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 更新列表
     *
     * @param list
     */
    public void setList(List<MuBanSJBean.DataBean.DataListBean> list) {
        // Unlike refresh, this only swaps the reference; nothing is redrawn until the caller
        // notifies the adapter itself.
        this.list = list;

    }

    private LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_faxian_type, parent, false);

        return new MyViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyViewHolder myHolder = (MyViewHolder) holder;


        myHolder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing every bean first keeps at most one tab selected; e.g. tapping position
                // 2 while position 0 is selected leaves only bean 2 marked.
                for (MuBanSJBean.DataBean.DataListBean bean : list) {
                    bean.setSel(false);
                }
                list.get(position).setSel(true);
                // The redraw is requested before the callback, so the beans already hold the new
                // selection when the listener runs.
                notifyDataSetChanged();
                listener.onItemCallBack(position);
            }
        });


        myHolder.title.setText(list.get(position).getDictLabel());


        if (list.get(position).isSel()) {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            setTagStatus(myHolder.title, true);
        } else {
            myHolder.title.setTextColor(context.getResources().getColor(R.color.search_text));
            myHolder.title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            setTagStatus(myHolder.title, false);
        }


        // Holders are recycled, so the dot is hidden first and only shown again for position 1
        // when the fragment flag is on; otherwise a reused holder could keep a dot from another
        // tab.
        myHolder.dianImg.setVisibility(View.INVISIBLE);
        if (position == 1) {
            if (FaXianSubFragment.typeTabOneShowRed) {
                myHolder.dianImg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置text下方图片
     *
     * @param textView
     */
    public void setTagStatus(TextView textView, boolean stauts) {

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum width and height here.
        Drawable nav_up = context.getResources().getDrawable(R.mipmap.type_bot_index);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        if (stauts) {
            textView.setCompoundDrawables(null, null, null, nav_up);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }


    @Override
    public int getItemCount() {
        return getnumber();
    }


    /**
     * 获取list的数量
     *
     * @return
     */
    int getnumber() {
        // A null list counts as zero tabs, so the adapter can be built before data arrives.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView dianImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            dianImg = itemView.findViewById(R.id.dian_img);


        }
    }


}
