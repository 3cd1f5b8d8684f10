/*
 * Shows one lecturer's profile, looked up by id. Each time the view is created, a request is sent,
 * and its response fills a column of experience rows and a course-characteristics text.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.api.ApiService;
import club.dorririo.app.xuhtdx0.bean.home.TeacherBean;
import club.dorririo.app.xuhtdx0.http.BaseRespone;
import club.dorririo.app.xuhtdx0.http.HttpUtils;
import club.dorririo.app.xuhtdx0.http.RequestCallBack;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Response;

public class TeacherFragment extends Fragment {

    /**
     * Set only by the two-argument constructor; with the no-argument one it stays empty and is
     * sent as is.
     */
    String id = "";
    LinearLayout jingyanLL;
    TextView teseTv;

    Context context;

    public TeacherFragment() {
    }

    public TeacherFragment(Context context,String id){
        this.context = context;
        this.id = id;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) {
            context = getActivity();
        }
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_teacher, container, false);
        initView(root);
        return root;
    }


    protected void initView(View view) {
        jingyanLL = view.findViewById(R.id.jingyan_ll);
        teseTv = view.findViewById(R.id.tese_tv);
        // The request starts after both views are found, because the callback writes into them.
        selLecturerInt();
    }

    /**
     * 医美老师
     */
    void selLecturerInt(){
        ApiService apiService = HttpUtils.getInstance().create(ApiService.class);
        Call<BaseRespone> call = apiService.selLecturerInt(id);
        call.enqueue(new RequestCallBack<BaseRespone>() {
            @Override
            public void onSuccess(Call<BaseRespone> call, Response<BaseRespone> response) {
                // The data field is turned into a string and parsed again with Gson, so it must be
                // JSON that fits TeacherBean.
                String st = ""+response.body().getData();
                Gson gson = new Gson();
                TeacherBean teacherBean = gson.fromJson(st,TeacherBean.class);
                if (teacherBean.getData().getYmExperience()!=null){
                    // One row per ';'-separated piece. String.split drops trailing empty pieces,
                    // so "A;B;" gives two rows, and a string with no ';' gives one.
                    String[] jy = teacherBean.getData().getYmExperience().split(";");
                    // Clears old rows first, so a repeated response does not duplicate them.
                    jingyanLL.removeAllViews();
                    for (String sj:jy){
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_teacher_jy,null);
                        TextView body_tv = view.findViewById(R.id.body_tv);
                        body_tv.setText(sj);
                        jingyanLL.addView(view);
                    }
                }

                // A null characteristic leaves the text view with its layout content.
                if (teacherBean.getData().getCourseCharacteristic()!=null){
                    teseTv.setText(teacherBean.getData().getCourseCharacteristic());
                }
            }

            // Failures are ignored; the views keep whatever the layout or an earlier response put
            // in them.
            @Override
            public void onFailure(Call<BaseRespone> call, Throwable t) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
