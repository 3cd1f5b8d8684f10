package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class CourseDetailBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private int type;
        private int isPay;
        private String curriculumName;
        private String curriculumCoverPlan;
        private String curriculumIntroduce;
        private String curriculumVideo;
        private float contentLevel;
        private String price;
        private int viewCounts;
        private int isCollection;
        private int isRecommend;
        private String lecturer;
        private String lecturerName;
        private String lecturerAvatar;
    }
}
