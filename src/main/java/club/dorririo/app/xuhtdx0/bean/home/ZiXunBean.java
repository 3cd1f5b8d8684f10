package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class ZiXunBean implements Serializable {

    @Data
    public static class DataBean implements Serializable {

        @Data
        public static class RowsBean implements Serializable {

            private String title;
            private String cover;
            private String createTime;
        }
    }
}
