/*
 * Binds a Project into project_page through its generated binding and passes itself as the
 * binding's view model. onItemClick picks a player activity by obj_type, and onItemLongClick sends
 * a praise request.
 */
package com.gardarel.vr.adapter;

import com.gardarel.vr.R;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.databinding.ProjectPageBinding;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.request.ApiClient;

import me.jingbin.bymvvm.b.a_2;
import me.jingbin.bymvvm.b.b_2;

public class ProjectItemBinder2 extends a_2<Project, ProjectPageBinding> {

    /**
     * Taken from the most recently bound row, so it stays null until the first bind.
     */
    private android.content.Context context;

    /** Opens the project: 360 players for panorama types, the VR web player otherwise. */
    public void onItemClick(Project project) {
        if (project.getObj_type() == 130 || project.getObj_type() == 10001) {
            MD360PlayerActivity.play(context, project.getObj_type(), project.getId());
        } else if (project.getObj_type() == 21021) {
            PlayVRActivity.start(context, project.krpano_id, "" + project.getObj_type());
        } else {
            PlayVRActivity.start(context, project.getId(), "" + project.getObj_type());
        }
    }

    /** Praises the project, or takes the praise back when it is praised already. */
    public void onItemLongClick(Project project) {
        // A praise of 0 sends action 1; any other value sends 2.
        new ApiClient().doPraise(project.getId(), project.getObj_type(), project.getPraise() == 0 ? 1 : 2);
    }

    @Override
    protected void a(b_2 holder, Project item, ProjectPageBinding binding, int position) {
        context = holder.itemView.getContext();
        binding.setProject(item);
        binding.setViewModel(this);
        // Applies the new values at once, so a recycled row does not show the previous project for
        // a frame.
        binding.executePendingBindings();
    }

    protected ProjectItemBinder2() {
        super(R.layout.project_page);
    }
}
