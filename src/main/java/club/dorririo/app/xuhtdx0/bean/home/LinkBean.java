package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class LinkBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private String orderName;
            private String phone;
            private String createTime;
        }
    }
}
