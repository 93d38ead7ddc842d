/*
 * Robolectric tests that drive the PetRescue activity and assert on the messages logged under the
 * Billing, MobclickAgent and game tags and on the latest toast or popup. Each purchase test starts
 * the game with a cleared log, calls a static send_billing_* entry and idles the main looper, so
 * the billing result reaches its handler before anything is checked. BillingAbstract.answerNext
 * decides only the next purchase; without it a purchase fails.
 */
package cn.beldatra.PetRescue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mok.billing.BillingAbstract;
import com.mok.billing.HandlerAbstract;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetRescueTest {

	/** What the billing, analytics and native game stand-ins logged under that tag. */
	static List<String> logs(String tag) {
		// Keeps only the message text, in logging order, of everything logged under the tag since
		// the test began or the log was last cleared.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static void startGame() {
		Robolectric.buildActivity(PetRescue.class).setup();
		// Clearing drops the init, resume and session logs of setup, so later assertions see only
		// what the test caused.
		ShadowLog.clear();
	}

	private static void idle() {
		// Billing results are posted with sendToTarget, so their handlers run only when the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startAndLifecycle() {
		ActivityController<PetRescue> game = Robolectric.buildActivity(PetRescue.class).setup();
		// setup runs create, start and resume, which gives billing init and resume, one analytics
		// session start and the music and sound resume calls.
		assertEquals(List.of("init game 004 customer 8888-0001", "resume"), logs("Billing"));
		assertEquals(List.of("session start key YOUR_UMENG_APPKEY channel 88880001"), logs("MobclickAgent"));
		assertEquals(List.of("ResumeMusic 0", "ResumeSound 0"), logs("game"));

		// Each later step appends after the setup logs: the session end, the music and sound close
		// calls, and the billing destroy.
		game.pause().stop().destroy();
		assertEquals(List.of("session start key YOUR_UMENG_APPKEY channel 88880001", "session end"),
				logs("MobclickAgent"));
		assertEquals(List.of("ResumeMusic 0", "ResumeSound 0", "CloseMusic 0", "CloseSound 0"), logs("game"));
		assertEquals(List.of("init game 004 customer 8888-0001", "resume", "destroy"), logs("Billing"));
	}

	@Test
	public void buyingAToolFailsUnpaidAndGrantsOnlyWhenPaid() {
		startGame();
		// No answer has been set, so the purchase ends in failure; the game still gets "sendMsg
		// 0".
		PetRescue.send_billing_hammer_msg();
		idle();
		assertEquals(List.of("billing hr"), logs("Billing"));
		assertEquals("亲，购买锤子失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("sendMsg 0"), logs("game"));

		BillingAbstract.answerNext(HandlerAbstract.CANCEL, 0);
		PetRescue.send_billing_hammer_msg();
		idle();
		assertEquals("亲，你取消了锤子购买", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("sendMsg 0", "sendMsg 0"), logs("game"));

		// Only a paid hammer purchase grants anything, using arg1 as the count: 3 gives
		// "modifyHammer 3".
		BillingAbstract.answerNext(HandlerAbstract.SUCCESS, 3);
		PetRescue.send_billing_hammer_msg();
		idle();
		assertEquals("恭喜您已获得3个锤子,祝您玩的愉快", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("sendMsg 0", "sendMsg 0", "modifyHammer 3"), logs("game"));
	}

	@Test
	public void itemsThatAreNotToolsOnlyToastWhenUnpaidAndIgnoreTheCountWhenPaid() {
		startGame();
		PetRescue.send_billing_heart_msg();
		idle();
		assertEquals("亲，购买生命值失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		BillingAbstract.answerNext(HandlerAbstract.CANCEL, 0);
		PetRescue.send_billing_heart_msg();
		idle();
		assertEquals("亲，你取消生命值购买", ShadowToast.getTextOfLatestToast());
		// Failed or cancelled heart purchases never reach the game.
		assertEquals(List.of(), logs("game"));

		// The 7 passed here never shows: the toast says 3 and the game gets "modifyHeart 0", so
		// heart purchases ignore arg1.
		BillingAbstract.answerNext(HandlerAbstract.SUCCESS, 7);
		PetRescue.send_billing_heart_msg();
		idle();
		assertEquals("恭喜您已获得3条生命值,祝您玩的愉快", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("modifyHeart 0"), logs("game"));
	}

	@Test
	public void nextLevelOpensOneBillingAtATimeAndItsResultReArmsIt() {
		startGame();
		PetRescue.send_billing_next_msg();
		// The second call comes before any result arrives and is dropped, so only one "billing nt"
		// is logged.
		PetRescue.send_billing_next_msg();
		idle();
		assertEquals(List.of("billing nt"), logs("Billing"));
		assertEquals("亲，进入下一关失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("failure 0"), logs("game"));

		// The failure result re-armed billing, so this third call bills again and its success
		// sends "nextlevel 0".
		BillingAbstract.answerNext(HandlerAbstract.SUCCESS, 1);
		PetRescue.send_billing_next_msg();
		idle();
		assertEquals(List.of("billing nt", "billing nt"), logs("Billing"));
		assertEquals(List.of("failure 0", "nextlevel 0"), logs("game"));
		assertTrue(PetRescue.once);
	}

	private static PopupWindow openGift(int flag) {
		PetRescue.send_billing_0_spree(flag);
		idle();
		// The popup is looked up through the application shadow's latest popup window after the
		// looper has run.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void freeGiftShowsTheChosenGiftAndOkGrantsThreeOfIt() {
		startGame();
		// Flag 3 shows the hammer gift text and the hj04 picture; OK closes the popup and grants
		// "modifyHammer 3".
		PopupWindow gift = openGift(3);
		TextView text = gift.getContentView().findViewById(R.id.text_desc);
		ImageView picture = gift.getContentView().findViewById(R.id.img_desc);
		assertEquals("立即获得道具礼包：2个锤子，使用锤子可将当前想消掉的方块消除，您值得拥有！", text.getText().toString());
		assertEquals(R.drawable.hj04, shadowOf(picture.getDrawable()).getCreatedFromResId());
		gift.getContentView().findViewById(R.id.btn_0_ok).performClick();
		assertFalse(gift.isShowing());
		assertEquals(List.of("modifyHammer 3"), logs("game"));

		gift = openGift(5);
		// Cancel closes the popup without any game call, so the log still holds only the earlier
		// grant.
		gift.getContentView().findViewById(R.id.btn_0_cancel).performClick();
		assertFalse(gift.isShowing());
		assertEquals(List.of("modifyHammer 3"), logs("game"));
	}

	@Test
	public void freeGiftOutsideZeroToFiveOpensEmptyAndGrantsNothing() {
		startGame();
		// Flag 6 leaves the text empty and sets no picture; OK still closes the popup but grants
		// nothing.
		PopupWindow gift = openGift(6);
		assertEquals("", ((TextView) gift.getContentView().findViewById(R.id.text_desc)).getText().toString());
		assertNull(((ImageView) gift.getContentView().findViewById(R.id.img_desc)).getDrawable());
		gift.getContentView().findViewById(R.id.btn_0_ok).performClick();
		assertFalse(gift.isShowing());
		assertEquals(List.of(), logs("game"));
	}

	@Test
	public void popupTipsToastsThatTheLevelHasNoStepLimit() {
		startGame();
		PetRescue.popupTips();
		// The toast is posted, so it only exists after the looper idles.
		idle();
		assertEquals("该关卡没有步数限制！", ShadowToast.getTextOfLatestToast());
	}
}
