package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class DesignerBean implements Serializable {

    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int id;
        private String dsName;
        private String dsTitle;
        private String dsExperience;
        private String avatarUrl;
    }
}
