/*
 * Runs on the UI thread after DrawFloorTextureThread has added a panorama to the mobile engine. It
 * reads the engine's layout JSON, turns it into a new scene entry for the selected group, records
 * where that scene sits, and attaches a sticker with the room outline to the floor-plan view. It
 * then shows the elapsed capture time and, one second later, hands off to
 * RestoreUiAfterDelayRunnable. Along the way it changes shared activity state (saveFile,
 * sceneList, sceneLocations, stickerManager) and the project's scene_count.
 */
package com.gardarel.vr.space;

import android.view.View;

import com.gardarel.vr.R;
import com.gardarel.vr.bean.CommitSceneLocation;
import com.gardarel.vr.bean.DoGetLayoutData;
import com.gardarel.vr.bean.calculate.SpaceCalculate;
import com.gardarel.vr.bean.calculate.Walls;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.utils.LogUtils;

import java.util.List;

class ComputeSceneRunnable implements Runnable {
    ComputeSceneRunnable(DrawFloorTextureThread thread, Project project) {
        this.thread = thread;
        this.project = project;
    }

    final DrawFloorTextureThread thread;
    final Project project;

    @Override
    public void run() {
        // The JSON is kept in saveFile on the activity as well as parsed here; a null result
        // returns before any scene is created.
        thread.activity.saveFile = thread.activity.mobileEngine.getImageJson();
        LogUtils.log("ImageJson " + thread.activity.saveFile);

        if (thread.activity.saveFile == null) {
            thread.activity.binding.valueFour.setVisibility(View.VISIBLE);
            thread.activity.binding.valueTwo.setText("计算失败");
            return;
        }

        SpaceCalculate spaceCalculate = new com.google.gson.Gson().fromJson(thread.activity.saveFile, SpaceCalculate.class);
        // 原点的 x、y 坐标都必须存在
        for (int i = 0; i < 2; i++) {
            Double p = spaceCalculate.getOrigin().position.get(i);
            if (p == null) {
                thread.activity.binding.valueTwo.setText("计算失败");
                return;
            }
        }

        DoGetLayoutData newData = new DoGetLayoutData();
        // scene_count is raised before the name is built, so each new scene takes the next number:
        // a project named "Room" with count 2 yields the scene "Room3".
        project.scene_count++;
        newData.name = ((BaseModel) project).name + project.scene_count;
        newData.resource_name = thread.imagePath;
        newData.gid = thread.activity.groupList.get(thread.activity.selectedGroupIndex).id;

        thread.activity.sceneList.add(newData);
        thread.activity.groupAdapter.e();

        List<Double> dir = spaceCalculate.getOrigin().direction;
        List<Walls> walls = spaceCalculate.getWalls();
        // Only each wall's start point is taken, stored as x,y pairs, and engine coordinates are
        // divided by 4; for example a start of (8.0, -2.0) becomes (2.0, -0.5).
        float[] points = new float[walls.size() * 2];
        for (int i = 0; i < walls.size(); i++) {
            List<Double> start = walls.get(i).getStart();
            points[i * 2 + 0] = start.get(0).floatValue() / 4.0f;
            points[i * 2 + 1] = start.get(1).floatValue() / 4.0f;
        }

        String texture = spaceCalculate.texture;
        // The texture from the engine is joined onto the project directory to form the path given
        // to the sticker.
        texture = thread.activity.getProjectDir() + texture;
        float x = spaceCalculate.getOrigin().position.get(0).floatValue() / 4.0f;
        float y = spaceCalculate.getOrigin().position.get(1).floatValue() / 4.0f;
        float a = spaceCalculate.getOrigin().rotation.yaw;

        CommitSceneLocation location = new CommitSceneLocation();
        location.id = newData.resource_name;
        // The stored location undoes the division by 4 and adds half the powerLayout size: for x =
        // 2.0 on a 1000-px-wide layout, location.x = 8 + 500 = 508; the half-size uses integer
        // division before the float addition.
        location.x = x * 4.0f + thread.activity.binding.powerLayout.getWidth() / 2;
        location.z = y * 4.0f + thread.activity.binding.powerLayout.getHeight() / 2;
        location.ry = a;
        thread.activity.sceneLocations.add(location);

        thread.activity.stickerManager.attach(thread.activity, project.unit, newData.name,
                newData.resource_name, texture, R.drawable.img_camera,
                thread.activity.binding.powerLayout, points, x, y, a, dir.get(0).floatValue(), dir.get(1).floatValue());
        thread.activity.stickerManager.sticker.enabled = true;
        thread.activity.binding.rowTen.setVisibility(View.VISIBLE);
        thread.activity.binding.iconEight.setVisibility(View.VISIBLE);
        thread.activity.binding.labelFourteen.setVisibility(View.VISIBLE);

        thread.activity.binding.valueTwo.setText("拍摄完成");
        long endTime = System.currentTimeMillis();
        // captureStartTime is in milliseconds and the difference is cut to whole seconds, so 12750
        // ms shows as 12.
        long seconds = (endTime - thread.activity.captureStartTime) / 1000;
        thread.activity.binding.valueThree.setText("共耗时" + seconds + "秒");
        LogUtils.log("共耗时" + seconds + "秒");
        thread.activity.binding.valueFour.setVisibility(View.VISIBLE);

        // The switch back is delayed by 1000 ms so the completion text stays on screen first.
        thread.activity.binding.valueFour.postDelayed(new RestoreUiAfterDelayRunnable(this), 1000);
    }
}
