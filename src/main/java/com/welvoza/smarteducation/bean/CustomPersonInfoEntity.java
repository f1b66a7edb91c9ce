/*
 * A reply type whose data is a list of group members. Each member holds an id, a name, an image
 * and a local pick flag, with a getter and a setter for each.
 */
package com.welvoza.smarteducation.bean;

import com.welvoza.smarteducation.base.PublicEntity;

import java.util.List;

/**
 * 自定义群组的成员（getcustomgroupperson 的应答）：data 为成员列表。
 */
public class CustomPersonInfoEntity extends PublicEntity<List<CustomPersonInfoEntity.CustomInfoData>> {

    /**
     * 一个群成员；selecter 为选人时的勾选状态（只在本地）。
     */
    public static class CustomInfoData {
        private String u_id;
        private String u_name;
        private String u_img;
        /**
         * False on construction, so each member starts unpicked; the flag changes only through
         * setSelecter.
         */
        private boolean selecter;

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }

        public String getU_img() {
            return u_img;
        }

        public void setU_img(String u_img) {
            this.u_img = u_img;
        }

        public boolean isSelecter() {
            return selecter;
        }

        public void setSelecter(boolean selecter) {
            this.selecter = selecter;
        }
    }
}
