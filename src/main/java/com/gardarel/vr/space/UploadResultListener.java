/*
 * Starts an upload round once the network is ready. It rebuilds activity.pendingUploads from the
 * scenes not yet marked "up_suc" and sends their JSON to searchLayouts. It then matches the reply
 * to pending scenes by name, filling in each id and upload policy before saveScenes and
 * uploadNextScene. When the reply is empty or nothing is pending, it instead fetches an upload
 * policy and uploads rooms.json. The "up_suc" and "up_fail" markers read here are set by
 * BindImageRunnable and the failure runnables.
 */
package com.gardarel.vr.space;

import android.graphics.Color;
import android.view.View;

import com.gardarel.vr.model.CameraViewModel;
import com.gardarel.vr.util.OssUploader;
import com.gardarel.vr.utils.LogUtils;
import com.gardarel.vr.utils.NetworkHelper;

import me.jingbin.bymvvm.utils.d_2;

class UploadResultListener implements NetworkHelper.NetworkCallback {
    UploadResultListener(ShotActivity activity) {
        this.activity = activity;
    }

    final ShotActivity activity;

    @Override
    public void onNetworkReady(boolean isReady) {
        if (!isReady) return;

        // labelTwelve is disabled for the round, and pendingUploads is cleared so scenes from an
        // earlier round are not queued twice.
        activity.binding.labelTwelve.setEnabled(false);
        activity.pendingUploads.clear();
        // 只收集尚未成功上传的场景
        for (int i = 0; i < activity.sceneList.size(); i++) {
            // A scene is pending when it has no id or when its ossId is anything other than
            // "up_suc", so both never-uploaded and "up_fail" scenes qualify.
            if (activity.sceneList.get(i).id == null || !("up_suc".equals(activity.sceneList.get(i).ossId))) {
                activity.pendingUploads.add(activity.sceneList.get(i));
                LogUtils.log("上传图片 " + activity.sceneList.get(i).name +
                        ", id=" + activity.sceneList.get(i).id +
                        ", gid=" + activity.sceneList.get(i).gid);
            }
        }
        String names = new com.google.gson.Gson().toJson(activity.pendingUploads);
        // With nothing pending but scenes present, the whole sceneList is sent instead; names
        // stays "[]" only when sceneList is empty too.
        if (activity.pendingUploads.size() == 0 && activity.sceneList.size() > 0) {
            names = new com.google.gson.Gson().toJson(activity.sceneList);
        }
        ((CameraViewModel) (activity.viewModel)).searchLayouts(activity.projectCode, activity.sceneId, names)
                .observe(activity, bean -> {
                    // The loading UI is shown for every reply, failures included.
                    d_2.b(activity, Color.parseColor("#000000"), 70);
                    activity.binding.loadingAnimation.setVisibility(View.VISIBLE);
                    activity.binding.bottomContainer.setVisibility(View.VISIBLE);
                    activity.binding.valueTwo.setTextSize(13.f);
                    if (bean != null && bean.getData() != null) {
                        activity.binding.valueFour.setVisibility(View.INVISIBLE);
                        // The per-scene path runs only when the reply has entries and something is
                        // pending; otherwise the rooms.json branch runs, which also covers a round
                        // where every scene already has "up_suc".
                        if (bean.getData().size() > 0 && activity.pendingUploads.size() > 0) {
                            for (int i = 0; i < activity.pendingUploads.size(); i++) {
                                String n = activity.pendingUploads.get(i).name;
                                for (int j = 0; j < bean.getData().size(); j++) {
                                    // Matching is by scene name, so a pending scene takes its id
                                    // and policy from every reply entry with the same name, and
                                    // the last such entry wins.
                                    if (n.equals(bean.getData().get(j).name)) {
                                        if (bean.getData().get(j).id != null) {
                                            activity.pendingUploads.get(i).id = bean.getData().get(j).id;
                                        }
                                        // If the reply has no id, the existing id is kept; either
                                        // way ossId receives it, and BindImageRunnable later
                                        // submits it and moves it back into id.
                                        activity.pendingUploads.get(i).ossId = activity.pendingUploads.get(i).id;
                                        activity.pendingUploads.get(i).ossPolicy = bean.getData().get(j).data;
                                        LogUtils.log("上传参数 " + bean.getData().get(j).name +
                                                ", id=" + bean.getData().get(j).id +
                                                ", ossId=" + activity.pendingUploads.get(i).ossId);
                                        // A match without a policy ends the whole round before
                                        // saveScenes and uploadNextScene, and values already
                                        // copied to earlier scenes stay in place.
                                        if (bean.getData().get(j).data == null) {
                                            activity.binding.valueTwo.setText("操作失败");
                                            activity.binding.valueThree.setText("项目资源不支持，请新建项目");
                                            return;
                                        }
                                    }
                                }
                            }

                            activity.saveScenes();

                            activity.binding.valueTwo.setText("上传处理中");
                            activity.uploadNextScene();
                        } else {
                            activity.binding.valueTwo.setText("重建中");
                            activity.binding.valueThree.setText("请不要关闭App，耐心等待");
                            ((CameraViewModel) (activity.viewModel)).getOssPolicy(activity.sceneId)
                                    .observe(activity, bean1 -> {
                                        if (bean1 != null && bean1.getData() != null) {
                                            // rooms.json from the project directory is uploaded
                                            // under that name, with ShotUploadCallback taking the
                                            // result; a reply with no policy does nothing.
                                            OssUploader.upload(activity.getProjectDir() + "rooms.json", "rooms.json", bean1.getData(), new ShotUploadCallback(UploadResultListener.this));
                                        }
                                    });
                        }
                    } else {
                        activity.binding.valueFour.setVisibility(View.VISIBLE);
                        activity.binding.valueTwo.setText("上传失败");
                        // bean.info is shown as the detail, except that one server message is
                        // replaced by a note that the same project cannot be shot and uploaded
                        // from different phones; a null reply clears the detail.
                        activity.binding.valueThree.setText(bean == null ? null
                                : "该分组不存在".equals(bean.info) ? "同一项目不能在不同手机拍摄上传" : bean.info);
                    }
                });
    }
}
