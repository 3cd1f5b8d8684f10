package club.dorririo.app.xuhtdx0.listener;

import java.util.List;

/**
 * onClick is overloaded: it takes either id alone or id with name. onClickShai takes the four
 * filter choices.
 */
public interface OrgOnClickListener {
    void onClickShai(String quality, String certification,List<String> serve, String period);

    void onClick(String id);



    void onClick(String id, String name);
}
