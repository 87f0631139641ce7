/*
 * Tests StringUtils' text normalization, the placeholder word chosen for each part-of-speech
 * family, the character-class checks and the POS parent relations.
 */
package com.talletia.nlp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.common.collect.Sets;
import com.talletia.nlp.dict.pos.POS;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void regularizeMakesFullWidthHalfAndLettersLower() {
		// Full-width letters, digits, punctuation and the ideographic space U+3000 turn
		// half-width, and letters turn lower case. The ideographic full stop 。 is kept.
		assertEquals("abc1,! x。", StringUtils.regularize("ＡBc１，！\u3000x。"));
	}

	@Test
	public void unknownWordFollowsTheTagFamily() {
		assertEquals("未##人", StringUtils.getUnknownWord(POS.nr1));
		assertEquals("未##地", StringUtils.getUnknownWord(POS.nsc2));
		assertEquals("未##团", StringUtils.getUnknownWord(POS.nto));
		assertEquals("未##标", StringUtils.getUnknownWord(POS.w));
		// nnt has no placeholder, and a null tag also yields null.
		assertNull(StringUtils.getUnknownWord(POS.nnt));
		assertNull(StringUtils.getUnknownWord(null));
	}

	@Test
	public void posFamilies() {
		assertTrue(POS.nr1.isBelong(POS.n));
		assertTrue(POS.nto.isBelong(Sets.newHashSet(POS.v, POS.nt)));
		// isBelong holds from child to parent, not the other way.
		assertFalse(POS.nt.isBelong(POS.nto));
		assertEquals(POS.w, POS.w.getParent());
		assertEquals(POS.ns, POS.nsc1.getParent());
	}

	@Test
	public void characterClasses() {
		assertTrue(StringUtils.isCJK("北京"));
		assertFalse(StringUtils.isCJK("北京a"));
		assertFalse(StringUtils.isCJK(""));
		assertTrue(StringUtils.containsCJK("a北"));
		assertTrue(StringUtils.isAllChineseNumber("三十两"));
		// 月 is not a number character, so the whole string fails.
		assertFalse(StringUtils.isAllChineseNumber("三月"));
		assertTrue(StringUtils.isAllAlphaChar("Speling"));
		assertFalse(StringUtils.isAllAlphaChar("经理"));
	}
}
