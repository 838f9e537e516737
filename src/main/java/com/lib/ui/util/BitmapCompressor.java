package com.lib.ui.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩
 */
public class BitmapCompressor {
    /**
     * 将图片压缩为 JPEG，逐步降低质量直到不超过指定大小
     *
     * @param orig      原图
     * @param kiloBytes 最大大小（KB）
     * @return 压缩后的 JPEG 数据
     */
    public static byte[] compressToMaxKb(Bitmap orig, int kiloBytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        orig.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division lets up to 1023 extra bytes through: with kiloBytes 100, 103423 bytes
        // pass. The last quality tried is 0, so the result can still exceed the limit.
        while (baos.toByteArray().length / 1024 > kiloBytes && quality >= 0) {
            baos.reset(); // 重置baos即清空baos
            orig.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
            quality -= 10;// 每次都减少10
        }
        byte[] byteArray = baos.toByteArray();
        return byteArray;
    }

}
