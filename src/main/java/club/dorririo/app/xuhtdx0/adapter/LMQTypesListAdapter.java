/*
 * Lists article labels in a RecyclerView and gives each row a delete button when the label is in
 * manage mode. Deleting asks for confirmation in a dialog and then sends
 * insertOrUpdateArticleLabel with the label's id, an empty new name and the stored token. Failures
 * show a toast. A success changes nothing locally, so the list only updates when the caller
 * refreshes it.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class LMQTypesListAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<LMQTypeBean.DataBean> list = null;
    LinearLayoutManager layoutManager;
    MyOnItemCallBackListener listener;
    /**普通Item*/
    private static final int TYPE_CONTENT = 0;
    /**FooterView*/
    private static final int TYPE_FOOTER = 1;
    /**空视图*/
    private static final int TYPE_NODATA = 2;
    public LMQTypesListAdapter(Context context, List<LMQTypeBean.DataBean> list, LinearLayoutManager layoutManager, MyOnItemCallBackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * An empty list gives TYPE_NODATA, the last position gives TYPE_FOOTER and any other position
     * gives TYPE_CONTENT. Every type still inflates the same row layout.
     */
    @Override
    public int getItemViewType(int position) {
        if(list.size()==0) {
            return TYPE_NODATA;
        } else if(position==(getnumber()-1)){
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void refresh(List<LMQTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_lmq_type, parent,  false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder=(MyViewHolder)holder;
        // The delete button shows only when isGuanli is true, except on a label whose name exactly
        // equals the one checked here. The else branch hides the button again on recycled holders.
        if(list.get(position).isGuanli()){
            myHolder.delete.setVisibility(View.VISIBLE);
            if(list.get(position).getLabelName().equals("精华")){
                myHolder.delete.setVisibility(View.GONE);
            }
        }else{
            myHolder.delete.setVisibility(View.GONE);
        }
        myHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request runs only after the user confirms, and it uses the position captured
                // when the row was bound.
                DialogUtil.out(context, "确定要删除此文章分类标签吗？", new OutListener() {
                    @Override
                    public void out() {
                        // Passes the label's id as the articleId argument and an empty string as
                        // the new label.
                        insertOrUpdateArticleLabel(list.get(position).getId()+"","");
                    }
                });
            }
        });
        myHolder.name.setText(list.get(position).getLabelName()+"");
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    int getnumber(){
        return list!=null?list.size():0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name;
        private ImageView delete;
        public MyViewHolder(View view) {
            super(view);
            name=view.findViewById(R.id.name);
            delete=view.findViewById(R.id.delete);
        }
    }

    /**
     * 管理文章分类标签
     */
    void insertOrUpdateArticleLabel(String articleId,String newLabel){
        // The leading "2" is the same fixed first argument on every call. The token is read from
        // preferences each time the method runs.
        HttpUtils.getInstance().create(ApiService.class).insertOrUpdateArticleLabel("2",
                articleId,newLabel,SPUtils.get(context, "PERSONAL_TOKEN", "")+"").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context,e.getMessage());
            }
        });
    }
}
