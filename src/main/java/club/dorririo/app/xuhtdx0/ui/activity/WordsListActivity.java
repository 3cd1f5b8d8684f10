/*
 * Shows a server-side list of copy texts that the user can filter by category or search text, page
 * through, and copy to the clipboard. A tag list sets bigDictDataId and the search box sets
 * content. Pull-to-refresh, load-more scrolling and both filters all go through
 * queryProductionCopyList, which shares the page counter. That method replaces the rows on page 1,
 * appends them on later pages, and then re-enables load-more through isOne. Tapping a row calls
 * productionCopy, which reports the copy to the server and fills the clipboard only on success.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.ButterKnife;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.WordsListAdapter;
import club.dorririo.app.xuhtdx0.adapter.WordsTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.WordsBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class WordsListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView typeRecyclerView;

    private LinearLayoutManager layoutManager;
    WordsTypeAdapter typeAdapter;
    private LinearLayoutManager typeLayoutManager;
    WordsListAdapter adapter;
    EditText editQuery;
    /**
     * Page 1 responses replace this reference with the server's list. The row click handler reads
     * the field, so it indexes the list most recently passed to adapter.refresh.
     */
    List<WordsBean.DataBean.RowsBean> list = new ArrayList<>();

    /**
     * One-based page of the current request. Every filter change and refresh resets it to 1,
     * load-more raises it, and a failed later page rolls it back.
     */
    private int page = 1;

    /**
     * Gate for load-more. It stays false until a response or failure arrives, so scrolling cannot
     * request another page while one is in flight or before the first load finishes.
     */
    boolean isOne = false;
    /**
     * Category filter sent with each query; empty means no category, which is what the leading all
     * tag selects.
     */
    String bigDictDataId = "";
    String content = "";

    ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    @Override
    protected void loadContentView() {
        mContext = this;
        //输入法默认隐藏，直到用户手动点击EditText
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_words_list);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        editQuery = findViewById(R.id.edit_query);
        editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts from page 1 and sends a new query at once, so typing several
                // characters issues one request per change.
                page = 1;
                content = editable.toString();
                queryProductionCopyList();
            }
        });

        refreshLayout = findViewById(R.id.swiperefreshlayout);
        recyclerView = findViewById(R.id.recyclerView);
        typeRecyclerView = findViewById(R.id.type_recyclerView);
        layoutManager = new LinearLayoutManager(this);
        typeLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        typeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new WordsListAdapter(this, list, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {

                // The text is captured at tap time, so the clipboard gets the tapped row even if
                // the list is replaced before the server answers.
                productionCopy(list.get(position).getContent(), list.get(position).getId()+"");
            }

            @Override
            public void onItemLongCallBack(int position) { }
        });
        typeAdapter = new WordsTypeAdapter(this, tags, layoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int position) {
                // Position 0 is the locally added all tag, so it clears the filter instead of
                // sending its placeholder id of 1.
                if (position==0)bigDictDataId="";
                else bigDictDataId = tags.get(position).getId() + "";
                page = 1;
                queryProductionCopyList();
            }

            @Override
            public void onItemLongCallBack(int position) { }
        });
        recyclerView.setAdapter(adapter);
        typeRecyclerView.setAdapter(typeAdapter);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                queryProductionCopyList();
            }
        });

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (isOne) {
                    isOne = false;
                    page++;
                    queryProductionCopyList();
                }
            }
        });
        queryProductionCopyList();
        selectPartEnumListNew();
    }

    void queryProductionCopyList() {
        // Captured because page may change before the callback runs. For example, a refresh can
        // reset page to 1 while page 3 is loading; the response is still handled as the page it
        // asked for.
        final int requestPage = page;
        // Asks for 20 rows per page with the stored PERSONAL_TOKEN, or empty when none is stored;
        // the string prefix turns the stored value into a String.
        HttpUtils.getInstance().create(ApiService.class).queryProductionCopyList(bigDictDataId, content, page, 20,""+ SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                WordsBean dataBean = new Gson().fromJson(response.body().getData() + "", WordsBean.class);
                if (requestPage == 1) {
                    list = dataBean.getData().getRows();
                } else {
                    list.addAll(dataBean.getData().getRows());
                }
                adapter.refresh(list);
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
                isOne = true;

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                isOne = true;
                // Steps page back so the next load-more retries the failed page. For example, if
                // page 3 fails, page returns to 2 and the next scroll asks for 3 again. This is
                // skipped when page has already moved, such as after a refresh set it to 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                DialogUtil.tips(WordsListActivity.this,e.getMessage(),"确定");
                if (refreshLayout.isRefreshing())
                    refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
                finish();
                break;
        }
    }
    private void selectPartEnumListNew() {
        HttpUtils.getInstance().create(ApiService.class).queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                PublishTypeBean dataBean = new Gson().fromJson(response.body().getData() + "", PublishTypeBean.class);
                if (dataBean.getData() != null) {
                    tags.clear();
                    // Prepends the all tag so the tag click position matches tags, with position 0
                    // meaning no filter. If the server returns no data, the existing tags are kept
                    // and nothing is refreshed.
                    PublishTypeBean.DataBean allTag = new PublishTypeBean.DataBean();
                    allTag.setId(1);
                    allTag.setTitle("全部");
                    tags.add(allTag);
                    tags.addAll(dataBean.getData());
                    for(PublishTypeBean.DataBean bean:tags){
                        bean.setSel(false);
                    }
                    // After each load only the first tag, the all tag, is marked selected.
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {

            }
        });
    }
    //复制文案单笔接口
    void productionCopy(String body,String id){
        // Sends the row id and token. The clipboard write and success tip wait for onSuccess; a
        // failure shows the error message instead.
        HttpUtils.getInstance().create(ApiService.class).productionCopy(id,""+SPUtils.get(this,"PERSONAL_TOKEN","")).enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cmb.setText(body);
                DialogUtil.wordsTips(WordsListActivity.this,"复制成功",true);
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable e) {
                DialogUtil.wordsTips(WordsListActivity.this,e.getMessage(),false);
            }
        });
    }
}
