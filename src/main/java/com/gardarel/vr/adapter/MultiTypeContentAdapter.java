/*
 * Renders a mixed list of BaseModel items: history entries, articles, projects, channels, topics
 * and subject groups. The view type comes from pageType alone, except on pageType 2, where it also
 * depends on whether the item has a project list. The constructor maps view types to layouts,
 * getDefItemViewType picks a type per position, and onCreateDefViewHolder inflates the matching
 * layout. convert then casts the item to the class that type implies and fills its views.
 * Ownership is worked out once from the signed-in anchor and decides the edit button on owner
 * pages. Subject groups nest a ProjectListAdapter grid whose picture taps launch players.
 */
package com.gardarel.vr.adapter;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.ui.activity.ActivityNavigator;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.immerse.MD360PlayerActivity;
import com.gardarel.vr.prefs.AppPrefs;
import com.gardarel.vr.protocol.article.ArticleInfo;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.Channel;
import com.gardarel.vr.protocol.model.History;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Topic;
import com.gardarel.vr.util.Md5Formatter;
import com.gardarel.vr.widget.MenuItemProvider;

import java.util.List;

public class MultiTypeContentAdapter extends BaseQuickAdapter<BaseModel, BaseViewHolder> {

    /**
     * Sparse map from view type to layout id. addItemType creates it on first use, so it is null
     * until the constructor's first addItemType call.
     */
    private SparseIntArray viewTypeLayouts;
    private Integer pageType;
    protected ActivityNavigator navigator;
    private String userId;
    /**
     * True only when the signed-in anchor's id equals the id passed in and pageType is 0. It stays
     * false when no anchor is signed in.
     */
    private boolean isOwner;

    /**
     * id is the profile owner's id, compared with the signed-in anchor's id. navigator is used
     * here to open PlayVRActivity from the nested subject grids.
     */
    public MultiTypeContentAdapter(List<BaseModel> data, Integer pageType, String id, ActivityNavigator navigator) {
        super(data);
        this.pageType = pageType;
        this.navigator = navigator;

        if (AppPrefs.getAnchor() != null) {
            userId = AppPrefs.getAnchor().getId();
            // pageType must be non-null, because this comparison and every later one unbox it to
            // an int.
            isOwner = userId != null && userId.equals(id) && pageType == 0;
        }
        a(new MenuItemProvider());

        // Types 4, 0 and 2 share the project/history layout, 1 gets the topic layout and 5 the
        // article layout. These registrations must happen before any holder is created, since
        // onCreateDefViewHolder looks them up.
        addItemType(4, R.layout.item_project_or_history);
        addItemType(0, R.layout.item_project_or_history);
        addItemType(1, R.layout.item_topic);
        addItemType(2, R.layout.item_project_or_history);
        addItemType(5, R.layout.item_article);
    }

    /**
     * A type that was never registered yields -404, so every type that getDefItemViewType returns
     * (0, 1, 2, 4 and 5) has to be registered in the constructor.
     */
    private int layoutForType(int type) {
        return viewTypeLayouts.get(type, -404);
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return c(parent, layoutForType(viewType));
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (viewTypeLayouts == null) {
            viewTypeLayouts = new SparseIntArray();
        }
        viewTypeLayouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // pageType 7 gives 0 (channel), 10 gives 1 (topic), 11 gives 2, and 9 or any unlisted
        // value gives 4. On pageType 2, an item with a non-null project list gives 5 (subject
        // group) and any other item gives 1. So pageType 2 with project == null yields 1, and
        // convert then casts that item to Topic.
        BaseModel model = B.get(position);
        if(pageType == 7){
            return 0;
        }else if(pageType == 10){
            return 1;
        }else if(pageType == 11){
            return 2;
        }else if (pageType == 9) {
            return 4;
        } else if (pageType == 2) {
            if(model.project != null){
                return 5;
            }
            return 1;
        } else {
            return 4;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, BaseModel item) {
        // Type 4 covers three item shapes, checked in order. pageType 9 means a History, an
        // ArticleInfo instance means an article, and anything else is cast to Project, so another
        // BaseModel subclass here would fail that cast.
        if (helper.getItemViewType() == 4) {
            if (pageType == 9) {
                History his = (History) item;
                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), his.getThumburl(), R.drawable.default_list_normal_cover);
                helper.a(R.id.txtTitle, his.getName());
                helper.a(R.id.txtReadCount, Md5Formatter.formatCount(his.getPv()));
                helper.a(R.id.txtLikeCount, Md5Formatter.formatCount(his.getPraise_count()));
                // For history rows the edit flag compares the signed-in id with the entry's own
                // anchor id instead of using isOwner. A user therefore gets the edit button on
                // their own entries in any history list.
                helper.a(R.id.editBtn, userId != null && userId.equals(his.getAnchor_id()));

                helper.a(R.id.hlayCount, true);
                helper.a(R.id.hlayTag, false);

                if (pageType == 8 || pageType == 12 || pageType == 13) {
                    helper.a(R.id.hlayCount, false);
                }

                helper.a(R.id.imgCover);
            } else if(item instanceof ArticleInfo){
                ArticleInfo projectObject = (ArticleInfo) item;

                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), projectObject.getCover_url(), R.drawable.default_list_normal_cover);
                helper.a(R.id.txtTitle, projectObject.getTitle());

                helper.a(R.id.editBtn, isOwner);
                helper.a(R.id.hlayCount, true);
                helper.a(R.id.showPlayIcon, false);
                helper.a(R.id.txtLikeCount, false);
                helper.a(R.id.hlayTag, false);
                helper.a(R.id.iconVr, false);

                // Article status: open_status 0 gets "私人" with status_private and 2 gets "隐藏" with
                // status_hidden. Any other open status falls through to top_status, where 1 gets
                // "置顶" with status_top and 0 passes false for txtStatus.
                if (projectObject.getOpen_status() == 0) {
                    helper.a(R.id.txtStatus, true);
                    helper.a(R.id.txtStatus, "私人");
                    helper.b(R.id.txtStatus, R.drawable.status_private);
                } else if (projectObject.getOpen_status() == 2) {
                    helper.a(R.id.txtStatus, true);
                    helper.a(R.id.txtStatus, "隐藏");
                    helper.b(R.id.txtStatus, R.drawable.status_hidden);
                } else {
                    if (projectObject.getTop_status() == 1) {
                        helper.a(R.id.txtStatus, true);
                        helper.a(R.id.txtStatus, "置顶");
                        helper.b(R.id.txtStatus, R.drawable.status_top);
                    } else if (projectObject.getTop_status() == 0) {
                        helper.a(R.id.txtStatus, false);
                    }
                }

                helper.a(R.id.iconTag, false);
                if (isOwner) {
                    helper.a(R.id.editBtn);
                }
                helper.a(R.id.txtReadCount, Md5Formatter.formatCount(projectObject.getVisit_count()));
                helper.a(R.id.imgCover);
            }else {
                Project projectObject = (Project) item;

                ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), projectObject.getThumburl(), R.drawable.default_list_normal_cover);
                helper.a(R.id.txtTitle, projectObject.getName());

                helper.a(R.id.editBtn, isOwner);
                helper.a(R.id.hlayCount, true);
                helper.a(R.id.hlayTag, false);

                // Live projects need obj_type 10001 and a non-null live_status. live_status is
                // compared as a string: "1", "0" and "4" each have their own label and drawable,
                // and any other string gets "直播回看". A value such as "01" therefore lands in that
                // last case.
                if (projectObject.getObj_type() == 10001 && projectObject.live_status != null) {
                    helper.a(R.id.txtStatus, true);
                    if (projectObject.live_status.equals("1")) {
                        helper.a(R.id.txtStatus, "直播中");
                        helper.b(R.id.txtStatus, R.drawable.status_private);
                    } else if (projectObject.live_status.equals("0")) {
                        helper.a(R.id.txtStatus, "待直播");
                        helper.b(R.id.txtStatus, R.drawable.status_live_no);
                    } else if (projectObject.live_status.equals("4")) {
                        helper.a(R.id.txtStatus, "暂停中");
                        helper.b(R.id.txtStatus, R.drawable.status_hidden);
                    } else {
                        helper.a(R.id.txtStatus, "直播回看");
                        helper.b(R.id.txtStatus, R.drawable.status_live_back);
                    }

                    // Only non-owners see the anchor's avatar and name. Each is taken from the
                    // project's own field first and from anchorInfo when that field is null, so
                    // anchorInfo must be non-null whenever either field is missing.
                    if (!isOwner && projectObject.getAnchor_id() != null) {
                        helper.a(R.id.iconVr, false);

                        String head = projectObject.getHeadimgurl();
                        if (head == null) {
                            head = projectObject.anchorInfo.getHeadimgurl();
                        }
                        ImageLoader2.loadCircleImage(y, (ImageView) helper.b(R.id.liveAvatar), head, R.drawable.account_head_def);

                        head = projectObject.getNickname();
                        if (head == null) {
                            head = projectObject.anchorInfo.getNickname();
                        }
                        helper.a(R.id.liveName, head);
                    }

                } else {
                    helper.a(R.id.iconVr, false);
                    // Non-live projects: switch_krpano 0 counts as private only on pageType 0,
                    // while 2 counts as hidden on any page. Otherwise switch_totop decides, with 1
                    // showing "置顶". For example, switch_krpano 0 on pageType 3 skips the private
                    // label and goes on to the top check.
                    if (projectObject.getSwitch_krpano() == 0 && pageType == 0) {
                        helper.a(R.id.txtStatus, true);
                        helper.a(R.id.txtStatus, "私人");
                        helper.b(R.id.txtStatus, R.drawable.status_private);
                    } else if (projectObject.getSwitch_krpano() == 2) {
                        helper.a(R.id.txtStatus, true);
                        helper.a(R.id.txtStatus, "隐藏");
                        helper.b(R.id.txtStatus, R.drawable.status_hidden);
                    } else {
                        if (projectObject.getSwitch_totop() == 1) {
                            helper.a(R.id.txtStatus, true);
                            helper.a(R.id.txtStatus, "置顶");
                            helper.b(R.id.txtStatus, R.drawable.status_top);
                        } else if (projectObject.getSwitch_totop() == 0) {
                            helper.a(R.id.txtStatus, false);
                        }
                    }
                }

                helper.a(R.id.iconTag, false);
                if (isOwner) {
                    helper.a(R.id.editBtn);
                }
                helper.a(R.id.txtReadCount, Md5Formatter.formatCount(projectObject.getPv()));
                helper.a(R.id.txtLikeCount, Md5Formatter.formatCount(projectObject.getPraise_count()));

                // On pages 8, 12 and 13 this false follows the earlier true for hlayCount, so this
                // later call decides the final state.
                if (pageType == 8 || pageType == 12 || pageType == 13) {
                    helper.a(R.id.hlayCount, false);
                }
                helper.a(R.id.imgCover);
            }
        }else if (helper.getItemViewType() == 0){
            // Type 0 only arises on pageType 7, so every item on that page must be a Channel. Its
            // tag is the unit followed by the formatted count in parentheses.
            Channel projectObject = (Channel) item;
            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), projectObject.getCover_url(), R.drawable.default_list_normal_cover);
            helper.a(R.id.txtTitle, projectObject.getName());
            helper.a(R.id.hlayCount, false);
            helper.a(R.id.hlayTag, true);
            helper.a(R.id.txtTag, String.format("%s (%s)", projectObject.getUnit(), Md5Formatter.formatCount(projectObject.getCount())));

            helper.a(R.id.imgCover);
        } else if(helper.getItemViewType() == 1){
            // Type 1 comes from pageType 10, or from pageType 2 items without a project list, and
            // is cast to Topic. Its count text is pano_count followed by "+", so 12 gives "12+".
            Topic Project = (Topic) item;
            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), Project.getCover_url(), R.drawable.default_list_normal_cover);
            helper.a(R.id.txtTitle, Project.getContent());

            helper.a(R.id.txtCount, Project.getPano_count() + "+");
            helper.a(R.id.imgCover);
        } else if(helper.getItemViewType() == 2){
            Project projectObject = (Project) item;
            ImageLoader2.loadRoundedImage(y, (ImageView) helper.b(R.id.imgCover), projectObject.getThumburl(), R.drawable.default_list_normal_cover);
            helper.a(R.id.showLiveIcon, true);
            ImageView iv = helper.b(R.id.showLiveIcon);
            // Integer.valueOf(...) == 130 unboxes for the comparison, so this is a numeric test.
            // 130 and 10001 get live_badge and every other type gets vr_badge.
            if (Integer.valueOf(projectObject.getObj_type()) == 130 || Integer.valueOf(projectObject.getObj_type()) == 10001) {
                iv.setBackgroundResource(R.drawable.live_badge);
            } else {
                iv.setBackgroundResource(R.drawable.vr_badge);
            }

            helper.a(R.id.txtTitle, projectObject.getName());
            // These counts are raw numbers, whereas type 4 passes them through
            // Md5Formatter.formatCount.
            helper.a(R.id.txtReadCount, "" + projectObject.getPv());
            helper.a(R.id.txtLikeCount, "" + projectObject.getPraise_count());

            helper.a(R.id.editBtn, userId != null && userId.equals(projectObject.getAnchor_id()));

            helper.a(R.id.hlayCount, false);
            helper.a(R.id.hlayTag, false);

            if (pageType == 8) {
                helper.a(R.id.hlayCount, false);
            }
            helper.a(R.id.imgCover);
        } else if (helper.getItemViewType() == 5) {
            // Type 5 is a subject group. emptyHint gets true when its project list is null or
            // empty, and the list's projects fill a nested three-column grid.
            List<Project> projectList = item.project;
            helper.a(R.id.emptyHint, projectList == null || projectList.size() == 0);
            helper.a(R.id.subjectTitle, item.getName());
            helper.a(R.id.subjectTag, "" + item.count);

            helper.a(R.id.btnHintAll);
            RecyclerView recycler = helper.b(R.id.projectList);
            // The nested grid turns off its own and nested vertical scrolling, so the outer list
            // carries the scroll. A new layout manager, ProjectListAdapter and click handler are
            // created on every bind of the group.
            recycler.setNestedScrollingEnabled(false);
            recycler.setHasFixedSize(true);
            recycler.setFocusable(false);

            recycler.setLayoutManager(new GridLayoutManager(y, 3, RecyclerView.VERTICAL, false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            BaseQuickAdapter adapter = new ProjectListAdapter(projectList, false);
            recycler.setAdapter(adapter);

            adapter.a(new BaseQuickAdapter.f_2() {
                @Override
                public void a(BaseQuickAdapter adapter, View view, int position) {
                    // Only taps on the picture (iv) open content: 130 and 10001 go to the 360 player,
                    // everything else to PlayVRActivity with the id and obj_type as strings.
                    if (view.getId() == R.id.iv) {
                        BaseModel projectObject = (BaseModel) adapter.f().get(position);

                        if (Integer.valueOf(projectObject.getObj_type()) == 130 || Integer.valueOf(projectObject.getObj_type()) == 10001) {
                            MD360PlayerActivity.play(y, projectObject.getObj_type(), projectObject.getId());
                        } else {
                            navigator.startActivityWith2Params(PlayVRActivity.class, projectObject.getId(), "" + projectObject.getObj_type());
                        }
                    }
                }
            });
        }
    }
}
