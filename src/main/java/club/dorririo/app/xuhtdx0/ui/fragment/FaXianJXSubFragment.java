/*
 * Shows a paged list of productions with category tabs, search, a filter popup, collecting,
 * deleting, and download or share with optional watermarking. Tab, filter, search, refresh and the
 * BIAOQIAN and 100 messages set the static filter fields, reset page to 1 and call
 * allPublishProduction, which fills the static list and refreshes the adapter; scrolling to the
 * end loads the next page. A download or share records downId, myType and myPosition, copies the
 * row text, and after the storage permission either reports the download through
 * downloadedProduction or calls a watermark endpoint. Worker threads and download callbacks report
 * back through the static handler, which ends the flow, shows errors or runs the next image in the
 * watermark loop. Nearly all state is static and shared by every instance, so the constructor's
 * context and isGoods feed the later static calls.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.FaXianAdapter;
import club.dorririo.app.xuhtdx0.adapter.FaXianTypeAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.DownPicBean;
import club.dorririo.app.xuhtdx0.bean.home.FaXianBean;
import club.dorririo.app.xuhtdx0.bean.home.ProductionBean;
import club.dorririo.app.xuhtdx0.bean.home.PublishTypeBean;
import club.dorririo.app.xuhtdx0.bean.home.SharePicBean;
import club.dorririo.app.xuhtdx0.bean.home.WatermarkBean;
import club.dorririo.app.xuhtdx0.common.BaseParams;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.listener.MyItemCallbackListener;
import club.dorririo.app.xuhtdx0.listener.MyOnItemCallBackListener;
import club.dorririo.app.xuhtdx0.listener.OnLoadMoreListener;
import club.dorririo.app.xuhtdx0.listener.OutListener;
import club.dorririo.app.xuhtdx0.listener.TopPopTypeOnClickListener;
import club.dorririo.app.xuhtdx0.ui.activity.MyGoldCoinTwoActivity;
import club.dorririo.app.xuhtdx0.ui.activity.MyWatermarkActivity;
import club.dorririo.app.xuhtdx0.ui.activity.OrderPayActivity;
import club.dorririo.app.xuhtdx0.ui.activity.SearchActivity;
import club.dorririo.app.xuhtdx0.ui.view.CustomProgressDialog;
import club.dorririo.app.xuhtdx0.ui.view.TopPopTypeWindow;
import club.dorririo.app.xuhtdx0.utils.ActivityUtils;
import club.dorririo.app.xuhtdx0.utils.AddWatermarkUtil;
import club.dorririo.app.xuhtdx0.utils.DialogUtil;
import club.dorririo.app.xuhtdx0.utils.DownLoadImageService;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;
import club.dorririo.app.xuhtdx0.utils.Utils;
import club.dorririo.app.xuhtdx0.widget.CenterLayoutManager;

import com.google.gson.Gson;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Most fields and methods below are static so the static handler and the static download helpers
 * can reach them; each new view replaces the views and adapters stored here.
 */
@SuppressLint({"NewApi", "ValidFragment"})
public class FaXianJXSubFragment extends Fragment {
    // Held statically so allPublishProduction and the handler can refresh and scroll the list
    // without an instance.
    private static RecyclerView recyclerView;
    private static SwipeRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private static RecyclerView typeRecyclerView;
    private static CenterLayoutManager typeLayoutManager;
    static FaXianAdapter adapter;
    // Message code for the handler: arg1 carries a category id and obj a child id string, and the
    // list reloads filtered by them.
    public static final int BIAOQIAN = 8;

    TextView buweiTv;
    TextView paixuTv;
    TextView searchTv;
    TextView searchTv2;
    ImageView searchDelete;
    ImageView shaixuanImg;
    FrameLayout frameLayout;
    FrameLayout frameLayout2;
    // 1 for download and 2 for share; sent as the type argument of downloadedProduction and read
    // by MSG_VISIBLE and JIXUSHUIYIN to pick the ending.
    private static int selType;
    // Set by the constructor and used by every static request, dialog and file call, so it must be
    // set before any of them runs.
    static Context context;
    // Rows shown by adapter; positions from the adapter callbacks index straight into it, so it
    // must match what the adapter shows.
    static List<ProductionBean.DataBean.RowsBean> list = new ArrayList<>();
    // One-based page number sent with each list request; every request asks for 20 rows.
    private static int page = 1;
    public static String total = "0";
    // Search text, ranking, category id and child id sent with every list request; an empty string
    // means no filter for that field.
    static String key = "";
    static String rankType = "1";
    static String bigDictDataId = "";
    static String childId = "";
    // Row of the last download or share tap, read again after the permission result and by the
    // DOWNLOAD message.
    static int myPosition = 0;
    // Tab entries: positions 0 and 1 are added locally, the rest are categories from the server;
    // each has a selected flag that the tab adapter draws.
    static ArrayList<PublishTypeBean.DataBean> tags = new ArrayList<>();
    static String productionType = "";
    // Constructor argument as a string, sent with every list request.
    static String isGoods = "0";
    // Load-more gate: false until a list response or failure arrives, so a scroll to the end
    // starts at most one extra page request at a time.
    static boolean isOne = false;

  // Writes the shared static context and isGoods, so creating another instance changes them for
  // this one too; isOne is reset so load-more waits for the first response.
  public FaXianJXSubFragment(Context context, int is_goods) {
    this.context=context;
    isGoods=is_goods+"";
    isOne=false;
  }
    // True while the header ll is shown; lets the scroll listener start the show or hide animation
    // only once per direction change.
    static boolean isMoreShow = true;
    // Codes handled by handler: MSG_VISIBLE ends a download or share successfully, MSG_ERROR ends
    // it with failure, DOWNLOAD restarts a paid download.
    private static final int MSG_VISIBLE = 1;
    private static final int MSG_ERROR = 2;
    private static final int DOWNLOAD = 3;
    // Request codes that let onRequestPermissionsResult tell a download tap (1101) from a share
    // tap (1102).
    private static final int PERMISSION_REQUEST_CODE = 1101;
    private static final int PERMISSION_REQUEST2_CODE = 1102;
    // Handler code for progress; arg1 holds the percent, e.g. 42 shows the message with 42%.
    public static final int PORGRESSBAR = 4;
    // Handler code sent after one image in the watermark loop is done; obj holds the finished file
    // path.
    public static final int JIXUSHUIYIN = 6;
    // Video size as strings, filled from Utils.getPlayTime "w,h"; case 10 and the watermark step
    // parse them with Integer.parseInt, so they must hold digits first.
    static String width = null;
    static String height = null;
    // Sent as dwType to downloadedProduction; when the client switch is not "1", 1 selects the
    // watermark route for the result.
    public static int downType = 1;
    // Logo bitmap fetched by getWxLogoPhoto and reused for every image of the watermark loop.
    static Bitmap mylogoBitmap;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View inflate = inflater.inflate(R.layout.fragment_faxian_sub, container, false);
    // The progress dialog is static and shared with the download helpers; it is built here before
    // initView so the item callbacks can show it.
    pd = new ProgressDialog(getActivity());
    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    pd.setMessage("下载中...");
    pd.setCanceledOnTouchOutside(false);
    // The tab request is asynchronous, so its callback, which refreshes typeAdapter, runs after
    // initView below has created that adapter.
    selectPartEnumListNew();
    initView(inflate);
    return inflate;
  }
  // Binds the views, builds both adapters with their callbacks, wires refresh, load-more, search
  // and filter, then loads the list with the current static filters.
  protected void initView(View view){
      ll=view.findViewById(R.id.ll);
      searchTv=view.findViewById(R.id.search_tv);
      searchTv2=view.findViewById(R.id.search_tv2);
      searchDelete=view.findViewById(R.id.search_delete);
      shaixuanImg=view.findViewById(R.id.shaixuan_img);
      frameLayout = view.findViewById(R.id.fl_menu);
      frameLayout2 = view.findViewById(R.id.fl_menu2);
      refreshLayout=view.findViewById(R.id.swiperefreshlayout);
      recyclerView=view.findViewById(R.id.recyclerView);
      buweiTv= (TextView) view.findViewById(R.id.buwei_tv);
      paixuTv= (TextView) view.findViewById(R.id.paixu_tv);
      typeLayoutManager=new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
      typeRecyclerView=view.findViewById(R.id.type_recyclerView);
      layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);
      typeRecyclerView.setLayoutManager(typeLayoutManager);
      ((DefaultItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
      ((DefaultItemAnimator)typeRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
      // The callbacks below index list by adapter position, so they rely on list and the adapter
      // holding the same rows.
      adapter=new FaXianAdapter(getActivity(), list, layoutManager, 3, new MyItemCallbackListener() {
          @Override
          public void onOnItemClick(int position) {//删除作品
              DialogUtil.myDialog(getContext(), "确认删除该作品吗？", "确定", new OutListener() {
                  @Override
                  public void out() {
                      delProduction(position);
                  }
              });
          }

          @Override
          public void delete(View view, int position) {

          }

          @Override
          public void xiazai(int position, String id, int type) {
              if(type==1){
                  Utils.buryingPoint("精选","下载","视频");
              }else {
                  Utils.buryingPoint("精选","下载","图片");
              }
              downId=id;
              myType=type;
              myPosition= position;
              // The text is copied before the download so the success toast can say it is on the
              // clipboard.
              ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
              clipboard.setText(""+list.get(position).getContent());
              // From Android M on the flow pauses here and continues in onRequestPermissionsResult
              // with code 1101; older versions continue at once below.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本判断
                  String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                  requestPermissions(mPermissionList, PERMISSION_REQUEST_CODE);
              }else{
                  // Only this pre-M path shows pd before watermarking; downloadedProduction shows
                  // it again itself.
                  pd.show();
                  // isVip 1 reports the download with selType 1 and the row price; any other value
                  // asks the watermark endpoint for the image URLs instead.
                  if(list.get(position).getIsVip()==1){//会员
                      selType=1;
                      downloadedProduction(downType,downId,selType,""+list.get(myPosition).getPrice());
                  }else{//非会员
                      watermarking(downId);
                  }
              }
          }

          @Override
          public void fenxiang(int position, String id, String type,int FENXIANGType) {
              if(FENXIANGType==1){
                  Utils.buryingPoint("精选","分享","视频");
              }else {
                  Utils.buryingPoint("精选","分享","图片");
              }
              downId=id;
              myType=FENXIANGType;
              myPosition= position;
              ClipboardManager clipboard = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
              clipboard.setText(""+list.get(position).getContent());
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//版本判断
                  String[] mPermissionList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                  requestPermissions(mPermissionList, PERMISSION_REQUEST2_CODE);
              }else{
                  if(list.get(myPosition).getIsVip()==1){//会员
                      selType=2;
                      downloadedProduction(downType,downId,selType,""+list.get(myPosition).getPrice());
                  }else{//非会员
                      watermarkingLong(downId);
                  }
              }
          }

          @Override
          public void zan(int position, String id, int type) {//type1是否收藏 1是收藏 2不收藏)
              productionPraise(position,id,type);
          }
      },true);
      typeAdapter=new FaXianTypeAdapter(getActivity(), tags, typeLayoutManager, new MyOnItemCallBackListener() {
          @Override
          public void onItemCallBack(int position) {
              for (PublishTypeBean.DataBean b:tags){
                  b.setSel(false);
              }
              tags.get(position).setSel(true);
              typeAdapter.refresh(tags);

             if(position==0){
                 rankType="1";
                 bigDictDataId="";
                 childId="";
             }else if(position==1){
                 rankType="2";
                 bigDictDataId="";
                 childId="";
             }else {
                 rankType="1";
                 bigDictDataId=""+tags.get(position).getId();
                 childId="";
             }
              // A tab change always restarts from the first page, which replaces the list.
              page=1;
              allPublishProduction();
          }

          @Override
          public void onItemLongCallBack(int position) {

          }
      });
      recyclerView.setAdapter(adapter);
      typeRecyclerView.setAdapter(typeAdapter);
      refreshLayout.setColorSchemeResources(
              android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
      refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
      refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
          public void onRefresh() {
              // Pull to refresh reloads page 1 with the current filters; the response stops the
              // spinner.
              page=1;
              allPublishProduction();
          }
      });
      recyclerView.addOnScrollListener(new OnLoadMoreListener() {
          @Override
          public void onLoadMore() {
              // Example: page 2 loaded, isOne true; the end is reached, isOne turns false and page
              // 3 is requested; further end events do nothing until that response or failure sets
              // isOne back to true.
              if(isOne){//看看是不是每次切换的第一次请求，屏蔽其他调用
                  isOne = false;
                  page++;
                  allPublishProduction();
              }
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
              super.onScrolled(recyclerView, dx, dy);
              // Scrolling up shows the header and scrolling down hides it; the isMoreShow check
              // skips repeated events in the same direction.
              if (dy < 0 && !isMoreShow) {//向上滚动
                  Animation dons_up_animation = AnimationUtils.loadAnimation(getActivity(),
                          R.anim.inputodown);
                  ll.startAnimation(dons_up_animation);
                  ll.setVisibility(View.VISIBLE);
                  isMoreShow = true;
              } else if (dy > 0 && isMoreShow) {
                  Animation dons_down_animation = AnimationUtils.loadAnimation(getActivity(),
                          R.anim.outdowntoup);
                  ll.startAnimation(dons_down_animation);
                  ll.setVisibility(View.GONE);
                  isMoreShow = false;
              }
        }
      });
      view.findViewById(R.id.search_ll).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The search screen opens only when ActivityUtils.isFastClick() returns true.
              if(ActivityUtils.isFastClick()){
                  // Request code 100 is read by onActivityResult, which takes the search text from
                  // the "value" extra.
                  startActivityForResult(new Intent(getActivity(), SearchActivity.class),100);
              }

          }
      });
      searchDelete.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              if(ActivityUtils.isFastClick()){
                  // Clearing the search reloads from the first page, like a new search result.
                  key="";
                  page=1;
                  searchTv.setVisibility(View.GONE);
                  searchTv2.setVisibility(View.VISIBLE);
                  searchDelete.setVisibility(View.GONE);
                  allPublishProduction();
              }

          }
      });
      shaixuanImg.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The popup starts from the current ranking, category and child id and shows
              // shaiTags; its callback writes the chosen values back into the static fields.
              TopPopTypeWindow topPopTypeWindow = new TopPopTypeWindow(getActivity(), rankType, bigDictDataId, childId,frameLayout2, shaiTags);
              topPopTypeWindow.showPopupWindow(v, new TopPopTypeOnClickListener() {
                  @Override
                  public void onClick(String rankType1, String bigDictDataId1, String childId1) {
                      rankType=rankType1;
                      bigDictDataId=bigDictDataId1;
                      childId=childId1;
                      Log.i("retrofit_log1",rankType+"    "+bigDictDataId+"    "+childId);
                      // This local shadows the static myPosition, so the download row index is
                      // left unchanged.
                      int myPosition=0;
                      // No category means the tab comes from the ranking: "2" selects tab 1 and
                      // anything else tab 0; before the tabs have loaded, none is selected.
                      if(bigDictDataId.equals("")){//全部
                          for (PublishTypeBean.DataBean d:tags){
                              d.setSel(false);
                          }
                          Log.i("retrofit_log1",rankType+"    ");
                          if(rankType.equals("2") && tags.size() > 1){
                              tags.get(1).setSel(true);
                              myPosition=1;
                          }else if (!tags.isEmpty()) {
                              tags.get(0).setSel(true);
                              myPosition=0;
                          }
                      }else {//筛选
                          // Category ids are matched as strings; if none matches, every tab ends
                          // deselected and the strip scrolls to position 0.
                          for (int i=0;i<tags.size();i++){
                              if((""+tags.get(i).getId()).equals(bigDictDataId)){
                                  tags.get(i).setSel(true);
                                  myPosition=i;
                              }else {
                                  tags.get(i).setSel(false);
                              }
                          }
                      }
                      typeAdapter.refresh(tags);
                      // Scrolls the tab strip to the selected tab before the list reloads from
                      // page 1.
                      typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), myPosition);
                      page=1;
                      allPublishProduction();
                  }
              });
          }
      });
      allPublishProduction();
  }


  // Categories offered by the filter popup, without the two local tabs; filled or replaced by
  // selectPartEnumListNew.
  ArrayList<PublishTypeBean.DataBean> shaiTags = new ArrayList<>();
  String chargeModel="";
  @Override
  public void onStart() {
    super.onStart();
  }
  // Start time of the current visible period in milliseconds; 0 means no period is being timed.
  long time=0;
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Timing starts only when FaXianFragment.faXianFragment is true; on hide the elapsed time is
    // reported, e.g. shown at 10000 and hidden at 25000 reports 15000, and time goes back to 0.
    if(isVisibleToUser){
        Log.i("setUserVisibleHint","faxian sub2    111111111111111111111");
        if(FaXianFragment.faXianFragment){
            time=System.currentTimeMillis();
        }
    }else {
        Log.i("setUserVisibleHint","faxian sub2    222222222222222222222");
        if(time!=0){
            Utils.buryingPoint("精选",System.currentTimeMillis()-time);
            time=0;
        }
      // On hide, every row's start flag is cleared and the adapter redrawn, if it exists yet.
      for (ProductionBean.DataBean.RowsBean rowsBean:list){
          rowsBean.setStart(false);
      }
      if(adapter!=null){
          adapter.refresh(list);
      }

    }
  }

  // Fetches one page for the current static filters; requestPage keeps the page this call asked
  // for, since page can change before the response arrives.
  static void allPublishProduction(){
      final int requestPage = page;
      // The loading dialog is created on first use with the static context and dismissed in both
      // callbacks.
      startProgressDialog("");
      ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
      // A child id takes precedence: when it is set, the stored category id is cleared for this
      // and every later request.
      if(!childId.equals("")){
          bigDictDataId="";
      }
      // Arguments are category, child id, search text, ranking, page, a page size of 20, isGoods
      // and the stored token as a string.
      apiService.allPublishProduction3(
              bigDictDataId, childId, key,
              rankType,page,20,isGoods,SPUtils.get(context,"PERSONAL_TOKEN","")+"")
              .enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
              // The data part is turned into a string and parsed with Gson into ProductionBean.
              ProductionBean productionBean = new Gson().fromJson(response.body().getData()+"", ProductionBean.class);
              // Page 1 replaces the rows and any later page appends them.
              if(requestPage==1){
                  // With BaseParams.SHShow false, rows whose big type is 315 or 332, or whose type
                  // name contains any listed word, are dropped, so a page can add fewer than 20
                  // rows.
                  if (BaseParams.SHShow) {
                      // With SHShow true on page 1 the list becomes the response's own row list
                      // rather than a refilled one.
                      list=productionBean.getData().getRows();
                  } else {
                      list.clear();
                      for (ProductionBean.DataBean.RowsBean dataBean:productionBean.getData().getRows()){
                          if(!dataBean.getProductionBigType().equals("315")&&
                                  !dataBean.getProductionBigType().equals("332")&&
                                  !dataBean.getProductionTypeName().contains("腰腹")&&
                                  !dataBean.getProductionTypeName().contains("玻尿酸")&&
                                  !dataBean.getProductionTypeName().contains("臀")&&
                                  !dataBean.getProductionTypeName().contains("胸")&&
                                  !dataBean.getProductionTypeName().contains("乳房")&&
                                  !dataBean.getProductionTypeName().contains("腿")
                          ){
                              list.add(dataBean);
                          }
                      }
                  }
              }else {
                  if (BaseParams.SHShow) {
                      list.addAll(productionBean.getData().getRows());
                  } else {
                      for (ProductionBean.DataBean.RowsBean dataBean:productionBean.getData().getRows()){
                          if(!dataBean.getProductionBigType().equals("315")&&
                                  !dataBean.getProductionBigType().equals("332")&&
                                  !dataBean.getProductionTypeName().contains("腰腹")&&
                                  !dataBean.getProductionTypeName().contains("玻尿酸")&&
                                  !dataBean.getProductionTypeName().contains("臀")&&
                                  !dataBean.getProductionTypeName().contains("胸")&&
                                  !dataBean.getProductionTypeName().contains("乳房")&&
                                  !dataBean.getProductionTypeName().contains("腿")
                          ){
                              list.add(dataBean);
                          }
                      }
                  }
              }
              adapter.refresh(list);
              // Only a first page scrolls back to the top; appended pages keep the position.
              if(requestPage==1) {
                  recyclerView.smoothScrollToPosition(0);
              }
              stopProgressDialog();
              if(refreshLayout.isRefreshing()){
                  refreshLayout.setRefreshing(false);
              }
              // Load-more stays blocked until the first successful response, and while a
              // load-more is in flight.
              isOne=true;

          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
              // A failure also reopens load-more, so scrolling can retry.
              isOne = true;
              // A failed load-more rolls the page counter back, so the next one asks for it again.
              if (requestPage > 1 && page == requestPage) {
                  // Example: page 2 shown, load-more asks for 3 and fails, page goes back to 2;
                  // the page == requestPage check keeps a reset to 1 made meanwhile from dropping
                  // to 0.
                  page--;
              }
              stopProgressDialog();
              if(refreshLayout.isRefreshing()){
                  refreshLayout.setRefreshing(false);
              }
          }
      });
  }

   // Sends the opposite of the given status: 1 becomes 2 and any other value becomes 1; finalType
   // holds that value for the callback.
   void productionPraise(int position,String id,int type){
       if(type==1){//是否收藏 1是收藏 2不收藏)
           type=2;
       }else {
           type=1;
       }
       int finalType = type;
       HttpUtils.getInstance().create(ApiService.class).productionPraise(
               id,type,SPUtils.get(getActivity(),"PERSONAL_TOKEN","")+"")
               .enqueue(new RequestCallBack<BaseRespone>() {
           @Override
           public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
               // Shown count is praiseNum plus downloadNum, taken before the change. With 4 and 3
               // the row shows 8 after collecting and 6 after uncollecting. A result of 0 shows
               // the label text. The row view changes only while it is on screen.
               int zang=list.get(position).getPraiseNum()+list.get(position).getDownloadNum();
               // Status and praiseNum change in the data only after the server succeeds; on
               // failure only a toast shows.
               list.get(position).setPraiseStatus(finalType);
               if (finalType==1){//收藏后值加1
                   // Collecting vibrates for 30 ms through the static context cast to Activity.
                   Utils.vibrate((Activity) context, 30);
                   View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
                   if (itemView != null) {
                       ImageView img=  itemView.findViewById(R.id.zan_img);
                       TextView zan1= itemView.findViewById(R.id.zan);
                       zan1.setText(""+(zang+1));
                       img.setBackgroundResource(R.drawable.gc_sc);
                       // The gc_sc background is an animation drawable; starting it plays the
                       // collect animation once.
                       AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
                       // 开始动画
                       animationDrawable.start();
                   }

                   // praiseNum is raised after the view text was built from the old value.
                   list.get(position).setPraiseNum(list.get(position).getPraiseNum()+1);
               }else{//取消收藏后值减1
                   list.get(position).setPraiseNum(list.get(position).getPraiseNum()-1);
                   View itemView = recyclerView.getLayoutManager().findViewByPosition(position);
                   if (itemView != null) {
                       TextView zan1= itemView.findViewById(R.id.zan);
                       int zangLess = zang-1;
                       zan1.setText((""+zangLess).equals("0")?"收藏":""+zangLess);

                       itemView.findViewById(R.id.zan_img).setBackgroundResource(R.mipmap.sc_0);
                   }
               }
           }

           @Override
           public void onFailure(Call<BaseRespone> call, Throwable t) {
               ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
           }
       });
   }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100://搜索
                    key = data.getStringExtra("value");
                    page=1;
                    searchTv.setText(key);
                    searchTv.setVisibility(View.VISIBLE);
                    searchTv2.setVisibility(View.GONE);
                    searchDelete.setVisibility(View.VISIBLE);
                    allPublishProduction();
                    break;
            }
        }
    }
  // Called after the confirm dialog; deletes on the server, then drops the row from list and
  // redraws, or shows the error message.
  private void delProduction(int position){
      final ProductionBean.DataBean.RowsBean row = list.get(position);
      ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
      // The row is taken before the request, so the one removed on success is the one chosen.
      apiService.delProduction(list.get(position).getId(),SPUtils.get(getActivity(),"PERSONAL_TOKEN","")+"").enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
              list.remove(row);
              adapter.refresh(list);

          }

          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
              ToastUtil.ToastMsgShort(getActivity(),t.getMessage());
          }
      });
  }
  //增加下载次数
  static void downloadedProduction(int dwType,String id, int type, String price){
      // Reports a download or share to the server and then delivers the returned URLs; type 1
      // means download and 2 share, and price is the row price as text.
      pd.show();
      ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
      // The stored client switch, default "2", is sent along and decides the branch taken on
      // success.
      apiService.downloadedProduction(dwType,id,SPUtils.get(context,"PERSONAL_TOKEN","")+"",type,""+SPUtils.get(context,"CLIENTSWITCH","2"),price).enqueue(new RequestCallBack<BaseRespone>() {
          @Override
          public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
              // Switch "1": the switch is reset to "2" and its error text cleared, and the result
              // goes out without any watermark step, whatever dwType is.
              if(SPUtils.get(context,"CLIENTSWITCH","2").equals("1")){//开启了客户端的水印
                  SPUtils.put(context,"CLIENTSWITCH","2");
                  SPUtils.put(context,"CLIENTSWITCH_ERROR","");
                  if (type==1){//下载
                      if(myType==2){//图片
                          // myType 2 means images, all saved by onDownLoad; otherwise the first
                          // URL is a video saved by downVideo with no logo.
                          onDownLoad(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData(),null,null,0);
                      }else {//视频
                          downVideo(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0),"",null);
                      }
                  }else {//图片分享
                      // A share of several images saves them all; a single image opens the share
                      // dialog directly.
                      if(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().size()>1){
                          onDownLoad(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData(),null,null,0);
                      }else {
                          UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0));
                          DialogUtil.share(context, image, new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0));
                      }
                  }
              }else if (type==1){//下载
                  // Normal switch: dwType 1 sends images through getWxLogoPhoto and a video
                  // through getWxLogo to add the user's logo; other values save the files plainly.
                  if(myType==2){//图片
                      if(dwType==1){//下载带水印的图片
                          getWxLogoPhoto(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData());
                      }else {
                          onDownLoad(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData(),null,null,0);

                      }
                  }else {//视频
                      if(dwType==1){//下载带水印的视频
                          getWxLogo(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0));
                      }else {
                          downVideo(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0),"",null);
                      }
                  }
              }else {//图片分享
                  // Share branch: several images are saved, watermarked when dwType is 1.
                  if(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().size()>1){
                      if(dwType==1){//下载带水印的图片
                          getWxLogoPhoto(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData());
                      }else {
                          onDownLoad(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData(),null,null,0);
                      }
                  }else {
                      // A single shared image with dwType 1 goes through the watermark loop too;
                      // JIXUSHUIYIN then shares it directly because selType is 2 and the list has
                      // one URL.
                      if(dwType==1){
                          getWxLogoPhoto(new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData());
                      }else {
                          UMImage image = new UMImage(context, new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0));
                          DialogUtil.share(context, image, new Gson().fromJson(response.body().getData()+"", FaXianBean.class).getData().get(0));
                      }
                  }
              }
          }
          @Override
          public void onFailure(Call<BaseRespone> call, Throwable t) {
              if(t.getMessage().equals("1") || t.getMessage().equals("2")){//判断水印，1未添加水印 2正在审核中
                  String rightText = "";
                  String rightData = "";
                  if(t.getMessage().equals("1")){
                      rightData="您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                      rightText="去申请";
                  }else if (t.getMessage().equals("2")){
                      rightData="您的水印正在审核制作中，请等待~";
                      rightText="知道了";
                  }
                  // Only code "1" leads to the watermark settings screen when confirmed; code "2"
                  // just closes the dialog.
                  DialogUtil.queren(context, rightData, rightText, new OutListener() {
                      @Override
                      public void out() {
                          if(t.getMessage().equals("1")){//未添加水印跳转到水印设置
                              context.startActivity(new Intent().setClass(context, MyWatermarkActivity.class));
                          }
                      }
                  });
              }else {
                  // A message containing the balance text offers a recharge screen; any other
                  // message is shown as a toast.
                  if(t.getMessage().contains("一美币不足")){
                      DialogUtil.homeDialog2(context, "你的一美币余额不足,无法购买", "去充值", new OutListener() {
                          @Override
                          public void out() {
                              context.startActivity(new Intent().setClass(context, MyGoldCoinTwoActivity.class));
                          }
                      });
                  }else {
                      ToastUtil.ToastMsgShort(context,t.getMessage());
                  }
              }
              // pd is dismissed on every failure, after the dialog or toast is set up.
              pd.dismiss();
          }
      });
  }
  // Shared download progress dialog; replaced each time a view is created.
  static ProgressDialog pd;

  @Override
  public void onPause() {
    super.onPause();
    // Leaving the screen hides the download dialog; running downloads keep going.
    pd.dismiss();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {//自带权限管理
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == PERMISSION_REQUEST_CODE) {
      if (grantResults.length > 0 && grantResults[0] ==
              PackageManager.PERMISSION_GRANTED) {
          if(list.get(myPosition).getIsVip()==1){//会员
              selType=1;
              downloadedProduction(downType,downId,selType, "" + list.get(myPosition).getPrice());
          }else{//非会员
              watermarking(downId);
          }

      } else {
        ToastUtil.ToastMsgShort(getActivity(),"需要允许访问存储权限才能下载");
      }
    }else if (requestCode == PERMISSION_REQUEST2_CODE) {
        if (grantResults.length > 0 && grantResults[0] ==
                PackageManager.PERMISSION_GRANTED) {
            if(list.get(myPosition).getIsVip()==1){//会员
                selType=2;
                downloadedProduction(downType, downId, selType, "" + list.get(myPosition).getPrice());
            }else{//非会员
                watermarkingLong(downId);
            }

        } else {
            ToastUtil.ToastMsgShort(getActivity(),"需要允许访问存储权限才能下载");
        }
    }
  }



  // Loading dialog for list requests; stopProgressDialog sets it to null, so the next start builds
  // a new one with the current context, and the message applies only when it is built.
  static CustomProgressDialog progressDialog;
  protected static void startProgressDialog(String Message) {
    if (progressDialog == null) {
      progressDialog = CustomProgressDialog.createDialog(context);
      if (Message != null) {
        progressDialog.setMessage(Message);
      }
    }
    progressDialog.show();
  }
  protected static void stopProgressDialog() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  // A null bmpSY saves the video to the public Pictures folder and reports MSG_VISIBLE; otherwise
  // the video goes to app storage and the logo image is built for AddWatermarkUtil, which gets the
  // handler.
  private static void downVideo(final String url, String name, Bitmap bmpSY){
      if(bmpSY==null){//加解密方式传过来的
          new Thread() {
              public void run() {
                  try{
                      // URLs starting with "https" are used as they are; anything else goes
                      // through Utils.getUrl first.
                      File f = getFileFromServer(url.substring(0,5).equals("https")?url:Utils.getUrl(url), pd,true);
                      // The scan broadcast asks the media scanner to index the new file so it
                      // shows in the gallery.
                      context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f)));
                      sleep(1000);
                      Message msg = new Message();
                      msg.what=MSG_VISIBLE;
                      handler.sendMessage(msg);
                  }catch (Exception e){
                      e.printStackTrace();
                      handler.sendEmptyMessage(MSG_ERROR);
                  }
              }
          }.start();
      }else {//带水印的
          new Thread() {
              public void run() {
                  try {
                      // The raw video is kept in the static file field because handler case 10
                      // reads its path later.
                      file = getFileFromServer(url.substring(0,5).equals("https")?url:Utils.getUrl(url), pd,false);
                      Log.i("FFmpegLogLOGCAT"," -------已下载好视频------");
                      String playTime = Utils.getPlayTime(context, url);
                      // playTime has the form "w,h"; an empty result leaves width and height as
                      // they were, and the parse below then needs earlier values.
                      if(!playTime.equals("")){
                          width=playTime.split(",")[0];
                          height=playTime.split(",")[1];
                      }
                      Log.i("FFmpegLogLOGCAT",width+" -------------"+height);

                      // WXTYPE, default 1, is the stored watermark style passed with the video
                      // size and logo.
                      AddWatermarkUtil.createWaterMaskImage(context, Integer.parseInt(width), Integer.parseInt(height), bmpSY, (Integer) SPUtils.get(context, "WXTYPE", 1), handler);

                  } catch (Exception e) {
                      e.printStackTrace();
                      handler.sendEmptyMessage(MSG_ERROR);
                  }
              }
          }.start();
      }

  }
  // Uses MediaStore column names. The one time value fills the taken, modified and added columns,
  // and the MIME type is always "video/mp4".
  public static ContentValues getVideoContentValues(Context context, File file, long time)
  {
      ContentValues values = new ContentValues();
      values.put("title", file.getName());
      values.put("_display_name", file.getName());
      values.put("mime_type", "video/mp4");
      values.put("datetaken", Long.valueOf(time));
      values.put("date_modified", Long.valueOf(time));
      values.put("date_added", Long.valueOf(time));
      values.put("_data", file.getAbsolutePath());
      values.put("_size", Long.valueOf(file.length()));
      return values;
  }


  // Streams path into ymzs under Pictures when isEnDe is true, else under app storage, named by
  // the current milliseconds with .mp4; returns null if external storage is not mounted.
  public static File getFileFromServer(String path, ProgressDialog pd, boolean isEnDe) throws Exception {
    //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      URL url = new URL(path);
      HttpURLConnection conn = (HttpURLConnection) url.openConnection();
      conn.setConnectTimeout(5000);
      //获取到文件的大小
      pd.setMax(conn.getContentLength());
      InputStream is = conn.getInputStream();
      File file2;
      if(isEnDe){
          file2 = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
      }else {
          file2=context.getFilesDir();//加密方式的
      }
      File file=new File(file2, "ymzs");
      if (!file.exists()) {//如果文件夹不存在
          file.mkdirs();//创建文件夹
      }
      File dir=new File(file,System.currentTimeMillis()+".mp4");//文件

      FileOutputStream fos = new FileOutputStream(dir);
      BufferedInputStream bis = new BufferedInputStream(is);
      byte[] buffer = new byte[1024];
      int len;
      int total = 0;
      try {
          // pd tracks bytes written so far, e.g. three full 1024-byte reads give 3072; the finally
          // block closes the streams and connection even when a read fails.
          while ((len = bis.read(buffer)) != -1) {
            fos.write(buffer, 0, len);
            total += len;
            //获取当前下载量
            pd.setProgress(total);
          }
      } finally {
          fos.close();
          bis.close();
          is.close();
          conn.disconnect();
      }
      return dir;
    } else {
      return null;
    }
  }

    // 2 means images and 1 means video; set by the download and share taps.
    public static int myType;
    public static String downId;
    static File file;
    // Header bar hidden and shown by scrolling and shown again by message 100.
    static  LinearLayout ll;
    // Worker threads and download callbacks post here; each case updates the UI or starts the next
    // step of a download chain.
    public static  Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Success end: pd is closed and its text reset; a share toasts and launches a
                // fixed package if it is installed, a download toasts with or without the
                // JUDGE_PAY_PRICE text.
                case MSG_VISIBLE:
                    pd.dismiss();
                    pd.setMessage("下载中...");
                    if(selType==2){//分享
                        if(myType==2) {//图片
                            ToastUtil.ToastMsgShort(context, "图片已保存，开始微信分享");
                        }else {//视频
                            ToastUtil.ToastMsgShort(context, " 抱歉，微信不支持分享视频，请下载后到微信发布");
                        }

                        //启动微信
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }else{//保存
                        if(FaXianAdapter.JUDGE_PAY==1){
                            ToastUtil.ToastMsgShort(context, "下载成功,文案已经复制");
                        }else {
                            ToastUtil.ToastMsgShort(context, "下载成功,经验+"+FaXianAdapter.JUDGE_PAY_PRICE+"文案已经复制");
                        }

                    }
                    try{
                        // Deletes the ymzs folder in app storage, which holds the watermark temp
                        // image and videos downloaded for watermarking; errors are ignored.
                        File files = context.getFilesDir();
                        File f=new File(files,"ymzs");
                        Utils.deleteFilesByDirectory(f); //清空加解密的产生的缓存
                    }catch (Exception e){

                    }
                    break;
                case MSG_ERROR://下载或水印制作失败
                  // Failure end: closes both the download and the loading dialog.
                  pd.dismiss();
                  pd.setMessage("下载中...");
                  stopProgressDialog();
                  break;
                // selType comes from OrderPayActivity. The visible download count of the row at
                // myPosition goes up by one when that row is laid out; its text must be an
                // integer.
                case DOWNLOAD:
                    selType=OrderPayActivity.selType;
                    View downloadRow = recyclerView.getLayoutManager().findViewByPosition(myPosition);
                    if (downloadRow != null) {
                        TextView zan1 = (TextView) downloadRow.findViewById(R.id.downloadNum);
                        zan1.setText(""+(Integer.parseInt(zan1.getText().toString())+1));
                    }
                    // Redoes the report with the stored id and row price and the selType from
                    // OrderPayActivity.
                    downloadedProduction(downType,downId,selType, "" + list.get(myPosition).getPrice());
                    break;
                case PORGRESSBAR:
                    // The dialog text is refreshed with the percent from arg1 on each message.
                    pd.setMessage("下载中..."+msg.arg1+"%");
                    break;
                case JIXUSHUIYIN://继续处理水印
                    Log.i("FFmpegLogLOGCAT","继续下一张"+myPhotoUrlsPosition+"1");
                    // Loop over myPhotoUrls: with 3 URLs, index 0 starts from getWxLogoPhoto,
                    // messages move it to 1 and 2, and the message after index 2 finishes the
                    // loop.
                    if(myPhotoUrlsPosition<myPhotoUrls.size()-1){//说明水印还没处理完，继续处理多张图片的水印
                        myPhotoUrlsPosition++;
                        List<String> list=new ArrayList<>();
                        list.add(myPhotoUrls.get(myPhotoUrlsPosition));
                        onDownLoad(list,mylogoBitmap,myPhotoUrls,myPhotoUrlsPosition);
                    }else {//水印处理完成
                        if(selType==2){//判断是否是分享，只有分享的时候才会调用
                            if(myPhotoUrls.size()==1){//分享的时候，图片是1张，直接分享
                                UMImage image = new UMImage(context, new File((String)msg.obj));
                                DialogUtil.share(context, image, new File((String)msg.obj));
                                // A single shared image is shared from the finished file path in
                                // obj; returning here skips MSG_VISIBLE, so pd is not closed and
                                // the cache is not cleared.
                                return;
                            }
                        }
                        Message msg2 = new Message();
                        msg2.what=MSG_VISIBLE;
                        handler.sendMessage(msg2);
                    }
                    break;
                case BIAOQIAN:
                    // Sets ranking "1", the category from arg1 and child id from obj; if no tab id
                    // matches, all tabs end deselected.
                    rankType="1";
                    bigDictDataId=""+msg.arg1;
                    childId=(String) msg.obj;
                    // Local index for the tab to scroll to; the static myPosition is left
                    // unchanged.
                    int myPosition=0;
                    for (int i=0;i<tags.size();i++){
                        if((""+tags.get(i).getId()).equals(bigDictDataId)){
                            tags.get(i).setSel(true);
                            myPosition=i;
                        }else {
                            tags.get(i).setSel(false);
                        }
                    }
                    typeAdapter.refresh(tags);
                    typeLayoutManager.smoothScrollToPosition(typeRecyclerView, new RecyclerView.State(), myPosition);
                    page=1;
                    allPublishProduction();
                    break;
                case 10://合成视频
                    // Output goes to a new timestamped file in Pictures/ymzs; obj, the size fields
                    // and the downloaded file are handed to Utils.makeVideo2 with the handler.
                    File videoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile(), "ymzs");
                    if (!videoDir.exists()) {//如果文件夹不存在
                        videoDir.mkdirs();//创建文件夹
                    }
                    File videoFile = new File(videoDir, System.currentTimeMillis()+".mp4");
                    Utils.makeVideo2(context, (String) msg.obj, Integer.parseInt(width), Integer.parseInt(height), file.getPath(), videoFile, handler, 0);
                    break;
                case 100:
                    // Reloads page 1, jumps to the top and shows the header again.
                    page=1;
                    allPublishProduction();
                    recyclerView.scrollToPosition(0);
                    Animation dons_up_animation = AnimationUtils.loadAnimation(context,
                            R.anim.inputodown);
                    ll.startAnimation(dons_up_animation);
                    ll.setVisibility(View.VISIBLE);
                    isMoreShow=true;
                    break;
            }
        }
    };
    // Index and URL list of the watermark loop, set by getWxLogoPhoto and advanced by JIXUSHUIYIN.
    static int myPhotoUrlsPosition=0;
    static List<String> myPhotoUrls = new ArrayList<>();
    // Fetches the user's watermark; only state 1 goes on to download the logo and pass it with the
    // video URL to downVideo, every other outcome sends MSG_ERROR.
    static void getWxLogo(String url) {
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context, "PERSONAL_TOKEN", "") + "").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null) {
                            if (list.get(0).getState() == 1) {//通过
                                List<String> photoUrlList=new ArrayList<>();
                                photoUrlList.add(""+list.get(0).getPath());
                                DownLoadImageService service = new DownLoadImageService(context, photoUrlList, true,width,new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap mylogoBitmapp, String fileName) {
                                        downVideo(url,fileName,mylogoBitmapp);
                                    }

                                    @Override
                                    public void onDownLoadSuccess(File file) {}

                                    @Override
                                    public void onDownLoadFailed() {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                });
                                new Thread(service).start();
                                return;
                            }
                        }
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }
    // A null sybit saves onLineImages plainly and reports MSG_VISIBLE or MSG_ERROR; otherwise one
    // image is downloaded, overlaid with the logo and handed to Utils.makeImg, which reports
    // through the handler.
    private static void onDownLoad(List<String> onLineImages,Bitmap sybit,List<String> myPhotoUrlss,int position){
        if(sybit==null){//分享和下载不带水印的图片
            DownLoadImageService service = new DownLoadImageService(context, onLineImages, false,width,new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String fileaa) {
                    Message message=new Message();
                    message.what=MSG_VISIBLE;
                    handler.sendMessage(message);
                }

                @Override
                public void onDownLoadSuccess(File file) {
                }

                @Override
                public void onDownLoadFailed() {
                    Message message=new Message();
                    message.what=MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            new Thread(service).start();
        }else {//下载带水印的图片
            DownLoadImageService service = new DownLoadImageService(context, onLineImages, false,width,new DownLoadImageService.ImageDownLoadCallBack() {
                @Override
                public void onDownLoadSuccess(Bitmap bitmap, String fileName) {
                    new Thread() {
                        public void run() {
                            try{
                                Log.i("FFmpegLogLOGCAT",onLineImages.get(0));
                                Log.i("FFmpegLogLOGCAT",fileName);
                                File file=new File(fileName);
                                BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                // 只解析图片的宽高，不加载图片
                                bitmapOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(fileName, bitmapOptions);
                                // These locals shadow the static video size and hold the size of
                                // this image.
                                String width = bitmapOptions.outWidth+""; // 获取宽
                                String height = bitmapOptions.outHeight+""; // 获取高

                                Log.i("FFmpegLogLOGCAT",width+" -------------"+height);

                                Bitmap bitmap=AddWatermarkUtil.createWaterMaskImage(Integer.parseInt(width),Integer.parseInt(height),sybit,(Integer) SPUtils.get(context,"WXTYPE",1));
                                File filesDir = context.getFilesDir();//拿到真实路径
                                File piceFileShui;
                                piceFileShui=new File(filesDir,"ymzs");
                                if (!piceFileShui.exists()) {//如果文件夹不存在
                                    piceFileShui.mkdir();//创建文件夹
                                }
                                // The watermark image always overwrites myshuiyin.png, so each
                                // image in the loop replaces the previous one.
                                File mFile1 = new File(piceFileShui,("myshuiyin.png"));
                                try {
                                    FileOutputStream fos = new FileOutputStream(mFile1);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                                // makeImg receives the static mylogoBitmap, the same logo passed
                                // in as sybit by getWxLogoPhoto and JIXUSHUIYIN.
                                Utils.makeImg(context, mylogoBitmap,  Integer.parseInt(width), Integer.parseInt(height),file.getPath(),file,handler);
                            }catch (Exception e){
                                e.printStackTrace();
                                handler.sendEmptyMessage(MSG_ERROR);
                            }
                        }
                    }.start();
                }

                @Override
                public void onDownLoadSuccess(File file) {

                }

                @Override
                public void onDownLoadFailed() {
                    Message message=new Message();
                    message.what=MSG_ERROR;
                    handler.sendMessage(message);
                }
            });
            new Thread(service).start();
        }
    }
    // Only watermark state 1 continues; other states end with MSG_ERROR. Saves the logo, the full URL list
    // and index 0 for the JIXUSHUIYIN loop, then starts with the first URL. An empty list throws
    // at get(0).
    static void getWxLogoPhoto(List<String> url){
        HttpUtils.getInstance().create(ApiService.class).getWxLogo(SPUtils.get(context,"PERSONAL_TOKEN","")+"").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        List<WatermarkBean.DataBean> list = new ArrayList<>();
                        list.add(new Gson().fromJson(response.body().getData() + "", WatermarkBean.class).getData());
                        if (list.size() > 0 && list.get(0) != null) {
                            if (list.get(0).getState() == 1) {//通过
                                List<String> photoUrlList=new ArrayList<>();
                                photoUrlList.add(""+list.get(0).getPath());
                                DownLoadImageService service = new DownLoadImageService(context, photoUrlList, true,width,new DownLoadImageService.ImageDownLoadCallBack() {
                                    @Override
                                    public void onDownLoadSuccess(Bitmap mylogoBitmapp, String fileName) {
                                        // The logo and URL list are stored statically so
                                        // JIXUSHUIYIN can continue the loop with the next image.
                                        mylogoBitmap=mylogoBitmapp;
                                        myPhotoUrls=url;
                                        myPhotoUrlsPosition=0;
                                        List<String> list=new ArrayList<>();
                                        list.add(url.get(0));
                                        onDownLoad(list,mylogoBitmap,url,0);
                                    }
                                    @Override
                                    public void onDownLoadSuccess(File file) {}

                                    @Override
                                    public void onDownLoadFailed() {
                                        handler.sendEmptyMessage(MSG_ERROR);
                                    }
                                });
                                new Thread(service).start();
                                return;
                            }
                        }
                        handler.sendEmptyMessage(MSG_ERROR);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        ToastUtil.ToastMsgShort(context, t.getMessage());
                        handler.sendEmptyMessage(MSG_ERROR);
                    }
                });
    }
    // Non-VIP download: sends the id passed in with the token and client switch, then saves the
    // returned image URLs without a logo; failure codes "1" and "2" show the watermark dialog.
    void watermarking(String url) {
        HttpUtils.getInstance().create(ApiService.class).watermarking(url,
                SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "",SPUtils.get(context,"CLIENTSWITCH","2")+"").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        DownPicBean downPicBean = new Gson().fromJson(response.body().getData() + "", DownPicBean.class);
                        onDownLoad(downPicBean.getData(),null,null,0);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (t.getMessage().equals("1")||t.getMessage().equals("2")) {//检测水印状态，1未添加水印 2正在审核中
                            String rightText = "";
                            String rightData = "";
                            if(t.getMessage().equals("1")){
                                rightData="您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                rightText="去申请";
                            }else if (t.getMessage().equals("2")){
                                rightData="您的水印正在审核制作中，请等待~";
                                rightText="知道了";
                            }
                            DialogUtil.queren(getActivity(), rightData, rightText, new OutListener() {
                                @Override
                                public void out() {
                                    if(t.getMessage().equals("1")){//未添加水印跳转到水印设置
                                        startActivity(new Intent().setClass(getActivity(), MyWatermarkActivity.class));
                                    }
                                }
                            });

                        } else {
                            ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }

    // Non-VIP share: the server returns one image reference, passed straight to UMImage and the
    // share dialog with nothing saved first.
    void watermarkingLong(String url) {
        HttpUtils.getInstance().create(ApiService.class).watermarkingLong(url,
                SPUtils.get(getActivity(), "PERSONAL_TOKEN", "") + "",SPUtils.get(context,"CLIENTSWITCH","2")+"").
                enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        UMImage image = new UMImage(getActivity(), new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                        DialogUtil.share(getActivity(), image, new Gson().fromJson(response.body().getData() + "", SharePicBean.class).getData());
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        if (t.getMessage().equals("1")||t.getMessage().equals("2")) {//检测水印状态，1未添加水印 2正在审核中
                            String rightText = "";
                            String rightData = "";
                            if(t.getMessage().equals("1")){
                                rightData="您未添加水印，无法下载。请您前往水印设置里面申请水印。";
                                rightText="去申请";
                            }else if (t.getMessage().equals("2")){
                                rightData="您的水印正在审核制作中，请等待~";
                                rightText="知道了";
                            }
                            DialogUtil.queren(getActivity(), rightData, rightText, new OutListener() {
                                @Override
                                public void out() {
                                    if(t.getMessage().equals("1")){//未添加水印跳转到水印设置
                                        startActivity(new Intent().setClass(getActivity(), MyWatermarkActivity.class));
                                    }
                                }
                            });

                        } else {
                            ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                        }
                        pd.dismiss();
                    }
                });
    }

    // Rebuilds tabs from the server: two local entries first, then the categories, all filtered by
    // title words when BaseParams.SHShow is false; null data or a failed request leaves the tabs
    // as they were.
    private void selectPartEnumListNew() {//获取作品分类
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        apiService.queryProductionDictData().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                PublishTypeBean publishTypeBean = new Gson().fromJson("" + response.body().getData(), PublishTypeBean.class);
                if (publishTypeBean.getData() != null) {
                    tags.clear();
                    shaiTags.clear();
                    PublishTypeBean.DataBean d1 = new PublishTypeBean.DataBean();
                    // Ids 1 and 2 only fill the entries; the tab callback decides their meaning by
                    // position.
                    d1.setId(1);
                    d1.setTitle("最热");
                    PublishTypeBean.DataBean d2 = new PublishTypeBean.DataBean();
                    d2.setId(2);
                    d2.setTitle("最新");
                    tags.add(d1);
                    tags.add(d2);
                    if(BaseParams.SHShow){
                        tags.addAll(publishTypeBean.getData());
                        // With SHShow true, shaiTags becomes the response list itself, replacing
                        // the list cleared above.
                        shaiTags=publishTypeBean.getData();
                    }else {
                        for (PublishTypeBean.DataBean d:publishTypeBean.getData()){
                            if(!d.getTitle().contains("胸")&&!d.getTitle().contains("臀")&&!d.getTitle().contains("腿")){
                                tags.add(d);
                                shaiTags.add(d);
                            }
                        }
                    }
                    for (PublishTypeBean.DataBean d:tags){
                        d.setSel(false);
                    }
                    // The first tab is selected after a reload, whatever was selected before.
                    tags.get(0).setSel(true);
                    typeAdapter.refresh(tags);
                }

            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {}
        });



    }

    // Static so the BIAOQIAN message can redraw the tab strip.
    static FaXianTypeAdapter typeAdapter;
}
