/*
 * Shows a single-select list of publish types, each bean carrying its own selected flag. Tapping a
 * row clears every flag, selects the tapped row, redraws all rows and passes the position to the
 * MyOnItemCallBackListener. A selected row gets a white background, a blue title and a visible
 * marker image. The others get R.color.words_type_hui, R.color.black2 and a hidden marker.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class WordsTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int UPDATE_STATE = 101;

    Context context;
    private LayoutInflater inflater;
    List<PublishTypeBean.DataBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public WordsTypeAdapter(Context context, List<PublishTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        // Fetched once and reused for every row in onCreateViewHolder.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; the caller must redraw itself, unlike refresh.
     */
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_words_type, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing all flags before setting one keeps at most one row selected. The flags
                // are already updated when the listener runs, and the listener must not be null.
                for (PublishTypeBean.DataBean bean : list) {
                    bean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                listener.onItemCallBack(position);

            }
        });


        myHolder.title.setText(list.get(position).getTitle());
        // Both branches set background, title color and marker, because recycled holders keep the
        // previous row's look.
        if (list.get(position).isSel()) {
            myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            myHolder.title.setTextColor(context.getResources().getColor(R.color.blue));
            myHolder.img.setVisibility(View.VISIBLE);

        } else {
            myHolder.ll.setBackgroundColor(context.getResources().getColor(R.color.words_type_hui));
            myHolder.title.setTextColor(context.getResources().getColor(R.color.black2));
            // INVISIBLE rather than GONE keeps the marker's space, so unselected rows keep the
            // same layout as the selected one.
            myHolder.img.setVisibility(View.INVISIBLE);

        }
    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber() {
        // No extra rows here: the count is the list size, or 0 for a null list.
        return list != null ? list.size() : 0;
    }

    /**
     * 普通布局
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View view) {
            super(view);

            ll = view.findViewById(R.id.ll);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
        }

        /**
         * The whole row and the click target that changes the selection.
         */
        LinearLayout ll;
        ImageView img;
        TextView title;
    }

}
