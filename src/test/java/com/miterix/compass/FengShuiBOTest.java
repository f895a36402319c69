/*
 * Pins FengShuiBO's outputs for fixed inputs, with a Robolectric application context for its
 * constructor. Grid arrays are indexed by cell number, and the nine-block and year arrays by
 * flying slot. The tests cover the eight-house names and colours, the year stars, the nine-block
 * arrays and outcome, the ascending or descending sign, the direction labels, the period label and
 * the sector index boundaries.
 */
package com.miterix.compass;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FengShuiBOTest {
	private final FengShuiBO bo = new FengShuiBO(RuntimeEnvironment.getApplication());
	/**
	 * ARGB colour ints, as get8houseColor returns them.
	 */
	private static final int RED = 0xFFE60012, BLACK = 0xFF000000;
	
	@Test
	public void eightHouseNamesAndColours() {
		// Slots 0 (unused) and 5 (centre) are empty strings.
		assertArrayEquals(new String[] { "", "Heavenly Doctor", "Stability (Fu Wei)", "Six Killings",
				"Vitality (Sheng Qi)", "", "Five Ghosts", "Mishap", "Longevity", "Total Loss" }, bo.calc8house(0));
		assertArrayEquals(new int[] { RED, RED, RED, BLACK, RED, RED, BLACK, BLACK, RED, BLACK }, bo.get8houseColor(352));
		assertArrayEquals(new int[] { RED, BLACK, BLACK, RED, BLACK, RED, RED, RED, BLACK, RED }, bo.get8houseColor(90));
		// 368 rounds to 375, which is no sector
		assertEquals("", String.join("", bo.calc8house(368)));
		// When no sector applies, every slot is red.
		assertArrayEquals(new int[] { RED, RED, RED, RED, RED, RED, RED, RED, RED, RED }, bo.get8houseColor(368));
	}
	
	@Test
	public void yearStarsByNameAndColour() {
		String[] names = bo.calcCurrentYearString(2024);
		assertEquals("Lu Cun", names[1]);
		assertEquals("You Bi", names[7]);
		assertEquals("Tan Lang", names[8]);
		// Slot 1 is checked for three years in a row, and its colour changes each year.
		assertEquals("Black", bo.calcCurrentYearNumber(2025)[1]);
		assertEquals("White", bo.calcCurrentYearNumber(2026)[1]);
		assertEquals("Purple", bo.calcCurrentYearNumber(2027)[1]);
	}
	
	@Test
	public void nineBlockChartAndOutcome() {
		bo.calc9block(180f, 8);
		// Sit counts up from 4, wrapping 9 to 1; door counts down from 3; luck counts up from 8,
		// the period passed in.
		assertArrayEquals(new int[] { 0, 4, 5, 6, 7, 8, 9, 1, 2, 3 }, bo.getSitArr());
		assertArrayEquals(new int[] { 0, 3, 2, 1, 9, 8, 7, 6, 5, 4 }, bo.getDoorArr());
		assertArrayEquals(new int[] { 0, 8, 9, 1, 2, 3, 4, 5, 6, 7 }, bo.getLuckArr());
		assertEquals("Both stars at the facing: good for wealth", bo.getResultNineBlock());
		// Outcomes for 180, 210, 225 and 0 degrees differ, so small turns cross sector lines.
		bo.calc9block(210f, 8);
		assertEquals("Prosperous for wealth and people", bo.getResultNineBlock());
		bo.calc9block(225f, 8);
		assertEquals("Reversed: poor for wealth and people", bo.getResultNineBlock());
		bo.calc9block(0f, 8);
		assertEquals("Both stars at the sitting: good for people and health", bo.getResultNineBlock());
	}
	
	@Test
	public void ascDescByStarAndMountain() {
		// Changing one argument flips the sign: angle 0 against 345, star 4 against 3, or period 8
		// against 9 with star 5.
		assertEquals(1, bo.getAscDesc(8, 0, 4));
		assertEquals(-1, bo.getAscDesc(8, 345, 4));
		assertEquals(-1, bo.getAscDesc(8, 0, 3));
		assertEquals(1, bo.getAscDesc(8, 345, 3));
		assertEquals(1, bo.getAscDesc(8, 0, 5));
		assertEquals(-1, bo.getAscDesc(9, 0, 5));
	}
	
	@Test
	public void westernAndMountainDisplay() {
		// 22.4 and 22.6 round to 22 and 23, so north ends at 22°. 338 is still north, and a
		// negative angle yields an empty string.
		assertEquals("North 22°", bo.getWesternDisplay(22.4f));
		assertEquals("Northeast 23°", bo.getWesternDisplay(22.6f));
		assertEquals("North 338°", bo.getWesternDisplay(338f));
		assertEquals("", bo.getWesternDisplay(-1f));
		assertEquals("Sit 子 Door 午", bo.getChineseDisplay(180f, "en"));
		// "zh" drops the spaces, and at 360 sit and door swap compared with 180.
		assertEquals("Sit午Door子", bo.getChineseDisplay(360f, "zh"));
	}
	
	@Test
	public void periodLabelAndSectorIndices() {
		assertEquals("Period 9 (2024-2043)", bo.getYearString(9));
		// The door index turns from 7 to 0 between 337 and 338. The sit index is 0 at 158, which
		// is 180 less than 338.
		assertEquals(7, bo.getDoorIndex(337));
		assertEquals(0, bo.getDoorIndex(338));
		assertEquals(2, bo.getDoorIndex(90));
		assertEquals(0, bo.getSitIndex(158));
		assertEquals(6, bo.getSitIndex(90));
	}
}
