package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * The account levels: level number, the value needed and the share of earnings.
 */
@Data
public class LevelEnumBean implements Serializable {

    @Data
    public static class DataBean implements Serializable {

        private int level;
        private int value;
        private int scan;
    }
}
