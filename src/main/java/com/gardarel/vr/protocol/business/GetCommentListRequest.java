/*
 * Request for a page of comments on one object, identified by obj_id and obj_type, with pageIndex
 * choosing the page.
 */
package com.gardarel.vr.protocol.business;

public class GetCommentListRequest extends BaseRequest {

        private String obj_id;
        /**
         * obj_type and pageIndex are boxed, so both stay null until set.
         */
        private Integer obj_type;
        private Integer pageIndex;

        public String getObj_id() {
            return obj_id;
        }

        public Integer getObj_type() {
            return obj_type;
        }

        public Integer getPageIndex() {
            return pageIndex;
        }

        public void setObj_id(String obj_id) {
            this.obj_id = obj_id;
        }

        public void setObj_type(Integer obj_type) {
            this.obj_type = obj_type;
        }

        public void setPageIndex(Integer pageIndex) {
            this.pageIndex = pageIndex;
        }
    }
