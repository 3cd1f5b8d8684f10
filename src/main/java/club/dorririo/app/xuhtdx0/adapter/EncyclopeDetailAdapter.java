/*
 * Shows related encyclopedia items as image-and-name rows, one row per list entry with no extra
 * rows; tapping a row opens EncyclopeDetailActivity for that item's type and id. The inflater is
 * taken from the context's system service in the constructor, so the context must be non-null by
 * then. refresh swaps the list and redraws; setList swaps it without notifying and leaves that to
 * the caller.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeDetailSubBean;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.ui.activity.EncyclopeDetailActivity;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

import java.util.List;

public class EncyclopeDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;

    Context context;

    List<EncyclopeDetailSubBean> list;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;

    public static final int UPDATE_STATE = 101;



    public EncyclopeDetailAdapter(Context context,List<EncyclopeDetailSubBean> list, LinearLayoutManager layoutManager
            , MyOnItemCallBackListener listener) {
        this.context=context;
        this.list =list;
        this.layoutManager=layoutManager;
        this.listener=listener;
        // The inflater is fetched once here and reused by every onCreateViewHolder call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void refresh(List<EncyclopeDetailSubBean> list) {
        this.list =list;
        notifyDataSetChanged();
    }

    public void setList(List<EncyclopeDetailSubBean> list){
        this.list =list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every row shares one layout, since getItemViewType is not overridden.
        View itemView =inflater.inflate(R.layout.item_encyclope_detail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder h = (MyViewHolder) holder;

        // The image is loaded through GlideLoadUtils with the plain context, without casting it to
        // Activity.
        GlideLoadUtils.getInstance().glideLoad(context, list.get(position).getShowImg(),h.img);
        h.name.setText(list.get(position).getName());

        h.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity starts only when ActivityUtils.isFastClick() returns true.
                if (ActivityUtils.isFastClick()) {
                // Type and id are read from the list when the tap happens and sent as Strings by
                // appending them to "".
                Intent intent=new Intent()
                        .putExtra("type", ""+list.get(position).getType())
                        .putExtra("cId", ""+list.get(position).getId())
                        .setClass(context, EncyclopeDetailActivity.class);

                context.startActivity(intent);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * A null list counts as zero rows, so nothing is bound and the list is never indexed.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll;
        TextView name;
        ImageView img;

        public MyViewHolder(View view) {
            super(view);
            ll = view.findViewById(R.id.ll);
            name = view.findViewById(R.id.name);
            img = view.findViewById(R.id.img);
        }
    }



}
