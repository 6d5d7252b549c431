/*
 * Tests the four self-tests reached from the health-knowledge grid; start() opens the grid and
 * game() opens one test from it. Results are read from the latest alert dialog. bmi() returns the
 * dialog title, markers() the message, and children() the blood types on the message's first line.
 */
package com.garvevo.guide;

import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.garvevo.AppTestRunner;
import com.garvevo.healthknowledge.funself.bloodtype.BloodTypeActivity;
import com.garvevo.healthknowledge.funself.bmigame.BmiGameActivity;
import com.garvevo.healthknowledge.funself.hepatitisb.HepatitisBActivity;
import com.garvevo.healthknowledge.funself.main.FunSelfActivity;
import com.garvevo.healthknowledge.funself.pregnancy.PregnancyActivity;
import com.garvevo.healthknowledge.main.HealthKnMainActivity;
import com.garvevo.xnclient.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.garvevo.guide.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 趣味自测：宫格打开各项；血型、BMI、乙肝两对半、怀孕自测由应用自己算出结果 */
@RunWith(AppTestRunner.class)
public class FunSelfTest {

	private FunSelfActivity funself;

	@Before
	public void start() throws Exception {
		homeOrg();
		HealthKnMainActivity hub = open(HealthKnMainActivity.class);
		hub.findViewById(R.id.funselfbutton).performClick();
		funself = next(hub, FunSelfActivity.class);
	}

	/**
	 * Grid position picks the test: 0 is BMI, 1 hepatitis B, 2 blood type and 3 pregnancy, as the
	 * tests below use them.
	 */
	private <T extends com.garvevo.alfs.font.FontBaseActivity> T game(int position, Class<T> type) throws Exception {
		item(funself, R.id.funselfgameview, position);
		return next(funself, type);
	}

	/**
	 * Reads the message of the newest alert dialog, so a dialog must have been shown by the click
	 * just made.
	 */
	private static String result() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void gridOpensEachSelfTestAndItWorksOutTheResult() throws Exception {
		assertEquals(4, rows(funself, R.id.funselfgameview));
		// 65 / 1.70² = 22.49, shown as 22.4, so the shown value is cut to one decimal rather than
		// rounded.
		assertEquals("BMI = 22.4", bmi(game(0, BmiGameActivity.class), "170", "65"));
		assertTrue(result().contains("体重正常"));
		HepatitisBActivity hepatitis = game(1, HepatitisBActivity.class);
		assertTrue(markers(hepatitis, R.id.hbsagyang, R.id.hbsabyin, R.id.hbeagyang, R.id.hbeabyin, R.id.hbcabyang).contains("大三阳"));
		assertEquals(set("A", "B", "AB", "O"), children(game(2, BloodTypeActivity.class), 0, 1));
		PregnancyActivity pregnancy = game(3, PregnancyActivity.class);
		((RadioGroup) pregnancy.findViewById(R.id.question3)).check(R.id.question3yes);
		((RadioGroup) pregnancy.findViewById(R.id.question6)).check(R.id.question6yes);
		click(pregnancy, R.id.pregnancybegincal);
		assertTrue(result().contains("可能有惊喜"));
	}

	@Test
	public void everyBloodTypePairGivesTheChildTypesItsGenesAllow() throws Exception {
		BloodTypeActivity blood = game(2, BloodTypeActivity.class);
		// The index order follows the spinner positions: 0 A, 1 B, 2 O, 3 AB. Each string holds
		// the genes that type can pass on.
		String[] genes = { "AO", "BO", "O", "AB" };// 0:A 1:B 2:O 3:AB 型可传给孩子的基因
		for (int father = 0; father < 4; father++) {
			for (int mother = 0; mother < 4; mother++) {
				Set<String> expected = new TreeSet<String>();
				for (char a : genes[father].toCharArray()) {
					for (char b : genes[mother].toCharArray()) {
						// Equal genes give that type, O with another gene gives the other gene,
						// and A with B gives AB. For example, father AO and mother BO give AB, A,
						// B and O.
						expected.add(a == b ? "" + a : a == 'O' ? "" + b : b == 'O' ? "" + a : "AB");
					}
				}
				// The message carries the two indexes, so a failing pair is named.
				assertEquals(father + "," + mother, expected, children(blood, father, mother));
			}
		}
	}

	@Test
	public void bmiFallsInItsBandAndNeedsBothInputs() throws Exception {
		BmiGameActivity bmi = game(0, BmiGameActivity.class);
		bmi(bmi, "", "60");
		assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
		bmi(bmi, "170", "");
		assertEquals("请输入体重", ShadowToast.getTextOfLatestToast());
		// Height 0 must open no dialog. bmi() cleared the dialogs before clicking, so it returns
		// null.
		assertNull(bmi(bmi, "0", "60"));// 身高为0算不出结果：提示输入身高
		assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
		// Each band gives a weight in kg at 170 cm, the BMI shown and a word the message must
		// contain. For example, 80 / 2.89 = 27.68 is shown as 27.6, and 120 / 2.89 = 41.52 as
		// 41.5.
		String[][] bands = { { "50", "17.3", "偏瘦" }, { "65", "22.4", "体重正常" }, { "80", "27.6", "超重" },
				{ "100", "34.6", "胖胖" }, { "120", "41.5", "夸张" } };
		for (String[] band : bands) {
			assertEquals("BMI = " + band[1], bmi(bmi, "170", band[0]));
			assertTrue(band[0], result().contains(band[2]));
		}
		// 只保留一位小数（截断）：25.07按25.0算正常
		assertEquals("BMI = 25.0", bmi(bmi, "200", "100.3"));
		assertTrue(result().contains("体重正常"));
	}

	@Test
	public void hepatitisMarkersGiveTheirPattern() throws Exception {
		HepatitisBActivity h = game(1, HepatitisBActivity.class);
		assertEquals("乙肝两对半全阴", markers(h, R.id.hbsagyin, R.id.hbsabyin, R.id.hbeagyin, R.id.hbeabyin, R.id.hbcabyin));
		assertEquals("乙肝两对半145阳性(小三阳)", markers(h, R.id.hbsagyang, R.id.hbsabyin, R.id.hbeagyin, R.id.hbeabyang, R.id.hbcabyang));
		assertEquals("HBV感染后已恢复", markers(h, R.id.hbsagyin, R.id.hbsabyang, R.id.hbeagyin, R.id.hbeabyang, R.id.hbcabyin));
		assertEquals("乙肝两对半2阳性", markers(h, R.id.hbsagyin, R.id.hbsabyang, R.id.hbeagyin, R.id.hbeabyin, R.id.hbcabyin));
	}

	@Test
	public void pregnancyWithNoAnswerOrAllYes() throws Exception {
		PregnancyActivity p = game(3, PregnancyActivity.class);
		click(p, R.id.pregnancybegincal);
		assertTrue(result().contains("暂时没有怀孕"));
		((RadioGroup) p.findViewById(R.id.question1)).check(R.id.question1yes);// 只有一项为“是”
		click(p, R.id.pregnancybegincal);
		assertTrue(result().contains("暂时没有怀孕"));
		// Checking the second child of all six groups must give the all-yes message.
		int[] groups = { R.id.question1, R.id.question2, R.id.question3, R.id.question4, R.id.question5, R.id.question6 };
		for (int group : groups) {
			RadioGroup question = (RadioGroup) p.findViewById(group);
			question.check(question.getChildAt(1).getId());// 第二项为“是”
		}
		click(p, R.id.pregnancybegincal);
		assertTrue(result().contains("茁壮成长"));
	}

	/** 输入身高体重后计算，返回结果对话框的标题 */
	private static String bmi(BmiGameActivity bmi, String height, String weight) throws Exception {
		((EditText) bmi.findViewById(R.id.bmigameinputh)).setText(height);
		((EditText) bmi.findViewById(R.id.bmigameinputw)).setText(weight);
		// Clearing before the click makes a missing dialog read as null instead of as a dialog
		// left over from an earlier click.
		ShadowAlertDialog.reset();
		click(bmi, R.id.begincal);
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	/** 选中五项结果后计算，返回结果 */
	private static String markers(HepatitisBActivity h, int... checked) throws Exception {
		// The groups are checked in the same order as the ids passed in, so callers pass one id
		// per group in this order.
		int[] groups = { R.id.hbsag, R.id.hbsab, R.id.hbeag, R.id.hbeab, R.id.hbcab };
		for (int i = 0; i < groups.length; i++) {
			((RadioGroup) h.findViewById(groups[i])).check(checked[i]);
		}
		click(h, R.id.hepatitisbbegincal);
		return result();
	}

	/** 选择父母血型后计算，返回结果中“有可能出现”的血型 */
	private static Set<String> children(BloodTypeActivity blood, int father, int mother) throws Exception {
		((Spinner) blood.findViewById(R.id.fatherblood)).setSelection(father);
		((Spinner) blood.findViewById(R.id.matherblood)).setSelection(mother);
		click(blood, R.id.bloodtypebegincal);
		// Only the first line is scanned. "AB" comes first in the alternation, so it is matched
		// whole instead of as A then B.
		Matcher m = Pattern.compile("AB|A|B|O").matcher(result().split("\n")[0]);
		Set<String> types = new TreeSet<String>();
		while (m.find()) {
			types.add(m.group());
		}
		return types;
	}

	private static Set<String> set(String... types) {
		return new TreeSet<String>(java.util.Arrays.asList(types));
	}
}
