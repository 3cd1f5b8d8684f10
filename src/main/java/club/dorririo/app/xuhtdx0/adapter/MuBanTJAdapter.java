/*
 * Lists recommended template categories, each row with a title and a nested horizontal list whose
 * items are fetched over the network when the row is bound. The item count is one more than the
 * data size: with no data that single item is an empty-state view, otherwise the extra last item
 * is a loading footer. Each bound content row starts its own request and tags the nested
 * RecyclerView with that call, and the callback only touches the view while the tag still matches,
 * so a recycled row ignores replies meant for an earlier binding. The row's model type picks which
 * of two nested views and item adapters is used.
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
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJBean;
import club.dorririo.app.xuhtdx0.bean.home.MuBanTJSubBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 模板推荐 adapter
 */
public class MuBanTJAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    List<MuBanTJBean.DataBean.RowsBean> list;


    ImgMuBanTJ1Adapter adapter;

    ImgMuBanTJ2Adapter adapter2;

    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;

    /**
     * 初始化适配器
     *
     * @param context
     * @param list
     */
    public MuBanTJAdapter(Context context, List<MuBanTJBean.DataBean.RowsBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {

        // Empty and null both yield a single no-data item; with 3 rows the count is 4, positions 0
        // to 2 are content and position 3 is the footer.
        if (list == null || list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == getnumber()-1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }


    /**
     * notifyDataSetChanged 刷新列表
     *
     * @param list
     */
    public void refresh(List<MuBanTJBean.DataBean.RowsBean> list, int length) {
        // The whole adapter is redrawn from the new list, with the footer moving to the new last
        // position.
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * 更新列表
     *
     * @param list
     */
    public void setList(List<MuBanTJBean.DataBean.RowsBean> list) {
        // Swaps the reference without redrawing; the caller must notify the adapter for the change
        // to show.
        this.list = list;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View footview;

        if (viewType == TYPE_NODATA) {
            footview = LayoutInflater.from(context).inflate(R.layout.activity_main_nodata, viewGroup, false);
            return new MuBanTJAdapter.NoDataViewHolder(footview);

        } else if (viewType == TYPE_FOOTER) {
            footview = LayoutInflater.from(context).inflate(R.layout.activity_main_foot, viewGroup, false);
            return new MuBanTJAdapter.FootViewHolder(footview);
        }

        footview = LayoutInflater.from(context).inflate(R.layout.item_muban_tj, viewGroup, false);

        return new MyViewHolder(footview);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Footer and no-data holders keep their inflated layouts unchanged, so nothing is bound
        // for them.
        if (getItemViewType(position) == TYPE_NODATA) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        } else {
            final MyViewHolder myHolder = (MyViewHolder) holder;

            myHolder.title.setText(list.get(position).getClassifyTitle());

            // A model type of 1 uses the first nested view; every other value falls to the second,
            // and the unused view is set GONE so only one shows.
            if (list.get(position).getModelType() == 1) {

                myHolder.recyclerView1.setVisibility(View.VISIBLE);
                myHolder.recyclerView2.setVisibility(View.GONE);


                queryPageFindList(position, myHolder.recyclerView1, 1);

            } else {
                myHolder.recyclerView1.setVisibility(View.GONE);
                myHolder.recyclerView2.setVisibility(View.VISIBLE);

                queryPageFindList(position, myHolder.recyclerView2, 2);

            }

        }

    }

    /**
     * @param position
     */
    void queryPageFindList(int position, RecyclerView recyclerView, int type) {
        // The row id is sent as a string along with the fixed arguments 2, 1 and 40 and the saved
        // token, read from shared preferences with an empty default.
        Call<BaseRespone> call1 = HttpUtils.getInstance().create(ApiService.class).queryPageFindList(list.get(position).getId() + "", 2, 1, 40, SPUtils.get(context, "PERSONAL_TOKEN", "") + "");
        // Tagging the view with this call marks which request currently owns it; rebinding the row
        // replaces the tag with the newer call.
        recyclerView.setTag(call1);
        call1.enqueue(new RequestCallBack<BaseRespone>() {

            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A mismatch means the row was rebound after this request started, so the reply is
                // dropped instead of filling the wrong row.
                if (recyclerView.getTag() != call1) {
                    return;
                }
                Gson gson = new Gson();
                // The data payload is turned into a string and parsed again by Gson into the
                // sub-bean, whose rows feed the nested adapter.
                MuBanTJSubBean bean = gson.fromJson(response.body().getData() + "", MuBanTJSubBean.class);

                // Each reply gets a fresh horizontal layout manager, since one layout manager
                // cannot be attached to more than one RecyclerView.
                LinearLayoutManager layoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                if (type == 1) {
                    ImgMuBanTJ1Adapter adapter = new ImgMuBanTJ1Adapter(context, bean.getData().getRows());
                    recyclerView.setLayoutManager(layoutManager2);
                    recyclerView.setAdapter(adapter);
                } else {
                    ImgMuBanTJ2Adapter adapter2 = new ImgMuBanTJ2Adapter(context, bean.getData().getRows());
                    recyclerView.setLayoutManager(layoutManager2);
                    recyclerView.setAdapter(adapter2);
                }


            }

            // On failure the nested list is cleared if it still belongs to this request.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                if (recyclerView.getTag() == call1) {
                    recyclerView.setAdapter(null);
                }
            }
        });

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
        if (list != null) {
            return list.size() + 1;
        } else {
            return 1;
        }

    }


    private class FootViewHolder extends RecyclerView.ViewHolder {
        ContentLoadingProgressBar contentLoadingProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            contentLoadingProgressBar = itemView.findViewById(R.id.pb_progress);
        }
    }

    private class NoDataViewHolder extends RecyclerView.ViewHolder {
        ImageView noDataImg;

        public NoDataViewHolder(View itemView) {
            super(itemView);
            noDataImg = itemView.findViewById(R.id.no_data_img);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        RecyclerView recyclerView1, recyclerView2;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerView1 = (RecyclerView) itemView.findViewById(R.id.recyclerView1);
            recyclerView2 = (RecyclerView) itemView.findViewById(R.id.recyclerView2);


        }
    }


}
