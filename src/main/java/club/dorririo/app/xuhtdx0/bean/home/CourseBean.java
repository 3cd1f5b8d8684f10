package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CourseBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private String curriculumName;
            private String curriculumCoverPlan;
            private String curriculumIntroduce;
            private String curriculumVideo;
            private float contentLevel;
            private String price;
            private int viewCounts;
        }
    }
}
