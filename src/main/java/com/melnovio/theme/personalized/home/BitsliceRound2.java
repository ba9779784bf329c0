/*
 * Evaluates a straight-line boolean network over the numbered integer registers of a shared
 * CipherState, using only AND, AND-NOT, OR, XOR and NOT, so each bit lane of the registers runs
 * the same network independently. The class keeps only the state reference. transform reads
 * registers, overwrites many of them in place and returns nothing, so inputs go into the state
 * before the call and results are read from it afterwards. The network runs in stages: a fresh
 * value is XORed into one register such as reg53, reg61, reg85, reg110, reg124, reg134 or reg163,
 * and that register then gates later steps. Registers serve as both inputs and scratch, so
 * statement order carries every dependency, and a repeat call starts from the values the previous
 * call left.
 */
package com.melnovio.theme.personalized.home;

final class BitsliceRound2 implements BlockTransform{
   /**
    * Shared by reference. The transform keeps no working values of its own, so every register it
    * reads or changes lives in this CipherState and is seen by any other holder of the same
    * object.
    */
   private final CipherState state;

   /**
    * Stores the reference without checking it. A null state is only noticed when transform first
    * dereferences a register and throws NullPointerException.
    */
   private BitsliceRound2(CipherState cipherState) {
      this.state = cipherState;
   }

   // Package-visible constructor; the byte argument is only a marker and is ignored.
   BitsliceRound2(CipherState cipherState, byte marker) {
      // Delegates so that both constructors share the single assignment of the final field, which
      // Java requires to happen exactly once.
      this(cipherState);
   }

   // Bitsliced boolean round over the shared state registers; the arrays are not read or written here.
   @Override
   public final void transform(byte[] input, byte[] output) {
      // Builds reg3 lane by lane as ((reg1 AND reg2) XOR reg4, OR reg5) AND NOT reg6, so any lane
      // where reg6 is 1 ends at 0 before reg10 is mixed in. Example lane: reg1=1, reg2=1, reg4=1
      // gives 0, and with reg5=0 it stays 0. reg2 and reg6 keep their incoming values until far
      // below.
      this.state.reg3 = this.state.reg1 & this.state.reg2;
      this.state.reg3 = this.state.reg4 ^ this.state.reg3;
      this.state.reg3 = this.state.reg3 | this.state.reg5;
      this.state.reg3 = this.state.reg3 & ~this.state.reg6;
      // reg9 becomes reg8 XOR (reg1 AND NOT reg7) and is then XORed into reg10. reg10 therefore
      // keeps its incoming bits and flips only in lanes where that term is 1. The updated reg10
      // must exist before it is folded into reg3.
      this.state.reg9 = this.state.reg1 & ~this.state.reg7;
      this.state.reg9 = this.state.reg8 ^ this.state.reg9;
      this.state.reg10 = this.state.reg9 ^ this.state.reg10;
      this.state.reg3 = this.state.reg10 ^ this.state.reg3;
      // The incoming reg11 is read as a mask before it is replaced. In a lane where reg1 is 1 and
      // reg11 was 0, reg11 becomes NOT reg12; otherwise it becomes plain reg12. The result is
      // XORed into reg13, and that sum into reg14, each keeping its incoming value as the other
      // operand.
      this.state.reg11 = this.state.reg1 & ~this.state.reg11;
      this.state.reg11 = this.state.reg12 ^ this.state.reg11;
      this.state.reg13 = this.state.reg11 ^ this.state.reg13;
      this.state.reg14 = this.state.reg13 ^ this.state.reg14;
      // reg1 AND NOT reg7 is computed again because the earlier copy in reg9 has already been
      // changed by reg8. reg2 still holds its incoming value here. It is overwritten only in the
      // reg33 block below, so moving that assignment up would alter reg13, reg15 and reg16.
      this.state.reg13 = this.state.reg1 & ~this.state.reg7;
      this.state.reg13 = this.state.reg2 ^ this.state.reg13;
      this.state.reg15 = this.state.reg13 ^ this.state.reg15;
      this.state.reg16 = this.state.reg15 ^ this.state.reg16;
      // reg15's accumulated value has just been folded into reg16, so reg15 is free to hold reg1
      // AND NOT reg8. That value is carried on by XOR into reg17 and then into reg18.
      this.state.reg15 = this.state.reg1 & ~this.state.reg8;
      this.state.reg17 = this.state.reg15 ^ this.state.reg17;
      this.state.reg18 = this.state.reg17 ^ this.state.reg18;
      // reg20 and reg21 are read here with their incoming values, and the reg28, reg29, reg30
      // block further down overwrites both, so this block must stay above it. Lane example:
      // reg1=1, reg4=1, reg20=0 gives reg4=1 and flips reg19; reg4 then becomes reg21 XOR reg5.
      this.state.reg4 = this.state.reg1 & this.state.reg4;
      this.state.reg4 = this.state.reg20 ^ this.state.reg4;
      this.state.reg19 = this.state.reg4 ^ this.state.reg19;
      this.state.reg4 = this.state.reg5 & this.state.reg4;
      this.state.reg4 = this.state.reg21 ^ this.state.reg4;
      // The incoming reg22 is XORed with reg1, inverted and masked by reg5, then XORed with the
      // incoming reg23. It is then ORed with reg6 and XORed with the reg19 just updated. In any
      // lane where reg6 is 1 the OR gives 1, so reg22 ends as NOT reg19 whatever the other inputs.
      this.state.reg22 = this.state.reg22 ^ this.state.reg1;
      this.state.reg22 = this.state.reg5 & ~this.state.reg22;
      this.state.reg22 = this.state.reg23 ^ this.state.reg22;
      this.state.reg22 = this.state.reg6 | this.state.reg22;
      this.state.reg22 = this.state.reg19 ^ this.state.reg22;
      // XOR chain: reg25, reg26 and reg27 each take the running parity, and reg28 ends as the XOR
      // of the incoming reg24 through reg28. Example lane with all five inputs 1: reg25=0,
      // reg26=1, reg27=0, reg28=1. Only reg28 survives, since the next steps overwrite reg24 to
      // reg27 before reading them again.
      this.state.reg25 = this.state.reg24 ^ this.state.reg25;
      this.state.reg26 = this.state.reg25 ^ this.state.reg26;
      this.state.reg27 = this.state.reg26 ^ this.state.reg27;
      this.state.reg28 = this.state.reg27 ^ this.state.reg28;
      // reg27 and reg26 now hold reg28 OR reg29, and that OR reg30. reg25 holds (reg28 OR reg29)
      // AND NOT reg29, which is reg28 AND NOT reg29. reg27 is then masked by NOT reg30 and XORed
      // with reg28; for example reg28=0, reg29=1, reg30=0 gives reg27=1.
      this.state.reg27 = this.state.reg29 | this.state.reg28;
      this.state.reg26 = this.state.reg30 | this.state.reg27;
      this.state.reg25 = this.state.reg27 & ~this.state.reg29;
      this.state.reg27 = this.state.reg27 & ~this.state.reg30;
      this.state.reg27 = this.state.reg28 ^ this.state.reg27;
      // reg24 takes reg28 AND reg29, and reg19 becomes reg25 XOR (reg30 OR reg24) and is XORed
      // into reg31. Example: reg28=1, reg29=0, reg30=0 gives reg25=1, reg24=0 and reg19=1, so
      // reg31 flips in that lane. The incoming reg19 was already consumed by the reg22 step above.
      this.state.reg24 = this.state.reg28 & this.state.reg29;
      this.state.reg19 = this.state.reg30 | this.state.reg24;
      this.state.reg19 = this.state.reg25 ^ this.state.reg19;
      this.state.reg31 = this.state.reg19 ^ this.state.reg31;
      // reg30 OR reg24 is rebuilt for each consumer because each earlier copy has already been
      // combined with something else. reg25 ends as reg24 XOR (reg30 OR reg24), which equals reg30
      // AND NOT reg24.
      this.state.reg25 = this.state.reg30 | this.state.reg24;
      this.state.reg25 = this.state.reg24 ^ this.state.reg25;
      // reg23 and reg21 are replaced here, after their incoming values were used in the reg22 and
      // reg4 steps. reg21 becomes reg32 AND (reg30 OR reg24).
      this.state.reg23 = this.state.reg24 & ~this.state.reg30;
      this.state.reg21 = this.state.reg30 | this.state.reg24;
      this.state.reg21 = this.state.reg32 & this.state.reg21;
      // reg20 works out to reg32 AND NOT (reg24 AND reg30), because reg24 AND NOT reg30 XORed with
      // reg24 leaves reg24 AND reg30. Example: reg28=reg29=reg30=1 gives reg24=1, an inner XOR of
      // 1, and reg20=0.
      this.state.reg20 = this.state.reg24 & ~this.state.reg30;
      this.state.reg20 = this.state.reg24 ^ this.state.reg20;
      this.state.reg20 = this.state.reg32 & ~this.state.reg20;
      // reg24's previous value (reg28 AND reg29) was last read just above. It now holds reg52 AND
      // NOT reg28, using the parity in reg28; reg52 keeps its incoming value until the reg102
      // block. The result is XORed into the incoming reg34 and ORed with reg33.
      this.state.reg24 = this.state.reg52 & ~this.state.reg28;
      this.state.reg34 = this.state.reg24 ^ this.state.reg34;
      this.state.reg34 = this.state.reg33 | this.state.reg34;
      // reg24 XOR (reg35 AND NOT reg24) equals reg24 OR reg35, so reg17 becomes (reg24 OR reg35)
      // AND NOT reg33. Example: reg24=0, reg35=1, reg33=0 gives reg17=1. reg17's earlier value was
      // already folded into reg18.
      this.state.reg17 = this.state.reg35 & ~this.state.reg24;
      this.state.reg17 = this.state.reg24 ^ this.state.reg17;
      this.state.reg17 = this.state.reg17 & ~this.state.reg33;
      // reg35 AND NOT reg24 is computed twice into reg15. The first copy gets reg28 XORed in and
      // goes into reg34. The second stays plain until it is combined with reg83 in the reg85
      // block.
      this.state.reg15 = this.state.reg35 & ~this.state.reg24;
      this.state.reg15 = this.state.reg28 ^ this.state.reg15;
      this.state.reg34 = this.state.reg15 ^ this.state.reg34;
      this.state.reg15 = this.state.reg35 & ~this.state.reg24;
      // Since reg24 is reg52 AND NOT reg28, reg28 OR reg24 equals reg28 OR reg52; for example
      // reg28=0, reg52=1 gives reg24=1 and reg13=1. reg2 loses its incoming value here, having
      // been read only in the reg3 and reg13 steps at the top. reg11 is taken from reg13 before
      // reg13 is rebuilt.
      this.state.reg13 = this.state.reg28 | this.state.reg24;
      this.state.reg2 = this.state.reg13 & ~this.state.reg33;
      this.state.reg36 = this.state.reg13 ^ this.state.reg36;
      this.state.reg11 = this.state.reg13 ^ this.state.reg35;
      // reg13 becomes reg24 XOR (reg35 AND reg13) and is masked into reg12. reg12's incoming value
      // was read once, near the top, when forming reg11.
      this.state.reg13 = this.state.reg35 & this.state.reg13;
      this.state.reg13 = this.state.reg24 ^ this.state.reg13;
      this.state.reg12 = this.state.reg13 & ~this.state.reg33;
      // reg10 is overwritten with reg35 AND NOT reg28 after its accumulated value was folded into
      // reg3. reg9 becomes reg37 OR (reg11 XOR (reg33 OR reg10)), so lanes where reg37 is 1 set
      // reg9 to 1. reg9 is XORed with reg83 later.
      this.state.reg10 = this.state.reg35 & ~this.state.reg28;
      this.state.reg9 = this.state.reg33 | this.state.reg10;
      this.state.reg9 = this.state.reg11 ^ this.state.reg9;
      this.state.reg9 = this.state.reg37 | this.state.reg9;
      // reg11 now holds reg28 XOR reg29, its earlier value having been used for reg9. reg38
      // becomes reg28 XOR (reg11 AND NOT reg30); for example reg28=1, reg29=0, reg30=0 gives
      // reg11=1 and reg38=0.
      this.state.reg11 = this.state.reg28 ^ this.state.reg29;
      this.state.reg38 = this.state.reg11 & ~this.state.reg30;
      this.state.reg38 = this.state.reg28 ^ this.state.reg38;
      // reg39 becomes reg40 AND NOT (reg27 XOR (reg32 AND NOT reg11)), with reg27 from the reg28,
      // reg29, reg30 block. reg40 and reg32 still carry their incoming values here: reg40 is
      // updated further down, and reg32 only near the end.
      this.state.reg39 = this.state.reg32 & ~this.state.reg11;
      this.state.reg39 = this.state.reg27 ^ this.state.reg39;
      this.state.reg39 = this.state.reg40 & ~this.state.reg39;
      // reg26 still holds reg28 OR reg29 OR reg30. It is XORed with reg11, inverted and masked by
      // reg32, then XORed with reg38 before reg38 is rebuilt.
      this.state.reg26 = this.state.reg11 ^ this.state.reg26;
      this.state.reg26 = this.state.reg32 & ~this.state.reg26;
      this.state.reg26 = this.state.reg38 ^ this.state.reg26;
      // reg38 is rebuilt with reg29 in place of reg28 and is then read twice. The first product
      // therefore goes into reg27, where it is combined with reg28, masked by reg40 and XORed with
      // the updated reg31. This leaves reg38 available for the second read.
      this.state.reg38 = this.state.reg11 & ~this.state.reg30;
      this.state.reg38 = this.state.reg29 ^ this.state.reg38;
      this.state.reg27 = this.state.reg32 & ~this.state.reg38;
      this.state.reg27 = this.state.reg28 ^ this.state.reg27;
      this.state.reg27 = this.state.reg40 & this.state.reg27;
      this.state.reg27 = this.state.reg31 ^ this.state.reg27;
      this.state.reg38 = this.state.reg32 & ~this.state.reg38;
      this.state.reg38 = this.state.reg25 ^ this.state.reg38;
      this.state.reg38 = this.state.reg40 & ~this.state.reg38;
      // reg25 becomes reg26 XOR (reg40 AND (reg19 XOR (reg32 AND NOT reg11))) and is then split by
      // reg33. Where reg33 is 1, reg26 becomes 1 and reg25 is kept. Where reg33 is 0, reg26 takes
      // reg25 and reg25 becomes 0.
      this.state.reg25 = this.state.reg32 & ~this.state.reg11;
      this.state.reg25 = this.state.reg19 ^ this.state.reg25;
      this.state.reg25 = this.state.reg40 & this.state.reg25;
      this.state.reg25 = this.state.reg26 ^ this.state.reg25;
      this.state.reg26 = this.state.reg33 | this.state.reg25;
      this.state.reg25 = this.state.reg25 & this.state.reg33;
      // reg23 and reg20 from the reg28, reg29, reg30 block are combined with reg11 into reg20 and
      // then into reg39. reg39 is the shared input of the two reg33-gated outputs below.
      this.state.reg23 = this.state.reg11 ^ this.state.reg23;
      this.state.reg20 = this.state.reg23 ^ this.state.reg20;
      this.state.reg39 = this.state.reg20 ^ this.state.reg39;
      // reg39 is read once through OR and once through AND with reg33 before being overwritten, so
      // the two results differ by lane. With reg33=1, the term for reg42 is NOT reg27 and the term
      // for reg45 is reg27 XOR reg39. With reg33=0, they are reg27 XOR reg39 and plain reg27.
      // reg20 then keeps reg59 XOR the updated reg42 for a reg121 step much later.
      this.state.reg20 = this.state.reg33 | this.state.reg39;
      this.state.reg20 = this.state.reg27 ^ this.state.reg20;
      this.state.reg42 = this.state.reg20 ^ this.state.reg42;
      this.state.reg20 = this.state.reg59 ^ this.state.reg42;
      this.state.reg39 = this.state.reg33 & this.state.reg39;
      this.state.reg39 = this.state.reg27 ^ this.state.reg39;
      this.state.reg45 = this.state.reg39 ^ this.state.reg45;
      // reg41 becomes reg43 XOR (reg45 AND reg41), using the reg45 just updated and the incoming
      // reg41 and reg43. Both are read here before the next steps replace them with functions of
      // reg44 and reg45. The result is accumulated into reg60.
      this.state.reg41 = this.state.reg45 & this.state.reg41;
      this.state.reg41 = this.state.reg43 ^ this.state.reg41;
      this.state.reg60 = this.state.reg41 ^ this.state.reg60;
      // From here reg44 and reg45 feed several products: reg43 and later reg48 both get reg44 AND
      // reg45, while reg46 and reg47 both get reg44 AND NOT reg45. Before that, reg46 contributes
      // reg47 XOR (reg45 AND NOT reg46) to reg40. So the uses of reg40 above see its incoming
      // value, and the reg4 step below sees the updated one.
      this.state.reg41 = this.state.reg45 ^ this.state.reg44;
      this.state.reg43 = this.state.reg44 & this.state.reg45;
      this.state.reg46 = this.state.reg45 & ~this.state.reg46;
      this.state.reg46 = this.state.reg47 ^ this.state.reg46;
      this.state.reg40 = this.state.reg46 ^ this.state.reg40;
      this.state.reg46 = this.state.reg44 & ~this.state.reg45;
      this.state.reg47 = this.state.reg44 & ~this.state.reg45;
      // reg48 follows the same masked-XOR pattern and is accumulated into reg49. reg50 becomes
      // reg51 XOR (reg50 AND NOT reg45) XOR reg52. reg51 is read here with its incoming value and
      // is replaced later by reg56 AND NOT reg30.
      this.state.reg48 = this.state.reg45 & ~this.state.reg48;
      this.state.reg48 = this.state.reg51 ^ this.state.reg48;
      this.state.reg49 = this.state.reg48 ^ this.state.reg49;
      this.state.reg48 = this.state.reg44 & this.state.reg45;
      this.state.reg50 = this.state.reg50 & ~this.state.reg45;
      this.state.reg50 = this.state.reg51 ^ this.state.reg50;
      this.state.reg50 = this.state.reg50 ^ this.state.reg52;
      // Three results from the upper blocks meet here. reg21 (gated by reg32) is XORed with reg38
      // and then with the reg33-split reg26. The sum is accumulated into reg53, which gates the
      // next three updates.
      this.state.reg21 = this.state.reg23 ^ this.state.reg21;
      this.state.reg38 = this.state.reg21 ^ this.state.reg38;
      this.state.reg26 = this.state.reg38 ^ this.state.reg26;
      this.state.reg53 = this.state.reg26 ^ this.state.reg53;
      // Each of these takes the form X = Y XOR (reg53 AND X), or the same with NOT X. In lanes
      // where reg53 is 0 the result is just Y (reg54, reg22 or reg55); where reg53 is 1, the
      // incoming X or its complement is mixed in. The results accumulate into reg58, reg56 and
      // reg57.
      this.state.reg16 = this.state.reg53 & this.state.reg16;
      this.state.reg16 = this.state.reg54 ^ this.state.reg16;
      this.state.reg58 = this.state.reg16 ^ this.state.reg58;
      this.state.reg14 = this.state.reg53 & this.state.reg14;
      this.state.reg14 = this.state.reg22 ^ this.state.reg14;
      this.state.reg56 = this.state.reg14 ^ this.state.reg56;
      this.state.reg18 = this.state.reg53 & ~this.state.reg18;
      this.state.reg18 = this.state.reg55 ^ this.state.reg18;
      this.state.reg57 = this.state.reg18 ^ this.state.reg57;
      // The same product reg57 AND reg49 is copied into four registers because each copy is later
      // changed differently, by reg100, reg75, reg15 and reg92, before use.
      this.state.reg18 = this.state.reg57 & this.state.reg49;
      this.state.reg55 = this.state.reg57 & this.state.reg49;
      this.state.reg14 = this.state.reg57 & this.state.reg49;
      this.state.reg22 = this.state.reg57 & this.state.reg49;
      // reg4 becomes reg3 XOR (reg53 AND NOT reg4), with reg3 from the first stage, and is
      // accumulated into reg29. The earlier reads of reg29 used its incoming value, while reg4 =
      // reg40 OR reg29 uses both updated registers.
      this.state.reg4 = this.state.reg53 & ~this.state.reg4;
      this.state.reg4 = this.state.reg3 ^ this.state.reg4;
      this.state.reg29 = this.state.reg4 ^ this.state.reg29;
      this.state.reg4 = this.state.reg40 | this.state.reg29;
      // reg38 is XORed into the reg33-masked reg25, and the result is accumulated into reg61,
      // which gates the run of masked XORs that follows.
      this.state.reg25 = this.state.reg38 ^ this.state.reg25;
      this.state.reg61 = this.state.reg25 ^ this.state.reg61;
      // reg62 and reg64 read their incoming values as masks before replacement. reg62 becomes
      // reg63 XOR (reg62 AND reg61). reg64 combines reg65 with the reg61-masked reg64, clears
      // lanes where reg66 is 1 and XORs reg62 in, so reg62 must be formed first.
      this.state.reg62 = this.state.reg62 & this.state.reg61;
      this.state.reg62 = this.state.reg63 ^ this.state.reg62;
      this.state.reg64 = this.state.reg64 & this.state.reg61;
      this.state.reg64 = this.state.reg65 ^ this.state.reg64;
      this.state.reg64 = this.state.reg64 & ~this.state.reg66;
      this.state.reg64 = this.state.reg62 ^ this.state.reg64;
      // These steps take the form X = Y XOR (reg61 AND NOT Z), after which reg66 forces lanes to 1
      // through OR or to 0 through AND or AND NOT. Example for reg62: reg61=1, reg67=0, reg68=0
      // gives 1, and the OR with reg66 keeps it 1 regardless.
      this.state.reg62 = this.state.reg61 & ~this.state.reg67;
      this.state.reg62 = this.state.reg68 ^ this.state.reg62;
      this.state.reg62 = this.state.reg62 | this.state.reg66;
      this.state.reg68 = this.state.reg61 & ~this.state.reg69;
      this.state.reg68 = this.state.reg70 ^ this.state.reg68;
      this.state.reg68 = this.state.reg68 | this.state.reg66;
      this.state.reg71 = this.state.reg61 & ~this.state.reg71;
      this.state.reg71 = this.state.reg69 ^ this.state.reg71;
      this.state.reg71 = this.state.reg66 & this.state.reg71;
      this.state.reg72 = this.state.reg72 & this.state.reg61;
      this.state.reg72 = this.state.reg73 ^ this.state.reg72;
      // reg63 was read as the reg62 base above, so only now is it replaced with reg67 XOR (reg61
      // OR reg63). That value is XORed into both reg62 and reg71. reg74 likewise absorbs reg61 and
      // feeds reg68.
      this.state.reg63 = this.state.reg61 | this.state.reg63;
      this.state.reg63 = this.state.reg67 ^ this.state.reg63;
      this.state.reg62 = this.state.reg63 ^ this.state.reg62;
      this.state.reg71 = this.state.reg63 ^ this.state.reg71;
      this.state.reg74 = this.state.reg74 ^ this.state.reg61;
      this.state.reg68 = this.state.reg74 ^ this.state.reg68;
      // reg75 uses reg65 before reg65 is overwritten twice below, and reg72 (from the reg73 step)
      // is read here before being rebuilt. These statements cannot be reordered without changing
      // which value each read sees.
      this.state.reg75 = this.state.reg61 & this.state.reg75;
      this.state.reg75 = this.state.reg65 ^ this.state.reg75;
      this.state.reg75 = this.state.reg75 | this.state.reg66;
      this.state.reg75 = this.state.reg72 ^ this.state.reg75;
      // reg72 becomes (reg66 OR (reg70 AND NOT reg61)) XOR (reg76 XOR (reg61 AND NOT reg65)).
      // reg70 is read here before it absorbs reg61 a few steps later.
      this.state.reg72 = this.state.reg70 & ~this.state.reg61;
      this.state.reg72 = this.state.reg66 | this.state.reg72;
      this.state.reg65 = this.state.reg61 & ~this.state.reg65;
      this.state.reg65 = this.state.reg76 ^ this.state.reg65;
      this.state.reg72 = this.state.reg65 ^ this.state.reg72;
      // reg65 is rebuilt from reg78 and reg77, cleared where reg66 is 1, and XORed with reg70
      // after reg70 has absorbed reg61.
      this.state.reg65 = this.state.reg61 & ~this.state.reg77;
      this.state.reg65 = this.state.reg78 ^ this.state.reg65;
      this.state.reg65 = this.state.reg65 & ~this.state.reg66;
      this.state.reg70 = this.state.reg70 ^ this.state.reg61;
      this.state.reg65 = this.state.reg70 ^ this.state.reg65;
      // reg79 and reg81 close the reg61 run. reg79 is forced to 1 where reg66 is 1, then XORed
      // with reg82 XOR (reg61 AND reg81).
      this.state.reg79 = this.state.reg61 & ~this.state.reg79;
      this.state.reg79 = this.state.reg80 ^ this.state.reg79;
      this.state.reg79 = this.state.reg66 | this.state.reg79;
      this.state.reg81 = this.state.reg61 & this.state.reg81;
      this.state.reg81 = this.state.reg82 ^ this.state.reg81;
      this.state.reg79 = this.state.reg81 ^ this.state.reg79;
      // reg81 and reg82 both start as reg35 AND NOT reg28. reg82 is then XORed with reg24 (still
      // reg52 AND NOT reg28) and masked by NOT reg33, while reg81 stays plain until it absorbs
      // reg83.
      this.state.reg81 = this.state.reg35 & ~this.state.reg28;
      this.state.reg82 = this.state.reg35 & ~this.state.reg28;
      this.state.reg82 = this.state.reg24 ^ this.state.reg82;
      this.state.reg82 = this.state.reg82 & ~this.state.reg33;
      // Three copies of reg35 AND NOT reg80, with reg80 = reg52 OR reg28, go to reg70, reg78 and
      // reg24. reg78 reads the old reg24 before the third copy replaces it. reg24 then ends as
      // reg80 OR reg35; for example reg35=1, reg80=0 gives 1.
      this.state.reg80 = this.state.reg52 | this.state.reg28;
      this.state.reg70 = this.state.reg35 & ~this.state.reg80;
      this.state.reg78 = this.state.reg35 & ~this.state.reg80;
      this.state.reg78 = this.state.reg24 ^ this.state.reg78;
      this.state.reg24 = this.state.reg35 & ~this.state.reg80;
      this.state.reg24 = this.state.reg80 ^ this.state.reg24;
      // reg80 and reg76 split reg28 by reg52 into reg52 AND reg28 and reg28 AND NOT reg52. reg82
      // then absorbs reg76, is forced to 1 where reg37 is 1, and is XORed with the reg34 built in
      // the reg33 block.
      this.state.reg80 = this.state.reg52 & this.state.reg28;
      this.state.reg76 = this.state.reg28 & ~this.state.reg52;
      this.state.reg82 = this.state.reg76 ^ this.state.reg82;
      this.state.reg82 = this.state.reg37 | this.state.reg82;
      this.state.reg82 = this.state.reg34 ^ this.state.reg82;
      // reg76 XOR (reg35 AND NOT reg76) equals reg76 OR reg35. So reg34 becomes reg37 OR (reg10
      // XOR (reg33 AND NOT (reg76 OR reg35))), using reg10 = reg35 AND NOT reg28.
      this.state.reg34 = this.state.reg35 & ~this.state.reg76;
      this.state.reg34 = this.state.reg76 ^ this.state.reg34;
      this.state.reg34 = this.state.reg33 & ~this.state.reg34;
      this.state.reg34 = this.state.reg10 ^ this.state.reg34;
      this.state.reg34 = this.state.reg37 | this.state.reg34;
      // reg28 AND NOT reg76 equals reg28 AND reg52. With reg28=1, reg52=1, reg76 is 0 and reg10 is
      // 1; with reg28=1, reg52=0, reg76 is 1 and reg10 is 0. reg10 then feeds reg74 and reg83, and
      // reg83 is XORed into reg9.
      this.state.reg10 = this.state.reg28 & ~this.state.reg76;
      this.state.reg74 = this.state.reg33 | this.state.reg10;
      this.state.reg83 = this.state.reg10 ^ this.state.reg83;
      this.state.reg9 = this.state.reg83 ^ this.state.reg9;
      // reg83 now becomes reg76 XOR (reg35 AND reg76), which is reg76 AND NOT reg35; for example
      // reg76=1, reg35=1 gives 0. Its accumulated value was consumed by reg9 just before.
      this.state.reg83 = this.state.reg35 & this.state.reg76;
      this.state.reg83 = this.state.reg76 ^ this.state.reg83;
      // reg63 and reg2 are forced to 1 where reg37 is 1, and reg74 is instead cleared there. reg10
      // is rebuilt from reg13 and (reg33 OR reg83) before being XORed into reg63.
      this.state.reg63 = this.state.reg83 & this.state.reg33;
      this.state.reg63 = this.state.reg10 ^ this.state.reg63;
      this.state.reg63 = this.state.reg37 | this.state.reg63;
      this.state.reg2 = this.state.reg83 ^ this.state.reg2;
      this.state.reg2 = this.state.reg37 | this.state.reg2;
      this.state.reg10 = this.state.reg33 | this.state.reg83;
      this.state.reg10 = this.state.reg13 ^ this.state.reg10;
      this.state.reg63 = this.state.reg10 ^ this.state.reg63;
      this.state.reg74 = this.state.reg83 ^ this.state.reg74;
      this.state.reg74 = this.state.reg74 & ~this.state.reg37;
      // reg83 is replaced by reg52 XOR reg28 and keeps that value for the reg70, reg81, reg17 and
      // reg39 steps and for the final statement.
      this.state.reg83 = this.state.reg52 ^ this.state.reg28;
      // reg15 (the plain reg35 AND NOT reg24 copy) absorbs reg83, is masked by NOT reg33 and is
      // XORed with reg24, which is now reg80 OR reg35. reg74 then becomes reg63 XOR (reg84 AND NOT
      // (reg15 XOR reg74)) and is accumulated into reg85.
      this.state.reg15 = this.state.reg83 ^ this.state.reg15;
      this.state.reg15 = this.state.reg15 & ~this.state.reg33;
      this.state.reg15 = this.state.reg24 ^ this.state.reg15;
      this.state.reg74 = this.state.reg15 ^ this.state.reg74;
      this.state.reg74 = this.state.reg84 & ~this.state.reg74;
      this.state.reg74 = this.state.reg63 ^ this.state.reg74;
      this.state.reg85 = this.state.reg74 ^ this.state.reg85;
      // reg85 is written only once in this call, just above, and with reg1, reg87, reg53 and reg86
      // it drives the next block. reg74 holds (reg1 AND reg85 AND NOT reg53), forced to 1 wherever
      // reg86 is 1. reg86 keeps its incoming value until the reg122 step near the end.
      this.state.reg74 = this.state.reg1 & this.state.reg85;
      this.state.reg74 = this.state.reg74 & ~this.state.reg53;
      this.state.reg74 = this.state.reg86 | this.state.reg74;
      // reg63 = reg87 XOR reg85 feeds reg15 = reg1 AND reg63 and reg24 = reg63 XOR reg1. reg10 =
      // reg87 AND NOT reg85 is then read by several steps, so it is kept until after the reg62
      // step.
      this.state.reg63 = this.state.reg87 ^ this.state.reg85;
      this.state.reg15 = this.state.reg1 & this.state.reg63;
      this.state.reg24 = this.state.reg63 ^ this.state.reg1;
      // reg13 becomes reg87 XOR (reg1 AND reg10); in a lane with reg87=1, reg85=0, reg1=1 that is
      // 1 XOR 1 = 0. reg67 then takes reg87 XOR (reg13 OR reg53), forced to 1 where reg86 is 1.
      this.state.reg10 = this.state.reg87 & ~this.state.reg85;
      this.state.reg13 = this.state.reg1 & this.state.reg10;
      this.state.reg13 = this.state.reg87 ^ this.state.reg13;
      this.state.reg67 = this.state.reg13 | this.state.reg53;
      this.state.reg67 = this.state.reg87 ^ this.state.reg67;
      this.state.reg67 = this.state.reg86 | this.state.reg67;
      // reg53 AND NOT reg69, with reg69 = reg1 AND reg10, is computed twice. One copy is XORed
      // with reg87 into reg25 and the other with reg63 into reg38. reg69 is then rebuilt from reg1
      // and reg53, cleared where reg86 is 1, and XORed with that reg38.
      this.state.reg69 = this.state.reg1 & this.state.reg10;
      this.state.reg25 = this.state.reg53 & ~this.state.reg69;
      this.state.reg25 = this.state.reg87 ^ this.state.reg25;
      this.state.reg38 = this.state.reg53 & ~this.state.reg69;
      this.state.reg38 = this.state.reg63 ^ this.state.reg38;
      this.state.reg69 = this.state.reg53 & this.state.reg69;
      this.state.reg69 = this.state.reg1 ^ this.state.reg69;
      this.state.reg69 = this.state.reg69 & ~this.state.reg86;
      this.state.reg69 = this.state.reg38 ^ this.state.reg69;
      // reg38 is replaced with reg85 XOR (reg1 AND NOT reg10). reg3 becomes reg85 XOR (reg1 AND
      // NOT reg85), which equals reg1 OR reg85. Its masked form, reg3 AND NOT reg53, feeds reg16
      // and is then kept in reg3 itself.
      this.state.reg38 = this.state.reg1 & ~this.state.reg10;
      this.state.reg38 = this.state.reg85 ^ this.state.reg38;
      this.state.reg3 = this.state.reg1 & ~this.state.reg85;
      this.state.reg3 = this.state.reg85 ^ this.state.reg3;
      this.state.reg16 = this.state.reg3 & ~this.state.reg53;
      this.state.reg16 = this.state.reg1 ^ this.state.reg16;
      this.state.reg16 = this.state.reg86 | this.state.reg16;
      this.state.reg3 = this.state.reg3 & ~this.state.reg53;
      // reg68 is completed with the reg85 mask and reg71, then accumulated into reg30. The earlier
      // reads of reg30 in the reg28, reg29, reg30 block saw its incoming value.
      this.state.reg68 = this.state.reg85 & ~this.state.reg68;
      this.state.reg68 = this.state.reg71 ^ this.state.reg68;
      this.state.reg30 = this.state.reg68 ^ this.state.reg30;
      // reg56 and reg30 yield several lane functions, some duplicated because each copy diverges
      // later: reg54 and reg26 are both reg30 AND NOT reg56, and reg23 and reg51 are both reg56
      // AND NOT reg30. Example: reg56=1, reg30=0 gives reg68=1, reg71=0, reg54=reg26=0, reg21=1
      // and reg23=reg51=1.
      this.state.reg68 = this.state.reg56 ^ this.state.reg30;
      this.state.reg71 = this.state.reg56 & this.state.reg30;
      this.state.reg54 = this.state.reg30 & ~this.state.reg71;
      this.state.reg26 = this.state.reg30 & ~this.state.reg56;
      this.state.reg21 = this.state.reg56 | this.state.reg30;
      this.state.reg23 = this.state.reg21 & ~this.state.reg30;
      this.state.reg51 = this.state.reg56 & ~this.state.reg30;
      // reg75 is completed with the reg85 mask and reg62, then accumulated into reg88, which from
      // here on masks steps in the reg92 block.
      this.state.reg75 = this.state.reg85 & ~this.state.reg75;
      this.state.reg75 = this.state.reg62 ^ this.state.reg75;
      this.state.reg88 = this.state.reg75 ^ this.state.reg88;
      // reg75 is reused as reg53 AND (reg10 XOR (reg1 AND reg85 AND reg87)). It is then XORed with
      // reg10, after reg10 is replaced by (reg87 OR reg85) XOR reg1, and folded into reg67.
      this.state.reg75 = this.state.reg85 & this.state.reg87;
      this.state.reg75 = this.state.reg1 & this.state.reg75;
      this.state.reg75 = this.state.reg10 ^ this.state.reg75;
      this.state.reg75 = this.state.reg53 & this.state.reg75;
      // reg39 = (reg10 XOR (reg1 AND NOT (reg87 OR reg85))) AND NOT reg53 uses the old reg10,
      // which is why it comes before reg10 is replaced.
      this.state.reg62 = this.state.reg87 | this.state.reg85;
      this.state.reg39 = this.state.reg1 & ~this.state.reg62;
      this.state.reg39 = this.state.reg10 ^ this.state.reg39;
      this.state.reg39 = this.state.reg39 & ~this.state.reg53;
      this.state.reg10 = this.state.reg62 ^ this.state.reg1;
      this.state.reg75 = this.state.reg10 ^ this.state.reg75;
      this.state.reg67 = this.state.reg75 ^ this.state.reg67;
      // reg15 (reg1 AND reg63) becomes reg13 XOR ((reg62 XOR reg15) OR reg53), where reg62 = reg87
      // OR reg85.
      this.state.reg15 = this.state.reg62 ^ this.state.reg15;
      this.state.reg15 = this.state.reg15 | this.state.reg53;
      this.state.reg15 = this.state.reg13 ^ this.state.reg15;
      // reg64 is completed with the reg85 mask and reg79 and accumulated into reg89. reg64 is then
      // reused for reg53 AND NOT (reg1 AND NOT reg85); for example reg1=1, reg85=0, reg53=1 gives
      // 0.
      this.state.reg64 = this.state.reg85 & ~this.state.reg64;
      this.state.reg64 = this.state.reg79 ^ this.state.reg64;
      this.state.reg89 = this.state.reg64 ^ this.state.reg89;
      this.state.reg64 = this.state.reg1 & ~this.state.reg85;
      this.state.reg64 = this.state.reg53 & ~this.state.reg64;
      // reg79 is rebuilt from reg63, reg87, reg53, reg86 and reg15, then inverted under reg66 and
      // XORed with reg67. The result is accumulated into reg90.
      this.state.reg79 = this.state.reg1 & this.state.reg85;
      this.state.reg79 = this.state.reg63 ^ this.state.reg79;
      this.state.reg79 = this.state.reg79 | this.state.reg53;
      this.state.reg79 = this.state.reg87 ^ this.state.reg79;
      this.state.reg79 = this.state.reg79 & ~this.state.reg86;
      this.state.reg79 = this.state.reg15 ^ this.state.reg79;
      this.state.reg79 = this.state.reg66 & ~this.state.reg79;
      this.state.reg79 = this.state.reg67 ^ this.state.reg79;
      this.state.reg90 = this.state.reg79 ^ this.state.reg90;
      // reg65 is completed with the reg85 mask and reg72 and accumulated into reg91.
      this.state.reg65 = this.state.reg85 & ~this.state.reg65;
      this.state.reg65 = this.state.reg72 ^ this.state.reg65;
      this.state.reg91 = this.state.reg65 ^ this.state.reg91;
      // reg65 becomes reg85 AND NOT reg87, so reg85 AND NOT reg65 equals reg85 AND reg87; with
      // reg85=1, reg87=1, reg65 is 0 and the inner term is 1. reg72 and then reg3 are built from
      // it, each masked by reg66. reg3, with reg69 XORed in, is accumulated into reg92.
      this.state.reg65 = this.state.reg85 & ~this.state.reg87;
      this.state.reg72 = this.state.reg85 & ~this.state.reg65;
      this.state.reg72 = this.state.reg53 & ~this.state.reg72;
      this.state.reg72 = this.state.reg86 | this.state.reg72;
      this.state.reg72 = this.state.reg25 ^ this.state.reg72;
      this.state.reg72 = this.state.reg66 & ~this.state.reg72;
      this.state.reg3 = this.state.reg65 ^ this.state.reg3;
      this.state.reg3 = this.state.reg86 | this.state.reg3;
      this.state.reg3 = this.state.reg39 ^ this.state.reg3;
      this.state.reg3 = this.state.reg66 & this.state.reg3;
      this.state.reg3 = this.state.reg69 ^ this.state.reg3;
      this.state.reg92 = this.state.reg3 ^ this.state.reg92;
      // reg92, reg49, reg57, reg88 and reg56 now drive a long run of lane functions. reg3 holds
      // reg92 AND reg49 for the steps up to the reg94 rebuild, after which it is replaced by reg56
      // AND NOT reg92.
      this.state.reg3 = this.state.reg92 & this.state.reg49;
      this.state.reg69 = this.state.reg57 & this.state.reg3;
      this.state.reg69 = this.state.reg92 ^ this.state.reg69;
      this.state.reg69 = this.state.reg88 & ~this.state.reg69;
      this.state.reg39 = this.state.reg57 & this.state.reg3;
      // reg25 = (reg49 XOR (reg57 AND NOT reg92)) OR reg88 is forced to 1 wherever reg88 is 1.
      // reg79 and reg67 split reg56 by reg92, and reg22, still reg57 AND reg49, absorbs reg92.
      this.state.reg25 = this.state.reg57 & ~this.state.reg92;
      this.state.reg25 = this.state.reg49 ^ this.state.reg25;
      this.state.reg25 = this.state.reg25 | this.state.reg88;
      this.state.reg79 = this.state.reg92 & this.state.reg56;
      this.state.reg67 = this.state.reg56 & ~this.state.reg79;
      this.state.reg22 = this.state.reg92 ^ this.state.reg22;
      this.state.reg15 = this.state.reg57 & ~this.state.reg92;
      this.state.reg63 = this.state.reg92 & ~this.state.reg56;
      // reg75 = reg49 XOR reg92 is reused by many steps. reg10 ends as reg92 XOR (reg88 AND (reg49
      // XOR (reg57 AND NOT reg75))). For example reg49=1, reg92=0, reg57=1 gives reg75=1 and an
      // inner term of 1, and with reg88=1, reg10=1.
      this.state.reg75 = this.state.reg49 ^ this.state.reg92;
      this.state.reg10 = this.state.reg57 & ~this.state.reg75;
      this.state.reg10 = this.state.reg49 ^ this.state.reg10;
      this.state.reg10 = this.state.reg88 & this.state.reg10;
      this.state.reg10 = this.state.reg92 ^ this.state.reg10;
      // reg11 and reg19 both get reg57 AND reg75, because reg11 later absorbs reg15 while reg19
      // goes into reg95 and reg31. reg55 (still reg57 AND reg49) absorbs reg75 and is cleared
      // where reg88 is 1.
      this.state.reg27 = this.state.reg57 & ~this.state.reg75;
      this.state.reg27 = this.state.reg3 ^ this.state.reg27;
      this.state.reg27 = this.state.reg27 & ~this.state.reg88;
      this.state.reg11 = this.state.reg57 & this.state.reg75;
      this.state.reg19 = this.state.reg57 & this.state.reg75;
      this.state.reg55 = this.state.reg75 ^ this.state.reg55;
      this.state.reg55 = this.state.reg55 & ~this.state.reg88;
      this.state.reg31 = this.state.reg57 & ~this.state.reg75;
      // reg93 records reg92 AND the reg91 just accumulated. reg94 = reg49 OR reg92 is XORed into
      // reg15 and later rebuilt as reg3 XOR (reg57 AND NOT reg94), so its first use must come
      // before that rebuild.
      this.state.reg93 = this.state.reg92 & this.state.reg91;
      this.state.reg94 = this.state.reg49 | this.state.reg92;
      this.state.reg15 = this.state.reg94 ^ this.state.reg15;
      this.state.reg95 = this.state.reg15 | this.state.reg88;
      this.state.reg95 = this.state.reg19 ^ this.state.reg95;
      this.state.reg69 = this.state.reg15 ^ this.state.reg69;
      this.state.reg94 = this.state.reg57 & ~this.state.reg94;
      this.state.reg94 = this.state.reg3 ^ this.state.reg94;
      this.state.reg55 = this.state.reg94 ^ this.state.reg55;
      this.state.reg94 = this.state.reg88 & this.state.reg94;
      // reg3's reg92 AND reg49 value was last read by the reg94 rebuild, so reg3 can now take
      // reg56 AND NOT reg92. reg15 then becomes reg49 AND NOT reg92 and is read by several steps
      // before being widened.
      this.state.reg3 = this.state.reg56 & ~this.state.reg92;
      this.state.reg15 = this.state.reg49 & ~this.state.reg92;
      this.state.reg11 = this.state.reg15 ^ this.state.reg11;
      this.state.reg25 = this.state.reg11 ^ this.state.reg25;
      this.state.reg11 = this.state.reg15 | this.state.reg88;
      this.state.reg96 = this.state.reg57 & ~this.state.reg15;
      this.state.reg14 = this.state.reg15 ^ this.state.reg14;
      this.state.reg97 = this.state.reg14 & ~this.state.reg88;
      this.state.reg97 = this.state.reg22 ^ this.state.reg97;
      this.state.reg14 = this.state.reg14 & ~this.state.reg88;
      this.state.reg14 = this.state.reg49 ^ this.state.reg14;
      // reg15 OR reg92 turns reg49 AND NOT reg92 into reg49 OR reg92; for example reg49=0, reg92=1
      // goes from 0 to 1. reg98, reg31 and reg19 all use this widened value.
      this.state.reg15 = this.state.reg15 | this.state.reg92;
      this.state.reg98 = this.state.reg57 & this.state.reg15;
      this.state.reg98 = this.state.reg98 & ~this.state.reg88;
      this.state.reg31 = this.state.reg15 ^ this.state.reg31;
      this.state.reg31 = this.state.reg88 & this.state.reg31;
      this.state.reg31 = this.state.reg19 ^ this.state.reg31;
      this.state.reg19 = this.state.reg57 & this.state.reg15;
      this.state.reg19 = this.state.reg15 ^ this.state.reg19;
      this.state.reg19 = this.state.reg19 & ~this.state.reg88;
      this.state.reg19 = this.state.reg22 ^ this.state.reg19;
      // reg22's earlier value was last read for reg97 and reg19, so it now holds reg92 OR reg56.
      // reg15 becomes reg92 AND NOT reg56, and reg99 records reg91 OR that value.
      this.state.reg22 = this.state.reg92 | this.state.reg56;
      this.state.reg15 = this.state.reg22 & ~this.state.reg56;
      this.state.reg99 = this.state.reg91 | this.state.reg15;
      // reg100 = reg92 AND NOT reg49 is folded into reg39, reg96 and reg18. reg39 is read once
      // plain and once masked by NOT reg88 before being replaced. reg18 is masked by NOT reg88
      // twice, once for reg96 and once for itself. reg100 finally becomes reg92 XOR reg56.
      this.state.reg100 = this.state.reg92 & ~this.state.reg49;
      this.state.reg39 = this.state.reg100 ^ this.state.reg39;
      this.state.reg94 = this.state.reg39 ^ this.state.reg94;
      this.state.reg39 = this.state.reg39 & ~this.state.reg88;
      this.state.reg39 = this.state.reg92 ^ this.state.reg39;
      this.state.reg96 = this.state.reg100 ^ this.state.reg96;
      this.state.reg11 = this.state.reg96 ^ this.state.reg11;
      this.state.reg96 = this.state.reg57 & this.state.reg100;
      this.state.reg96 = this.state.reg75 ^ this.state.reg96;
      this.state.reg98 = this.state.reg96 ^ this.state.reg98;
      this.state.reg18 = this.state.reg100 ^ this.state.reg18;
      this.state.reg96 = this.state.reg18 & ~this.state.reg88;
      this.state.reg96 = this.state.reg100 ^ this.state.reg96;
      this.state.reg18 = this.state.reg18 & ~this.state.reg88;
      this.state.reg18 = this.state.reg57 ^ this.state.reg18;
      this.state.reg100 = this.state.reg92 ^ this.state.reg56;
      // The reg92 run did not touch reg24, reg64, reg65 or reg62, so this block returns to their
      // reg85-block values. reg64 absorbs reg1 AND reg65, is cleared where reg86 is 1, and
      // combines with reg24 XOR (reg53 AND NOT reg65).
      this.state.reg75 = this.state.reg1 & this.state.reg65;
      this.state.reg64 = this.state.reg75 ^ this.state.reg64;
      this.state.reg64 = this.state.reg64 & ~this.state.reg86;
      this.state.reg75 = this.state.reg53 & ~this.state.reg65;
      this.state.reg75 = this.state.reg24 ^ this.state.reg75;
      this.state.reg64 = this.state.reg75 ^ this.state.reg64;
      this.state.reg72 = this.state.reg64 ^ this.state.reg72;
      // reg72's result is XORed with reg35 rather than into a prior value of reg72. reg72 then
      // serves as a mask against reg37 and reg28 further down.
      this.state.reg72 = this.state.reg72 ^ this.state.reg35;
      // reg65 is turned into (reg87 OR reg85) XOR (reg1 AND NOT reg65). It is read once under NOT
      // reg53 with reg38 and once under reg53 with reg13. The two results, together with reg74 and
      // reg16, combine into the value accumulated into reg101.
      this.state.reg65 = this.state.reg1 & ~this.state.reg65;
      this.state.reg65 = this.state.reg62 ^ this.state.reg65;
      this.state.reg62 = this.state.reg53 & ~this.state.reg65;
      this.state.reg62 = this.state.reg38 ^ this.state.reg62;
      this.state.reg16 = this.state.reg62 ^ this.state.reg16;
      this.state.reg16 = this.state.reg66 & ~this.state.reg16;
      this.state.reg65 = this.state.reg53 & this.state.reg65;
      this.state.reg65 = this.state.reg13 ^ this.state.reg65;
      this.state.reg74 = this.state.reg65 ^ this.state.reg74;
      this.state.reg16 = this.state.reg74 ^ this.state.reg16;
      this.state.reg101 = this.state.reg16 ^ this.state.reg101;
      // reg16 and reg74 both get reg56 AND reg101, since each later takes a different XOR. reg23
      // (reg56 AND NOT reg30) becomes reg101 AND NOT reg23.
      this.state.reg16 = this.state.reg56 & this.state.reg101;
      this.state.reg74 = this.state.reg56 & this.state.reg101;
      this.state.reg23 = this.state.reg101 & ~this.state.reg23;
      // reg83 (reg52 XOR reg28) is XORed into reg70 and reg81, which then feed reg12 and, via
      // reg17, reg34. reg17 is rebuilt from reg52, reg35, reg83, reg37, reg78 and reg84 and
      // accumulated into reg102.
      this.state.reg70 = this.state.reg83 ^ this.state.reg70;
      this.state.reg12 = this.state.reg70 ^ this.state.reg12;
      this.state.reg81 = this.state.reg83 ^ this.state.reg81;
      this.state.reg17 = this.state.reg81 ^ this.state.reg17;
      this.state.reg34 = this.state.reg17 ^ this.state.reg34;
      this.state.reg17 = this.state.reg35 & ~this.state.reg83;
      this.state.reg17 = this.state.reg52 ^ this.state.reg17;
      this.state.reg17 = this.state.reg17 & ~this.state.reg37;
      this.state.reg17 = this.state.reg78 ^ this.state.reg17;
      this.state.reg17 = this.state.reg84 & ~this.state.reg17;
      this.state.reg17 = this.state.reg34 ^ this.state.reg17;
      this.state.reg102 = this.state.reg17 ^ this.state.reg102;
      // reg7 OR reg102 with reg7 masked out equals reg102 AND NOT reg7: reg7=1 gives 0, and reg7=0
      // gives reg102. reg103 OR that value is copied into reg78, reg52 and reg81 so each can be
      // combined differently. reg52 loses its incoming value here.
      this.state.reg17 = this.state.reg7 | this.state.reg102;
      this.state.reg17 = this.state.reg17 & ~this.state.reg7;
      this.state.reg34 = this.state.reg103 | this.state.reg17;
      this.state.reg34 = this.state.reg7 ^ this.state.reg34;
      this.state.reg78 = this.state.reg103 | this.state.reg17;
      this.state.reg52 = this.state.reg103 | this.state.reg17;
      this.state.reg81 = this.state.reg103 | this.state.reg17;
      // reg70 = reg104 AND NOT (reg17 XOR ((reg7 AND NOT reg102) AND NOT reg103)) uses reg17
      // before it is reassigned to reg102 AND reg7.
      this.state.reg70 = this.state.reg7 & ~this.state.reg102;
      this.state.reg70 = this.state.reg70 & ~this.state.reg103;
      this.state.reg70 = this.state.reg17 ^ this.state.reg70;
      this.state.reg70 = this.state.reg104 & ~this.state.reg70;
      // With reg17 = reg102 AND reg7, reg65 = reg7 AND NOT reg17 reduces to reg7 AND NOT reg102;
      // for example reg7=1, reg102=1 gives reg17=1 and reg65=0. reg13 becomes reg17 XOR (reg103 OR
      // reg65).
      this.state.reg17 = this.state.reg102 & this.state.reg7;
      this.state.reg65 = this.state.reg7 & ~this.state.reg17;
      this.state.reg13 = this.state.reg103 | this.state.reg65;
      this.state.reg13 = this.state.reg17 ^ this.state.reg13;
      // reg17 switches to reg102 AND NOT reg7 and is read under reg103 twice. Once it goes into
      // the reg104-masked reg62; once, XORed with reg65, it becomes the shared term added to both
      // reg78 and reg62.
      this.state.reg17 = this.state.reg102 & ~this.state.reg7;
      this.state.reg78 = this.state.reg17 ^ this.state.reg78;
      this.state.reg78 = this.state.reg104 & ~this.state.reg78;
      this.state.reg62 = this.state.reg17 & ~this.state.reg103;
      this.state.reg62 = this.state.reg104 & ~this.state.reg62;
      this.state.reg17 = this.state.reg17 & ~this.state.reg103;
      this.state.reg17 = this.state.reg65 ^ this.state.reg17;
      this.state.reg78 = this.state.reg17 ^ this.state.reg78;
      this.state.reg62 = this.state.reg17 ^ this.state.reg62;
      // reg65 = reg102 XOR reg7 is added to the reg103 OR copy in reg52, and reg17 becomes that
      // XOR (reg104 AND reg102). reg52 is then rebuilt under reg104 and reg105, while reg34
      // becomes reg102 XOR (reg103 OR reg65) and is folded into reg70.
      this.state.reg17 = this.state.reg104 & this.state.reg102;
      this.state.reg65 = this.state.reg102 ^ this.state.reg7;
      this.state.reg52 = this.state.reg65 ^ this.state.reg52;
      this.state.reg17 = this.state.reg52 ^ this.state.reg17;
      this.state.reg52 = this.state.reg104 & this.state.reg65;
      this.state.reg52 = this.state.reg34 ^ this.state.reg52;
      this.state.reg52 = this.state.reg52 & this.state.reg105;
      this.state.reg34 = this.state.reg103 | this.state.reg65;
      this.state.reg34 = this.state.reg102 ^ this.state.reg34;
      this.state.reg70 = this.state.reg34 ^ this.state.reg70;
      this.state.reg52 = this.state.reg70 ^ this.state.reg52;
      // reg6 splits reg52 lane by lane. Where reg6 is 1, reg70 gets NOT reg52 and reg52 becomes 0;
      // where reg6 is 0, reg70 is 0 and reg52 is kept. After both are XORed with reg38, reg106
      // absorbs reg38 XOR NOT reg52 or plain reg38, and reg107 absorbs plain reg38 or reg38 XOR
      // reg52.
      this.state.reg70 = this.state.reg6 & ~this.state.reg52;
      this.state.reg52 = this.state.reg52 & ~this.state.reg6;
      // reg34 is rebuilt as reg7 XOR (reg103 OR reg65) and read twice. Its reg104-masked form
      // first goes into reg38 with reg81 and reg78, leaving reg34 for the later reg105 step.
      this.state.reg34 = this.state.reg103 | this.state.reg65;
      this.state.reg34 = this.state.reg7 ^ this.state.reg34;
      this.state.reg38 = this.state.reg104 & ~this.state.reg34;
      this.state.reg38 = this.state.reg81 ^ this.state.reg38;
      this.state.reg38 = this.state.reg105 & this.state.reg38;
      this.state.reg38 = this.state.reg78 ^ this.state.reg38;
      this.state.reg70 = this.state.reg38 ^ this.state.reg70;
      this.state.reg106 = this.state.reg70 ^ this.state.reg106;
      // reg106 gates eight pairs of the form X = Y XOR (reg106 AND X), or the same with NOT X,
      // where each X and Y come from the reg92 block. Lanes with reg106=0 simply take Y; for
      // example reg96 becomes reg39.
      this.state.reg96 = this.state.reg106 & this.state.reg96;
      this.state.reg96 = this.state.reg39 ^ this.state.reg96;
      this.state.reg69 = this.state.reg106 & this.state.reg69;
      this.state.reg69 = this.state.reg11 ^ this.state.reg69;
      this.state.reg97 = this.state.reg106 & ~this.state.reg97;
      this.state.reg97 = this.state.reg19 ^ this.state.reg97;
      this.state.reg14 = this.state.reg106 & ~this.state.reg14;
      this.state.reg14 = this.state.reg98 ^ this.state.reg14;
      this.state.reg27 = this.state.reg106 & ~this.state.reg27;
      this.state.reg27 = this.state.reg55 ^ this.state.reg27;
      this.state.reg95 = this.state.reg106 & this.state.reg95;
      this.state.reg95 = this.state.reg31 ^ this.state.reg95;
      this.state.reg94 = this.state.reg106 & ~this.state.reg94;
      this.state.reg94 = this.state.reg25 ^ this.state.reg94;
      this.state.reg18 = this.state.reg106 & this.state.reg18;
      this.state.reg18 = this.state.reg10 ^ this.state.reg18;
      this.state.reg52 = this.state.reg38 ^ this.state.reg52;
      this.state.reg107 = this.state.reg52 ^ this.state.reg107;
      // reg34 becomes reg17 XOR (reg105 AND NOT (reg7 XOR (reg104 AND NOT reg34))). reg65 becomes
      // reg62 XOR (reg105 AND (reg13 XOR (reg104 AND reg65))). Both then go through the reg6 split
      // again.
      this.state.reg34 = this.state.reg104 & ~this.state.reg34;
      this.state.reg34 = this.state.reg7 ^ this.state.reg34;
      this.state.reg34 = this.state.reg105 & ~this.state.reg34;
      this.state.reg34 = this.state.reg17 ^ this.state.reg34;
      this.state.reg65 = this.state.reg104 & this.state.reg65;
      this.state.reg65 = this.state.reg13 ^ this.state.reg65;
      this.state.reg65 = this.state.reg105 & this.state.reg65;
      this.state.reg65 = this.state.reg62 ^ this.state.reg65;
      // As with reg52, reg6 decides which side keeps reg65. reg62 gets reg34 XOR (reg6 AND NOT
      // reg65) and is accumulated into reg108. reg65 later gets reg34 XOR (reg65 AND NOT reg6) XOR
      // reg84.
      this.state.reg62 = this.state.reg6 & ~this.state.reg65;
      this.state.reg62 = this.state.reg34 ^ this.state.reg62;
      this.state.reg108 = this.state.reg62 ^ this.state.reg108;
      // reg108 AND NOT reg60, XORed with reg60, equals reg60 OR reg108. reg13 is reg108 AND reg60,
      // and reg17 is reg60 AND NOT reg108. Example: reg60=1, reg108=0 gives reg62=1, reg13=0,
      // reg17=1. reg90 then masks reg17 both for reg52 and for reg17 itself, and reg13 ends as
      // reg108 AND NOT reg60.
      this.state.reg62 = this.state.reg108 & ~this.state.reg60;
      this.state.reg62 = this.state.reg60 ^ this.state.reg62;
      this.state.reg13 = this.state.reg108 & this.state.reg60;
      this.state.reg17 = this.state.reg108 & this.state.reg60;
      this.state.reg17 = this.state.reg60 ^ this.state.reg17;
      this.state.reg52 = this.state.reg17 & ~this.state.reg90;
      this.state.reg52 = this.state.reg13 ^ this.state.reg52;
      this.state.reg17 = this.state.reg17 & ~this.state.reg90;
      this.state.reg13 = this.state.reg108 & ~this.state.reg60;
      // reg65's other reg6 half is XORed with reg84 and kept in reg65 rather than in reg84. It
      // then combines with reg50 into products, some duplicated because they diverge later: reg38
      // and reg10 are both reg65 OR reg50, and reg25 and reg31 are both reg89 OR that. reg11 =
      // reg50 AND NOT reg19 reduces to reg50 AND reg65.
      this.state.reg65 = this.state.reg65 & ~this.state.reg6;
      this.state.reg65 = this.state.reg34 ^ this.state.reg65;
      this.state.reg65 = this.state.reg65 ^ this.state.reg84;
      this.state.reg34 = this.state.reg65 & ~this.state.reg50;
      this.state.reg38 = this.state.reg34 | this.state.reg50;
      this.state.reg10 = this.state.reg65 | this.state.reg50;
      this.state.reg25 = this.state.reg89 | this.state.reg10;
      this.state.reg31 = this.state.reg89 | this.state.reg10;
      this.state.reg55 = this.state.reg65 ^ this.state.reg50;
      this.state.reg98 = this.state.reg50 & this.state.reg65;
      this.state.reg19 = this.state.reg50 & ~this.state.reg65;
      this.state.reg31 = this.state.reg19 ^ this.state.reg31;
      this.state.reg11 = this.state.reg50 & ~this.state.reg19;
      // reg39 = reg80 XOR (reg35 AND reg83), with reg80 still holding reg52 AND reg28 from the
      // reg33 block. It is XORed with the incoming reg109, masked by NOT reg37 and by reg84, and
      // combined with reg12 and reg82. The result is accumulated into reg110.
      this.state.reg39 = this.state.reg35 & this.state.reg83;
      this.state.reg39 = this.state.reg80 ^ this.state.reg39;
      this.state.reg109 = this.state.reg39 ^ this.state.reg109;
      this.state.reg109 = this.state.reg109 & ~this.state.reg37;
      this.state.reg109 = this.state.reg12 ^ this.state.reg109;
      this.state.reg109 = this.state.reg84 & this.state.reg109;
      this.state.reg109 = this.state.reg82 ^ this.state.reg109;
      this.state.reg110 = this.state.reg109 ^ this.state.reg110;
      // reg110 gates the next run, and reg114 forces lanes to 1 through OR. reg113, reg112, reg118
      // and reg120 are each read here with their incoming values before being replaced a few steps
      // on. reg82 records reg103 OR reg110 while reg103 still holds its incoming value.
      this.state.reg109 = this.state.reg111 ^ this.state.reg110;
      this.state.reg82 = this.state.reg103 | this.state.reg110;
      this.state.reg12 = this.state.reg110 & ~this.state.reg112;
      this.state.reg12 = this.state.reg113 ^ this.state.reg12;
      this.state.reg12 = this.state.reg114 | this.state.reg12;
      this.state.reg39 = this.state.reg115 & ~this.state.reg110;
      this.state.reg39 = this.state.reg116 ^ this.state.reg39;
      this.state.reg39 = this.state.reg114 | this.state.reg39;
      this.state.reg117 = this.state.reg110 & ~this.state.reg117;
      this.state.reg117 = this.state.reg118 ^ this.state.reg117;
      this.state.reg12 = this.state.reg117 ^ this.state.reg12;
      this.state.reg117 = this.state.reg110 & this.state.reg119;
      this.state.reg117 = this.state.reg120 ^ this.state.reg117;
      this.state.reg117 = this.state.reg114 | this.state.reg117;
      this.state.reg117 = this.state.reg109 ^ this.state.reg117;
      this.state.reg113 = this.state.reg110 & ~this.state.reg113;
      this.state.reg113 = this.state.reg112 ^ this.state.reg113;
      this.state.reg113 = this.state.reg114 | this.state.reg113;
      // reg112 becomes reg115 XOR (reg110 AND reg115), that is reg115 AND NOT reg110. reg109
      // becomes (reg112 AND reg114) OR reg44; for example reg115=1, reg110=0, reg114=1 gives
      // reg112=1 and reg109=1.
      this.state.reg112 = this.state.reg110 & this.state.reg115;
      this.state.reg112 = this.state.reg115 ^ this.state.reg112;
      this.state.reg109 = this.state.reg112 & ~this.state.reg114;
      this.state.reg109 = this.state.reg112 ^ this.state.reg109;
      this.state.reg109 = this.state.reg109 | this.state.reg44;
      // reg112 is now reg110 AND NOT reg59. It feeds reg120 (with reg42), reg118 (reg112 XOR
      // reg42, masked by reg103 and NOT reg116) and reg80 (with reg103).
      this.state.reg112 = this.state.reg110 & ~this.state.reg59;
      this.state.reg120 = this.state.reg42 & this.state.reg112;
      this.state.reg118 = this.state.reg112 ^ this.state.reg42;
      this.state.reg118 = this.state.reg118 & this.state.reg103;
      this.state.reg118 = this.state.reg118 & ~this.state.reg116;
      this.state.reg80 = this.state.reg112 & this.state.reg103;
      // reg121 becomes reg122 XOR (reg110 AND NOT reg121) and is accumulated into reg123. That is
      // added to reg109 and accumulated into reg124, which with reg60, reg108 and reg90 drives the
      // next run.
      this.state.reg121 = this.state.reg110 & ~this.state.reg121;
      this.state.reg121 = this.state.reg122 ^ this.state.reg121;
      this.state.reg123 = this.state.reg121 ^ this.state.reg123;
      this.state.reg109 = this.state.reg123 ^ this.state.reg109;
      this.state.reg124 = this.state.reg109 ^ this.state.reg124;
      // reg109 = reg60 XOR reg124. reg108 AND NOT reg109 is taken twice, and reg109 XOR that copy
      // equals reg109 OR reg108, so reg122 ends as reg90 OR reg108 OR reg109.
      this.state.reg109 = this.state.reg60 ^ this.state.reg124;
      this.state.reg123 = this.state.reg109 ^ this.state.reg108;
      this.state.reg123 = this.state.reg123 | this.state.reg90;
      this.state.reg121 = this.state.reg108 & ~this.state.reg109;
      this.state.reg122 = this.state.reg108 & ~this.state.reg109;
      this.state.reg122 = this.state.reg109 ^ this.state.reg122;
      this.state.reg122 = this.state.reg122 | this.state.reg90;
      // reg70 = reg124 AND NOT reg60 is read many times before being replaced by reg60 AND reg124.
      // reg13 becomes reg62 XOR (reg90 AND (reg70 XOR reg13)), using reg62 = reg60 OR reg108 and
      // reg13 = reg108 AND NOT reg60.
      this.state.reg70 = this.state.reg124 & ~this.state.reg60;
      this.state.reg13 = this.state.reg70 ^ this.state.reg13;
      this.state.reg13 = this.state.reg90 & this.state.reg13;
      this.state.reg13 = this.state.reg62 ^ this.state.reg13;
      // reg124 AND NOT reg70 equals reg124 AND reg60, so reg78 = (reg70 XOR (reg108 AND NOT
      // (reg124 AND reg60))) OR reg90. For example reg124=1, reg60=1, reg108=1 gives an inner term
      // of 0, reg70=0 and reg78=reg90.
      this.state.reg78 = this.state.reg124 & ~this.state.reg70;
      this.state.reg78 = this.state.reg108 & ~this.state.reg78;
      this.state.reg78 = this.state.reg70 ^ this.state.reg78;
      this.state.reg78 = this.state.reg78 | this.state.reg90;
      this.state.reg81 = this.state.reg108 & this.state.reg70;
      this.state.reg81 = this.state.reg81 & ~this.state.reg90;
      this.state.reg64 = this.state.reg70 & ~this.state.reg90;
      this.state.reg64 = this.state.reg108 ^ this.state.reg64;
      // reg75 = reg70 XOR reg108 feeds reg24 as reg62 XOR (reg75 OR reg90) before reg62 is
      // rebuilt. The rebuilt reg62 = reg109 XOR (reg108 AND NOT reg70) is read for reg109 = reg62
      // OR reg90 before it becomes reg62 XOR reg90.
      this.state.reg75 = this.state.reg70 ^ this.state.reg108;
      this.state.reg24 = this.state.reg75 | this.state.reg90;
      this.state.reg24 = this.state.reg62 ^ this.state.reg24;
      this.state.reg62 = this.state.reg108 & ~this.state.reg70;
      this.state.reg62 = this.state.reg109 ^ this.state.reg62;
      this.state.reg109 = this.state.reg62 | this.state.reg90;
      this.state.reg62 = this.state.reg62 ^ this.state.reg90;
      // reg125 = reg60 AND NOT reg124 joins reg121 (reg108 AND NOT reg109) into reg17. reg121 is
      // then reused for reg124 OR reg125, which equals reg124 OR reg60. reg108 AND reg121 is
      // computed three times because each copy is XORed with a different value.
      this.state.reg125 = this.state.reg60 & ~this.state.reg124;
      this.state.reg121 = this.state.reg125 ^ this.state.reg121;
      this.state.reg17 = this.state.reg121 ^ this.state.reg17;
      this.state.reg121 = this.state.reg124 | this.state.reg125;
      this.state.reg126 = this.state.reg108 & this.state.reg121;
      this.state.reg126 = this.state.reg125 ^ this.state.reg126;
      this.state.reg127 = this.state.reg90 & this.state.reg121;
      this.state.reg127 = this.state.reg75 ^ this.state.reg127;
      this.state.reg75 = this.state.reg108 & this.state.reg121;
      this.state.reg75 = this.state.reg70 ^ this.state.reg75;
      this.state.reg75 = this.state.reg75 ^ this.state.reg90;
      this.state.reg128 = this.state.reg108 & this.state.reg121;
      this.state.reg128 = this.state.reg124 ^ this.state.reg128;
      this.state.reg128 = this.state.reg128 | this.state.reg90;
      // reg125 becomes reg70 XOR (reg108 AND reg125) and is added to reg128. reg125 then holds
      // reg108 AND reg124. That value goes into reg78 and, XORed with the new reg70 (reg60 AND
      // reg124), into reg122.
      this.state.reg125 = this.state.reg108 & this.state.reg125;
      this.state.reg125 = this.state.reg70 ^ this.state.reg125;
      this.state.reg128 = this.state.reg125 ^ this.state.reg128;
      this.state.reg125 = this.state.reg108 & this.state.reg124;
      this.state.reg78 = this.state.reg125 ^ this.state.reg78;
      this.state.reg125 = this.state.reg108 & this.state.reg124;
      this.state.reg70 = this.state.reg60 & this.state.reg124;
      this.state.reg125 = this.state.reg70 ^ this.state.reg125;
      this.state.reg122 = this.state.reg125 ^ this.state.reg122;
      // reg70 XOR reg108 updates reg109. reg70 finally becomes reg126 XOR ((reg121 XOR (reg108 AND
      // NOT (reg124 OR reg60))) AND NOT reg90), computed while reg121 still holds reg124 OR reg60.
      this.state.reg70 = this.state.reg70 ^ this.state.reg108;
      this.state.reg109 = this.state.reg70 ^ this.state.reg109;
      this.state.reg70 = this.state.reg124 | this.state.reg60;
      this.state.reg70 = this.state.reg108 & ~this.state.reg70;
      this.state.reg70 = this.state.reg121 ^ this.state.reg70;
      this.state.reg70 = this.state.reg70 & ~this.state.reg90;
      this.state.reg70 = this.state.reg126 ^ this.state.reg70;
      // The incoming reg129 and reg130 are read in the reg129 step, and reg130 is then replaced by
      // reg59 XOR reg110. reg80 absorbs the new reg130 and is forced to 1 where reg116 is 1.
      this.state.reg129 = this.state.reg110 & ~this.state.reg129;
      this.state.reg129 = this.state.reg130 ^ this.state.reg129;
      this.state.reg129 = this.state.reg129 & ~this.state.reg114;
      this.state.reg130 = this.state.reg59 ^ this.state.reg110;
      this.state.reg80 = this.state.reg130 ^ this.state.reg80;
      this.state.reg80 = this.state.reg116 | this.state.reg80;
      // reg126 = reg103 OR ((reg59 AND reg110) XOR (reg42 AND reg110)). reg121 keeps reg59 AND
      // reg110 for the following steps.
      this.state.reg126 = this.state.reg42 & this.state.reg110;
      this.state.reg121 = this.state.reg59 & this.state.reg110;
      this.state.reg126 = this.state.reg121 ^ this.state.reg126;
      this.state.reg126 = this.state.reg103 | this.state.reg126;
      // reg42 AND NOT reg121 is computed three times. One copy becomes (reg121 OR reg42) AND NOT
      // reg116 in reg125, one is XORed with reg112, and the other with reg110. reg131 and reg132
      // combine into reg118, which is forced to 1 where reg104 is 1.
      this.state.reg125 = this.state.reg42 & ~this.state.reg121;
      this.state.reg125 = this.state.reg121 ^ this.state.reg125;
      this.state.reg125 = this.state.reg125 & ~this.state.reg116;
      this.state.reg131 = this.state.reg42 & ~this.state.reg121;
      this.state.reg131 = this.state.reg112 ^ this.state.reg131;
      this.state.reg131 = this.state.reg131 & ~this.state.reg103;
      this.state.reg132 = this.state.reg42 & ~this.state.reg121;
      this.state.reg132 = this.state.reg110 ^ this.state.reg132;
      this.state.reg131 = this.state.reg132 ^ this.state.reg131;
      this.state.reg118 = this.state.reg131 ^ this.state.reg118;
      this.state.reg118 = this.state.reg104 | this.state.reg118;
      // reg131 is rebuilt with reg42 AND reg121 and kept for the reg103 rebuild much later. reg132
      // becomes reg42 AND NOT (reg110 AND NOT reg121). reg133 and reg125 join reg118, and the sum
      // is accumulated into reg134.
      this.state.reg131 = this.state.reg42 & this.state.reg121;
      this.state.reg131 = this.state.reg112 ^ this.state.reg131;
      this.state.reg131 = this.state.reg131 & ~this.state.reg103;
      this.state.reg132 = this.state.reg110 & ~this.state.reg121;
      this.state.reg132 = this.state.reg42 & ~this.state.reg132;
      this.state.reg133 = this.state.reg42 & this.state.reg121;
      this.state.reg133 = this.state.reg103 | this.state.reg133;
      this.state.reg133 = this.state.reg130 ^ this.state.reg133;
      this.state.reg125 = this.state.reg133 ^ this.state.reg125;
      this.state.reg118 = this.state.reg125 ^ this.state.reg118;
      this.state.reg134 = this.state.reg118 ^ this.state.reg134;
      // reg134 gates this run over the reg50 and reg65 products, with reg89 forcing lanes to 1
      // through OR. reg19 (reg50 AND NOT reg65) is read under reg134 several times before being
      // rebuilt as reg89 OR (reg65 XOR (reg134 AND reg19)).
      this.state.reg38 = this.state.reg134 & this.state.reg38;
      this.state.reg38 = this.state.reg19 ^ this.state.reg38;
      this.state.reg38 = this.state.reg89 | this.state.reg38;
      this.state.reg118 = this.state.reg134 & ~this.state.reg19;
      this.state.reg118 = this.state.reg19 ^ this.state.reg118;
      this.state.reg125 = this.state.reg89 | this.state.reg118;
      this.state.reg133 = this.state.reg134 & ~this.state.reg19;
      this.state.reg130 = this.state.reg134 & this.state.reg19;
      this.state.reg130 = this.state.reg50 ^ this.state.reg130;
      this.state.reg78 = this.state.reg134 & this.state.reg78;
      this.state.reg78 = this.state.reg109 ^ this.state.reg78;
      // reg109 = reg55 XOR (reg134 AND reg65), with reg55 = reg65 XOR reg50. It is ORed with reg89
      // into both reg135 and reg136, which then absorb different values (reg98 and reg130).
      this.state.reg109 = this.state.reg134 & this.state.reg65;
      this.state.reg109 = this.state.reg55 ^ this.state.reg109;
      this.state.reg135 = this.state.reg89 | this.state.reg109;
      this.state.reg136 = this.state.reg89 | this.state.reg109;
      this.state.reg137 = this.state.reg134 & this.state.reg55;
      this.state.reg25 = this.state.reg137 ^ this.state.reg25;
      this.state.reg137 = this.state.reg134 & this.state.reg34;
      this.state.reg138 = this.state.reg134 & this.state.reg65;
      this.state.reg138 = this.state.reg138 & ~this.state.reg89;
      this.state.reg138 = this.state.reg130 ^ this.state.reg138;
      // reg123 = reg58 AND (reg64 XOR (reg134 AND NOT reg123)). It uses reg64 = reg108 XOR (reg70
      // AND NOT reg90) from the reg124 run, before reg64 becomes reg89 AND NOT reg134.
      this.state.reg123 = this.state.reg134 & ~this.state.reg123;
      this.state.reg123 = this.state.reg64 ^ this.state.reg123;
      this.state.reg123 = this.state.reg58 & this.state.reg123;
      this.state.reg34 = this.state.reg34 ^ this.state.reg134;
      this.state.reg34 = this.state.reg89 | this.state.reg34;
      this.state.reg34 = this.state.reg118 ^ this.state.reg34;
      this.state.reg118 = this.state.reg134 & this.state.reg19;
      this.state.reg118 = this.state.reg19 ^ this.state.reg118;
      this.state.reg118 = this.state.reg118 & ~this.state.reg89;
      this.state.reg64 = this.state.reg89 & ~this.state.reg134;
      this.state.reg19 = this.state.reg134 & this.state.reg19;
      this.state.reg19 = this.state.reg65 ^ this.state.reg19;
      this.state.reg19 = this.state.reg89 | this.state.reg19;
      this.state.reg130 = this.state.reg134 & ~this.state.reg65;
      this.state.reg130 = this.state.reg50 ^ this.state.reg130;
      this.state.reg139 = this.state.reg130 & this.state.reg89;
      this.state.reg139 = this.state.reg109 ^ this.state.reg139;
      this.state.reg136 = this.state.reg130 ^ this.state.reg136;
      // reg98 is reused four times under reg134, each value read before the next reassignment. It
      // goes first into reg135, then reg19, then reg123 (with reg10 = reg65 OR reg50), and finally
      // reg125.
      this.state.reg98 = this.state.reg134 & this.state.reg98;
      this.state.reg98 = this.state.reg10 ^ this.state.reg98;
      this.state.reg135 = this.state.reg98 ^ this.state.reg135;
      this.state.reg98 = this.state.reg134 & ~this.state.reg50;
      this.state.reg98 = this.state.reg65 ^ this.state.reg98;
      this.state.reg19 = this.state.reg98 ^ this.state.reg19;
      // reg128 = reg70 XOR (reg134 AND NOT reg128) is read once more for the reg17 result before
      // being replaced by a complement.
      this.state.reg128 = this.state.reg134 & ~this.state.reg128;
      this.state.reg128 = this.state.reg70 ^ this.state.reg128;
      this.state.reg98 = this.state.reg134 & ~this.state.reg65;
      this.state.reg98 = this.state.reg10 ^ this.state.reg98;
      // reg81 = reg62 XOR (reg134 AND NOT reg81) is added to the reg58-masked reg123 and
      // accumulated into reg119. The incoming value of reg119 was read in the reg117 step.
      this.state.reg81 = this.state.reg134 & ~this.state.reg81;
      this.state.reg81 = this.state.reg62 ^ this.state.reg81;
      this.state.reg123 = this.state.reg81 ^ this.state.reg123;
      this.state.reg119 = this.state.reg123 ^ this.state.reg119;
      // reg123 is rebuilt as reg98 XOR (reg89 OR (reg11 XOR (reg134 AND NOT reg55))), after its
      // earlier value was accumulated into reg119.
      this.state.reg123 = this.state.reg134 & ~this.state.reg55;
      this.state.reg123 = this.state.reg11 ^ this.state.reg123;
      this.state.reg123 = this.state.reg89 | this.state.reg123;
      this.state.reg123 = this.state.reg98 ^ this.state.reg123;
      this.state.reg98 = this.state.reg134 & this.state.reg65;
      this.state.reg98 = this.state.reg65 ^ this.state.reg98;
      this.state.reg125 = this.state.reg98 ^ this.state.reg125;
      this.state.reg75 = this.state.reg75 | this.state.reg134;
      this.state.reg75 = this.state.reg70 ^ this.state.reg75;
      // reg122 = reg78 XOR (reg58 AND (reg13 XOR (reg134 AND NOT reg122))) is accumulated into
      // reg86. The incoming value of reg86 served as the OR mask throughout the reg85 block.
      this.state.reg122 = this.state.reg134 & ~this.state.reg122;
      this.state.reg122 = this.state.reg13 ^ this.state.reg122;
      this.state.reg122 = this.state.reg122 & this.state.reg58;
      this.state.reg122 = this.state.reg78 ^ this.state.reg122;
      this.state.reg86 = this.state.reg122 ^ this.state.reg86;
      // reg17 = reg128 XOR (reg58 AND NOT (reg52 XOR (reg134 AND reg17))) XOR reg140 is left in
      // reg17 rather than accumulated. reg128 receives its bitwise complement, so in each lane
      // reg17 and reg128 hold opposite bits.
      this.state.reg17 = this.state.reg134 & this.state.reg17;
      this.state.reg17 = this.state.reg52 ^ this.state.reg17;
      this.state.reg17 = this.state.reg58 & ~this.state.reg17;
      this.state.reg17 = this.state.reg128 ^ this.state.reg17;
      this.state.reg17 = this.state.reg17 ^ this.state.reg140;
      this.state.reg128 = ~this.state.reg17;
      // Same shape as reg17: reg24 is built from reg127, reg58, reg75 and reg134 and XORed with
      // reg103, which still holds its incoming value. reg75 receives the complement.
      this.state.reg24 = this.state.reg134 & ~this.state.reg24;
      this.state.reg24 = this.state.reg127 ^ this.state.reg24;
      this.state.reg24 = this.state.reg58 & ~this.state.reg24;
      this.state.reg24 = this.state.reg75 ^ this.state.reg24;
      this.state.reg24 = this.state.reg24 ^ this.state.reg103;
      this.state.reg75 = ~this.state.reg24;
      // reg55 XOR reg134 is added to reg38, the reg89-forced product formed at the start of the
      // reg134 run.
      this.state.reg55 = this.state.reg55 ^ this.state.reg134;
      this.state.reg38 = this.state.reg55 ^ this.state.reg38;
      // reg141 = reg116 XOR (reg110 AND reg141) is added to reg113 and forced to 1 where reg44 is
      // 1.
      this.state.reg141 = this.state.reg110 & this.state.reg141;
      this.state.reg141 = this.state.reg116 ^ this.state.reg141;
      this.state.reg113 = this.state.reg141 ^ this.state.reg113;
      this.state.reg113 = this.state.reg44 | this.state.reg113;
      // reg110 XOR (reg42 AND reg110) equals reg110 AND NOT reg42, so reg141 = reg116 OR (reg59
      // XOR ((reg110 AND NOT reg42) AND NOT reg103)). For example reg110=1, reg42=0, reg103=0
      // gives reg59 inverted, unless reg116 is 1.
      this.state.reg141 = this.state.reg42 & this.state.reg110;
      this.state.reg141 = this.state.reg110 ^ this.state.reg141;
      this.state.reg141 = this.state.reg141 & ~this.state.reg103;
      this.state.reg141 = this.state.reg59 ^ this.state.reg141;
      this.state.reg141 = this.state.reg116 | this.state.reg141;
      // reg55 = reg42 AND NOT reg110 AND NOT reg103 is kept for the final reg162 step.
      this.state.reg55 = this.state.reg42 & ~this.state.reg110;
      this.state.reg55 = this.state.reg55 & ~this.state.reg103;
      // The incoming reg111 is read as a mask here, after its plain use in the reg109 step. The
      // result, reg39 and reg113 are accumulated into reg37. reg37 AND NOT reg72 is then copied
      // into reg113 and reg39, because each later absorbs a different value.
      this.state.reg111 = this.state.reg110 & ~this.state.reg111;
      this.state.reg111 = this.state.reg142 ^ this.state.reg111;
      this.state.reg39 = this.state.reg111 ^ this.state.reg39;
      this.state.reg113 = this.state.reg39 ^ this.state.reg113;
      this.state.reg37 = this.state.reg113 ^ this.state.reg37;
      this.state.reg113 = this.state.reg37 & ~this.state.reg72;
      this.state.reg39 = this.state.reg37 & ~this.state.reg72;
      // reg143 and reg144 read their incoming values as masks before being replaced. reg144's
      // result joins reg129, is cleared where reg44 is 1, is XORed with reg12 and is accumulated
      // into reg163.
      this.state.reg143 = this.state.reg110 & ~this.state.reg143;
      this.state.reg143 = this.state.reg115 ^ this.state.reg143;
      this.state.reg143 = this.state.reg143 & ~this.state.reg114;
      this.state.reg144 = this.state.reg110 & ~this.state.reg144;
      this.state.reg144 = this.state.reg145 ^ this.state.reg144;
      this.state.reg129 = this.state.reg144 ^ this.state.reg129;
      this.state.reg129 = this.state.reg129 & ~this.state.reg44;
      this.state.reg129 = this.state.reg12 ^ this.state.reg129;
      this.state.reg163 = this.state.reg129 ^ this.state.reg163;
      // reg163 gates four updates of the form X = Y XOR (reg163 AND X), or the same with NOT X, on
      // the reg106-gated values. reg6 absorbs one and reg14 takes its complement. reg18 is XORed
      // with reg116 and reg27 takes its complement, and reg146 absorbs another with reg96 as its
      // complement. reg6 changes only here, after all its uses as a split mask.
      this.state.reg14 = this.state.reg163 & ~this.state.reg14;
      this.state.reg14 = this.state.reg94 ^ this.state.reg14;
      this.state.reg6 = this.state.reg14 ^ this.state.reg6;
      this.state.reg14 = ~this.state.reg6;
      this.state.reg18 = this.state.reg163 & this.state.reg18;
      this.state.reg18 = this.state.reg27 ^ this.state.reg18;
      this.state.reg18 = this.state.reg18 ^ this.state.reg116;
      this.state.reg27 = ~this.state.reg18;
      this.state.reg96 = this.state.reg163 & ~this.state.reg96;
      this.state.reg96 = this.state.reg95 ^ this.state.reg96;
      this.state.reg146 = this.state.reg96 ^ this.state.reg146;
      this.state.reg96 = ~this.state.reg146;
      // reg97 = reg69 XOR (reg163 AND reg97) is accumulated into reg87. The incoming value of
      // reg87 was read throughout the reg85 block.
      this.state.reg97 = this.state.reg163 & this.state.reg97;
      this.state.reg97 = this.state.reg69 ^ this.state.reg97;
      this.state.reg87 = this.state.reg97 ^ this.state.reg87;
      // reg97 is reused: first as reg110 XOR reg42, which is added into reg126, then as reg59 OR
      // reg110. reg42 AND NOT reg97 is 1 only in lanes where reg42 is 1 and both reg59 and reg110
      // are 0. It is computed three times: for reg69 and for two reg121 builds.
      this.state.reg97 = this.state.reg110 ^ this.state.reg42;
      this.state.reg126 = this.state.reg97 ^ this.state.reg126;
      this.state.reg97 = this.state.reg59 | this.state.reg110;
      this.state.reg69 = this.state.reg42 & ~this.state.reg97;
      this.state.reg69 = this.state.reg121 ^ this.state.reg69;
      // reg42 AND reg97, XORed with reg97, equals reg97 AND NOT reg42. Forced to 1 where reg103 is
      // 1, it is XORed with reg69 into reg121, which feeds reg120.
      this.state.reg121 = this.state.reg42 & this.state.reg97;
      this.state.reg121 = this.state.reg97 ^ this.state.reg121;
      this.state.reg121 = this.state.reg103 | this.state.reg121;
      this.state.reg121 = this.state.reg69 ^ this.state.reg121;
      this.state.reg120 = this.state.reg97 ^ this.state.reg120;
      this.state.reg120 = this.state.reg120 & ~this.state.reg116;
      this.state.reg120 = this.state.reg121 ^ this.state.reg120;
      // This reg121 build XORs in reg20, which still holds reg59 XOR reg42 from the reg33 block,
      // and is added to reg80.
      this.state.reg121 = this.state.reg42 & ~this.state.reg97;
      this.state.reg121 = this.state.reg59 ^ this.state.reg121;
      this.state.reg121 = this.state.reg121 & ~this.state.reg103;
      this.state.reg121 = this.state.reg20 ^ this.state.reg121;
      this.state.reg80 = this.state.reg121 ^ this.state.reg80;
      // The last reg121 build uses reg112 (reg110 AND NOT reg59) masked by reg103. With reg141 and
      // reg120 it forms the value accumulated into reg28, replacing the parity value used by the
      // earlier blocks.
      this.state.reg121 = this.state.reg42 & ~this.state.reg97;
      this.state.reg121 = this.state.reg112 ^ this.state.reg121;
      this.state.reg121 = this.state.reg121 & this.state.reg103;
      this.state.reg121 = this.state.reg59 ^ this.state.reg121;
      this.state.reg141 = this.state.reg121 ^ this.state.reg141;
      this.state.reg141 = this.state.reg141 | this.state.reg104;
      this.state.reg141 = this.state.reg120 ^ this.state.reg141;
      this.state.reg28 = this.state.reg141 ^ this.state.reg28;
      // The updated reg28 now combines with reg29, reg40, reg72 and reg37. reg28 AND NOT reg120,
      // with reg120 = reg28 AND NOT reg72, equals reg28 AND reg72, so reg121 = reg37 AND NOT
      // (reg28 AND reg72). For example reg28=1, reg72=1, reg37=1 gives reg120=0 and reg121=0.
      this.state.reg141 = this.state.reg28 & ~this.state.reg40;
      this.state.reg120 = this.state.reg28 & ~this.state.reg72;
      this.state.reg121 = this.state.reg28 & ~this.state.reg120;
      this.state.reg121 = this.state.reg37 & ~this.state.reg121;
      // reg39 absorbs reg120. reg20 and reg69 both get reg37 AND reg120, because reg20 later
      // absorbs reg109 and reg69 absorbs reg62.
      this.state.reg39 = this.state.reg120 ^ this.state.reg39;
      this.state.reg112 = this.state.reg120 ^ this.state.reg37;
      this.state.reg20 = this.state.reg37 & this.state.reg120;
      this.state.reg69 = this.state.reg37 & this.state.reg120;
      this.state.reg95 = this.state.reg28 & ~this.state.reg40;
      this.state.reg95 = this.state.reg29 ^ this.state.reg95;
      this.state.reg94 = this.state.reg28 & ~this.state.reg29;
      // reg129 = reg28 XOR reg29 feeds paired copies that are each combined differently later:
      // reg12 and reg145 both get reg40 OR reg129, and reg144 and reg115 both get reg129 AND NOT
      // reg40. Example: reg28=1, reg29=0, reg40=0 gives reg129=1, reg12=reg145=1 and
      // reg144=reg115=1.
      this.state.reg129 = this.state.reg28 ^ this.state.reg29;
      this.state.reg12 = this.state.reg40 | this.state.reg129;
      this.state.reg144 = this.state.reg129 & ~this.state.reg40;
      this.state.reg145 = this.state.reg40 | this.state.reg129;
      this.state.reg115 = this.state.reg129 & ~this.state.reg40;
      this.state.reg111 = this.state.reg37 & this.state.reg28;
      this.state.reg127 = this.state.reg37 & ~this.state.reg28;
      this.state.reg52 = this.state.reg40 | this.state.reg28;
      this.state.reg52 = this.state.reg129 ^ this.state.reg52;
      // reg129 is reused: (reg29 OR reg28) AND NOT reg29 equals reg28 AND NOT reg29. So reg122 =
      // (reg40 OR reg29 OR reg28) XOR that value, and reg78 = reg40 OR that value. Example:
      // reg28=1, reg29=0, reg40=0 gives reg129=1, reg78=1 and reg122=0.
      this.state.reg129 = this.state.reg29 | this.state.reg28;
      this.state.reg122 = this.state.reg40 | this.state.reg129;
      this.state.reg129 = this.state.reg129 & ~this.state.reg29;
      this.state.reg78 = this.state.reg40 | this.state.reg129;
      this.state.reg122 = this.state.reg129 ^ this.state.reg122;
      this.state.reg129 = this.state.reg37 & this.state.reg28;
      this.state.reg13 = this.state.reg37 & ~this.state.reg28;
      // reg70 = reg72 OR reg28 feeds reg98, reg11, reg81 and reg113, and reg113 is masked by
      // reg65. reg70 is then replaced by reg120 XOR (reg37 AND NOT reg28).
      this.state.reg70 = this.state.reg72 | this.state.reg28;
      this.state.reg98 = this.state.reg70 ^ this.state.reg37;
      this.state.reg11 = this.state.reg37 & ~this.state.reg70;
      this.state.reg11 = this.state.reg72 ^ this.state.reg11;
      this.state.reg81 = this.state.reg37 & ~this.state.reg70;
      this.state.reg113 = this.state.reg70 ^ this.state.reg113;
      this.state.reg113 = this.state.reg65 & ~this.state.reg113;
      this.state.reg70 = this.state.reg37 & ~this.state.reg28;
      this.state.reg70 = this.state.reg120 ^ this.state.reg70;
      // reg62 = reg28 AND reg29, so reg10 = reg29 AND NOT reg62 equals reg29 AND NOT reg28. reg130
      // = reg10 XOR (reg40 OR reg10) equals reg40 AND NOT reg10. Example: reg29=1, reg28=0,
      // reg40=1 gives reg10=1 and reg130=0. reg62 is also added to reg4.
      this.state.reg62 = this.state.reg28 & this.state.reg29;
      this.state.reg10 = this.state.reg29 & ~this.state.reg62;
      this.state.reg12 = this.state.reg10 ^ this.state.reg12;
      this.state.reg115 = this.state.reg10 ^ this.state.reg115;
      this.state.reg130 = this.state.reg40 | this.state.reg10;
      this.state.reg130 = this.state.reg10 ^ this.state.reg130;
      this.state.reg4 = this.state.reg62 ^ this.state.reg4;
      // reg62 becomes reg72 AND NOT reg28 and is XORed into reg121, reg129 and reg69. reg109 =
      // reg62 OR reg28 equals reg72 OR reg28 and feeds reg20 and the reg65-masked reg10.
      this.state.reg62 = this.state.reg72 & ~this.state.reg28;
      this.state.reg10 = this.state.reg37 & ~this.state.reg62;
      this.state.reg121 = this.state.reg62 ^ this.state.reg121;
      this.state.reg129 = this.state.reg62 ^ this.state.reg129;
      this.state.reg69 = this.state.reg62 ^ this.state.reg69;
      this.state.reg109 = this.state.reg62 | this.state.reg28;
      this.state.reg20 = this.state.reg109 ^ this.state.reg20;
      this.state.reg10 = this.state.reg109 ^ this.state.reg10;
      this.state.reg10 = this.state.reg65 & this.state.reg10;
      this.state.reg109 = this.state.reg37 & ~this.state.reg62;
      this.state.reg109 = this.state.reg62 ^ this.state.reg109;
      // reg147 to reg153 are written here without being read first, from reg37, reg72, reg28,
      // reg29 and reg40. reg150 is reg72 XOR reg28 while it feeds reg151, reg152 and reg127. It is
      // then reused for reg29 AND NOT reg28, which goes into reg141.
      this.state.reg147 = this.state.reg37 & this.state.reg62;
      this.state.reg147 = this.state.reg120 ^ this.state.reg147;
      this.state.reg13 = this.state.reg62 ^ this.state.reg13;
      this.state.reg148 = this.state.reg62 ^ this.state.reg37;
      this.state.reg149 = this.state.reg37 & this.state.reg28;
      this.state.reg149 = this.state.reg72 ^ this.state.reg149;
      this.state.reg150 = this.state.reg72 ^ this.state.reg28;
      this.state.reg151 = this.state.reg37 & this.state.reg150;
      this.state.reg151 = this.state.reg72 ^ this.state.reg151;
      this.state.reg152 = this.state.reg150 ^ this.state.reg37;
      this.state.reg127 = this.state.reg150 ^ this.state.reg127;
      this.state.reg150 = this.state.reg29 & ~this.state.reg28;
      this.state.reg141 = this.state.reg150 ^ this.state.reg141;
      this.state.reg153 = this.state.reg28 ^ this.state.reg40;
      // reg97 AND NOT reg110, with reg97 = reg59 OR reg110, leaves reg59 AND NOT reg110. reg103 is
      // rewritten only now, after every earlier read of its incoming value, and becomes the sum
      // accumulated into reg154.
      this.state.reg97 = this.state.reg97 & ~this.state.reg110;
      this.state.reg103 = this.state.reg103 | this.state.reg97;
      this.state.reg103 = this.state.reg132 ^ this.state.reg103;
      this.state.reg103 = this.state.reg103 & ~this.state.reg116;
      // reg110 XOR (reg42 AND NOT reg110) equals reg110 OR reg42. It joins reg131, after which
      // reg104 clears lanes and reg80 is added.
      this.state.reg132 = this.state.reg42 & ~this.state.reg110;
      this.state.reg132 = this.state.reg110 ^ this.state.reg132;
      this.state.reg131 = this.state.reg132 ^ this.state.reg131;
      this.state.reg103 = this.state.reg131 ^ this.state.reg103;
      this.state.reg103 = this.state.reg103 & ~this.state.reg104;
      this.state.reg103 = this.state.reg80 ^ this.state.reg103;
      this.state.reg154 = this.state.reg103 ^ this.state.reg154;
      // reg88 and reg154 give paired products: reg103, reg132 and reg156 are all reg88 AND NOT
      // reg154, and reg131 and reg155 are both reg154 OR reg88. reg157 reduces to reg90 AND NOT
      // (reg88 AND reg154 AND reg124); for example, all four equal to 1 gives 0.
      this.state.reg103 = this.state.reg88 & ~this.state.reg154;
      this.state.reg80 = this.state.reg88 ^ this.state.reg154;
      this.state.reg131 = this.state.reg154 | this.state.reg88;
      this.state.reg132 = this.state.reg88 & ~this.state.reg154;
      this.state.reg155 = this.state.reg154 | this.state.reg88;
      this.state.reg156 = this.state.reg88 & ~this.state.reg154;
      this.state.reg157 = this.state.reg88 & ~this.state.reg154;
      this.state.reg157 = this.state.reg88 ^ this.state.reg157;
      this.state.reg157 = this.state.reg157 & this.state.reg124;
      this.state.reg157 = this.state.reg90 & ~this.state.reg157;
      // The incoming reg158 is read as a mask and combined with the incoming reg142. It then joins
      // the reg143 built earlier, is forced to 1 where reg44 is 1, is XORed with reg117 and is
      // accumulated into reg32. reg32 gates the remaining run with reg30, reg56, reg101 and
      // reg107.
      this.state.reg158 = this.state.reg110 & ~this.state.reg158;
      this.state.reg158 = this.state.reg142 ^ this.state.reg158;
      this.state.reg143 = this.state.reg158 ^ this.state.reg143;
      this.state.reg143 = this.state.reg143 | this.state.reg44;
      this.state.reg143 = this.state.reg117 ^ this.state.reg143;
      this.state.reg32 = this.state.reg143 ^ this.state.reg32;
      // reg143 = reg101 OR (reg30 XOR (reg21 AND NOT reg32)), using reg21 = reg56 OR reg30. reg117
      // = reg51 XOR (reg51 AND NOT reg32) equals reg51 AND reg32.
      this.state.reg143 = this.state.reg21 & ~this.state.reg32;
      this.state.reg143 = this.state.reg30 ^ this.state.reg143;
      this.state.reg143 = this.state.reg101 | this.state.reg143;
      this.state.reg117 = this.state.reg51 & ~this.state.reg32;
      this.state.reg117 = this.state.reg51 ^ this.state.reg117;
      this.state.reg158 = this.state.reg117 & ~this.state.reg101;
      // reg94 = reg30 AND (reg130 XOR (reg28 AND NOT reg29 AND reg32)). It uses reg130 = reg40 AND
      // NOT reg10 from the reg28 block.
      this.state.reg94 = this.state.reg94 & this.state.reg32;
      this.state.reg94 = this.state.reg130 ^ this.state.reg94;
      this.state.reg94 = this.state.reg30 & this.state.reg94;
      this.state.reg142 = this.state.reg32 | this.state.reg21;
      this.state.reg142 = this.state.reg56 ^ this.state.reg142;
      this.state.reg142 = this.state.reg101 & ~this.state.reg142;
      this.state.reg144 = this.state.reg32 & ~this.state.reg144;
      this.state.reg144 = this.state.reg122 ^ this.state.reg144;
      this.state.reg122 = this.state.reg26 & ~this.state.reg32;
      // reg159 = reg30 XOR (reg32 OR reg30) equals reg32 AND NOT reg30; for example reg32=1,
      // reg30=0 gives 1. It is added to reg158 and to reg16 (reg56 AND reg101), and reg16 is then
      // inverted under reg107.
      this.state.reg159 = this.state.reg32 | this.state.reg30;
      this.state.reg159 = this.state.reg30 ^ this.state.reg159;
      this.state.reg158 = this.state.reg159 ^ this.state.reg158;
      this.state.reg16 = this.state.reg159 ^ this.state.reg16;
      this.state.reg16 = this.state.reg107 & ~this.state.reg16;
      this.state.reg16 = this.state.reg158 ^ this.state.reg16;
      this.state.reg159 = this.state.reg159 & ~this.state.reg101;
      // reg158 = reg32 OR reg56. reg101 AND NOT reg158 is computed three times because each copy
      // is XORed with a different value (reg26, reg122, reg30) before masking by reg107.
      this.state.reg158 = this.state.reg32 | this.state.reg56;
      this.state.reg160 = this.state.reg101 & ~this.state.reg158;
      this.state.reg160 = this.state.reg26 ^ this.state.reg160;
      this.state.reg160 = this.state.reg107 & this.state.reg160;
      this.state.reg161 = this.state.reg101 & ~this.state.reg158;
      this.state.reg161 = this.state.reg122 ^ this.state.reg161;
      this.state.reg160 = this.state.reg161 ^ this.state.reg160;
      this.state.reg158 = this.state.reg101 & ~this.state.reg158;
      this.state.reg158 = this.state.reg30 ^ this.state.reg158;
      this.state.reg158 = this.state.reg107 & ~this.state.reg158;
      // reg54 (reg30 AND NOT reg56), ORed with reg32 and XORed with reg21, joins reg23 (masked by
      // reg101) into reg158. reg23 is then replaced by reg68 XOR reg32, that is reg56 XOR reg30
      // XOR reg32, and added to reg159.
      this.state.reg54 = this.state.reg32 | this.state.reg54;
      this.state.reg54 = this.state.reg21 ^ this.state.reg54;
      this.state.reg23 = this.state.reg54 ^ this.state.reg23;
      this.state.reg158 = this.state.reg23 ^ this.state.reg158;
      this.state.reg23 = this.state.reg68 ^ this.state.reg32;
      this.state.reg159 = this.state.reg23 ^ this.state.reg159;
      // reg12 = reg30 AND NOT (reg130 XOR (reg12 AND NOT reg32)) reads reg130 before the next
      // statement replaces it with reg51 XOR (reg71 AND NOT reg32).
      this.state.reg12 = this.state.reg12 & ~this.state.reg32;
      this.state.reg12 = this.state.reg130 ^ this.state.reg12;
      this.state.reg12 = this.state.reg30 & ~this.state.reg12;
      // The new reg130 updates reg74 (masked by reg107) and reg143. reg71 is then rebuilt as reg23
      // XOR (reg101 AND NOT (reg71 AND NOT reg32)).
      this.state.reg130 = this.state.reg71 & ~this.state.reg32;
      this.state.reg130 = this.state.reg51 ^ this.state.reg130;
      this.state.reg74 = this.state.reg130 ^ this.state.reg74;
      this.state.reg74 = this.state.reg107 & this.state.reg74;
      this.state.reg143 = this.state.reg130 ^ this.state.reg143;
      this.state.reg71 = this.state.reg71 & ~this.state.reg32;
      this.state.reg71 = this.state.reg101 & ~this.state.reg71;
      this.state.reg71 = this.state.reg23 ^ this.state.reg71;
      // reg95 = reg153 XOR (reg32 AND reg95) reads reg153 = reg28 XOR reg40 before reg153 is
      // replaced by reg101 OR reg32 and added to reg74.
      this.state.reg95 = this.state.reg32 & this.state.reg95;
      this.state.reg95 = this.state.reg153 ^ this.state.reg95;
      this.state.reg153 = this.state.reg101 | this.state.reg32;
      this.state.reg74 = this.state.reg153 ^ this.state.reg74;
      // reg145 and reg150 are built from the reg28-block products, with reg30 as mask. reg150
      // reads reg144 (reg129 AND NOT reg40) before reg144 is replaced, so these two must come
      // before the reg144 rebuild.
      this.state.reg145 = this.state.reg32 | this.state.reg145;
      this.state.reg145 = this.state.reg150 ^ this.state.reg145;
      this.state.reg145 = this.state.reg30 & this.state.reg145;
      this.state.reg145 = this.state.reg95 ^ this.state.reg145;
      this.state.reg150 = this.state.reg32 & this.state.reg150;
      this.state.reg150 = this.state.reg78 ^ this.state.reg150;
      this.state.reg150 = this.state.reg30 & ~this.state.reg150;
      this.state.reg150 = this.state.reg144 ^ this.state.reg150;
      // reg144 = reg107 AND NOT (reg117 XOR ((reg68 XOR (reg51 AND NOT reg32)) AND NOT reg101)),
      // later XORed with reg115.
      this.state.reg144 = this.state.reg51 & ~this.state.reg32;
      this.state.reg144 = this.state.reg68 ^ this.state.reg144;
      this.state.reg144 = this.state.reg144 & ~this.state.reg101;
      this.state.reg144 = this.state.reg117 ^ this.state.reg144;
      this.state.reg144 = this.state.reg107 & ~this.state.reg144;
      // reg141 = reg52 XOR (reg32 AND reg141) is added to reg12. reg115 = reg4 XOR (reg32 AND NOT
      // reg115) is added to reg94. reg115 is then rebuilt from reg21, reg26 and reg23 for reg144.
      this.state.reg141 = this.state.reg32 & this.state.reg141;
      this.state.reg141 = this.state.reg52 ^ this.state.reg141;
      this.state.reg12 = this.state.reg141 ^ this.state.reg12;
      this.state.reg115 = this.state.reg32 & ~this.state.reg115;
      this.state.reg115 = this.state.reg4 ^ this.state.reg115;
      this.state.reg94 = this.state.reg115 ^ this.state.reg94;
      this.state.reg115 = this.state.reg21 & ~this.state.reg32;
      this.state.reg115 = this.state.reg26 ^ this.state.reg115;
      this.state.reg115 = this.state.reg115 & ~this.state.reg101;
      this.state.reg115 = this.state.reg23 ^ this.state.reg115;
      this.state.reg144 = this.state.reg115 ^ this.state.reg144;
      // reg68 = reg21 XOR (reg32 OR reg68) joins reg142 under NOT reg107, together with reg159.
      this.state.reg68 = this.state.reg32 | this.state.reg68;
      this.state.reg68 = this.state.reg21 ^ this.state.reg68;
      this.state.reg142 = this.state.reg68 ^ this.state.reg142;
      this.state.reg142 = this.state.reg107 & ~this.state.reg142;
      this.state.reg142 = this.state.reg159 ^ this.state.reg142;
      // reg56 XOR (reg56 AND NOT reg32) equals reg56 AND reg32, so reg159 = reg143 XOR (reg107 AND
      // (reg32 XOR ((reg56 AND reg32) AND NOT reg101))). For example reg56=1, reg32=1, reg101=0,
      // reg107=1 gives reg143 XOR 0.
      this.state.reg159 = this.state.reg56 & ~this.state.reg32;
      this.state.reg159 = this.state.reg56 ^ this.state.reg159;
      this.state.reg159 = this.state.reg159 & ~this.state.reg101;
      this.state.reg159 = this.state.reg32 ^ this.state.reg159;
      this.state.reg159 = this.state.reg107 & this.state.reg159;
      this.state.reg159 = this.state.reg143 ^ this.state.reg159;
      // reg51 = reg71 XOR (reg107 AND NOT (reg51 AND NOT reg32 AND reg101)).
      this.state.reg51 = this.state.reg51 & ~this.state.reg32;
      this.state.reg51 = this.state.reg51 & this.state.reg101;
      this.state.reg51 = this.state.reg107 & ~this.state.reg51;
      this.state.reg51 = this.state.reg71 ^ this.state.reg51;
      // reg71 = reg42 AND reg59 AND NOT reg110 is XORed into reg82, which still holds reg103 OR
      // reg110 formed with the incoming reg103. reg82 is then forced by reg116, XORed with reg97
      // (reg59 AND NOT reg110) and cleared where reg104 is 1.
      this.state.reg71 = this.state.reg59 & ~this.state.reg110;
      this.state.reg71 = this.state.reg42 & this.state.reg71;
      this.state.reg82 = this.state.reg71 ^ this.state.reg82;
      this.state.reg82 = this.state.reg116 | this.state.reg82;
      this.state.reg82 = this.state.reg97 ^ this.state.reg82;
      this.state.reg82 = this.state.reg82 & ~this.state.reg104;
      // reg55 (reg42 AND NOT reg110 AND NOT reg103) absorbs reg71, is forced by reg116 and XORed
      // with reg126. With reg82 it is accumulated into reg162.
      this.state.reg55 = this.state.reg71 ^ this.state.reg55;
      this.state.reg55 = this.state.reg116 | this.state.reg55;
      this.state.reg55 = this.state.reg126 ^ this.state.reg55;
      this.state.reg82 = this.state.reg55 ^ this.state.reg82;
      this.state.reg162 = this.state.reg82 ^ this.state.reg162;
      this.state.reg83 = this.state.reg35 & ~this.state.reg83;
   }
}
