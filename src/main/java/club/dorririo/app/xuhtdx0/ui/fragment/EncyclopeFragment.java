/*
 * Shows one encyclopedia library, picked by status, as a list that loads page by page and is
 * filtered by a three-level category dictionary. When the view is created, the fragment fetches
 * the dictionary and finds the top-level entry whose label matches the library. It selects the
 * first second-level and first third-level child, fills the two horizontal chip rows, and then
 * requests the list. Chip taps, pull-to-refresh and scrolling all write the shared fields bigType,
 * twoType, threeType and page, then call queryCyclopediaList. That method sends those fields with
 * a fixed page size of 20 and either replaces or extends mList.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.EncyclopeAdapter;
import club.dorririo.app.xuhtdx0.adapter.EncyclopeSubTypeAdapter;
import club.dorririo.app.xuhtdx0.adapter.EncyclopeTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeBean;
import club.dorririo.app.xuhtdx0.bean.home.EncyclopeTypeBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Its fields are shared between the tap listeners and the network callbacks. Each callback reads
 * whatever values the fields hold when it runs.
 */
public class EncyclopeFragment extends Fragment {

    /**
     * The upper row lists second-level categories of the chosen library, and the lower row lists
     * the third-level children of the selected second-level chip.
     */
    private RecyclerView typeRecyclerView,subTypeRecyclerView;
    
    /**
     * Both chip rows scroll to the tapped chip through smoothScrollToPosition on these managers,
     * called from the tap handlers.
     */
    private CenterLayoutManager typeLayoutManager,subTypeLayoutManager;
    LinearLayout ll;


    /**
     * 列表布局
     */
    private RecyclerView mRecyclerView;
    /**
     * 空布局
     */
    private LinearLayout noDataLL;
    /**
     * ListView 数据集合
     */
    private List<EncyclopeBean.DataBean.RowsBean> mList = new ArrayList<>();

    /**
     * This vertical manager is also passed to EncyclopeAdapter, and onScrolled reads the first
     * visible position from the list's manager.
     */
    private LinearLayoutManager mLayoutManager;

    private EncyclopeAdapter mAdapter;
    /**
     * The page of this instance's list; each library keeps its own.
     */
    int page = 1;

    /**
     * onLoadMore only advances the page while this is true. While it is false, only the onScrolled
     * threshold requests further pages.
     */
    boolean isOne = false;

    /**
     * This is null after the no-argument constructor until onCreate fills it from the activity.
     * Both requests read the PERSONAL_TOKEN value through it.
     */
    public  Context  mContext;

    /**
     * The system uses the no-argument constructor when it re-creates a fragment. In that case
     * status and mContext are restored in onCreate.
     */
    public EncyclopeFragment() {
    }

    /**
     * status picks the library (1 to 4) and is sent with every list request; it is kept in the
     * arguments too, for a fragment the system re-creates. mContext is used to read the stored
     * token.
     */
    public EncyclopeFragment(Context  context,int status) {
        this.mContext = context;
        this.status = status;
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the hosting activity so that the SPUtils token lookups have a context
        // after re-creation.
        if (mContext == null) {
            mContext = getActivity();
        }
        // Reads status back from the arguments. For a fragment built with the two-argument
        // constructor, this yields the same value it already holds.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
        }
        // This changes the pixel format of the whole hosting activity window, not only this
        // fragment's views.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }
    private SwipeRefreshLayout refreshLayout;
    /**
     * It stays 0 if never set. None of the four library branches in queryCyclopediaDictDataList
     * match 0, so the category codes would stay empty.
     */
    int status = 0;//1,项目库   2,产品库； 3 仪器库 4 材料库
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encyclope_list, container, false);
        // initView must run first, because the dictionary callback refreshes typeAdapter and
        // subTypeAdapter and may hide subTypeRecyclerView.
        initView(view);
        queryCyclopediaDictDataList();
        return view;
    }

    LinearLayout subll;
    EncyclopeSubTypeAdapter subTypeAdapter;
    /**
     * This is reassigned to the dictionary's own third-level list. Setting selection flags here
     * therefore changes the parsed dictionary beans directly.
     */
    List<EncyclopeTypeBean.DataBean.DictDataTwoListBean.DictDataThreeListBean> types2 = new ArrayList<>();
    protected void initView(View v) {

        ll = v.findViewById(R.id.ll);
        typeRecyclerView = v.findViewById(R.id.type_recyclerView);
        noDataLL = (LinearLayout) v.findViewById(R.id.no_data_ll);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        subll = v.findViewById(R.id.ll2);
        subTypeRecyclerView = v.findViewById(R.id.type_recyclerView2);

        subTypeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        subTypeRecyclerView.setLayoutManager(subTypeLayoutManager);

        // Tapping a third-level chip makes it the only selected one, stores its code as threeType,
        // and reloads the list from page 1. twoType and bigType are left unchanged.
        subTypeAdapter = new EncyclopeSubTypeAdapter(getActivity(), types2,subTypeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                // Clears every flag first, so that exactly one chip in the row is marked selected
                // after the tap.
                for (EncyclopeTypeBean.DataBean.DictDataTwoListBean.DictDataThreeListBean type : types2) {
                    type.setSel(false);
                }
                // Prefixing "" turns the code into a string whatever getDictCode returns; a code
                // of 12 becomes "12".
                threeType = ""+types2.get(pos).getDictCode();
                types2.get(pos).setSel(true);
                subTypeAdapter.refresh(types2);

                subTypeLayoutManager.smoothScrollToPosition(subTypeRecyclerView,new RecyclerView.State(),pos);
                // Resetting to 1 before the request makes the success callback replace mList
                // instead of appending to it.
                page = 1;
                queryCyclopediaList();
            }

            @Override
            public void onItemLongCallBack(int pos) {

            }
        });
        subTypeRecyclerView.setAdapter(subTypeAdapter);

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefreshlayout);

        mLayoutManager = new LinearLayoutManager(getActivity());
        typeLayoutManager = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // 设置item动画
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The delete, onOnItemClick, zan, fenxiang and xiazai callbacks are all empty, so those
        // item actions do nothing in this fragment.
        mAdapter = new EncyclopeAdapter(getActivity(), mList,mLayoutManager,new MyItemCallbackListener() {
            @Override
            public void delete(View view, int position){

            }
            @Override
            public void onOnItemClick(int position) {

            }

            @Override
            public void zan(int position, String id, int state) {

            }

            @Override
            public void fenxiang(int position, String id, String title, int i) {

            }

            @Override
            public void xiazai(int position, String id, int i) {

            }
        });


        mRecyclerView.setAdapter(mAdapter);



        // Tapping a second-level chip clears every selection flag, marks the tapped one, and makes
        // the first third-level entry (if any) the current threeType, or clears it. It then
        // restarts the list from page 1.
        typeAdapter = new EncyclopeTypeAdapter(getActivity(), types,typeLayoutManager, new MyOnItemCallBackListener() {
            @Override
            public void onItemCallBack(int pos) {
                for (EncyclopeTypeBean.DataBean.DictDataTwoListBean type : types) {
                    type.setSel(false);
                }
                twoType = ""+types.get(pos).getDictCode();
                types.get(pos).setSel(true);
                typeAdapter.refresh(types);
                if(types.size()>0){
                    // types2 now points at the tapped category's third-level list, which can be
                    // null. In that case the else branch hides the lower row, and
                    // subTypeAdapter.refresh then receives null.
                    types2 = types.get(pos).getDictDataThreeList();
                    if(types.get(pos).getDictDataThreeList()!=null
                            && types.get(pos).getDictDataThreeList().size()>0){
                        subTypeRecyclerView.setVisibility(View.VISIBLE);
                        types2.get(0).setSel(true);
                        threeType = ""+types.get(pos).getDictDataThreeList().get(0).getDictCode();
                    }else{
                        subTypeRecyclerView.setVisibility(View.GONE);
                        threeType = "";
                    }
                }


                subTypeAdapter.refresh(types2);

                // Scrolls the upper row to the tapped chip. A fresh RecyclerView.State is created
                // for every call.
                typeLayoutManager.smoothScrollToPosition(typeRecyclerView,new RecyclerView.State(),pos);
                page = 1;
                queryCyclopediaList();
            }

            @Override
            public void onItemLongCallBack(int pos) {

            }
        });
        typeRecyclerView.setAdapter(typeAdapter);

        /**
         * 为SwipeRefreshLayout添加监听
         */
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps all three category codes and reloads only page 1. The
                // success or failure callback then stops the spinner.
                page = 1;
                queryCyclopediaList();
            }
        });


        // 给RecyclerView添加滚动监听器
        mRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //执行加载数据的方法
                if (isOne) {
                    page += 1;
                    queryCyclopediaList();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                if (mLayoutManager instanceof LinearLayoutManager) {
                    final int mFirstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();

                    Log.i("onScrolled1", "滑动到     "+mFirstVisibleItem);
                    // A new page is requested once the first visible row passes 7 rows before the
                    // end of the pages loaded so far. With page 1 this fires at position 14, since
                    // 14 > 1*20-7 = 13; the page then becomes 2 and the next trigger is position
                    // 34. Each trigger moves the threshold 20 rows further, so one scroll does not
                    // request the same page twice.
                    if (mFirstVisibleItem > page * 20 - 7) {
                        page += 1;
                        queryCyclopediaList();
                    }
                }

            }
        });



    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * These are the codes sent with each list request; an empty string means no choice at that
     * level. bigType is set only from the dictionary response, while twoType and threeType also
     * change on chip taps.
     */
    String bigType = "";
    String twoType = "";
    String threeType = "";

    /**
     * This is replaced by the matching library's second-level list when the dictionary arrives, so
     * the adapter and tap handler index into that list.
     */
    List<EncyclopeTypeBean.DataBean.DictDataTwoListBean> types = new ArrayList<>();
    EncyclopeTypeAdapter typeAdapter;

    /**
     * 知识百科字典数据值 项目库 产品库 三级
     */
    void queryCyclopediaDictDataList() {
        HttpUtils.getInstance().create(ApiService.class)
                .queryCyclopediaDictDataList(""+SPUtils.get(mContext,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                        // The response data is turned into a string by concatenation and parsed
                        // again with Gson, so its string form must be the JSON text of the tree.
                        EncyclopeTypeBean bean = new Gson().fromJson(""+response.body().getData(), EncyclopeTypeBean.class);
                        if(bean.getData()!=null){

                            // The four branches differ only in the label they look for. Each
                            // branch scans every top-level entry, so if two entries share the
                            // label, the last one wins. If none matches, types, types2 and the
                            // codes keep their previous values.
                            if(status==1){//知识百科 项目库
                                for (EncyclopeTypeBean.DataBean datum : bean.getData()) {
                                    if(datum.getDictLabel().equals("项目库"))
                                    {
                                        bigType = ""+datum.getDictCode();
                                        types = datum.getDictDataTwoList();
                                        // Defaults are chosen only when the library has at least
                                        // one second-level category. Otherwise twoType and
                                        // threeType keep their prior values, empty on first load.
                                        if(datum.getDictDataTwoList().size()>0){
                                            types.get(0).setSel(true);
                                            twoType = "" +datum.getDictDataTwoList().get(0).getDictCode();

                                            types2 = datum.getDictDataTwoList().get(0).getDictDataThreeList();
                                            if(datum.getDictDataTwoList().get(0).getDictDataThreeList()!=null
                                                    && datum.getDictDataTwoList().get(0).getDictDataThreeList().size()>0){
                                                types2.get(0).setSel(true);
                                                threeType = ""+datum.getDictDataTwoList().get(0).getDictDataThreeList().get(0).getDictCode();
                                            }else{
                                                // The third-level row is hidden when the first
                                                // second-level category has no children, and
                                                // threeType is cleared.
                                                subTypeRecyclerView.setVisibility(View.GONE);
                                                threeType = "";
                                            }
                                        }
                                    }

                                }
                            }else if(status==2){//知识百科 产品库
                                for (EncyclopeTypeBean.DataBean datum : bean.getData()) {
                                    if(datum.getDictLabel().equals("产品库"))
                                    {
                                        bigType = ""+datum.getDictCode();
                                        types = datum.getDictDataTwoList();
                                        if(datum.getDictDataTwoList().size()>0){
                                            types.get(0).setSel(true);
                                            twoType = "" +datum.getDictDataTwoList().get(0).getDictCode();

                                            types2 = datum.getDictDataTwoList().get(0).getDictDataThreeList();
                                            if(datum.getDictDataTwoList().get(0).getDictDataThreeList()!=null
                                                    && datum.getDictDataTwoList().get(0).getDictDataThreeList().size()>0){
                                                types2.get(0).setSel(true);
                                                threeType = ""+datum.getDictDataTwoList().get(0).getDictDataThreeList().get(0).getDictCode();
                                            }else{
                                                subTypeRecyclerView.setVisibility(View.GONE);
                                                threeType = "";
                                            }
                                        }
                                    }

                                }
                            }else if(status==3){//知识百科 仪器库
                                for (EncyclopeTypeBean.DataBean datum : bean.getData()) {
                                    if(datum.getDictLabel().equals("仪器库"))
                                    {
                                        bigType = ""+datum.getDictCode();
                                        types = datum.getDictDataTwoList();
                                        if(datum.getDictDataTwoList().size()>0){
                                            types.get(0).setSel(true);
                                            twoType = "" +datum.getDictDataTwoList().get(0).getDictCode();

                                            types2 = datum.getDictDataTwoList().get(0).getDictDataThreeList();
                                            if(datum.getDictDataTwoList().get(0).getDictDataThreeList()!=null
                                                    && datum.getDictDataTwoList().get(0).getDictDataThreeList().size()>0){
                                                types2.get(0).setSel(true);
                                                threeType = ""+datum.getDictDataTwoList().get(0).getDictDataThreeList().get(0).getDictCode();
                                            }else{
                                                subTypeRecyclerView.setVisibility(View.GONE);
                                                threeType = "";
                                            }
                                        }
                                    }

                                }
                            }else  if(status==4){//知识百科 材料库
                                for (EncyclopeTypeBean.DataBean datum : bean.getData()) {
                                    if(datum.getDictLabel().equals("材料库"))
                                    {
                                        bigType = ""+datum.getDictCode();
                                        types = datum.getDictDataTwoList();
                                        if(datum.getDictDataTwoList().size()>0){
                                            types.get(0).setSel(true);
                                            twoType = "" +datum.getDictDataTwoList().get(0).getDictCode();
                                            types2 = datum.getDictDataTwoList().get(0).getDictDataThreeList();
                                            if(datum.getDictDataTwoList().get(0).getDictDataThreeList()!=null
                                                    && datum.getDictDataTwoList().get(0).getDictDataThreeList().size()>0){
                                                types2.get(0).setSel(true);
                                                threeType = ""+datum.getDictDataTwoList().get(0).getDictDataThreeList().get(0).getDictCode();
                                            }else{
                                                subTypeRecyclerView.setVisibility(View.GONE);
                                                threeType = "";
                                            }
                                        }
                                    }

                                }
                            }

                            // Both rows are redrawn with the chosen defaults before the list is
                            // fetched. The list request uses the current page, which is 1 on first
                            // load.
                            typeAdapter.refresh(types);
                            subTypeAdapter.refresh(types2);
                            queryCyclopediaList();

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure only a toast is shown; the list is never requested, and the
                        // rows stay empty until the fragment's view is created again.
                        ToastUtil.ToastMsgShort(getActivity()  ,t.getMessage());
                    }
                });

    }

     /**
      * Sends status, bigType, twoType, threeType, the current page, a page size of 20 and the
      * stored token. Page 1 replaces the list, and later pages are appended.
      */
     void queryCyclopediaList(){
         // The page is captured at send time, because taps, refreshes or scrolling can change it
         // before the response arrives. Both callbacks decide what to do from this snapshot, not
         // from the live field.
         final int requestPage = page;

        HttpUtils.getInstance().create(ApiService.class)
                .queryCyclopediaList(status,bigType,twoType,  threeType,  page,   20,  ""+SPUtils.get(mContext,"PERSONAL_TOKEN",""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        EncyclopeBean bean = new Gson().fromJson(""+response.body().getData(), EncyclopeBean.class);
                        if(bean!=null && bean.getData()!=null){
                            // The first page takes the response's rows list itself as mList, and
                            // later pages add their rows to that same list.
                            if(requestPage==1){
                                mList = bean.getData().getRows();
                            }else{
                                mList.addAll(bean.getData().getRows());
                            }
                        }
                        // The adapter is refreshed even when the body parsed to nothing, which
                        // simply redraws the current list.
                        mAdapter.refresh(mList);
                        // The spinner is stopped only if a pull-to-refresh started it;
                        // scroll-triggered loads never show it.
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // This rolls back a failed page so that the same page is asked for again
                        // later. If the page-3 request fails while page is still 3, page goes back
                        // to 2. If a refresh has meanwhile set page to 1, page is left alone, and
                        // page-1 failures never decrement it, so it stays at least 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.ToastMsgShort(getActivity()  ,t.getMessage());
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    /**
     * Only passes the result to the superclass; this fragment does nothing with permission results
     * itself.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

}
