/*
 * Shows a list of articles in a RecyclerView, each row with author, text, price, like and download
 * counts, a pin badge and a grid of attached documents. Binding reads each row from the shared
 * list and wires click handlers that capture the bind-time position and article id, then call back
 * into this adapter's request methods. Those methods send Retrofit requests carrying the stored
 * PERSONAL_TOKEN. Pin and delete change the same list on success and call refresh, which rebinds
 * the rows and so renews the captured positions. Likes are handed to the MyLMQItemCallbackListener
 * rather than handled here.
 */
package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.LMQArticleListBean;
import club.dorririo.app.xuhtdx0.bean.home.UserInfo;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.GetUserCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyLMQItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.CustomGridView;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.StringUtil;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.UserUtils;
import club.dorririo.app.xuhtdx0.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class MyLMQDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    /**
     * Held by reference from the constructor or refresh; pin and delete change it in place, so the
     * caller's list changes too.
     */
    List<LMQArticleListBean.DataBean.RowsBean> list;
    LinearLayoutManager layoutManager;
    MyLMQItemCallbackListener listener;
    int status;

    public MyLMQDetailListAdapter(Context context, List<LMQArticleListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyLMQItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
        this.status = status;

    }

    @Override
    public int getItemViewType(int position) {
        // An empty list reports the no-data type, but getItemCount is then zero, so no row is
        // asked for.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }

        // getnumber adds no extra row, so the footer type falls on the last real article.
        if (position == getnumber() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * Replaces the list reference and rebinds all rows; the callers in this class pass the same
     * list after changing it in place.
     */
    public void refresh(List<LMQArticleListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same article layout, so all rows bind as articles.
        View view = LayoutInflater.from(context).inflate(R.layout.item_lmq_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder holder = (MyViewHolder) viewHolder ;

        holder.articleSource.setText(list.get(position).getArticleSource());
        holder.price.setText("" + list.get(position).getGoldNum());

        // The overflow menu appears only when the stored user ID (0 if none is stored) equals the
        // row's author; the else branch hides it again on recycled holders.
        if (((int) SPUtils.get(context, "ID", 0)) == list.get(position).getUserId()){
            holder.moreImg.setVisibility(View.VISIBLE);
            holder.moreImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Type 1 asks to pin and 2 to unpin; a row counts as pinned only while its
                    // update time lies in the future, so an empty or past update time gives 1 and
                    // a future one gives 2.
                    int type = StringUtil.isEmpty(list.get(position).getUpdateTime()) ? 1 :(StringUtil.toDate(list.get(position).getUpdateTime()).getTime() > System.currentTimeMillis() ? 2:1);

                    // Menu choice 1 pins or unpins with the type computed above; choice 2 deletes
                    // only after a second confirmation dialog.
                    DialogUtil.toppingAnddelete((Activity) context, type, new MyOnItemCallBackListener() {
                        @Override
                        public void onItemCallBack(int i) {
                            if (i == 1){
                                toDoCoalitionArticleTop(position, "" + list.get(position).getId(), type);
                            }else if (i == 2){

                                    DialogUtil.out(context, "确认删除该文章吗?", new OutListener() {
                                        @Override
                                        public void out() {
                                            deleteMyArticleDoc(position, "" + list.get(position).getId());
                                        }
                                });
                            }
                        }

                        @Override
                        public void onItemLongCallBack(int i) {
                        }
                    });
                }
            });

        }else {
            holder.moreImg.setVisibility(View.GONE);
        }
        holder.content.setText(list.get(position).getArticleContent());
        holder.content.onPreDraw();
        // Kept final so the delayed task can compare it with what the TextView shows when it runs.
        final String articleContent = list.get(position).getArticleContent();
        // The 100 ms delay lets the TextView lay out first, so getLineCount and the per-line text
        // are available; texts of six lines or fewer are left as they are.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skip when the holder was rebound to another row or the row is gone.
                if (holder.getAdapterPosition() != position || !TextUtils.equals(holder.content.getText(), articleContent)) {
                    return;
                }

                if (holder.content.getLineCount()>6){
                    // The collapsed text is the first five lines plus at most 15 characters of the
                    // sixth, with newlines stripped from that tail; a 40-character sixth line
                    // keeps 15, a 10-character one is kept whole.
                    if (Utils.getSingleLines(holder.content,5).length()>0){

                        if (Utils.getSingleLines(holder.content,5).length()>15){
                            String contentStirng = Utils.getSingleLines(holder.content,0) + Utils.getSingleLines(holder.content,1) + Utils.getSingleLines(holder.content,2) + Utils.getSingleLines(holder.content,3) + Utils.getSingleLines(holder.content,4) +Utils.getSingleLines(holder.content,5).substring(0,15).replace("\n","");
                            try {
                                // Any exception from the collapse is only printed, leaving the
                                // full text shown.
                                Utils.putItAway(context,holder.content,articleContent,contentStirng,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            String contentStirng = Utils.getSingleLines(holder.content,0) + Utils.getSingleLines(holder.content,1) + Utils.getSingleLines(holder.content,2) + Utils.getSingleLines(holder.content,3) + Utils.getSingleLines(holder.content,4) +Utils.getSingleLines(holder.content,5).replace("\n","");
                            try {
                                Utils.putItAway(context,holder.content,articleContent,contentStirng,false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }else{
                        // An empty sixth line is passed as the short text with the flag set to
                        // true.
                        Utils.putItAway(context,holder.content,articleContent,Utils.getSingleLines(holder.content,5),true);
                    }
                }

            }
        },100);

        holder.downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Authors download their own article straight away; everyone else first goes
                // through the ownership and balance check.
                if (((int) SPUtils.get(context,"ID",0)) == list.get(position).getUserId()){

                    toDownloadArticle(position,"" + list.get(position).getId());
                }else{
                    checkArticleIsDownLoad(position,"" + list.get(position).getId());
                }
            }
        });
        // Same action as the download icon, so either view starts the download.
        holder.downloadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((int) SPUtils.get(context,"ID",0)) == list.get(position).getUserId()){

                    toDownloadArticle(position,"" + list.get(position).getId());
                }else{
                    checkArticleIsDownLoad(position,"" + list.get(position).getId());
                }
            }
        });
        // A zero download count shows a text label instead of the number.
        holder.downloadNum.setText(("" + list.get(position).getDownloadNum()).equals("0") ? "下载" : "" + list.get(position).getDownloadNum() );
        // The count shown is likes plus downloads, e.g. 3 likes and 2 downloads show 5; a zero sum
        // shows a label instead.
        holder.zan.setText(("" + (list.get(position).getLikeNum() + list.get(position).getDownloadNum() )).equals("0") ? "收藏" : "" + (list.get(position).getLikeNum() + list.get(position).getDownloadNum() ));
        holder.zan.setVisibility(View.VISIBLE);
        holder.zanImg.setVisibility(View.VISIBLE);

        // The filled icon needs both a liked flag of 1 and a non-empty stored PERSONAL_TOKEN; any
        // other case shows the empty icon.
        if (list.get(position).getLikeIs() == 1){
            if (SPUtils.get(context,"PERSONAL_TOKEN","").equals("")){
                holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
            }else{
                holder.zanImg.setBackgroundResource(R.mipmap.sc_12);
            }
        }else{
            holder.zanImg.setBackgroundResource(R.mipmap.sc_0);
        }
        holder.zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Liking is delegated with the position, id and current liked flag; this adapter
                // does not change the row itself.
                listener.zan(position,"" + list.get(position).getId(),list.get(position).getLikeIs());
            }
        });
        holder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.zan(position,"" + list.get(position).getId(),list.get(position).getLikeIs());
            }
        });
        GlideLoadUtils.getInstance()
                .glideLoadAvatar((Activity) context, list.get(position).getFromAvatar(),holder.avatar);

        holder.nameTv.setText(list.get(position).getFromName());
        holder.timeTv.setText(list.get(position).getCreateTime());

        // A new grid adapter is built on each bind from the row's document list, id, author and
        // price.
        LMQDetailFilesGridViewAdapter lmqDetailFilesGridViewAdapter = new LMQDetailFilesGridViewAdapter(context,list.get(position).getDocList(),list.get(position).getId(),list.get(position).getUserId(),list.get(position).getGoldNum());
        holder.customGridView.setAdapter(lmqDetailFilesGridViewAdapter);

        // The pin badge follows the same future-time rule as the menu type, so badge and menu
        // choice always agree.
        if (StringUtil.isEmpty(list.get(position).getUpdateTime())){
            holder.tvZd.setVisibility(View.GONE);
        }else{
            if (StringUtil.toDate(list.get(position).getUpdateTime()).getTime() > System.currentTimeMillis()){
                holder.tvZd.setVisibility(View.VISIBLE);
            }else {
                holder.tvZd.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Counts only the articles, with a null list counting as 0.
     */
    int getnumber() {
        if (list != null) {
            return list.size();

        }else {
            return 0;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatar;
        TextView nameTv,timeTv,content,articleSource,price,zan,downloadNum;
        CustomGridView customGridView;
        ImageView moreImg,zanImg,downloadImg;
        TextView tvZd;

        public MyViewHolder(View view) {
            super(view);
            tvZd = view.findViewById(R.id.tv_zd);
            customGridView = view.findViewById(R.id.custom_gridview);
            avatar = view.findViewById(R.id.header_icon);
            nameTv = view.findViewById(R.id.name_tv);
            moreImg = view.findViewById(R.id.more_img);
            timeTv = view.findViewById(R.id.time);
            content = view.findViewById(R.id.content);
            articleSource = view.findViewById(R.id.articleSource);
            price = view.findViewById(R.id.price);
            zan = view.findViewById(R.id.zan);
            zanImg = view.findViewById(R.id.zan_img);
            downloadNum = view.findViewById(R.id.downloadNum);
            downloadImg = view.findViewById(R.id.download_img);

        }
    }

    /**
     * Asks the server whether the current user already owns the article before any coins are
     * spent.
     */
    void checkArticleIsDownLoad(int myPosition,String id){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .checkArticleIsDownLoad(id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        try {
                            // The response data is turned into a string and parsed again as JSON;
                            // a parse failure is only printed, so the user sees nothing.
                            JSONObject jsonObject = new JSONObject("" + response.body().getData());
                            if (jsonObject.getString("data").equals("2")){//已经下载过

                                toDownloadArticle(myPosition,id);

                            }else{

                                // Otherwise the current user info is fetched; a null result ends
                                // the flow without any dialog.
                                UserUtils userUtils = new UserUtils();
                                userUtils.getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                                    @Override
                                    public void getUser(UserInfo userInfo) {
                                        if (userInfo != null){
                                            // An equal balance is enough: balance 10 and price 10
                                            // shows the confirm dialog, while balance 9 leads to
                                            // the recharge dialog.
                                            if (userInfo.getData().getBalance() >= list.get(myPosition).getGoldNum()){
                                                DialogUtil.homeDialog(context, "是否花费" +  list.get(myPosition).getGoldNum()+ "一美币下载", "确认", "" + userInfo.getData().getBalance(), new OutListener() {
                                                    @Override
                                                    public void out() {
                                                        //下载
                                                        toDownloadArticle(myPosition,id);
                                                    }
                                                });
                                            }else{
                                                DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                                    @Override
                                                    public void out() {

                                                        // Opens MyGoldCoinTwoActivity so the user can top
                                                        // up.
                                                        context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // Request failures only show the throwable's message as a toast.
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });


    }
    /**
     * Sends the pin (type 1) or unpin (type 2) request; on success the local row's update time is
     * changed so the badge and the next menu type flip without reloading the list.
     */
    void toDoCoalitionArticleTop(int position,String id,int type){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .toDoCoalitionArticleTop(id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""),type)
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        if (type == 1){
                            ToastUtil.ToastMsgShort(context, "置顶成功");
                            // A far-future update time keeps the row pinned under the future-time
                            // test.
                            list.get(position).setUpdateTime("9999-10-01 00:00:00");
                            refresh(list);
                        }else{
                            ToastUtil.ToastMsgShort(context, "取消置顶");
                            // Going back to the creation time makes the future-time test fail, so
                            // the badge hides as long as the creation time is not in the future.
                            list.get(position).setUpdateTime(list.get(position).getCreateTime());
                            refresh(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
    /**
     * Records the download on the server; the row is read by position only when the response
     * arrives, and on success its text goes to the clipboard.
     */
    void toDownloadArticle(int myPosition,String id){
        HttpUtils.getInstance()
                .create(ApiService.class)
                .toDownloadArticle(id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // Gets a handle to the clipboard service.
                        ClipboardManager clipboard =
                                (ClipboardManager)context
                                        .getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copies the article text to the clipboard
                        clipboard.setText("" + list.get(myPosition).getArticleContent());
                        ToastUtil.ToastMsgShort(context, "下载成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
    void deleteMyArticleDoc(int myPosition,String id){
        // Captured before the request, so removal targets this object even if positions shift
        // while the call is pending.
        final LMQArticleListBean.DataBean.RowsBean row = list.get(myPosition);
        HttpUtils.getInstance()
                .create(ApiService.class)
                .deleteMyArticleDoc(id,"" + SPUtils.get(context, "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        // The row is removed, wherever it stands by then, only after the server
                        // accepts the delete. The full refresh then renumbers the positions
                        // captured by the remaining rows' listeners.
                        list.remove(row);
                        refresh(list);
                        ToastUtil.ToastMsgShort(context, "删除成功");
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                    }
                });
    }
}
