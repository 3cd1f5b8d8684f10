package club.dorririo.app.xuhtdx0.bean.home;

import java.io.Serializable;

import lombok.Data;

/**
 * One uploaded attachment of an alliance-circle article, sent as JSON with the article.
 */
@Data
public class UploadFileBean implements Serializable {

    private String docName;
    private String docUrl;
    private String suffixName;
}
