package club.dorririo.app.xuhtdx0.listener;

/**
 * onClick is overloaded: the one-argument form takes groupId, the two-argument form takes id and
 * attend_auth.
 */
public interface DailiOnClickListener {
    void onClick(String groupId);

    void onClickShai(String type, String groupName, String image, String url);

    void onClick(String id,String attend_auth);
}
