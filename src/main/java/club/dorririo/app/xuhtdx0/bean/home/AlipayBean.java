package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class AlipayBean implements Serializable {

    private int code;
    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String body;
    }
}
