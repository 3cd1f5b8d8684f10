package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One row of the member library: an image set (type 1) or a video (type 2), with the ids downloaded today
 * (none known until the day's ids arrive: the list may be laid out before).
 */
@Data
public class ImgAndVideoBean implements Serializable {

    private int type;
    private PicBean.DataBean imgs;
    private VideoBean.DataBean videos;
    private String downIds = "";
    private boolean start;
    private boolean bg;
}
