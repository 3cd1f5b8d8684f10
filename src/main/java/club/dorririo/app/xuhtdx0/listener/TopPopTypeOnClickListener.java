package club.dorririo.app.xuhtdx0.listener;

/**
 * sceneId, sceneName and sceneType are all passed as strings.
 */
public interface TopPopTypeOnClickListener {

    void onClick(String sceneId, String sceneName,String sceneType);
}
