/*
 * Returns four notification counts (comment, discuss, focus and praise) grouped in a nested Data
 * object. The response holds that object in data, and each count is read through its own getter.
 * Both data and every count are nullable.
 */
package com.gardarel.vr.protocol.business;

/**
 * 获取提醒数量
 */
public class GetPushCountResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Being static, Data needs no enclosing GetPushCountResponse instance to be created. Its four
     * counts are independent nullable Integers with no total kept.
     */
    public static class Data {
        /**
         * A null count means unset, which is distinct from a count of 0.
         */
        private Integer comment_count;
        private Integer discuss_count;
        private Integer focus_count;
        private Integer praise_count;

        public Integer getComment_count() {
            return comment_count;
        }

        public Integer getDiscuss_count() {
            return discuss_count;
        }

        public Integer getFocus_count() {
            return focus_count;
        }

        public Integer getPraise_count() {
            return praise_count;
        }

        public void setComment_count(Integer comment_count) {
            this.comment_count = comment_count;
        }

        public void setDiscuss_count(Integer discuss_count) {
            this.discuss_count = discuss_count;
        }

        public void setFocus_count(Integer focus_count) {
            this.focus_count = focus_count;
        }

        public void setPraise_count(Integer praise_count) {
            this.praise_count = praise_count;
        }
    }
}
