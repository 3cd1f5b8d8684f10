package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class GZUserBean implements Serializable {

    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private int userId;
        private int byUserId;
        private String name;
        private String avatar;
        private int attentionStatus;
        private boolean show;
    }
}
