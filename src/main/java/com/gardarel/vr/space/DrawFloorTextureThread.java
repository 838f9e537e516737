/*
 * Background thread that adds one captured panorama to the mobile engine for the selected group,
 * then posts ComputeSceneRunnable to the UI thread to build the scene from the result. defaultPano
 * is filled with the new image, and currentPano is the reference it is linked to. After the add,
 * currentPano takes the new image's label, alias and image, so the next capture links to this one.
 */
package com.gardarel.vr.space;

import com.alibaba.damo.linyunjing.Pano;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.utils.LogUtils;

class DrawFloorTextureThread extends Thread {
    DrawFloorTextureThread(ShotActivity activity, String path) {
        this.activity = activity;
        imagePath = path;
    }

    final ShotActivity activity;
    final String imagePath;

    @Override
    public void run() {
        LogUtils.log("drawFloorTexture " + activity.storageDir + imagePath);

        final Project project = activity.groupList.get(activity.selectedGroupIndex);
        String unit = project.unit;
        // A group without a unit is given one from its 1-based position (index 0 gives "group1"),
        // and this is written back to the project so later captures reuse it.
        if (unit == null) {
            unit = "group" + (activity.selectedGroupIndex + 1);
        }
        project.unit = unit;
        activity.defaultPano.setLabel(unit);
        activity.defaultPano.setAlias(project.name);
        activity.defaultPano.setImage(imagePath);

        // Only the pano label is replaced with "connection"; project.unit keeps the unit set
        // above.
        if ("门".equals(activity.groupList.get(activity.selectedGroupIndex).name)) {
            // 门作为连接点添加
            activity.defaultPano.setLabel("connection");
            activity.spot = activity.mobileEngine.addConnection(activity.defaultPano, activity.currentPano);
        } else {
            activity.spot = activity.mobileEngine.addImage(activity.defaultPano, activity.currentPano);
        }

        LogUtils.log("参考点 " + (activity.currentPano != null ? activity.currentPano.toJSON() : null));
        // The first capture has no reference pano, so one is created here to carry the values just
        // added forward.
        if (activity.currentPano == null) {
            activity.currentPano = new Pano();
        }
        activity.currentPano.setLabel(activity.defaultPano.getLabel());
        activity.currentPano.setAlias(activity.defaultPano.getAlias());
        activity.currentPano.setImage(activity.defaultPano.getImage());

        activity.runOnUiThread(new ComputeSceneRunnable(this, project));
    }
}
