/*
 * A reply type whose data lists group chats, each holding only its name.
 */
package com.welvoza.smarteducation.bean;

import com.welvoza.smarteducation.base.PublicEntity;

import java.util.List;

/**
 * 群聊列表：data 中每项为一个群聊，source_name 为其名称。
 */
public class GroupAllChatEntity extends PublicEntity<List<GroupAllChatEntity.GroupAllChatBean>> {

    public static class GroupAllChatBean {
        /**
         * Read-only here; it is null until the field is filled.
         */
        private String source_name;

        public String getSource_name() {
            return source_name;
        }

    }
}
