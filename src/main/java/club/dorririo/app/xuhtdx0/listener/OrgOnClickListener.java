package club.dorririo.app.xuhtdx0.listener;

import java.util.List;

/**
 * onClick is overloaded: it takes either id alone or id with name.
 */
public interface OrgOnClickListener {
    void onClickShai(String type, String subjectNo,List<String> imageList, String content);

    void onClick(String id);



    void onClick(String id, String name);
}
