/*
 * A Robolectric test of the followed-news screen. It rebuilds user 1's type 4 follow rows in the
 * store, opens the screen and opens one item in place. It then unfollows that item and goes back,
 * checking that the list shrinks and the store row is gone. start() prepares the store, and
 * follow() adds the rows.
 */
package com.garvevo.healthyspace.attentionmedicalinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevo.AppTestRunner;
import com.garvevo.StandIn;
import com.garvevo.stub.Store;
import com.garvevo.xnclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.garvevo.healthyspace.OldSpaceFixture.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 关注的医讯：列表、打开一条、取消关注 */
@RunWith(AppTestRunner.class)
public class AttentionMedicalInfoActivityTest {

	@Test
	public void opensAFollowedNewsItemAndUnfollowsIt() throws Exception {
		Store store = start();
		// Existing type 4 follows are cleared, so the list holds exactly the two added below.
		store.table("concern").removeIf(r -> "4".equals(r.get("regConcernType")));
		follow(store, 6, "微创介入技术成功开展");
		follow(store, 8, "冬季养生小常识");
		// List load, opening the item, unfollowing and going back each run behind
		// m_dataloaddialog, so each step waits for the dialog to close.
		AttentionMedicalInfoActivity screen = Robolectric.buildActivity(AttentionMedicalInfoActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.attentionmedicalinfolist);
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.medicalnewstextlayout).getVisibility());
		assertEquals("微创介入技术成功开展", ((TextView) screen.findViewById(R.id.maedicalnewstitlecontent)).getText().toString());
		// m_iscollect is true because the opened item is followed, so the collection button acts
		// as unfollow next.
		assertTrue(screen.m_initactivity.m_iscollect);
		screen.findViewById(R.id.medicalnewscollection).performClick();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals("取消关注成功！", ShadowToast.getTextOfLatestToast());
		// Going back reloads the list from the store, which now holds one follow; the row for
		// contentId 6 must be gone.
		screen.findViewById(R.id.attentionmedicalinfoback).performClick();
		StandIn.waitFor(() -> !screen.m_dataloaddialog.isShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertTrue(store.find("concern", "userId", 1, "contentId", 6).isEmpty());
	}

	/** 用户1关注一条医讯（类型4） */
	private static void follow(Store store, int newsId, String title) {
		Map<String, Object> row = new HashMap<String, Object>();
		// nextId gives a fresh regConcernId, and state is copied from the news row with the same
		// newsId.
		row.put("regConcernId", store.nextId("concern", "regConcernId"));
		row.put("userId", 1);
		row.put("regConcernType", "4");
		row.put("contentId", newsId);
		row.put("contentTitle", title);
		row.put("state", store.first("news", "newsId", newsId).get("state"));
		store.table("concern").add(row);
	}
}
