package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class HistoryVideoBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private List<RowsBean> rows;

        @Data
        public static class RowsBean implements Serializable {

            private int id;
            private String name;
            private String time;
            private String fileUrl;
            private String fileUrlSafety;
            private String fileViewUrl;
            private String fileViewUrlSafety;
        }
    }
}
