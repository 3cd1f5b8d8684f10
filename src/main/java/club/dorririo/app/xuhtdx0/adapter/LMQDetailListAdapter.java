/*
 * Shows a list of article rows in a RecyclerView, each with author, text, price, download and like
 * counts, a pin badge and a grid of attached documents. Rows owned by the stored user get a menu
 * to pin, unpin or delete. Download clicks go straight to the download request for the owner; for
 * anyone else they first ask the server, then check the coin balance and ask for confirmation.
 * Each request is enqueued through HttpUtils and ApiService with the token read from SPUtils, and
 * its success handler edits the shared list in place and calls refresh, which rebinds every row.
 * Like clicks are passed to the MyLMQItemCallbackListener.
 */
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

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LMQDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns these types, but onCreateViewHolder inflates the same layout for
     * every type, so they do not change how a row looks.
     */
    private static final int TYPE_CONTENT = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NODATA = 2;
    Context context;
    List<LMQArticleListBean.DataBean.RowsBean> list;
    MyLMQItemCallbackListener listener;
    LinearLayoutManager layoutManager;

    public LMQDetailListAdapter(Context context, List<LMQArticleListBean.DataBean.RowsBean> list, LinearLayoutManager layoutManager, MyLMQItemCallbackListener listener) {
        this.context = context;
        this.list = list;
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list gives TYPE_NODATA for any position, and getItemCount then reports 0 rows.
        if (list.size() == 0) {
            return TYPE_NODATA;
        }
        // The last index is tagged as footer, e.g. with 5 rows position 4, yet it is still bound
        // as a normal article row.
        if (position == getnumber() - 1)
            return TYPE_FOOTER;
        return TYPE_CONTENT;
    }

    /**
     * Callbacks pass the same list they just edited, so this mostly serves to trigger a full
     * rebind.
     */
    public void refresh(List<LMQArticleListBean.DataBean.RowsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_lmq_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder always returns MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.articleSource.setText(list.get(position).getArticleSource());
        myViewHolder.price.setText(list.get(position).getGoldNum() + "");
        // Ownership test: the user id stored under "ID" (default 0, and it must be stored as an
        // Integer for the cast) is compared with the row's userId. Only the owner sees the more
        // menu.
        if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
            myViewHolder.moreImg.setVisibility(View.VISIBLE);
            myViewHolder.moreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 1 = pin the article, 2 = it is currently pinned
                    int type = 0;
                    // Pin state comes from updateTime. An empty value gives type 1, which offers
                    // pinning. A time later than now gives type 2, the pinned state. A past time
                    // gives type 1 again.
                    if (StringUtil.isEmpty(list.get(position).getUpdateTime())) {
                        type = 1;
                    } else {
                        if (StringUtil.toDate(list.get(position).getUpdateTime()).getTime() > System.currentTimeMillis()) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                    }
                    // The anonymous callback needs an effectively final copy because type is
                    // reassigned above.
                    int finalType = type;
                    // The context is cast to Activity here and at the avatar load, so the adapter
                    // must be built with an Activity.
                    DialogUtil.toppingAnddelete((Activity) context, type, new MyOnItemCallBackListener() {
                        @Override
                        public void onItemCallBack(int action) {
                            // Action 1 sends the pin or unpin request chosen by finalType. Action
                            // 2 deletes only after a second confirmation dialog.
                            if (action == 1) {
                                toDoCoalitionArticleTop(position, list.get(position).getId() + "", finalType);
                            } else if (action == 2) {
                                DialogUtil.out(context, "确认删除该文章吗?", new OutListener() {
                                    @Override
                                    public void out() {
                                        deleteMyArticleDoc(position, list.get(position).getId() + "");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemLongCallBack(int position) {

                        }
                    });
                }
            });
        } else {
            myViewHolder.moreImg.setVisibility(View.GONE);
        }
        myViewHolder.content.setText(list.get(position).getArticleContent());
        // The owner downloads directly with no charge check. Other users go through
        // checkArticleIsDownLoad, which may ask them to pay.
        myViewHolder.downloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                    toDownloadArticle(position, list.get(position).getId() + "");
                } else {
                    checkArticleIsDownLoad(position, list.get(position).getId() + "");
                }
            }
        });
        // The count label has the same click handling as the download icon, so either one starts
        // the download.
        myViewHolder.downloadNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) SPUtils.get(context, "ID", 0) == list.get(position).getUserId()) {
                    toDownloadArticle(position, list.get(position).getId() + "");
                } else {
                    checkArticleIsDownLoad(position, list.get(position).getId() + "");
                }
            }
        });
        // The zero test is done on the number's string form. A count of 0 shows the fallback label
        // instead of the digit.
        myViewHolder.downloadNum.setText((list.get(position).getDownloadNum() + "").equals("0") ? "下载" : list.get(position).getDownloadNum() + "");
        (myViewHolder.zan).setText(((list.get(position).getLikeNum() + list.get(position).getDownloadNum()) + "").equals("0") ? "收藏" : ((list.get(position).getLikeNum() + list.get(position).getDownloadNum()) + ""));
        (myViewHolder.zan).setVisibility(View.VISIBLE);
        (myViewHolder.zanImg).setVisibility(View.VISIBLE);
        // The filled icon needs both likeIs == 1 and a stored token. With no token the empty icon
        // shows even for a liked row.
        if (list.get(position).getLikeIs() == 1) {
            if (SPUtils.get(context, "PERSONAL_TOKEN", "").equals("")) {
                (myViewHolder.zanImg).setBackgroundResource(R.mipmap.sc_0);
            } else {
                (myViewHolder.zanImg).setBackgroundResource(R.mipmap.sc_12);
            }
        } else {
            (myViewHolder.zanImg).setBackgroundResource(R.mipmap.sc_0);
        }
        // The adapter does not change like state itself. It hands the row position, id and current
        // likeIs to the listener, which must update the list and refresh.
        myViewHolder.zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.zan(position, list.get(position).getId() + "", list.get(position).getLikeIs());
            }
        });
        myViewHolder.zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.zan(position, list.get(position).getId() + "", list.get(position).getLikeIs());
            }
        });
        GlideLoadUtils.getInstance().glideLoadAvatar((Activity) context, list.get(position).getAvatar(), myViewHolder.avatar);
        (myViewHolder.nameTv).setText(list.get(position).getName());
        (myViewHolder.timeTv).setText(list.get(position).getCreateTime());
        // A fresh grid adapter is built on each bind. It gets the row's document list plus the
        // article id, owner id and coin price.
        LMQDetailFilesGridViewAdapter gridViewAdapter = new LMQDetailFilesGridViewAdapter(context, list.get(position).getDocList(), list.get(position).getId(), list.get(position).getUserId(), list.get(position).getGoldNum());
        (myViewHolder.customGridView).setAdapter(gridViewAdapter);
        // Uses the same future-updateTime rule as the pin menu, so the badge appears exactly when
        // the menu would offer to unpin.
        if (StringUtil.isEmpty(list.get(position).getUpdateTime())) {
            myViewHolder.tvZd.setVisibility(View.GONE);
        } else {
            if (StringUtil.toDate(list.get(position).getUpdateTime()).getTime() > System.currentTimeMillis()) {
                myViewHolder.tvZd.setVisibility(View.VISIBLE);
            }else {
                myViewHolder.tvZd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return getnumber();
    }

    /**
     * A null list counts as 0 rows, so getItemCount never dereferences null.
     */
    int getnumber() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    void checkArticleIsDownLoad(int position, String id) {
        // Asks the server about this article with the user's token. The result decides between a
        // direct download and the paid flow.
        HttpUtils.getInstance().create(ApiService.class).checkArticleIsDownLoad(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                try {
                    // The response data is reparsed as JSON, and its "data" field is read as a
                    // string. The value "2" goes straight to download. Any other value loads the
                    // user's balance first.
                    JSONObject jb = new JSONObject(response.body().getData() + "");
                    String data = jb.getString("data");
                    if (data.equals("2")) {
                        toDownloadArticle(position, id);
                    } else {
                        new UserUtils().getHomeUserInfoByToken(context, new GetUserCallbackListener() {
                            @Override
                            public void getUser(UserInfo userInfo) {
                                if (userInfo != null) {
                                    // The balance is compared with the row's goldNum. For example,
                                    // balance 10 and price 8 show a confirmation dialog that
                                    // downloads on confirm. Balance 5 shows the
                                    // insufficient-balance dialog, whose button opens
                                    // MyGoldCoinTwoActivity. If userInfo is null, nothing is
                                    // shown.
                                    if (userInfo.getData().getBalance() >= list.get(position).getGoldNum()) {
                                        DialogUtil.homeDialog(context, "是否花费" + list.get(position).getGoldNum() + "一美币下载", "确认", userInfo.getData().getBalance() + "", new OutListener() {
                                            @Override
                                            public void out() {
                                                toDownloadArticle(position, id);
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
                    // A malformed response is only printed to the log. The user sees no message
                    // and no download starts.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                // Network failures show the throwable's message as a short toast, the same as in
                // the other requests below.
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    void toDoCoalitionArticleTop(int position, String id, int type) {
        HttpUtils.getInstance().create(ApiService.class).toDoCoalitionArticleTop(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "", type).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Pinning sets updateTime to a fixed far-future timestamp, so the bind check shows
                // the badge and the next menu offers unpin. Unpinning copies createTime into
                // updateTime, which hides the badge as long as createTime is not later than now.
                // The server response body is not inspected.
                if (type == 1) {
                    ToastUtil.ToastMsgShort(context, "置顶成功");
                    list.get(position).setUpdateTime("9999-10-01 00:00:00");
                    refresh(list);
                } else {
                    ToastUtil.ToastMsgShort(context, "取消置顶");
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

    void toDownloadArticle(int position, String id) {
        HttpUtils.getInstance().create(ApiService.class).toDownloadArticle(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // A successful "download" copies the article text to the clipboard; no file is
                // written. The "" concatenation turns a null text into the string "null" rather
                // than failing.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(list.get(position).getArticleContent() + "");
                ToastUtil.ToastMsgShort(context, "下载成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    void deleteMyArticleDoc(int position, String id) {
        HttpUtils.getInstance().create(ApiService.class).deleteMyArticleDoc(id, SPUtils.get(context, "PERSONAL_TOKEN", "") + "").enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // Removes the row whose id matches the deleted article. The full refresh then
                // rebinds the remaining rows with shifted positions.
                for (int i = 0; i < list.size(); i++) {
                    if (String.valueOf(list.get(i).getId()).equals(id)) {
                        // Only the first row with a matching id is removed, so a duplicate id
                        // would remain.
                        list.remove(i);
                        break;
                    }
                }
                // Runs even when no id matched, which rebinds the unchanged list.
                refresh(list);
                ToastUtil.ToastMsgShort(context, "删除成功");
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
                ToastUtil.ToastMsgShort(context, t.getMessage());
            }
        });
    }

    /**
     * Looks up every child view once per inflated row, so binding only sets values and listeners.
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

        public MyViewHolder(View itemView) {
            super(itemView);
            // All ids come from item_lmq_list. Since every view type inflates that layout, these
            // lookups apply to every row.
            tvZd = itemView.findViewById(R.id.tv_zd);
            customGridView = itemView.findViewById(R.id.custom_gridview);
            avatar = itemView.findViewById(R.id.header_icon);
            nameTv = itemView.findViewById(R.id.name_tv);
            moreImg = itemView.findViewById(R.id.more_img);
            timeTv = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            articleSource = itemView.findViewById(R.id.articleSource);
            price = itemView.findViewById(R.id.price);
            zan = itemView.findViewById(R.id.zan);
            zanImg = itemView.findViewById(R.id.zan_img);
            downloadNum = itemView.findViewById(R.id.downloadNum);
            downloadImg = itemView.findViewById(R.id.download_img);
        }
    }
}
