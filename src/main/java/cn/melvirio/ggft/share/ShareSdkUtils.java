/*
 * Wraps ShareSDK calls for third-party login, logout and sharing to QQ, QZone, WeChat and WeChat
 * Moments as static helpers. Each share method first checks its required text fields and that at
 * least one image source is present. If any check fails it returns silently, and the listener is
 * never called. Otherwise it fills a ShareParams, keeps only the first non-empty image source in
 * the order URL, local path, bitmap, registers the caller's listener on the named platform and
 * calls share. Login clears any valid stored authorization before requesting user info.
 */
package cn.melvirio.ggft.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Has no fields; every method looks up its Platform afresh through ShareSDK.getPlatform.
 */
public final class ShareSdkUtils {

    /**
     * 第三方登录
     */
    public static void thirdLogin(String platformName, PlatformActionListener platformActionListener) {
        // A null or empty name makes the call a no-op, so the listener is never invoked.
        if (!TextUtils.isEmpty(platformName)) {
            Platform platform = ShareSDK.getPlatform(platformName);
            // Removing a still-valid account first forces a fresh authorization instead of reusing
            // the stored one.
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
            platform.SSOSetting(false);
            platform.setPlatformActionListener(platformActionListener);
            // Passing null asks for the authorizing user's own info; that result arrives under
            // ACTION_USER_INFOR, which MyPlatformActionListener reports as authorization.
            platform.showUser(null);
        }
    }

    /**
     * 第三方注销
     */
    public static void thirdLogout(String platformName) {
        if (!TextUtils.isEmpty(platformName)) {
            Platform platform = ShareSDK.getPlatform(platformName);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }
        // Runs outside the name check, so it happens even when platformName is null or empty.
        ShareSDK.removeCookieOnAuthorize(true);
    }

    public static void shareToQQ(String title, String titleUrl, String text, String imageUrl, String imagePath, PlatformActionListener platformActionListener) {
        // Needs title, titleUrl and text plus at least one image source; for example, an empty
        // imageUrl with a non-empty imagePath passes, while both empty returns.
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(titleUrl)
                || TextUtils.isEmpty(text)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        // imageUrl wins when both are given; imagePath is used only when imageUrl is empty.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }

        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(platformActionListener);
        qq.share(sp);
    }

    public static void shareToQzone(String title, String titleUrl, String text, String imageUrl, String imagePath, String site, String siteUrl, PlatformActionListener platformActionListener) {
        // Adds site and siteUrl to the QQ requirements; if either is missing, the method returns
        // before any SDK call.
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(titleUrl)
                || TextUtils.isEmpty(text)
                || TextUtils.isEmpty(site)
                || TextUtils.isEmpty(siteUrl)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl); // 标题的超链接
        sp.setText(text);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        sp.setSite(site);
        sp.setSiteUrl(siteUrl);

        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformActionListener);
        qzone.share(sp);
    }

    /**
     * There is no titleUrl here; the link goes in url, and a Bitmap is accepted as a third image
     * source.
     */
    public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener platformActionListener) {
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(text)
                || TextUtils.isEmpty(url)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        // The webpage share type makes url the shared target, with the image shown alongside it.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        // Priority is imageUrl, then imagePath, then imageData; for example, a non-empty imagePath
        // with a non-null bitmap sends only the path.
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else if (imageData != null) {
            sp.setImageData(imageData);
        }
        sp.setUrl(url);

        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(platformActionListener);
        wx.share(sp);
    }

    /**
     * Like shareToWx but without text: it requires and sends only title, url and one image source,
     * and targets the WechatMoments platform.
     */
    public static void shareToWzone(String title, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener platformActionListener) {
        if (TextUtils.isEmpty(title)
                || TextUtils.isEmpty(url)
                || (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else if (imageData != null) {
            sp.setImageData(imageData);
        }
        sp.setUrl(url);

        Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
        wzone.setPlatformActionListener(platformActionListener);
        wzone.share(sp);
    }
}
