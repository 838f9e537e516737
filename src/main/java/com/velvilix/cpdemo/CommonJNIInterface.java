/*
 * Java-side bridge to a native library. It holds static native declarations for gyro correction,
 * stitching, decompression, logo and EXIF routines, plus one static slot for an unpack progress
 * listener. initJNIlib must run before any native method is called, or the JVM throws
 * UnsatisfiedLinkError. Callers interpret the returned ints; HZPhotoCorrector, for example, treats
 * 0 from QueryLogoPos as success.
 */
package com.velvilix.cpdemo;

import com.bralelor.camera.library.util.UnpackProgressCallback;

public class CommonJNIInterface {

    /**
     * One listener for the whole process; setting a new one replaces the previous one, and null
     * turns forwarding off.
     */
    private static UnpackProgressCallback unpackProgressCallback = null;

    public static void initJNIlib() {
        // Loads the library named native-lib (libnative-lib.so on Android) that backs every native
        // method below.
        System.loadLibrary("native-lib");
    }

    // Forwards unpack progress to the registered callback.
    public static void onUnpackProgress(int percentage) {
        // The field is copied into a local first, so a concurrent setUnpackProgressCallback(null)
        // between the check and the call cannot cause a NullPointerException.
        UnpackProgressCallback callback = CommonJNIInterface.unpackProgressCallback;
        if (callback != null) {
            callback.onProgress(percentage);
        }
    }


    /**
     * No synchronization is used; the latest write wins.
     */
    public static void setUnpackProgressCallback(UnpackProgressCallback callback) {
        unpackProgressCallback = callback;
    }

    /// ------------------------------------------------------------------------
    /// GYRO CORRECT NATIVE INTERFACES.

    //测试接口
    public static native int methodFirst(String jstr, int i);

    //测试接口
    public static native int methodSecond(String jstr, int i);

    //陀螺仪矫正是否需要矫正的判断
    public static native int methodGetImgGyroCorrectState(String imgPath, int yawDeta);

    // 陀螺仪校正：静帧图-输入原图和结果图path，最大容忍角度偏差
    public static native int methodGyroCorrect(String imgInputPath, String imgOutputPath, int yinDeta);
    //反陀螺仪校正：静帧图-输入原图和结果图path
    public static native int methodGyroAntiCorrect(String imgInputPath, String imgOutputPath);
    //以json格式获取图片的exif信息
    public static native byte[] GetExifWithJsonFormat(String  imgPath, int state);

    //陀螺仪视频预览校正方法初始化
    public static native int InitCorrectPreview(String imgPath, int[] theta);

    //预览图像拼接
    public static native byte[] PreviewIMGStitch(byte[] rgb, int input_id);

    //释放预览校正
    public static native void ReleaseCorrectPreview();

    //拼接算法：拼接大图
    public static native int StitchAPic( String path,  int n_rows,  int n_cols,  int n_levels);
    //拼接算法：初始化单张拼接预览映射表
    public static native int InitStitch(String map_path_mask,String map_path_point);
    //初始化实时拼接配置文件
    public static native int InitStitchPreview(String map_path);
    //拼接算法：单张拼接预览内存计算
    public static native void QueryFourWidthOfPreviewStitch(int[] mem_array);
    //拼接算法：预览输出图设置黑色
    public static native void PreviewOutPutImgSetBlackColor();
    //拼接算法：释放拼接
    public static native void ReleaseStitch();
    //拼接算法：释放实时拼接预览
    public static native void ReleaseStitchPreview();
    //输入app版本号与sdk版本号
    public static native int InputappVersion(String version);
    /**
     * Takes a version string as InputappVersion does; the meaning of the returned int lies in the
     * native library.
     */
    public static native int InputsdkVersion(String version);
    //拼接算法：获取图片的logo位置
    public static native int QueryLogoPos(String path, double[] logo_pos);
    //拼接sdk版本
    public static native int MosaicSDKVersion();
    //分段压缩接口 3k,2k
    public static native int JieYaChart2k3k(String ori_path, String end_path, int outputpicsize);
    // 图片添加logo
    public static native int ImageAddLogo(String photo_path, String logo_path, String final_path);
    // 拼接算法：图片解压分段压缩一体 接口缩:8k过度2k,然后压缩
    public static native int JieYaChart8K2K(String tif_path, String final_path,String temp_path, int R_H, int R_W,int outputpicsize);
    // 拼接算法：图片解压分段压缩进度
    public static native int JieYaChartProgress();
    //预览校正处理
    public static native byte[] CorrectPreviewProcess(byte[] rgb);
    // 生成变形logo图
    public static native int GenBianXingLogoTu(String map_path, String jstr2,int picture_width,int picture_h);
    //拼接demo接口
    public static native int methodMosaicDemo(String path, int arg1, int arg2, int arg3, int arg4);
    //opencv测试接口
    public static native void testopenCv();
    //光流测试接口
    public static native void testOpticalFlow();
}
