/*
 * Lists type titles, of which at most one is marked selected through each item's sel flag. A tap
 * on a title clears the flag on every item, sets it on the tapped one, redraws all rows and then
 * passes the position to the listener. The selected title is drawn bold in black2 and the others
 * in normal weight in search_text. There is no footer or placeholder, so the row count equals the
 * list size.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;

import java.util.List;

public class SearchTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<PublishTypeBean.DataBean> list;
    Context context;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    private LayoutInflater inflater;
    public static final int UPDATE_STATE = 101;

    public SearchTypeAdapter(Context context, List<PublishTypeBean.DataBean> list, LinearLayoutManager layoutManager,MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener=listener;
        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refresh(List<PublishTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Unlike refresh, this only swaps the reference, so the caller must notify the adapter itself
     * before the rows reflect the new list.
     */
    public void setList(List<PublishTypeBean.DataBean> list) {
        this.list = list;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_faxian_type, parent, false);
        return new SearchTypeAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        SearchTypeAdapter.MyViewHolder holder = (SearchTypeAdapter.MyViewHolder) viewHolder;
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps the selection exclusive. If the list had two
                // items flagged, a tap leaves only the tapped one selected.
                for (PublishTypeBean.DataBean bean : list
                ) {
                    bean.setSel(false);
                }
                list.get(position).setSel(true);
                notifyDataSetChanged();
                // The listener runs after the flags are updated, so it sees the new selection.
                listener.onItemCallBack(position);
            }
        });
        holder.title.setText(list.get(position).getTitle());
        if (list.get(position).isSel()) {
            holder.title.setTextColor(context.getResources().getColor(R.color.black2));
            holder.title.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        } else {
            holder.title.setTextColor(context.getResources().getColor(R.color.search_text));
            holder.title.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * A null list counts as zero rows, so nothing is bound and no click can reach the list.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
