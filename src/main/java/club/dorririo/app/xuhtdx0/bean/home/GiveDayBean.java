package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

@Data
public class GiveDayBean implements Serializable {

    private DataBean data;

    @Data
    public static class DataBean implements Serializable {

        private String giveDate;
    }
}
