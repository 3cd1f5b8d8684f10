package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class CourseCollectionBeanNew implements Serializable {

    private DataBeanX data;

    @Data
    public static class DataBeanX implements Serializable {

        private List<DataBean> data;

        @Data
        public static class DataBean implements Serializable {

            private int id;
            private int type;
            private String curriculumName;
            private String curriculumCoverPlan;
            private String price;
            private int count;
            private int isRecommend;
            private String lecturerName;
        }
    }
}
