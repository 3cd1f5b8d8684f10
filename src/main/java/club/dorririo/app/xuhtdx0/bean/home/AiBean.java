package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class AiBean implements Serializable {

    private DataBeanX data;

    @Data
    public static class DataBeanX implements Serializable {

        private DataBean data;

        @Data
        public static class DataBean implements Serializable {

            private int percentCompleted;
            private List<ImagesBean> images;

            @Data
            public static class ImagesBean implements Serializable {

                private String imageUrl;
            }
        }
    }
}
