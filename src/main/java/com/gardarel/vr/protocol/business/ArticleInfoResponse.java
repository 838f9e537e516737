/*
 * Response that wraps one ArticleInfo in a public data field.
 */
package com.gardarel.vr.protocol.business;

import com.gardarel.vr.protocol.article.ArticleInfo;

public class ArticleInfoResponse extends BaseResponse {
    public ArticleInfo data;
}
