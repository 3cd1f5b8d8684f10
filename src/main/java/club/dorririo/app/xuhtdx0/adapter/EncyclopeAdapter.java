/*
 * Lists encyclopedia entries in a RecyclerView with one extra row at the end. When the list is
 * null or empty, that single row is a no-data placeholder; otherwise the content rows are followed
 * by a footer row with a progress bar. getnumber adds the extra row to the count, and
 * getItemViewType picks each row's kind from its position. onBindViewHolder fills only content
 * rows, choosing the title and body fields by the entry's type and opening EncyclopeDetailActivity
 * on tap.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeBean;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.ui.activity.EncyclopeDetailActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class EncyclopeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    List<EncyclopeBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyItemCallbackListener listener;

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_NODATA=2;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_CONTENT = 0;

    public static int palyIndex = -1;

    MediaPlayer myMp;

    @Override
    public int getItemViewType(int position) {

        // The empty check comes first, so an empty list gives a single TYPE_NODATA row rather than
        // a footer, even though that row is also the last position.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        }
        // With five entries getnumber() is 6, so positions 0 to 4 are content and position 5 is
        // the footer.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        } else {

            return TYPE_CONTENT;
        }

    }
    public EncyclopeAdapter(Context context,List<EncyclopeBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager
            , MyItemCallbackListener listener) {
        this.context=context;
        this.list =list;
        this.layoutManager=layoutManager;
        this.listener=listener;
    }
    /**
     * Replaces the list and redraws every row, including the footer or no-data row.
     */
    public void refresh(List<EncyclopeBean.DataBean.RowsBean> list) {
        this.list =list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must call a notify method afterwards; the
     * row count and view types are read from the new list at once.
     */
    public void setList(List<EncyclopeBean.DataBean.RowsBean> list){
        this.list =list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Footer and no-data holders get fixed layouts; only item_encyclope rows are bound with
        // data.
        if(viewType==TYPE_NODATA){
            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, parent, false);
            return new NoDataViewHolder(itemView);

        }else if(viewType==TYPE_FOOTER){
            View itemView = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, parent, false);
            return new FootViewHolder(itemView);
        }else{
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_encyclope, parent, false);
            return new MyViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Footer and no-data rows are left as inflated, so only content positions, which are
        // always below list.size(), index into the list.
        if(getItemViewType(position)!=TYPE_NODATA&&getItemViewType(position)!=TYPE_FOOTER){
            MyViewHolder h = (MyViewHolder) holder;

            GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getShowImg(),h.img);

            // Type 2 takes the product name and description; types 1, 3 and 4 share the project
            // name as title but each uses its own description field. Any other type value sets no
            // text in this bind.
            if(list.get(position).getType()==1){
                h.title.setText(list.get(position).getProjectName());
                h.body.setText(list.get(position).getProjectDesc());
            }else if(list.get(position).getType()==2){
                h.title.setText(list.get(position).getProductName());
                h.body.setText(list.get(position).getProductDesc());

            }else if(list.get(position).getType()==3){
                h.title.setText(list.get(position).getProjectName());
                h.body.setText(list.get(position).getInstrumentDesc());
            }else if(list.get(position).getType()==4){
                h.title.setText(list.get(position).getProjectName());
                h.body.setText(list.get(position).getMaterialsDesc());
            }

            // The listener is rebuilt on every bind and reads the list at click time with the
            // bound position; both extras are sent as Strings.
            h.itemll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen starts only when ActivityUtils.isFastClick() returns true.
                    if (ActivityUtils.isFastClick()) {
                        context.startActivity(new Intent()
                                .putExtra("type", ""+list.get(position).getType())
                                .putExtra("cId", ""+list.get(position).getId())
                                .setClass(context, EncyclopeDetailActivity.class));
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
     * Always one more than the list size, or 1 for a null list; the extra slot is the footer or
     * the no-data row.
     */
    int getnumber() {
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }
    }

    /**
     * Holder for the footer row, which comes after all content rows.
     */
    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View view) {
            super(view);
            contentLoadingProgressBar = view.findViewById(R.id.pb_progress);
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemll;
        ImageView img;
        TextView title,body;

        public MyViewHolder(View view) {
            super(view);

            itemll = view.findViewById(R.id.item_ll);
            img = view.findViewById(R.id.img);
            title = view.findViewById(R.id.title);
            body = view.findViewById(R.id.body);
        }
    }

    /**
     * Holder for the single row shown when the list is null or empty.
     */
    private class NoDataViewHolder extends RecyclerView.ViewHolder{
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg=itemView.findViewById(R.id.no_data_img);
        }

    }



}
