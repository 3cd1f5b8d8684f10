package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One member benefit shown on the renewal page.
 */
@Data
public class QuanYiBean implements Serializable {

    private String title;
    private String body;
    private int imgId;
}
