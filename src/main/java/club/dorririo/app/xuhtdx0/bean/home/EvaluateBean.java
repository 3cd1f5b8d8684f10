package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class EvaluateBean implements Serializable {

    private String msg;
    private List<DataBean> data;

    @Data
    public static class DataBean implements Serializable {

        private String content;
        private float contentLevel;
        private String createTime;
        private String ymzsUserName;
        private String ymzsUserAvatar;
    }
}
