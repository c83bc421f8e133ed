/*
 * Tests MessageActivity, opened with goto "conversation" as the Me tab does. It holds four tab
 * fragments in fields whose names TABS lists in tab order, and page reads one by reflection to
 * find a list in its view. Tests click the indicator's child at the same index to switch tabs.
 * They cover replies and likes to the user's comments, the kind a reply is sent under, and refresh
 * and load-more after failures. They also cover order messages (opening, deleting, empty, a second
 * page), system messages with a feedback reply, and the unread dots kept by DotManager. rows is
 * shared with CouponActivityTest.
 */
package com.mivivik.cordova.oldui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivivik.cordova.AppTest;
import com.mivivik.cordova.R;
import com.mivivik.cordova.common.DotManager;
import com.mivivik.cordova.custom.badgeView.BadgeView;
import com.mivivik.cordova.oldui.activity.EditDiscussActivity;
import com.mivivik.cordova.oldui.activity.shop.logistics.SentDetail;
import com.mivivik.cordova.oldui.activity.shop.shoporder.OrderdetailsActivity;
import com.mivivik.cordova.oldui.fragment.message.MessageInterFragment;
import com.mivivik.cordova.ui.MainActivity;
import com.mivivik.cordova.ui.article.ArticleDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My messages: comments and likes to me, order messages, system messages, and their red dots. */
public class MessageActivityTest extends AppTest {

    /** Opens the messages the way the Me tab does. */
    private static MessageActivity open() {
        // buildActivity supplies the component, so the intent only carries the extra.
        return Robolectric.buildActivity(MessageActivity.class, new Intent().putExtra("goto", "conversation")).setup().get();
    }

    /** The texts of each laid-out row of list (a ListView or RecyclerView), joined by "|", times left out. */
    public static List<String> rows(ViewGroup list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The pattern drops two digits, a slash, two digits, a comma and four digits, but only
            // when a "|" follows, so a piece such as "12/13,2025|" vanishes from the row.
            out.add(String.join("|", texts(list.getChildAt(i))).replaceAll("\\d\\d/\\d\\d,\\d{4}\\|", ""));
        }
        return out;
    }

    /**
     * Index i is tab i, the same index as the indicator child clicked to show it.
     */
    private static final String[] TABS = {"interFragment", "thumbUpFragment", "orderFragment", "systemFragment"};

    /** The list listId of the tab's fragment. */
    private static ViewGroup page(MessageActivity a, int tab, int listId) {
        Fragment f = ReflectionHelpers.getField(a, TABS[tab]);
        // getView is null until the fragment's view exists, which would throw here, so each tab is
        // shown before its list is read.
        return f.getView().findViewById(listId);
    }

    @Test
    public void showsTheRepliesAndTheLikesToMyComments() throws Exception {
        login();
        // 阿杰 answers my comment 3 the way the comment screen stores a reply
        backend.store.insert("comments", new JSONObject(backend.store.find("comments", "id", 5).toString())
                .put("userId", 2).put("userName", "阿杰").put("avatarUrl", backend.url() + "/img/avatar-2.png")
                .put("createdTime", 1765560000000L).put("pId", 3).put("hostId", 3)
                .put("pContent", "已经下单了，期待到货").put("content", "我也下单了，一起等"));
        // The inserted reply copies comment 5 but changes its writer, time and parent; with pId 3
        // it counts as a reply to comment 3.
        MessageActivity a = open();
        ListView comments = (ListView) page(a, 0, R.id.news_listview);
        // Two rows: the inserted reply and Momo's reply already in the data.
        waitFor(() -> comments.getChildCount() == 2);
        shot(a, "messages_comments");
        // A reply row reads the replier, "回复", "你:", the reply, then my name and comment, then the
        // article title.
        assertEquals("阿杰|回复|你:|我也下单了，一起等|小鹿:|已经下单了，期待到货|秋冬风衣这样穿，剧里女主同款全收录",
                rows(comments).get(0));
        assertEquals("Momo|回复|你:|谢谢，已经找到了|小鹿|回复|阿杰:|文章里就有链接，第一件就是|秋冬风衣这样穿，剧里女主同款全收录",
                rows(comments).get(1));
        // The article part of a row opens ArticleDetailActivity for content 1.
        comments.getChildAt(1).findViewById(R.id.my_discuss_art).performClick();
        Intent article = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1L, article.getLongExtra("contentId", 0));

        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(1).performClick();
        ListView likes = (ListView) page(a, 1, R.id.news_listview);
        waitFor(() -> likes.getChildCount() == 2);
        shot(a, "messages_likes");
        assertEquals("Momo|赞了你的评论|小鹿:|文章里就有链接，第一件就是|秋冬风衣这样穿，剧里女主同款全收录", rows(likes).get(0));
        assertEquals("阿杰|赞了你的评论|小鹿:|文章里就有链接，第一件就是|秋冬风衣这样穿，剧里女主同款全收录", rows(likes).get(1));
        // The request for replies to me must not carry a token in its query.
        for (String line : backend.log) if (line.contains("/getToMeDiscuss")) assertFalse(line, line.contains("token="));
    }

    /** A reply of user 2's to my comment 3, on content of kind discussType, at time. */
    private void replyToMe(int discussType, long time) throws Exception {
        // Parsing comment 5's text gives a new object, so the stored comment 5 is left unchanged.
        backend.store.insert("comments", new JSONObject(backend.store.find("comments", "id", 5).toString())
                .put("userId", 2).put("userName", "阿杰").put("discussType", discussType).put("createdTime", time)
                .put("pId", 3).put("pContent", "已经下单了，期待到货").put("content", "同问"));
    }

    /** How many times the backend was asked for the replies to me. */
    private long repliesAsked() {
        // Opening the screen makes the first such request, so the refresh test's counts start from
        // 1 and reach 2 after the first refresh.
        return backend.log.stream().filter(line -> line.contains("/getToMeDiscuss?")).count();
    }

    @Test
    public void aReplyGoesToTheKindOfTheCommentTapped() throws Exception {
        login();
        // listed last, under Momo's reply on the article
        replyToMe(4, 1765000000000L);
        MessageActivity a = open();
        ListView comments = (ListView) page(a, 0, R.id.news_listview);
        waitFor(() -> comments.getChildCount() == 2);
        // Row 0 is Momo's reply on the article. The reply screen must get its discussType 1 and
        // pId 5, not the 4 of the inserted reply below.
        comments.performItemClick(comments.getChildAt(0), 0, 0);
        a.getWindow().getDecorView().findViewById(R.id.reply_comment).performClick();
        Intent reply = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EditDiscussActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(1, reply.getIntExtra("discussType", 0));
        assertEquals(5, reply.getIntExtra("pId", 0));
    }

    @Test
    public void aRefreshTheServerFailsOrGarblesLetsTheNextOneThrough() throws Exception {
        login();
        MessageActivity a = open();
        ListView comments = (ListView) page(a, 0, R.id.news_listview);
        waitFor(() -> comments.getChildCount() == 1);
        MessageInterFragment inter = ReflectionHelpers.getField(a, "interFragment");
        SwipeRefreshLayout refresh = inter.getView().findViewById(R.id.news_refresh);
        // A handler that throws makes the request fail, and the later one answers HTML instead of
        // JSON. After each, the next onRefresh must still send a request, taking the count from 1
        // to 2, 3 and 4.
        backend.on("GET", "/discuss/v1/getToMeDiscuss", r -> { throw new IllegalStateException("busy"); });
        inter.onRefresh();
        waitFor(() -> repliesAsked() == 2);
        backend.on("GET", "/discuss/v1/getToMeDiscuss", r -> "<html>busy</html>");
        inter.onRefresh();
        waitFor(() -> repliesAsked() == 3);
        inter.onRefresh();
        waitFor(() -> repliesAsked() == 4);
        // After all three, the spinner is stopped and the one row loaded at opening is still
        // shown.
        assertFalse(refresh.isRefreshing());
        assertEquals(1, comments.getChildCount());
    }

    @Test
    public void aLoadMoreOfflineAsksForTheSamePageOnceBackOnline() throws Exception {
        login();
        // Twelve replies a millisecond apart, plus the one in the data, make 13. A page holds 10,
        // so page 2 holds 3.
        for (int i = 0; i < 12; i++) replyToMe(1, 1765000000000L - i);
        MessageActivity a = open();
        ListView comments = (ListView) page(a, 0, R.id.news_listview);
        waitFor(() -> comments.getAdapter().getCount() == 10 && comments.getChildCount() > 1);
        // The list's own scroll listener is read from its private field, so load-more can be
        // triggered directly.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(comments, "mOnScrollListener");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network the app sees itself offline; online keeps the former info so it
        // can be restored.
        shadowOf(net).setActiveNetworkInfo(null);
        // Showing row 9, the last of page 1, followed by an idle scroll state, is what asks for
        // the next page.
        comments.setSelection(9);
        waitFor(() -> comments.getLastVisiblePosition() == 9);
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> "网络连接出错，请重试".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(net).setActiveNetworkInfo(online);
        scroll.onScrollStateChanged(comments, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> comments.getAdapter().getCount() == 13);
        // The failed try did not advance the page: page 2 is asked for after reconnecting, and
        // page 3 never is.
        assertTrue(backend.log.toString(), backend.log.toString().contains("getToMeDiscuss?page=2&"));
        assertFalse(backend.log.toString(), backend.log.toString().contains("getToMeDiscuss?page=3&"));
    }

    @Test
    public void orderMessagesOpenTheirOrderAndOneIsDeleted() throws Exception {
        login();
        MessageActivity a = open();
        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(2).performClick();
        RecyclerView list = (RecyclerView) page(a, 2, R.id.message_order_rc);
        // Six messages in the adapter, with more than one row laid out.
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 1);
        shot(a, "messages_orders");
        List<String> rows = rows(list);
        // Rows are newest first, and the first ends with the order number label and 5.
        assertTrue(rows.get(0), rows.get(0).startsWith("2025-12-10 01:06|下单成功|"));
        assertTrue(rows.get(0), rows.get(0).endsWith("|订单编号：|5"));
        assertTrue(rows.get(1), rows.get(1).startsWith("2025-12-09 09:02|商品已发货|"));
        assertTrue(rows.get(2), rows.get(2).startsWith("2025-12-08 21:20|下单成功|"));

        // The shipped message opens SentDetail with "orderId" "2", and the placed one opens
        // OrderdetailsActivity with "orderid" "5"; the two extras differ in case.
        list.getChildAt(1).findViewById(R.id.roow_view).performClick();
        Intent tracking = started(a);
        assertEquals(SentDetail.class.getName(), tracking.getComponent().getClassName());
        assertEquals("2", tracking.getStringExtra("orderId"));
        list.getChildAt(0).findViewById(R.id.roow_view).performClick();
        Intent order = started(a);
        assertEquals(OrderdetailsActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("5", order.getStringExtra("orderid"));

        // A long press offers deletion, confirmed through reply_comment. Message 1 is then gone
        // from the store, which drops from six to five.
        list.getChildAt(0).findViewById(R.id.roow_view).performLongClick();
        a.getWindow().getDecorView().findViewById(R.id.reply_comment).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 5);
        assertNull(backend.store.find("orderMessages", "id", 1));
        assertEquals(5, backend.store.table("orderMessages").length());
        assertTrue(rows(list).get(0).startsWith("2025-12-09 09:02|商品已发货|"));
    }

    @Test
    public void withNoOrderMessagesTheOrderTabSaysSo() throws Exception {
        login();
        JSONArray messages = backend.store.table("orderMessages");
        while (messages.length() > 0) messages.remove(0);
        MessageActivity a = open();
        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(2).performClick();
        View empty = page(a, 2, R.id.empty_ll);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // texts(empty) is a List, so its toString gives the bracketed form.
        assertEquals("[您还没有订单消息哦~]", texts(empty).toString());
        assertEquals(0, ((RecyclerView) page(a, 2, R.id.message_order_rc)).getAdapter().getItemCount());
    }

    @Test
    public void twentyOrderMessagesStayListedAtTheEndOfTheList() throws Exception {
        login();
        // Fourteen messages, one per day, plus the six in the data make 20, all held by page 1.
        for (int i = 1; i <= 14; i++) {
            backend.store.insert("orderMessages", new JSONObject().put("userId", 1).put("orderId", "5")
                    .put("orderStatus", 20).put("createdTime", String.format("2025-11-%02d 10:00", i)));
        }
        MessageActivity a = open();
        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(2).performClick();
        RecyclerView list = (RecyclerView) page(a, 2, R.id.message_order_rc);
        waitFor(() -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 1);
        // the end of the list asks for page 2, which has no messages
        list.scrollToPosition(19);
        waitFor(() -> backend.log.toString().contains("getordermsg?userId=1&page=2"));
        // Page 2 adds nothing, and the empty view stays hidden because the list is not empty.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(View.GONE, page(a, 2, R.id.empty_ll).getVisibility());
    }

    @Test
    public void systemMessagesAndTheReplyToMyFeedback() throws Exception {
        login();
        // insert returns the stored row with its assigned id, which links the reply to this
        // feedback.
        JSONObject feedback = backend.store.insert("feedbacks", new JSONObject().put("userId", 1).put("title", "意见反馈")
                .put("content", "商品详情页加载太慢了").put("feedbackType", 1));
        backend.store.insert("feedbackReplies", new JSONObject().put("feedbackId", feedback.getInt("id"))
                .put("createdTime", 1765700000000L).put("content", "已优化图片加载，感谢反馈"));
        MessageActivity a = open();
        ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(3).performClick();
        // The system tab reuses the message_order_rc id inside its own fragment.
        RecyclerView list = (RecyclerView) page(a, 3, R.id.message_order_rc);
        // five for everyone or for me (not user 2's), and the reply
        waitFor(() -> list.getAdapter().getItemCount() == 6 && list.getChildCount() > 3);
        shot(a, "messages_system");
        List<String> rows = new ArrayList<>();
        // Strips the leading time, year first, together with its "|".
        for (String row : rows(list)) rows.add(row.replaceAll("^\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\|", ""));
        // The feedback reply row has no "查看详情" part, and tapping it starts nothing.
        assertEquals("您的反馈「商品详情页加载太慢了」有了回复：已优化图片加载，感谢反馈", rows.get(0));
        assertEquals("双十二好物专场开启，剧中同款限时优惠|查看详情", rows.get(1));
        assertEquals("新文章：秋冬风衣这样穿，剧里女主同款全收录|查看详情", rows.get(2));

        list.getChildAt(2).findViewById(R.id.roow_view).performClick();
        Intent article = started(a);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(1L, article.getLongExtra("contentId", 0));
        list.getChildAt(0).findViewById(R.id.roow_view).performClick();
        assertNull(started(a));
    }

    @Test
    public void theRedDotsShowTheUnreadCountsAndClearOnceRead() throws Exception {
        login();
        // the counts the login answer gives
        DotManager dots = new DotManager();
        dots.setConversationCount(1);
        dots.setThumbUpCount(2);
        dots.setOrderCount(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_me_ll).performClick();
        waitFor(() -> main.findViewById(R.id.me_msg_notify) != null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.me_msg_notify).getVisibility());
        shot(main, "me_message_dot");

        main.findViewById(R.id.me_message).performClick();
        // Only create() runs, so the badges can be checked before start and resume.
        ActivityController<MessageActivity> opening = Robolectric.buildActivity(MessageActivity.class, started(main)).create();
        // before its lists have loaded: the likes and the order messages tabs have a dot, the open tab has none
        List<BadgeView> badges = ReflectionHelpers.getField(opening.get(), "badgeList");
        assertFalse(badges.get(0).isBind());
        assertTrue(badges.get(1).isBind());
        assertTrue(badges.get(2).isBind());
        assertFalse(badges.get(3).isBind());
        // Runs the rest of the lifecycle in the order setup() would.
        opening.start().postCreate(null).resume().visible();

        // Once the lists load, all counts reach 0 and the likes and order badges unbind.
        waitFor(() -> dots.getAllMessageCount() == 0 && !badges.get(1).isBind() && !badges.get(2).isBind());
        // The Me tab's dot in MainActivity hides as well.
        assertEquals(View.GONE, main.findViewById(R.id.me_msg_notify).getVisibility());
    }
}
