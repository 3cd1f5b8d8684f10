/*
 * Callback pair: onClick passes a position, and JoinedTeam passes a group id, group name and user
 * type.
 */
package club.dorririo.app.xuhtdx0.listener;

public interface JoinedTeamListener {
    void onClick(int position);

    void JoinedTeam(int groupId,String groupName,int userType);
}
