/*
 * A reply type that fixes PublicEntity's data to a list of groups; each group holds an id and a
 * name and has getters only.
 */
package com.welvoza.smarteducation.bean;

import com.welvoza.smarteducation.base.PublicEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 自定义群组列表（getcustomgroup 的应答）：data 为当前用户的群组。
 */
public class CustomGroupEntity extends PublicEntity<List<CustomGroupEntity.CustomSonBean>> {

    /**
     * 一个自定义群组，在群组列表、群成员页和重命名页之间以 Intent 传递。
     */
    public static class CustomSonBean implements Serializable {
        /**
         * There are no setters, so both values come only from filling the fields directly, as when
         * a reply is parsed.
         */
        private String group_id;
        private String group_name;

        public String getGroup_id() {
            return group_id;
        }

        public String getGroup_name() {
            return group_name;
        }

    }
}
