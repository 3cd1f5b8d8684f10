package club.dorririo.app.xuhtdx0.listener;

/**
 * type, parentTypeId and childTypeId are all passed as strings.
 */
public interface TopPopTypeOnClickListener {

    void onClick(String type, String parentTypeId,String childTypeId);
}
