package club.dorririo.app.xuhtdx0.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LMQPayDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Backing rows, which may be null, in which case getnumber reports zero. The request methods
     * read positions from this list when the response arrives, so the list must still hold the
     * same rows at those indexes by then.
     */
    List<LMQArticleListBean.DataBean.RowsBean> list = null;
    LinearLayoutManager layoutManager;
    MyLMQItemCallbackListener listener;
    /**
     * 普通Item
     */
    private static final int TYPE_CONTENT = 0;
    /**
     * FooterView
     */
    private static final int TYPE_FOOTER = 1;
    /**
     * 空视图
     */
    private static final int TYPE_NODATA = 2;

    public LMQPayDetailListAdapter(Context context, List<LMQArticleListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyLMQItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    /**
     * An empty list gives TYPE_NODATA, the last row gives TYPE_FOOTER and any other row gives
     * TYPE_CONTENT. With three rows, positions 0 and 1 are content and position 2 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (list.size() == 0) {
            return TYPE_NODATA;
        } else if (position == (getnumber() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    public void refresh(List<LMQArticleListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Inflates the same item layout for every view type, so the last row is bound like any other
     * row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lmq_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns MyViewHolder.
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.articleSource.setText(list.get(position).getArticleSource());
        myHolder.price.setText(list.get(position).getGoldNum() + "");
        // The overflow icon shows only on rows whose userId equals the ID saved in preferences,
        // which defaults to 0. The else branch hides it again because holders are recycled between
        // rows.
        if ((int)SPUtils.get(context, "ID",0)== list.get(position).getUserId()) {
            myHolder.moreImg.setVisibility(View.VISIBLE);
            myHolder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            myHolder.moreImg.setVisibility(View.GONE);
        }
        myHolder.content.setText(list.get(position).getArticleContent());
        myHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        myHolder.downloadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // A download count of 0 shows the fixed label; any other count shows the number, so 12
        // shows "12".
        myHolder.downloadNum.setText((list.get(position).getDownloadNum() + "").equals("0") ? "下载" : list.get(position).getDownloadNum() + "");
        // The counter shows likeNum plus downloadNum, so 3 likes and 2 downloads show "5", while a
        // sum of 0 falls back to the fixed label.
        myHolder.zan.setText(((list.get(position).getLikeNum() + list.get(position).getDownloadNum()) + "").equals("0") ? "收藏" : (list.get(position).getLikeNum() + list.get(position).getDownloadNum()) + "");
        myHolder.zan.setVisibility(View.VISIBLE);
        myHolder.zanImg.setVisibility(View.VISIBLE);
        // The highlighted icon needs both likeIs == 1 and a stored token. With no token saved, the
        // row shows the plain icon even when likeIs is 1.
        if (list.get(position).getLikeIs() == 1) {
            if(SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")){
                myHolder.zanImg.setBackgroundResource(R.mipmap.sc_0);
            }else{
                myHolder.zanImg.setBackgroundResource(R.mipmap.sc_12);
            }
        } else {
            myHolder.zanImg.setBackgroundResource(R.mipmap.sc_0);
        }
        myHolder.zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        myHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Casts context to Activity, so the adapter must be built with an Activity context or
        // binding throws ClassCastException.
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myHolder.avatar);
        myHolder.nameTv.setText(list.get(position).getName());
        myHolder.timeTv.setText(list.get(position).getCreateTime());
        // Builds a fresh grid adapter on every bind from the row's documents, id, owner id and
        // price.
        LMQDetailFilesGridViewAdapter adapter = new LMQDetailFilesGridViewAdapter(context, list.get(position).getDocList(), list.get(position).getId(),list.get(position).getUserId(), list.get(position).getGoldNum());
        myHolder.customGridView.setAdapter(adapter);
        if (!StringUtil.isEmpty(list.get(position).getUpdateTime())) {
            if (StringUtil.toDate(list.get(position).getUpdateTime()).getTime() > System.currentTimeMillis()) {
                myHolder.tvZd.setVisibility(View.VISIBLE);
            } else {
                myHolder.tvZd.setVisibility(View.GONE);
            }
        } else {
            myHolder.tvZd.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * Row count, with a null list counted as empty.
     */
    int getnumber() {
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the item layout's views once per holder, so binding does not repeat findViewById
     * for each view.
     */
    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvZd;
        CustomGridView customGridView;
        CircleImageView avatar;
        TextView nameTv;
        ImageView moreImg;
        TextView timeTv;
        TextView content;
        TextView articleSource;
        TextView price;
        TextView zan;
        ImageView zanImg;
        TextView downloadNum;
        ImageView downloadImg;

        public MyViewHolder(View view) {
            super(view);
            tvZd = (TextView) view.findViewById(R.id.tv_zd);
            customGridView = (CustomGridView) view.findViewById(R.id.custom_gridview);
            avatar = (CircleImageView) view.findViewById(R.id.header_icon);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            moreImg = (ImageView) view.findViewById(R.id.more_img);
            timeTv = (TextView) view.findViewById(R.id.time);
            content = (TextView) view.findViewById(R.id.content);
            articleSource=(TextView)view.findViewById(R.id.articleSource);
            price = (TextView) view.findViewById(R.id.price);
            zan = (TextView) view.findViewById(R.id.zan);
            zanImg = (ImageView) view.findViewById(R.id.zan_img);
            downloadNum = (TextView) view.findViewById(R.id.downloadNum);
            downloadImg = (ImageView) view.findViewById(R.id.download_img);
        }
    }

    /**
     * 检查当前文章是否下载过
     *
     * @param articleId
     */
    void checkArticleIsDownLoad(int myPosition, String articleId) {
        // The answer is read by turning the response data into a string, parsing it as JSON and
        // reading its "data" field. A value of "2" downloads right away, and any other value goes
        // on to the balance check.
        HttpUtils.getInstance().create(ApiService.class).checkArticleIsDownLoad(articleId,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    if (new JSONObject(response.body().getData() + "").getString("data").equals("2")) {
                        toDownloadArticle(myPosition, articleId);
                    } else {
                        new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                            @Override
                            public void getUser(UserInfo userInfo) {
                                if (userInfo != null) {
                                    if (userInfo.getData().getBalance() >= list.get(myPosition).getGoldNum()) {
                                        DialogUtil.homeDialog(context, "是否花费" + list.get(myPosition).getGoldNum() + "一美币下载", "确认", userInfo.getData().getBalance() + "", new OutListener() {
                                            @Override
                                            public void out() {
                                                toDownloadArticle(myPosition, articleId);
                                            }
                                        });
                                    } else {
                                        DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                                            @Override
                                            public void out() {
                                                context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    // If the response data is not JSON with a "data" string, the error is only
                    // logged and no dialog or toast appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }

    /**
     *
     * @param articleId
     * @param type  1置顶  0取消置顶
     */
    void toDoCoalitionArticleTop(int position, String articleId, int type) {
        // type 1 pins the row and 0 unpins it; the local row changes only after the server reports
        // success.
        HttpUtils.getInstance().create(ApiService.class).toDoCoalitionArticleTop(articleId,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "",type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                if(type==1){
                    ToastUtil.ToastMsgShort(context, "置顶成功");
                    // Sets a far-future update time so the bind check treats the row as pinned,
                    // then redraws the whole list.
                    list.get(position).setUpdateTime("9999-10-01 00:00:00");
                    refresh(list);
                }else{
                    ToastUtil.ToastMsgShort(context, "取消置顶");
                    // Copies createTime, which is normally in the past, so the bind check hides
                    // the pinned marker.
                    list.get(position).setUpdateTime(list.get(position).getCreateTime());
                    refresh(list);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }

    /**
     * 下载文章
     *
     * @param articleId
     */
    void toDownloadArticle(int myPositon, String articleId) {
        HttpUtils.getInstance().create(ApiService.class).toDownloadArticle(articleId,
                SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Copies the article text to the clipboard through the older android.text
                // ClipboardManager. Because of the + "", a null content is copied as the text
                // "null".
                ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(list.get(myPositon).getArticleContent() + "");
                ToastUtil.ToastMsgShort(context, "下载成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }

    /**
     * 删除分享的文章
     *
     * @param myPosition
     * @param articleId
     */
    void deleteMyArticleDoc(int myPosition, String articleId) {
        HttpUtils.getInstance().create(ApiService.class).deleteMyArticleDoc(articleId, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Removes the row whose id matches the deleted article, then redraws the whole
                // list.
                for (int i = 0; i < list.size(); i++) {
                    // Ids are compared as strings, so articleId must be the decimal form of the
                    // id. Only the first match is removed; with no match the list is unchanged but
                    // is still redrawn.
                    if (String.valueOf(list.get(i).getId()).equals(articleId)) {
                        list.remove(i);
                        break;
                    }
                }
                refresh(list);
                ToastUtil.ToastMsgShort(context, "删除成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                ToastUtil.ToastMsgShort(context, e.getMessage());
            }
        });
    }
}
