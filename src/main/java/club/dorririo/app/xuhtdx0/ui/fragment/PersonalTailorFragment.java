/*
 * Shows a list fetched from queryPosterList by id and state, 20 rows per page, with the stored
 * personal token. onCreateView inflates the layout, and initView builds the HeaderRecyclerView and
 * sends the request. On success the reply's rows replace the list when page is 1 and are appended
 * otherwise, then go to the adapter; on failure a toast shows the error message.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.adapter.PersonalTailorAdapter;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.PersonalTailorBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;
import club.dorririo.app.xuhtdx0.ui.view.headerviewadapter.HeaderRecyclerView;
import club.dorririo.app.xuhtdx0.utils.SPUtils;
import club.dorririo.app.xuhtdx0.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 个人定制
 */
public class PersonalTailorFragment extends BaseFragment {
    View view;
    HeaderRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    PersonalTailorAdapter adapter;
    /**
     * The adapter starts with this list; a page-1 reply swaps in the reply's row list, and refresh
     * passes it on.
     */
    List<PersonalTailorBean.DataBean.RowsBean> list = new ArrayList<>();
    int page = 1;

    public PersonalTailorFragment() {
    }

    /**
     * Field initialisers run before this body, so the passed id and state override the defaults ""
     * and 1 declared below.
     */
    public PersonalTailorFragment(String id, int state) {
        this.id = id;
        this.state = state;
    }

    String id = "";
    int state = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.item_personal_tailor, container, false);

        initView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    protected void initView() {
        recyclerView = (HeaderRecyclerView) view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new PersonalTailorAdapter(getActivity(), list);
        recyclerView.setAdapter(adapter);
        // Nothing in this class changes page, so this request asks for page 1 and its reply
        // replaces the list.
        queryPosterList();
    }

    void queryPosterList() {
        HttpUtils.getInstance().create(ApiService.class)
                .queryPosterList(id, state, page, 20, "" + SPUtils.get(getActivity(), "PERSONAL_TOKEN", ""))
                .enqueue(new RequestCallBack<BaseRespone>() {
                    @Override
                    public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                        String resp = "" + response.body().getData();
                        PersonalTailorBean bean = new Gson().fromJson(resp, PersonalTailorBean.class);
                        List<PersonalTailorBean.DataBean.RowsBean> mlist = bean.getData().getRows();
                        // For page 1 the list reference is replaced by the reply's rows; for later
                        // pages the rows are appended to the current list.
                        if (page == 1) {
                            list = mlist;
                        } else {
                            list.addAll(mlist);
                        }

                        adapter.refresh(list);
                    }

                    @Override
                    public void onFailure(Call<BaseRespone> call, Throwable t) {
                        // On failure the list and adapter are left as they were, and only the
                        // throwable's message is shown.
                        ToastUtil.ToastMsgShort(getActivity(), t.getMessage());
                    }
                });
    }


}
