/*
 * Fills the introduction layout with the course title, rating, buyer count, price, description,
 * recommend badge, type label and lecturer, and opens TeacherProfileActivity from the lecturer
 * area.
 */
package club.dorririo.app.xuhtdx0.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import club.dorririo.app.xuhtdx0.R;
import club.dorririo.app.xuhtdx0.ui.activity.TeacherProfileActivity;
import club.dorririo.app.xuhtdx0.ui.view.CircleImageView;
import club.dorririo.app.xuhtdx0.ui.view.RatingBar;
import club.dorririo.app.xuhtdx0.utils.GlideLoadUtils;

/**
 * Shows a course's introduction from strings passed to the constructor, which keeps them in the
 * arguments for a fragment the system re-creates. Nothing is loaded from the network here.
 */
public class CourseIntroduceFragment extends Fragment {

    /**
     * Each field starts as "". The full constructor sets it, or onCreate sets it from the "course"
     * argument array on re-creation.
     */
    String id="";
    String title="";
    String body="";
    String level="";
    String counts="";
    String price="";
    String type="";
    String isRecommend="";
    String name="";
    String lecturerAvatar="";
    String lecturer="";

    Context context;

    public CourseIntroduceFragment() {
    }

    /**
     * context is kept only in the field. The eleven strings also go into the arguments, in the
     * order onCreate reads them back.
     */
    public CourseIntroduceFragment(Context context,String id,String title,String body,String level,String counts,String price,String type,String isRecommend,String name,String lecturerAvatar,String lecturer) {
        this.context=context;
        this.id=id;
        this.title=title;
        this.body=body;
        this.level=level;
        this.counts=counts;
        this.price=price;
        this.type=type;
        this.isRecommend=isRecommend;
        this.name=name;
        this.lecturerAvatar=lecturerAvatar;
        this.lecturer=lecturer;
        Bundle bundle = new Bundle();
        // Each value's position is its key: index 0 is id and index 10 is lecturer, matching the
        // reads in onCreate.
        bundle.putStringArray("course", new String[]{id, title, body, level, counts, price, type, isRecommend, name, lecturerAvatar, lecturer});
        setArguments(bundle);
    }

    TextView titleTv;
    RatingBar ratingBar;
    TextView fenTv;
    TextView countsTv;
    TextView priceTv;
    TextView bodyTv;
    ImageView isRecommendImg;
    TextView typeTv;
    TextView teacherName;
    CircleImageView avatarImg;
    TextView nameTv;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the array back by position, so any change to the order in the constructor must
            // be made here too.
            String[] course = bundle.getStringArray("course");
            id = course[0];
            title = course[1];
            body = course[2];
            level = course[3];
            counts = course[4];
            price = course[5];
            type = course[6];
            isRecommend = course[7];
            name = course[8];
            lecturerAvatar = course[9];
            lecturer = course[10];
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_introduce, container, false);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        titleTv=view.findViewById(R.id.title_tv);
        ratingBar=view.findViewById(R.id.ratingBar);
        fenTv=view.findViewById(R.id.fen_tv);
        countsTv=view.findViewById(R.id.number);
        priceTv=view.findViewById(R.id.price);
        bodyTv=view.findViewById(R.id.body_tv);

        isRecommendImg=view.findViewById(R.id.is_recommend);
        typeTv=view.findViewById(R.id.type_tv);

        teacherName=view.findViewById(R.id.teacher_name);
        avatarImg=view.findViewById(R.id.avatar_img);
        nameTv=view.findViewById(R.id.name_tv);

        titleTv.setText(title);
        ratingBar.setClickable(false);
        // level is parsed as a float for the star count; for example, "4.5" gives 4.5 stars. fenTv
        // shows the same string as "4.5分".
        ratingBar.setStar(Float.parseFloat(level));
        ratingBar.setStepSize(RatingBar.StepSize.Full);//触摸时改为整颗星
        ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {

            }
        });
        fenTv.setText(level+"分");
        bodyTv.setText(body);


        // counts and price are shown as given, with a suffix and a currency sign: "12" becomes
        // "12人购买" and "99" becomes "¥99".
        countsTv.setText(    counts+"人购买");
        priceTv.setText("¥"+price);
        // name fills both the teacher name and the name text.
        teacherName.setText(name);
        nameTv.setText(name);
        // The badge shows only when isRecommend is exactly "1".
        if(isRecommend.equals("1")){
            isRecommendImg.setVisibility(View.VISIBLE);
        }else{
            isRecommendImg.setVisibility(View.GONE);
        }

        // Types "1" to "3" map to their own labels. Any other value, including "", shows the last
        // label.
        if(type.equals("1")){
            typeTv.setText("医美咨询");
        }else if(type.equals("2")){
            typeTv.setText("医美营销");
        }else if(type.equals("3")){
            typeTv.setText("渠道开发");
        }else{
            typeTv.setText("运营管理");
        }

        // Loads the lecturer avatar URL into avatarImg through GlideLoadUtils.
        GlideLoadUtils.getInstance().glideLoadAvatar(getActivity(),lecturerAvatar,avatarImg);
        view.findViewById(R.id.teacher_cl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes lecturer, not id, as the "id" extra of TeacherProfileActivity.
                startActivity(new Intent().putExtra("id", "" + lecturer)
                        .setClass(getActivity(), TeacherProfileActivity.class));
            }
        });
    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
