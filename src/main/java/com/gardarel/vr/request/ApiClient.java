/*
 * Builds and sends the app's server calls. Most public methods pick an endpoint path, fill in a
 * typed request object, name the request and response classes, and hand everything to ApiRequest
 * with an integer request id. Where every parameter travels in the query string, an empty
 * BaseRequest is used instead. createRequest is the one place the two listeners held by this
 * client are attached, so every call made through one ApiClient reports to the same listener pair.
 * Most calls go out through sendPost. The raw helpers reach GET, signed GET, DELETE, keyed GET,
 * watermark upload and command sends, and two methods use uploadFile. Every method returns void,
 * so any outcome can only reach callers through the listeners.
 */
package com.gardarel.vr.request;

import android.content.Context;

import com.gardarel.vr.protocol.business.AddCommentRequest;
import com.gardarel.vr.protocol.business.AddCommentResponse;
import com.gardarel.vr.protocol.business.AddHotspotRequest;
import com.gardarel.vr.protocol.business.AddHotspotResponse;
import com.gardarel.vr.protocol.business.AddPanoCategoryRequest;
import com.gardarel.vr.protocol.business.AddPanoCategoryResponse;
import com.gardarel.vr.protocol.business.AddPanoVideoCategoryRequest;
import com.gardarel.vr.protocol.business.AddPanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.AddSceneRequest;
import com.gardarel.vr.protocol.business.AddSceneResponse;
import com.gardarel.vr.protocol.business.ArticleInfoResponse;
import com.gardarel.vr.protocol.business.ArticleListResponse;
import com.gardarel.vr.protocol.business.BaseRequest;
import com.gardarel.vr.protocol.business.BaseResponse;
import com.gardarel.vr.protocol.business.CreateProjectRequest;
import com.gardarel.vr.protocol.business.CreateProjectResponse;
import com.gardarel.vr.protocol.business.DelPanoMediaRequest;
import com.gardarel.vr.protocol.business.DelPanoMediaResponse;
import com.gardarel.vr.protocol.business.DelPanoVideoRequest;
import com.gardarel.vr.protocol.business.DelSceneRequest;
import com.gardarel.vr.protocol.business.DelSceneResponse;
import com.gardarel.vr.protocol.business.DeletePanoCategoryRequest;
import com.gardarel.vr.protocol.business.DeletePanoCategoryResponse;
import com.gardarel.vr.protocol.business.DeletePanoVideoCategoryRequest;
import com.gardarel.vr.protocol.business.DeletePanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.DoAddArticleRequest;
import com.gardarel.vr.protocol.business.DoAddLiveRequest;
import com.gardarel.vr.protocol.business.DoAddResourceRequest;
import com.gardarel.vr.protocol.business.DoDelResourceRequest;
import com.gardarel.vr.protocol.business.DoDelResourceResponse;
import com.gardarel.vr.protocol.business.DoFocusRequest;
import com.gardarel.vr.protocol.business.DoFocusResponse;
import com.gardarel.vr.protocol.business.DoLoginByDeviceIdRequest;
import com.gardarel.vr.protocol.business.DoLoginByDeviceIdResponse;
import com.gardarel.vr.protocol.business.DoLoginRequest;
import com.gardarel.vr.protocol.business.DoLoginResponse;
import com.gardarel.vr.protocol.business.DoMoveResourceCategoryRequest;
import com.gardarel.vr.protocol.business.DoMoveResourceRequest;
import com.gardarel.vr.protocol.business.DoPraiseRequest;
import com.gardarel.vr.protocol.business.DoPraiseResponse;
import com.gardarel.vr.protocol.business.DoPreLiveResponse;
import com.gardarel.vr.protocol.business.DoReportRequest;
import com.gardarel.vr.protocol.business.DoReportResponse;
import com.gardarel.vr.protocol.business.DoSaveAnchorMobileRequest;
import com.gardarel.vr.protocol.business.DoSaveAnchorMobileResponse;
import com.gardarel.vr.protocol.business.DoSaveResourceRequest;
import com.gardarel.vr.protocol.business.DoSaveResourceResponse;
import com.gardarel.vr.protocol.business.DoUnBindAnchorFromAuthRequest;
import com.gardarel.vr.protocol.business.DoUnBindAnchorFromAuthResponse;
import com.gardarel.vr.protocol.business.DoUploadPanoVideoResponse;
import com.gardarel.vr.protocol.business.DoUploadResourceRequest;
import com.gardarel.vr.protocol.business.DoUploadResourceResponse;
import com.gardarel.vr.protocol.business.DoWithdrawRequest;
import com.gardarel.vr.protocol.business.DoWithdrawResponse;
import com.gardarel.vr.protocol.business.DoWxLoginForClientRequest;
import com.gardarel.vr.protocol.business.DoWxLoginForClientResponse;
import com.gardarel.vr.protocol.business.EditAnchorInfoRequest;
import com.gardarel.vr.protocol.business.EditAnchorInfoResponse;
import com.gardarel.vr.protocol.business.EditGroudResponse;
import com.gardarel.vr.protocol.business.EditMusicRequest;
import com.gardarel.vr.protocol.business.EditMusicResponse;
import com.gardarel.vr.protocol.business.EditShadeRequest;
import com.gardarel.vr.protocol.business.EditSnowRequest;
import com.gardarel.vr.protocol.business.EditSnowResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoForShowClientRequest;
import com.gardarel.vr.protocol.business.GetAnchorInfoForShowClientResponse;
import com.gardarel.vr.protocol.business.GetAnchorInfoRequest;
import com.gardarel.vr.protocol.business.GetAnchorInfoResponse;
import com.gardarel.vr.protocol.business.GetChannelRequest;
import com.gardarel.vr.protocol.business.GetChannelResponse;
import com.gardarel.vr.protocol.business.GetCityListRequest;
import com.gardarel.vr.protocol.business.GetCityListResponse;
import com.gardarel.vr.protocol.business.GetCommentListRequest;
import com.gardarel.vr.protocol.business.GetCommentListResponse;
import com.gardarel.vr.protocol.business.GetCommentMessageRequest;
import com.gardarel.vr.protocol.business.GetCommentMessageResponse;
import com.gardarel.vr.protocol.business.GetDataForDistrictRequest;
import com.gardarel.vr.protocol.business.GetDataForDistrictResponse;
import com.gardarel.vr.protocol.business.GetDataForSearchPageRequest;
import com.gardarel.vr.protocol.business.GetDataForSearchPageResponse;
import com.gardarel.vr.protocol.business.GetDataForTagRequest;
import com.gardarel.vr.protocol.business.GetDataForTagResponse;
import com.gardarel.vr.protocol.business.GetDiscussMessageRequest;
import com.gardarel.vr.protocol.business.GetDiscussMessageResponse;
import com.gardarel.vr.protocol.business.GetEffectsListRequest;
import com.gardarel.vr.protocol.business.GetEffectsListResponse;
import com.gardarel.vr.protocol.business.GetFansListRequest;
import com.gardarel.vr.protocol.business.GetFansListResponse;
import com.gardarel.vr.protocol.business.GetFavoriteOfAnchorRequest;
import com.gardarel.vr.protocol.business.GetFavoriteOfAnchorResponse;
import com.gardarel.vr.protocol.business.GetFinanceInfoRequest;
import com.gardarel.vr.protocol.business.GetFinanceInfoResponse;
import com.gardarel.vr.protocol.business.GetFinanceListRequest;
import com.gardarel.vr.protocol.business.GetFinanceListResponse;
import com.gardarel.vr.protocol.business.GetFocusListRequest;
import com.gardarel.vr.protocol.business.GetFocusListResponse;
import com.gardarel.vr.protocol.business.GetFocusMessageRequest;
import com.gardarel.vr.protocol.business.GetFocusMessageResponse;
import com.gardarel.vr.protocol.business.GetFriendListRequest;
import com.gardarel.vr.protocol.business.GetFriendListResponse;
import com.gardarel.vr.protocol.business.GetHistoryRequest;
import com.gardarel.vr.protocol.business.GetHistoryResponse;
import com.gardarel.vr.protocol.business.GetIconListRequest;
import com.gardarel.vr.protocol.business.GetIconListResponse;
import com.gardarel.vr.protocol.business.GetLikeWorkOfAnchorRequest;
import com.gardarel.vr.protocol.business.GetLikeWorkOfAnchorResponse;
import com.gardarel.vr.protocol.business.GetLiveAnchorStatusResponse;
import com.gardarel.vr.protocol.business.GetMsgVerifyCodeRequest;
import com.gardarel.vr.protocol.business.GetMsgVerifyCodeResponse;
import com.gardarel.vr.protocol.business.GetPanoCategoryRequest;
import com.gardarel.vr.protocol.business.GetPanoCategoryResponse;
import com.gardarel.vr.protocol.business.GetPanoMediaListRequest;
import com.gardarel.vr.protocol.business.GetPanoMediaListResponse;
import com.gardarel.vr.protocol.business.GetPanoVideoCategoryRequest;
import com.gardarel.vr.protocol.business.GetPanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.GetPanoVideoListRequest;
import com.gardarel.vr.protocol.business.GetPanoVideoListResponse;
import com.gardarel.vr.protocol.business.GetPraiseMessageRequest;
import com.gardarel.vr.protocol.business.GetPraiseMessageResponse;
import com.gardarel.vr.protocol.business.GetProjectForDistrictRequest;
import com.gardarel.vr.protocol.business.GetProjectForDistrictResponse;
import com.gardarel.vr.protocol.business.GetProjectForTagRequest;
import com.gardarel.vr.protocol.business.GetProjectForTagResponse;
import com.gardarel.vr.protocol.business.GetProjectInfoRequest;
import com.gardarel.vr.protocol.business.GetProjectInfoResponse;
import com.gardarel.vr.protocol.business.GetProjectOfFocusAnchorRequest;
import com.gardarel.vr.protocol.business.GetProjectOfFocusAnchorResponse;
import com.gardarel.vr.protocol.business.GetPublicResourceCategoryListRequest;
import com.gardarel.vr.protocol.business.GetPublicResourceCategoryListResponse;
import com.gardarel.vr.protocol.business.GetPublicResourceListRequest;
import com.gardarel.vr.protocol.business.GetPublicResourceListResponse;
import com.gardarel.vr.protocol.business.GetPushButtonStateRequest;
import com.gardarel.vr.protocol.business.GetPushButtonStateResponse;
import com.gardarel.vr.protocol.business.GetRealNameAuthInfoResponse;
import com.gardarel.vr.protocol.business.GetRemindRecordListRequest;
import com.gardarel.vr.protocol.business.GetRemindRecordListResponse;
import com.gardarel.vr.protocol.business.GetReportTypesRequest;
import com.gardarel.vr.protocol.business.GetReportTypesResponse;
import com.gardarel.vr.protocol.business.GetResourceCategoryListRequest;
import com.gardarel.vr.protocol.business.GetResourceListRequest;
import com.gardarel.vr.protocol.business.GetResourceListResponse;
import com.gardarel.vr.protocol.business.GetServerTimeRequest;
import com.gardarel.vr.protocol.business.GetServerTimeResponse;
import com.gardarel.vr.protocol.business.GetShowRecordResourceListRequest;
import com.gardarel.vr.protocol.business.GetShowRecordResourceListResponse;
import com.gardarel.vr.protocol.business.GetTagListForSearchPageRequest;
import com.gardarel.vr.protocol.business.GetTagListForSearchPageResponse;
import com.gardarel.vr.protocol.business.GetTopAnchorListRequest;
import com.gardarel.vr.protocol.business.GetTopAnchorListResponse;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataRequest;
import com.gardarel.vr.protocol.business.GetUploadPanoMediaDataResponse;
import com.gardarel.vr.protocol.business.GetVipListRequest;
import com.gardarel.vr.protocol.business.GetVipListResponse;
import com.gardarel.vr.protocol.business.GetVipUpgradeFeeRequest;
import com.gardarel.vr.protocol.business.GetVipUpgradeFeeResponse;
import com.gardarel.vr.protocol.business.GetWorkOfAnchorRequest;
import com.gardarel.vr.protocol.business.GetWorkOfAnchorResponse;
import com.gardarel.vr.protocol.business.LogoutRequest;
import com.gardarel.vr.protocol.business.LogoutResponse;
import com.gardarel.vr.protocol.business.MovePanoCategoryRequest;
import com.gardarel.vr.protocol.business.MovePanoMediaToCategoryRequest;
import com.gardarel.vr.protocol.business.MovePanoMediaToCategoryResponse;
import com.gardarel.vr.protocol.business.OrderConfirmRequest;
import com.gardarel.vr.protocol.business.OrderConfirmResponse;
import com.gardarel.vr.protocol.business.OriginAppWxPayRequest;
import com.gardarel.vr.protocol.business.OriginAppWxPayResponse;
import com.gardarel.vr.protocol.business.SearchRequest;
import com.gardarel.vr.protocol.business.SearchResponse;
import com.gardarel.vr.protocol.business.SearchTagResponse;
import com.gardarel.vr.protocol.business.SetGroupSceneSeqRequest;
import com.gardarel.vr.protocol.business.SetGroupSceneSeqResponse;
import com.gardarel.vr.protocol.business.SetPushButtonStateRequest;
import com.gardarel.vr.protocol.business.SetPushButtonStateResponse;
import com.gardarel.vr.protocol.business.UpdateGroupRequest;
import com.gardarel.vr.protocol.business.UpdateGroupResponse;
import com.gardarel.vr.protocol.business.UpdateHotspotRequest;
import com.gardarel.vr.protocol.business.UpdateHotspotResponse;
import com.gardarel.vr.protocol.business.UpdatePanoCategoryRequest;
import com.gardarel.vr.protocol.business.UpdatePanoCategoryResponse;
import com.gardarel.vr.protocol.business.UpdatePanoMediaInfoRequest;
import com.gardarel.vr.protocol.business.UpdatePanoMediaInfoResponse;
import com.gardarel.vr.protocol.business.UpdatePanoVideoCategoryRequest;
import com.gardarel.vr.protocol.business.UpdatePanoVideoCategoryResponse;
import com.gardarel.vr.protocol.business.UpdatePanoVideoInfoRequest;
import com.gardarel.vr.protocol.business.UpdatePanoVideoInfoResponse;
import com.gardarel.vr.protocol.business.UpdateProjectInfoRequest;
import com.gardarel.vr.protocol.business.UpdateProjectInfoResponse;
import com.gardarel.vr.protocol.business.UpdateSceneInfoRequest;
import com.gardarel.vr.protocol.business.UpdateSceneInfoResponse;
import com.gardarel.vr.protocol.business.UploadFriendDataRequest;
import com.gardarel.vr.protocol.business.UploadFriendDataResponse;
import com.gardarel.vr.protocol.model.Anchor;
import com.gardarel.vr.protocol.vrmodel.LiveListResponse;
import com.gardarel.vr.protocol.vrmodel.LiveResponse;
import com.gardarel.vr.protocol.vrmodel.LiveStreamStatusResponse;
import com.gardarel.vr.protocol.vrmodel.TourListResponse;
import com.gardarel.vr.protocol.vrmodel.VRHomeResponse;
import com.gardarel.vr.protocol.vrmodel.VideoListResponse;
import com.gardarel.vr.prefs.AppPrefs;

import java.util.Map;

public class ApiClient {
    /**
     * State listener handed to every ApiRequest built by createRequest. It stays null when the
     * instance comes from a constructor that does not take it, and requests then go out with a
     * null state listener.
     */
    private ApiRequest.RequestStateListener successCallback;
    /**
     * Response listener attached to every request. It is set only in constructors and read on each
     * createRequest call, so all requests from one instance share it.
     */
    private ApiRequest.ResponseListener errorCallback;

    /**
     * Stores both listeners, so each later request carries this same pair. The Context argument is
     * not kept in any field.
     */
    public ApiClient(Context context, ApiRequest.RequestStateListener successCallback, ApiRequest.ResponseListener errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * Sets only the response listener. successCallback keeps its default null, so every request
     * from this instance receives a null state listener.
     */
    public ApiClient(Context context, ApiRequest.ResponseListener errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Leaves both listener fields null, so createRequest hands null for both to each ApiRequest it
     * builds.
     */
    public ApiClient() {
    }

    /**
     * Same effect as the Context-taking two-argument constructor: response listener set, state
     * listener left null.
     */
    public ApiClient(ApiRequest.ResponseListener errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Each call builds a fresh ApiRequest, so no two sends share request state. requestUrl may be
     * null, as in the raw helpers, which pass their URL to the send method instead. Both listeners
     * are attached here, before any send method runs.
     */
    private ApiRequest createRequest(String requestUrl) {
        ApiRequest request = new ApiRequest();
        request.setUrl(requestUrl);
        request.setStateListener(successCallback);
        request.setResponseListener(errorCallback);
        return request;
    }

    /**
     * Despite the post prefix, this dispatches through sendGet with the caller's full url. The
     * empty BaseRequest and its class are set so the request and entity type stay paired, as in
     * every other method. The reply is parsed into clazz, and requestId is boxed to an Integer for
     * sendGet.
     */
    public void postRawRequest(int requestId, Class clazz, String url) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.sendGet(Integer.valueOf(requestId), url);
    }

    /**
     * Same setup as postRawRequest but sent through sendGetByKey. The reply type is again whatever
     * class the caller supplies.
     */
    public void postRawRequestByKey(int requestId, Class clazz, String url) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.sendGetByKey(Integer.valueOf(requestId), url);
    }

    /**
     * Routes to uploadWatermark, passing the caller's extra string along with the url. The body is
     * again an empty BaseRequest, with the response parsed into clazz.
     */
    public void postRawRequestWithExtra(int requestId, Class clazz, String url, String extra) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.uploadWatermark(Integer.valueOf(requestId), url, extra);
    }

    /**
     * Hands the token, content type, url and key/value map straight to sendCommand. Nothing in the
     * map is read or changed here, so its contents and encoding are the caller's responsibility.
     */
    public void postRawRequestWithMap(int requestId, Class clazz, String token, String contentType, String url, Map<String, String> map) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.sendCommand(Integer.valueOf(requestId), token, contentType, url, map);
    }

    /**
     * Uses sendSignedGet and passes requestId as a plain int, unlike the post* helpers, which box
     * it to Integer first.
     */
    public void getRawRequest(int requestId, Class clazz, String url) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.sendSignedGet(requestId, url);
    }

    /**
     * Sends through sendDelete with the caller's url. As in the other raw helpers, createRequest
     * is given null, so the URL comes only from the url parameter.
     */
    public void deleteRawRequest(int requestId, Class clazz, String url) {
        ApiRequest request = createRequest(null);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(clazz);
        request.sendDelete(requestId, url);
    }

    /**
     * 用户登录
     *
     * @param mobile     手机号
     * @param pass       密码
     * @param verifyCode 验证码
     * @param country    国家代号
     */
    public void doLogin(String mobile, String pass, String verifyCode, String country) {
        // The country argument goes into the request's code field, separate from verifyCode.
        // obj_type 23001 and from 2 are fixed for every call. The request goes out with id 2.
        String Url = "/Gardarel/Public/doLogin";
        final ApiRequest request = createRequest(Url);
        DoLoginRequest loginRequest = new DoLoginRequest();
        loginRequest.setMobile(mobile);
        loginRequest.setCode(country);
        loginRequest.setPassword(pass);
        loginRequest.setVerifyCode(verifyCode);
        loginRequest.setObj_type(23001);
        loginRequest.setFrom(2);
        request.setRequest(loginRequest);
        request.setEntityType(DoLoginRequest.class);
        request.setResponseType(DoLoginResponse.class);
        request.sendPost(2);
    }

    /**
     * The country value is stored in the code field, as in doLogin, and token is stored in the
     * request's token field. type is passed through unchanged. Request id 3.
     */
    public void getMsgVerifyCode(String mobile, String token, Integer type, String country) {
        String Url = "/Gardarel/Public/getMsgVerifyCode";
        final ApiRequest request = createRequest(Url);
        GetMsgVerifyCodeRequest getMsgVerifyCodeRequest = new GetMsgVerifyCodeRequest();
        getMsgVerifyCodeRequest.setMobile(mobile);
        getMsgVerifyCodeRequest.setCode(country);
        getMsgVerifyCodeRequest.setType(type);
        getMsgVerifyCodeRequest.setGardarel_token(token);
        request.setRequest(getMsgVerifyCodeRequest);
        request.setEntityType(GetMsgVerifyCodeRequest.class);
        request.setResponseType(GetMsgVerifyCodeResponse.class);
        request.sendPost(3);
    }

    /**
     * 微信登录
     */
    public void doWxLoginForClient(String appId, String openId) {
        // appId fills app_id and the openId argument is stored in the request's code field.
        // Request id 18.
        String Url = "/Gardarel/Auth/doWxLoginForClient";
        final ApiRequest request = createRequest(Url);
        DoWxLoginForClientRequest wxLoginRequest = new DoWxLoginForClientRequest();
        wxLoginRequest.setApp_id(appId);
        wxLoginRequest.setCode(openId);
        request.setRequest(wxLoginRequest);
        request.setEntityType(DoWxLoginForClientRequest.class);
        request.setResponseType(DoWxLoginForClientResponse.class);
        request.sendPost(18);
    }

    /**
     * platform 4 and obj_type 23001 are fixed; doLogin uses the same obj_type. lat and lon are
     * boxed Doubles copied as given, null included. pushId is copied unchecked. Request id 1.
     */
    public void doLoginByDeviceId(Double lat, Double lon, String pushId) {
        String Url = "/Gardarel/Public/doLoginByDeviceId";
        final ApiRequest request = createRequest(Url);
        DoLoginByDeviceIdRequest byDeviceIdRequest = new DoLoginByDeviceIdRequest();
        byDeviceIdRequest.setPlatform(4);
        byDeviceIdRequest.setPush_id(pushId);
        // The anchor id is attached only when AppPrefs already holds an anchor. With none stored,
        // anchor_id keeps whatever default DoLoginByDeviceIdRequest gives it.
        Anchor anchor = AppPrefs.getAnchor();
        if (anchor != null) {
            byDeviceIdRequest.setAnchor_id(anchor.getId());
        }
        byDeviceIdRequest.setObj_type(23001);
        byDeviceIdRequest.setLatitude(lat);
        byDeviceIdRequest.setLongitude(lon);
        request.setRequest(byDeviceIdRequest);
        request.setEntityType(DoLoginByDeviceIdRequest.class);
        request.setResponseType(DoLoginByDeviceIdResponse.class);
        request.sendPost(1);
    }

    /**
     * Sends an empty LogoutRequest; the session is identified by whatever ApiRequest adds, not by
     * any field set here. Request id 122.
     */
    public void logout() {
        String Url = "/Gardarel/Public/logout";
        ApiRequest request = createRequest(Url);
        request.setRequest(new LogoutRequest());
        request.setEntityType(LogoutRequest.class);
        request.setResponseType(LogoutResponse.class);
        request.sendPost(122);
    }

    /***
     * 获取用户信息
     *
     */
    public void getAnchorInfo(String anchor_id) {
        // The anchor_id argument is copied into the request's id field. Request id 50.
        String Url = "/Gardarel/VRHome/getAnchorInfo";
        final ApiRequest request = createRequest(Url);
        GetAnchorInfoRequest infoRequest = new GetAnchorInfoRequest();
        infoRequest.setId(anchor_id);
        request.setRequest(infoRequest);
        request.setEntityType(GetAnchorInfoRequest.class);
        request.setResponseType(GetAnchorInfoResponse.class);
        request.sendPost(50);
    }

    /**
     * No parameters; the request body is an empty GetAnchorInfoForShowClientRequest. Request id
     * 39.
     */
    public void getAnchorInfoForShowClient() {
        String Url = "/Gardarel/Index/getAnchorInfoForShowClient";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetAnchorInfoForShowClientRequest());
        request.setEntityType(GetAnchorInfoForShowClientRequest.class);
        request.setResponseType(GetAnchorInfoForShowClientResponse.class);
        request.sendPost(39);
    }

    public void getSystemTags() {
        // obj_type is fixed in the query string and the body is empty. The reply is read as
        // VRHomeResponse, the class getDataForVRHome also uses, but under id 151 instead of 116.
        String Url = "/Gardarel/VRHome/getSystemTags?obj_type=23011";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(VRHomeResponse.class);
        request.sendPost(151);
    }

    public void publishProject(String id) {
        // The project id is concatenated into the query unencoded, and the generic BaseResponse is
        // expected back. Request id 152.
        String Url = "/Gardarel/VRIndex/publishProject?id=" + id;
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(152);
    }

    /**
     * 获取实名认证信息
     *
     */
    public void getRealNameAuthInfo() {
        // No parameters; the reply is parsed as GetRealNameAuthInfoResponse. Request id 138.
        String Url = "/Gardarel/VRIndex/getRealNameAuthInfo";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(GetRealNameAuthInfoResponse.class);
        request.sendPost(138);
    }

    /**
     * 提交实名认证
     *
     */
    public void doRealNameAuth(String name, String idcard) {
        // Both values go through Uri.encode so spaces, ampersands and non-ASCII characters cannot
        // break the query. For example, a name "A B" is sent as "A%20B". user_type is fixed at 3.
        // Request id 135.
        String Url = String.format("/Gardarel/Index/doRealNameAuth?real_name=%s&id_card=%s&user_type=3", android.net.Uri.encode(name), android.net.Uri.encode(idcard));
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(135);
    }

    /**
     * 发起直播
     *
     */
    public void startLive(String live_id) {
        // The live id is placed in the query through %s as given. Request id 142.
        String Url = String.format("/Gardarel/Index/startLive?id=%s", live_id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(142);
    }

    /**
     * Same empty-body, query-only shape as startLive. Its id 14100 is stopLive's 141 with two
     * digits appended, which follows the scheme used elsewhere for related calls.
     */
    public void relateStopLive(String live_id) {
        String Url = String.format("/Gardarel/Index/relateStopLive?id=%s", live_id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(14100);
    }

    /**
     * 上传平台资源
     */
    public void doUploadPlatformResource(int use, String fileName) {
        // type 1 and user_type 3 are fixed, and use is passed through. fileName is stored as the
        // local path. Unlike most methods, this goes through uploadFile rather than sendPost, with
        // request id 136.
        String Url = "/Gardarel/Index/doUploadPlatformResource";
        final ApiRequest request = createRequest(Url);
        DoUploadResourceRequest doUploadRequest = new DoUploadResourceRequest();
        doUploadRequest.setType(1);
        doUploadRequest.setUser_type(3);
        doUploadRequest.setUse(use);
        doUploadRequest.setLocalPath(fileName);
        request.setRequest(doUploadRequest);
        request.setEntityType(DoUploadResourceRequest.class);
        request.setResponseType(DoUploadResourceResponse.class);
        request.uploadFile(136);
    }

    /**
     * 保存直播间数据
     */
    public void doSaveLive(DoAddLiveRequest doAddLiveRequest) {
        // The caller supplies a fully built DoAddLiveRequest, which is sent as is. The reply is
        // parsed as CreateProjectResponse, the same class doAddLive uses. Ids 13400 here and 134
        // there are what separate save from add.
        String Url = "/Gardarel/Index/doSaveLive";
        final ApiRequest request = createRequest(Url);
        request.setRequest(doAddLiveRequest);
        request.setEntityType(DoAddLiveRequest.class);
        request.setResponseType(CreateProjectResponse.class);
        request.sendPost(13400);
    }

    /***
     * 添加新的直播间
     */
    public void doAddLive(DoAddLiveRequest doAddLiveRequest) {
        // Same request and response classes as doSaveLive but posted to the add endpoint with id
        // 134.
        String Url = "/Gardarel/Index/doAddLive";
        final ApiRequest request = createRequest(Url);
        request.setRequest(doAddLiveRequest);
        request.setEntityType(DoAddLiveRequest.class);
        request.setResponseType(CreateProjectResponse.class);
        request.sendPost(134);
    }


    /**
     * 创建直播间
     *
     */
    public void doPreLive(String live_id) {
        // The live id goes into the query and the reply is read as DoPreLiveResponse. Request id
        // 143.
        String Url = String.format("/Gardarel/Index/doPreLive?id=%s", live_id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(DoPreLiveResponse.class);
        request.sendPost(143);
    }

    /**
     * 结束或发布直播
     *
     */
    public void stopLive(String live_id, int finish_status) {
        // finish_status is formatted with %d as the type parameter. For example, stopLive("7", 1)
        // posts to "/Gardarel/Index/stopLive?id=7&type=1". Request id 141.
        String Url = String.format("/Gardarel/Index/stopLive?id=%s&type=%d", live_id, finish_status);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(141);
    }

    /**
     * 直播的状态
     *
     */
    public void getLiveAnchorStatus() {
        // No parameters; the reply is parsed as GetLiveAnchorStatusResponse. Request id 137.
        String Url = "/Gardarel/VRIndex/getLiveAnchorStatus";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(GetLiveAnchorStatusResponse.class);
        request.sendPost(137);
    }

    public void searchTag(String keyword, int max) {
        // keyword is formatted into the content parameter as given, and max with %d. For example,
        // searchTag("sea", 5) yields "?content=sea&max=5". The reply class SearchTagResponse is
        // shared with getLiveTagsList, which uses id 145 instead of 10100.
        String Url = String.format("/Gardarel/VRIndex/searchTag?content=%s&max=%d", keyword, max);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(SearchTagResponse.class);
        request.sendPost(10100);
    }

    /**
     * 直播标签
     *
     */
    public void getLiveTagsList() {
        // Fetched with an empty body and read into SearchTagResponse, so results arrive in the
        // same shape as searchTag's. Request id 145.
        String Url = "/Gardarel/VRHome/getLiveTagsList";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(SearchTagResponse.class);
        request.sendPost(145);
    }

    /**
     * 获取找人界面的数据
     *
     * @param anchor_id 主播id
     * @param obj_type  类型
     * @param pageIndex 页面下标
     */
    public void getWorkOfAnchor(String anchor_id, Integer obj_type, Integer pageIndex) {
        // Only anchor, type and page index are set; no page size is given, so the server's default
        // applies. Request id 54.
        String Url = "/Gardarel/VRHome/getWorkOfAnchor";
        final ApiRequest request = createRequest(Url);
        GetWorkOfAnchorRequest workOfAnchorRequest = new GetWorkOfAnchorRequest();
        workOfAnchorRequest.setAnchor_id(anchor_id);
        workOfAnchorRequest.setObj_type(obj_type);
        workOfAnchorRequest.setPageIndex(pageIndex);
        request.setRequest(workOfAnchorRequest);
        request.setEntityType(GetWorkOfAnchorRequest.class);
        request.setResponseType(GetWorkOfAnchorResponse.class);
        request.sendPost(54);
    }

    public void getDataForSearchPage() {
        // Sends an empty GetDataForSearchPageRequest. getPanoSpaceList reuses this request class
        // for paging. Request id 67.
        String Url = "/Gardarel/VRHome/getDataForSearchPage";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetDataForSearchPageRequest());
        request.setEntityType(GetDataForSearchPageRequest.class);
        request.setResponseType(GetDataForSearchPageResponse.class);
        request.sendPost(67);
    }

    public void search(String keyword, Integer objType, Integer pageIndex) {
        // Page size is fixed at 10, so callers only choose the page index. keyword and objType are
        // copied unchanged. Request id 68.
        String Url = "/Gardarel/VRHome/search";
        final ApiRequest request = createRequest(Url);
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setKeyword(keyword);
        searchRequest.setObj_type(objType);
        searchRequest.setPageIndex(pageIndex);
        searchRequest.setPageSize(10);
        request.setRequest(searchRequest);
        request.setEntityType(SearchRequest.class);
        request.setResponseType(SearchResponse.class);
        request.sendPost(68);
    }


    /**
     * Pages tags for the search page with the page size fixed at 10, as in search. Request id 72.
     */
    public void getTagListForSearchPage(Integer pageIndex) {
        String Url = "/Gardarel/VRHome/getTagListForSearchPage";
        final ApiRequest request = createRequest(Url);
        GetTagListForSearchPageRequest tagListForSearchPageRequest = new GetTagListForSearchPageRequest();
        tagListForSearchPageRequest.setPageIndex(pageIndex);
        tagListForSearchPageRequest.setPageSize(10);
        request.setRequest(tagListForSearchPageRequest);
        request.setEntityType(GetTagListForSearchPageRequest.class);
        request.setResponseType(GetTagListForSearchPageResponse.class);
        request.sendPost(72);
    }

    /**
     * The tag id is sent as the request's id field. Request id 73.
     */
    public void getDataForTag(String tag_id) {
        String Url = "/Gardarel/VRHome/getDataForTag";
        final ApiRequest request = createRequest(Url);
        GetDataForTagRequest dataForTagRequest = new GetDataForTagRequest();
        dataForTagRequest.setId(tag_id);
        request.setRequest(dataForTagRequest);
        request.setEntityType(GetDataForTagRequest.class);
        request.setResponseType(GetDataForTagResponse.class);
        request.sendPost(73);
    }

    /***
     * 获取系统频道
     */
    public void getChannel() {
        // No parameters; the reply is read as GetChannelResponse. Request id 64.
        String Url = "/Gardarel/VRHome/getChannel";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetChannelRequest());
        request.setEntityType(GetChannelRequest.class);
        request.setResponseType(GetChannelResponse.class);
        request.sendPost(64);
    }

    /**
     * Sets only the page index, so the page size is left to the request object's default. Request
     * id 123.
     */
    public void getTopAnchorList(Integer pageIndex) {
        String Url = "/Gardarel/VRHome/getTopAnchorList";
        final ApiRequest request = createRequest(Url);
        GetTopAnchorListRequest topAnchorListRequest = new GetTopAnchorListRequest();
        topAnchorListRequest.setPageIndex(pageIndex);
        request.setRequest(topAnchorListRequest);
        request.setEntityType(GetTopAnchorListRequest.class);
        request.setResponseType(GetTopAnchorListResponse.class);
        request.sendPost(123);
    }

    /***
     * 按标签获取直播列表
     */
    public void getLiveListByTag(int tagId, int pageIndex, int pageSize) {
        // Delegates with an empty anchor id and isStop 0. For example, getLiveListByTag(5, 1, 10)
        // builds "anchor_id=&tags_id=5&except_finish=0&pageIndex=1&pageSize=10".
        getLiveList("", tagId, 0, pageIndex, pageSize);
    }

    /**
     * 直播列表，tagId 为 -1 时不按标签筛选
     */
    public void getLiveList(String anchorId, int tagId, int isStop, int pageIndex, int pageSize) {
        // A tagId of -1 becomes an empty tags_id; any other value is turned into its decimal
        // string. isStop feeds except_finish. For example, getLiveList("a1", -1, 1, 2, 20) gives
        // "anchor_id=a1&tags_id=&except_finish=1&pageIndex=2&pageSize=20". Request id 119.
        String Url = String.format("/Gardarel/VRHome/getLiveList?anchor_id=%s&tags_id=%s&except_finish=%d&pageIndex=%d&pageSize=%d",
                anchorId, tagId != -1 ? tagId + "" : "", isStop, pageIndex, pageSize);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveListResponse.class);
        request.sendPost(119);
    }

    /***
     * 更新个人信息
     * */
    public void editAnchorInfo(String headimage, String nickname, String desc, String background) {
        // The background argument is stored as pano_media_id, so the background is identified by a
        // media id rather than an image URL. headimage fills headimgurl. Request id 51.
        String Url = "/Gardarel/VRIndex/editAnchorInfo";
        final ApiRequest request = createRequest(Url);
        EditAnchorInfoRequest infoRequest = new EditAnchorInfoRequest();
        infoRequest.setHeadimgurl(headimage);
        infoRequest.setNickname(nickname);
        infoRequest.setDesc(desc);
        infoRequest.setPano_media_id(background);
        request.setRequest(infoRequest);
        request.setEntityType(EditAnchorInfoRequest.class);
        request.setResponseType(EditAnchorInfoResponse.class);
        request.sendPost(51);
    }

    /**
     * 保存手机号
     */
    public void saveAnchorMobile(String mobile, String code) {
        // code is stored as the verify code. The local named doUploadRequest is a
        // DoSaveAnchorMobileRequest despite its name. Request id 53.
        String Url = "/Gardarel/Public/doSaveAnchorMobile";
        final ApiRequest request = createRequest(Url);
        DoSaveAnchorMobileRequest doUploadRequest = new DoSaveAnchorMobileRequest();
        doUploadRequest.setMobile(mobile);
        doUploadRequest.setVerifyCode(code);
        request.setRequest(doUploadRequest);
        request.setEntityType(DoSaveAnchorMobileRequest.class);
        request.setResponseType(DoSaveAnchorMobileResponse.class);
        request.sendPost(53);
    }

    /**
     * 显示点赞，分享的结果
     *
     */
    public void getLikeWorkOfAnchor(String anchor_id, Integer obj_type, Integer pageIndex) {
        // Same three-field shape as getWorkOfAnchor, but built as a GetLikeWorkOfAnchorRequest and
        // posted to its own endpoint with id 63.
        String Url = "/Gardarel/VRHome/getLikeWorkOfAnchor";
        final ApiRequest request = createRequest(Url);
        GetLikeWorkOfAnchorRequest workOfAnchorRequest = new GetLikeWorkOfAnchorRequest();
        workOfAnchorRequest.setAnchor_id(anchor_id);
        workOfAnchorRequest.setObj_type(obj_type);
        workOfAnchorRequest.setPageIndex(pageIndex);
        request.setRequest(workOfAnchorRequest);
        request.setEntityType(GetLikeWorkOfAnchorRequest.class);
        request.setResponseType(GetLikeWorkOfAnchorResponse.class);
        request.sendPost(63);
    }

    /**
     * 收藏
     *
     */
    public void getFavoriteOfAnchor(String anchor_id, Integer obj_type, Integer pageIndex) {
        // The request class differs from the two methods above, but the same anchor, type and page
        // fields are sent. Request id 75.
        String Url = "/Gardarel/VRHome/getFavoriteOfAnchor";
        final ApiRequest request = createRequest(Url);
        GetFavoriteOfAnchorRequest workOfAnchorRequest = new GetFavoriteOfAnchorRequest();
        workOfAnchorRequest.setAnchor_id(anchor_id);
        workOfAnchorRequest.setObj_type(obj_type);
        workOfAnchorRequest.setPageIndex(pageIndex);
        request.setRequest(workOfAnchorRequest);
        request.setEntityType(GetFavoriteOfAnchorRequest.class);
        request.setResponseType(GetFavoriteOfAnchorResponse.class);
        request.sendPost(75);
    }

    /**
     * 当前主播与其他有联系的信息
     *
     */
    public void getProjectOfFocusAnchor(Integer pageIndex) {
        // Only paging is sent, with the page size fixed at 10; the server decides whose focused
        // anchors apply. Request id 65.
        String Url = "/Gardarel/VRIndex/getProjectOfFocusAnchor";
        final ApiRequest request = createRequest(Url);
        GetProjectOfFocusAnchorRequest workOfAnchorRequest = new GetProjectOfFocusAnchorRequest();
        workOfAnchorRequest.setPageIndex(pageIndex);
        workOfAnchorRequest.setPageSize(10);
        request.setRequest(workOfAnchorRequest);
        request.setEntityType(GetProjectOfFocusAnchorRequest.class);
        request.setResponseType(GetProjectOfFocusAnchorResponse.class);
        request.sendPost(65);
    }

    /**
     * 浏览记录
     *
     */
    public void getHistory(Integer pageIndex) {
        // Paged 10 at a time, with the caller giving only the page index. Request id 66.
        String Url = "/Gardarel/VRIndex/getHistory";
        final ApiRequest request = createRequest(Url);
        GetHistoryRequest getHistoryRequest = new GetHistoryRequest();
        getHistoryRequest.setPageIndex(pageIndex);
        getHistoryRequest.setPageSize(10);
        request.setRequest(getHistoryRequest);
        request.setEntityType(GetHistoryRequest.class);
        request.setResponseType(GetHistoryResponse.class);
        request.sendPost(66);
    }

    /**
     * 获取评论列表
     */
    public void getCommentList(String obj_id, int obj_type, int pageId) {
        // pageId is copied into pageIndex, and no page size is set. Request id 43.
        String Url = "/Gardarel/VRHome/getCommentList";
        final ApiRequest request = createRequest(Url);
        GetCommentListRequest paraseRequest = new GetCommentListRequest();
        paraseRequest.setObj_id(obj_id);
        paraseRequest.setObj_type(obj_type);
        paraseRequest.setPageIndex(pageId);
        request.setRequest(paraseRequest);
        request.setEntityType(GetCommentListRequest.class);
        request.setResponseType(GetCommentListResponse.class);
        request.sendPost(43);
    }

    /**
     * 添加评论
     *
     */
    public void addCommentDefault(String obj_id, int obj_type, String content) {
        // Forwards with pid 0; addComment sends pid exactly as received.
        addComment(obj_id, obj_type, content, 0);
    }

    /**
     * obj_id, obj_type, content and pid are copied unchanged into AddCommentRequest. Request id
     * 44.
     */
    public void addComment(String obj_id, int obj_type, String content, int pid) {
        String Url = "/Gardarel/VRIndex/addComment";
        final ApiRequest request = createRequest(Url);
        AddCommentRequest addCommentRequest = new AddCommentRequest();
        addCommentRequest.setObj_id(obj_id);
        addCommentRequest.setObj_type(obj_type);
        addCommentRequest.setContent(content);
        addCommentRequest.setPid(pid);
        request.setRequest(addCommentRequest);
        request.setEntityType(AddCommentRequest.class);
        request.setResponseType(AddCommentResponse.class);
        request.sendPost(44);
    }

    /**
     * 删除评论
     *
     */
    public void delComment(String id) {
        // The comment id is appended unencoded to the query. The id 4400 extends addComment's 44.
        String Url = "/Gardarel/VRIndex/delComment?id=" + id;
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(4400);
    }

    /**
     * 点赞
     *
     */
    public void doPraise(String obj_id, int obj_type, int op) {
        // op is passed through unchanged, so the caller chooses which praise operation is sent.
        // Request id 42.
        String Url = "/Gardarel/VRHome/doPraise";
        final ApiRequest request = createRequest(Url);
        DoPraiseRequest addPraise = new DoPraiseRequest();
        addPraise.setObj_id(obj_id);
        addPraise.setObj_type(obj_type);
        addPraise.setOp(op);
        request.setRequest(addPraise);
        request.setEntityType(DoPraiseRequest.class);
        request.setResponseType(DoPraiseResponse.class);
        request.sendPost(42);
    }

    /**
     * 关注
     *
     */
    public void doFocus(String obj_id, Integer obj_type, Integer op) {
        // obj_id is stored as id and obj_type as target_type, so field names differ from the
        // parameters. op is passed through. Request id 55.
        String Url = "/Gardarel/VRIndex/doFocus";
        final ApiRequest request = createRequest(Url);
        DoFocusRequest addFocus = new DoFocusRequest();
        addFocus.setId(obj_id);
        addFocus.setTarget_type(obj_type);
        addFocus.setOp(op);
        request.setRequest(addFocus);
        request.setEntityType(DoFocusRequest.class);
        request.setResponseType(DoFocusResponse.class);
        request.sendPost(55);
    }

    /**
     * 赞了这个消息的人物
     *
     */
    public void getPraiseMessage(String msg_id, Integer pageIndex) {
        // msg_id picks the message and the page size is fixed at 10. Request id 58.
        String Url = "/Gardarel/VRIndex/getPraiseMessage";
        final ApiRequest request = createRequest(Url);
        GetPraiseMessageRequest getPraiseMessage = new GetPraiseMessageRequest();
        getPraiseMessage.setMsg_id(msg_id);
        getPraiseMessage.setPageIndex(pageIndex);
        getPraiseMessage.setPageSize(10);
        request.setRequest(getPraiseMessage);
        request.setEntityType(GetPraiseMessageRequest.class);
        request.setResponseType(GetPraiseMessageResponse.class);
        request.sendPost(58);
    }

    /**
     * 讨论消息
     */
    public void getDiscussMessage(Integer pageIndex) {
        // Paging only, 10 per page. Request id 56.
        String Url = "/Gardarel/VRIndex/getDiscussMessage";
        final ApiRequest request = createRequest(Url);
        GetDiscussMessageRequest discussMessage = new GetDiscussMessageRequest();
        discussMessage.setPageIndex(pageIndex);
        discussMessage.setPageSize(10);
        request.setRequest(discussMessage);
        request.setEntityType(GetDiscussMessageRequest.class);
        request.setResponseType(GetDiscussMessageResponse.class);
        request.sendPost(56);
    }

    /**
     * 关注列表
     *
     */
    public void getFocusList(String anchor_id, Integer pageIndex) {
        // anchor_id chooses whose focus list is returned, 10 per page. Request id 62.
        String Url = "/Gardarel/VRHome/getFocusList";
        final ApiRequest request = createRequest(Url);
        GetFocusListRequest getFocusList = new GetFocusListRequest();
        getFocusList.setAnchor_id(anchor_id);
        getFocusList.setPageIndex(pageIndex);
        getFocusList.setPageSize(10);
        request.setRequest(getFocusList);
        request.setEntityType(GetFocusListRequest.class);
        request.setResponseType(GetFocusListResponse.class);
        request.sendPost(62);
    }

    /**
     * 粉丝列表
     *
     */

    public void getFansList(String anchor_id, Integer pageIndex) {
        // Unlike getFocusList, no page size is set here, so the count per page is whatever the
        // request object or server defaults to. Request id 124.
        String Url = "/Gardarel/VRHome/getFansList";
        final ApiRequest request = createRequest(Url);
        GetFansListRequest getFansList = new GetFansListRequest();
        getFansList.setAnchor_id(anchor_id);
        getFansList.setPageIndex(pageIndex);
        request.setRequest(getFansList);
        request.setEntityType(GetFansListRequest.class);
        request.setResponseType(GetFansListResponse.class);
        request.sendPost(124);
    }


    /**
     * 评论消息
     *
     */
    public void getCommentMessage(Integer pageIndex) {
        // Paging only, 10 per page. Request id 57.
        String Url = "/Gardarel/VRIndex/getCommentMessage";
        final ApiRequest request = createRequest(Url);
        GetCommentMessageRequest commentMessage = new GetCommentMessageRequest();
        commentMessage.setPageIndex(pageIndex);
        commentMessage.setPageSize(10);
        request.setRequest(commentMessage);
        request.setEntityType(GetCommentMessageRequest.class);
        request.setResponseType(GetCommentMessageResponse.class);
        request.sendPost(57);
    }

    /**
     * 我的关注的最新消息
     *
     */
    public void getFocusMessage(Integer pageIndex) {
        // Paging only, 10 per page. Request id 59.
        String Url = "/Gardarel/VRIndex/getFocusMessage";
        final ApiRequest request = createRequest(Url);
        GetFocusMessageRequest focusMessage = new GetFocusMessageRequest();
        focusMessage.setPageIndex(pageIndex);
        focusMessage.setPageSize(10);
        request.setRequest(focusMessage);
        request.setEntityType(GetFocusMessageRequest.class);
        request.setResponseType(GetFocusMessageResponse.class);
        request.sendPost(59);
    }

    /**
     * 获得推送的按钮状态
     *
     */
    public void getPushButtonState() {
        // Reads the switches that setPushButtonState writes. Request id 61.
        String Url = "/Gardarel/VRIndex/getPushButtonState";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetPushButtonStateRequest());
        request.setEntityType(GetPushButtonStateRequest.class);
        request.setResponseType(GetPushButtonStateResponse.class);
        request.sendPost(61);
    }

    /**
     * 设置推送的按钮状态
     *
     */
    public void setPushButtonState(Integer msg_praise, Integer msg_discuss, Integer msg_focus, Integer msg_at, Integer msg_comment) {
        // All five switches are copied in one request, so callers pass every value they want kept.
        // Any argument left null is copied as null. Request id 60.
        String Url = "/Gardarel/VRIndex/setPushButtonState";
        final ApiRequest request = createRequest(Url);
        SetPushButtonStateRequest pushButtonStateRequest = new SetPushButtonStateRequest();
        pushButtonStateRequest.setMsg_praise(msg_praise);
        pushButtonStateRequest.setMsg_discuss(msg_discuss);
        pushButtonStateRequest.setMsg_focus(msg_focus);
        pushButtonStateRequest.setMsg_at(msg_at);
        pushButtonStateRequest.setMsg_comment(msg_comment);
        request.setRequest(pushButtonStateRequest);
        request.setEntityType(SetPushButtonStateRequest.class);
        request.setResponseType(SetPushButtonStateResponse.class);
        request.sendPost(60);
    }

    /**
     * 获取举报类型
     */
    public void getReportTypes() {
        // No parameters; the reply is read as GetReportTypesResponse. Request id 82.
        String Url = "/Gardarel/VRHome/getReportTypes";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetReportTypesRequest());
        request.setEntityType(GetReportTypesRequest.class);
        request.setResponseType(GetReportTypesResponse.class);
        request.sendPost(82);
    }

    /**
     * 提意见，或者投诉举报
     *
     */
    public void doReport(Integer obj_type, String obj_id, Integer type, String desc, Integer op) {
        // All five arguments are copied unchanged, including op, which is passed through as
        // received. Request id 79.
        String Url = "/Gardarel/VRIndex/doReport";
        final ApiRequest request = createRequest(Url);
        DoReportRequest reportRequest = new DoReportRequest();
        reportRequest.setObj_type(obj_type);
        reportRequest.setObj_id(obj_id);
        reportRequest.setType(type);
        reportRequest.setDesc(desc);
        reportRequest.setOp(op);
        request.setRequest(reportRequest);
        request.setEntityType(DoReportRequest.class);
        request.setResponseType(DoReportResponse.class);
        request.sendPost(79);
    }

    /**
     * 取消绑定关系
     *
     */
    public void doUnBindAnchorFromAuth() {
        // AppPrefs.getAnchor() is dereferenced directly, so this must only be called while an
        // anchor is saved. app_id is sent empty and app_type is fixed at 1. Request id 40.
        String Url = "/Gardarel/Index/doUnBindAnchorFromAuth";
        final ApiRequest request = createRequest(Url);
        DoUnBindAnchorFromAuthRequest unBindAnchorFromAuthRequest = new DoUnBindAnchorFromAuthRequest();
        unBindAnchorFromAuthRequest.setAnchor_id(AppPrefs.getAnchor().getId());
        unBindAnchorFromAuthRequest.setApp_id("");
        unBindAnchorFromAuthRequest.setApp_type(1);
        request.setRequest(unBindAnchorFromAuthRequest);
        request.setEntityType(DoUnBindAnchorFromAuthRequest.class);
        request.setResponseType(DoUnBindAnchorFromAuthResponse.class);
        request.sendPost(40);
    }

    /**
     * 获取提醒记录
     *
     */
    public void getRemindRecordList(Integer pageIndex) {
        // location_obj_type is fixed at 21004 and the page size at 10, so callers choose only the
        // page. Request id 34.
        String Url = "/Gardarel/VRIndex/getRemindRecordList";
        final ApiRequest request = createRequest(Url);
        GetRemindRecordListRequest recordListRequest = new GetRemindRecordListRequest();
        recordListRequest.setPageIndex(pageIndex);
        recordListRequest.setPageSize(10);
        recordListRequest.setLocation_obj_type(21004);
        request.setRequest(recordListRequest);
        request.setEntityType(GetRemindRecordListRequest.class);
        request.setResponseType(GetRemindRecordListResponse.class);
        request.sendPost(34);
    }

    /**
     * The mobiles string is sent as one field, with no splitting or checking here. Request id 77.
     */
    public void uploadFriendData(String mobiles) {
        String Url = "/Gardarel/VRIndex/uploadFriendData";
        final ApiRequest request = createRequest(Url);
        UploadFriendDataRequest dataRequest = new UploadFriendDataRequest();
        dataRequest.setMobiles(mobiles);
        request.setRequest(dataRequest);
        request.setEntityType(UploadFriendDataRequest.class);
        request.setResponseType(UploadFriendDataResponse.class);
        request.sendPost(77);
    }

    /**
     * 好友列表
     *
     */
    public void getFriendList(Integer pageIndex) {
        // Paging only, 10 per page. Request id 76.
        String Url = "/Gardarel/VRIndex/getFriendList";
        final ApiRequest request = createRequest(Url);
        GetFriendListRequest getFriendListRequest = new GetFriendListRequest();
        getFriendListRequest.setPageIndex(pageIndex);
        getFriendListRequest.setPageSize(10);
        request.setRequest(getFriendListRequest);
        request.setEntityType(GetFriendListRequest.class);
        request.setResponseType(GetFriendListResponse.class);
        request.sendPost(76);
    }

    /**
     * 获取服务器时间
     *
     */
    public void getServerTime() {
        // No parameters. Request id 19.
        String Url = "/Gardarel/Public/getServerTime";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetServerTimeRequest());
        request.setEntityType(GetServerTimeRequest.class);
        request.setResponseType(GetServerTimeResponse.class);
        request.sendPost(19);
    }

    /**
     * 获取城市列表
     */
    public void getCityList(String latitude, String longitude) {
        // Latitude and longitude travel as strings, copied as given. Request id 45.
        String Url = "/Gardarel/Base/getCityList";
        final ApiRequest request = createRequest(Url);
        GetCityListRequest cityListRequest = new GetCityListRequest();
        cityListRequest.setLatitude(latitude);
        cityListRequest.setLongitude(longitude);
        request.setRequest(cityListRequest);
        request.setEntityType(GetCityListRequest.class);
        request.setResponseType(GetCityListResponse.class);
        request.sendPost(45);
    }

    /**
     * 实景的类别
     *
     */
    public void getPanoCategory(Integer type, String pid) {
        // type and pid are copied unchanged. Request id 83.
        String Url = "/Gardarel/VRIndex/getPanoCategory";
        final ApiRequest request = createRequest(Url);
        GetPanoCategoryRequest panoCategoryRequest = new GetPanoCategoryRequest();
        panoCategoryRequest.setType(type);
        panoCategoryRequest.setPid(pid);
        request.setRequest(panoCategoryRequest);
        request.setEntityType(GetPanoCategoryRequest.class);
        request.setResponseType(GetPanoCategoryResponse.class);
        request.sendPost(83);
    }

    /**
     * 增加实景类别
     *
     */
    public void addPanoCategory(Integer type, String name, String pid) {
        // type, name and parent id pid are copied unchanged. Request id 84.
        String Url = "/Gardarel/VRIndex/addPanoCategory";
        final ApiRequest request = createRequest(Url);
        AddPanoCategoryRequest categoryRequest = new AddPanoCategoryRequest();
        categoryRequest.setType(type);
        categoryRequest.setName(name);
        categoryRequest.setPid(pid);
        request.setRequest(categoryRequest);
        request.setEntityType(AddPanoCategoryRequest.class);
        request.setResponseType(AddPanoCategoryResponse.class);
        request.sendPost(84);
    }

    /**
     * 移动实景类别
     *
     */
    public void movePanoCategory(String toid, String id, int type) {
        // type is stored as the request's method field. The reply class is
        // MovePanoMediaToCategoryResponse, shared with movePanoMediaToCategory. Request id 8800.
        String Url = "/Gardarel/VRIndex/movePanoCategory";
        final ApiRequest request = createRequest(Url);
        MovePanoCategoryRequest movePanoCategoryRequest = new MovePanoCategoryRequest();
        movePanoCategoryRequest.setToId(toid);
        movePanoCategoryRequest.setId(id);
        movePanoCategoryRequest.setMethod(type);
        request.setRequest(movePanoCategoryRequest);
        request.setEntityType(MovePanoCategoryRequest.class);
        request.setResponseType(MovePanoMediaToCategoryResponse.class);
        request.sendPost(8800);
    }

    /**
     * Moves one media item into category cid. Its id 88 is the base that movePanoCategory (8800)
     * and movePanoVideoCategory (8801) extend.
     */
    public void movePanoMediaToCategory(String media_id, String cid) {
        String Url = "/Gardarel/VRIndex/movePanoMediaToCategory";
        final ApiRequest request = createRequest(Url);
        MovePanoMediaToCategoryRequest toCategoryRequest = new MovePanoMediaToCategoryRequest();
        toCategoryRequest.setMedia_id(media_id);
        toCategoryRequest.setCategory_id(cid);
        request.setRequest(toCategoryRequest);
        request.setEntityType(MovePanoMediaToCategoryRequest.class);
        request.setResponseType(MovePanoMediaToCategoryResponse.class);
        request.sendPost(88);
    }

    /**
     * 删除实录类别
     *
     */
    public void deletePanoCategory(String cid) {
        // Only the category id is sent. Request id 86.
        String Url = "/Gardarel/VRIndex/deletePanoCategory";
        final ApiRequest request = createRequest(Url);
        DeletePanoCategoryRequest categoryRequest = new DeletePanoCategoryRequest();
        categoryRequest.setId(cid);
        request.setRequest(categoryRequest);
        request.setEntityType(DeletePanoCategoryRequest.class);
        request.setResponseType(DeletePanoCategoryResponse.class);
        request.sendPost(86);
    }

    /**
     * 更新类别
     *
     */
    public void updatePanoCategory(String cid, String name) {
        // Sends the new name for category cid. Request id 85.
        String Url = "/Gardarel/VRIndex/updatePanoCategory";
        final ApiRequest request = createRequest(Url);
        UpdatePanoCategoryRequest categoryRequest = new UpdatePanoCategoryRequest();
        categoryRequest.setId(cid);
        categoryRequest.setName(name);
        request.setRequest(categoryRequest);
        request.setEntityType(UpdatePanoCategoryRequest.class);
        request.setResponseType(UpdatePanoCategoryResponse.class);
        request.sendPost(85);
    }

    /**
     * 获得类别的图片或视频
     *
     */
    public void getPanoMediaList(String cid, Integer type, Integer pageIndex, String krpanoId, String media_id) {
        // All five filters are copied as given and the page size is fixed at 10. Request id 87.
        String Url = "/Gardarel/VRIndex/getPanoMediaList";
        final ApiRequest request = createRequest(Url);
        GetPanoMediaListRequest mediaListRequest = new GetPanoMediaListRequest();
        mediaListRequest.setCategory_id(cid);
        mediaListRequest.setType(type);
        mediaListRequest.setPageIndex(pageIndex);
        mediaListRequest.setPageSize(10);
        mediaListRequest.setKrpano_id(krpanoId);
        mediaListRequest.setMedia_id(media_id);
        request.setRequest(mediaListRequest);
        request.setEntityType(GetPanoMediaListRequest.class);
        request.setResponseType(GetPanoMediaListResponse.class);
        request.sendPost(87);
    }

    /**
     * 视频类别
     */
    public void getPanoVideoCategory(String pid) {
        // pid selects the parent category. Request id 91.
        String Url = "/Gardarel/VRIndex/getPanoVideoCategory";
        final ApiRequest request = createRequest(Url);
        GetPanoVideoCategoryRequest videoCategoryRequest = new GetPanoVideoCategoryRequest();
        videoCategoryRequest.setPid(pid);
        request.setRequest(videoCategoryRequest);
        request.setEntityType(GetPanoVideoCategoryRequest.class);
        request.setResponseType(GetPanoVideoCategoryResponse.class);
        request.sendPost(91);
    }

    /**
     * 增加视频类别
     */
    public void addPanoVideoCategory(String name, String pid) {
        // Sends a name and parent id. Request id 92.
        String Url = "/Gardarel/VRIndex/addPanoVideoCategory";
        final ApiRequest request = createRequest(Url);
        AddPanoVideoCategoryRequest videoCategoryRequest = new AddPanoVideoCategoryRequest();
        videoCategoryRequest.setName(name);
        videoCategoryRequest.setPid(pid);
        request.setRequest(videoCategoryRequest);
        request.setEntityType(AddPanoVideoCategoryRequest.class);
        request.setResponseType(AddPanoVideoCategoryResponse.class);
        request.sendPost(92);
    }

    /**
     * Renames video category id; the sibling ids 91 to 94 cover get, add, update and delete.
     * Request id 93.
     */
    public void updatePanoVideoCategory(String id, String name) {
        String Url = "/Gardarel/VRIndex/updatePanoVideoCategory";
        final ApiRequest request = createRequest(Url);
        UpdatePanoVideoCategoryRequest updatePanoVideoCategoryRequest = new UpdatePanoVideoCategoryRequest();
        updatePanoVideoCategoryRequest.setId(id);
        updatePanoVideoCategoryRequest.setName(name);
        request.setRequest(updatePanoVideoCategoryRequest);
        request.setEntityType(UpdatePanoVideoCategoryRequest.class);
        request.setResponseType(UpdatePanoVideoCategoryResponse.class);
        request.sendPost(93);
    }

    /**
     * 删除类别
     *
     */
    public void delPanoVideoCategory(String id) {
        // Only the id is sent. Request id 94.
        String Url = "/Gardarel/VRIndex/delPanoVideoCategory";
        final ApiRequest request = createRequest(Url);
        DeletePanoVideoCategoryRequest deleteRequest = new DeletePanoVideoCategoryRequest();
        deleteRequest.setId(id);
        request.setRequest(deleteRequest);
        request.setEntityType(DeletePanoVideoCategoryRequest.class);
        request.setResponseType(DeletePanoVideoCategoryResponse.class);
        request.sendPost(94);
    }

    /**
     * 移动分类
     */
    public void movePanoVideoCategory(String toId, String id, int method) {
        // Uses the same request and reply classes as movePanoCategory but a video endpoint, with
        // id 8801 versus 8800. method is passed through.
        String Url = "/Gardarel/VRIndex/movePanoVideoCategory";
        final ApiRequest request = createRequest(Url);
        MovePanoCategoryRequest moveRequest = new MovePanoCategoryRequest();
        moveRequest.setToId(toId);
        moveRequest.setId(id);
        moveRequest.setMethod(method);
        request.setRequest(moveRequest);
        request.setEntityType(MovePanoCategoryRequest.class);
        request.setResponseType(MovePanoMediaToCategoryResponse.class);
        request.sendPost(8801);
    }

    /**
     * 通过id获得类别
     *
     */
    public void getResourceCategoryList(int objType, String id) {
        // objType is stored as type and id as parent_id. Request id 9100 extends
        // getPanoVideoCategory's 91.
        String Url = "/Gardarel/Index/getResourceCategoryList";
        final ApiRequest request = createRequest(Url);
        GetResourceCategoryListRequest categoryListRequest = new GetResourceCategoryListRequest();
        categoryListRequest.setType(objType);
        categoryListRequest.setParent_id(id);
        request.setRequest(categoryListRequest);
        request.setEntityType(GetPanoVideoCategoryRequest.class);
        request.setResponseType(GetPanoVideoCategoryResponse.class);
        request.sendPost(9100);
    }

    /**
     * 保存资源类别
     *
     */
    public void saveResourceCategory(int objType, String id, String title) {
        // Shares DoSaveResourceRequest with doSaveResource, but posts to the category endpoint
        // with id 8101 instead of 81.
        String Url = "/Gardarel/Index/doSaveResourceCategory";
        final ApiRequest request = createRequest(Url);
        DoSaveResourceRequest saveResourceRequest = new DoSaveResourceRequest();
        saveResourceRequest.setType(objType);
        saveResourceRequest.setId(id);
        saveResourceRequest.setName(title);
        request.setRequest(saveResourceRequest);
        request.setEntityType(DoSaveResourceRequest.class);
        request.setResponseType(DoSaveResourceResponse.class);
        request.sendPost(8101);
    }

    /**
     * 添加分类
     *
     */
    public void doAddResourceCategory(int objType, String id, String title) {
        // The id argument is treated as the parent id of the new category. The reply is parsed as
        // AddPanoCategoryResponse. Request id 8100.
        String Url = "/Gardarel/Index/doAddResourceCategory";
        final ApiRequest request = createRequest(Url);
        DoAddResourceRequest doAddResourceRequest = new DoAddResourceRequest();
        doAddResourceRequest.setType(objType);
        doAddResourceRequest.setParent_id(id);
        doAddResourceRequest.setName(title);
        request.setRequest(doAddResourceRequest);
        request.setEntityType(DoAddResourceRequest.class);
        request.setResponseType(AddPanoCategoryResponse.class);
        request.sendPost(8100);
    }

    /**
     * 删除类别
     *
     */
    public void doDelResourceCategory(int objType, String id) {
        // Shares DoDelResourceRequest with doDelResource, but targets the category endpoint with
        // id 8102 instead of 80.
        String Url = "/Gardarel/Index/doDelResourceCategory";
        final ApiRequest request = createRequest(Url);
        DoDelResourceRequest delResourceRequest = new DoDelResourceRequest();
        delResourceRequest.setType(objType);
        delResourceRequest.setId(id);
        request.setRequest(delResourceRequest);
        request.setEntityType(DoDelResourceRequest.class);
        request.setResponseType(DoDelResourceResponse.class);
        request.sendPost(8102);
    }

    /**
     * 移动资源
     *
     */
    public void doMoveResource(String id, String cid, int objType) {
        // cid is the destination category for resource id. The reply is plain BaseResponse.
        // Request id 8104.
        String Url = "/Gardarel/Index/doMoveResource";
        final ApiRequest request = createRequest(Url);
        DoMoveResourceRequest delRequest = new DoMoveResourceRequest();
        delRequest.setType(objType);
        delRequest.setId(id);
        delRequest.setCid(cid);
        request.setRequest(delRequest);
        request.setEntityType(DoMoveResourceRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(8104);
    }

    /**
     * 移动资源类别
     *
     */
    public void doMoveResourceCategory(int objType, String id, String pid) {
        // Posts to the same doSaveResourceCategory endpoint as saveResourceCategory. This body
        // carries parent_id instead of name, and the id is 8103 instead of 8101.
        String Url = "/Gardarel/Index/doSaveResourceCategory";
        final ApiRequest request = createRequest(Url);
        DoMoveResourceCategoryRequest resourceCategoryRequest = new DoMoveResourceCategoryRequest();
        resourceCategoryRequest.setType(objType);
        resourceCategoryRequest.setId(id);
        resourceCategoryRequest.setParent_id(pid);
        request.setRequest(resourceCategoryRequest);
        request.setEntityType(DoMoveResourceCategoryRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(8103);
    }

    /**
     * 删除pano
     *
     */
    public void delPanoMedia(String id) {
        // Only the media id is sent. Request id 89.
        String Url = "/Gardarel/VRIndex/delPanoMedia";
        final ApiRequest request = createRequest(Url);
        DelPanoMediaRequest delPanoMediaRequest = new DelPanoMediaRequest();
        delPanoMediaRequest.setId(id);
        request.setRequest(delPanoMediaRequest);
        request.setEntityType(DelPanoMediaRequest.class);
        request.setResponseType(DelPanoMediaResponse.class);
        request.sendPost(89);
    }

    /**
     * 创建Project
     */
    public void createProject(String krpanoName, String mediaId, String type, String longitude, String latitude, String tags, String desc) {
        // krpanoName becomes name, type becomes material_type and desc becomes brief. Coordinates
        // and tags travel as strings. Request id 99.
        String Url = "/Gardarel/VRIndex/createProject";
        final ApiRequest request = createRequest(Url);
        CreateProjectRequest projectRequest = new CreateProjectRequest();
        projectRequest.setName(krpanoName);
        projectRequest.setMedia_id(mediaId);
        projectRequest.setMaterial_type(type);
        projectRequest.setLongitude(longitude);
        projectRequest.setLatitude(latitude);
        projectRequest.setTags(tags);
        projectRequest.setBrief(desc);
        request.setRequest(projectRequest);
        request.setEntityType(CreateProjectRequest.class);
        request.setResponseType(CreateProjectResponse.class);
        request.sendPost(99);
    }

    /**
     * 更新项目基本信息
     */
    public void updateProjectBaseInfo(String project_id, Integer openKrpano, String projectName, String des, Integer isGyro, Integer start) {
        // Fills only the base fields and passes null for district, tags, both display switches and
        // the thumbnail.
        updateProjectInfoNoLocation(project_id, openKrpano, projectName, des, isGyro, start, null, null, null, null, null);
    }

    /**
     * 更新项目信息，不含经纬度
     */
    public void updateProjectInfoNoLocation(String project_id, Integer openKrpano, String projectName, String des, Integer isGyro, Integer start, String districtId, String label, Integer showS, Integer showM, String imageUrl) {
        // Adds district, tags, the two switches and the image URL, passing null for latitude and
        // longitude.
        updateProjectInfo(project_id, openKrpano, projectName, des, isGyro, start, districtId, label, null, null, showS, showM, imageUrl);
    }

    /**
     * 更新位置
     */
    public void updateProjectLocation(String project_id, String latitude, String longitude) {
        // Passes null for every field except the id and coordinates. Note the argument order:
        // latitude comes before longitude, matching updateProjectInfo.
        updateProjectInfo(project_id, null, null, null, null, null, null, null, latitude, longitude, null, null, null);
    }

    /**
     * 更新项目信息
     */
    public void updateProjectInfo(String project_id, Integer openKrpano, String projectName, String des, Integer isGyro, Integer start, String districtId, String label, String latitude, String longitude, Integer showS, Integer showM, String imageUrl) {
        // Parameters map onto differently named fields: start goes to auto_rotation, openKrpano to
        // switch_krpano, isGyro to switch_gravity, showS to switch_recommend, showM to
        // switch_totop, label to tags and imageUrl to thumburl. Each helper above calls this with
        // nulls for the fields it does not change. Request id 101.
        String Url = "/Gardarel/VRIndex/updateProjectInfo";
        final ApiRequest request = createRequest(Url);
        UpdateProjectInfoRequest infoRequest = new UpdateProjectInfoRequest();
        infoRequest.setId(project_id);
        infoRequest.setThumburl(imageUrl);
        infoRequest.setName(projectName);
        infoRequest.setBrief(des);
        infoRequest.setAuto_rotation(start);
        infoRequest.setSwitch_krpano(openKrpano);
        infoRequest.setDistrict_id(districtId);
        infoRequest.setSwitch_recommend(showS);
        infoRequest.setSwitch_totop(showM);
        infoRequest.setSwitch_gravity(isGyro);
        infoRequest.setTags(label);
        infoRequest.setLatitude(latitude);
        infoRequest.setLongitude(longitude);
        request.setRequest(infoRequest);
        request.setEntityType(UpdateProjectInfoRequest.class);
        request.setResponseType(UpdateProjectInfoResponse.class);
        request.sendPost(101);
    }

    /**
     * Passes null coordinates so only the name and category are filled.
     */
    public void updatePanoVideoInfoNoLocation(String id, String name, String cid) {
        updatePanoVideoInfo(id, name, cid, null, null);
    }

    /**
     * 只更新视频位置
     */
    public void updatePanoVideoLocation(String id, double latitude, double longitude) {
        // Boxes the primitive coordinates into Doubles and passes null for name and category.
        updatePanoVideoInfo(id, null, null, Double.valueOf(latitude), Double.valueOf(longitude));
    }

    /**
     * 更新视频
     *
     */
    public void updatePanoVideoInfo(String id, String name, String cid, Double latitude, Double longitude) {
        // All five values are copied unchanged, nulls included. Request id 96.
        String Url = "/Gardarel/VRIndex/updatePanoVideoInfo";
        final ApiRequest request = createRequest(Url);
        UpdatePanoVideoInfoRequest infoRequest = new UpdatePanoVideoInfoRequest();
        infoRequest.setId(id);
        infoRequest.setName(name);
        infoRequest.setCid(cid);
        infoRequest.setLatitude(latitude);
        infoRequest.setLongitude(longitude);
        request.setRequest(infoRequest);
        request.setEntityType(UpdatePanoVideoInfoRequest.class);
        request.setResponseType(UpdatePanoVideoInfoResponse.class);
        request.sendPost(96);
    }

    /**
     * Reuses DelPanoMediaResponse as its reply type, posting to the video endpoint with id 97.
     */
    public void delPanoVideo(String id) {
        String Url = "/Gardarel/VRIndex/delPanoVideo";
        final ApiRequest request = createRequest(Url);
        DelPanoVideoRequest videoRequest = new DelPanoVideoRequest();
        videoRequest.setId(id);
        request.setRequest(videoRequest);
        request.setEntityType(DelPanoVideoRequest.class);
        request.setResponseType(DelPanoMediaResponse.class);
        request.sendPost(97);
    }

    /**
     * 更新图片或视频信息
     *
     */
    public void updatePanoMediaInfo(String id, String name, Integer tag, Double lat, Double lon) {
        // tag is stored as map_type. The coordinates are boxed Doubles that may be null. Request
        // id 90.
        String Url = "/Gardarel/VRIndex/updatePanoMediaInfo";
        final ApiRequest request = createRequest(Url);
        UpdatePanoMediaInfoRequest infoRequest = new UpdatePanoMediaInfoRequest();
        infoRequest.setId(id);
        infoRequest.setName(name);
        infoRequest.setMap_type(tag);
        infoRequest.setLatitude(lat);
        infoRequest.setLongitude(lon);
        request.setRequest(infoRequest);
        request.setEntityType(UpdatePanoMediaInfoRequest.class);
        request.setResponseType(UpdatePanoMediaInfoResponse.class);
        request.sendPost(90);
    }

    /**
     * 删除项目
     *
     */
    public void delProject(String id) {
        // The project id goes into the query. Its id 9900 extends createProject's 99.
        String Url = String.format("/Gardarel/VRIndex/delProject?id=%s", id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(9900);
    }

    /**
     * 全景空间列表
     */
    public void getPanoSpaceList(Integer pageIndex) {
        // The fixed filters in the query always ask for 10 per page, sort 0, type 0 and empty name
        // and publish status. The page index travels in the body through a
        // GetDataForSearchPageRequest, and the reply is read as GetWorkOfAnchorResponse. Request
        // id 153.
        String Url = "/Gardarel/VRIndex/getPanoSpaceList?pageSize=10&name=&type=0&hideFirstFloor=0&platform=0&publish_status=&sort=0";
        final ApiRequest request = createRequest(Url);
        GetDataForSearchPageRequest spaceListRequest = new GetDataForSearchPageRequest();
        spaceListRequest.setPageIndex(pageIndex);
        request.setRequest(spaceListRequest);
        request.setEntityType(GetDataForSearchPageRequest.class);
        request.setResponseType(GetWorkOfAnchorResponse.class);
        request.sendPost(153);
    }

    /**
     * 保存全景空间
     */
    public void doSavePanoSpace(String id, String name) {
        // Only the name goes through Uri.encode; id is inserted as given. The body is an empty
        // UpdatePanoCategoryRequest, since both values are in the query. Request id 154.
        String Url = String.format("/Gardarel/VRIndex/doSavePanoSpace?id=%s&name=%s", id, android.net.Uri.encode(name));
        final ApiRequest request = createRequest(Url);
        request.setRequest(new UpdatePanoCategoryRequest());
        request.setEntityType(UpdatePanoCategoryRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(154);
    }

    /**
     * 删除全景空间
     */
    public void doDelPanoSpace(String id) {
        // The space id goes into the query. Request id 155.
        String Url = String.format("/Gardarel/VRIndex/doDelPanoSpace?id=%s", id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(155);
    }

    /**
     * 全景视频
     */
    public void getPanoVideoList(String id, Integer pageIndex) {

        // The id argument is the category, stored as cid, with 10 per page. Request id 95.
        String Url = "/Gardarel/VRIndex/getPanoVideoList";
        final ApiRequest request = createRequest(Url);
        GetPanoVideoListRequest panoVideoListRequest = new GetPanoVideoListRequest();
        panoVideoListRequest.setCid(id);
        panoVideoListRequest.setPageIndex(pageIndex);
        panoVideoListRequest.setPageSize(10);
        request.setRequest(panoVideoListRequest);
        request.setEntityType(GetPanoVideoListRequest.class);
        request.setResponseType(GetPanoVideoListResponse.class);
        request.sendPost(95);
    }

    /**
     * 上传视频案例
     */
    public void doUploadPanoVideoDemo() {
        // No parameters. Request id 139.
        String Url = "/Gardarel/VRIndex/doUploadPanoVideoDemo";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(139);
    }

    /**
     * VR首页VR视频
     */
    public void getPanoramaVideoInVR(int tag_id, int pageIndex, int pageSize) {
        // All three values are formatted with %d. For example, getPanoramaVideoInVR(3, 1, 20)
        // yields "?tag_id=3&pageIndex=1&pageSize=20". Request id 117.
        String Url = String.format("/Gardarel/VRHome/getPanoramaVideoInVR?tag_id=%d&pageIndex=%d&pageSize=%d", tag_id, pageIndex, pageSize);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(VideoListResponse.class);
        request.sendPost(117);
    }

    /**
     * VR首页周游
     */
    public void getPanoramaTourInVR(int tag_id, int pageIndex, int pageSize) {
        // Same query shape as getPanoramaVideoInVR, read as TourListResponse. Request id 118.
        String Url = String.format("/Gardarel/VRHome/getPanoramaTourInVR?tag_id=%d&pageIndex=%d&pageSize=%d", tag_id, pageIndex, pageSize);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(TourListResponse.class);
        request.sendPost(118);
    }

    /**
     * auth_type, token, upinfo and expire are fixed in the query. name, cat_id and replaceId are
     * formatted with %s as given, so a null replaceId is written as the text "null". Request id
     * 133.
     */
    public void doUploadPanoVideo(String name, String cat_id, String replaceId) {
        String Url = String.format("/Gardarel/VRIndex/doUploadPanoVideo?auth_type=2&token=1&upinfo=1&name=%s&cid=%s&replace_id=%s&expire=1", name, cat_id, replaceId);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(DoUploadPanoVideoResponse.class);
        request.sendPost(133);
    }

    /**
     * No parameters. The reply class VRHomeResponse is shared with getSystemTags. Request id 116.
     */
    public void getDataForVRHome() {
        String Url = "/Gardarel/VRHome/getDataForVRHome";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(VRHomeResponse.class);
        request.sendPost(116);
    }

    /**
     * Sends a null xid through getProjectInfoWithXid.
     */
    public void getProjectInfoSimple(String id) {
        getProjectInfoWithXid(id, null);
    }

    /**
     * Uses the VRHome path with id 52, while getProjectInfo uses the VRIndex path with id 100;
     * both read GetProjectInfoResponse.
     */
    public void getProjectInfoWithXid(String id, String xid) {
        String Url = "/Gardarel/VRHome/getProjectInfo";
        final ApiRequest request = createRequest(Url);
        GetProjectInfoRequest infoRequest = new GetProjectInfoRequest();
        infoRequest.setId(id);
        infoRequest.setXid(xid);
        request.setRequest(infoRequest);
        request.setEntityType(GetProjectInfoRequest.class);
        request.setResponseType(GetProjectInfoResponse.class);
        request.sendPost(52);
    }

    /**
     * 获取项目信息
     */
    public void getProjectInfo(String id) {
        // Sets only the id, with no xid, on the VRIndex endpoint. Request id 100.
        String Url = "/Gardarel/VRIndex/getProjectInfo";
        final ApiRequest request = createRequest(Url);
        GetProjectInfoRequest infoRequest = new GetProjectInfoRequest();
        infoRequest.setId(id);
        request.setRequest(infoRequest);
        request.setEntityType(GetProjectInfoRequest.class);
        request.setResponseType(GetProjectInfoResponse.class);
        request.sendPost(100);
    }

    /**
     * 获得图片或视频上传的配置
     */
    public void getUploadPanoMediaData(String id, String cid) {
        // token and upinfo are fixed to "1". Only the id and category come from the caller.
        // Request id 98.
        String Url = "/Gardarel/VRIndex/getUploadPanoMediaData";
        final ApiRequest request = createRequest(Url);
        GetUploadPanoMediaDataRequest getMediaDataRequest = new GetUploadPanoMediaDataRequest();
        getMediaDataRequest.setId(id);
        getMediaDataRequest.setToken("1");
        getMediaDataRequest.setUpinfo("1");
        getMediaDataRequest.setCategory_id(cid);
        request.setRequest(getMediaDataRequest);
        request.setEntityType(GetUploadPanoMediaDataRequest.class);
        request.setResponseType(GetUploadPanoMediaDataResponse.class);
        request.sendPost(98);
    }

    /**
     * 上传全景图案例
     */
    public void doUploadPanoMediaDemo() {
        // Its id 13900 extends doUploadPanoVideoDemo's 139.
        String Url = "/Gardarel/VRIndex/doUploadPanoMediaDemo";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(13900);
    }

    /**
     * 编辑内容
     *
     */
    public void saveProjectData(String data) {
        // The caller's data string is sent whole inside an EditShadeRequest, and the reply is read
        // as EditGroudResponse. Request id 140.
        String Url = "/Gardarel/VRIndex/saveProjectData";
        final ApiRequest request = createRequest(Url);
        EditShadeRequest resourceRequest = new EditShadeRequest();
        resourceRequest.setData(data);
        request.setRequest(resourceRequest);
        request.setEntityType(EditShadeRequest.class);
        request.setResponseType(EditGroudResponse.class);
        request.sendPost(140);
    }

    /**
     * 添加场景
     */
    public void addSceneNoMaterial(String name, String krpanoId, String mediaId) {
        // Forwards with a null material type.
        addScene(name, krpanoId, mediaId, null);
    }

    /**
     * The name argument is sent as krpano_id and krpanoId as gid. type becomes material_type.
     * Request id 105.
     */
    public void addScene(String name, String krpanoId, String mediaId, String type) {
        String Url = "/Gardarel/VRIndex/addScene";
        final ApiRequest request = createRequest(Url);
        AddSceneRequest resourceRequest = new AddSceneRequest();
        resourceRequest.setKrpano_id(name);
        resourceRequest.setGid(krpanoId);
        resourceRequest.setMedia_id(mediaId);
        resourceRequest.setMaterial_type(type);
        request.setRequest(resourceRequest);
        request.setEntityType(AddSceneRequest.class);
        request.setResponseType(AddSceneResponse.class);
        request.sendPost(105);
    }

    /**
     * 更改场景
     */
    public void updateSceneInfo(String name, String krpanoId, String scene_id, String title) {
        // Same mapping as addScene: name goes to krpano_id and krpanoId to gid. scene_id picks the
        // scene. Request id 106.
        String Url = "/Gardarel/VRIndex/updateSceneInfo";
        final ApiRequest request = createRequest(Url);
        UpdateSceneInfoRequest resourceRequest = new UpdateSceneInfoRequest();
        resourceRequest.setKrpano_id(name);
        resourceRequest.setGid(krpanoId);
        resourceRequest.setSceneid(scene_id);
        resourceRequest.setTitle(title);
        request.setRequest(resourceRequest);
        request.setEntityType(UpdateSceneInfoRequest.class);
        request.setResponseType(UpdateSceneInfoResponse.class);
        request.sendPost(106);
    }

    /**
     * The name argument is sent as krpano_id. data carries the scene order as one string. Request
     * id 108.
     */
    public void setGroupSceneSeq(String name, String data) {
        String Url = "/Gardarel/VRIndex/setGroupSceneSeq";
        final ApiRequest request = createRequest(Url);
        SetGroupSceneSeqRequest resourceRequest = new SetGroupSceneSeqRequest();
        resourceRequest.setKrpano_id(name);
        resourceRequest.setData(data);
        request.setRequest(resourceRequest);
        request.setEntityType(SetGroupSceneSeqRequest.class);
        request.setResponseType(SetGroupSceneSeqResponse.class);
        request.sendPost(108);
    }

    /**
     * 删除场景
     */
    public void delScene(String name, String krpanoid) {
        // The second argument is stored as sceneid and name as krpano_id. Request id 107.
        String Url = "/Gardarel/VRIndex/delScene";
        final ApiRequest request = createRequest(Url);
        DelSceneRequest resourceRequest = new DelSceneRequest();
        resourceRequest.setKrpano_id(name);
        resourceRequest.setSceneid(krpanoid);
        request.setRequest(resourceRequest);
        request.setEntityType(DelSceneRequest.class);
        request.setResponseType(DelSceneResponse.class);
        request.sendPost(107);
    }

    /**
     * 更改场景组名
     */
    public void updateGroup(String name, String krpanoId, String title) {
        // krpanoId is stored as id, name as krpano_id and title as the new group title. Request id
        // 103.
        String Url = "/Gardarel/VRIndex/updateGroup";
        final ApiRequest request = createRequest(Url);
        UpdateGroupRequest resourceRequest = new UpdateGroupRequest();
        resourceRequest.setKrpano_id(name);
        resourceRequest.setTitle(title);
        resourceRequest.setId(krpanoId);
        request.setRequest(resourceRequest);
        request.setEntityType(UpdateGroupRequest.class);
        request.setResponseType(UpdateGroupResponse.class);
        request.sendPost(103);
    }

    /**
     * 增加热点
     */
    public void addHotspot(String krpanoId, String name, String sceneId, String type, String title, String ath, String atv, String icon, String targetScene, String url, String tel) {
        String Url = "/Gardarel/VRIndex/addHotspot";
        final ApiRequest request = createRequest(Url);

        // Every string field is copied as given; no coordinate or link is checked here. type is
        // included on add, but updateHotspot sends no type. Request id 110.
        AddHotspotRequest hotspotRequest = new AddHotspotRequest();
        hotspotRequest.setKrpano_id(krpanoId);
        hotspotRequest.setName(name);
        hotspotRequest.setSceneid(sceneId);
        hotspotRequest.setTitle(title);
        hotspotRequest.setType(type);
        hotspotRequest.setAth(ath);
        hotspotRequest.setAtv(atv);
        hotspotRequest.setIcon(icon);
        hotspotRequest.setTargetScene(targetScene);
        hotspotRequest.setUrl(url);
        hotspotRequest.setTel(tel);
        request.setRequest(hotspotRequest);
        request.setEntityType(AddHotspotRequest.class);
        request.setResponseType(AddHotspotResponse.class);
        request.sendPost(110);
    }

    /**
     * 更新热点
     */
    public void updateHotspot(String krpanoId, String name, String sceneId, String title, String ath, String atv, String icon, String targetScene, String url, String tel) {
        String Url = "/Gardarel/VRIndex/updateHotspot";
        final ApiRequest request = createRequest(Url);
        // Same fields as addHotspot minus type, posted with id 111.
        UpdateHotspotRequest hotspotRequest = new UpdateHotspotRequest();
        hotspotRequest.setKrpano_id(krpanoId);
        hotspotRequest.setName(name);
        hotspotRequest.setSceneid(sceneId);
        hotspotRequest.setTitle(title);
        hotspotRequest.setAth(ath);
        hotspotRequest.setAtv(atv);
        hotspotRequest.setIcon(icon);
        hotspotRequest.setTargetScene(targetScene);
        hotspotRequest.setUrl(url);
        hotspotRequest.setTel(tel);
        request.setRequest(hotspotRequest);
        request.setEntityType(UpdateHotspotRequest.class);
        request.setResponseType(UpdateHotspotResponse.class);
        request.sendPost(111);
    }

    /**
     * 图标
     */
    public void getIconList() {
        // No parameters. Request id 109.
        String Url = "/Gardarel/VRIndex/getIconList";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetIconListRequest());
        request.setEntityType(GetIconListRequest.class);
        request.setResponseType(GetIconListResponse.class);
        request.sendPost(109);
    }

    /**
     * 天气
     */
    public void editSnow(String krpanoId, String sceneId, String eSnow, String ath, String atv) {
        // eSnow is stored as e_snow, and the ath and atv strings are passed through. Request id
        // 114.
        String Url = "/Gardarel/VRIndex/editSnow";
        final ApiRequest request = createRequest(Url);
        EditSnowRequest snowRequest = new EditSnowRequest();
        snowRequest.setKrpano_id(krpanoId);
        snowRequest.setSceneid(sceneId);
        snowRequest.setE_snow(eSnow);
        snowRequest.setAth(ath);
        snowRequest.setAtv(atv);
        request.setRequest(snowRequest);
        request.setEntityType(EditSnowRequest.class);
        request.setResponseType(EditSnowResponse.class);
        request.sendPost(114);
    }

    /**
     * effects
     */
    public void getEffectsList() {
        // No parameters. Request id 112.
        String Url = "/Gardarel/VRIndex/getEffectsList";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetEffectsListRequest());
        request.setEntityType(GetEffectsListRequest.class);
        request.setResponseType(GetEffectsListResponse.class);
        request.sendPost(112);
    }

    /**
     * 编辑音乐
     */
    public void editMusic(String krpanoId, String sceneId, String musicId, String url) {
        // musicId is stored as musicname and url as bgmscurl. Request id 115.
        String Url = "/Gardarel/VRIndex/editMusic";
        final ApiRequest request = createRequest(Url);
        EditMusicRequest musicRequest = new EditMusicRequest();
        musicRequest.setKrpano_id(krpanoId);
        musicRequest.setSceneid(sceneId);
        musicRequest.setMusicname(musicId);
        musicRequest.setBgmscurl(url);
        request.setRequest(musicRequest);
        request.setEntityType(EditMusicRequest.class);
        request.setResponseType(EditMusicResponse.class);
        request.sendPost(115);
    }

    /**
     * 上传资源
     */
    public void doUploadResource(String name, Integer type, String title, String desc) {
        // The name argument is the local file path, title becomes the resource name and method is
        // fixed at 1. Sent via uploadFile with id 14.
        String Url = "/Gardarel/Index/doUploadResource";
        final ApiRequest request = createRequest(Url);
        DoUploadResourceRequest doUploadRequest = new DoUploadResourceRequest();
        doUploadRequest.setType(type);
        doUploadRequest.setMethod(1);
        doUploadRequest.setName(title);
        doUploadRequest.setDescription(desc);
        doUploadRequest.setLocalPath(name);
        request.setRequest(doUploadRequest);
        request.setEntityType(DoUploadResourceRequest.class);
        request.setResponseType(DoUploadResourceResponse.class);
        request.uploadFile(14);
    }

    /**
     * 获取资源列表
     */
    public void getResourceListDefault(Integer resourceType, Integer pageIndex, Integer pageSize, String key) {
        // Passes an empty catalogue id through to getResourceList.
        getResourceList(resourceType, pageIndex, pageSize, key, "");
    }

    /**
     * key is sent as name and catlogueId as cid. The caller chooses the page size. Request id 78.
     */
    public void getResourceList(Integer resourceType, Integer pageIndex, Integer pageSize, String key, String catlogueId) {
        String Url = "/Gardarel/Index/getResourceList";
        final ApiRequest request = createRequest(Url);
        GetResourceListRequest resourceListRequest = new GetResourceListRequest();
        resourceListRequest.setType(resourceType);
        resourceListRequest.setPageIndex(pageIndex);
        resourceListRequest.setPageSize(pageSize);
        resourceListRequest.setName(key);
        resourceListRequest.setCid(catlogueId);
        request.setRequest(resourceListRequest);
        request.setEntityType(GetResourceListRequest.class);
        request.setResponseType(GetResourceListResponse.class);
        request.sendPost(78);
    }

    /**
     * 获取直播间聊天列表
     *
     */
    public void getLiveChatList(String live_id, int pageIndex) {
        // The page size is fixed at 10 in the query. The reply is read as LiveListResponse, shared
        // with getLiveList (119) and getPresentFinancialList (130). Request id 125.
        String Url = String.format("/Gardarel/Home/getLiveChatList?live_id=%s&pageIndex=%d&pageSize=10", live_id, pageIndex);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveListResponse.class);
        request.sendPost(125);
    }

    /**
     * Only content goes through Uri.encode; live_id is inserted as given. The reply class is
     * LiveStreamStatusResponse. Request id 126.
     */
    public void chatSayHX(String live_id, String content) {
        String Url = String.format("/Gardarel/Home/chatSayHX?live_id=%s&content=%s", live_id, android.net.Uri.encode(content));
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveStreamStatusResponse.class);
        request.sendPost(126);
    }

    /**
     * 直播状态的查看
     *
     */
    public void getStreamStatus(String uuid) {
        // Same response class as getStreamStatusOnly but a different endpoint; its id 12100
        // extends that method's 121.
        String Url = String.format("/Gardarel/Home/getStreamStatus?id=%s", uuid);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveStreamStatusResponse.class);
        request.sendPost(12100);
    }

    /**
     * 简单的流媒体的查看
     *
     */
    public void getStreamStatusOnly(String key) {
        // The key goes into the id parameter. Request id 121.
        String Url = String.format("/Gardarel/Home/getStreamStatusOnly?id=%s", key);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveStreamStatusResponse.class);
        request.sendPost(121);
    }

    /**
     * 获取直播间信息
     *
     */
    public void getLiveInfo(String live_id) {
        // The live id is passed in the query. The reply is read as LiveResponse. Request id 120.
        String Url = String.format("/Gardarel/VRHome/getLiveInfo?id=%s", live_id);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveResponse.class);
        request.sendPost(120);
    }

    /**
     * 获取直播的礼物
     *
     */
    public void getPresentFinancialList(String live_id, int pageIndex) {
        // Paged 10 at a time through the query. Request id 130.
        String Url = String.format("/Gardarel/Home/getPresentFinancialList?live_id=%s&pageIndex=%d&pageSize=10", live_id, pageIndex);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(LiveListResponse.class);
        request.sendPost(130);
    }

    /**
     * 清空消息
     */
    public void doClearChatRoomHX() {
        // String.format is given no arguments, so the path comes back unchanged. Request id 129.
        String Url = String.format("/Gardarel/Home/doClearChatRoomHX");
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(129);
    }

    /**
     * 删除文章
     *
     */
    public void doDelArticle(String id, int type) {
        // type is formatted with %d. Request id 148.
        String URL = String.format("/Gardarel/VRIndex/doDelArticle?id=%s&type=%d", id, type);
        final ApiRequest request = createRequest(URL);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(148);
    }

    /**
     * The live_id argument is appended as the article id. Request id 150.
     */
    public void getArticleInfo(String live_id) {
        String Url = "/Gardarel/VRHome/getArticleInfo?id=" + live_id;
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(ArticleInfoResponse.class);
        request.sendPost(150);
    }

    /**
     * sort is fixed at 0 and the page size at 10. anchor_id and tag_id are inserted with %s.
     * Request id 149.
     */
    public void getArticleList(String anchor_id, String tag_id, int pageIndex) {
        String Url = String.format("/Gardarel/VRHome/getArticleList?sort=0&anchor_id=%s&tags_id=%s&pageIndex=%d&pageSize=10", anchor_id, tag_id, pageIndex);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(ArticleListResponse.class);
        request.sendPost(149);
    }

    /**
     * 文章保存
     *
     */
    public void doSaveArticle(DoAddArticleRequest articleRequest) {
        // Shares DoAddArticleRequest with doAddArticle, but expects a plain BaseResponse with id
        // 147.
        String Url = "/Gardarel/VRIndex/doSaveArticle";
        final ApiRequest request = createRequest(Url);
        request.setRequest(articleRequest);
        request.setEntityType(DoAddArticleRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(147);
    }

    /**
     * 文章添加
     *
     */
    public void doAddArticle(DoAddArticleRequest articleRequest) {
        // Reads CreateProjectResponse, the same reply class doAddLive uses. Request id 146.
        String Url = "/Gardarel/VRIndex/doAddArticle";
        final ApiRequest request = createRequest(Url);
        request.setRequest(articleRequest);
        request.setEntityType(DoAddArticleRequest.class);
        request.setResponseType(CreateProjectResponse.class);
        request.sendPost(146);
    }

    /**
     * 订单确认
     */
    public void orderConfirm(Integer goodsType, String goodsId, Double money, Integer num) {
        // num becomes count, goodsId obj_id and goodsType obj_type. page_url is a fixed constant
        // rather than a caller value. Request id 33.
        String Url = "/Gardarel/Index/orderConfirm";
        final ApiRequest request = createRequest(Url);
        OrderConfirmRequest confirmRequest = new OrderConfirmRequest();
        confirmRequest.setCount(num);
        confirmRequest.setMoney(money);
        confirmRequest.setObj_id(goodsId);
        confirmRequest.setObj_type(goodsType);
        confirmRequest.setPage_url("https://www.panovr.example");
        request.setRequest(confirmRequest);
        request.setEntityType(OrderConfirmRequest.class);
        request.setResponseType(OrderConfirmResponse.class);
        request.sendPost(33);
    }

    /**
     * 分享记录，type 为空时不记录
     *
     */
    public void doAddWxShareRecord(String live_id, Integer type) {
        // A null type returns before any request is built, so nothing is sent and the listeners
        // are never called.
        if (type == null) {
            return;
        }
        // For example, doAddWxShareRecord("9", 2) posts "?obj_id=9&obj_type=2". Request id 144.
        String Url = String.format("/Gardarel/Home/doAddWxShareRecord?obj_id=%s&obj_type=%d", live_id, type);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(BaseResponse.class);
        request.sendPost(144);
    }

    /**
     * 获取VIP列表
     *
     */
    public void getVipList() {
        // No parameters. Request id 32.
        String Url = "/Gardarel/Showhome/getVipList";
        final ApiRequest request = createRequest(Url);
        request.setRequest(new GetVipListRequest());
        request.setEntityType(GetVipListRequest.class);
        request.setResponseType(GetVipListResponse.class);
        request.sendPost(32);
    }

    /**
     * show_id and from are copied unchanged. Request id 17.
     */
    public void getShowRecordResourceList(String show_id, Integer from) {
        String Url = "/Gardarel/Showhome/getShowRecordResourceList";
        final ApiRequest request = createRequest(Url);
        GetShowRecordResourceListRequest recordResourceListRequest = new GetShowRecordResourceListRequest();
        recordResourceListRequest.setShow_id(show_id);
        recordResourceListRequest.setFrom(from);
        request.setRequest(recordResourceListRequest);
        request.setEntityType(GetShowRecordResourceListRequest.class);
        request.setResponseType(GetShowRecordResourceListResponse.class);
        request.sendPost(17);
    }

    /**
     * 追加编辑
     *
     */
    public void doSaveResource(Integer type, String id, String name) {
        // Uses the same request class as saveResourceCategory, but the resource endpoint with id
        // 81.
        String URL = "/Gardarel/Index/doSaveResource";
        final ApiRequest request = createRequest(URL);
        DoSaveResourceRequest saveResourceRequest = new DoSaveResourceRequest();
        saveResourceRequest.setType(type);
        saveResourceRequest.setId(id);
        saveResourceRequest.setName(name);
        request.setRequest(saveResourceRequest);
        request.setEntityType(DoSaveResourceRequest.class);
        request.setResponseType(DoSaveResourceResponse.class);
        request.sendPost(81);
    }

    /**
     * 删除资源
     *
     */
    public void doDelResource(Integer type, String id) {
        // Same request class as doDelResourceCategory, resource endpoint, id 80.
        String URL = "/Gardarel/Index/doDelResource";
        final ApiRequest request = createRequest(URL);
        DoDelResourceRequest delResourceRequest = new DoDelResourceRequest();
        delResourceRequest.setType(type);
        delResourceRequest.setId(id);
        request.setRequest(delResourceRequest);
        request.setEntityType(DoDelResourceRequest.class);
        request.setResponseType(DoDelResourceResponse.class);
        request.sendPost(80);
    }

    /**
     * 获取VIP升级费用
     *
     */
    public void getVipUpgradeFee(Integer vip) {
        // vip is the level whose upgrade fee is asked for. Request id 26.
        String Url = "/Gardarel/Showindex/getVipUpgradeFee";
        final ApiRequest request = createRequest(Url);
        GetVipUpgradeFeeRequest upgradeFeeRequest = new GetVipUpgradeFeeRequest();
        upgradeFeeRequest.setVip(vip);
        request.setRequest(upgradeFeeRequest);
        request.setEntityType(GetVipUpgradeFeeRequest.class);
        request.setResponseType(GetVipUpgradeFeeResponse.class);
        request.sendPost(26);
    }

    /**
     * 获取公共资源列表
     *
     */
    public void getPublicResourceList(Integer type, String cid, String name, Integer pageIndex, Integer pageSize) {
        // All five values are copied unchanged, with the page size chosen by the caller. Request
        // id 48.
        String Url = "/Gardarel/Base/getPublicResourceList";
        final ApiRequest request = createRequest(Url);
        GetPublicResourceListRequest listRequest = new GetPublicResourceListRequest();
        listRequest.setType(type);
        listRequest.setCid(cid);
        listRequest.setName(name);
        listRequest.setPageIndex(pageIndex);
        listRequest.setPageSize(pageSize);
        request.setRequest(listRequest);
        request.setEntityType(GetPublicResourceListRequest.class);
        request.setResponseType(GetPublicResourceListResponse.class);
        request.sendPost(48);
    }

    /**
     * 获取公共资源分类
     *
     */
    public void getPublicResourceCategoryList(Integer type) {
        // Only the type is sent. Request id 113.
        String Url = "/Gardarel/Base/getPublicResourceCategoryList";
        final ApiRequest request = createRequest(Url);
        GetPublicResourceCategoryListRequest categoryListRequest = new GetPublicResourceCategoryListRequest();
        categoryListRequest.setType(type);
        request.setRequest(categoryListRequest);
        request.setEntityType(GetPublicResourceCategoryListRequest.class);
        request.setResponseType(GetPublicResourceCategoryListResponse.class);
        request.sendPost(113);
    }

    /**
     * 获取邀请主播列表
     *
     */
    public void getInviteAnchorList(String live_id, int pageIndex) {
        // Paged 10 per page through the query. The reply is read as GetPublicResourceListResponse.
        // Request id 131.
        String Url = String.format("/Gardarel/Home/getInviteAnchorList?live_id=%s&pageIndex=%d&pageSize=10", live_id, pageIndex);
        final ApiRequest request = createRequest(Url);
        request.setRequest(new BaseRequest());
        request.setEntityType(BaseRequest.class);
        request.setResponseType(GetPublicResourceListResponse.class);
        request.sendPost(131);
    }

    /**
     * 财务记录
     *
     */
    public void getFinanceList(String startTime, String endTime) {
        // bNeedOrderInfo and bNeedFromInfo are both fixed at 1. The start and end times are copied
        // as strings. Request id 35.
        String Url = "/Gardarel/Showindex/getFinanceList";
        final ApiRequest request = createRequest(Url);
        GetFinanceListRequest financeListRequest = new GetFinanceListRequest();
        financeListRequest.setbNeedOrderInfo(1);
        financeListRequest.setbNeedFromInfo(1);
        financeListRequest.setStart_time(startTime);
        financeListRequest.setEnd_time(endTime);
        request.setRequest(financeListRequest);
        request.setEntityType(GetFinanceListRequest.class);
        request.setResponseType(GetFinanceListResponse.class);
        request.sendPost(35);
    }

    /**
     * 发起提现
     *
     */
    public void doWithdraw(Double money, String bank_id) {
        // app_id is sent empty and the bank_id argument is stored in the name field. Request id
        // 38.
        String Url = "/Gardarel/Showindex/doWithdraw";
        final ApiRequest request = createRequest(Url);
        DoWithdrawRequest doWithdrawRequest = new DoWithdrawRequest();
        doWithdrawRequest.setApp_id("");
        doWithdrawRequest.setMoney(money);
        doWithdrawRequest.setName(bank_id);
        request.setRequest(doWithdrawRequest);
        request.setEntityType(DoWithdrawRequest.class);
        request.setResponseType(DoWithdrawResponse.class);
        request.sendPost(38);
    }

    /**
     * 获得财务记录
     */
    public void getFinanceInfo(Integer id, Integer type) {
        // Both values are Integer and copied unchanged. Request id 36.
        String Url = "/Gardarel/Showindex/getFinanceInfo";
        final ApiRequest request = createRequest(Url);
        GetFinanceInfoRequest infoRequest = new GetFinanceInfoRequest();
        infoRequest.setId(id);
        infoRequest.setType(type);
        request.setRequest(infoRequest);
        request.setEntityType(GetFinanceInfoRequest.class);
        request.setResponseType(GetFinanceInfoResponse.class);
        request.sendPost(36);
    }

    /**
     * 发起微信支付
     */
    public void originAppWxPay(String goods_id, String order_id) {
        // This path sits outside the /Gardarel prefix the other endpoints share. goods_id is
        // stored as app_id. Request id 25.
        String Url = "/Home/Service/originAppWxPay";
        final ApiRequest request = createRequest(Url);
        OriginAppWxPayRequest payRequest = new OriginAppWxPayRequest();
        payRequest.setApp_id(goods_id);
        payRequest.setOrder_id(order_id);
        request.setRequest(payRequest);
        request.setEntityType(OriginAppWxPayRequest.class);
        request.setResponseType(OriginAppWxPayResponse.class);
        request.sendPost(25);
    }

    /**
     * 获取周边项目
     *
     */
    public void getProjectForDistrict(String districtId, Integer type, Integer pageIndex) {
        // districtId goes into id and type into obj_type, with 10 per page. Request id 71.
        String Url = "/Gardarel/VRHome/getProjectForDistrict";
        final ApiRequest request = createRequest(Url);
        GetProjectForDistrictRequest getProjectForTagRequest = new GetProjectForDistrictRequest();
        getProjectForTagRequest.setId(districtId);
        getProjectForTagRequest.setObj_type(type);
        getProjectForTagRequest.setPageIndex(pageIndex);
        getProjectForTagRequest.setPageSize(10);
        request.setRequest(getProjectForTagRequest);
        request.setEntityType(GetProjectForDistrictRequest.class);
        request.setResponseType(GetProjectForDistrictResponse.class);
        request.sendPost(71);
    }

    /**
     * 获取周边数据
     *
     */
    public void getDataForDistrict(String districtId) {
        // Only the district id is sent. Request id 70.
        String Url = "/Gardarel/VRHome/getDataForDistrict";
        final ApiRequest request = createRequest(Url);
        GetDataForDistrictRequest getProjectForTagRequest = new GetDataForDistrictRequest();
        getProjectForTagRequest.setId(districtId);
        request.setRequest(getProjectForTagRequest);
        request.setEntityType(GetDataForDistrictRequest.class);
        request.setResponseType(GetDataForDistrictResponse.class);
        request.sendPost(70);
    }

    /**
     * 获取标签对应的项目
     *
     */
    public void getProjectForTag(String tagId, Integer pageIndex) {
        // The tag id goes into id, with 10 per page. Request id 74.
        String Url = "/Gardarel/VRHome/getProjectForTag";
        final ApiRequest request = createRequest(Url);
        GetProjectForTagRequest getProjectForTagRequest = new GetProjectForTagRequest();
        getProjectForTagRequest.setId(tagId);
        getProjectForTagRequest.setPageIndex(pageIndex);
        getProjectForTagRequest.setPageSize(10);
        request.setRequest(getProjectForTagRequest);
        request.setEntityType(GetProjectForTagRequest.class);
        request.setResponseType(GetProjectForTagResponse.class);
        request.sendPost(74);
    }
}
