/*
 * Changes a shared BitsliceState in place. applyRound runs one fixed sequence of AND, OR, XOR and
 * AND-NOT steps over the state's numbered word fields. The object only holds a reference to the
 * state, so a call's result is the set of changed fields in that state object, and those values
 * feed the next call on the same state. Each step may read fields that earlier steps have just
 * overwritten, so the order of steps matters, and many fields are reused as scratch values. Every
 * operator is bitwise, so each bit position of a word is computed independently of the others.
 */
package com.melnovio.theme.personalized.home;

/**
 * Applies one round of bitsliced boolean operations to the shared state.
 * The byte array arguments are not used.
 */
final class BitsliceRound implements BlockTransform {
	/**
	 * The state that applyRound reads and overwrites. It is assigned once in the constructor and
	 * never reassigned, so every call on this object works on the same state instance.
	 */
	private final BitsliceState state;

	/**
	 * Stores the given reference as is, with no copy and no check. A null state is only noticed
	 * when applyRound first dereferences it, which throws NullPointerException.
	 */
	private BitsliceRound(BitsliceState state) {
		this.state = state;
	}

	// The byte parameter only distinguishes this constructor from the private one.
	BitsliceRound(BitsliceState state, byte unused) {
		// Delegates so that the state is assigned in one place. The byte value is dropped and has
		// no effect on any round.
		this(state);
	}

	/**
	 * Runs the whole step sequence once per call, writing only into fields of state and returning
	 * nothing. Calling it twice on one state applies the round twice, because fields such as w15
	 * and w16 are XORed with their own earlier values.
	 */
	@Override
	public final void applyRound(byte[] in, byte[] out) {
		// The next step reads the w1 written here, not the value w1 had on entry, so swapping the
		// two steps changes w3. Example in binary: w1=0110 and w2=0011 give w1=0101.
		state.w1 = state.w2 ^ state.w1;
		state.w3 = state.w1 ^ state.w3;
		// OR keeps every bit already set in w3. Later steps can only clear those bits by an AND or
		// an XOR on w3.
		state.w3 = state.w4 | state.w3;
		state.w5 = state.w6 | state.w5;
		state.w5 = state.w7 ^ state.w5;
		state.w8 = state.w5 ^ state.w8;
		state.w9 = state.w8 ^ state.w9;
		// w8 is overwritten right after being XORed into w9, so the value w8 had on entry lives on
		// only inside w9.
		state.w8 = state.w10 & state.w9;
		state.w5 = state.w8 ^ state.w11;
		state.w7 = state.w9 ^ state.w10;
		state.w1 = state.w7 ^ state.w11;
		// AND-NOT sets a bit of w2 only where w7 has it and w12 does not. For example, w7=1100 and
		// w12=1010 give 0100, which the next step then XORs with w1.
		state.w2 = state.w7 & ~state.w12;
		state.w2 = state.w1 ^ state.w2;
		// Together with the next step this yields w13 = w12 & ~(w11 & w7): a bit of w12 survives
		// unless both w11 and w7 also have it.
		state.w13 = state.w11 & state.w7;
		state.w13 = state.w12 & ~state.w13;
		state.w14 = state.w9 | state.w10;
		state.w15 = state.w14 ^ state.w15;
		state.w16 = state.w15 ^ state.w16;
		state.w17 = state.w9 ^ state.w17;
		// w15 is replaced here, after its earlier value has already been folded into w16.
		state.w15 = state.w12 & ~state.w17;
		// w14 now holds w10 & ~w9, replacing the OR value the previous steps used.
		state.w14 = state.w10 & ~state.w9;
		state.w18 = state.w14 ^ state.w18;
		state.w19 = state.w18 & state.w12;
		state.w19 = state.w1 ^ state.w19;
		// With w14 = w10 & ~w9 this reduces to w10 & w9. For example, w10=1100 and w9=1010 give
		// w14=0100 and w20=1000.
		state.w20 = state.w10 & ~state.w14;
		state.w21 = state.w11 & ~state.w20;
		state.w21 = state.w8 ^ state.w21;
		state.w22 = state.w20 ^ state.w22;
		state.w23 = state.w22 ^ state.w23;
		// The first two steps give (w11 & ~w14) ^ w14, which equals w11 | w14. That value is then
		// masked by w12 and XORed with w1.
		state.w22 = state.w11 & ~state.w14;
		state.w22 = state.w14 ^ state.w22;
		state.w22 = state.w22 & state.w12;
		state.w22 = state.w1 ^ state.w22;
		state.w8 = state.w11 & state.w14;
		state.w15 = state.w8 ^ state.w15;
		// w8 is rebuilt from scratch in four steps as w21 ^ (w12 & ~(w9 ^ (w11 & ~w14))). This
		// reads the w21 value from before w21 is reassigned on the next step.
		state.w8 = state.w11 & ~state.w14;
		state.w8 = state.w9 ^ state.w8;
		state.w8 = state.w12 & ~state.w8;
		state.w8 = state.w21 ^ state.w8;
		// The following step ORs this with w10, which yields w9 | w10. For example, w9=1010 and
		// w10=1100 give w21=0010 and w24=1110.
		state.w21 = state.w9 & ~state.w10;
		state.w24 = state.w21 | state.w10;
		state.w24 = state.w11 & state.w24;
		state.w24 = state.w7 ^ state.w24;
		state.w24 = state.w12 & state.w24;
		state.w24 = state.w5 ^ state.w24;
		state.w5 = state.w11 & state.w21;
		state.w5 = state.w9 ^ state.w5;
		state.w13 = state.w5 ^ state.w13;
		state.w7 = state.w12 & ~state.w5;
		state.w7 = state.w1 ^ state.w7;
		// After the next step, w1 holds w11 & w21 & w12. This uses w21 = w9 & ~w10 from just
		// above.
		state.w1 = state.w11 & state.w21;
		state.w1 = state.w1 & state.w12;
		state.w25 = state.w21 ^ state.w25;
		state.w26 = state.w25 & ~state.w12;
		state.w26 = state.w17 ^ state.w26;
		// w25 is ORed with w12 only after its XORed value has been read into w26, so the two steps
		// cannot swap.
		state.w25 = state.w12 | state.w25;
		state.w25 = state.w18 ^ state.w25;
		state.w17 = state.w11 & state.w21;
		state.w17 = state.w14 ^ state.w17;
		state.w17 = state.w12 | state.w17;
		state.w17 = state.w5 ^ state.w17;
		// (w11 & ~w21) ^ w21 reduces to w11 | w21 after the next step. w12 then masks it, and w9
		// is XORed in.
		state.w5 = state.w11 & ~state.w21;
		state.w5 = state.w21 ^ state.w5;
		state.w5 = state.w12 & state.w5;
		state.w5 = state.w9 ^ state.w5;
		// This is the last read of the w21 value computed from w9 and w10. From here on, w21 holds
		// a new value built from w11, w10, w12 and w18.
		state.w21 = state.w11 & state.w21;
		state.w21 = state.w10 ^ state.w21;
		state.w21 = state.w12 | state.w21;
		state.w21 = state.w18 ^ state.w21;
		state.w18 = state.w11 & state.w9;
		state.w18 = state.w20 ^ state.w18;
		state.w1 = state.w18 ^ state.w1;
		// Starts a chain that combines the incoming values of w27 and w6 with w28 through w36. w18
		// keeps this AND until it is rebuilt further down.
		state.w18 = state.w27 & state.w6;
		state.w28 = state.w18 ^ state.w28;
		state.w28 = state.w29 & state.w28;
		state.w28 = state.w30 ^ state.w28;
		state.w31 = state.w28 ^ state.w31;
		state.w28 = state.w18 & ~state.w32;
		state.w28 = state.w33 ^ state.w28;
		state.w28 = state.w29 & ~state.w28;
		state.w28 = state.w34 ^ state.w28;
		state.w28 = state.w35 | state.w28;
		state.w28 = state.w36 ^ state.w28;
		state.w37 = state.w28 ^ state.w37;
		// w38 is the result of the chain above. Many of the following steps combine it with one
		// other field by AND, AND-NOT or OR before XORing in a second field.
		state.w38 = state.w37 ^ state.w38;
		state.w23 = state.w38 & ~state.w23;
		state.w23 = state.w17 ^ state.w23;
		state.w23 = state.w23 & state.w39;
		state.w15 = state.w38 & ~state.w15;
		state.w15 = state.w13 ^ state.w15;
		state.w13 = state.w40 | state.w38;
		state.w13 = state.w41 ^ state.w13;
		state.w13 = state.w42 | state.w13;
		state.w17 = state.w38 & state.w43;
		state.w17 = state.w40 ^ state.w17;
		state.w17 = state.w42 | state.w17;
		state.w40 = state.w44 & ~state.w38;
		state.w40 = state.w45 ^ state.w40;
		state.w17 = state.w40 ^ state.w17;
		state.w17 = state.w17 & ~state.w46;
		// OR with w38 starts from the value w47 had on entry to the method, not from a value
		// computed in this round.
		state.w47 = state.w47 | state.w38;
		state.w47 = state.w48 ^ state.w47;
		state.w47 = state.w42 | state.w47;
		state.w8 = state.w38 & state.w8;
		state.w8 = state.w25 ^ state.w8;
		state.w49 = state.w49 & ~state.w38;
		state.w49 = state.w45 ^ state.w49;
		state.w50 = state.w49 ^ state.w50;
		state.w51 = state.w51 & ~state.w38;
		state.w51 = state.w12 ^ state.w51;
		state.w51 = state.w51 & ~state.w42;
		state.w52 = state.w52 & ~state.w38;
		state.w52 = state.w42 | state.w52;
		state.w16 = state.w38 & ~state.w16;
		state.w16 = state.w1 ^ state.w16;
		state.w16 = state.w39 & ~state.w16;
		state.w16 = state.w15 ^ state.w16;
		state.w53 = state.w16 ^ state.w53;
		state.w54 = state.w54 ^ state.w38;
		state.w55 = state.w54 ^ state.w55;
		state.w5 = state.w38 & ~state.w5;
		state.w5 = state.w7 ^ state.w5;
		state.w23 = state.w5 ^ state.w23;
		state.w56 = state.w23 ^ state.w56;
		state.w57 = state.w57 & ~state.w38;
		state.w57 = state.w41 ^ state.w57;
		state.w13 = state.w57 ^ state.w13;
		state.w13 = state.w13 & ~state.w46;
		state.w13 = state.w55 ^ state.w13;
		state.w58 = state.w13 ^ state.w58;
		// w13 is replaced only after its value has been XORed into w58 on the step before.
		state.w13 = state.w59 | state.w58;
		state.w19 = state.w38 & state.w19;
		state.w19 = state.w22 ^ state.w19;
		state.w19 = state.w39 & ~state.w19;
		state.w60 = state.w38 & state.w60;
		state.w60 = state.w42 | state.w60;
		state.w26 = state.w38 & ~state.w26;
		state.w26 = state.w24 ^ state.w26;
		state.w26 = state.w39 & state.w26;
		state.w26 = state.w8 ^ state.w26;
		state.w61 = state.w26 ^ state.w61;
		state.w21 = state.w38 & ~state.w21;
		state.w21 = state.w2 ^ state.w21;
		state.w19 = state.w21 ^ state.w19;
		state.w19 = state.w19 ^ state.w4;
		state.w62 = state.w62 & ~state.w38;
		state.w62 = state.w12 ^ state.w62;
		state.w51 = state.w62 ^ state.w51;
		state.w51 = state.w46 | state.w51;
		state.w51 = state.w50 ^ state.w51;
		state.w63 = state.w51 ^ state.w63;
		// The next step turns (w53 | w63) ^ w63 into w53 & ~w63. For example, w53=1100 and
		// w63=1010 give an OR of 1110 and a result of 0100.
		state.w51 = state.w53 | state.w63;
		state.w50 = state.w53 | state.w63;
		state.w50 = state.w63 ^ state.w50;
		// These three fields receive the same value, w63 & ~w53. Each is then changed by different
		// later steps: w62 by XOR with w5, w21 by XOR with w18, and w2 by AND with w137.
		state.w62 = state.w63 & ~state.w53;
		state.w21 = state.w63 & ~state.w53;
		state.w2 = state.w63 & ~state.w53;
		state.w64 = state.w64 | state.w38;
		state.w64 = state.w44 ^ state.w64;
		state.w47 = state.w64 ^ state.w47;
		state.w65 = state.w65 | state.w38;
		state.w60 = state.w65 ^ state.w60;
		state.w60 = state.w46 | state.w60;
		state.w60 = state.w47 ^ state.w60;
		state.w66 = state.w60 ^ state.w66;
		state.w60 = state.w66 & ~state.w67;
		state.w68 = state.w68 | state.w38;
		state.w68 = state.w48 ^ state.w68;
		state.w52 = state.w68 ^ state.w52;
		state.w17 = state.w52 ^ state.w17;
		state.w69 = state.w17 ^ state.w69;
		state.w17 = state.w61 & ~state.w69;
		state.w52 = state.w18 & ~state.w32;
		state.w52 = state.w29 & state.w52;
		state.w18 = state.w18 & ~state.w32;
		// Reads w81 as it stood on entry, before w81 is reassigned further down from w52 and w74.
		state.w18 = state.w81 ^ state.w18;
		state.w52 = state.w18 ^ state.w52;
		state.w52 = state.w35 | state.w52;
		state.w52 = state.w70 ^ state.w52;
		state.w3 = state.w52 ^ state.w3;
		// w71 is the result of the w52 chain. Together with w72 through w77, it feeds the long
		// group of steps that follows.
		state.w71 = state.w3 ^ state.w71;
		state.w3 = state.w72 | state.w71;
		state.w52 = state.w73 | state.w71;
		// w70 here and w81 two steps on both receive w52 & ~w74, and are then changed in different
		// ways.
		state.w70 = state.w52 & ~state.w74;
		state.w18 = state.w72 | state.w52;
		state.w81 = state.w52 & ~state.w74;
		state.w68 = state.w52 & ~state.w73;
		state.w48 = state.w74 | state.w52;
		state.w47 = state.w71 ^ state.w73;
		state.w65 = state.w74 | state.w47;
		state.w65 = state.w71 ^ state.w65;
		state.w64 = state.w47 & ~state.w72;
		state.w82 = state.w47 ^ state.w82;
		state.w82 = state.w82 & ~state.w72;
		state.w82 = state.w65 ^ state.w82;
		// (w74 | w47) ^ w47 equals w74 & ~w47. This replaces the other w65 value built from w71,
		// which has already been used in w82.
		state.w65 = state.w74 | state.w47;
		state.w65 = state.w47 ^ state.w65;
		state.w18 = state.w65 ^ state.w18;
		state.w18 = state.w75 | state.w18;
		state.w18 = state.w82 ^ state.w18;
		state.w18 = state.w18 & ~state.w76;
		// w82 is reused after its earlier value has been folded into w18.
		state.w82 = state.w47 ^ state.w74;
		state.w65 = state.w77 & state.w71;
		state.w44 = state.w71 ^ state.w75;
		state.w26 = state.w44 ^ state.w77;
		state.w8 = state.w75 | state.w71;
		state.w24 = state.w77 & ~state.w8;
		state.w79 = state.w24 ^ state.w79;
		state.w79 = state.w78 & ~state.w79;
		state.w8 = state.w77 & ~state.w8;
		state.w24 = state.w71 & ~state.w73;
		state.w22 = state.w24 & ~state.w74;
		state.w22 = state.w68 ^ state.w22;
		state.w22 = state.w72 | state.w22;
		state.w81 = state.w24 ^ state.w81;
		state.w81 = state.w81 & ~state.w72;
		state.w55 = state.w24 & ~state.w74;
		state.w55 = state.w71 ^ state.w55;
		state.w22 = state.w55 ^ state.w22;
		state.w24 = state.w24 & ~state.w74;
		state.w24 = state.w47 ^ state.w24;
		state.w80 = state.w24 ^ state.w80;
		state.w80 = state.w80 & ~state.w75;
		state.w80 = state.w22 ^ state.w80;
		state.w80 = state.w80 | state.w76;
		// The next step gives w73 & ~(w71 & w73), which equals w73 & ~w71. For example, w71=1010
		// and w73=1100 give w22=1000 and w24=0100.
		state.w22 = state.w71 & state.w73;
		state.w24 = state.w73 & ~state.w22;
		state.w47 = state.w74 | state.w24;
		state.w47 = state.w68 ^ state.w47;
		state.w47 = state.w47 & ~state.w72;
		state.w68 = state.w74 | state.w24;
		state.w3 = state.w68 ^ state.w3;
		state.w3 = state.w3 & ~state.w75;
		state.w68 = state.w72 | state.w68;
		state.w68 = state.w82 ^ state.w68;
		state.w48 = state.w24 ^ state.w48;
		state.w64 = state.w48 ^ state.w64;
		state.w64 = state.w64 & ~state.w75;
		state.w48 = state.w48 & ~state.w72;
		state.w48 = state.w71 ^ state.w48;
		state.w64 = state.w48 ^ state.w64;
		state.w64 = state.w76 | state.w64;
		// (w22 & ~w74) ^ w22 reduces to w22 & w74, which w72 then masks out.
		state.w48 = state.w22 & ~state.w74;
		state.w48 = state.w22 ^ state.w48;
		state.w48 = state.w48 & ~state.w72;
		state.w70 = state.w22 ^ state.w70;
		state.w70 = state.w70 ^ state.w72;
		state.w24 = state.w74 | state.w22;
		state.w24 = state.w52 ^ state.w24;
		state.w81 = state.w24 ^ state.w81;
		state.w22 = state.w22 & ~state.w74;
		state.w22 = state.w71 ^ state.w22;
		state.w48 = state.w22 ^ state.w48;
		state.w48 = state.w48 & ~state.w75;
		state.w48 = state.w70 ^ state.w48;
		state.w64 = state.w48 ^ state.w64;
		state.w27 = state.w64 ^ state.w27;
		state.w64 = state.w73 & ~state.w71;
		state.w83 = state.w64 ^ state.w83;
		state.w84 = state.w83 ^ state.w84;
		state.w84 = state.w75 | state.w84;
		state.w84 = state.w81 ^ state.w84;
		state.w80 = state.w84 ^ state.w80;
		state.w85 = state.w80 ^ state.w85;
		// The same OR, w85 | w58, is written into w80, w81, w22, w24 and w52 over the next steps.
		// Each copy is then combined with something different.
		state.w80 = state.w85 | state.w58;
		state.w84 = state.w58 & ~state.w85;
		state.w81 = state.w85 | state.w58;
		// Reads w81 before the AND-NOT on w56 a few steps later changes it.
		state.w48 = state.w59 & state.w81;
		state.w48 = state.w84 ^ state.w48;
		state.w48 = state.w56 | state.w48;
		state.w81 = state.w81 & ~state.w56;
		state.w70 = state.w58 & ~state.w85;
		state.w22 = state.w85 | state.w58;
		state.w24 = state.w85 | state.w58;
		state.w52 = state.w85 | state.w58;
		// (w85 | w58) ^ w58 equals w85 & ~w58, the mirror of w84 and w70, which hold w58 & ~w85.
		state.w52 = state.w58 ^ state.w52;
		state.w47 = state.w83 ^ state.w47;
		state.w47 = state.w47 ^ state.w75;
		state.w18 = state.w47 ^ state.w18;
		state.w86 = state.w18 ^ state.w86;
		state.w18 = state.w86 ^ state.w63;
		state.w21 = state.w18 ^ state.w21;
		state.w47 = state.w18 & ~state.w53;
		state.w47 = state.w86 ^ state.w47;
		state.w83 = state.w18 ^ state.w53;
		state.w82 = state.w86 & state.w63;
		state.w51 = state.w82 ^ state.w51;
		// The next step yields w63 & ~(w63 & ~w86), which is w63 & w86. For example, w63=1100 and
		// w86=1010 give w82=0100 and w55=1000.
		state.w82 = state.w63 & ~state.w86;
		state.w55 = state.w63 & ~state.w82;
		state.w57 = state.w82 & ~state.w53;
		state.w57 = state.w63 ^ state.w57;
		state.w41 = state.w82 ^ state.w53;
		state.w23 = state.w82 & ~state.w53;
		state.w23 = state.w86 ^ state.w23;
		// w5 = w86 & ~w63, and the step after next gives (w53 | w5) ^ w5, which is w53 & ~w5.
		state.w5 = state.w86 & ~state.w63;
		state.w62 = state.w5 ^ state.w62;
		state.w7 = state.w53 | state.w5;
		state.w7 = state.w5 ^ state.w7;
		state.w54 = state.w53 | state.w5;
		state.w16 = state.w5 & ~state.w53;
		// OR with w63 makes w5 equal w63 | w86. The same value is stored in w1 a few steps later,
		// before w5 is masked by ~w53.
		state.w5 = state.w63 | state.w5;
		state.w15 = state.w5 & ~state.w53;
		state.w5 = state.w5 & ~state.w53;
		state.w5 = state.w55 ^ state.w5;
		state.w1 = state.w63 | state.w86;
		state.w15 = state.w1 ^ state.w15;
		state.w49 = state.w53 | state.w1;
		state.w49 = state.w18 ^ state.w49;
		state.w64 = state.w64 & ~state.w72;
		state.w3 = state.w64 ^ state.w3;
		state.w3 = state.w76 | state.w3;
		state.w64 = state.w75 | state.w64;
		state.w64 = state.w68 ^ state.w64;
		state.w3 = state.w64 ^ state.w3;
		state.w87 = state.w3 ^ state.w87;
		state.w3 = state.w71 & state.w75;
		state.w65 = state.w3 ^ state.w65;
		state.w3 = state.w77 & state.w3;
		state.w64 = state.w75 & ~state.w71;
		// w10 is read many times in this part of the method and is never assigned anywhere in it,
		// so every read sees its incoming value.
		state.w68 = state.w64 | state.w10;
		state.w68 = state.w65 ^ state.w68;
		state.w68 = state.w78 & ~state.w68;
		state.w65 = state.w75 & ~state.w64;
		state.w45 = state.w65 & ~state.w10;
		state.w25 = state.w77 & ~state.w65;
		state.w25 = state.w71 ^ state.w25;
		state.w65 = state.w10 | state.w65;
		state.w65 = state.w71 ^ state.w65;
		state.w65 = state.w78 & ~state.w65;
		state.w40 = state.w77 & state.w64;
		state.w160 = state.w64 ^ state.w160;
		state.w160 = state.w160 | state.w10;
		state.w160 = state.w25 ^ state.w160;
		state.w25 = state.w77 & state.w64;
		state.w3 = state.w64 ^ state.w3;
		state.w37 = state.w71 & ~state.w75;
		state.w28 = state.w77 & state.w37;
		state.w28 = state.w64 ^ state.w28;
		// w28 | w10 is computed twice, once into w64 and once into w28. The two copies then take
		// different XORs, with w88 and with w3.
		state.w64 = state.w28 | state.w10;
		state.w64 = state.w88 ^ state.w64;
		state.w28 = state.w28 | state.w10;
		state.w28 = state.w3 ^ state.w28;
		state.w68 = state.w28 ^ state.w68;
		state.w68 = state.w68 & ~state.w39;
		state.w25 = state.w37 ^ state.w25;
		state.w8 = state.w37 ^ state.w8;
		state.w28 = state.w10 | state.w8;
		state.w28 = state.w26 ^ state.w28;
		state.w65 = state.w28 ^ state.w65;
		state.w45 = state.w8 ^ state.w45;
		state.w45 = state.w78 & ~state.w45;
		state.w45 = state.w160 ^ state.w45;
		state.w8 = state.w78 & state.w8;
		state.w8 = state.w89 ^ state.w8;
		state.w8 = state.w39 | state.w8;
		state.w8 = state.w45 ^ state.w8;
		// Folds this round's w8 into the value w159 had on entry.
		state.w159 = state.w8 ^ state.w159;
		state.w37 = state.w75 | state.w37;
		state.w8 = state.w37 & ~state.w10;
		state.w8 = state.w25 ^ state.w8;
		state.w8 = state.w78 & ~state.w8;
		state.w8 = state.w64 ^ state.w8;
		state.w8 = state.w39 & ~state.w8;
		state.w8 = state.w65 ^ state.w8;
		state.w90 = state.w8 ^ state.w90;
		// From here, w66, w67, w90 and w53 are combined pairwise into many fields. Several of
		// these fields feed the masking by w114 further down.
		state.w8 = state.w66 & state.w90;
		state.w64 = state.w90 ^ state.w67;
		state.w8 = state.w64 ^ state.w8;
		state.w25 = state.w66 & ~state.w64;
		state.w25 = state.w90 ^ state.w25;
		state.w45 = state.w66 & ~state.w90;
		state.w89 = state.w66 & ~state.w90;
		// With w160 = w90 & ~w53, w90 & ~w160 reduces to w90 & w53, the same value w3 receives on
		// the next step.
		state.w160 = state.w90 & ~state.w53;
		state.w28 = state.w90 & ~state.w160;
		state.w3 = state.w53 & state.w90;
		state.w88 = state.w90 & ~state.w67;
		state.w36 = state.w66 & state.w88;
		state.w34 = state.w66 & state.w88;
		// w88 | w67 equals w90 | w67, because w88 is w90 & ~w67. w30 and w33 are both built from
		// it.
		state.w33 = state.w88 | state.w67;
		state.w30 = state.w66 & state.w33;
		state.w30 = state.w88 ^ state.w30;
		state.w33 = state.w66 & state.w33;
		state.w20 = state.w67 & state.w90;
		state.w36 = state.w20 ^ state.w36;
		state.w14 = state.w66 & state.w20;
		state.w89 = state.w20 ^ state.w89;
		state.w20 = state.w66 & ~state.w90;
		state.w20 = state.w64 ^ state.w20;
		state.w102 = state.w53 & ~state.w90;
		// w90 | (w53 & ~w90) equals w90 | w53.
		state.w103 = state.w90 | state.w102;
		state.w95 = state.w67 & ~state.w90;
		state.w91 = state.w66 & state.w95;
		state.w91 = state.w64 ^ state.w91;
		state.w92 = state.w66 & state.w95;
		// w67 & ~(w67 & ~w90) equals w67 & w90, the same value w20 was given a few steps earlier.
		state.w93 = state.w67 & ~state.w95;
		state.w60 = state.w93 ^ state.w60;
		state.w94 = state.w66 & ~state.w93;
		state.w94 = state.w67 ^ state.w94;
		state.w14 = state.w93 ^ state.w14;
		state.w95 = state.w66 & state.w95;
		state.w95 = state.w67 ^ state.w95;
		state.w96 = state.w53 ^ state.w90;
		// The next step turns (w66 & ~w90) ^ w90 into w66 | w90.
		state.w97 = state.w66 & ~state.w90;
		state.w97 = state.w90 ^ state.w97;
		state.w98 = state.w90 | state.w67;
		state.w45 = state.w98 ^ state.w45;
		state.w99 = state.w66 & ~state.w98;
		state.w99 = state.w64 ^ state.w99;
		state.w92 = state.w98 ^ state.w92;
		state.w34 = state.w98 ^ state.w34;
		state.w98 = state.w66 & ~state.w90;
		state.w98 = state.w67 ^ state.w98;
		state.w64 = state.w77 & state.w37;
		state.w64 = state.w10 & state.w64;
		state.w64 = state.w26 ^ state.w64;
		state.w100 = state.w64 ^ state.w100;
		state.w68 = state.w100 ^ state.w68;
		state.w101 = state.w68 ^ state.w101;
		state.w37 = state.w77 & state.w37;
		state.w37 = state.w44 ^ state.w37;
		state.w37 = state.w37 | state.w10;
		state.w37 = state.w40 ^ state.w37;
		state.w79 = state.w37 ^ state.w79;
		state.w79 = state.w39 | state.w79;
		state.w79 = state.w65 ^ state.w79;
		state.w79 = state.w79 ^ state.w32;
		// A new chain starts from the incoming w104 through w108 and ends by XORing into w108. It
		// reads the incoming w6, before w6 is reassigned further down.
		state.w104 = state.w104 & ~state.w6;
		state.w104 = state.w105 ^ state.w104;
		state.w104 = state.w106 & ~state.w104;
		state.w104 = state.w107 ^ state.w104;
		state.w108 = state.w104 ^ state.w108;
		state.w104 = state.w108 & state.w109;
		// w109 & ~(w108 & w109) equals w109 & ~w108. The next two steps give w104 & ~w110, and the
		// pair after that gives w110 | w104.
		state.w107 = state.w109 & ~state.w104;
		state.w106 = state.w110 & state.w104;
		state.w106 = state.w104 ^ state.w106;
		state.w105 = state.w110 & ~state.w104;
		state.w105 = state.w104 ^ state.w105;
		state.w105 = state.w111 & state.w105;
		state.w65 = state.w110 & ~state.w104;
		state.w65 = state.w107 ^ state.w65;
		state.w65 = state.w111 & ~state.w65;
		state.w107 = state.w110 & ~state.w104;
		// This must run before the following step replaces w104 with w110 & ~w104, because it
		// needs the AND of w108 and w109.
		state.w37 = state.w110 & state.w104;
		state.w104 = state.w110 & ~state.w104;
		state.w40 = state.w108 ^ state.w109;
		state.w44 = state.w111 & ~state.w40;
		state.w44 = state.w106 ^ state.w44;
		state.w44 = state.w112 | state.w44;
		state.w37 = state.w40 ^ state.w37;
		state.w105 = state.w37 ^ state.w105;
		state.w37 = state.w111 & ~state.w40;
		state.w106 = state.w110 & state.w40;
		state.w106 = state.w109 ^ state.w106;
		state.w65 = state.w106 ^ state.w65;
		state.w106 = state.w110 & state.w40;
		state.w106 = state.w108 ^ state.w106;
		state.w68 = state.w111 & ~state.w106;
		state.w68 = state.w108 ^ state.w68;
		state.w68 = state.w68 & ~state.w112;
		state.w100 = state.w111 & ~state.w106;
		state.w100 = state.w107 ^ state.w100;
		state.w100 = state.w112 | state.w100;
		state.w100 = state.w105 ^ state.w100;
		state.w105 = state.w108 | state.w109;
		state.w107 = state.w110 & state.w105;
		state.w107 = state.w109 ^ state.w107;
		state.w107 = state.w111 | state.w107;
		state.w107 = state.w106 ^ state.w107;
		state.w44 = state.w107 ^ state.w44;
		// The AND is taken before the OR overwrites w44. For example, w44=1100 and w113=1010 give
		// w107=1000 and w44=1110.
		state.w107 = state.w113 & state.w44;
		state.w44 = state.w44 | state.w113;
		state.w106 = state.w110 & ~state.w105;
		state.w106 = state.w40 ^ state.w106;
		state.w37 = state.w106 ^ state.w37;
		state.w37 = state.w37 & ~state.w112;
		state.w37 = state.w65 ^ state.w37;
		state.w65 = state.w37 & ~state.w113;
		state.w65 = state.w100 ^ state.w65;
		// w114 becomes the mask for the following group. Each field there is AND-ed, AND-NOT-ed or
		// OR-ed with w114, then usually masked with w85.
		state.w114 = state.w65 ^ state.w114;
		state.w65 = state.w114 & ~state.w20;
		state.w65 = state.w25 ^ state.w65;
		state.w65 = state.w85 | state.w65;
		state.w93 = state.w114 & ~state.w93;
		state.w93 = state.w33 ^ state.w93;
		state.w30 = state.w30 | state.w114;
		state.w30 = state.w94 ^ state.w30;
		state.w33 = state.w114 & state.w34;
		state.w33 = state.w60 ^ state.w33;
		state.w98 = state.w114 & state.w98;
		state.w98 = state.w99 ^ state.w98;
		state.w98 = state.w85 | state.w98;
		state.w25 = state.w67 & ~state.w114;
		state.w25 = state.w36 ^ state.w25;
		state.w106 = state.w114 & ~state.w34;
		state.w106 = state.w20 ^ state.w106;
		state.w106 = state.w106 & ~state.w85;
		state.w106 = state.w33 ^ state.w106;
		state.w33 = state.w114 & state.w36;
		state.w33 = state.w36 ^ state.w33;
		state.w33 = state.w85 | state.w33;
		state.w33 = state.w93 ^ state.w33;
		state.w92 = state.w114 & ~state.w92;
		state.w92 = state.w90 ^ state.w92;
		state.w92 = state.w92 & ~state.w85;
		state.w92 = state.w30 ^ state.w92;
		state.w89 = state.w114 & state.w89;
		state.w89 = state.w94 ^ state.w89;
		state.w89 = state.w89 & ~state.w85;
		state.w94 = state.w45 | state.w114;
		state.w94 = state.w34 ^ state.w94;
		state.w94 = state.w94 & ~state.w85;
		state.w94 = state.w25 ^ state.w94;
		state.w45 = state.w114 & ~state.w45;
		state.w45 = state.w97 ^ state.w45;
		state.w89 = state.w45 ^ state.w89;
		state.w8 = state.w114 & ~state.w8;
		state.w8 = state.w88 ^ state.w8;
		state.w65 = state.w8 ^ state.w65;
		state.w97 = state.w114 & state.w97;
		state.w97 = state.w99 ^ state.w97;
		state.w98 = state.w97 ^ state.w98;
		state.w95 = state.w95 & ~state.w114;
		state.w95 = state.w60 ^ state.w95;
		state.w95 = state.w85 | state.w95;
		state.w14 = state.w114 & ~state.w14;
		state.w14 = state.w91 ^ state.w14;
		state.w95 = state.w14 ^ state.w95;
		state.w37 = state.w113 & ~state.w37;
		state.w37 = state.w100 ^ state.w37;
		state.w115 = state.w37 ^ state.w115;
		// Combines w110 & ~(w108 & w109) with w108 | w109 and passes the result on to w116 and
		// w68.
		state.w104 = state.w105 ^ state.w104;
		state.w116 = state.w104 ^ state.w116;
		state.w68 = state.w116 ^ state.w68;
		state.w44 = state.w68 ^ state.w44;
		state.w117 = state.w44 ^ state.w117;
		state.w107 = state.w68 ^ state.w107;
		state.w107 = state.w107 ^ state.w6;
		// (w27 & w107) ^ w107 equals w107 & ~w27. The next two steps store the complementary
		// pieces, w27 & w107 and w27 & ~w107.
		state.w68 = state.w27 & state.w107;
		state.w68 = state.w107 ^ state.w68;
		state.w44 = state.w27 & state.w107;
		state.w116 = state.w27 & ~state.w107;
		// With the incoming w32, (w32 | w6) ^ w6 reduces to w32 & ~w6. For example, w32=1100 and
		// w6=1010 give 1110 and then 0100.
		state.w32 = state.w32 | state.w6;
		state.w32 = state.w6 ^ state.w32;
		state.w118 = state.w32 ^ state.w118;
		state.w118 = state.w118 & ~state.w35;
		state.w118 = state.w119 ^ state.w118;
		// Reads w4 as it stood on entry. w4 is only reassigned further down, from w112 and w151.
		state.w118 = state.w118 & ~state.w4;
		state.w118 = state.w31 ^ state.w118;
		state.w120 = state.w118 ^ state.w120;
		// The next step leaves w113 & ~(w121 & ~w120), using the incoming w121.
		state.w121 = state.w121 & ~state.w120;
		state.w121 = state.w113 & ~state.w121;
		state.w118 = state.w120 & state.w122;
		state.w118 = state.w123 ^ state.w118;
		state.w121 = state.w118 ^ state.w121;
		state.w124 = state.w120 & state.w124;
		state.w124 = state.w125 ^ state.w124;
		state.w124 = state.w113 & state.w124;
		state.w118 = state.w120 & ~state.w126;
		state.w118 = state.w127 ^ state.w118;
		state.w118 = state.w113 & ~state.w118;
		state.w127 = state.w120 & ~state.w128;
		state.w127 = state.w129 ^ state.w127;
		state.w130 = state.w120 & ~state.w130;
		state.w130 = state.w131 ^ state.w130;
		state.w132 = state.w120 & ~state.w132;
		state.w132 = state.w133 ^ state.w132;
		state.w132 = state.w113 & ~state.w132;
		// ORs w120 into w122 after the earlier step has already read w122's incoming value.
		state.w122 = state.w122 | state.w120;
		state.w122 = state.w128 ^ state.w122;
		state.w118 = state.w122 ^ state.w118;
		state.w118 = state.w118 & ~state.w134;
		state.w118 = state.w121 ^ state.w118;
		// w29 is the result of the w120 chain. The steps that follow pair it with w27 and w107.
		state.w29 = state.w118 ^ state.w29;
		state.w118 = state.w27 & state.w29;
		state.w121 = state.w29 & ~state.w107;
		state.w122 = state.w121 ^ state.w27;
		state.w121 = state.w27 & state.w121;
		state.w133 = state.w107 & ~state.w29;
		state.w116 = state.w133 ^ state.w116;
		state.w131 = state.w27 & state.w133;
		state.w131 = state.w133 ^ state.w131;
		state.w44 = state.w29 ^ state.w44;
		state.w123 = state.w29 | state.w107;
		// (w29 | w107) & ~w107 reduces to w29 & ~w107.
		state.w31 = state.w123 & ~state.w107;
		state.w119 = state.w27 & ~state.w31;
		// (w27 & ~w123) ^ w123 equals w27 | w123, so w6 becomes w27 | w29 | w107. Every earlier
		// read of w6 in this method sees its incoming value.
		state.w6 = state.w27 & ~state.w123;
		state.w6 = state.w123 ^ state.w6;
		state.w104 = state.w29 & state.w107;
		state.w105 = state.w27 & ~state.w104;
		state.w37 = state.w27 & state.w104;
		state.w37 = state.w104 ^ state.w37;
		// With w104 = w29 & w107, this reduces to w107 & ~w29.
		state.w100 = state.w107 & ~state.w104;
		state.w105 = state.w100 ^ state.w105;
		// w14, w91 and w100 each start from w27 & ~w100 and are then changed in different ways.
		state.w14 = state.w27 & ~state.w100;
		state.w14 = state.w133 ^ state.w14;
		state.w91 = state.w27 & ~state.w100;
		state.w91 = state.w123 ^ state.w91;
		state.w100 = state.w27 & ~state.w100;
		state.w100 = state.w79 & ~state.w100;
		state.w60 = state.w27 & state.w104;
		state.w60 = state.w123 ^ state.w60;
		state.w97 = state.w29 ^ state.w107;
		state.w99 = state.w27 & state.w29;
		state.w99 = state.w133 ^ state.w99;
		state.w126 = state.w126 | state.w120;
		// Reads w144 as it stood on entry. w144 is only reassigned further down, from w69 and
		// w155.
		state.w126 = state.w144 ^ state.w126;
		state.w132 = state.w126 ^ state.w132;
		state.w135 = state.w135 & ~state.w120;
		state.w135 = state.w113 & ~state.w135;
		state.w135 = state.w130 ^ state.w135;
		state.w136 = state.w120 | state.w136;
		state.w136 = state.w129 ^ state.w136;
		state.w124 = state.w136 ^ state.w124;
		state.w124 = state.w124 & ~state.w134;
		state.w124 = state.w132 ^ state.w124;
		// w137 is the result of this chain. In the following steps it is combined with w53, w90,
		// w103 and other fields, then masked by w115 and w138.
		state.w137 = state.w124 ^ state.w137;
		state.w124 = state.w53 & ~state.w137;
		state.w124 = state.w3 ^ state.w124;
		state.w124 = state.w124 & ~state.w87;
		state.w132 = state.w103 & ~state.w137;
		state.w132 = state.w87 | state.w132;
		state.w1 = state.w1 | state.w137;
		state.w1 = state.w50 ^ state.w1;
		state.w1 = state.w115 & state.w1;
		state.w23 = state.w23 & ~state.w137;
		state.w23 = state.w54 ^ state.w23;
		// (w137 & ~w103) ^ w103 equals w137 | w103, which is then ORed with w87.
		state.w54 = state.w137 & ~state.w103;
		state.w54 = state.w103 ^ state.w54;
		state.w54 = state.w87 | state.w54;
		state.w16 = state.w16 & ~state.w137;
		state.w16 = state.w86 ^ state.w16;
		state.w16 = state.w16 & state.w115;
		state.w51 = state.w51 | state.w137;
		state.w51 = state.w86 ^ state.w51;
		state.w51 = state.w115 & ~state.w51;
		state.w51 = state.w23 ^ state.w51;
		state.w51 = state.w138 & state.w51;
		state.w23 = state.w41 & ~state.w137;
		state.w23 = state.w23 & state.w115;
		state.w55 = state.w137 | state.w55;
		state.w55 = state.w5 ^ state.w55;
		state.w5 = state.w137 & ~state.w90;
		state.w5 = state.w87 | state.w5;
		state.w47 = state.w137 & state.w47;
		state.w47 = state.w86 ^ state.w47;
		state.w47 = state.w115 & ~state.w47;
		state.w50 = state.w41 & ~state.w137;
		state.w50 = state.w15 ^ state.w50;
		state.w50 = state.w115 & ~state.w50;
		state.w50 = state.w55 ^ state.w50;
		state.w2 = state.w137 & state.w2;
		state.w2 = state.w2 & state.w115;
		state.w55 = state.w160 & ~state.w137;
		state.w55 = state.w55 & ~state.w87;
		state.w49 = state.w49 & ~state.w137;
		state.w23 = state.w49 ^ state.w23;
		state.w23 = state.w138 & ~state.w23;
		state.w23 = state.w50 ^ state.w23;
		state.w73 = state.w23 ^ state.w73;
		state.w7 = state.w7 | state.w137;
		state.w7 = state.w18 ^ state.w7;
		state.w1 = state.w7 ^ state.w1;
		state.w51 = state.w1 ^ state.w51;
		state.w77 = state.w51 ^ state.w77;
		state.w21 = state.w137 & ~state.w21;
		state.w21 = state.w86 ^ state.w21;
		state.w2 = state.w21 ^ state.w2;
		state.w2 = state.w138 & state.w2;
		state.w41 = state.w137 | state.w41;
		state.w41 = state.w82 ^ state.w41;
		state.w41 = state.w115 & ~state.w41;
		state.w41 = state.w62 ^ state.w41;
		state.w41 = state.w138 & ~state.w41;
		state.w57 = state.w137 & state.w57;
		state.w57 = state.w83 ^ state.w57;
		state.w47 = state.w57 ^ state.w47;
		state.w2 = state.w47 ^ state.w2;
		state.w139 = state.w2 ^ state.w139;
		state.w83 = state.w83 ^ state.w137;
		state.w16 = state.w83 ^ state.w16;
		state.w41 = state.w16 ^ state.w41;
		// w109 is updated only here, so every earlier step that used w109 saw its incoming value.
		state.w109 = state.w41 ^ state.w109;
		state.w140 = state.w120 & state.w140;
		state.w140 = state.w128 ^ state.w140;
		state.w140 = state.w113 & state.w140;
		state.w140 = state.w127 ^ state.w140;
		state.w141 = state.w120 & ~state.w141;
		state.w141 = state.w142 ^ state.w141;
		state.w141 = state.w113 & state.w141;
		state.w143 = state.w120 & ~state.w143;
		state.w143 = state.w144 ^ state.w143;
		state.w141 = state.w143 ^ state.w141;
		state.w141 = state.w141 | state.w134;
		state.w141 = state.w140 ^ state.w141;
		state.w145 = state.w141 ^ state.w145;
		// w145 masks w65, w98, w89 and w94 in turn. Each result is XORed with a partner field and
		// stored into w65, w78, w113 or w146.
		state.w65 = state.w145 & state.w65;
		state.w65 = state.w106 ^ state.w65;
		state.w65 = state.w65 ^ state.w43;
		state.w98 = state.w145 & ~state.w98;
		state.w98 = state.w33 ^ state.w98;
		state.w78 = state.w98 ^ state.w78;
		state.w89 = state.w145 & state.w89;
		state.w89 = state.w92 ^ state.w89;
		state.w113 = state.w89 ^ state.w113;
		state.w94 = state.w145 & ~state.w94;
		state.w94 = state.w95 ^ state.w94;
		state.w146 = state.w94 ^ state.w146;
		state.w147 = state.w120 & state.w147;
		state.w147 = state.w125 ^ state.w147;
		state.w147 = state.w134 | state.w147;
		state.w147 = state.w135 ^ state.w147;
		state.w148 = state.w147 ^ state.w148;
		state.w147 = state.w101 & ~state.w148;
		state.w135 = state.w101 & state.w148;
		// (w101 & w148) ^ w148 equals w148 & ~w101, which is then ORed with w63.
		state.w135 = state.w148 ^ state.w135;
		state.w135 = state.w63 | state.w135;
		state.w149 = state.w32 ^ state.w149;
		// (w149 & ~w35) ^ w149 reduces to w149 & w35.
		state.w32 = state.w149 & ~state.w35;
		state.w32 = state.w149 ^ state.w32;
		state.w32 = state.w4 | state.w32;
		state.w32 = state.w150 ^ state.w32;
		state.w151 = state.w32 ^ state.w151;
		state.w32 = state.w151 & ~state.w46;
		state.w150 = state.w112 | state.w151;
		// w4 is overwritten with w112 ^ w151. The next step gives (w46 | w4) ^ w4, which equals
		// w46 & ~w4.
		state.w4 = state.w112 ^ state.w151;
		state.w149 = state.w46 | state.w4;
		state.w149 = state.w4 ^ state.w149;
		state.w149 = state.w149 & ~state.w43;
		state.w149 = state.w152 & ~state.w149;
		state.w125 = state.w46 | state.w4;
		state.w94 = state.w151 & ~state.w112;
		state.w95 = state.w94 & ~state.w46;
		state.w95 = state.w150 ^ state.w95;
		state.w95 = state.w43 & ~state.w95;
		state.w95 = state.w32 ^ state.w95;
		state.w95 = state.w152 & ~state.w95;
		// w94 ^ (w94 & ~w46) reduces to w94 & w46.
		state.w32 = state.w94 & ~state.w46;
		state.w32 = state.w94 ^ state.w32;
		state.w32 = state.w32 & state.w43;
		state.w89 = state.w112 & ~state.w151;
		state.w92 = state.w89 ^ state.w46;
		state.w98 = state.w46 | state.w89;
		state.w98 = state.w112 ^ state.w98;
		state.w153 = state.w98 ^ state.w153;
		state.w153 = state.w152 & ~state.w153;
		// w46 | w89 is formed again here, as it is several times in this group. Each copy is XORed
		// with a different field.
		state.w98 = state.w46 | state.w89;
		state.w98 = state.w94 ^ state.w98;
		state.w94 = state.w151 | state.w89;
		state.w33 = state.w94 & ~state.w46;
		state.w33 = state.w151 ^ state.w33;
		state.w33 = state.w43 & ~state.w33;
		state.w33 = state.w92 ^ state.w33;
		state.w95 = state.w33 ^ state.w95;
		state.w125 = state.w94 ^ state.w125;
		state.w94 = state.w43 | state.w125;
		state.w94 = state.w92 ^ state.w94;
		state.w149 = state.w94 ^ state.w149;
		// w89 ^ (w89 & ~w46) equals w89 & w46.
		state.w94 = state.w89 & ~state.w46;
		state.w94 = state.w89 ^ state.w94;
		state.w156 = state.w94 ^ state.w156;
		state.w156 = state.w152 & state.w156;
		state.w156 = state.w32 ^ state.w156;
		state.w156 = state.w110 | state.w156;
		state.w32 = state.w46 | state.w89;
		state.w32 = state.w43 | state.w32;
		state.w32 = state.w46 ^ state.w32;
		state.w32 = state.w152 & state.w32;
		state.w94 = state.w46 | state.w89;
		state.w94 = state.w150 ^ state.w94;
		state.w154 = state.w94 ^ state.w154;
		state.w153 = state.w154 ^ state.w153;
		state.w153 = state.w153 & ~state.w110;
		state.w153 = state.w149 ^ state.w153;
		state.w155 = state.w153 ^ state.w155;
		// w155 and w148 were both produced by the chains above. From here, w155 is paired
		// repeatedly with w61, w69, w79 and w101.
		state.w153 = state.w155 ^ state.w148;
		state.w149 = state.w101 & ~state.w153;
		state.w149 = state.w63 | state.w149;
		state.w154 = state.w101 & state.w153;
		state.w150 = state.w101 & ~state.w153;
		state.w92 = state.w101 & ~state.w155;
		state.w33 = state.w155 ^ state.w61;
		state.w33 = state.w79 | state.w33;
		state.w106 = state.w69 ^ state.w155;
		state.w141 = state.w106 & ~state.w79;
		state.w140 = state.w106 ^ state.w61;
		state.w143 = state.w155 & ~state.w148;
		state.w143 = state.w101 & state.w143;
		// The next two steps give (w61 & w144) ^ w144, which is w144 & ~w61. w79 is then ORed in.
		state.w144 = state.w69 & state.w155;
		state.w142 = state.w61 & state.w144;
		state.w142 = state.w144 ^ state.w142;
		state.w142 = state.w79 | state.w142;
		// w155 & ~(w69 & w155) reduces to w155 & ~w69.
		state.w127 = state.w155 & ~state.w144;
		state.w41 = state.w61 & ~state.w127;
		state.w41 = state.w106 ^ state.w41;
		// w83 reads w16 before the step after next XORs w79 into it, so these steps must stay in
		// this order.
		state.w16 = state.w127 ^ state.w61;
		state.w83 = state.w79 & ~state.w16;
		state.w16 = state.w16 ^ state.w79;
		state.w2 = state.w144 ^ state.w61;
		state.w47 = state.w61 & state.w144;
		state.w47 = state.w47 & ~state.w79;
		state.w57 = state.w61 & ~state.w144;
		state.w62 = state.w61 & ~state.w155;
		state.w62 = state.w106 ^ state.w62;
		state.w62 = state.w62 & state.w79;
		state.w106 = state.w155 & state.w148;
		// (w101 & ~w106) ^ w106 equals w101 | w106, where w106 = w155 & w148.
		state.w82 = state.w101 & ~state.w106;
		state.w82 = state.w106 ^ state.w82;
		state.w92 = state.w106 ^ state.w92;
		state.w92 = state.w92 & ~state.w63;
		state.w150 = state.w106 ^ state.w150;
		state.w150 = state.w63 | state.w150;
		state.w154 = state.w106 ^ state.w154;
		state.w21 = state.w63 & ~state.w154;
		state.w21 = state.w82 ^ state.w21;
		state.w21 = state.w21 & ~state.w86;
		state.w154 = state.w63 & state.w154;
		state.w106 = state.w106 & ~state.w63;
		state.w51 = state.w101 & state.w155;
		state.w51 = state.w153 ^ state.w51;
		state.w92 = state.w51 ^ state.w92;
		state.w21 = state.w92 ^ state.w21;
		state.w92 = state.w155 & ~state.w69;
		state.w51 = state.w92 & state.w79;
		state.w51 = state.w140 ^ state.w51;
		state.w140 = state.w61 & state.w92;
		state.w141 = state.w92 ^ state.w141;
		state.w141 = state.w141 & state.w107;
		state.w57 = state.w92 ^ state.w57;
		state.w57 = state.w57 & state.w79;
		state.w92 = state.w61 & state.w155;
		state.w92 = state.w127 ^ state.w92;
		state.w153 = state.w61 & state.w155;
		state.w153 = state.w144 ^ state.w153;
		state.w62 = state.w153 ^ state.w62;
		state.w62 = state.w107 & ~state.w62;
		state.w153 = state.w155 | state.w148;
		state.w143 = state.w153 ^ state.w143;
		state.w149 = state.w143 ^ state.w149;
		// With w153 = w155 | w148, this equals w155 & ~w148.
		state.w143 = state.w153 & ~state.w148;
		state.w143 = state.w101 & ~state.w143;
		state.w1 = state.w63 | state.w153;
		state.w1 = state.w82 ^ state.w1;
		state.w1 = state.w1 & ~state.w86;
		state.w153 = state.w101 & state.w153;
		state.w154 = state.w153 ^ state.w154;
		state.w154 = state.w154 | state.w86;
		state.w106 = state.w153 ^ state.w106;
		state.w106 = state.w106 & ~state.w86;
		state.w106 = state.w149 ^ state.w106;
		state.w149 = state.w106 & ~state.w61;
		state.w106 = state.w61 & ~state.w106;
		state.w153 = state.w69 | state.w155;
		// (w69 | w155) & ~w155 reduces to w69 & ~w155.
		state.w82 = state.w153 & ~state.w155;
		state.w17 = state.w82 ^ state.w17;
		state.w17 = state.w79 & ~state.w17;
		state.w17 = state.w92 ^ state.w17;
		state.w17 = state.w107 & ~state.w17;
		state.w92 = state.w61 & ~state.w82;
		state.w92 = state.w144 ^ state.w92;
		state.w92 = state.w79 & ~state.w92;
		state.w7 = state.w79 & ~state.w82;
		state.w18 = state.w107 & ~state.w82;
		state.w18 = state.w16 ^ state.w18;
		state.w140 = state.w153 ^ state.w140;
		state.w7 = state.w140 ^ state.w7;
		state.w140 = state.w61 & state.w153;
		state.w140 = state.w82 ^ state.w140;
		state.w92 = state.w140 ^ state.w92;
		state.w17 = state.w92 ^ state.w17;
		state.w92 = state.w61 & state.w153;
		state.w92 = state.w155 ^ state.w92;
		state.w57 = state.w92 ^ state.w57;
		state.w141 = state.w57 ^ state.w141;
		state.w141 = state.w157 & ~state.w141;
		state.w141 = state.w18 ^ state.w141;
		state.w108 = state.w141 ^ state.w108;
		// Once w108 is updated, the next steps split it against w109. For example, w108=1100 and
		// w109=1010 give w141=0100, w57=0010 and w140=0110. w82 and w16 repeat the two AND-NOT
		// values.
		state.w141 = state.w109 & state.w108;
		state.w141 = state.w108 & ~state.w141;
		state.w18 = state.w109 | state.w108;
		state.w57 = state.w18 & ~state.w108;
		state.w140 = state.w109 ^ state.w108;
		state.w82 = state.w108 & ~state.w109;
		state.w16 = state.w109 & ~state.w108;
		state.w33 = state.w92 ^ state.w33;
		state.w62 = state.w33 ^ state.w62;
		state.w62 = state.w157 & ~state.w62;
		state.w62 = state.w17 ^ state.w62;
		state.w62 = state.w62 ^ state.w46;
		// These two steps split w62 by w65 into the bits where w65 is clear and the bits where it
		// is set.
		state.w17 = state.w62 & ~state.w65;
		state.w33 = state.w62 & state.w65;
		state.w153 = state.w61 & state.w153;
		state.w153 = state.w69 ^ state.w153;
		state.w47 = state.w153 ^ state.w47;
		state.w47 = state.w107 & ~state.w47;
		state.w47 = state.w51 ^ state.w47;
		state.w51 = state.w69 & ~state.w155;
		state.w51 = state.w61 & state.w51;
		state.w51 = state.w155 ^ state.w51;
		state.w51 = state.w79 & state.w51;
		state.w51 = state.w41 ^ state.w51;
		state.w51 = state.w107 & state.w51;
		state.w51 = state.w7 ^ state.w51;
		state.w7 = state.w148 & ~state.w155;
		state.w147 = state.w7 ^ state.w147;
		state.w150 = state.w147 ^ state.w150;
		state.w1 = state.w150 ^ state.w1;
		state.w150 = state.w1 | state.w61;
		state.w150 = state.w21 ^ state.w150;
		state.w150 = state.w150 ^ state.w152;
		state.w147 = state.w65 & ~state.w150;
		// Uses the w1 value that already fed w150 above, then stores the new value into w39.
		// Earlier reads of w39 in this method see its incoming value.
		state.w1 = state.w61 & state.w1;
		state.w1 = state.w21 ^ state.w1;
		state.w39 = state.w1 ^ state.w39;
		state.w143 = state.w7 ^ state.w143;
		state.w135 = state.w143 ^ state.w135;
		state.w154 = state.w135 ^ state.w154;
		state.w106 = state.w154 ^ state.w106;
		state.w134 = state.w106 ^ state.w134;
		state.w106 = state.w146 & ~state.w134;
		// w73 was updated earlier in this method, so this AND uses the new value.
		state.w106 = state.w106 & state.w73;
		state.w135 = state.w146 & state.w134;
		state.w143 = state.w146 & ~state.w134;
		state.w7 = state.w146 & ~state.w134;
		state.w149 = state.w154 ^ state.w149;
		state.w74 = state.w149 ^ state.w74;
		state.w149 = state.w61 & ~state.w155;
		state.w149 = state.w144 ^ state.w149;
		state.w149 = state.w79 & ~state.w149;
		state.w149 = state.w2 ^ state.w149;
		state.w149 = state.w107 & ~state.w149;
		state.w149 = state.w142 ^ state.w149;
		state.w149 = state.w157 & state.w149;
		state.w149 = state.w47 ^ state.w149;
		state.w72 = state.w149 ^ state.w72;
		// w74 and w72 have both just been updated. Earlier steps that read them saw their incoming
		// values.
		state.w149 = state.w74 | state.w72;
		state.w47 = state.w61 & ~state.w155;
		state.w47 = state.w127 ^ state.w47;
		state.w83 = state.w47 ^ state.w83;
		state.w83 = state.w107 & ~state.w83;
		state.w83 = state.w153 ^ state.w83;
		state.w83 = state.w157 & ~state.w83;
		state.w83 = state.w51 ^ state.w83;
		state.w9 = state.w83 ^ state.w9;
		state.w94 = state.w152 & state.w94;
		state.w89 = state.w46 | state.w89;
		state.w89 = state.w4 ^ state.w89;
		// w4 still holds w112 ^ w151 at the step before. Here it is replaced with w43 & w89 before
		// the XOR with w125.
		state.w4 = state.w43 & state.w89;
		state.w4 = state.w125 ^ state.w4;
		state.w94 = state.w4 ^ state.w94;
		state.w94 = state.w94 | state.w110;
		state.w94 = state.w95 ^ state.w94;
		state.w158 = state.w94 ^ state.w158;
		// The next two steps leave w158 & ~(w158 & ~w58), which is w158 & w58. For example,
		// w158=1100 and w58=1010 give w94=0100 and w4=1000.
		state.w94 = state.w158 & ~state.w58;
		state.w95 = state.w85 | state.w94;
		state.w4 = state.w158 & ~state.w94;
		state.w125 = state.w85 | state.w4;
		state.w83 = state.w85 | state.w4;
		state.w83 = state.w94 ^ state.w83;
		state.w51 = state.w59 & ~state.w83;
		// w80 still holds w85 | w58 from much earlier. XORing in w94 here adds the bits of w158 &
		// ~w58.
		state.w80 = state.w94 ^ state.w80;
		state.w94 = state.w80 & state.w59;
		state.w153 = state.w158 & ~state.w85;
		state.w153 = state.w58 ^ state.w153;
		state.w47 = state.w58 ^ state.w158;
		state.w24 = state.w47 ^ state.w24;
		state.w127 = state.w24 & ~state.w59;
		state.w127 = state.w84 ^ state.w127;
		state.w127 = state.w127 & ~state.w56;
		state.w47 = state.w85 | state.w47;
		state.w51 = state.w47 ^ state.w51;
		state.w84 = state.w158 | state.w58;
		// w58 & ~w158 feeds w2, w144, w22, w125 and w52 before it is ORed with w158 further down.
		state.w142 = state.w58 & ~state.w158;
		state.w2 = state.w142 & state.w59;
		state.w2 = state.w58 ^ state.w2;
		state.w2 = state.w2 & ~state.w56;
		state.w144 = state.w142 & ~state.w85;
		state.w144 = state.w59 & ~state.w144;
		state.w144 = state.w24 ^ state.w144;
		state.w48 = state.w144 ^ state.w48;
		state.w22 = state.w142 ^ state.w22;
		state.w22 = state.w59 & ~state.w22;
		state.w22 = state.w52 ^ state.w22;
		state.w22 = state.w22 & ~state.w56;
		state.w125 = state.w142 ^ state.w125;
		state.w52 = state.w85 | state.w142;
		state.w52 = state.w84 ^ state.w52;
		state.w52 = state.w52 & state.w59;
		state.w52 = state.w83 ^ state.w52;
		state.w127 = state.w52 ^ state.w127;
		// A bit of w127 survives only where w114 is clear. For example, w127=1100 and w114=1010
		// give 0100.
		state.w127 = state.w127 & ~state.w114;
		state.w52 = state.w85 | state.w142;
		state.w52 = state.w59 & ~state.w52;
		state.w52 = state.w125 ^ state.w52;
		state.w142 = state.w158 | state.w142;
		state.w70 = state.w142 ^ state.w70;
		state.w70 = state.w70 & ~state.w59;
		state.w70 = state.w80 ^ state.w70;
		state.w70 = state.w70 & ~state.w56;
		state.w70 = state.w52 ^ state.w70;
		// The last step keeps only the bits of w70 where w114 is set. So w127 and w70 leave this
		// round holding complementary masks of w114.
		state.w70 = state.w114 & state.w70;
	}
}
