package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MyInviteBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private int memberDays;
        private int empiricalValue;
        private int beautyCoinNums;
        private int inviteSuccessNums;
        private int inviteFailNums;
        private List<UserSuccessListBean> userSuccessList;
        private List<UserFailListBean> userFailList;

        @Data
        public static class UserSuccessListBean implements Serializable {

            private String name;
            private String phone;
            private String avatar;
            private String createTime;
        }

        @Data
        public static class UserFailListBean implements Serializable {

            private String name;
            private String phone;
            private String avatar;
            private String createTime;
        }
    }
}
