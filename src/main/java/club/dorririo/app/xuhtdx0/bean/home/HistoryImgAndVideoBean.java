package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One row of the download history: an image set (type 1) or a video (type 2).
 */
@Data
public class HistoryImgAndVideoBean implements Serializable {

    private int type;
    private HistoryPicBean.DataBean.RowsBean imgs;
    private HistoryVideoBean.DataBean.RowsBean videos;
    private boolean start;
}
