/*
 * Checks the comment screen and the reply screen against the server set up by StartHost. Each test
 * logs in as a visitor, seeds comments through the comment API, opens the screens with
 * Robolectric, and then reads the result back from the server through getComments. The server
 * returns comments newest first, and both tests depend on that order.
 */
package com.valtemex.hotnovel.view.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valtemex.hotnovel.StartHost;
import com.valtemex.hotnovel.bean.comment.CommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import api.ApiClient;

/**
 * The comments of a book and the replies to one comment, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest extends StartHost {

    @Test
    public void showsTheServersCommentsAndAPostedOneJoinsThem() {
        // A visitor session is needed before the API calls that post comments.
        visitor();
        postComment(102L, 0L, "The ash city felt real.");
        CommentActivity activity = open(102L);
        // The list fills only after the server replies, so the first row is awaited.
        waitUntil("the comments", () -> !activity.commentAdapter.getData().isEmpty());
        assertEquals("The ash city felt real.", activity.commentAdapter.getData().get(0).getBody());

        activity.editText.setText("Waiting for the next chapter");
        // The counter shows the typed length over a 300 limit: "Waiting for the next chapter" has
        // 28 characters.
        assertEquals("28/300", activity.textInfo.getText().toString());
        click(activity.send);
        // The input is cleared once sending has finished, which marks the point at which the
        // server holds the new comment.
        waitUntil("the comment sent", () -> activity.editText.getText().length() == 0);

        // Newest first, so the comment just posted is at index 0 on the server.
        assertEquals("Waiting for the next chapter", commentsOnServer(102L).get(0).getBody());
        // a pull to refresh brings it into the list, newest first
        activity.refreshLayout.autoRefresh();
        // Two rows means the seeded comment plus the one just posted, with the new one at the top.
        waitUntil("the refreshed list", () -> activity.commentAdapter.getData().size() == 2);
        assertEquals("Waiting for the next chapter", activity.commentAdapter.getData().get(0).getBody());
    }

    @Test
    public void aReplyGoesUnderTheTappedComment() {
        visitor();
        postComment(104L, 0L, "Older comment");
        postComment(104L, 0L, "Newer comment");
        CommentActivity comments = open(104L);
        // Also waits for row 1 to be laid out, because the click below needs its view holder.
        waitUntil("the comments", () -> comments.commentAdapter.getData().size() == 2
                && comments.commentList.findViewHolderForAdapterPosition(1) != null);

        // the list is newest first: row 1 is the older comment
        click(comments.commentList.findViewHolderForAdapterPosition(1).itemView);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReplyActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped comment is handed over through this static field, not through the intent.
        assertEquals("Older comment", ReplyActivity.currentComment.getBody());

        // a rotation builds the screen again, and the new one still shows the comment
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, opened).setup().recreate().get();
        assertEquals("Older comment", reply.content.getText().toString());
        reply.editText.setText("Agreed");
        click(reply.send);
        waitUntil("the reply sent", () -> reply.editText.getText().length() == 0);

        List<CommentEntity.DataBean> onServer = commentsOnServer(104L);
        assertEquals("Newer comment", onServer.get(0).getBody());
        // The reply goes only under the tapped older comment; the newer comment keeps an empty sub
        // list.
        assertTrue(onServer.get(0).getSub().isEmpty());
        assertEquals("Older comment", onServer.get(1).getBody());
        assertEquals(1, onServer.get(1).getSub().size());
        assertEquals("Agreed", onServer.get(1).getSub().get(0).getBody());
    }

    /**
     * Opens the comment screen for one book and returns it after setup; its list is loaded
     * afterwards.
     */
    private static CommentActivity open(long bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("bookId", bookId);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static void postComment(long bookId, long chapterId, String text) {
        send(callback -> ApiClient.commentService().addComment(bookId, chapterId, 0L, text, callback));
    }

    /**
     * Fetches a book's comments straight from the API and maps the nested data.data array to beans
     * with fastjson, newest first.
     */
    private static List<CommentEntity.DataBean> commentsOnServer(long bookId) {
        JSONObject reply = send(callback -> ApiClient.commentService().getComments(bookId, 0L, 1, true, callback));
        JSONArray list = reply.getJSONObject("data").getJSONArray("data");
        return list.toJavaList(CommentEntity.DataBean.class);
    }
}
