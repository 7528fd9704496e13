// Stand-in for q.rorbin BadgeView's Badge interface.
package q.rorbin.badgeview;

public interface Badge {
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeBackgroundColor(int color);

    Badge setBadgeGravity(int gravity);

    Badge setBadgePadding(float padding, boolean isDpValue);
}
