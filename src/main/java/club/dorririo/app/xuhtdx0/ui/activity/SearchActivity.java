/*
 * Search entry screen with recent queries and server-side hot terms. initData reads up to
 * DEFAULT_RECORD_NUMBER history entries from a RecordsDao on an IO thread, then binds them to a
 * TagFlowLayout on the main thread. It registers the DAO's change callback so that each
 * notification runs initData again. Hot terms come from getSeek and fill a second TagFlowLayout. A
 * search from the keyboard, a history tag or a hot tag sets key, starts SearchDetailActivity with
 * the text in "value" and finishes. onDestroy closes the DAO's database and removes the callback.
 */
package club.dorririo.app.xuhtdx0.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.HotSearchBean;
import club.dorririo.app.xuhtdx0.db.RecordsDao;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.searchView.FlowLayout;
import club.dorririo.app.xuhtdx0.ui.searchView.TagAdapter;
import club.dorririo.app.xuhtdx0.ui.searchView.TagFlowLayout;
import club.dorririo.app.xuhtdx0.utils.SPUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {

    private RecordsDao mRecordsDao;
    /**
     * Static, so the list outlives any one activity; each reload replaces it with the list the DAO
     * returns.
     */
    private static List<String> recordList = new ArrayList<>();
    /**
     * Largest number of history entries requested from the DAO per load.
     */
    private final int DEFAULT_RECORD_NUMBER = 10;

    private TagAdapter mRecordsAdapter;
    private TagAdapter mHotRecordsAdapter;
    private ViewTreeObserver.OnGlobalLayoutListener mRecordsLayoutListener;


    /**
     * Public static holder of the last submitted query. It is set just before each jump to
     * SearchDetailActivity and keeps its value across instances.
     */
    public static String key = "";

    private List<HotSearchBean.DataBean> recordHotList = new ArrayList<>();
    private TagFlowLayout tagFlowLayout, hotSearchRecords;
    private LinearLayout mHistoryContent;
    private TextView clearTv, search;
    private ImageView clearImg, moreArrow;
    private EditText editText;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void loadContentView() {
        setContentView(R.layout.activity_search);

        // History is scoped by token plus "ym": token "abc" gives "abcym", and with no token every
        // logged-out user shares the key "ym".
        String ymid = SPUtils.get(this, "PERSONAL_TOKEN", "") + "ym";

        mRecordsDao = new RecordsDao(this, ymid);

    }

    @Override
    public void onClick(View v) {

    }

    int tab;
    int page = 1;

    @Override
    protected void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        new ArrayList<>();

        editText = findViewById(R.id.edit_query);
        tagFlowLayout = findViewById(R.id.fl_search_records);
        hotSearchRecords = findViewById(R.id.hot_search_records);

        clearImg = findViewById(R.id.clear_img);
        clearTv = findViewById(R.id.clear_tv);
        moreArrow = findViewById(R.id.iv_arrow);
        search = findViewById(R.id.iv_search);

        mHistoryContent = findViewById(R.id.ll_history_content);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL comes from the Enter key. The search action is handled even when it
                // sends no event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL && event != null)) {
                    String query = editText.getText().toString();
                    // Empty text is not stored in history, yet the code below still sets key and
                    // opens the detail screen with an empty value.
                    if (!TextUtils.isEmpty(query)) {

                        mRecordsDao.addRecords(query);
                    }
                    key = query;
                    seekProduction();
                    selectName();
                    Intent intent = new Intent();
                    // Appending "" makes the extra a non-null string even if key were null.
                    intent.putExtra("value", key + "");
                    intent.setClass(SearchActivity.this, SearchDetailActivity.class);
                    startActivity(intent);
                    finish();

                }
                // Returns false even after handling, so the editor's default action handling still
                // runs.
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().equals("")) {

                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void initData() {
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                // Runs on the IO scheduler from subscribeOn, so the database read stays off the UI
                // thread; accept then runs on the main thread.
                emitter.onNext(mRecordsDao.getRecordsByNumber(DEFAULT_RECORD_NUMBER));
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> strings) throws Exception {
                        // The old list object is cleared before the reference is replaced by the
                        // DAO's result.
                        recordList.clear();
                        recordList = strings;
                        // A null or empty result hides the whole history section.
                        if (recordList == null || recordList.size() == 0) {
                            mHistoryContent.setVisibility(View.GONE);
                        } else {
                            mHistoryContent.setVisibility(View.VISIBLE);
                        }
                        // A fresh adapter is built on each reload. Each tag is inflated from
                        // tv_history with attachToRoot false, so the flow layout adds it itself.
                        mRecordsAdapter = new TagAdapter<String>(recordList) {
                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                                        .inflate(R.layout.tv_history, tagFlowLayout, false);
                                tv.setText(s);
                                return tv;
                            }
                        };

                        tagFlowLayout.setAdapter(mRecordsAdapter);
                        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                            @Override
                            public void onTagClick(View view, int position, FlowLayout parent) {
                                // Clearing first and then setting the tag text, with the cursor
                                // moved to the end, leaves the field showing exactly the chosen
                                // entry.
                                editText.setText("");
                                editText.setText(recordList.get(position));
                                editText.setSelection(editText.length());
                                key = recordList.get(position);
                                seekProduction();
                                selectName();
                                Intent intent = new Intent();
                                intent.putExtra("value", recordList.get(position) + "");
                                intent.setClass(SearchActivity.this, SearchDetailActivity.class);
                                startActivity(intent);
                                finish();

                            }

                        });

                        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
                            @Override
                            public void onLongClick(View view, int position) {
                                // Only deletes the row. Any refresh of the tags depends on the DAO
                                // change callback registered below.
                                mRecordsDao.deleteRecord(recordList.get(position));
                            }
                        });

                        // Each reload would otherwise add another global-layout listener; the
                        // previous one is removed so only one stays attached.
                        if (mRecordsLayoutListener != null) {
                            tagFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(mRecordsLayoutListener);
                        }
                        mRecordsLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                boolean isOverFlow = tagFlowLayout.isOverFlow();
                                // When isLimit() and isOverFlow() are both true, the limit is
                                // turned off and the adapter re-renders. On the next layout
                                // isLimit() is false, so this does not repeat.
                                if (tagFlowLayout.isLimit() && isOverFlow) {
                                    tagFlowLayout.setLimit(false);
                                    mRecordsAdapter.notifyDataChanged();
                                }
                            }
                        };
                        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(mRecordsLayoutListener);

                    }

                });
        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns off the row limit at once and re-renders the history tags.
                tagFlowLayout.setLimit(false);
                mRecordsAdapter.notifyDataChanged();
            }
        });

        clearTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both clear controls turn the limit back on and delete every record under this
                // activity's DAO key.
                tagFlowLayout.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
            }
        });

        clearImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagFlowLayout.setLimit(true);
                mRecordsDao.deleteUsernameAllRecords();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon only stores a non-empty query in history and does not open the
                // results screen.
                String query = editText.getText().toString();
                if (!TextUtils.isEmpty(query)) {
                    mRecordsDao.addRecords(query);
                }
            }
        });

        mRecordsDao.setNotifyDataChanged(new RecordsDao.NotifyDataChanged() {
            @Override
            public void notifyDataChanged() {
                // Re-runs all of initData, so the history listeners are rebuilt and the hot list
                // is requested again on each DAO change.
                SearchActivity.this.initData();
            }
        });

        hotLists();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Closes the database and drops the callback before super.onDestroy, so later DAO
        // notifications no longer reach this activity.
        mRecordsDao.closeDatabase();
        mRecordsDao.removeNotifyDataChanged();
        super.onDestroy();
    }

    private void hotLists() {
        HttpUtils.getInstance().create(ApiService.class).getSeek().enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {

                // The body's data is turned into a string and parsed again with Gson.
                // recordHotList is replaced by the list in the parsed bean.
                HotSearchBean hotSearchBean = new Gson().fromJson(response.body().getData() + "", HotSearchBean.class);
                recordHotList = hotSearchBean.getData();


                mHotRecordsAdapter = new TagAdapter<HotSearchBean.DataBean>(recordHotList) {
                    @Override
                    public View getView(FlowLayout parent, int position, HotSearchBean.DataBean s) {
                        TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                                .inflate(R.layout.tv_history, hotSearchRecords, false);
                        // Each hot tag shows the getSeek() text of its bean, and the same text
                        // becomes key when the tag is tapped.
                        tv.setText(s.getSeek());
                        return tv;
                    }
                };

                hotSearchRecords.setAdapter(mHotRecordsAdapter);
                hotSearchRecords.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public void onTagClick(View view, int position, FlowLayout parent) {
                        editText.setText("");
                        editText.setText(recordHotList.get(position).getSeek());
                        editText.setSelection(editText.length());
                        key = recordHotList.get(position).getSeek();
                        seekProduction();
                        selectName();
                        Intent intent = new Intent();
                        intent.putExtra("value", key + "");
                        intent.setClass(SearchActivity.this, SearchDetailActivity.class);
                        startActivity(intent);
                        finish();
                    }

                });
            }

            @Override
            public void onFailure(Call<BaseRespone> call, Throwable error) {

            }
        });
    }

    private void seekProduction() {


    }

    private void selectName() {

    }


}
