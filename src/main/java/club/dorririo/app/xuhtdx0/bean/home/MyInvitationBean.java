package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class MyInvitationBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int all;
        private int noExceed;
        private int exceed;
    }
}
