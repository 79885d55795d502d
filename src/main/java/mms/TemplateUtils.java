package mms;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.assistant.community.data.SimpleUserData;
import com.torsazo.baiding.R;

/**
 * Shared pieces of the community rows: the like button and count, the VIP mark of an avatar and
 * the nickname shown for users without one.
 */
public final class TemplateUtils {

    static final long LIKE_ANIMATION_MS = 300;

    private TemplateUtils() {
    }

    /** The filled heart when liked, the empty one otherwise; a short pop when {@code animate}. */
    public static void setLikeState(ImageView view, boolean liked, boolean animate) {
        view.setImageResource(liked ? R.drawable.shared_ic_like_on : R.drawable.shared_ic_like);
        view.setSelected(liked);
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(1f, 1.3f, 1f, 1.3f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            pop.setDuration(LIKE_ANIMATION_MS / 2);
            pop.setRepeatCount(1);
            pop.setRepeatMode(ScaleAnimation.REVERSE);
            view.startAnimation(pop);
        }
    }

    public static void updateLikeIcon(ImageView view, boolean liked, boolean animate) {
        setLikeState(view, liked, animate);
    }

    /** The count (nothing for none), highlighted when liked. */
    public static void setLikeNum(TextView view, int count, boolean liked) {
        view.setText(count > 0 ? String.valueOf(count) : "");
        view.setSelected(liked);
        view.setTextColor(view.getResources().getColor(liked ? R.color.light_green : R.color.common_text_gray));
    }

    public static void updateLikeNum(TextView view, int count, boolean liked) {
        setLikeNum(view, count, liked);
    }

    /** Shows the VIP mark of an avatar only for VIP users. */
    public static void setVipVisibility(View mark, boolean vip) {
        mark.setVisibility(vip ? View.VISIBLE : View.GONE);
    }

    public static void setVipMark(View mark, boolean vip) {
        setVipVisibility(mark, vip);
    }

    public static void bindVip(View mark, boolean vip) {
        setVipVisibility(mark, vip);
    }

    /** A user of the lists, e.g. the signed-in user added to a post's likes. */
    public static SimpleUserData createUser(boolean vip, String icon, String nickName, String wwid) {
        SimpleUserData user = new SimpleUserData();
        user.isVip = vip;
        user.icon = icon;
        user.nickName = nickName;
        user.wwid = wwid;
        return user;
    }

    /** The signed-in user's nickname, or the default one. */
    public static String getUserName(Context context) {
        String name = SessionInfo.getNickname();
        return TextUtils.isEmpty(name) ? getDefaultNickname(context) : name;
    }

    /** The name shown for a user who has not set one. */
    public static String getDefaultNickname(Context context) {
        return context.getString(R.string.shared_default_nickname);
    }
}
