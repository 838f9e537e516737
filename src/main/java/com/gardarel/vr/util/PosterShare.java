/*
 * Shares a BaseModel to a WeChat chat or the timeline, QQ, Qzone or Weibo. It sends either the
 * poster image saved at posterPath (shareType 0) or a link card built from the model's share data
 * (shareType 1); any other shareType does nothing beyond the Weibo install check. Glide supplies
 * the bitmaps, and each send records the share through the ApiClient. The WeChat and Weibo paths
 * record right after handing the message to the SDK, while QQ and Qzone record only when
 * ShareListener hears onComplete. When the ApiClient's listener sees request type 144, it posts a
 * "share" event carrying the model id.
 */
package com.gardarel.vr.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.activity.ActivityNavigator;
import com.lib.ui.util.BitmapCompressor;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.gardarel.vr.R;
import com.gardarel.vr.app.ParentApplication;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;

import org.xutils.x;

public class PosterShare {

    /**
     * Callback for the Tencent SDK in shareToQq and shareToQzone. It uses the outer instance's
     * activity, model and shareHelper, and records the share only on completion, not on error or
     * cancel.
     */
    class ShareListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            new ActivityNavigator(activity).showNonEmptyToast("操作成功");
            shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
        }

        @Override
        public void onError(UiError uiError) {
            new ActivityNavigator(activity).showNonEmptyToast("分享异常");
        }

        @Override
        public void onCancel() {
            new ActivityNavigator(activity).showNonEmptyToast("取消分享");
        }
    }

    /**
     * Source of the id, the object type and the WeChat and Weibo share data used by every share
     * path.
     */
    private BaseModel model;

    /**
     * Public and fixed, so callers may point it elsewhere before sharing. The image branches
     * require this file to exist, and the QQ and Qzone link branches also pass it as the local
     * image.
     */
    public String posterPath = "/sdcard/gardarel/poster/poster.jpg";

    private Activity activity;
    // 0: share the downloaded poster image, 1: share the article link
    private byte shareType = 1;
    /**
     * Records shares via doAddWxShareRecord for every platform here, and reports back through
     * shareListener.
     */
    private ApiClient shareHelper;

    public PosterShare(Activity activity, BaseModel model) {
        this.activity = activity;
        this.model = model;
        // shareListener is a field initializer, which Java runs before the constructor body, so it
        // is already set here even though it is declared further down.
        shareHelper = new ApiClient(activity, shareListener);
    }

    /**
     * Same as the two-argument constructor but also chooses the share mode; the other constructor
     * leaves shareType at 1.
     */
    public PosterShare(Activity activity, BaseModel model, byte shareType) {
        this.activity = activity;
        this.model = model;
        shareHelper = new ApiClient(activity, shareListener);
        this.shareType = shareType;
    }

    private ApiRequest.ResponseListener shareListener = new ApiRequest.ResponseListener() {
        @Override
        public void onResponse(int type, Object result) {
            // Only request type 144 posts an event; other types and all errors are ignored.
            if (type == 144) {
                // Event of type 19, tagged "share", with the model id as payload, posted through
                // ActivityNavigator.
                EventMessage message = new EventMessage();
                message.setType(19);
                message.setTag("share");
                message.setPayload(model.getId());

                ActivityNavigator an = new ActivityNavigator(activity);
                an.postEvent(message);
            }
        }

        @Override
        public void onError(int type) {}
    };

    /**
     * Sends to a WeChat chat with WXSceneSession; shareToWeixinTimeline follows the same steps
     * with only the scene changed.
     */
    public void shareToWeixinFriend() {
        if (shareType == 0) {
            // Image mode needs the poster already on disk; without it the user is told to download
            // it first and nothing is sent.
            if (!FileUtils.fileExists(posterPath)) {
                new ActivityNavigator(activity).showNonEmptyToast("请先下载海报");
                return;
            }

            // Glide decodes the file asynchronously, and the message is built and sent only once
            // the bitmap is ready, so a failed load sends nothing and records nothing.
            Glide.with(activity)
                    .asBitmap()
                    .load(posterPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage weixinMsg = new WXMediaMessage();
                            weixinMsg.mediaObject = imageObject;
                            // The WeChat SDK caps thumbData at 32 KB; 30 is the limit passed to
                            // BitmapCompressor.
                            weixinMsg.thumbData = BitmapCompressor.compressToMaxKb(resource, 30);
                            // 创建分享实例
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = weixinMsg;
                            req.scene = SendMessageToWX.Req.WXSceneSession;
                            ParentApplication.mWxApi.sendReq(req);
                            // The record is made as soon as the request reaches the WeChat SDK,
                            // not when the user finishes sharing.
                            shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                        }
                    });
        } else if (shareType == 1) {
            // When the condition holds, the thumbnail is fetched by URL; otherwise the bundled
            // drawable becomes the thumbnail and the message goes out at once.
            if (model.getWxShare() == null || !TextUtils.isEmpty(model.getWxShare().getThumburl())) {
                Glide.with(activity)
                        .asBitmap()
                        .load(model.getWxShare().getThumburl())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Bitmap>(400, 400) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                WXWebpageObject webpage = new WXWebpageObject();
                                // The link card carries the click URL, title and description from
                                // the model's WeChat share data.
                                webpage.webpageUrl = model.getWxShare().getClick_url();
                                WXMediaMessage weixinMsg = new WXMediaMessage(webpage);
                                weixinMsg.title = model.getWxShare().getTitle();
                                weixinMsg.description = model.getWxShare().getDesc();
                                weixinMsg.thumbData = BitmapCompressor.compressToMaxKb(resource, 30);
                                // 创建分享实例
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.message = weixinMsg;
                                req.scene = SendMessageToWX.Req.WXSceneSession;
                                ParentApplication.mWxApi.sendReq(req);
                                shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                            }
                        });
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = model.getWxShare().getClick_url();
                WXMediaMessage weixinMsg = new WXMediaMessage(webpage);
                weixinMsg.title = model.getWxShare().getTitle();
                weixinMsg.description = model.getWxShare().getDesc();
                // The fallback thumbnail is decoded from the bundled drawable and converted with
                // BitmapUtil, not BitmapCompressor.
                weixinMsg.thumbData = BitmapUtil.bitmapToBytes(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_local_big));
                // 创建分享实例
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = weixinMsg;
                req.scene = SendMessageToWX.Req.WXSceneSession;
                ParentApplication.mWxApi.sendReq(req);
                shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
            }
        }
    }

    /**
     * Timeline counterpart of shareToWeixinFriend, sending with WXSceneTimeline.
     */
    public void shareToWeixinTimeline() {
        if (shareType == 0) {
            if (!FileUtils.fileExists(posterPath)) {
                new ActivityNavigator(activity).showNonEmptyToast("请先下载海报");
                return;
            }

            Glide.with(activity)
                    .asBitmap()
                    .load(posterPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WXImageObject imageObject = new WXImageObject(resource);
                            WXMediaMessage weixinMsg = new WXMediaMessage();
                            weixinMsg.mediaObject = imageObject;
                            weixinMsg.thumbData = BitmapCompressor.compressToMaxKb(resource, 30);
                            // 创建分享实例
                            SendMessageToWX.Req req = new SendMessageToWX.Req();
                            req.message = weixinMsg;
                            req.scene = SendMessageToWX.Req.WXSceneTimeline;
                            ParentApplication.mWxApi.sendReq(req);
                            shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                        }
                    });
        } else if (shareType == 1) {
            // Here only a non-empty thumbnail URL selects the Glide path; an empty one uses the
            // bundled drawable.
            if (!TextUtils.isEmpty(model.getWxShare().getThumburl())) {
                Glide.with(activity)
                        .asBitmap()
                        .load(model.getWxShare().getThumburl())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Bitmap>(400, 400) {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                WXWebpageObject webpage = new WXWebpageObject();
                                webpage.webpageUrl = model.getWxShare().getClick_url();
                                WXMediaMessage weixinMsg = new WXMediaMessage(webpage);
                                weixinMsg.title = model.getWxShare().getTitle();
                                weixinMsg.description = model.getWxShare().getDesc();
                                weixinMsg.thumbData = BitmapCompressor.compressToMaxKb(resource, 30);
                                // 创建分享实例
                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                req.message = weixinMsg;
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                ParentApplication.mWxApi.sendReq(req);
                                shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                            }
                        });
            } else {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = model.getWxShare().getClick_url();
                WXMediaMessage weixinMsg = new WXMediaMessage(webpage);
                weixinMsg.title = model.getWxShare().getTitle();
                weixinMsg.description = model.getWxShare().getDesc();
                weixinMsg.thumbData = BitmapUtil.bitmapToBytes(
                        BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_local_big));
                // 创建分享实例
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = weixinMsg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                ParentApplication.mWxApi.sendReq(req);
                shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
            }
        }
    }

    /**
     * Sends through the Tencent SDK; unlike the WeChat paths, the share record comes from
     * ShareListener.onComplete.
     */
    public void shareToQq() {
        final Tencent tencent;
        final Bundle bundle;
        // A fresh listener on each call; the Runnables below may capture it because it is
        // effectively final.
        ShareListener shareListener = new ShareListener();

        if (shareType == 0) {
            if (!FileUtils.fileExists(posterPath)) {
                new ActivityNavigator(activity).showNonEmptyToast("请先下载海报");
                return;
            }

            // A Tencent instance is created on every call from the application context.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            bundle = new Bundle();
            // req_type 5 goes with a local image path alone, while the link branch uses req_type 1
            // with title, summary and target URL.
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", posterPath);

            // The SDK call is handed to the xUtils task controller instead of being made inline.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    tencent.a(activity, bundle, shareListener);
                }
            });
        } else if (shareType == 1) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", model.getWxShare().getTitle());
            bundle.putString("summary", model.getWxShare().getDesc());
            bundle.putString("targetUrl", model.getWxShare().getClick_url());
            // The poster path is also sent as the card image.
            bundle.putString("imageLocalUrl", posterPath);

            x.task().run(new Runnable() {
                @Override
                public void run() {
                    tencent.a(activity, bundle, shareListener);
                }
            });
        }
    }

    /**
     * Qzone variant of shareToQq: the same bundles, each with an added cflag value of "1".
     */
    public void shareToQzone() {
        final Tencent tencent;
        final Bundle bundle;
        ShareListener shareListener = new ShareListener();

        if (shareType == 0) {
            if (!FileUtils.fileExists(posterPath)) {
                new ActivityNavigator(activity).showNonEmptyToast("请先下载海报");
                return;
            }

            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            bundle = new Bundle();
            bundle.putInt("req_type", 5);
            bundle.putString("imageLocalUrl", posterPath);
            bundle.putString("cflag", String.valueOf(1));

            x.task().run(new Runnable() {
                @Override
                public void run() {
                    tencent.a(activity, bundle, shareListener);
                }
            });
        } else if (shareType == 1) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putInt("req_type", 1);
            bundle.putString("title", model.getWxShare().getTitle());
            bundle.putString("summary", model.getWxShare().getDesc());
            bundle.putString("targetUrl", model.getWxShare().getClick_url());
            bundle.putString("imageLocalUrl", posterPath);
            bundle.putString("cflag", String.valueOf(1));

            x.task().run(new Runnable() {
                @Override
                public void run() {
                    tencent.a(activity, bundle, shareListener);
                }
            });
        }
    }

    /**
     * Weibo needs its client installed; this check runs before either share mode.
     */
    public void shareToWeibo() {
        if (!WbSdk.isWbInstall(activity)) {
            new ActivityNavigator(activity).showNonEmptyToast("请先安装微博客户端");
            return;
        }

        if (shareType == 0) {
            if (!FileUtils.fileExists(posterPath)) {
                new ActivityNavigator(activity).showNonEmptyToast("请先下载海报");
                return;
            }

            Glide.with(activity)
                    .asBitmap()
                    .load(posterPath)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The SDK is installed and a share handler registered on each ready
                            // bitmap, just before the message is sent, with the Weibo thumbnail
                            // URL as the third AuthInfo argument.
                            WbSdk.install(activity, new AuthInfo(activity,
                                    "YOUR_WEIBO_APP_KEY", model.getWbShare().getThumburl(), null));
                            WbShareHandler shareHandler = new WbShareHandler(activity);
                            shareHandler.registerApp();

                            WeiboMultiMessage message = new WeiboMultiMessage();
                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(resource);
                            message.imageObject = imageObject;
                            // Image mode sends only the picture; link mode below adds the Weibo
                            // description as text.
                            shareHandler.shareMessage(message, false);
                            // As with WeChat, the share is recorded at send time through the same
                            // doAddWxShareRecord call.
                            shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                        }
                    });
        } else if (shareType == 1) {
            // Link mode loads the Weibo thumbnail as a 400×400 center crop and shares it together
            // with the description text.
            Glide.with(activity)
                    .asBitmap()
                    .load(model.getWbShare().getThumburl())
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(new SimpleTarget<Bitmap>(400, 400) {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            WbSdk.install(activity, new AuthInfo(activity,
                                    "YOUR_WEIBO_APP_KEY", model.getWbShare().getThumburl(), null));
                            WbShareHandler shareHandler = new WbShareHandler(activity);
                            shareHandler.registerApp();

                            WeiboMultiMessage message = new WeiboMultiMessage();
                            TextObject textObject = new TextObject();
                            textObject.text = model.getWbShare().getDesc();
                            message.textObject = textObject;

                            ImageObject imageObject = new ImageObject();
                            imageObject.setImageObject(resource);
                            message.imageObject = imageObject;
                            shareHandler.shareMessage(message, false);
                            shareHelper.doAddWxShareRecord(model.getId(), model.getObj_type());
                        }
                    });
        }
    }
}
