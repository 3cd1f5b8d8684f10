package club.dorririo.app.xuhtdx0.utils.album;

import lombok.Data;

/**
 * One picture or video of the album: its media-store id and file path, with its mime type, or a
 * picture already online (url true, imgUrl). An id of -1 marks the "add" cell of a picked list.
 */
@Data
public class Image {
    private long id;
    private String path;
    private String mimeType;
    private String imgUrl;
    private boolean url;
}
