/*
 * Evaluates a fixed Boolean circuit over the integer words held in one RoundState object, which is
 * handed to the constructor and kept in a final field for the life of the instance. Each call to
 * transform runs the whole gate sequence once, top to bottom, reading and rewriting fields of that
 * object in place, so its results stay in those fields for any other holder of the same object to
 * read. Every gate is a bitwise AND, OR, XOR or AND-NOT, so each bit position of the words is
 * computed independently of the others, and one call evaluates the circuit once per bit position.
 * BlockTransform supplies the single entry point through which callers invoke the round.
 */
package com.melnovio.theme.personalized.home;

/**
 * Applies a fixed straight-line sequence of bitwise AND, OR, XOR and NOT gates
 * to the words held in a shared {@link RoundState}, updating them in place.
 */
final class BitslicedRound implements BlockTransform {

    /**
     * Working words shared with whoever supplied the object. transform mutates them directly, so
     * every instance built on the same RoundState sees and alters the same values, and the order
     * of calls across those instances decides what each call reads.
     */
    private final RoundState state;

    /**
     * Stores the reference as given, with no null check, so a null state only fails with a
     * NullPointerException at the first field access inside transform.
     */
    private BitslicedRound(RoundState state) {
        this.state = state;
    }

    /**
     * Package-level way to build an instance; it forwards straight to the private constructor,
     * which is the only place the state reference is set.
     */
    BitslicedRound(RoundState state, byte unused) {
        this(state);
    }

    /**
     * Rewrites the RoundState fields in a single pass of assignments with no branches or loops, so
     * the same work is done whatever values the fields hold. Each assignment reads whatever the
     * named field holds at that moment. Some fields are read as supplied on entry until a later
     * gate replaces them, and others are reused as scratch several times. Moving a gate above or
     * below an assignment to any field it reads changes the result. A second call starts from the
     * already updated fields, not from the values the first call saw.
     */
    @Override
    public final void transform(byte[] input, byte[] output) {
        // t39 and t300 are not assigned anywhere in this method, so these first gates and every
        // later read of either field see the values held on entry.
        state.t109 = state.t39 & state.t300;
        state.t141 = state.t300 & ~state.t39;
        // Equals t300 & t39, the same value t109 holds. t141 keeps the t300 bits where t39 is 0,
        // and clearing those leaves the bits where both are 1. For t300 = 1, t39 = 1: t141 = 0 and
        // t10 = 1. For t300 = 1, t39 = 0: t141 = 1 and t10 = 0.
        state.t10 = state.t300 & ~state.t141;
        state.t132 = state.t39 | state.t300;
        // The form x = y ^ x folds a computed value into what the field already holds instead of
        // replacing it, so the entry contents of t151 carry into every result derived from it. The
        // same form recurs below for many fields, among them t41, t302, t42, t28, t4 and t317.
        state.t151 = state.t151 ^ state.t301;
        state.t143 = state.t151 ^ state.t143;
        state.t21 = state.t143 ^ state.t21;
        // Reads t12 as supplied on entry. t12 is replaced only near the end of the method, so
        // every read of it up to that point sees the entry value, and the few reads after it see
        // the updated word.
        state.t21 = state.t21 & ~state.t12;
        state.t21 = state.t7 ^ state.t21;
        state.t41 = state.t21 ^ state.t41;
        state.t137 = state.t151 ^ state.t137;
        state.t233 = state.t137 ^ state.t233;
        state.t20 = state.t233 ^ state.t20;
        // t302 takes its new value here and is read by many later gates, so t20 on the next line
        // is built from the updated word, not the entry one.
        state.t302 = state.t20 ^ state.t302;
        state.t20 = state.t302 & ~state.t43;
        // t303 and t304 are read here as supplied on entry. t303 keeps that value until it is
        // reassigned as scratch just after t312 is updated, so every read of it before then uses
        // the entry value, including the XOR into t228 and the mask applied to t236. t304 is not
        // assigned in this method.
        state.t128 = state.t303 & ~state.t128;
        state.t128 = state.t142 ^ state.t128;
        state.t142 = state.t236 & ~state.t303;
        state.t142 = state.t131 ^ state.t142;
        state.t142 = state.t304 & state.t142;
        state.t226 = state.t303 & ~state.t226;
        state.t226 = state.t231 ^ state.t226;
        state.t131 = state.t303 & state.t131;
        state.t131 = state.t127 ^ state.t131;
        state.t131 = state.t304 & state.t131;
        state.t227 = state.t303 & state.t227;
        state.t227 = state.t133 ^ state.t227;
        state.t131 = state.t227 ^ state.t131;
        // t227 and t131 are both formed from the same t131. The OR must run before the next gate
        // overwrites t131 with the AND; swapping the two lines would feed the AND result into the
        // OR.
        state.t227 = state.t1 | state.t131;
        state.t131 = state.t1 & state.t131;
        state.t238 = state.t303 & ~state.t238;
        state.t238 = state.t237 ^ state.t238;
        state.t142 = state.t238 ^ state.t142;
        state.t238 = state.t303 & ~state.t234;
        state.t238 = state.t125 ^ state.t238;
        state.t238 = state.t304 & ~state.t238;
        state.t238 = state.t128 ^ state.t238;
        // Reads the t238 built just above. t238 is not touched again until it is masked with t1
        // further down, so both uses see this same value.
        state.t128 = state.t238 & ~state.t1;
        state.t128 = state.t142 ^ state.t128;
        state.t42 = state.t128 ^ state.t42;
        // t128 is a scratch word used many times. This XOR of t42 and t12 lives only until the
        // next gate but one overwrites t128 with their OR, and each later read picks up whichever
        // assignment came last.
        state.t128 = state.t42 ^ state.t12;
        state.t138 = state.t128 ^ state.t138;
        state.t128 = state.t42 | state.t12;
        // t32 is read as supplied on entry here and at every use until it is XOR-updated near the
        // end, after which only a couple of gates read the new word.
        state.t125 = state.t32 & ~state.t128;
        state.t125 = state.t305 & ~state.t125;
        state.t125 = state.t14 ^ state.t125;
        state.t237 = state.t42 ^ state.t32;
        state.t133 = state.t12 & ~state.t42;
        state.t127 = state.t133 & ~state.t305;
        state.t127 = state.t2 & state.t127;
        state.t16 = state.t133 ^ state.t16;
        state.t231 = state.t32 & state.t133;
        state.t233 = state.t32 & ~state.t133;
        state.t117 = state.t233 ^ state.t117;
        state.t117 = state.t2 & ~state.t117;
        state.t117 = state.t125 ^ state.t117;
        // t125 and t133 both receive t32 & t133. The second line reads t133 before replacing it,
        // so the two fields hold equal values until t125 is overwritten a few gates later.
        state.t125 = state.t32 & state.t133;
        state.t133 = state.t32 & state.t133;
        state.t233 = state.t42 & state.t12;
        state.t125 = state.t233 ^ state.t125;
        state.t125 = state.t125 & ~state.t305;
        state.t137 = state.t32 & state.t233;
        state.t137 = state.t128 ^ state.t137;
        state.t137 = state.t305 | state.t137;
        state.t137 = state.t14 ^ state.t137;
        state.t233 = state.t32 & state.t233;
        state.t233 = state.t42 ^ state.t233;
        state.t233 = state.t305 | state.t233;
        state.t233 = state.t232 ^ state.t233;
        state.t233 = state.t2 & ~state.t233;
        state.t106 = state.t42 ^ state.t106;
        state.t232 = state.t106 & ~state.t305;
        state.t232 = state.t2 & state.t232;
        state.t14 = state.t106 & ~state.t305;
        state.t128 = state.t42 & ~state.t12;
        // Reduces to t12 | t42, because t128 is t42 & ~t12 and adds only bits not already in t12.
        // For t42 = 1, t12 = 0: t128 = 1 and t151 = 1.
        state.t151 = state.t12 | state.t128;
        state.t231 = state.t151 ^ state.t231;
        state.t14 = state.t231 ^ state.t14;
        state.t14 = state.t2 & state.t14;
        state.t14 = state.t137 ^ state.t14;
        state.t137 = state.t151 & ~state.t305;
        state.t137 = state.t237 ^ state.t137;
        state.t233 = state.t137 ^ state.t233;
        state.t129 = state.t151 ^ state.t129;
        state.t129 = state.t2 & ~state.t129;
        state.t129 = state.t16 ^ state.t129;
        state.t129 = state.t240 & ~state.t129;
        state.t151 = state.t32 & state.t151;
        state.t151 = state.t305 & state.t151;
        state.t151 = state.t237 ^ state.t151;
        state.t127 = state.t151 ^ state.t127;
        state.t127 = state.t240 & state.t127;
        state.t127 = state.t117 ^ state.t127;
        // t28 takes its new value here, and the gates that follow build several pairwise
        // combinations of it with t41 and t302.
        state.t28 = state.t127 ^ state.t28;
        state.t127 = state.t41 & ~state.t28;
        state.t117 = state.t28 | state.t41;
        // Reduces to t41 & ~t28, the same value t127 was given two gates earlier: (t28 | t41) &
        // ~t28 clears every bit where t28 is 1. For t28 = 0, t41 = 1 the result is 1; for t28 = 1
        // it is 0 whatever t41 holds.
        state.t151 = state.t117 & ~state.t28;
        state.t237 = state.t41 ^ state.t28;
        state.t16 = state.t41 & state.t28;
        // Reduces to t28 & ~t41, since t16 is t41 & t28. For t28 = 1, t41 = 0: t16 = 0 and t137 =
        // 1.
        state.t137 = state.t28 & ~state.t16;
        state.t231 = state.t302 & ~state.t28;
        state.t21 = state.t28 | state.t302;
        state.t7 = state.t302 & ~state.t28;
        state.t143 = state.t32 & ~state.t128;
        state.t125 = state.t143 ^ state.t125;
        state.t144 = state.t125 ^ state.t144;
        state.t144 = state.t240 & ~state.t144;
        state.t144 = state.t233 ^ state.t144;
        state.t25 = state.t144 ^ state.t25;
        state.t133 = state.t128 ^ state.t133;
        state.t133 = state.t305 & state.t133;
        state.t133 = state.t106 ^ state.t133;
        state.t232 = state.t133 ^ state.t232;
        state.t232 = state.t240 & ~state.t232;
        state.t232 = state.t14 ^ state.t232;
        state.t37 = state.t232 ^ state.t37;
        // t232 and t14 both receive t37 & ~t306 and diverge only through later updates. t37 was
        // replaced on the previous line, so both read the updated word; t306 is not assigned in
        // this method.
        state.t232 = state.t37 & ~state.t306;
        state.t14 = state.t37 & ~state.t306;
        state.t133 = state.t37 & state.t306;
        state.t106 = state.t32 & state.t128;
        state.t106 = state.t128 ^ state.t106;
        state.t106 = state.t305 & state.t106;
        state.t106 = state.t2 & ~state.t106;
        state.t106 = state.t138 ^ state.t106;
        state.t129 = state.t106 ^ state.t129;
        state.t307 = state.t129 ^ state.t307;
        state.t238 = state.t1 & ~state.t238;
        state.t238 = state.t142 ^ state.t238;
        // t4 is folded in place here from its entry value. Almost every gate in the block that
        // follows reads it, and all of them see this updated word.
        state.t4 = state.t238 ^ state.t4;
        state.t238 = state.t308 & state.t4;
        state.t142 = state.t46 & ~state.t4;
        state.t129 = state.t308 & state.t142;
        // t309 is not assigned in this method, so every gate that masks with it uses the entry
        // value.
        state.t129 = state.t129 & ~state.t309;
        state.t235 = state.t235 & ~state.t4;
        state.t235 = state.t130 ^ state.t235;
        state.t120 = state.t120 & state.t4;
        state.t120 = state.t130 ^ state.t120;
        state.t130 = state.t46 ^ state.t4;
        state.t103 = state.t130 ^ state.t103;
        state.t106 = state.t309 & ~state.t103;
        // t138, t128 and t144 all receive t308 & t130 and start out equal. They are then carried
        // through different later gates, with t144 altered immediately below.
        state.t138 = state.t308 & state.t130;
        state.t128 = state.t308 & state.t130;
        state.t144 = state.t308 & state.t130;
        state.t144 = state.t142 ^ state.t144;
        state.t144 = state.t144 & state.t309;
        state.t144 = state.t148 ^ state.t144;
        state.t144 = state.t18 & ~state.t144;
        state.t130 = state.t308 & ~state.t130;
        state.t130 = state.t46 ^ state.t130;
        state.t106 = state.t130 ^ state.t106;
        state.t148 = state.t308 & ~state.t4;
        // Reduces to t4 | t308: XOR with t308 & ~t4 adds exactly the bits where t4 is 0 and t308
        // is 1. For t4 = 0, t308 = 1 the result is 1; for t4 = 1 it is 1 regardless.
        state.t148 = state.t4 ^ state.t148;
        state.t134 = state.t4 & ~state.t134;
        state.t134 = state.t135 ^ state.t134;
        state.t145 = state.t4 & ~state.t145;
        state.t145 = state.t139 ^ state.t145;
        state.t145 = state.t18 & state.t145;
        state.t145 = state.t120 ^ state.t145;
        state.t310 = state.t145 ^ state.t310;
        state.t108 = state.t108 & ~state.t4;
        state.t108 = state.t139 ^ state.t108;
        state.t108 = state.t18 & state.t108;
        state.t108 = state.t235 ^ state.t108;
        state.t311 = state.t108 ^ state.t311;
        state.t108 = state.t311 | state.t137;
        state.t235 = state.t311 | state.t306;
        state.t139 = state.t4 | state.t46;
        state.t101 = state.t139 ^ state.t101;
        state.t136 = state.t101 ^ state.t136;
        state.t129 = state.t101 ^ state.t129;
        state.t129 = state.t18 & state.t129;
        state.t101 = state.t308 & state.t139;
        state.t101 = state.t142 ^ state.t101;
        state.t145 = state.t101 & state.t309;
        state.t138 = state.t139 ^ state.t138;
        state.t138 = state.t309 & ~state.t138;
        state.t138 = state.t130 ^ state.t138;
        state.t138 = state.t18 & ~state.t138;
        state.t138 = state.t106 ^ state.t138;
        // t35 is read as supplied on entry by this gate and by the other masks with t35 in this
        // block. It is XOR-updated only much later, after all of its reads.
        state.t138 = state.t138 & ~state.t35;
        state.t106 = state.t139 & ~state.t4;
        state.t120 = state.t308 & ~state.t106;
        state.t120 = state.t309 & ~state.t120;
        state.t135 = state.t308 & ~state.t106;
        state.t135 = state.t142 ^ state.t135;
        state.t135 = state.t135 & ~state.t309;
        state.t135 = state.t101 ^ state.t135;
        state.t135 = state.t18 & ~state.t135;
        state.t15 = state.t106 ^ state.t15;
        state.t15 = state.t309 | state.t15;
        state.t15 = state.t103 ^ state.t15;
        state.t103 = state.t4 & ~state.t46;
        state.t101 = state.t308 & state.t103;
        state.t103 = state.t308 & state.t103;
        state.t103 = state.t106 ^ state.t103;
        state.t103 = state.t309 & ~state.t103;
        state.t103 = state.t130 ^ state.t103;
        state.t103 = state.t18 & state.t103;
        state.t103 = state.t15 ^ state.t103;
        state.t138 = state.t103 ^ state.t138;
        // t1 is folded in place here. The earlier reads of t1 saw the entry value, and the later
        // masks with t1 in the t31 block see this new one.
        state.t1 = state.t138 ^ state.t1;
        state.t228 = state.t4 & ~state.t228;
        state.t228 = state.t107 ^ state.t228;
        state.t228 = state.t18 & ~state.t228;
        state.t228 = state.t134 ^ state.t228;
        // Reads t303 while it still holds its entry value, before t303 is reused as scratch
        // further down.
        state.t228 = state.t228 ^ state.t303;
        state.t13 = state.t13 & state.t4;
        state.t13 = state.t8 ^ state.t13;
        state.t13 = state.t18 & ~state.t13;
        state.t8 = state.t308 & state.t4;
        state.t114 = state.t4 & ~state.t114;
        state.t114 = state.t112 ^ state.t114;
        state.t13 = state.t114 ^ state.t13;
        // t27 takes its new value here. The gates that follow combine it with t39, t300, t126,
        // t230 and earlier results to produce many small terms consumed once t50 is known.
        state.t27 = state.t13 ^ state.t27;
        state.t13 = state.t27 | state.t126;
        state.t13 = state.t39 ^ state.t13;
        state.t132 = state.t27 | state.t132;
        state.t132 = state.t230 ^ state.t132;
        state.t114 = state.t300 & ~state.t27;
        state.t114 = state.t109 ^ state.t114;
        state.t112 = state.t27 | state.t141;
        state.t112 = state.t230 ^ state.t112;
        state.t134 = state.t230 & ~state.t27;
        state.t134 = state.t10 ^ state.t134;
        state.t10 = state.t27 | state.t39;
        // Reduces to t27 & ~t39: t39 ^ (t27 | t39) is 0 wherever t39 is 1 and equals t27
        // elsewhere. For t27 = 1, t39 = 0 the result is 1.
        state.t10 = state.t39 ^ state.t10;
        state.t107 = state.t126 & ~state.t27;
        state.t138 = state.t230 ^ state.t27;
        state.t103 = state.t39 & ~state.t27;
        state.t103 = state.t109 ^ state.t103;
        state.t109 = state.t141 & ~state.t27;
        state.t15 = state.t300 & ~state.t27;
        state.t130 = state.t27 | state.t230;
        state.t106 = state.t39 & ~state.t27;
        // Reduces to t39 & t27, because the XOR removes from t39 the bits where t27 is 0. For t39
        // = 1, t27 = 1 the result is 1; for t39 = 1, t27 = 0 it is 0.
        state.t106 = state.t39 ^ state.t106;
        state.t126 = state.t126 & ~state.t27;
        state.t126 = state.t230 ^ state.t126;
        state.t230 = state.t300 & ~state.t27;
        state.t230 = state.t39 ^ state.t230;
        state.t142 = state.t39 & ~state.t27;
        state.t233 = state.t27 | state.t300;
        state.t125 = state.t46 & state.t4;
        state.t143 = state.t4 & ~state.t125;
        state.t124 = state.t143 ^ state.t124;
        state.t124 = state.t309 & ~state.t124;
        state.t124 = state.t238 ^ state.t124;
        state.t124 = state.t18 & state.t124;
        state.t101 = state.t143 ^ state.t101;
        state.t120 = state.t101 ^ state.t120;
        state.t120 = state.t18 & ~state.t120;
        state.t101 = state.t125 & state.t309;
        state.t101 = state.t128 ^ state.t101;
        state.t101 = state.t18 & state.t101;
        state.t101 = state.t136 ^ state.t101;
        state.t101 = state.t35 | state.t101;
        state.t8 = state.t125 ^ state.t8;
        state.t8 = state.t309 | state.t8;
        state.t136 = state.t125 ^ state.t308;
        state.t8 = state.t136 ^ state.t8;
        state.t144 = state.t8 ^ state.t144;
        state.t144 = state.t35 | state.t144;
        state.t136 = state.t136 ^ state.t309;
        state.t129 = state.t136 ^ state.t129;
        state.t101 = state.t129 ^ state.t101;
        state.t3 = state.t101 ^ state.t3;
        state.t101 = state.t125 & ~state.t309;
        state.t125 = state.t308 & state.t125;
        state.t125 = state.t139 ^ state.t125;
        state.t101 = state.t125 ^ state.t101;
        state.t135 = state.t101 ^ state.t135;
        state.t144 = state.t135 ^ state.t144;
        state.t23 = state.t144 ^ state.t23;
        state.t145 = state.t125 ^ state.t145;
        state.t120 = state.t145 ^ state.t120;
        state.t145 = state.t309 & ~state.t4;
        state.t145 = state.t148 ^ state.t145;
        state.t124 = state.t145 ^ state.t124;
        state.t124 = state.t124 & ~state.t35;
        state.t124 = state.t120 ^ state.t124;
        // t11 is folded in place from its entry value. The next three gates read the updated t11
        // together with t25, which was updated earlier in the same way.
        state.t11 = state.t124 ^ state.t11;
        state.t124 = state.t25 | state.t11;
        state.t120 = state.t11 & ~state.t25;
        state.t145 = state.t25 | state.t11;
        state.t236 = state.t303 & state.t236;
        state.t236 = state.t234 ^ state.t236;
        state.t236 = state.t304 & ~state.t236;
        state.t236 = state.t226 ^ state.t236;
        state.t131 = state.t236 ^ state.t131;
        // t312 is folded in place here, and each gate after this point that reads t312 uses the
        // new value, including those that mix it into the entry values of t9, t17, t119 and t243.
        state.t312 = state.t131 ^ state.t312;
        state.t131 = state.t312 ^ state.t313;
        state.t226 = state.t48 & state.t131;
        state.t234 = state.t131 | state.t314;
        // From here on t303 is scratch, and its entry value is no longer available to later gates.
        // This gate and the next reduce to t131 | t48, since t131 ^ (t48 & ~t131) adds the t48
        // bits missing from t131, before the mask with t314.
        state.t303 = state.t48 & ~state.t131;
        state.t303 = state.t131 ^ state.t303;
        state.t303 = state.t303 & ~state.t314;
        state.t148 = state.t48 & state.t131;
        state.t148 = state.t313 ^ state.t148;
        state.t148 = state.t148 & state.t315;
        state.t131 = state.t131 ^ state.t48;
        state.t125 = state.t313 & ~state.t312;
        state.t144 = state.t48 & state.t125;
        state.t144 = state.t313 ^ state.t144;
        state.t144 = state.t314 | state.t144;
        state.t135 = state.t48 & state.t125;
        state.t135 = state.t135 & ~state.t314;
        state.t226 = state.t125 ^ state.t226;
        state.t226 = state.t226 & ~state.t314;
        state.t125 = state.t312 & ~state.t313;
        state.t101 = state.t48 & state.t125;
        state.t139 = state.t314 & state.t101;
        state.t139 = state.t101 ^ state.t139;
        state.t139 = state.t315 & ~state.t139;
        state.t135 = state.t101 ^ state.t135;
        state.t135 = state.t135 & state.t315;
        state.t129 = state.t48 & state.t125;
        state.t125 = state.t48 & state.t125;
        state.t136 = state.t48 & ~state.t312;
        state.t8 = state.t312 | state.t313;
        state.t128 = state.t48 & state.t8;
        state.t144 = state.t128 ^ state.t144;
        state.t128 = state.t48 & ~state.t8;
        state.t143 = state.t314 | state.t128;
        state.t143 = state.t131 ^ state.t143;
        state.t135 = state.t143 ^ state.t135;
        state.t143 = state.t8 & ~state.t313;
        state.t129 = state.t143 ^ state.t129;
        state.t226 = state.t129 ^ state.t226;
        state.t226 = state.t315 & ~state.t226;
        state.t226 = state.t144 ^ state.t226;
        state.t136 = state.t143 ^ state.t136;
        state.t136 = state.t314 & ~state.t136;
        // Masks the entry value of t243 with the updated t312 and folds the result into t44, which
        // the following gates combine with t302 and t28.
        state.t243 = state.t312 & state.t243;
        state.t243 = state.t241 ^ state.t243;
        state.t44 = state.t243 ^ state.t44;
        state.t243 = state.t44 & ~state.t302;
        state.t241 = state.t243 & ~state.t28;
        state.t243 = state.t243 ^ state.t28;
        state.t144 = state.t302 & state.t44;
        // Reduces to t44 & ~t302, because t144 is t302 & t44. For t44 = 1, t302 = 0 the result is
        // 1.
        state.t129 = state.t44 & ~state.t144;
        state.t231 = state.t129 ^ state.t231;
        state.t129 = state.t144 ^ state.t28;
        state.t238 = state.t144 & ~state.t28;
        // Reduces to t144 & t28: the XOR cancels the bits kept by t144 & ~t28, leaving those where
        // t28 is 1.
        state.t238 = state.t144 ^ state.t238;
        state.t144 = state.t28 | state.t44;
        state.t144 = state.t302 ^ state.t144;
        state.t116 = state.t302 & ~state.t44;
        state.t241 = state.t116 ^ state.t241;
        state.t116 = state.t44 & ~state.t28;
        // Reduces to t44 & t28 by the same cancellation. For t44 = 1, t28 = 1 the result is 1; for
        // t44 = 1, t28 = 0 it is 0.
        state.t116 = state.t44 ^ state.t116;
        state.t105 = state.t302 ^ state.t44;
        state.t113 = state.t105 & ~state.t28;
        state.t111 = state.t44 | state.t302;
        state.t21 = state.t111 ^ state.t21;
        state.t115 = state.t111 & ~state.t28;
        state.t115 = state.t44 ^ state.t115;
        state.t113 = state.t111 ^ state.t113;
        state.t111 = state.t28 | state.t44;
        state.t229 = state.t28 | state.t44;
        state.t229 = state.t105 ^ state.t229;
        state.t105 = state.t48 & ~state.t312;
        // Reduces to t312 | t48: XOR with t48 & ~t312 adds exactly the t48 bits that t312 lacks.
        state.t105 = state.t312 ^ state.t105;
        state.t136 = state.t105 ^ state.t136;
        state.t110 = state.t314 & state.t105;
        state.t110 = state.t105 ^ state.t110;
        state.t105 = state.t105 | state.t314;
        state.t105 = state.t128 ^ state.t105;
        state.t105 = state.t315 & ~state.t105;
        state.t105 = state.t136 ^ state.t105;
        // t51 is read here, and in a few more gates, as supplied on entry. It is reused as scratch
        // later, after its last entry-value read.
        state.t105 = state.t51 & state.t105;
        state.t105 = state.t226 ^ state.t105;
        state.t316 = state.t105 ^ state.t316;
        state.t145 = state.t316 | state.t145;
        // Masks the entry value of t9 with the updated t312 and, after one more XOR, folds the
        // result into t33. t9 is then reused as scratch.
        state.t9 = state.t312 & ~state.t9;
        state.t9 = state.t123 ^ state.t9;
        state.t33 = state.t9 ^ state.t33;
        state.t9 = state.t302 & state.t33;
        state.t123 = state.t9 & ~state.t43;
        // Reduces to t9 & t43, because t9 ^ (t9 & ~t43) removes the bits where t43 is 0.
        state.t123 = state.t9 ^ state.t123;
        state.t9 = state.t3 & state.t33;
        state.t105 = state.t43 | state.t33;
        state.t226 = state.t43 | state.t33;
        state.t136 = state.t302 & ~state.t33;
        state.t105 = state.t136 ^ state.t105;
        state.t136 = state.t302 & state.t33;
        state.t128 = state.t33 & ~state.t43;
        state.t239 = state.t48 & ~state.t312;
        state.t150 = state.t314 & ~state.t239;
        state.t150 = state.t312 ^ state.t150;
        state.t150 = state.t315 & state.t150;
        state.t150 = state.t110 ^ state.t150;
        state.t150 = state.t51 & ~state.t150;
        state.t239 = state.t239 & ~state.t314;
        state.t239 = state.t101 ^ state.t239;
        state.t239 = state.t315 & ~state.t239;
        state.t239 = state.t303 ^ state.t239;
        state.t239 = state.t51 & state.t239;
        state.t239 = state.t135 ^ state.t239;
        // t317 is folded in place here. The long run of gates that follows builds combinations of
        // it with t33, t3 and t47 that are consumed once t321 is known.
        state.t317 = state.t239 ^ state.t317;
        state.t239 = state.t47 ^ state.t317;
        state.t135 = state.t239 & ~state.t5;
        state.t303 = state.t3 & state.t317;
        state.t101 = state.t33 ^ state.t317;
        state.t110 = state.t101 ^ state.t3;
        state.t149 = state.t3 & ~state.t101;
        state.t149 = state.t33 ^ state.t149;
        state.t118 = state.t317 | state.t47;
        state.t244 = state.t5 | state.t317;
        state.t242 = state.t317 & ~state.t33;
        state.t303 = state.t242 ^ state.t303;
        state.t100 = state.t3 & state.t242;
        state.t100 = state.t317 ^ state.t100;
        state.t104 = state.t3 & ~state.t242;
        state.t104 = state.t33 ^ state.t104;
        state.t104 = state.t307 & state.t104;
        state.t245 = state.t317 & ~state.t242;
        state.t246 = state.t33 & state.t317;
        state.t246 = state.t3 & state.t246;
        state.t247 = state.t33 & ~state.t317;
        state.t248 = state.t3 & ~state.t247;
        state.t248 = state.t101 ^ state.t248;
        state.t249 = state.t3 & ~state.t247;
        state.t250 = state.t317 | state.t247;
        state.t251 = state.t3 & state.t250;
        state.t250 = state.t3 & state.t250;
        state.t250 = state.t242 ^ state.t250;
        state.t250 = state.t307 & state.t250;
        state.t200 = state.t3 & state.t247;
        state.t200 = state.t307 & ~state.t200;
        state.t201 = state.t3 & state.t247;
        // Reduces to t247 & ~t3. For t247 = 1, t3 = 1 the result is 0; for t247 = 1, t3 = 0 it is
        // 1.
        state.t201 = state.t247 ^ state.t201;
        state.t201 = state.t307 & ~state.t201;
        state.t202 = state.t3 & ~state.t247;
        // Reduces to t247 | t3: x ^ (a & ~x) is 1 wherever x is 1 and equals a elsewhere.
        state.t202 = state.t247 ^ state.t202;
        state.t203 = state.t3 & state.t247;
        state.t203 = state.t101 ^ state.t203;
        state.t101 = state.t3 & state.t247;
        state.t101 = state.t245 ^ state.t101;
        state.t245 = state.t3 & state.t317;
        // Reduces to t317 & ~t3, because XOR with t3 & t317 clears the t317 bits where t3 is 1.
        state.t245 = state.t317 ^ state.t245;
        state.t245 = state.t307 & state.t245;
        state.t204 = state.t33 | state.t317;
        state.t249 = state.t204 ^ state.t249;
        state.t204 = state.t3 & ~state.t204;
        // Reduces to t317 | (t3 & ~t33): t204 held t33 | t317 before the mask, and the masked term
        // shares no bits with t317. For t317 = 0, t3 = 1, t33 = 0 the result is 1.
        state.t204 = state.t317 ^ state.t204;
        // Reads the entry value of t17 masked by the updated t312, then folds it through t146 into
        // t50.
        state.t17 = state.t17 & state.t312;
        state.t17 = state.t146 ^ state.t17;
        state.t50 = state.t17 ^ state.t50;
        state.t130 = state.t50 | state.t130;
        state.t130 = state.t126 ^ state.t130;
        state.t17 = state.t50 & ~state.t306;
        state.t146 = state.t17 & ~state.t311;
        // Reduces to t17 & t311: the XOR removes the bits that t17 & ~t311 kept.
        state.t146 = state.t17 ^ state.t146;
        state.t205 = state.t146 | state.t37;
        state.t17 = state.t311 | state.t17;
        state.t17 = state.t50 ^ state.t17;
        state.t17 = state.t37 & ~state.t17;
        state.t142 = state.t50 & ~state.t142;
        state.t142 = state.t13 ^ state.t142;
        state.t142 = state.t37 & state.t142;
        state.t10 = state.t50 & ~state.t10;
        state.t10 = state.t126 ^ state.t10;
        state.t142 = state.t10 ^ state.t142;
        state.t13 = state.t50 & ~state.t39;
        state.t13 = state.t112 ^ state.t13;
        state.t13 = state.t13 ^ state.t37;
        state.t206 = state.t233 & ~state.t50;
        state.t206 = state.t138 ^ state.t206;
        state.t233 = state.t50 & state.t233;
        state.t233 = state.t107 ^ state.t233;
        state.t114 = state.t114 & state.t50;
        state.t114 = state.t141 ^ state.t114;
        state.t114 = state.t37 | state.t114;
        state.t114 = state.t206 ^ state.t114;
        state.t138 = state.t50 & state.t138;
        state.t138 = state.t109 ^ state.t138;
        state.t138 = state.t138 & ~state.t37;
        state.t109 = state.t50 | state.t37;
        state.t109 = state.t146 ^ state.t109;
        state.t230 = state.t230 & state.t50;
        state.t230 = state.t37 | state.t230;
        state.t230 = state.t233 ^ state.t230;
        state.t230 = state.t316 | state.t230;
        state.t230 = state.t142 ^ state.t230;
        // t240 is folded in place here. The reads of t240 earlier in the method saw its entry
        // value, and those in the t49 and t305 blocks below see this one.
        state.t240 = state.t230 ^ state.t240;
        state.t230 = state.t306 & state.t50;
        state.t142 = state.t230 & ~state.t311;
        state.t233 = state.t230 & ~state.t311;
        state.t206 = state.t230 & ~state.t311;
        state.t206 = state.t206 & ~state.t37;
        state.t206 = state.t146 ^ state.t206;
        state.t146 = state.t230 & ~state.t311;
        state.t141 = state.t50 ^ state.t306;
        state.t142 = state.t141 ^ state.t142;
        state.t142 = state.t37 & state.t142;
        state.t207 = state.t141 & ~state.t311;
        state.t208 = state.t141 ^ state.t311;
        state.t17 = state.t208 ^ state.t17;
        state.t208 = state.t106 & state.t50;
        state.t208 = state.t107 ^ state.t208;
        state.t106 = state.t106 & state.t50;
        state.t106 = state.t132 ^ state.t106;
        state.t106 = state.t106 | state.t37;
        state.t106 = state.t208 ^ state.t106;
        state.t106 = state.t106 & ~state.t316;
        state.t208 = state.t306 & ~state.t50;
        // Reduces to t306 & t50, because t208 is t306 & ~t50. For t306 = 1, t50 = 1: t208 = 0 and
        // the result is 1.
        state.t132 = state.t306 & ~state.t208;
        state.t235 = state.t132 ^ state.t235;
        state.t233 = state.t132 ^ state.t233;
        state.t107 = state.t37 & ~state.t233;
        state.t232 = state.t233 ^ state.t232;
        state.t233 = state.t311 | state.t132;
        state.t233 = state.t141 ^ state.t233;
        state.t142 = state.t233 ^ state.t142;
        state.t233 = state.t311 | state.t132;
        state.t233 = state.t306 ^ state.t233;
        state.t233 = state.t37 & ~state.t233;
        state.t233 = state.t235 ^ state.t233;
        state.t132 = state.t311 | state.t132;
        state.t132 = state.t230 ^ state.t132;
        state.t133 = state.t132 ^ state.t133;
        state.t230 = state.t208 & ~state.t311;
        state.t230 = state.t306 ^ state.t230;
        state.t235 = state.t37 | state.t230;
        state.t235 = state.t306 ^ state.t235;
        state.t230 = state.t37 & state.t230;
        state.t209 = state.t208 ^ state.t311;
        state.t14 = state.t209 ^ state.t14;
        state.t209 = state.t311 | state.t208;
        state.t209 = state.t141 ^ state.t209;
        state.t141 = state.t37 & state.t209;
        state.t141 = state.t23 | state.t141;
        state.t230 = state.t209 ^ state.t230;
        state.t134 = state.t50 | state.t134;
        state.t134 = state.t112 ^ state.t134;
        state.t134 = state.t134 & ~state.t37;
        state.t134 = state.t10 ^ state.t134;
        state.t106 = state.t134 ^ state.t106;
        // t18 is updated only after every mask with t18 in the t4 block has run. The single later
        // read, when t46 is masked, sees this new value.
        state.t18 = state.t106 ^ state.t18;
        state.t106 = state.t311 | state.t50;
        state.t106 = state.t208 ^ state.t106;
        state.t208 = state.t50 | state.t306;
        state.t146 = state.t208 ^ state.t146;
        state.t107 = state.t146 ^ state.t107;
        state.t205 = state.t208 ^ state.t205;
        state.t207 = state.t208 ^ state.t207;
        state.t207 = state.t37 & ~state.t207;
        state.t207 = state.t132 ^ state.t207;
        state.t208 = state.t37 & ~state.t208;
        state.t208 = state.t106 ^ state.t208;
        state.t15 = state.t15 & state.t50;
        state.t138 = state.t15 ^ state.t138;
        state.t138 = state.t316 | state.t138;
        state.t138 = state.t13 ^ state.t138;
        // t301 is folded in place. Its only earlier read, at the start of the method, used the
        // entry value; the gates that pair it with t308 further down use this one.
        state.t301 = state.t138 ^ state.t301;
        state.t103 = state.t103 & ~state.t50;
        state.t103 = state.t126 ^ state.t103;
        state.t103 = state.t103 & ~state.t37;
        state.t103 = state.t130 ^ state.t103;
        state.t103 = state.t103 & ~state.t316;
        state.t103 = state.t114 ^ state.t103;
        // Reads t51 for its last time as supplied on entry, just before the gates below reuse it
        // as scratch.
        state.t103 = state.t103 ^ state.t51;
        state.t114 = state.t313 & state.t312;
        state.t130 = state.t313 & ~state.t114;
        state.t130 = state.t48 & ~state.t130;
        state.t130 = state.t143 ^ state.t130;
        state.t130 = state.t314 & ~state.t130;
        state.t130 = state.t315 & ~state.t130;
        state.t125 = state.t114 ^ state.t125;
        state.t125 = state.t314 | state.t125;
        state.t125 = state.t312 ^ state.t125;
        state.t148 = state.t125 ^ state.t148;
        state.t148 = state.t51 & ~state.t148;
        // t51 is scratch from this point, so moving any earlier read of t51 below here would give
        // it this value instead of the entry one.
        state.t51 = state.t48 & ~state.t114;
        state.t51 = state.t314 & ~state.t51;
        state.t51 = state.t131 ^ state.t51;
        state.t130 = state.t51 ^ state.t130;
        state.t150 = state.t130 ^ state.t150;
        // t34 is folded in place, and the next block builds its terms from t34, the updated t33
        // and t302.
        state.t34 = state.t150 ^ state.t34;
        state.t150 = state.t33 & ~state.t34;
        state.t130 = state.t302 & state.t150;
        state.t51 = state.t302 & ~state.t150;
        state.t51 = state.t51 & ~state.t43;
        state.t131 = state.t302 & state.t150;
        state.t20 = state.t131 ^ state.t20;
        state.t125 = state.t33 & ~state.t150;
        state.t143 = state.t302 & ~state.t125;
        state.t128 = state.t125 ^ state.t128;
        state.t126 = state.t43 | state.t125;
        // Reduces to t43 & ~t125: t125 ^ (t43 | t125) is 0 wherever t125 is 1 and equals t43
        // elsewhere.
        state.t126 = state.t125 ^ state.t126;
        state.t138 = state.t125 & ~state.t43;
        state.t125 = state.t302 & ~state.t125;
        state.t13 = state.t302 & ~state.t150;
        state.t136 = state.t150 ^ state.t136;
        state.t15 = state.t136 & ~state.t43;
        state.t106 = state.t34 ^ state.t33;
        state.t125 = state.t106 ^ state.t125;
        state.t138 = state.t125 ^ state.t138;
        state.t125 = state.t302 & ~state.t106;
        state.t132 = state.t302 & state.t34;
        state.t132 = state.t106 ^ state.t132;
        state.t132 = state.t132 ^ state.t43;
        state.t146 = state.t34 & state.t33;
        state.t134 = state.t302 & state.t146;
        state.t143 = state.t146 ^ state.t143;
        state.t143 = state.t143 & ~state.t43;
        state.t143 = state.t131 ^ state.t143;
        state.t146 = state.t302 & state.t146;
        state.t131 = state.t33 | state.t34;
        state.t130 = state.t131 ^ state.t130;
        state.t134 = state.t131 ^ state.t134;
        state.t134 = state.t43 & ~state.t134;
        state.t134 = state.t136 ^ state.t134;
        state.t136 = state.t302 & ~state.t131;
        state.t10 = state.t34 & ~state.t33;
        state.t112 = state.t302 & state.t10;
        state.t112 = state.t106 ^ state.t112;
        state.t51 = state.t112 ^ state.t51;
        state.t112 = state.t302 & state.t10;
        state.t112 = state.t131 ^ state.t112;
        state.t112 = state.t43 & ~state.t112;
        state.t131 = state.t33 | state.t10;
        state.t125 = state.t131 ^ state.t125;
        state.t15 = state.t125 ^ state.t15;
        state.t136 = state.t131 ^ state.t136;
        state.t125 = state.t136 & ~state.t43;
        state.t125 = state.t130 ^ state.t125;
        state.t112 = state.t136 ^ state.t112;
        state.t13 = state.t131 ^ state.t13;
        state.t13 = state.t13 & ~state.t43;
        state.t13 = state.t146 ^ state.t13;
        state.t10 = state.t302 & ~state.t10;
        state.t10 = state.t150 ^ state.t10;
        state.t226 = state.t10 ^ state.t226;
        state.t114 = state.t48 & ~state.t114;
        state.t114 = state.t8 ^ state.t114;
        state.t234 = state.t114 ^ state.t234;
        state.t139 = state.t234 ^ state.t139;
        state.t148 = state.t139 ^ state.t148;
        // t31 is folded in place here, and the block that follows combines it with terms of t41
        // and t28 formed much earlier.
        state.t31 = state.t148 ^ state.t31;
        state.t148 = state.t31 & state.t127;
        state.t148 = state.t311 | state.t148;
        state.t139 = state.t31 & state.t127;
        state.t139 = state.t137 ^ state.t139;
        state.t234 = state.t31 & ~state.t117;
        state.t234 = state.t234 & ~state.t311;
        state.t114 = state.t31 & state.t28;
        state.t114 = state.t41 ^ state.t114;
        state.t114 = state.t114 & ~state.t311;
        state.t8 = state.t31 & ~state.t16;
        state.t8 = state.t28 ^ state.t8;
        state.t150 = state.t31 & state.t237;
        state.t150 = state.t150 & ~state.t311;
        state.t150 = state.t139 ^ state.t150;
        state.t150 = state.t150 | state.t306;
        state.t139 = state.t31 & state.t237;
        state.t139 = state.t137 ^ state.t139;
        state.t139 = state.t311 & ~state.t139;
        state.t16 = state.t31 & ~state.t16;
        state.t16 = state.t127 ^ state.t16;
        state.t146 = state.t31 & ~state.t237;
        state.t151 = state.t31 & ~state.t151;
        state.t151 = state.t28 ^ state.t151;
        state.t151 = state.t311 | state.t151;
        state.t151 = state.t41 ^ state.t151;
        state.t151 = state.t151 & ~state.t306;
        state.t131 = state.t31 & state.t28;
        state.t131 = state.t117 ^ state.t131;
        state.t136 = state.t311 & ~state.t131;
        state.t131 = state.t311 & state.t131;
        state.t137 = state.t137 ^ state.t31;
        state.t131 = state.t137 ^ state.t131;
        state.t130 = state.t137 & ~state.t311;
        state.t106 = state.t311 | state.t137;
        state.t106 = state.t8 ^ state.t106;
        state.t8 = state.t31 & state.t117;
        state.t209 = state.t8 & ~state.t311;
        state.t209 = state.t146 ^ state.t209;
        state.t209 = state.t1 | state.t209;
        state.t8 = state.t8 & ~state.t311;
        state.t8 = state.t41 ^ state.t8;
        state.t8 = state.t8 & ~state.t306;
        state.t117 = state.t31 & state.t117;
        state.t117 = state.t127 ^ state.t117;
        state.t127 = state.t117 & ~state.t311;
        state.t127 = state.t137 ^ state.t127;
        state.t8 = state.t127 ^ state.t8;
        state.t148 = state.t117 ^ state.t148;
        state.t150 = state.t148 ^ state.t150;
        state.t209 = state.t150 ^ state.t209;
        // t49 is folded in place, and the next three gates pair it with the updated t240.
        state.t49 = state.t209 ^ state.t49;
        state.t209 = state.t240 & ~state.t49;
        state.t150 = state.t240 & state.t49;
        state.t148 = state.t240 & ~state.t49;
        state.t139 = state.t117 ^ state.t139;
        state.t139 = state.t306 | state.t139;
        state.t139 = state.t131 ^ state.t139;
        state.t131 = state.t31 & state.t41;
        state.t131 = state.t28 ^ state.t131;
        state.t108 = state.t131 ^ state.t108;
        state.t151 = state.t108 ^ state.t151;
        state.t108 = state.t237 ^ state.t31;
        state.t136 = state.t108 ^ state.t136;
        state.t136 = state.t136 & ~state.t306;
        state.t136 = state.t234 ^ state.t136;
        state.t136 = state.t136 | state.t1;
        state.t136 = state.t8 ^ state.t136;
        state.t136 = state.t136 ^ state.t48;
        state.t114 = state.t108 ^ state.t114;
        state.t114 = state.t114 | state.t306;
        state.t114 = state.t106 ^ state.t114;
        state.t114 = state.t114 & ~state.t1;
        state.t114 = state.t139 ^ state.t114;
        // t12 is updated here, so the later gates that pair t12 with t308 read this new word, not
        // the entry value used above.
        state.t12 = state.t114 ^ state.t12;
        state.t114 = state.t31 & ~state.t28;
        state.t114 = state.t237 ^ state.t114;
        state.t130 = state.t114 ^ state.t130;
        state.t130 = state.t130 | state.t306;
        state.t130 = state.t16 ^ state.t130;
        state.t130 = state.t130 | state.t1;
        state.t130 = state.t151 ^ state.t130;
        // t35 is updated only after its last read as a mask, so none of the gates in this method
        // see this new value.
        state.t35 = state.t130 ^ state.t35;
        state.t119 = state.t312 & ~state.t119;
        state.t119 = state.t121 ^ state.t119;
        state.t36 = state.t119 ^ state.t36;
        state.t227 = state.t236 ^ state.t227;
        // t38 is folded in place, after which t227 is reused as scratch to hold the XOR of t26
        // with the new t38.
        state.t38 = state.t227 ^ state.t38;
        state.t227 = state.t26 ^ state.t38;
        state.t236 = state.t318 & state.t227;
        state.t236 = state.t314 & state.t236;
        state.t236 = state.t140 ^ state.t236;
        state.t119 = state.t318 & state.t227;
        state.t121 = state.t227 ^ state.t318;
        // The accumulated t6 is read once, when it is XORed into t16 further down, before t6 is
        // given a new value in the last block.
        state.t6 = state.t121 ^ state.t6;
        state.t121 = state.t314 & ~state.t121;
        state.t121 = state.t147 ^ state.t121;
        state.t121 = state.t121 & ~state.t319;
        state.t121 = state.t38 ^ state.t121;
        state.t121 = state.t121 & ~state.t48;
        state.t122 = state.t38 ^ state.t122;
        state.t130 = state.t314 & ~state.t122;
        state.t130 = state.t140 ^ state.t130;
        state.t130 = state.t130 & ~state.t319;
        state.t122 = state.t314 & state.t122;
        state.t140 = state.t318 & ~state.t38;
        state.t151 = state.t26 | state.t38;
        state.t16 = state.t318 & ~state.t151;
        state.t16 = state.t38 ^ state.t16;
        state.t140 = state.t151 ^ state.t140;
        state.t140 = state.t314 & ~state.t140;
        state.t151 = state.t318 & ~state.t151;
        state.t151 = state.t227 ^ state.t151;
        state.t151 = state.t151 & ~state.t314;
        state.t114 = state.t38 & ~state.t26;
        state.t237 = state.t38 & ~state.t114;
        state.t139 = state.t318 & ~state.t114;
        state.t139 = state.t26 ^ state.t139;
        state.t139 = state.t314 & ~state.t139;
        state.t139 = state.t16 ^ state.t139;
        state.t139 = state.t139 & ~state.t319;
        state.t16 = state.t318 & state.t114;
        // Reduces to t114 & ~t318, because the XOR clears the t114 bits where t318 is 1.
        state.t16 = state.t114 ^ state.t16;
        state.t122 = state.t16 ^ state.t122;
        state.t122 = state.t319 | state.t122;
        state.t102 = state.t114 ^ state.t102;
        state.t140 = state.t102 ^ state.t140;
        state.t140 = state.t140 & ~state.t319;
        state.t140 = state.t236 ^ state.t140;
        state.t140 = state.t140 & ~state.t48;
        state.t114 = state.t318 & ~state.t114;
        state.t114 = state.t227 ^ state.t114;
        state.t227 = state.t314 & ~state.t114;
        state.t227 = state.t147 ^ state.t227;
        state.t227 = state.t319 & ~state.t227;
        state.t114 = state.t314 & state.t114;
        state.t147 = state.t26 & ~state.t38;
        state.t236 = state.t314 & state.t147;
        // Reduces to t147 & ~t314 by the same cancellation, before the mask with t319.
        state.t236 = state.t147 ^ state.t236;
        state.t236 = state.t236 & ~state.t319;
        state.t102 = state.t38 | state.t147;
        state.t16 = state.t318 & state.t102;
        state.t16 = state.t147 ^ state.t16;
        state.t16 = state.t16 & ~state.t314;
        state.t16 = state.t319 | state.t16;
        state.t16 = state.t6 ^ state.t16;
        state.t140 = state.t16 ^ state.t140;
        // t320 is folded in place, and the following gates mask or OR several earlier terms with
        // it before XORing them into t32, t319, t30 and t308.
        state.t320 = state.t140 ^ state.t320;
        state.t233 = state.t233 & ~state.t320;
        state.t233 = state.t17 ^ state.t233;
        state.t141 = state.t233 ^ state.t141;
        state.t32 = state.t141 ^ state.t32;
        state.t235 = state.t320 | state.t235;
        state.t235 = state.t230 ^ state.t235;
        state.t142 = state.t142 & ~state.t320;
        state.t142 = state.t107 ^ state.t142;
        state.t133 = state.t320 | state.t133;
        state.t133 = state.t14 ^ state.t133;
        state.t232 = state.t232 & ~state.t320;
        state.t232 = state.t207 ^ state.t232;
        state.t232 = state.t23 | state.t232;
        state.t232 = state.t235 ^ state.t232;
        // t319 is updated only after all of its reads as a mask, so no gate in this method reads
        // the new value.
        state.t319 = state.t232 ^ state.t319;
        state.t208 = state.t320 | state.t208;
        state.t208 = state.t205 ^ state.t208;
        state.t208 = state.t208 & ~state.t23;
        state.t208 = state.t133 ^ state.t208;
        state.t30 = state.t208 ^ state.t30;
        state.t109 = state.t320 | state.t109;
        state.t109 = state.t206 ^ state.t109;
        state.t109 = state.t109 & ~state.t23;
        state.t109 = state.t142 ^ state.t109;
        // t308 is updated here, and the three gates below compute the same t12 & t308 from the new
        // t308 and the new t12. The third is then turned into t308 & ~t12 by the XOR.
        state.t308 = state.t109 ^ state.t308;
        state.t109 = state.t12 & state.t308;
        state.t142 = state.t12 & state.t308;
        state.t206 = state.t12 & state.t308;
        state.t206 = state.t308 ^ state.t206;
        state.t208 = state.t301 | state.t308;
        state.t133 = state.t308 ^ state.t12;
        state.t133 = state.t133 ^ state.t301;
        state.t205 = state.t318 & state.t102;
        state.t205 = state.t26 ^ state.t205;
        state.t151 = state.t205 ^ state.t151;
        state.t122 = state.t151 ^ state.t122;
        state.t114 = state.t205 ^ state.t114;
        state.t139 = state.t114 ^ state.t139;
        state.t227 = state.t114 ^ state.t227;
        state.t121 = state.t227 ^ state.t121;
        // t321 is folded in place, and the gates below combine it with the t317 and t3 terms built
        // earlier.
        state.t321 = state.t121 ^ state.t321;
        state.t303 = state.t321 & state.t303;
        state.t303 = state.t242 ^ state.t303;
        state.t303 = state.t307 & ~state.t303;
        state.t100 = state.t100 | state.t321;
        state.t100 = state.t202 ^ state.t100;
        state.t242 = state.t317 | state.t321;
        state.t242 = state.t202 ^ state.t242;
        state.t242 = state.t307 & ~state.t242;
        state.t242 = state.t100 ^ state.t242;
        state.t242 = state.t310 & state.t242;
        state.t100 = state.t321 & ~state.t101;
        state.t100 = state.t251 ^ state.t100;
        state.t245 = state.t100 ^ state.t245;
        state.t245 = state.t310 & state.t245;
        state.t100 = state.t321 & ~state.t9;
        state.t100 = state.t110 ^ state.t100;
        state.t9 = state.t321 & state.t9;
        state.t9 = state.t3 ^ state.t9;
        state.t9 = state.t307 & state.t9;
        state.t9 = state.t100 ^ state.t9;
        state.t101 = state.t321 & state.t101;
        state.t101 = state.t248 ^ state.t101;
        state.t200 = state.t101 ^ state.t200;
        state.t245 = state.t200 ^ state.t245;
        // t305 is folded in place. Its earlier masks all used the entry value, and the gates that
        // follow pair the new value with t49 and t240.
        state.t305 = state.t245 ^ state.t305;
        state.t245 = state.t305 | state.t49;
        state.t200 = state.t240 & ~state.t245;
        state.t101 = state.t240 & ~state.t245;
        state.t101 = state.t49 ^ state.t101;
        state.t248 = state.t240 & ~state.t305;
        state.t100 = state.t240 & ~state.t305;
        state.t110 = state.t305 & ~state.t32;
        state.t251 = state.t240 & state.t305;
        state.t121 = state.t305 & state.t49;
        state.t209 = state.t121 ^ state.t209;
        state.t121 = state.t240 & ~state.t305;
        // Reduces to t305 | t240: the XOR adds the t240 bits that t305 lacks. For t305 = 0, t240 =
        // 1 the result is 1.
        state.t121 = state.t305 ^ state.t121;
        state.t227 = state.t121 & ~state.t32;
        state.t114 = state.t49 & ~state.t305;
        state.t205 = state.t240 & ~state.t114;
        state.t205 = state.t245 ^ state.t205;
        state.t245 = state.t114 ^ state.t240;
        state.t114 = state.t49 & ~state.t114;
        state.t114 = state.t240 & ~state.t114;
        state.t151 = state.t305 ^ state.t49;
        state.t150 = state.t151 ^ state.t150;
        state.t114 = state.t151 ^ state.t114;
        state.t151 = state.t240 & ~state.t151;
        state.t151 = state.t49 ^ state.t151;
        state.t232 = state.t305 & ~state.t49;
        state.t235 = state.t240 & state.t232;
        state.t235 = state.t305 ^ state.t235;
        state.t207 = state.t49 | state.t232;
        state.t200 = state.t207 ^ state.t200;
        state.t232 = state.t240 & state.t232;
        state.t232 = state.t49 ^ state.t232;
        state.t148 = state.t305 ^ state.t148;
        state.t202 = state.t321 & ~state.t202;
        state.t201 = state.t202 ^ state.t201;
        state.t201 = state.t310 & ~state.t201;
        state.t201 = state.t9 ^ state.t201;
        state.t318 = state.t201 ^ state.t318;
        state.t246 = state.t321 & ~state.t246;
        state.t246 = state.t204 ^ state.t246;
        state.t250 = state.t246 ^ state.t250;
        state.t247 = state.t321 & ~state.t247;
        state.t247 = state.t203 ^ state.t247;
        state.t303 = state.t247 ^ state.t303;
        state.t242 = state.t303 ^ state.t242;
        // t46 is folded in place, and the next gate reads the new t46 together with the t18
        // updated earlier.
        state.t46 = state.t242 ^ state.t46;
        state.t242 = state.t46 & ~state.t18;
        state.t149 = state.t321 & state.t149;
        state.t149 = state.t249 ^ state.t149;
        state.t104 = state.t149 ^ state.t104;
        state.t104 = state.t310 & ~state.t104;
        state.t104 = state.t250 ^ state.t104;
        state.t40 = state.t104 ^ state.t40;
        state.t119 = state.t102 ^ state.t119;
        state.t119 = state.t314 & state.t119;
        state.t119 = state.t237 ^ state.t119;
        state.t236 = state.t119 ^ state.t236;
        state.t236 = state.t48 | state.t236;
        state.t236 = state.t139 ^ state.t236;
        // t24 is folded in place, and the remaining gates build combinations of it with t11, t25,
        // t47 and t317.
        state.t24 = state.t236 ^ state.t24;
        state.t236 = state.t47 & ~state.t24;
        state.t139 = state.t236 ^ state.t317;
        state.t119 = state.t236 & ~state.t317;
        state.t104 = state.t11 ^ state.t24;
        state.t250 = state.t25 | state.t104;
        state.t124 = state.t104 ^ state.t124;
        state.t124 = state.t316 & state.t124;
        state.t149 = state.t104 & ~state.t25;
        // Reduces to t104 & t25, because t104 ^ (t104 & ~t25) removes the bits where t25 is 0.
        state.t149 = state.t104 ^ state.t149;
        state.t145 = state.t149 ^ state.t145;
        state.t145 = state.t5 & ~state.t145;
        state.t149 = state.t149 & state.t316;
        state.t249 = state.t104 ^ state.t25;
        state.t118 = state.t24 ^ state.t118;
        state.t135 = state.t118 ^ state.t135;
        state.t118 = state.t11 & state.t24;
        state.t149 = state.t118 ^ state.t149;
        state.t149 = state.t5 & state.t149;
        state.t303 = state.t118 ^ state.t25;
        state.t303 = state.t316 | state.t303;
        state.t120 = state.t118 ^ state.t120;
        state.t247 = state.t120 & ~state.t316;
        state.t247 = state.t247 & state.t5;
        state.t120 = state.t316 & ~state.t120;
        state.t203 = state.t24 & ~state.t118;
        state.t246 = state.t118 & ~state.t25;
        state.t246 = state.t11 ^ state.t246;
        state.t204 = state.t317 | state.t24;
        state.t204 = state.t236 ^ state.t204;
        state.t204 = state.t5 & ~state.t204;
        state.t201 = state.t24 | state.t47;
        state.t9 = state.t317 | state.t201;
        state.t9 = state.t47 ^ state.t9;
        state.t202 = state.t201 & ~state.t317;
        state.t202 = state.t236 ^ state.t202;
        state.t119 = state.t201 ^ state.t119;
        state.t236 = state.t201 & ~state.t317;
        state.t207 = state.t201 & ~state.t47;
        state.t14 = state.t5 | state.t207;
        state.t107 = state.t317 | state.t207;
        state.t107 = state.t5 & ~state.t107;
        state.t230 = state.t24 & ~state.t317;
        state.t107 = state.t230 ^ state.t107;
        state.t141 = state.t24 & ~state.t47;
        state.t233 = state.t141 & ~state.t317;
        state.t233 = state.t207 ^ state.t233;
        state.t17 = state.t5 | state.t233;
        state.t244 = state.t233 ^ state.t244;
        state.t244 = state.t244 & ~state.t36;
        state.t233 = state.t141 & ~state.t317;
        state.t140 = state.t25 | state.t24;
        state.t16 = state.t317 | state.t24;
        // t6 is overwritten here, after its accumulated value was consumed into t16 earlier, so
        // from this point it holds a term built from t16, t5, t230 and t36.
        state.t6 = state.t16 & ~state.t5;
        state.t6 = state.t230 ^ state.t6;
        state.t6 = state.t36 | state.t6;
        state.t16 = state.t5 | state.t16;
        state.t16 = state.t119 ^ state.t16;
        state.t16 = state.t36 | state.t16;
        state.t16 = state.t135 ^ state.t16;
        state.t135 = state.t24 & ~state.t11;
        state.t250 = state.t135 ^ state.t250;
        state.t250 = state.t316 & ~state.t250;
        state.t119 = state.t24 & ~state.t25;
        state.t119 = state.t135 ^ state.t119;
        state.t119 = state.t119 & state.t316;
        state.t119 = state.t118 ^ state.t119;
        state.t149 = state.t119 ^ state.t149;
        state.t149 = state.t300 & ~state.t149;
        state.t135 = state.t24 & ~state.t317;
        state.t135 = state.t207 ^ state.t135;
        state.t135 = state.t5 | state.t135;
        state.t135 = state.t9 ^ state.t135;
        state.t135 = state.t135 & ~state.t36;
        // t9 and t207 both receive t25 | t24. t207 is changed at once by the XOR with t104, while
        // t9 keeps the plain OR.
        state.t9 = state.t25 | state.t24;
        state.t207 = state.t25 | state.t24;
        state.t207 = state.t104 ^ state.t207;
        state.t250 = state.t207 ^ state.t250;
        state.t250 = state.t250 & ~state.t5;
        state.t250 = state.t119 ^ state.t250;
        state.t250 = state.t300 & ~state.t250;
        state.t303 = state.t207 ^ state.t303;
        state.t303 = state.t303 ^ state.t5;
        state.t207 = state.t24 & ~state.t25;
        state.t119 = state.t11 | state.t24;
        state.t140 = state.t119 ^ state.t140;
        state.t140 = state.t140 & ~state.t316;
        state.t140 = state.t118 ^ state.t140;
        state.t140 = state.t5 & ~state.t140;
        // Reduces to t11 & ~t24, because t119 is t11 | t24. For t11 = 1, t24 = 0: t119 = 1 and
        // t118 = 1.
        state.t118 = state.t119 & ~state.t24;
    }
}
