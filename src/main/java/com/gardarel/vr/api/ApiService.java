/*
 * Declares the app's HTTP endpoints as a Retrofit service interface, and each method returns an
 * RxJava Observable of the decoded reply. One method set covers two targets. Server calls under
 * relative "Gardarel/..." paths come back wrapped in BaseResultBean. Camera calls, such as the OSC
 * status and execute requests and the "/command" setting queries, return camera response types
 * directly. The nested factory binds the interface to one base URL: the configured API server or a
 * host the caller names. Which methods resolve to a real endpoint therefore depends on how the
 * instance was built.
 */
package com.gardarel.vr.api;

import com.gardarel.vr.bean.BaseResultBean;
import com.gardarel.vr.bean.DoGetLayoutData;
import com.gardarel.vr.bean.DoPublish;
import com.gardarel.vr.bean.GroupModel;
import com.gardarel.vr.bean.OssPolicy;
import com.gardarel.vr.bean.TempPreview;
import com.gardarel.vr.bean.ricoh.OSCState;
import com.gardarel.vr.protocol.business.CameraBaseResponse;
import com.gardarel.vr.protocol.business.CameraBaseResponseGeneric;
import com.gardarel.vr.protocol.business.GetPushCountResponse;
import com.gardarel.vr.protocol.business.LyjCmdResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.model.AnchorAndBannerList;
import com.gardarel.vr.protocol.model.Entries;
import com.gardarel.vr.protocol.model.Message;
import com.gardarel.vr.protocol.model.Project;
import com.gardarel.vr.protocol.vrmodel.VRHome;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 基础接口
 */
public interface ApiService {

    /**
     * Nested in an interface, this class is implicitly public and static, so callers reach it as
     * ApiService.ApiServiceFactory. Both methods pass ApiService.class and a base URL to
     * me.jingbin.bymvvm.utils.a_2 and return the result; they differ only in that URL. Retrofit
     * resolves each annotation path against the base. A path without a leading slash, such as
     * "Gardarel/Public/getServerTime", is appended after the base URL's last "/". A path starting
     * with "/", such as "/osc/commands/execute" or "/command", replaces the base path and keeps
     * only scheme, host and port.
     */
    class ApiServiceFactory {
        /**
         * create ApiService
         *
         * @return ApiService
         */
        public static ApiService create() {
            // The "Gardarel/..." paths resolve against ServerConfig.apiBaseUrl, and Retrofit only
            // accepts a base URL whose path ends in "/". Static query parts written into an
            // annotation are kept, and @Query arguments are appended after them in parameter
            // order. For example, getRemindRecordList(2, 1) requests
            // Gardarel/VRIndex/getRemindRecordList?pageSize=10&pageIndex=2&location_obj_type=1. In
            // form-encoded methods such as doGetOssPolicyMultiForSave, the @Query values go into
            // the URL and only the @Field values go into the body. Calling a method sends nothing
            // by itself; the request runs when the Observable is subscribed.
            return me.jingbin.bymvvm.utils.a_2.a().a(ApiService.class, com.gardarel.vr.config.ServerConfig.apiBaseUrl);
        }

        public static ApiService createForHost(String host) {
            // The scheme is fixed to plain HTTP here. The OSC POST methods take a ready-made
            // RequestBody, so the caller chooses the content type and encodes the JSON. Replies
            // decode into CameraBaseResponse or CameraBaseResponseGeneric<Entries>.
            return me.jingbin.bymvvm.utils.a_2.a().a(ApiService.class, "http://" + host);
        }
    }

    /**
     * 获取服务器时间戳
     *
     * @return 时间
     */
    @GET("Gardarel/Public/getServerTime")
    Observable<BaseResultBean<Long>> getServerTime();


    /**
     * 获取系统配置标签
     */
    @GET("Gardarel/VRHome/getSystemTags?obj_type=23011")
    Observable<BaseResultBean<List<VRHome>>> getSystemTags();

    /**
     * 获取文章列表
     */
    @GET("Gardarel/VRHome/getArticleList?sort=0&pageSize=10")
    Observable<BaseResultBean<List<Project>>> getArticleList(@Query("anchor_id") String anchor_id, @Query("tags_id") String tags_id, @Query("admin_recommend_status") int admin_recommend_status, @Query("pageIndex") int pageIndex);

    /**
     * 获取频道列表
     */
    @GET("Gardarel/VRHome/getChannel")
    Observable<BaseResultBean<List<Project>>> getChannels();


    /**
     * 关注操作
     */
    @GET("Gardarel/VRIndex/doFocus")
    Observable<BaseResultBean<Integer>> doFocus(@Query("id") String id, @Query("target_type") int target_type, @Query("op") int op);


    /**
     * 按频道分页获取项目列表
     */

    @GET("Gardarel/VRHome/getChannelProject?pageSize=20")
    Observable<BaseResultBean<List<Project>>> getChannelProjects(@Query("cid") String channelCode, @Query("pageIndex") int pageIndex);


    /**
     * 分页获取关注主播的项目列表
     */

    @GET("Gardarel/VRIndex/getProjectOfFocusAnchor?pageSize=10")
    Observable<BaseResultBean<List<Project>>> getProjectsOfFocusAnchor(@Query("pageIndex") int pageIndex);

    /**
     * 添加户型图
     */

    @GET("Gardarel/VRIndex/doAddRoomPlan")
    Observable<BaseResultBean<OssPolicy>> doAddRoomPlan(@Query("fid") String fid);


    /**
     * 发布项目
     */
    @GET("Gardarel/VRIndex/doPublish")
    Observable<BaseResultBean<DoPublish>> doPublish(@Query("fid") String fid);


    /**
     * 获取项目发布状态
     */
    @GET("Gardarel/VRIndex/doGetPublishStatus")
    Observable<BaseResultBean<Integer>> doGetPublishStatus(@Query("fid") String fid);


    /**
     * 根据手机号码登入
     */

    @FormUrlEncoded
    @POST("Gardarel/Public/doLogin")
    Observable<BaseResultBean<Anchor>> doLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("verifyCode") String verifyCode, @Field("code") String code, @Field("obj_type") int obj_type, @Field("from") int from);


    /**
     * 修改主播信息
     */

    @GET("Gardarel/VRIndex/editAnchorInfo")
    Observable<BaseResultBean> editAnchorInfo(@Query("headimgurl") String headimgurl, @Query("nickname") String nickname, @Query("desc") String desc, @Query("pano_media_id") String pano_media_id);


    /**
     * 获取保存用的 OSS 上传策略
     */
    @FormUrlEncoded
    @POST("Gardarel/VRIndex/doGetOssPolicyMultiForSave")
    Observable<BaseResultBean<List<DoGetLayoutData>>> doGetOssPolicyMultiForSave(@Query("sid") String sid, @Query("fid") String fid, @Field("scene") String scene);

    /**
     * 保存分组
     */
    @FormUrlEncoded
    @POST("Gardarel/VRIndex/doSavePanoSpaceGroupMulti")
    Observable<BaseResultBean<List<GroupModel>>> doSavePanoSpaceGroupMulti(@Query("sid") String sid, @Query("fid") String fid, @Field("group") String group);

    /**
     * 关联图片
     */
    @GET("Gardarel/VRIndex/doLinkImage")
    Observable<BaseResultBean> doLinkImage(@Query("id") String id, @Query("fileName") String sid, @Query("height") String height, @Query("platform") String fid);

    /**
     * 临时预览
     */
    @GET("Gardarel/VRIndex/doTempPreview")
    Observable<BaseResultBean<TempPreview>> doTempPreview(@Query("fid") String fid);


    /**
     * 查看临时预览的状态
     */
    @GET("Gardarel/VRIndex/doGetTempPreviewStatus")
    Observable<BaseResultBean<Integer>> doGetTempPreviewStatus(@Query("fid") String fid);


    /**
     * 查询视点列表
     */
    @GET("Gardarel/VRIndex/getPanoSpaceSceneList")
    Observable<BaseResultBean<List<DoGetLayoutData>>> getPanoSpaceSceneList(@Query("fid") String sid);


    /**
     * 添加全景空间
     */
    @GET("Gardarel/VRIndex/doAddPanoSpace")
    Observable<BaseResultBean> doAddPanoSpace(@Query("name") String sid, @Query("thumburl") String thumbUrl, @Query("latitude") String latitude, @Query("longitude") String longitude, @Query("height") String height, @Query("type") String type);


    /**
     * 添加楼层
     */
    @GET("Gardarel/VRIndex/doAddPanoSpaceFloor")
    Observable<BaseResultBean> doAddPanoSpaceFloor(@Query("sid") String sid, @Query("name") String name);

    /**
     * 删除楼层
     */

    @GET("Gardarel/VRIndex/doDelPanoSpaceFloor")
    Observable<BaseResultBean> doDelPanoSpaceFloor(@Query("id") String id);

    /**
     * 保存楼层
     */

    @GET("Gardarel/VRIndex/doSavePanoSpaceFloor")
    Observable<BaseResultBean> doSavePanoSpaceFloor(@Query("id") String id, @Query("name") String name, @Query("sequence") String sequence);


    /**
     * 查询楼层列表
     */
    @GET("Gardarel/VRIndex/getPanoSpaceFloorList")
    Observable<BaseResultBean<List<Project>>> getPanoSpaceFloorList(@Query("sid") String sid);


    /**
     * 标注构建
     */
    @GET("Gardarel/VRIndex/doLabelBuild")
    Observable<BaseResultBean> doLabelBuild(@Query("fid") String fid, @Query("mode") String mode, @Query("room_json") String room_json);


    /**
     * 获取推荐项目列表
     */
    @GET("Gardarel/VRHome/getProjectListForRecommend")
    Observable<BaseResultBean<List<Project>>> getProjectListForRecommend(@Query("expectId") String expectId);

    /**
     * 分页获取提醒记录列表
     */
    @GET("Gardarel/VRIndex/getRemindRecordList?pageSize=10")
    Observable<BaseResultBean<List<Message>>> getRemindRecordList(@Query("pageIndex") int pageIndex,@Query("location_obj_type") int location_obj_type);


    /**
     * 保存推送记录
     */
    @GET("Gardarel/VRIndex/doSavePush?read_status=1")
    Observable<BaseResultBean<AnchorAndBannerList>> doSavePush(@Query("client_id") String client_id, @Query("obj_type") String object_type, @Query("id") String id);

    /**
     * 根据设备ID登录
     */
    @FormUrlEncoded
    @POST("Gardarel/Public/doLoginByDeviceId")
    Observable<BaseResultBean<AnchorAndBannerList>> doLoginByDeviceId(@Field("client_id") String client_id, @Field("device_id") String device_id, @Field("version") String version, @Field("platform") int platform, @Field("push_id") String push_id, @Field("anchor_id") String anchor_id, @Field("obj_type") int obj_type, @Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * 查询推送数量
     */
    @GET("Gardarel/VRIndex/getPushCount")
    Observable<BaseResultBean<GetPushCountResponse.Data>> getPushCount(@Query("platform") int platform);


    /**
     * 查询主播信息
     */
    @GET("Gardarel/VRHome/getAnchorInfo")
    Observable<BaseResultBean<Anchor>> getAnchorInfo(@Query("id") String id);


    /**
     * 向相机发送 About 命令
     */
    @GET("{ip}/command")
    Observable<LyjCmdResponse> sendAboutCommand(@Path("ip") String ip, @Query("About") String About);


    /**
     * 获取短信验证码
     */
    @FormUrlEncoded
    @POST("Gardarel/Public/getMsgVerifyCode")
    Observable<BaseResultBean<String>> getMsgVerifyCode(@Field("client_id") String client_id, @Field("device_id") String deviceId, @Field("version") String version, @Field("platform") int platform, @Field("mobile") String mobile, @Field("gardarel_token") String gardarel_token, @Field("type") int type, @Field("code") String code);


    /*
     * 查询 OSC 状态
     */
    @POST("osc/{osc}")
    Observable<OSCState> getOscState(@Path("osc") String oscRequest);

    /*
     * 查询 OSC 命令执行状态
     * */
    @POST("/osc/commands/status")
    Observable<CameraBaseResponseGeneric<Entries>> getOscStatus(@Body RequestBody body);

    /*
     * 执行 OSC 命令
     * */
    @POST("/osc/commands/execute")
    Observable<CameraBaseResponse> executeOscCommand(@Body RequestBody body);


    /*
     * 设置抗锯齿
     */
    @GET("/command")
    Observable<LyjCmdResponse> setCaptureAntiAlias(@Query("CaptureAntiAlias") String command);

    /*设置去重影模式*/
    @GET("/command")
    Observable<LyjCmdResponse> setCaptureDeghosting(@Query("CaptureDeghosting") String command);

    /*设置平滑模式*/
    @GET("/command")
    Observable<LyjCmdResponse> setSmoothMode(@Query("SmoothMode") String command);

    /*照相模式*/
    @GET("/command")
    Observable<LyjCmdResponse> setCameraMode(@Query("CameraMode") String command);

    /*设置 ResoultMode*/
    @GET("/command")
    Observable<LyjCmdResponse> setResultMode(@Query("ResoultMode") String command);

    /*延迟时间*/
    @GET("/command")
    Observable<LyjCmdResponse> setDelayTime(@Query("DelayTime") String command);



}
