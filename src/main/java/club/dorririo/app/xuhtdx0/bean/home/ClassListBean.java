package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class ClassListBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<ChildBean> child;

        @Data
        public static class ChildBean implements Serializable {

            private String curriculumName;
            private String curriculumVideo;
            private String isFree;
        }
    }
}
