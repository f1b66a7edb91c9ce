/*
 * Drives in-meeting chat through the UI against a fake GNetTangEngine. Messages arrive through
 * sendChatMessage(sender, receiver, text), where receiver 0 means everyone, and what the app sends
 * is read back with messagesTo. Each test joins its own copy of the seeded conference and reaches
 * ChatActivity from the meeting's grid item or a participant row. It then checks how messages are
 * shown, stored, paged and blocked. The helpers find views by their visible text, so they see only
 * children that are laid out.
 */
package com.cydelix.tangmeeting.chat;

import static com.welvoza.smarteducation.Waiting.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.cydelix.client.tangsdkwapper.MainBusiness;
import com.cydelix.db.bean.BeanChatMessage;
import com.cydelix.db.dao.DaoChatMessage;
import com.cydelix.tangmeeting.R;
import com.cydelix.tangmeeting.meeting.MeetingActivity;
import com.cydelix.tangmeeting.meeting.Meetings;
import com.google.gson.JsonObject;
import com.tang.gnettangsdk.GNetTangEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** In-meeting chat: opened from the user list, sending, receiving, history and the host's switch. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Sender ids for two other attendees, whose messages the fake engine delivers as if they were
     * in the meeting.
     */
    private static final long LISI = 9101, WANGWU = 9102;
    private Meetings m;
    private MeetingActivity meeting;

    @Before
    public void setUp() {
        m = Meetings.start();
    }

    @After
    public void tearDown() {
        m.stop();
    }

    /**
     * Joins, as 张三, a copy of the seeded weekly meeting with its own conference id (the SDK's
     * chat history outlives a test), where attendees may chat (customized role 7).
     */
    private void join(String confId) {
        // deepCopy keeps the seeded row unchanged, while this copy gets its own ids and pass
        // codes.
        JsonObject conf = m.conference(Meetings.ATTENDEE_CODE).deepCopy();
        conf.addProperty("conf_id", confId);
        conf.addProperty("cid", "c" + confId);
        conf.addProperty("pcode1", confId + "1");
        conf.addProperty("pcode2", confId + "2");
        conf.addProperty("aal", "7");
        m.server.store().table("conferences").add(conf);
        // Joins with the second pass code, e.g. 820012 for conference 82001.
        meeting = m.join(confId + "2", "1001", "张三");
    }

    private ChatActivity openChat() {
        // The chat screen is built from the intent the meeting screen started, then idled so its
        // list loads.
        ChatActivity chat = m.open(ChatActivity.class, m.startedIntent());
        m.idle();
        return chat;
    }

    private void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_text_tv)).setText(text);
        chat.findViewById(R.id.common_send_btn).performClick();
        m.idle();
    }

    private static List<String> shown(ChatActivity chat) {
        return Meetings.texts(chat.findViewById(R.id.chat_room_list_view));
    }

    private static String first(RecyclerView list) {
        return ((BeanChatMessage) ((ChatListAdapter) list.getAdapter()).getItemAtPosition(0)).getMsgContent();
    }

    private static long unread(String session) {
        // Counts the rows this DAO query returns for a session with the filter arguments fixed as
        // shown. The tests read this count as unread, and session "0" holds the messages to
        // everyone.
        return DaoChatMessage.getInstance().select(session, null, null, 0, null, null, 0, 100, null).size();
    }

    @Test
    public void chatWithEveryone() {
        join("82001");
        GNetTangEngine.sendChatMessage(LISI, 0, "大家好");
        m.idle();
        // the message to everyone marks the grid's chat item
        View chatItem = gridItem("聊天");
        assertEquals(View.VISIBLE, chatItem.findViewById(R.id.id_item_user_list_chat_dot).getVisibility());

        gridTap(chatItem);
        ChatActivity chat = openChat();
        assertTrue(Meetings.texts(chat.getWindow().getDecorView()).contains("所有人"));
        assertTrue(shown(chat).contains("大家好"));

        // what I send comes back from the meeting and shows as typed
        send(chat, "  a<b & c ");
        // The shown text is trimmed, so the leading and trailing spaces are gone.
        waitFor(() -> shown(chat).contains("a<b & c"));
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_text_tv)).getText().toString());
        List<String> sent = GNetTangEngine.messagesTo(0);
        // The engine gets the trimmed text with < and & escaped as HTML entities.
        assertEquals("a&lt;b &amp; c", sent.get(sent.size() - 1));

        GNetTangEngine.sendChatMessage(WANGWU, 0, "收到");
        waitFor(() -> shown(chat).contains("收到"));
    }

    @Test
    public void chatWithOneParticipant() {
        join("82002");
        // My own conference user id is the receiver of a private message.
        long me = MainBusiness.getInstance().getconfMyUserId();
        GNetTangEngine.sendChatMessage(LISI, 0, "大家好");
        GNetTangEngine.sendChatMessage(WANGWU, me, "会后留一下");
        m.idle();
        // the private message marks the sender's row
        RecyclerView users = meeting.findViewById(R.id.user_list_view);
        View row = row(users, "王五");
        assertEquals(View.VISIBLE, row.findViewById(R.id.id_item_user_list_chat_dot).getVisibility());

        row.performClick();
        m.idle();
        ChatActivity chat = openChat();
        assertTrue(Meetings.texts(chat.getWindow().getDecorView()).contains("王五"));
        // A private chat shows only the messages between me and that participant.
        assertFalse(shown(chat).contains("大家好"));
        assertTrue(shown(chat).contains("会后留一下"));
        send(chat, "好的");
        waitFor(() -> shown(chat).contains("好的"));
        assertEquals("好的", GNetTangEngine.messagesTo(WANGWU).get(0));
    }

    @Test
    public void historyPagesInOlderMessagesAndMarksThemRead() throws Exception {
        join("82003");
        // Twelve messages to everyone, all stored as unread.
        for (int i = 1; i <= 12; i++) GNetTangEngine.sendChatMessage(LISI, 0, "第" + i + "条");
        m.idle();
        assertEquals(12, unread("0"));

        gridTap(gridItem("聊天"));
        ChatActivity chat = openChat();
        RecyclerView list = chat.findViewById(R.id.chat_room_list_view);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        // The first page holds the newest ten messages, 第3条 to 第12条, and opening the chat marks
        // them read.
        assertEquals("第3条", first(list));
        assertEquals(0, unread("0"));

        // pulling down loads the older page in front
        SwipeRefreshLayout pull = chat.findViewById(R.id.id_chat_srl);
        // The refresh listener is private, so it is read by reflection and called as a pull-down
        // would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The two remaining older messages are put in front: 10 + 2 = 12.
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("第1条", first(list));
    }

    @Test
    public void sendingRulesAndTheHostsChatSwitch() {
        join("82004");
        long me = MainBusiness.getInstance().getconfMyUserId();
        gridTap(gridItem("聊天"));
        ChatActivity chat = openChat();

        // at most 1000 characters go out; blank text does not
        StringBuilder longText = new StringBuilder();
        // 120 × 10 = 1200 characters, of which only the first 1000 reach the engine.
        for (int i = 0; i < 120; i++) longText.append("0123456789");
        send(chat, longText.toString());
        send(chat, "   ");
        m.idle();
        // The blank text adds nothing, so only one message is counted.
        assertEquals(1, GNetTangEngine.messagesTo(0).size());
        assertEquals(longText.substring(0, 1000), GNetTangEngine.messagesTo(0).get(0));

        // the host takes the chat right away: the input is closed
        GNetTangEngine.setUserProperty(me, "userCustomizedRoles", "6");
        m.idle();
        EditText input = chat.findViewById(R.id.chat_text_tv);
        assertFalse(input.isEnabled());
        assertFalse(chat.findViewById(R.id.common_send_btn).isEnabled());
        assertEquals(chat.getString(R.string.gnet_chat_forbidden_by_host), input.getHint().toString());
        GNetTangEngine.setUserProperty(me, "userCustomizedRoles", "6;7");
        m.idle();
        assertTrue(input.isEnabled());

        // without the network, and after the meeting, nothing is sent
        GNetTangEngine.setNetworkConnected(false);
        m.idle();
        send(chat, "在吗");
        assertEquals(chat.getString(R.string.gnet_chat_resend_message), ShadowToast.getTextOfLatestToast());
        GNetTangEngine.setNetworkConnected(true);
        GNetTangEngine.endConference();
        m.idle();
        send(chat, "在吗");
        assertEquals(chat.getString(R.string.gnet_chat_exit_meeting), ShadowToast.getTextOfLatestToast());
        assertEquals(1, GNetTangEngine.messagesTo(0).size());
    }

    private View gridItem(String name) {
        GridView grid = meeting.findViewById(R.id.id_user_list_gv);
        // Returns the first laid-out grid child whose texts include the name.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Meetings.texts(grid.getChildAt(i)).contains(name)) return grid.getChildAt(i);
        }
        throw new AssertionError("no " + name + " in the grid");
    }

    private void gridTap(View item) {
        GridView grid = meeting.findViewById(R.id.id_user_list_gv);
        int position = grid.indexOfChild(item);
        // The item's index is passed as both the position and the id of the click.
        grid.performItemClick(item, position, position);
        m.idle();
    }

    private static View row(RecyclerView list, String name) {
        // Returns the first laid-out row whose texts include the name.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Meetings.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }
}
