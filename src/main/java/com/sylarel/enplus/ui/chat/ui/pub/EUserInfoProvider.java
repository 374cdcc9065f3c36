/*
 * Supplies the NetEase SDK with user info, display names and notification avatars taken from the
 * app's caches. getUserInfo reads UserInfoCache and, on a miss, asks the cache to request the
 * account while still returning null. Both avatar methods build on getUserInfo: no user or no
 * attachment base URL gives null, and a user without an avatar gets a circle avatar generated from
 * the name. Otherwise the image is fetched with Glide. Display names come from team member names
 * or friend aliases, chosen by session type.
 */
package com.sylarel.enplus.ui.chat.ui.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sylarel.enplus.R;
import com.sylarel.enplus.pub.app.SessionHolder;
import com.sylarel.enplus.tools.AvatarGenerator;
import com.sylarel.enplus.ui.chat.cache.TeamCache;
import com.sylarel.enplus.ui.chat.cache.UserInfoCache;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.concurrent.ExecutionException;

/**
 * 网易云信头像处理
 */
public class EUserInfoProvider implements UserInfoProvider {

    /**
     * Used for resources and as the Glide context.
     */
    private Context mContext;

    public EUserInfoProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public UserInfo getUserInfo(String account) {
        NimUserInfo user = UserInfoCache.getInstance().getUserInfo(account);

        if (user == null) {
            // The request has a null callback, and this call still returns null.
            UserInfoCache.getInstance().requestUserInfo(account, null);
        }

        return user;
    }

    public int getDefaultIconResId() {
        // 用于通知栏头像没有时显示
        return R.mipmap.a00_03_ger;
    }

    /**
     * tId is not used: every team gets the same icon, or null when the resource is not a
     * BitmapDrawable.
     */
    public Bitmap getTeamIcon(String tId) {
        // 通知栏群消息的使用的头像，如果Bitmap不存在返回null
        Drawable drawable = mContext.getResources().getDrawable(R.mipmap.a00_03_qunz);
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public Bitmap getAvatarForMessageNotifier(String account) {
        // 通知栏用户头像，如果Bitmap不存在返回null
        UserInfo userInfo = getUserInfo(account);

        Bitmap avatarBitmap = null;
        if (userInfo != null) {
            // The avatar field is a path appended to the current user's attachment base URL;
            // without a base URL no avatar is built, not even a generated one.
            String attachBaseUrl = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl();
            if (TextUtils.isEmpty(attachBaseUrl)) {
                return null;
            }
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                return AvatarGenerator.getInstance().createCircleAvatar(userInfo.getName());
            } else {
                String icon = attachBaseUrl + userInfo.getAvatar();
                try {
                    // submit(180, 180).get() blocks the calling thread until a 180x180
                    // center-cropped bitmap is loaded; on interruption or load failure the stack
                    // trace is printed and null is returned.
                    avatarBitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(icon)
                            .apply(new RequestOptions()
                                    .centerCrop())
                            .submit(180, 180)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

        }

        return avatarBitmap;
    }

    @Override
    public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
        String nickname = null;
        // P2P uses the friend alias; Team prefers the member's team display name and falls back to
        // the alias; any other session type gives null.
        if (sessionType == SessionTypeEnum.P2P) {
            nickname = UserInfoCache.getInstance().getFriendAlias(account);
        } else if (sessionType == SessionTypeEnum.Team) {
            nickname = TeamCache.getInstance().getTeamMemberDisplayName(sessionId, account);
            if (TextUtils.isEmpty(nickname)) {
                nickname = UserInfoCache.getInstance().getFriendAlias(account);
            }
        }

        // Empty names are returned as null.
        return TextUtils.isEmpty(nickname) ? null : nickname;
    }

    /**
     * Same steps as the one-argument overload; sessionType is not used.
     */
    @Override
    public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String account) {
        // 通知栏用户头像，如果Bitmap不存在返回null
        UserInfo userInfo = getUserInfo(account);

        Bitmap avatarBitmap = null;
        if (userInfo != null) {
            String attachBaseUrl = SessionHolder.getCurrentUserOrEmpty().getAttachmentImgUrl();
            if (TextUtils.isEmpty(attachBaseUrl)) {
                return null;
            }
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                return AvatarGenerator.getInstance().createCircleAvatar(userInfo.getName());
            } else {
                String icon = attachBaseUrl + userInfo.getAvatar();
                try {
                    avatarBitmap = Glide.with(mContext)
                            .asBitmap()
                            .load(icon)
                            .apply(new RequestOptions()
                                    .centerCrop())
                            .submit(180, 180)
                            .get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }

        }

        return avatarBitmap;
    }
}
