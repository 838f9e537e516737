/*
 * Drives the editing screen for a multi-scene panorama project: it fetches the project, builds
 * tabs for parent groups, sub-groups and scenes, and hosts an X5 web view whose page renders the
 * scene and answers JavaScript calls for scene loading, hot spots, shade masks and effects. Server
 * replies arrive through onResponse, and page or activity messages through onEvent; both update
 * the shared Project and the selection indices that getCurrentScene reads. Each overlay panel
 * hides the main menu while open and is closed by its cancel handler. Before ApplyToActivity or
 * EditHotSpotActivity starts, the project is saved through AccountManager with a flag set, and the
 * flag is cleared in memory right after the start call.
 */
package com.gardarel.vr.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jph.takephoto.model.TResult;
import com.lib.tiny3rd.json.JsonParser;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.image.ImageLoader2;
import com.lib.tiny3rd.log.LogUtils;
import com.lib.ui.activity.ActivityStack;
import com.tencent.smtt.utils.TbsLog;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;
import com.gardarel.vr.R;
import com.gardarel.vr.activity.ApplyToActivity;
import com.gardarel.vr.activity.CommonSettingActivity;
import com.gardarel.vr.activity.EditHotSpotActivity;
import com.gardarel.vr.activity.EditVrManYouActivity;
import com.gardarel.vr.activity.MaterialBottomActivity;
import com.gardarel.vr.activity.MenuSettingActivity;
import com.gardarel.vr.activity.MoreMusicActivity;
import com.gardarel.vr.activity.ParentActivity;
import com.gardarel.vr.activity.PicMaterialActivity;
import com.gardarel.vr.activity.PlayVRActivity;
import com.gardarel.vr.data.AccountManager;
import com.gardarel.vr.jsbridge.WebJsBridge;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.EditMusicResponse;
import com.gardarel.vr.protocol.business.EditSnowResponse;
import com.gardarel.vr.protocol.business.GetEffectsListResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.business.GetResourceListResponse;
import com.gardarel.vr.protocol.business.ShadeRoot;
import com.gardarel.vr.protocol.model.BaseModel;
import com.gardarel.vr.protocol.model.H5CallBackData;
import com.gardarel.vr.protocol.model.IdObj;
import com.gardarel.vr.protocol.model.MenuSettingData;
import com.gardarel.vr.protocol.model.MenuSettingRequest;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.model.Scene;
import com.gardarel.vr.protocol.model.SceneData;
import com.gardarel.vr.protocol.model.ShadeInfo;
import com.gardarel.vr.request.ApiClient;
import com.gardarel.vr.request.ApiRequest;
import com.gardarel.vr.utils.DensityUtils;
import com.gardarel.vr.utils.LogHelper;
import com.gardarel.vr.widget.InputDialog;
import com.gardarel.vr.widget.MessageDialog;
import com.gardarel.vr.widget.OptionListDialog;
import com.gardarel.vr.x5webview.X5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.frag_project_edit)
public class ProjectEditFragment extends BaseWebFragment
{
	/**
	 * selectedGroupIndex and selectedSubGroupIndex index the flat project.getScene_data() list,
	 * which holds parent and child groups alike, with -1 meaning none picked yet.
	 * selectedSceneIndex indexes the scenes of the sub-group. selectedMusicIndex indexes
	 * musicModels, where 0 is the "more" entry, 1 is "no music" and 2 is the scene's own music
	 * when it has one. selectedEffectIndex indexes effectModels, where 0 is the "no effect" entry.
	 */
	private Integer selectedGroupIndex = -1, selectedSubGroupIndex = -1, selectedSceneIndex = 0, selectedMusicIndex = 1,
			selectedEffectIndex = 0;
	private JsonParser jsonHelper = new JsonParser();
	/**
	 * editUrl stays null until the web view has been configured and has loaded the edit page once;
	 * loadEditPage uses it as the load-once guard. lastArg1, lastArg2 and lastArg3 hold the title,
	 * description and image given to setShareInfo.
	 */
	private String projectId, compressPath, editUrl, lastArg2, lastArg3, lastArg1;
	private Project project;
	/**
	 * effectModels and musicModels are rebuilt from serverEffectList and serverMusicList by a JSON
	 * round trip, with synthetic entries inserted at the front, so positions in them are offset
	 * from the server lists.
	 */
	private List<BaseModel> effectModels, musicModels, serverEffectList, serverMusicList;
	/**
	 * Music whose URL the player was last prepared with; playMusicPreview compares URLs against it
	 * to choose between restarting and toggling.
	 */
	private BaseModel playingModel;

	@ViewInject(R.id.ll_tab_group)
	private LinearLayout groupTabLayout;
	@ViewInject(R.id.ll_sub_group)
	private LinearLayout subGroupLayout;
	@ViewInject(R.id.addParentGroupText)
	private TextView addParentGroupText;
	@ViewInject(R.id.addSubGroupText)
	private TextView addSubGroupText;
	@ViewInject(R.id.sceneScrollView)
	private HorizontalScrollView sceneScrollView;
	@ViewInject(R.id.scenesListLayout)
	private LinearLayout sceneListLayout;
	@ViewInject(R.id.add_scene_container)
	private ViewGroup addSceneContainer;
	@ViewInject(R.id.effect_list_layout)
	private LinearLayout effectListLayout;
	@ViewInject(R.id.music_list_layout)
	private LinearLayout musicListLayout;
	@ViewInject(R.id.edit_shade_button)
	private TextView editShadeButton;
	@ViewInject(R.id.hot_se_bar)
	private IndicatorSeekBar shadeSeekBar;
	@ViewInject(R.id.loading_layout)
	private RelativeLayout loadingLayout;
	@ViewInject(R.id.publish_text_view)
	private TextView publishText;
	@ViewInject(R.id.publish_layout)
	private RelativeLayout publishLayout;

	@ViewInject(R.id.webView3)
	private X5WebView webView3;

	@ViewInject(R.id.main_menu)
	private LinearLayout mainMenuLayout;
	@ViewInject(R.id.tool_layout)
	private LinearLayout toolsLayout;
	@ViewInject(R.id.music_layout)
	private LinearLayout musicLayout;
	@ViewInject(R.id.effects_layout)
	private LinearLayout effectsLayout;
	@ViewInject(R.id.hot_spot_layout)
	private RelativeLayout hotSpotLayout;
	@ViewInject(R.id.web_content_layout)
	private RelativeLayout webContentLayout;
	@ViewInject(R.id.panoViewContainer)
	private LinearLayout panoViewPanel;
	@ViewInject(R.id.shadeEditPanel)
	private FrameLayout shadeEditPanel;
	@ViewInject(R.id.floorButton)
	private TextView floorTab;
	@ViewInject(R.id.skyButton)
	private TextView skyTab;
	@ViewInject(R.id.floorApply)
	private TextView floorShadeApplyButton;
	@ViewInject(R.id.skyApply)
	private TextView skyShadeApplyButton;
	@ViewInject(R.id.addDiMian)
	private LinearLayout shadeEditBar;
	@ViewInject(R.id.addDiMianText)
	private TextView shadeImageHint;

	/**
	 * Latest seek bar value per shade type, sent live to the page while dragging but written into
	 * the scene only by the save and apply handlers.
	 */
	int floorShadeSize, skyShadeSize;
	private MediaPlayer mediaPlayer;
	/**
	 * Set to 0 by the effect save button and to 1 by the apply-to button before the page is asked
	 * for sunshine coordinates; the index 4 reply in onEvent reads it to finish the right action.
	 */
	private byte sunshineFlag = 0;
	/**
	 * 地面:1      天空:2
	 */
	int shadeType = 1;
	/**
	 * Set when MenuSettingActivity is opened and cleared in onResume; while set, type 8 events are
	 * ignored so scenes are not added to a group layout that is being edited elsewhere.
	 */
	boolean skipSceneRefresh = false;

	public ProjectEditFragment()
	{

	}

	/**
	 * The project id travels in the arguments bundle and is read back in onActivityCreated.
	 */
	public static ProjectEditFragment newInstance(String projectId)
	{
		ProjectEditFragment fragment = new ProjectEditFragment();
		Bundle args = new Bundle();
		args.putString("projectId", projectId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setShareInfo(String title, String desc, String image)
	{
		this.lastArg1 = title;
		this.lastArg2 = desc;
		this.lastArg3 = image;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without arguments no project is requested and no page is loaded. The loading indicator
		// stays up until the page finishes or the page reports index 8.
		if (getArguments() != null)
		{
			this.projectId = getArguments().getString("projectId");
			this.presenter2.getProjectInfo(projectId);
			activity.showLoading(null);
		}
	}

	@Override
	public void onDestroy()
	{
		// The web view is stopped and detached from its parent before destroy() so it is destroyed
		// while no longer in the view tree, then the field is cleared.
		super.onDestroy();
		try
		{
			if (webView3 != null)
			{
				webView3.stopLoading();
				webView3.removeAllViewsInLayout();
				webView3.setWebViewClient(null);
				CookieSyncManager.getInstance().stopSync();

				ViewParent parent = webView3.getParent();
				if (parent != null)
				{
					((ViewGroup) parent).removeView(webView3);
				}

				webView3.removeAllViews();
				webView3.destroy();
				webView3 = null;
			}

			// Released here. onStop only pauses playback so the player can still be reused.
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
			}

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	@Subscribe
	public void onEvent(EventMessage event)
	{
		// Type 8 carries a JSON list of chosen media. Only media not already in the target group
		// are sent, joined with "|". For example, chosen ids 3, 5 and 7 with media 5 already
		// present give "3|7". The contains check relies on BaseModel equality.
		if (event.getType() == 8 && !skipSceneRefresh)
		{
			List<BaseModel> medias = jsonHelper.fromJsonList(event.getTag(), BaseModel.class);
			if (medias == null || medias.size() <= 0) return;
			List<BaseModel> scenes = new ArrayList<>();
			// The target is the selected sub-group, or the selected parent group when no sub-group
			// is selected, the same choice addScene makes.
			SceneData sceneData = project.getScene_data().get(selectedSubGroupIndex == -1 ? selectedGroupIndex : selectedSubGroupIndex);
			for (int i = 0; i < sceneData.getScenes().size(); i++)
			{
				BaseModel sceneModel = new BaseModel();
				sceneModel.setId(sceneData.getScenes().get(i).getMedia_id());
				scenes.add(sceneModel);
			}
			String media_id = "";
			for (BaseModel item : medias)
			{
				if (!scenes.contains(item))
				{
					media_id += item.getId() + "|";
				}
			}
			// An empty string means every chosen medium is already in the group, so no request is
			// made; otherwise the trailing "|" is cut off.
			if (media_id.length() <= 0) return;
			media_id = media_id.substring(0, media_id.length() - 1);
			this.presenter2.addSceneNoMaterial(project.getId(), sceneData.getId(), media_id);
		} else if (event.getType() == 10)
		{
			// 选择了阴影素材
			List<BaseModel> medias = jsonHelper.fromJsonList(event.getTag(), BaseModel.class);
			if (medias == null || medias.size() <= 0) return;
			updateShadeImage(medias.get(0).getUrl());
		} else if (event.getType() == 17)
		{
			// The payload is the JSON of a music entry picked elsewhere; refreshMusicList appends
			// it to the server list when missing and moves the selection to it.
			BaseModel selectedMusic = jsonHelper.fromJson((String) event.getPayload(), BaseModel.class);
			// 返回已选择的音乐信息，需要显示
			refreshMusicList(selectedMusic);
		} else if (event.getType() == 9)
		{
			// Full reload: the project is fetched again, the page is reloaded and the selection is
			// reset, so refreshGroupTabs picks the first parent group again and the first scene is
			// shown.
			this.presenter2.getProjectInfo(projectId);
			webView3.reload();
			this.selectedGroupIndex = this.selectedSubGroupIndex = -1;
			this.selectedSceneIndex = 0;
			this.activity.showLoading(null);
		} else if (event.getType() == 16)
		{
			// A separate ApiClient is used so the fragment's own onResponse, which rebuilds every
			// panel and may reload the page, does not run; only the project object is replaced and
			// its current scene reattached using the unchanged selection indices.
			new ApiClient(new ApiRequest.ResponseListener() {
				@Override
				public void onResponse(int action, Object param)
				{
					if (action == 100)
					{
						GetProjectInfoResponse response = (GetProjectInfoResponse) param;
						project = response.getData();
						project.setCurScene(getCurrentScene());
					}
				}

				@Override
				public void onError(int errorCode)
				{
				}
			}).getProjectInfo(this.projectId);
			// The effects and music panels are closed only when they are showing, which also
			// restores the main menu overlays.
			if (effectsLayout.getVisibility() == View.VISIBLE)
			{
				closeTeXiaoView(null);
			}

			if (musicLayout.getVisibility() == View.VISIBLE)
			{
				closeMusicView(null);
			}
		} else if (event.getType() == 31)
		{
			// The Boolean payload decides whether a mask image call is sent to the page for the
			// current shadeType; in either case the shade panel is closed and the page's mask size
			// is reverted to the stored value.
			Boolean saveSunShine = (Boolean) event.getPayload();
			if (saveSunShine)
			{
				this.webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMaskimg('" + shadeType + "','http://abc.com/a.jpg','300')");
			}
			this.onEditDiMianCancelClick(null);
		} else if(event.getType() == 13)
		{
			// The tag names the page's temporary hot spot storage. The edit flag is true only
			// while the project JSON is saved and the activity is started; the saved copy keeps it
			// true.
			String hotse_storage = event.getTag();
			this.project.setH5TmpHotSpotName(hotse_storage);
			this.project.setEditHostSpot(true);
			AccountManager.getInstance().saveProject(jsonHelper.toJson(this.project));
			presenter.startActivity(EditHotSpotActivity.class);
			this.project.setEditHostSpot(false);
		} else if(event.getType() == 14)
		{
			// Types 14 and 15 both hand the payload string to the page's changeHotinfo call,
			// forward code 16 through the presenter and close the hot spot panel.
			String resId = (String) event.getPayload();
			webView3.loadUrl("javascript:_gardarelEditObj.isApp_changeHotinfo('" + resId + "')");
			presenter.sendCode(16);
			onTvEditReDianCancel(null);
		} else if(event.getType() == 15)
		{
			String hotse = (String) event.getPayload();
			webView3.loadUrl("javascript:_gardarelEditObj.isApp_changeHotinfo('" + hotse + "')");
			presenter.sendCode(16);
			onTvEditReDianCancel(null);
		} else if (event.getType() == 12)
		{
			// The work is posted through x.task() instead of running inline, and event.getIndex()
			// selects which page callback this is.
			x.task().post(new Runnable() {
				@Override
				public void run()
				{
					String tag = event.getTag();
					H5CallBackData data = null;
					// data stays null when the tag is null or empty; the index 4 and index 7
					// branches check for that before reading it.
					if (tag != null && !tag.equals("")) data = jsonHelper.fromJson(tag, H5CallBackData.class);
					if (data != null && data.getText() != null && data.getText().length() > 0)
					{
						presenter.showNonEmptyToast(data.getText());
					}
					// Index 1 closes every overlay panel at once, returning to the main menu.
					if (event.getIndex() == 1)
					{
						onEditShiJiaoCancelClick(null);
						onTvEditReDianCancel(null);
						onEditDiMianCancelClick(null);
						closeMusicView(null);
						closeTeXiaoView(null);
					} else if (event.getIndex() == 4)
					{
						// 应用特效
						BaseModel selectedEffect = effectModels.get(selectedEffectIndex);
						BaseModel selectedScene = project.getScene_data().get(selectedSubGroupIndex).getScenes().get(selectedSceneIndex);
						String ath = data == null ? null : data.getAth();
						String atv = data == null ? null : data.getAtv();
						LogUtils.logInfo("ath = " + ath + ", atv = " + atv);
						// Save path: on status 1 the scene's effect type and a new extra holding
						// the coordinates are stored locally, then the effect list is redrawn,
						// which previews the sunshine again at those coordinates.
						if (sunshineFlag == 0)
						{
							new ApiClient(new ApiRequest.ResponseListener() {
								@Override
								public void onResponse(int action, Object param)
								{
									if (action == 114)
									{
										EditSnowResponse response = (EditSnowResponse) param;
										showToast(response.getInfo());
										if (response.getStatus() == 1)
										{
											selectedScene.setE_snow(selectedEffect.getType());
											BaseModel effect = new BaseModel();
											effect.setAth(ath);
											effect.setAtv(atv);
											selectedScene.setE_snow_extra(effect);
											refreshEffectList(false);
										}
									}
								}

								@Override
								public void onError(int errorCode)
								{
								}
							}).editSnow(project.getId(), selectedScene.getId(), selectedEffect.getType() + "", ath, atv);
						} else
						{
							// Apply-to path: the coordinates, effect type and current scene travel
							// inside the saved project JSON, and the apply flag is cleared in
							// memory after the start call.
							project.setH5TmpAth(ath);
							project.setH5TmpAtv(atv);
							project.setCurSelectEffectType(selectedEffect.getType());
							project.setApplyToEffect(true);
							project.setCurScene(getCurrentScene());
							AccountManager.getInstance().saveProject(jsonHelper.toJson(project));
							presenter.startActivity(ApplyToActivity.class);
							project.setApplyToEffect(false);
						}

					} else if (event.getIndex() == 5)
					{
						// Index 5 passes the page's callback data as JSON in the third parameter,
						// with the ground apply flag set only for the saved copy.
						project.setApplyToGroud(true);
						AccountManager.getInstance().saveProject(jsonHelper.toJson(project));
						presenter.startActivityWith3Params(ApplyToActivity.class, null, String.valueOf(false), jsonHelper.toJson(data));
						project.setApplyToGroud(false);
					} else if (event.getIndex() == 6)
					{
						// Index 6 stores the page's coordinates on the project before it is saved
						// for EditHotSpotActivity.
						project.setH5TmpAth(data.getAth());
						project.setH5TmpAtv(data.getAtv());
						AccountManager.getInstance().saveProject(jsonHelper.toJson(project));
						presenter.startActivity(EditHotSpotActivity.class);
					} else if(event.getIndex() == 7)
					{
						// Index 7 copies the page's mask status and URL into the current scene
						// without any server call.
						if(data == null) return;
						BaseModel currentScene = getCurrentScene();
						currentScene.setDbstatus(data.getDbstatus());
						currentScene.setDburl(data.getDburl());
					} else if(event.getIndex() == 8)
					{
						// Index 8 marks the page as ready: loading is hidden, the app version is
						// sent, and only now is the seek listener attached, so drags before the
						// page can take calls send nothing.
						loadingLayout.setVisibility(View.GONE);
						activity.dismissLoading();
						webView3.loadUrl("javascript:_gardarelEditObj__isApp.setVersion('3.0.0')");
						// 在页面加载完成之后，初始化地面阴影的seekbar
						shadeSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
							@Override
							public void onSeeking(SeekParams seekParams)
							{
								BaseModel sceneModel = getCurrentScene();
								if(shadeType == 1)
								{
									// Each drag stores the value for the active shade type and
									// sends it to the page at once as a live preview; nothing is
									// saved here.
									floorShadeSize = seekParams.progress;
								} else
								{
									skyShadeSize = seekParams.progress;
								}
								webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMasksize('"+shadeType+"','"+seekParams.progress+"')");
							}

							@Override
							public void onStartTrackingTouch(IndicatorSeekBar seekBar)
							{

							}

							@Override
							public void onStopTrackingTouch(IndicatorSeekBar seekBar)
							{

							}
						});
					}
				}
			});
		}
	}

	@Override
	public void onResponse(int action, Object param)
	{
		// super runs first; after that, replies that arrive once the activity is finishing are
		// dropped.
		super.onResponse(action, param);
		if (this.activity == null || this.activity.isFinishing()) return;
		// Actions 105 and 140 only forward code 9 through the presenter.
		if (action == 105 || action == 140)
		{
			presenter.sendCode(9);
		} else if (action == 100)
		{
			// 获取项目信息
			GetProjectInfoResponse response = (GetProjectInfoResponse) param;
			// A null project reply shows a parse error toast and closes the whole editor activity.
			if (response == null)
			{
				showToast("漫游解析异常");
				ActivityStack.getInstance().finishActivity(EditVrManYouActivity.class);
				return;
			}
			this.project = response.getData();
			// is_publish of 1 shows the published label, which also blocks the publish handler;
			// any other value or a null project shows the publish label and layout.
			if (this.project != null && this.project.is_publish == 1)
			{
				publishText.setText("已发布");
				publishText.setBackgroundResource(R.drawable.common_bar_orange_button);
				publishLayout.setVisibility(View.INVISIBLE);
			} else
			{
				publishText.setText("去发布");
				publishText.setBackgroundResource(R.drawable.common_main_green_blue_button);
				publishLayout.setVisibility(View.VISIBLE);
			}
			// loadEditPage runs first so the tabs and the page exist before the effect and music
			// lists come back as actions 112 and 78.
			loadEditPage();
			this.presenter2.getEffectsList();
			this.presenter2.getResourceListDefault(2, 1, 10, null);
		} else if (action == 14)
		{
			// 编辑阴影图片
			DoUploadResourceResponse response = (DoUploadResourceResponse) param;
			// Action 14 is the upload reply started by takeSuccess; its URL becomes the mask image
			// of the active shade type.
			updateShadeImage(response.getUrl());
		} else if (action == 112)
		{
			// 获取特效列表
			GetEffectsListResponse response = (GetEffectsListResponse) param;
			serverEffectList = response.getData();
			// Passing true syncs the effect selection to the current scene's stored effect once
			// the server list is known.
			refreshEffectList(true);
		} else if (action == 78)
		{
			// 音乐/音效列表
			GetResourceListResponse response = (GetResourceListResponse) param;
			// The music list is only stored; it is drawn when the music panel opens or a music
			// event arrives.
			serverMusicList = response.getData();
		} else if (action == 115)
		{
			// 设置场景音乐
			EditMusicResponse response = (EditMusicResponse) param;
			showToast(response.getInfo());
			// Action 115 answers onSaveMusic; the panel closes whatever the status, after the
			// reply text is shown.
			closeMusicView(null);
		} else if (action == 152)
		{
			// 发布项目
			BaseResponse response = (BaseResponse) param;
			// Only status 1 switches the label to the published state; otherwise the server's
			// message is shown as a toast.
			if (response.getStatus() == 1)
			{
				showAlert(response.getInfo());
				publishText.setText("已发布");
				publishText.setBackgroundResource(R.drawable.common_bar_orange_button);
				publishLayout.setVisibility(View.INVISIBLE);
			} else
			{
				showToast(response.getInfo());
			}
		}
	}

	private void updateShadeImage(String imgUrl)
	{
		// The image URL goes into the floor or sky shade by shadeType, while the stored size is
		// kept and sent with it so the page draws the new image at the old size.
		shadeEditBar.setVisibility(View.INVISIBLE);
		BaseModel currentScene = getCurrentScene();
		int dbsize = shadeType == 1 ? currentScene.shade_floor.dbsize : currentScene.shade_sky.dbsize;
		if(shadeType == 1)
		{
			currentScene.shade_floor.dburl = imgUrl;
		} else
		{
			currentScene.shade_sky.dburl = imgUrl;
		}
		webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMaskimg('"+shadeType+"','"+imgUrl+"','"+dbsize+"')");
		editShadeButton.setVisibility(View.VISIBLE);
		floorShadeApplyButton.setVisibility(View.VISIBLE);
		shadeImageHint.setText("更换遮罩图片");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Returning from MenuSettingActivity resumes handling of type 8 events.
		skipSceneRefresh = false;
	}

	@Override
	public void onStop()
	{
		super.onStop();
		try
		{
			if (mediaPlayer != null)
			{
				// Playback is only paused here; onDestroy releases the player.
				if (mediaPlayer.isPlaying()) mediaPlayer.pause();
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void takeCancel()
	{
		super.takeCancel();
		LogUtils.logInfo("takeCancel");
	}

	@Override
	public void takeFail(TResult result, String msg)
	{
		super.takeFail(result, msg);
		LogUtils.logInfo("takeFail msg = " + msg);
	}

	@Override
	public void takeSuccess(TResult result)
	{
		super.takeSuccess(result);
		LogUtils.logInfo("takeSuccess " + jsonHelper.toJson(result));
		// The uploaded name is the last path segment, for example "/sdcard/x/c.jpg" gives "c.jpg";
		// the reply returns as action 14.
		compressPath = result.getImage().getCompressPath();
		String[] arr = compressPath.split("/");
		String name = arr[arr.length - 1];
		this.presenter2.doUploadResource(compressPath, 1, name, null);
	}

	// 编辑多场景全景漫游
	private void loadEditPage()
	{
		// Panels are rebuilt on every project load, but the web view setup and first page load
		// happen only once, guarded by editUrl being null.
		this.refreshAllPanels();
		if (this.editUrl == null && this.webView3 != null)
		{
			this.webView3.getSettings().setJavaScriptEnabled(true);
			this.webView3.getSettings().setDomStorageEnabled(true);
			this.webView3.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			this.webView3.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v)
				{
					// Returning true consumes long presses so the web view shows no default
					// long-press behavior.
					return true;
				}
			});
			// The page reaches the app through an object named JsBridge, which gets this fragment
			// and the web view.
			this.webView3.addJavascriptInterface(new WebJsBridge((ParentActivity) this.activity, this, this.webView3), "JsBridge");
			this.configureWebView();
			this.editUrl = this.project.getEdit_url();
			// The page URL gets the app flags added by appendAppParams before loading.
			this.webView3.loadUrl(this.appendAppParams(this.editUrl));
		}
	}

	/**
	 * The installed client shows the web content and hides loading when any page finishes, and
	 * returning false from shouldOverrideUrlLoading keeps navigation inside this web view.
	 */
	private void configureWebView()
	{
		this.webView3.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				LogUtils.logInfo("Robin onPageFinished " + url);
				webContentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				activity.dismissLoading();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				LogUtils.logInfo("Robin shouldOverrideUrlLoading " + url);
				return false;
			}
		});

		WebSettings webSetting = this.webView3.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSetting.setSupportZoom(true);
		webSetting.setBuiltInZoomControls(true);
		webSetting.setUseWideViewPort(true);
		webSetting.setSupportMultipleWindows(false);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDomStorageEnabled(true);
		webSetting.setJavaScriptEnabled(true);
		webSetting.setGeolocationEnabled(true);
		webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
		webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
		long start = System.currentTimeMillis();
		TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
		// The cookie sync manager is created for this activity before sync is called; onDestroy
		// later stops its sync.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().sync();
	}

	private void refreshAllPanels()
	{
		// Order matters: group tabs settle selectedGroupIndex, sub-group tabs derive
		// selectedSubGroupIndex from it, and the scene list reads that.
		if (this.project == null) return;
		if (this.project.getScene_data() != null)
		{
			this.refreshGroupTabs();
			this.refreshSubGroupTabs();
			this.refreshSceneList();
		}
	}

	private void refreshGroupTabs()
	{
		if (this.activity == null || this.activity.isFinishing()) return;
		this.groupTabLayout.removeAllViews();
		for (int i = 0; i < this.project.getScene_data().size(); ++i)
		{
			final SceneData group = this.project.getScene_data().get(i);
			if ("0".equals(group.getPid()))
			{
				if (this.selectedGroupIndex == -1)
				{
					this.selectedGroupIndex = i;
				}
				// tab 按钮是用代码动态创建的
				TextView tab = new TextView(activity);
				tab.setText(group.getTitle());
				tab.setTextColor(Color.WHITE);
				if (this.selectedGroupIndex == i)
				{
					tab.setBackgroundResource(R.drawable.common_bar_orange_button);
				} else
				{
					tab.setBackgroundResource(R.drawable.common_bar_green_button);
				}
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				tab.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(3), DensityUtil.dip2px(10), DensityUtil.dip2px(3));
				tab.setMinWidth(DensityUtil.dip2px(40));
				tab.setGravity(Gravity.CENTER);
				final int groupIndex = i;
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// If the chosen parent group holds no scenes itself, the sub-group index
						// is reset to -1 so refreshSubGroupTabs picks its first child; if it does
						// hold scenes, refreshSubGroupTabs makes the group its own sub-group. With
						// neither, getCurrentScene returns null and loadScene clears the scene
						// list.
						selectedGroupIndex = groupIndex;
						refreshGroupTabs();
						if (project.getScene_data().get(groupIndex).getScenes().size() <= 0)
							selectedSubGroupIndex = -1;
						refreshSubGroupTabs();
						selectedSceneIndex = 0;
						loadScene(getCurrentScene());
					}
				});

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = DensityUtil.dip2px(10);
				lp.rightMargin = DensityUtil.dip2px(0);
				lp.topMargin = DensityUtil.dip2px(10);
				lp.bottomMargin = DensityUtil.dip2px(0);
				this.groupTabLayout.addView(tab, lp);
			}
		}

		// Posted so widths are measured after layout. When more than 270dp of screen width is left
		// beside the tabs, the add tab goes inline and the fixed add button is hidden.
		groupTabLayout.post(new Runnable() {
			@Override
			public void run()
			{
				if (DensityUtils.getScreenWidth() - groupTabLayout.getWidth() > DensityUtil.dip2px(270))
				{
					addGroupTab(true);
					addParentGroupText.setVisibility(View.INVISIBLE);
				} else
				{
					addParentGroupText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * The dashed add tab is bottom-aligned in the group row for parents and vertically centered in
	 * the sub-group row for children.
	 */
	void addGroupTab(final boolean isParent)
	{
		TextView tab = new TextView(activity);
		tab.setText(isParent ? "添加父分组" : "添加子分组");
		tab.setTextColor(Color.parseColor("#B6B6B6"));
		tab.setBackgroundResource(R.drawable.common_bar_dash_button);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tab.setPadding(DensityUtil.dip2px(10), DensityUtil.dip2px(4), DensityUtil.dip2px(10), DensityUtil.dip2px(4));
		tab.setGravity(Gravity.CENTER);
		tab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// 展示添加分组对话框
				showAddGroupDialog(isParent);
			}
		});

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = DensityUtil.dip2px(10);
		lp.rightMargin = DensityUtil.dip2px(0);
		if (isParent)
		{
			lp.gravity = Gravity.BOTTOM;
			this.groupTabLayout.addView(tab, lp);
		} else
		{
			lp.gravity = Gravity.CENTER_VERTICAL;
			lp.topMargin = DensityUtil.dip2px(1);
			this.subGroupLayout.addView(tab, lp);
		}
	}

	/**
	 * The first callback only closes the dialog; the second rejects empty input with a toast and
	 * keeps the dialog open.
	 */
	void showAddGroupDialog(final boolean isParent)
	{
		Dialog dialog = new InputDialog(activity, isParent ? "新建父分组" : "新建子分组", "关闭", "确定", new InputDialog.InputCallback() {
			@Override
			public void onInput(InputDialog dialog, String text)
			{
				dialog.dismiss();
			}
		}, new InputDialog.InputCallback() {
			@Override
			public void onInput(final InputDialog dialog, String text)
			{
				if (text.length() <= 0)
				{
					presenter.showNonEmptyToast("请输入分组名称");
					return;
				}
				dialog.dismiss();
				// subGroup is the numeric id of the selected parent group; it becomes the pid of a
				// new child group.
				int subGroup = Integer.valueOf(project.getScene_data().get(selectedGroupIndex).getId());
				MenuSettingRequest menuSettingRequest = buildMenuSettingRequest();
				List<MenuSettingData> groups = menuSettingRequest.getProduct().getGroups();
				MenuSettingData newGroup = new MenuSettingData();
				newGroup.setTitle(text);
				// The new gid is one above the largest gid in the request, for example gids 3, 7
				// and 5 give 8. When the selected parent group holds scenes directly, the new
				// group takes over that scene list.
				int gid = 0;
				for (int i = 0; i < groups.size(); i++)
				{
					if (groups.get(i).getGid() > gid) gid = groups.get(i).getGid();
					if (groups.get(i).getGid() == subGroup && groups.get(i).getScenes().size() > 0 && groups.get(i).getPid() == 0)
					{
						newGroup.setScenes(groups.get(i).getScenes());
					}
				}
				gid += 1;
				newGroup.setGid(gid);
				if (isParent)
				{
					newGroup.setPid(0);
				} else
				{
					newGroup.setPid(subGroup);
				}
				menuSettingRequest.getProduct().getGroups().add(newGroup);
				LogUtils.logInfo("Robin menuSettingRequest " + jsonHelper.toJson(menuSettingRequest));
				// The whole group structure, with the new group appended, is saved in one request.
				presenter2.saveProjectData(jsonHelper.toJson(menuSettingRequest));
			}
		}, null, "请输入分组名称");
		dialog.show();
	}

	void refreshSubGroupTabs()
	{
		this.subGroupLayout.removeAllViews();
		String parentId = this.project.getScene_data().get(this.selectedGroupIndex).getId();
		// A parent group that holds scenes itself acts as its own sub-group; otherwise, when no
		// sub-group is selected, the first child whose pid equals the parent's id is selected.
		if (this.project.getScene_data().get(this.selectedGroupIndex).getScenes().size() > 0)
		{
			this.selectedSubGroupIndex = this.selectedGroupIndex;
		}
		for (int i = 0; i < this.project.getScene_data().size(); ++i)
		{
			final SceneData group = this.project.getScene_data().get(i);
			if (!"0".equals(group.getPid()) && parentId.equals(group.getPid()))
			{
				// 显示下面的子分组
				if (this.selectedSubGroupIndex == -1)
				{
					this.selectedSubGroupIndex = i;
				}
				TextView tab = new TextView(activity);
				tab.setText(group.getTitle());
				tab.setTextColor(Color.WHITE);
				if (this.selectedSubGroupIndex == i)
				{
					tab.setBackgroundResource(R.drawable.common_bar_blue_button);
				} else
				{
					tab.setBackgroundColor(Color.TRANSPARENT);
				}
				tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				tab.setPadding(DensityUtil.dip2px(2), DensityUtil.dip2px(3), DensityUtil.dip2px(2), DensityUtil.dip2px(10));
				tab.setMinWidth(DensityUtil.dip2px(30));
				tab.setGravity(Gravity.CENTER);
				final int subGroupIndex = i;
				tab.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						selectedSubGroupIndex = subGroupIndex;
						refreshSubGroupTabs();
						selectedSceneIndex = 0;
						loadScene(getCurrentScene());
					}
				});

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = DensityUtil.dip2px(10);
				lp.rightMargin = DensityUtil.dip2px(0);
				lp.topMargin = DensityUtil.dip2px(7);
				lp.bottomMargin = DensityUtil.dip2px(0);
				this.subGroupLayout.addView(tab, lp);
			}
		}

		this.subGroupLayout.post(new Runnable() {
			@Override
			public void run()
			{
				LogHelper.log("llSubGroupBg.getWidth() " + subGroupLayout.getWidth());
				// Same measurement as the group row, with a 150dp threshold for the inline
				// add-child tab.
				if (DensityUtils.getScreenWidth() - subGroupLayout.getWidth() > DensityUtil.dip2px(150))
				{
					addGroupTab(false);
					addSubGroupText.setVisibility(View.INVISIBLE);
				} else
				{
					addSubGroupText.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void refreshSceneList()
	{
		this.sceneListLayout.removeAllViews();
		// When no sub-group is selected, index 0 is used, meaning the first entry of scene_data.
		if (selectedSubGroupIndex == -1) selectedSubGroupIndex = 0;
		List<Scene> scenes = this.project.getScene_data().get(selectedSubGroupIndex).getScenes();
		// A group with a null scene list gets no items and no add tile; only the project's current
		// scene is updated.
		if (scenes == null)
		{
			this.project.setCurScene(this.getCurrentScene());
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(activity);
		for (int i = 0; i < scenes.size(); ++i)
		{
			final int sceneIndex = i;
			final BaseModel scene = scenes.get(i);
			View view = inflater.inflate(R.layout.item_scene, null);
			View colorView = view.findViewById(R.id.statusColorView);
			ImageView thumbImage = view.findViewById(R.id.ItemImageView);
			TextView textView = view.findViewById(R.id.ItemTitleTextView);
			View videoIcon = view.findViewById(R.id.videoPlayIcon);

			if (this.selectedSceneIndex == i)
			{
				colorView.setBackgroundResource(R.drawable.selected_dot);
			} else
			{
				colorView.setBackgroundResource(R.drawable.normal_dot);
			}
			ImageLoader2.loadRoundedImage(this.activity, thumbImage, scene.getThumburl(), R.drawable.default_vr);
			textView.setText(scene.getTitle());

			// The video icon shows only when both video and time are set on the scene.
			if (scene.video != null && scene.time != null)
			{
				videoIcon.setVisibility(View.VISIBLE);
			} else
			{
				videoIcon.setVisibility(View.INVISIBLE);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = DensityUtil.dip2px(10);
			lp.rightMargin = DensityUtil.dip2px(0);
			lp.topMargin = DensityUtil.dip2px(0);
			lp.bottomMargin = DensityUtil.dip2px(0);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					// Tapping the scene that is already selected does nothing, so the page is not
					// told to reload it.
					if (selectedSceneIndex != sceneIndex)
					{
						selectedSceneIndex = sceneIndex;
						loadScene(scene);
					}
				}
			});
			this.sceneListLayout.addView(view, lp);
		}
		// The add tile is placed after the items, and the project's current scene follows the
		// selection for handlers that read getCurScene.
		this.initWebSettings();
		this.project.setCurScene(this.getCurrentScene());
	}

	void initWebSettings()
	{
		// After layout, if more than 70dp of screen width is left beside the scene list, a 60dp
		// dashed add tile is appended and the fixed add container hidden with the scroll view's
		// right margin removed; otherwise the fixed container shows and 70dp of margin keeps the
		// scroll view clear of it.
		this.sceneListLayout.post(new Runnable() {
			@Override
			public void run()
			{
				if (DensityUtils.getScreenWidth() - sceneListLayout.getWidth() > DensityUtil.dip2px(70))
				{
					FrameLayout frameLayout = new FrameLayout(activity);
					frameLayout.setBackgroundResource(R.drawable.common_bar_dash_button);
					ImageView imageView = new ImageView(activity);
					imageView.setImageResource(R.drawable.y_tianjia);
					imageView.setPadding(DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15), DensityUtil.dip2px(15));
					frameLayout.addView(imageView);
					frameLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v)
						{
							addScene(v);
						}
					});
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(60), DensityUtil.dip2px(60));
					lp.leftMargin = DensityUtil.dip2px(10);
					sceneListLayout.addView(frameLayout, lp);
					addSceneContainer.setVisibility(View.INVISIBLE);
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) sceneScrollView.getLayoutParams();
					rp.rightMargin = 0;
				} else
				{
					addSceneContainer.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) sceneScrollView.getLayoutParams();
					rp.rightMargin = DensityUtil.dip2px(70);
				}
			}
		});
	}

	private BaseModel getCurrentScene()
	{
		// Returns null when the project or sub-group is missing, when the scene list is null, or
		// when the index is past the end, for example index 2 with two scenes.
		if (this.project == null ||
				this.selectedSubGroupIndex == -1) return null;
		List<Scene> scenes = this.project.getScene_data().get(this.selectedSubGroupIndex).getScenes();
		if (scenes == null || scenes.size() <= this.selectedSceneIndex)
		{
			return null;
		}
		return scenes.get(this.selectedSceneIndex);
	}
	// ====================== 切换场景 start===============================================

	private void loadScene(BaseModel scene)
	{
		// With no scene the list is emptied and only the add tile remains; the page is not told
		// anything.
		if (scene == null)
		{
			this.sceneListLayout.removeAllViews();
			this.initWebSettings();
			return;
		}
		// Both lists are rebuilt before the page call, and true makes the effect selection follow
		// the new scene's stored effect.
		this.refreshSceneList();
		this.refreshEffectList(true);
		// 加载场景
		IdObj idObj = new IdObj();
		idObj.setId(scene.getId());
		this.webView3.loadUrl("javascript:_gardarelEditObj.isApp_loadScene('" + jsonHelper.toJson(idObj) + "')");
	}
	// ===================== 切换场景 end============================================

	// ========================== tab按钮事件 =============================================
	@Event({R.id.addParentGroupText, R.id.addSubGroupText})
	private void addGroup(View view)
	{
		// Both fixed add buttons open the same dialog; the pressed id decides parent or child.
		boolean parent = view.getId() == R.id.addParentGroupText;
		showAddGroupDialog(parent);
	}

	@Event({R.id.add_scene_container})
	private void addScene(View view)
	{
		// 启动添加场景页面，同时需要把当前场景里面的媒体id传递进去
		List<BaseModel> scenes = new ArrayList<>();
		// The media ids of the target group's scenes go to the picker; type 8 events in onEvent
		// filter against the same group in the same way.
		SceneData sceneData = project.getScene_data().get(selectedSubGroupIndex == -1 ? selectedGroupIndex : selectedSubGroupIndex);
		for (int i = 0; i < sceneData.getScenes().size(); i++)
		{
			BaseModel sceneModel = new BaseModel();
			sceneModel.setId(sceneData.getScenes().get(i).getMedia_id());
			scenes.add(sceneModel);
		}
		MaterialBottomActivity.startActivity(presenter, 0, "editscene", jsonHelper.toJson(scenes), false);
	}

	// 返回上一页
	@Event(R.id.ivBack)
	private void ivBackOnClick(View v)
	{
		onBackClick();
	}

	// 预览
	@Event(R.id.ivPreview)
	private void ivPreview(View v)
	{
		// Preview gets only the project id.
		presenter.startActivityWithParam(PlayVRActivity.class, this.project.getId());
	}

	// 进入通用设置页面
	@Event(R.id.llCommonSetting)
	private void llCommonSettingOnClick(View v)
	{
		// Common settings receives the lite model of the project as JSON.
		presenter.startActivityWithParam(CommonSettingActivity.class, jsonHelper.toJson(this.project.getLiteModel(project)));
	}

	// =================== webview交互 start==============================================
	@Event(R.id.shift_layout)
	private void onShiJiaoClick(View view)
	{
		// Every panel opener requires a current scene. Hiding the main menu is also what
		// onBackClick reads as editing in progress.
		if (this.getCurrentScene() == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		mainMenuLayout.setVisibility(View.INVISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		webContentLayout.setVisibility(View.INVISIBLE);
		panoViewPanel.setVisibility(View.VISIBLE);
	}

	@Event(R.id.hot_layout)
	private void onLLReDianClLick(View view)
	{
		if (this.getCurrentScene() == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		mainMenuLayout.setVisibility(View.INVISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		webContentLayout.setVisibility(View.INVISIBLE);
		hotSpotLayout.setVisibility(View.VISIBLE);
		// The page is told to enter hot spot mode when the panel opens.
		webView3.loadUrl("javascript:API_Openhotspot()");
	}

	@Event(R.id.map_layout)
	private void onDiMianClick(View view)
	{
		// The shade panel opens in view mode with the seek bar hidden, and shows the shade type
		// last chosen, since shadeType is kept between openings.
		BaseModel scene = this.getCurrentScene();
		if (scene == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		mainMenuLayout.setVisibility(View.INVISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		webContentLayout.setVisibility(View.INVISIBLE);
		shadeEditPanel.setVisibility(View.VISIBLE);
		shadeSeekBar.setVisibility(View.INVISIBLE);
		editShadeButton.setText("编辑遮罩");
		shadeEditBar.setVisibility(View.VISIBLE);
		ShadeInfo shadeInfo;
		if(this.shadeType == 1)
		{
			shadeInfo = scene.shade_floor;
		} else
		{
			shadeInfo = scene.shade_sky;
		}
		this.showShadeInfo(shadeInfo);
	}

	@Event(R.id.effect_layout)
	private void teXiaoOnClick(View view)
	{
		if (this.getCurrentScene() == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		mainMenuLayout.setVisibility(View.INVISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		webContentLayout.setVisibility(View.INVISIBLE);
		effectsLayout.setVisibility(View.VISIBLE);
		// The list is refreshed after the panel becomes visible, so the selected effect is
		// previewed on the page.
		refreshEffectList(false);
	}

	@Event(R.id.bg_music_layout)
	private void musicOnClick(View view)
	{
		if (this.getCurrentScene() == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		mainMenuLayout.setVisibility(View.INVISIBLE);
		toolsLayout.setVisibility(View.INVISIBLE);
		webContentLayout.setVisibility(View.INVISIBLE);
		musicLayout.setVisibility(View.VISIBLE);
		// The default is position 1, no music, or position 2, the scene's own music, matching the
		// fixed slots refreshMusicList builds.
		selectedMusicIndex = 1;
		if (getCurrentScene().getHasMusic())
		{
			selectedMusicIndex = 2;
		}
		refreshMusicList(null);
	}

	@Event(R.id.shSave)
	private void onSaveMusic(View view)
	{
		// The no-music entry saves an empty name and URL. The scene is changed locally before the
		// server call; the reply arrives as action 115.
		BaseModel selectedMusic = this.musicModels.get(this.selectedMusicIndex);
		String bgmscname = selectedMusic.isNoMusic() ? "" : selectedMusic.getName();
		String bgmscurl = selectedMusic.isNoMusic() ? "" : selectedMusic.getUrl();
		getCurrentScene().setMusicname(bgmscname);
		getCurrentScene().setBgmscurl(bgmscurl);
		//  提交服务器设置
		this.presenter2.editMusic(project.getId(), this.project.getCurScene().getId(), bgmscname, bgmscurl);
	}

	@Event(R.id.teSave)
	private void onSaveTeXiao(View view)
	{
		// Sunshine needs coordinates only the page knows, so save asks the page and finishes in
		// onEvent index 4; other effects save directly with null coordinates.
		final BaseModel selectedEffect = effectModels.get(selectedEffectIndex);
		if(selectedEffect.isTaiYangGuang())
		{
			sunshineFlag = 0;
			webView3.loadUrl("javascript:_gardarelEditObj.getSunshine()");
		} else
		{
			new ApiClient(new ApiRequest.ResponseListener() {
				@Override
				public void onResponse(int action, Object param)
				{
					if (action == 114)
					{
						EditSnowResponse response = (EditSnowResponse) param;
						showToast(response.getInfo());
						// On status 1 the scene's stored effect changes and its extra is replaced
						// by an empty model, dropping any sunshine coordinates, before the panel
						// closes.
						if (response.getStatus() == 1)
						{
							project.getCurScene().setE_snow(selectedEffect.getType());
							BaseModel effect = new BaseModel();
							project.getCurScene().setE_snow_extra(effect);
							refreshEffectList(false);
							closeTeXiaoView(null);
						}
					}
				}

				@Override
				public void onError(int errorCode)
				{
				}
			}).editSnow(project.getId(), this.project.getCurScene().getId(), selectedEffect.getType() + "",
					null, null);
		}
	}

	@Event(R.id.teApplyTo)
	private void effectsApplyTo(View view)
	{
		// 获取阳光的动态参数
		BaseModel selectedEffect = effectModels.get(selectedEffectIndex);
		// 阳光 和其他特效一样，也是需要应用到
		if(selectedEffect.isTaiYangGuang())
		{
			sunshineFlag = 1;
			webView3.loadUrl("javascript:_gardarelEditObj.getSunshine()");
		} else
		{
			// The effect type and current scene travel inside the saved project JSON; the flag is
			// set only for that saved copy.
			project.setCurSelectEffectType(selectedEffect.getType());
			project.setApplyToEffect(true);
			project.setCurScene(getCurrentScene());
			AccountManager.getInstance().saveProject(jsonHelper.toJson(project));
			presenter.startActivity(ApplyToActivity.class);
			project.setApplyToEffect(false);
		}
	}

	@Event(R.id.shApplyTo)
	private void musicApplyTo(View view)
	{
		// The selected entry, possibly the no-music entry, travels inside the saved project JSON
		// for ApplyToActivity.
		BaseModel selectedMusic = this.musicModels.get(this.selectedMusicIndex);

		project.setCurSelectMusic(selectedMusic);
		project.setApplyToMusic(true);
		project.setCurScene(getCurrentScene());
		AccountManager.getInstance().saveProject(jsonHelper.toJson(this.project));
		presenter.startActivity(ApplyToActivity.class);

		project.setApplyToMusic(false);
	}

	@Event(R.id.hotSeCancel)
	private void onTvEditReDianCancel(View view)
	{
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		hotSpotLayout.setVisibility(View.INVISIBLE);
	}

	@Event(R.id.hotSeEnsure)
	private void onTvEditReDianEnsure(View view)
	{
		// The panel stays open here; the page answers with its hot spot info through the bridge.
		this.webView3.loadUrl("javascript:_gardarelEditObj.isApp_getHotinfo()");
	}

	@Event(R.id.music_close)
	private void closeMusicView(View view)
	{
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		musicLayout.setVisibility(View.INVISIBLE);
	}

	@Event(R.id.teCancel)
	private void closeTeXiaoView(View view)
	{
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		effectsLayout.setVisibility(View.INVISIBLE);
		refreshEffectList(false);
		syncEffectSelection();
	}

	private void syncEffectSelection()
	{
		// 把当前场景的特效同步为选中项
		BaseModel currentScene = getCurrentScene();
		// When several entries share the scene's type the last one wins; with no match the index
		// is left as it was.
		if (effectModels == null || currentScene == null) return;
		for (int i = 0; i < effectModels.size(); i++)
		{
			if (effectModels.get(i).getType().equals(currentScene.getE_snow()))
			{
				selectedEffectIndex = i;
			}
		}
	}

	@Event(R.id.preView_back)
	private void onEditShiJiaoCancelClick(View view)
	{
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		panoViewPanel.setVisibility(View.INVISIBLE);
	}

	@Event(R.id.preView_hui_save)
	private void onEditShiJiaoEnsureClick(View view)
	{
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		panoViewPanel.setVisibility(View.INVISIBLE);
		this.webView3.loadUrl("javascript:_gardarelEditObj.savePanoview()");
	}

	@Event(R.id.skipToMap)
	private void onEditSceneClick(View view)
	{
		// The menu built from the current project is passed as JSON.
		presenter.startActivityWithParam(MenuSettingActivity.class, jsonHelper.toJson(this.buildMenuSettingRequest()));
		skipSceneRefresh = true;
	}

	@Event(R.id.di_mian_cancel)
	private void onEditDiMianCancelClick(View view)
	{
		// Unsaved seek drags are discarded by sending the scene's stored size back to the page for
		// the active shade type.
		mainMenuLayout.setVisibility(View.VISIBLE);
		toolsLayout.setVisibility(View.VISIBLE);
		webContentLayout.setVisibility(View.VISIBLE);
		shadeEditPanel.setVisibility(View.INVISIBLE);
		floorShadeApplyButton.setVisibility(View.GONE);
		skyShadeApplyButton.setVisibility(View.GONE);
		// 恢复为进入编辑遮罩之前的数据
		BaseModel currentScene = getCurrentScene();
		if (currentScene == null) return;
		if(shadeType == 1)
		{
			this.webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMasksize('"+shadeType+"','"+currentScene.shade_floor.dbsize+"')");
		} else
		{
			this.webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMasksize('"+shadeType+"','"+currentScene.shade_sky.dbsize+"')");
		}
	}

	// 编辑阴影页面，保存
	@Event(R.id.edit_shade_button)
	private void onEditDiMianEnsureClick(View view)
	{
		// The button label is the mode state: the first label enters edit mode with the seek bar,
		// the second saves. Changing either label text breaks this check.
		if("编辑遮罩".equals(editShadeButton.getText().toString()))
		{
			editShadeButton.setText("保存");
			shadeEditBar.setVisibility(View.INVISIBLE);
			shadeSeekBar.setVisibility(View.VISIBLE);
		} else if("保存".equals(editShadeButton.getText().toString()))
		{
			editShadeButton.setText("编辑遮罩");
			shadeEditBar.setVisibility(View.VISIBLE);
			shadeSeekBar.setVisibility(View.INVISIBLE);
			// 初始化底面阴影信息
			ShadeRoot request = new ShadeRoot();
			request.pano_id = project.getId();
			ShadeInfo shadeInfo = new ShadeInfo();
			BaseModel scene = getCurrentScene();
			// Only the seek value for the current shadeType is written back to the scene, and
			// only that shade is sent in the request.
			if (shadeType == 1)
			{
				scene.shade_floor.dbsize = floorShadeSize;
			} else
			{
				scene.shade_sky.dbsize = skyShadeSize;
			}
			// The request carries the scene id, the stored URL, the new size and the status
			// "cursec" for the active shade type only.
			shadeInfo.dbsize = shadeType == 1 ? scene.shade_floor.dbsize : scene.shade_sky.dbsize;
			shadeInfo.scene_id = scene.getId();
			shadeInfo.dburl = shadeType == 1 ? scene.shade_floor.dburl : scene.shade_sky.dburl;
			shadeInfo.dbstatus = "cursec";
			if(shadeType == 1)
			{
				request.shade.shade_floor = shadeInfo;
			} else
			{
				request.shade.shade_sky = shadeInfo;
			}
			presenter2.saveProjectData(jsonHelper.toJson(request));
		}
	}

	// 选择阴影图片：上传、素材库或拍摄
	@Event(R.id.addDiMian)
	private void onAddDiMian(View view)
	{
		// Option 0 picks one gallery image, which returns through takeSuccess and an upload;
		// option 1 opens the picture library; option 2 captures a photo.
		List<String> options = Arrays.asList("上传", "素材库选择", "拍摄");

		new OptionListDialog(activity, options, new OptionListDialog.OptionSelectedListener() {
			@Override
			public void onOptionSelected(int optionIndex)
			{
				// The size limit passed to the photo picker is 500 * 1024 * 1000 = 512,000,000,
				// which fits in an int.
				final Integer size = 500 * 1024 * 1000;
				if (optionIndex == 0)
				{
					// 上传图片
					configureTakePhoto(size).onPickMultiple(1);
				} else if (optionIndex == 1)
				{
					// 去图片素材库添加素材
					presenter.startActivity(PicMaterialActivity.class);
				} else if (optionIndex == 2)
				{
					// Each capture gets a file named by the current time in milliseconds, and the
					// folder is created first when missing.
					File file = new File(Environment.getExternalStorageDirectory(), "/waseevr/temp_pic/" + System.currentTimeMillis() + ".jpg");
					if (!file.getParentFile().exists())
						file.getParentFile().mkdirs();
					// 拍摄图片
					configureTakePhoto(size).onPickFromCapture(Uri.fromFile(file));
				}
			}
		}).show();

	}

	@Event({R.id.floorButton, R.id.skyButton})
	private void onDiMian(View view)
	{
		// Switching tabs changes shadeType before showShadeInfo, because the page calls it sends
		// carry the type.
		BaseModel currentScene = getCurrentScene();
		if(view.getId() == R.id.floorButton)
		{
			shadeType = 1;
			floorTab.setBackgroundResource(R.drawable.common_bar_orange_button);
			skyTab.setBackgroundResource(R.drawable.common_bar_green_button);
			this.showShadeInfo(currentScene.shade_floor);
		} else
		{
			shadeType = 2;
			floorTab.setBackgroundResource(R.drawable.common_bar_green_button);
			skyTab.setBackgroundResource(R.drawable.common_bar_orange_button);
			this.showShadeInfo(currentScene.shade_sky);
		}
	}

	void showShadeInfo(ShadeInfo shadeInfo)
	{
		String url = shadeInfo.dburl;

		// A URL longer than one character counts as set and shows the apply and edit buttons;
		// otherwise they are hidden. The page is always moved to the mask and the seek bar set to
		// the stored size.
		if (url != null && url.length() > 1)
		{
			floorShadeApplyButton.setVisibility(View.VISIBLE);
			skyShadeApplyButton.setVisibility(View.VISIBLE);
			editShadeButton.setVisibility(View.VISIBLE);
			shadeImageHint.setText("更换遮罩图片");
			this.webView3.loadUrl("javascript:_gardarelEditObj__isApp.setMaskimg('"+shadeType+"','"+shadeInfo.dburl+"','"+shadeInfo.dbsize+"')");
		} else
		{
			floorShadeApplyButton.setVisibility(View.GONE);
			skyShadeApplyButton.setVisibility(View.GONE);
			editShadeButton.setVisibility(View.GONE);
			shadeImageHint.setText("添加遮罩图片");
		}
		this.webView3.loadUrl("javascript:_gardarelEditObj__isApp.movetoMask('"+shadeType+"')");
		this.shadeSeekBar.setProgress(shadeInfo.dbsize);
	}

	@Event({R.id.floorApply, R.id.skyApply})
	private void shadeApply(View view)
	{
		// The seek value is written into the scene first so the applied size matches the preview.
		// The text field carries shadeType, and the floor button sends status "cursec" while the
		// sky button sends "off".
		project.setApplyToGroud(true);
		H5CallBackData data = new H5CallBackData();
		BaseModel currentScene = this.getCurrentScene();
		data.setText((shadeType) + "");
		data.sceneId = currentScene.getId();
		if (shadeType == 1)
		{
			currentScene.shade_floor.dbsize = floorShadeSize;
		} else
		{
			currentScene.shade_sky.dbsize = skyShadeSize;
		}
		if(shadeType == 1)
		{
			data.setDbsize(currentScene.shade_floor.dbsize);
			data.setDburl(currentScene.shade_floor.dburl);
		} else
		{
			data.setDbsize(currentScene.shade_sky.dbsize);
			data.setDburl(currentScene.shade_sky.dburl);
		}
		if(view.getId() == R.id.floorApply)
		{
			data.setDbstatus("cursec");
		} else
		{
			data.setDbstatus("off");
		}
		AccountManager.getInstance().saveProject(jsonHelper.toJson(project));
		presenter.startActivityWith3Params(ApplyToActivity.class, null, String.valueOf(false), jsonHelper.toJson(data));
		project.setApplyToGroud(false);
	}
	// ================================ webview交互 end ============================================

	// ================================素材列表 start================================================
	private void refreshEffectList(boolean loadScene)
	{
		// Nothing is drawn until the activity is alive, a sub-group is selected, the server list
		// has arrived and the current scene exists.
		if (this.activity == null ||
				this.activity.isFinishing()) return;
		if (this.selectedSubGroupIndex == -1)
		{
			return;
		}
		if (this.serverEffectList == null) return;
		List<Scene> scenes = this.project.getScene_data().get(this.selectedSubGroupIndex).getScenes();
		if(scenes == null || scenes.size() <= 0)
		{
			return;
		}
		BaseModel selectedScene = getCurrentScene();
		if(selectedScene == null)
		{
			return;
		}
		this.effectListLayout.removeAllViews();
		// The JSON round trip builds a fresh list, so the "no effect" entry put at 0 never enters
		// serverEffectList; server effect k appears at index k + 1.
		effectModels = jsonHelper.fromJsonList(jsonHelper.toJson(this.serverEffectList), BaseModel.class);
		// 在第0位置添加无特效
		BaseModel noEffect = new BaseModel();
		noEffect.setId("-3");
		noEffect.setName("无特效");
		noEffect.setType("0");
		effectModels.add(0, noEffect);

		if(loadScene)
		{
			syncEffectSelection();
		}
		if (this.effectModels != null)
		{
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (int i = 0; i < effectModels.size(); ++i)
			{
				final int effectIndex = i;
				final BaseModel effect = effectModels.get(i);
				int layoutId = effect.isNoEffects() ? R.layout.item_add_audio : R.layout.item_select_effect;
				View view = inflater.inflate(layoutId, null);
				RelativeLayout bgLayout = view.findViewById(R.id.BackgroundLayout);
				ImageView thumbImage = view.findViewById(R.id.ItemImageView);
				TextView textView = view.findViewById(R.id.ItemTitleTextView);

				// The selected entry is previewed on the page only while the effects panel is
				// visible; otherwise type 0 is sent to clear the preview. Sunshine also replays
				// the scene's stored coordinates when it has them.
				if (this.selectedEffectIndex == i)
				{
					// 选中
					if(effectsLayout.getVisibility() == View.VISIBLE)
					{
						if(effect.isTaiYangGuang())
						{
							// 阳光特效，刷新阳光
							this.webView3.loadUrl("javascript:_gardarelEditObj.change_effects('"+effect.getType()+"')");
							if(selectedScene.getE_snow_extra() != null)
							{
								LogUtils.logInfo("ath=" + selectedScene.getE_snow_extra().getAth() + ", atv=" + selectedScene.getE_snow_extra().getAtv());
								this.webView3.loadUrl("javascript:_gardarelEditObj.showSunshine('" + selectedScene.getE_snow_extra().getAth() +
										"','" + selectedScene.getE_snow_extra().getAtv() + "')");
							}
						} else
						{
							this.webView3.loadUrl("javascript:_gardarelEditObj.change_effects('"+effect.getType()+"')");
						}
					} else
					{
						// 特效面板未显示时，隐藏特效
						this.webView3.loadUrl("javascript:_gardarelEditObj.change_effects('0')");
					}

					bgLayout.setBackground(getResources().getDrawable(R.drawable.common_effect_background));
				} else
				{
					bgLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				if (effect.isNoEffects())
				{
					thumbImage.setBackgroundResource(R.drawable.y_zanwu);
				} else
				{
					ImageLoader2.loadRoundedImage(this.activity, thumbImage, effect.getImg_url(), R.drawable.default_vr);
				}
				textView.setText(effect.getName());

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = DensityUtil.dip2px(10);
				lp.rightMargin = DensityUtil.dip2px(0);
				lp.topMargin = DensityUtil.dip2px(0);
				lp.bottomMargin = DensityUtil.dip2px(0);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// Selecting rebuilds the list, which previews the new choice on the page.
						selectedEffectIndex = effectIndex;
						refreshEffectList(false);
					}
				});
				this.effectListLayout.addView(view, lp);
			}
		}
	}

	private void refreshMusicList(BaseModel selectedMusic)
	{
		if (this.serverMusicList == null) return;
		BaseModel scene = this.getCurrentScene();
		if (scene == null)
		{
			this.showToast("请先添加场景");
			return;
		}
		this.musicListLayout.removeAllViews();
		// A music picked elsewhere is appended to the server list itself, so it stays across
		// rebuilds.
		if (selectedMusic != null && !this.serverMusicList.contains(selectedMusic))
		{
			this.serverMusicList.add(selectedMusic);
		}
		// Fixed slots: 0 "more" with id -1, 1 "no music" with id -2, and 2 the scene's music with
		// id -4 when it has one. For example, three server tracks and a scene with music give six
		// entries, the first server track at index 3.
		this.musicModels = jsonHelper.fromJsonList(jsonHelper.toJson(this.serverMusicList), BaseModel.class);
		// 在第0位置添加一个更多音乐
		BaseModel moreMusic = new BaseModel();
		moreMusic.setId("-1");
		moreMusic.setName("更多");
		this.musicModels.add(0, moreMusic);
		// 在第1个位置添加无音乐
		BaseModel noMusic = new BaseModel();
		noMusic.setId("-2");
		noMusic.setName("无音乐");
		this.musicModels.add(1, noMusic);
		// 在第2个位置添加场景已设置的音乐
		if (scene.getHasMusic())
		{
			BaseModel projectMusic = new BaseModel();
			projectMusic.setId("-4");
			projectMusic.setName(getCurrentScene().getMusicname());
			projectMusic.setUrl(getCurrentScene().getBgmscurl());
			this.musicModels.add(2, projectMusic);
		}
		// 找出之前选择的音乐的位置
		if (selectedMusic != null)
		{
			// The first entry with a matching id becomes the selection.
			for (BaseModel model : this.musicModels)
			{
				if (model.getId().equals(selectedMusic.getId()))
				{
					selectedMusicIndex = this.musicModels.indexOf(model);
					break;
				}
			}
		}

		if (this.musicModels != null)
		{
			LayoutInflater inflater = LayoutInflater.from(activity);
			for (int i = 0; i < this.musicModels.size(); ++i)
			{
				final int musicIndex = i;
				final BaseModel music = this.musicModels.get(i);
				int layoutId = (music.isNoMusic() || music.isMoreMusic()) ? R.layout.item_add_audio : R.layout.item_select_audio;
				View view = inflater.inflate(layoutId, null);
				RelativeLayout bgLayout = view.findViewById(R.id.BackgroundLayout);
				ImageView thumbImage = view.findViewById(R.id.ItemImageView);
				TextView textView = view.findViewById(R.id.ItemTitleTextView);
				if (this.selectedMusicIndex == i)
				{
					bgLayout.setBackground(getResources().getDrawable(R.drawable.common_effect_background));
				} else
				{
					bgLayout.setBackgroundColor(Color.TRANSPARENT);
				}
				if (music.isNoMusic())
				{
					thumbImage.setBackgroundResource(R.drawable.y_zanwu);
				} else if (music.isMoreMusic())
				{
					thumbImage.setBackgroundResource(R.drawable.y_gengduo_04);
				} else
				{
					ImageLoader2.loadRoundedImage(this.activity, thumbImage, music.getCover_url(), R.drawable.default_photo_bg);
				}
				textView.setText(music.getName());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = DensityUtil.dip2px(10);
				lp.rightMargin = DensityUtil.dip2px(0);
				lp.topMargin = DensityUtil.dip2px(0);
				lp.bottomMargin = DensityUtil.dip2px(0);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						// "More" opens MoreMusicActivity and keeps the selection; any other entry
						// is selected, previewed and the list redrawn.
						if (musicModels.get(musicIndex).isMoreMusic())
						{
							// 进入更多音乐页面
							presenter.startActivity(MoreMusicActivity.class);
						} else
						{
							selectedMusicIndex = musicIndex;
							// 预览选择音乐
							playMusicPreview(musicModels.get(musicIndex));
							refreshMusicList(null);
						}
					}
				});
				this.musicListLayout.addView(view, lp);
			}
		}
	}
	// =========================== 素材列表 end ===============================================

	private void playMusicPreview(BaseModel music)
	{
		// Entries without a URL, such as "more" and "no music", play nothing.
		if (music.getUrl() == null || music.getUrl().length() <= 0) return;
		try
		{
			// The player is created once and starts from its prepared listener, since prepareAsync
			// returns before it is ready.
			if (mediaPlayer == null)
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp)
					{
						mediaPlayer.start();
					}
				});
			}

			// A different URL stops, resets and prepares the player again; the same URL toggles
			// between pause and start.
			if (this.playingModel == null || !this.playingModel.getUrl().equals(music.getUrl()))
			{
				// 播放新的音乐
				this.playingModel = music;
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(music.getUrl());   //设置数据源
				mediaPlayer.prepareAsync(); //准备执行
			} else
			{
				if (mediaPlayer.isPlaying())
				{
					LogUtils.logInfo("Robin 停止播放");
					mediaPlayer.pause();
					music.setPlaying(false);
				} else
				{
					LogUtils.logInfo("Robin 播放点击的音乐");
					mediaPlayer.start();
					music.setPlaying(true);
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 判断编辑是否完成，以及场景是否已添加音乐
	public void onBackClick()
	{
		// An open panel blocks leaving. Without a current scene or scene music, a prompt appears
		// whose confirm button closes the editor and whose cancel button opens the music panel.
		if(mainMenuLayout.getVisibility() == View.INVISIBLE)
		{
			showToast("请先完成编辑");
		} else if (getCurrentScene() == null || !getCurrentScene().getHasMusic())
		{
			// 显示dialog
			final MessageDialog dialog = new MessageDialog(getContext());
			dialog.setMessageText("还未给项目添加音乐");
			dialog.setSubMessageText("有音乐的作品关注度会更高哦");
			dialog.setConfirmText("关闭");
			dialog.setCancelText("添加音乐");
			dialog.setConfirmListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					ActivityStack.getInstance().finishActivity(EditVrManYouActivity.class);
				}
			});
			dialog.setCancelListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					musicOnClick(null);
				}
			});
			dialog.show();
		} else
		{
			ActivityStack.getInstance().finishActivity(EditVrManYouActivity.class);
		}
	}

	@Event(R.id.publish_text_view)
	private void publish(View view)
	{
		// The published label blocks a second request; the reply arrives as action 152.
		if(publishText.getText().toString().equals("已发布")) return;
		this.presenter2.publishProject(this.project.getId());
	}

	/**
	 * Adds the app flags only if missing. For example, "edit?id=5" becomes
	 * "edit?id=5&gardarelApp=1&ua=GardarelVRAndroid", and "edit" becomes
	 * "edit?gardarelApp=1&ua=GardarelVRAndroid".
	 */
	public String appendAppParams(String url)
	{
		if (!url.contains("gardarelApp"))
		{
			url += (url.contains("?") ? "&" : "?") + "gardarelApp=1";
		}
		// The check covers the whole URL, so the text anywhere in it counts as present.
		if (!url.contains("GardarelVRAndroid"))
		{
			url += "&ua=GardarelVRAndroid";
		}
		return url;
	}

	MenuSettingRequest buildMenuSettingRequest()
	{
		// Each group becomes a MenuSettingData with its scenes. Group ids, pids and media ids must
		// be numeric strings and coordinates parseable as doubles, or valueOf throws
		// NumberFormatException.
		MenuSettingRequest request = new MenuSettingRequest();
		request.setPano_id(this.project.getId());
		List<MenuSettingData> groups = new ArrayList<>();
		MenuSettingRequest.MenuGroup product = new MenuSettingRequest.MenuGroup();
		product.setGroups(groups);
		request.setProduct(product);
		for (SceneData group : this.project.getScene_data())
		{
			MenuSettingData data = new MenuSettingData();
			data.setGid(Integer.valueOf(group.getId()));
			data.setTitle(group.getTitle());
			data.setPid(Integer.valueOf(group.getPid()));
			List<MenuSettingData.MenuScene> scenes = new ArrayList<>();
			for (Scene scene : group.getScenes())
			{
				MenuSettingData.MenuScene ms = new MenuSettingData.MenuScene();
				ms.setId(scene.getId());
				ms.setTitle(scene.getTitle());
				ms.setThumburl(scene.getThumburl());
				ms.setMedia_id(Integer.valueOf(scene.getMedia_id()));
				ms.setLongitude(Double.valueOf(scene.getLongitude()));
				ms.setLatitude(Double.valueOf(scene.getLatitude()));
				scenes.add(ms);
			}
			data.setScenes(scenes);
			groups.add(data);
		}
		return request;
	}
}
