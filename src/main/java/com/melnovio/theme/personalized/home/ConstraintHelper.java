/*
 * Resolves widget positions straight onto linear-solver variables for simple layout cases, so that
 * those cases skip general equation solving. applyDirectAnchors pins wrap-content widgets to fixed
 * offsets inside a container that is not MATCH_PARENT. applyMatchConstraints links each axis's
 * start and end variables from the widget's current size, choosing the direction by which anchors
 * have targets. It uses hasZeroMarginsAndWrap to decide which match-constraint widgets qualify.
 * applyChain walks a chain of mutually linked widgets and resolves every member's start and end
 * against the chain's start boundary. It returns false whenever the chain does not fit these
 * simple cases.
 */
package com.melnovio.theme.personalized.home;

public final class ConstraintHelper {
    static boolean[] flags = new boolean[3];

    /**
     * Horizontally, this applies only when the container axis is not MATCH_PARENT and the widget
     * wraps content. Left becomes the left margin and right becomes the container width minus the
     * right margin, each added as an equality, and the frame is set to match. Example: width 400
     * with margins 10 and 20 gives left 10 and right 380.
     */
    static void applyDirectAnchors(LayoutContainer container, LinearSystem system, ConstraintWidget widget) {
        int left;
        int right;
        if (container.dimensionBehaviours[0] != ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                && widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            left = widget.left.margin;
            right = container.getWidth() - widget.right.margin;
            widget.left.objectVariable = system.createObjectVariable(widget.left);
            widget.right.objectVariable = system.createObjectVariable(widget.right);
            system.addEquality(widget.left.objectVariable, left);
            system.addEquality(widget.right.objectVariable, right);
            widget.horizontalResolution = 2;
            widget.setHorizontalFrame(left, right);
        }
        if (container.dimensionBehaviours[1] != ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                && widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            // left and right are reused here for top and bottom; e.g. height 600 with margins 8
            // and 12 gives 8 and 588.
            left = widget.top.margin;
            right = container.getHeight() - widget.bottom.margin;
            widget.top.objectVariable = system.createObjectVariable(widget.top);
            widget.bottom.objectVariable = system.createObjectVariable(widget.bottom);
            system.addEquality(widget.top.objectVariable, left);
            system.addEquality(widget.bottom.objectVariable, right);
            // The baseline is pinned baselineDistance below the top when that distance is positive
            // or the visibility is 8; e.g. top 8 and distance 20 give 28.
            if (widget.baselineDistance > 0 || widget.visibility == 8) {
                widget.baseline.objectVariable = system.createObjectVariable(widget.baseline);
                system.addEquality(widget.baseline.objectVariable, left + widget.baselineDistance);
            }
            widget.verticalResolution = 2;
            widget.setVerticalFrame(left, right);
        }
    }

    /**
     * Returns true only when the axis is MATCH_CONSTRAINT, dimensionRatio is 0, and that axis's
     * min, max and match values are all 0. Orientation 0 reads the width fields and any other
     * value reads the height fields. Any non-zero ratio gives false.
     */
    private static boolean hasZeroMarginsAndWrap(ConstraintWidget widget, int orientation) {
        if (widget.dimensionBehaviours[orientation] != ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            return false;
        }
        if (widget.dimensionRatio != 0.0f) {
            if (widget.dimensionBehaviours[orientation == 0 ? 1 : 0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
            }
            return false;
        }
        if (orientation == 0) {
            if (widget.minWidth == 0 && widget.maxWidth == 0 && widget.matchWidth == 0) {
                return true;
            }
            return false;
        }
        if (widget.minHeight == 0 && widget.maxHeight == 0 && widget.matchHeight == 0) {
            return true;
        }
        return false;
    }

    /**
     * Resets the anchors first, then treats each axis separately. An axis is handled only when
     * neither of its solver variables has type 4, and only for FIXED behaviour or a
     * MATCH_CONSTRAINT that passes hasZeroMarginsAndWrap. Any other behaviour leaves the axis
     * untouched. The end variable is derived from the start variable, or the reverse, using the
     * widget's current size. The vertical half mirrors the horizontal one and also places the
     * baseline.
     */
    static void applyMatchConstraints(int optimizationLevel, ConstraintWidget widget) {
        widget.resetAnchors();
        SolverVariable solverLeft = widget.left.solverVariable;
        SolverVariable solverTop = widget.top.solverVariable;
        SolverVariable solverRight = widget.right.solverVariable;
        SolverVariable solverBottom = widget.bottom.solverVariable;
        // Only bit 3 matters: level 9 (binary 1001) enables it and level 7 does not. When it is
        // set, links go through the axis helper with scale +1 or -1 instead of a fixed offset.
        boolean optimized = (optimizationLevel & 8) == 8;

        // Type 4 on either side skips the whole horizontal axis.
        if (solverLeft.type != 4 && solverRight.type != 4) {
            if (widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.FIXED) {
                // With no targets, as with only a left target in the next branch, right follows
                // left; unoptimized, left 30 and width 100 give right 130.
                if (widget.left.target == null && widget.right.target == null) {
                    solverLeft.type = 1;
                    solverRight.type = 1;
                    if (optimized) {
                        solverRight.connectScaled(solverLeft, 1, widget.getHorizontalHelper());
                    } else {
                        solverRight.connectOffset(solverLeft, widget.getWidth());
                    }
                } else if (widget.left.target != null && widget.right.target == null) {
                    solverLeft.type = 1;
                    solverRight.type = 1;
                    if (optimized) {
                        solverRight.connectScaled(solverLeft, 1, widget.getHorizontalHelper());
                    } else {
                        solverRight.connectOffset(solverLeft, widget.getWidth());
                    }
                } else if (widget.left.target == null && widget.right.target != null) {
                    // Only the right side is anchored, so left is derived backwards from right;
                    // e.g. right 200 and width 100 give left 100.
                    solverLeft.type = 1;
                    solverRight.type = 1;
                    solverLeft.connectOffset(solverRight, -widget.getWidth());
                    if (optimized) {
                        solverLeft.connectScaled(solverRight, -1, widget.getHorizontalHelper());
                    } else {
                        solverLeft.connectOffset(solverRight, -widget.getWidth());
                    }
                } else if (widget.left.target != null && widget.right.target != null) {
                    // Both sides are anchored, so each is linked to the other, left at minus the
                    // width and right at plus it. In optimized mode both are registered with the
                    // helper first.
                    solverLeft.type = 2;
                    solverRight.type = 2;
                    if (optimized) {
                        widget.getHorizontalHelper().addVariable(solverLeft);
                        widget.getHorizontalHelper().addVariable(solverRight);
                        solverLeft.connectOffsetScaled(solverRight, -1, widget.getHorizontalHelper());
                        solverRight.connectOffsetScaled(solverLeft, 1, widget.getHorizontalHelper());
                    } else {
                        solverLeft.connectFloatOffset(solverRight, (float) (-widget.getWidth()));
                        solverRight.connectFloatOffset(solverLeft, (float) widget.getWidth());
                    }
                }
            } else if (widget.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && hasZeroMarginsAndWrap(widget, 0)) {
                // A qualifying match-constraint widget is placed like a fixed one, using the width
                // it has now, read once for all branches.
                int width = widget.getWidth();
                solverLeft.type = 1;
                solverRight.type = 1;
                if (widget.left.target == null && widget.right.target == null) {
                    if (optimized) {
                        solverRight.connectScaled(solverLeft, 1, widget.getHorizontalHelper());
                    } else {
                        solverRight.connectOffset(solverLeft, width);
                    }
                } else if (widget.left.target != null && widget.right.target == null) {
                    if (optimized) {
                        solverRight.connectScaled(solverLeft, 1, widget.getHorizontalHelper());
                    } else {
                        solverRight.connectOffset(solverLeft, width);
                    }
                } else if (widget.left.target == null && widget.right.target != null) {
                    if (optimized) {
                        solverLeft.connectScaled(solverRight, -1, widget.getHorizontalHelper());
                    } else {
                        solverLeft.connectOffset(solverRight, -width);
                    }
                } else if (widget.left.target != null && widget.right.target != null) {
                    if (optimized) {
                        widget.getHorizontalHelper().addVariable(solverLeft);
                        widget.getHorizontalHelper().addVariable(solverRight);
                    }
                    // When both sides are anchored and there is no ratio, the sides are linked to
                    // each other with zero offsets and type 3.
                    if (widget.dimensionRatio == 0.0f) {
                        solverLeft.type = 3;
                        solverRight.type = 3;
                        solverLeft.connectFloatOffset(solverRight, 0.0f);
                        solverRight.connectFloatOffset(solverLeft, 0.0f);
                    } else {
                        solverLeft.type = 2;
                        solverRight.type = 2;
                        solverLeft.connectFloatOffset(solverRight, (float) (-width));
                        solverRight.connectFloatOffset(solverLeft, (float) width);
                        widget.setHorizontalSize(width);
                    }
                }
            }
        }

        // Vertical counterpart, skipped when top or bottom has type 4; it also positions the
        // baseline variable.
        if (solverTop.type != 4 && solverBottom.type != 4) {
            if (widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.FIXED) {
                if (widget.top.target == null && widget.bottom.target == null) {
                    solverTop.type = 1;
                    solverBottom.type = 1;
                    if (optimized) {
                        solverBottom.connectScaled(solverTop, 1, widget.getVerticalHelper());
                    } else {
                        solverBottom.connectOffset(solverTop, widget.getHeight());
                    }
                    // A baseline target is honoured only when neither top nor bottom has a target.
                    // Top is then placed baselineDistance above the baseline; e.g. baseline 80 and
                    // distance 20 give top 60.
                    if (widget.baseline.target != null) {
                        widget.baseline.solverVariable.type = 1;
                        solverTop.connect(widget.baseline.solverVariable, -widget.baselineDistance);
                    }
                } else if (widget.top.target != null && widget.bottom.target == null) {
                    solverTop.type = 1;
                    solverBottom.type = 1;
                    if (optimized) {
                        solverBottom.connectScaled(solverTop, 1, widget.getVerticalHelper());
                    } else {
                        solverBottom.connectOffset(solverTop, widget.getHeight());
                    }
                    // With a positive baselineDistance the baseline sits that far below top; e.g.
                    // top 40 and distance 20 give 80.
                    if (widget.baselineDistance > 0) {
                        widget.baseline.solverVariable.connect(solverTop, widget.baselineDistance);
                    }
                } else if (widget.top.target == null && widget.bottom.target != null) {
                    solverTop.type = 1;
                    solverBottom.type = 1;
                    if (optimized) {
                        solverTop.connectScaled(solverBottom, -1, widget.getVerticalHelper());
                    } else {
                        solverTop.connectOffset(solverBottom, -widget.getHeight());
                    }
                    if (widget.baselineDistance > 0) {
                        widget.baseline.solverVariable.connect(solverTop, widget.baselineDistance);
                    }
                } else if (widget.top.target != null && widget.bottom.target != null) {
                    // Both top and bottom anchored: each is linked to the other at minus or plus
                    // the height, and the baseline still follows top.
                    solverTop.type = 2;
                    solverBottom.type = 2;
                    if (optimized) {
                        solverTop.connectOffsetScaled(solverBottom, -1, widget.getVerticalHelper());
                        solverBottom.connectOffsetScaled(solverTop, 1, widget.getVerticalHelper());
                        widget.getVerticalHelper().addVariable(solverTop);
                        widget.getVerticalHelper().addVariable(solverBottom);
                    } else {
                        solverTop.connectFloatOffset(solverBottom, (float) (-widget.getHeight()));
                        solverBottom.connectFloatOffset(solverTop, (float) widget.getHeight());
                    }
                    if (widget.baselineDistance > 0) {
                        widget.baseline.solverVariable.connect(solverTop, widget.baselineDistance);
                    }
                }
            } else if (widget.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && hasZeroMarginsAndWrap(widget, 1)) {
                // Height is read once and used like a fixed height for qualifying match-constraint
                // widgets.
                int height = widget.getHeight();
                solverTop.type = 1;
                solverBottom.type = 1;
                if (widget.top.target == null && widget.bottom.target == null) {
                    if (optimized) {
                        solverBottom.connectScaled(solverTop, 1, widget.getVerticalHelper());
                    } else {
                        solverBottom.connectOffset(solverTop, height);
                    }
                } else if (widget.top.target != null && widget.bottom.target == null) {
                    if (optimized) {
                        solverBottom.connectScaled(solverTop, 1, widget.getVerticalHelper());
                    } else {
                        solverBottom.connectOffset(solverTop, height);
                    }
                } else if (widget.top.target == null && widget.bottom.target != null) {
                    if (optimized) {
                        solverTop.connectScaled(solverBottom, -1, widget.getVerticalHelper());
                    } else {
                        solverTop.connectOffset(solverBottom, -height);
                    }
                } else if (widget.top.target != null && widget.bottom.target != null) {
                    if (optimized) {
                        widget.getVerticalHelper().addVariable(solverTop);
                        widget.getVerticalHelper().addVariable(solverBottom);
                    }
                    // With no ratio, top and bottom are linked to each other with zero offsets and
                    // type 3.
                    if (widget.dimensionRatio == 0.0f) {
                        solverTop.type = 3;
                        solverBottom.type = 3;
                        solverTop.connectFloatOffset(solverBottom, 0.0f);
                        solverBottom.connectFloatOffset(solverTop, 0.0f);
                    } else {
                        solverTop.type = 2;
                        solverBottom.type = 2;
                        solverTop.connectFloatOffset(solverBottom, (float) (-height));
                        solverBottom.connectFloatOffset(solverTop, (float) height);
                        widget.setVerticalSize(height);
                        if (widget.baselineDistance > 0) {
                            widget.baseline.solverVariable.connect(solverTop, widget.baselineDistance);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true after placing the chain members whose visibility is not 8 directly. It returns
     * false, leaving the chain to the solver, in any of these cases: a match widget has a min, max
     * or match value; a boundary has no definition; neither boundary is defined from exactly one
     * variable; only some members are match-constraint; or the last member's chainOwner is
     * MATCH_PARENT. offset indexes the start anchor and offset + 1 the end anchor.
     */
    static boolean applyChain(LayoutContainer widget, LinearSystem system, int orientation, int offset, ConstraintWidget chainHead) {
        ConstraintWidget firstMatch = null;
        ConstraintWidget firstNonGone = null;
        ConstraintWidget lastMatch = null;
        int matchOption = 0;
        float weightSum = 0.0f;

        ConstraintWidget cursor = chainHead;

        ConstraintWidget actualHead = chainHead;

        // In RTL the chain style is read from the widget at the far end of the chain
        if (orientation == 0 && widget.rtl) {
            // Steps from each widget to the owner of its end-anchor target, continuing only while
            // that owner's start anchor points back. It stops at the last mutually linked widget.
            ConstraintWidget rtlCursor = chainHead;
            boolean rtlDone = false;
            while (!rtlDone) {
                ConstraintAnchor rtlRightTarget = rtlCursor.anchors[offset + 1].target;
                ConstraintWidget potentialLeft = null;
                if (rtlRightTarget != null) {
                    potentialLeft = rtlRightTarget.owner;
                    if (potentialLeft.anchors[offset].target == null || potentialLeft.anchors[offset].target.owner != rtlCursor) {
                        potentialLeft = null;
                    }
                }
                if (potentialLeft != null) {
                    rtlCursor = potentialLeft;
                } else {
                    rtlDone = true;
                }
            }
            actualHead = rtlCursor;
        }

        boolean isSpreadInside;
        boolean isSpread;
        boolean isWeighted;

        // Style 0 sets isSpreadInside, 1 sets isSpread and 2 sets isWeighted; any other value sets
        // none of them.
        if (orientation == 0) {
            isSpreadInside = actualHead.horizontalChainStyle == 0;
            isSpread = actualHead.horizontalChainStyle == 1;
            isWeighted = actualHead.horizontalChainStyle == 2;
        } else {
            isSpreadInside = actualHead.verticalChainStyle == 0;
            isSpread = actualHead.verticalChainStyle == 1;
            isWeighted = actualHead.verticalChainStyle == 2;
        }

        int totalChainItems = 0;
        ConstraintWidget prevNonGone = null;
        float maxMacroMatchDimensionSum = 0.0f;
        float sum1DSum = 0.0f;
        boolean isLast = false;

        // Walks the same mutual links from chainHead, and cursor ends on the last linked widget
        // whatever its visibility. Widgets with visibility 8 are left out of the sums and of
        // chainNext, which becomes a list of the rest. Example: widths 100 and 80 with margins
        // 10/0 and 10/5. maxMacroMatchDimensionSum adds sizes and the start margins of all but the
        // first, giving 190. sum1DSum adds both margins of each, giving 25.
        while (!isLast) {
            // Old links are cleared first so none survive from an earlier pass.
            cursor.chainNext[orientation] = null;
            if (cursor.visibility != 8) {
                if (prevNonGone != null) {
                    prevNonGone.chainNext[orientation] = cursor;
                }
                if (firstNonGone == null) {
                    firstNonGone = cursor;
                }
                totalChainItems++;
                if (orientation == 0) {
                    maxMacroMatchDimensionSum += cursor.getWidth();
                } else {
                    maxMacroMatchDimensionSum += cursor.getHeight();
                }
                if (cursor != firstNonGone) {
                    maxMacroMatchDimensionSum += (float) cursor.anchors[offset].getMargin();
                }
                sum1DSum = sum1DSum + cursor.anchors[offset].getMargin() + cursor.anchors[offset + 1].getMargin();
                prevNonGone = cursor;
            }
            cursor.matchNext[orientation] = null;
            // Match-constraint members are counted, their weights summed, and chained through
            // matchNext; any min, max or match value aborts with false.
            if (cursor.visibility != 8 && cursor.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                matchOption++;
                if (orientation == 0) {
                    if (cursor.minWidth != 0) return false;
                    if (cursor.maxWidth != 0 || cursor.matchWidth != 0) return false;
                } else {
                    if (cursor.minHeight != 0) return false;
                    if (cursor.maxHeight != 0 || cursor.matchHeight != 0) return false;
                }
                weightSum += cursor.weights[orientation];
                if (firstMatch == null) {
                    firstMatch = cursor;
                } else {
                    lastMatch.matchNext[orientation] = cursor;
                }
                lastMatch = cursor;
            }
            ConstraintAnchor rightTarget = cursor.anchors[offset + 1].target;
            ConstraintWidget nextNode = null;
            if (rightTarget != null) {
                nextNode = rightTarget.owner;
                if (nextNode.anchors[offset].target == null || nextNode.anchors[offset].target.owner != cursor) {
                    nextNode = null;
                }
            }
            if (nextNode != null) {
                cursor = nextNode;
            } else {
                isLast = true;
            }
        }
        // Boundaries are the first widget's start variable and the last widget's end variable;
        // both need a definition, and at least one must come from exactly one variable.
        SolverVariable startSideBefore = chainHead.anchors[offset].solverVariable;
        SolverVariable endSideAfter = cursor.anchors[offset + 1].solverVariable;
        if (startSideBefore.definition == null || endSideAfter.definition == null) {
            return false;
        }
        if (startSideBefore.definition.variableCount != 1 && endSideAfter.definition.variableCount != 1) {
            return false;
        }
        // A chain mixing match-constraint and other members is not resolved here.
        if (matchOption > 0 && matchOption != totalChainItems) {
            return false;
        }
        float totalSum = 0.0f;

        // totalSum is the first member's start margin plus the last member's end margin; it stays
        // 0 for a style outside 0 to 2.
        if (isWeighted || isSpreadInside || isSpread) {
            if (firstNonGone != null) totalSum = (float) firstNonGone.anchors[offset].getMargin();
            if (prevNonGone != null) totalSum += (float) prevNonGone.anchors[offset + 1].getMargin();
        }
        float minX = startSideBefore.definition.constant;
        float minY = endSideAfter.definition.constant;
        // Free space is the distance between the two boundary constants, whichever is larger,
        // minus maxMacroMatchDimensionSum. Example: 0 and 300 with a sum of 190 give 110.
        float byDiff = minX < minY ? minY - minX - maxMacroMatchDimensionSum : minX - minY - maxMacroMatchDimensionSum;
        if (matchOption > 0 && matchOption == totalChainItems) {
            if (cursor.chainOwner != null && cursor.chainOwner.dimensionBehaviours[orientation] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
                return false;
            }
            // realTotal is the space left after all margins: byDiff plus the size sum minus
            // sum1DSum. isSpreadInside also subtracts sum1DSum minus totalSum. It then starts minX
            // after the first member's end margin and the second member's start margin.
            float realTotal = byDiff + maxMacroMatchDimensionSum - sum1DSum;
            if (isSpreadInside) realTotal -= sum1DSum - totalSum;
            if (isSpreadInside) {
                minX += (float) firstNonGone.anchors[offset + 1].getMargin();
                ConstraintWidget secondNonGone = firstNonGone.chainNext[orientation];
                if (secondNonGone != null) {
                    minX += (float) secondNonGone.anchors[offset].getMargin();
                }
            }
            ConstraintWidget nextNonGone;
            for (; firstNonGone != null; firstNonGone = nextNonGone) {
                // The metrics counters change only when LinearSystem.metrics is set.
                if (LinearSystem.metrics != null) {
                    LinearSystem.metrics.remainingCount -= 1L;
                    LinearSystem.metrics.matchCount += 1L;
                    LinearSystem.metrics.chainCount += 1L;
                }
                nextNonGone = firstNonGone.chainNext[orientation];
                // Every listed member passes this check: inner ones have a successor and the last
                // one is prevNonGone.
                if (nextNonGone != null || firstNonGone == prevNonGone) {
                    // Each size is an equal share or, with weights, a weighted share; realTotal
                    // 200 with weights 1 and 3 gives 50 and 150. The start is minX plus the start
                    // margin and the end is start plus size, both resolved against
                    // startSideBefore.reference and added to the system. minX then moves past the
                    // end margin.
                    float numberOfSpaces = realTotal / matchOption;
                    if (weightSum > 0.0f) {
                        numberOfSpaces = firstNonGone.weights[orientation] * realTotal / weightSum;
                    }
                    float nextPosition = minX + firstNonGone.anchors[offset].getMargin();
                    firstNonGone.anchors[offset].solverVariable.resolve(startSideBefore.reference, nextPosition);
                    firstNonGone.anchors[offset + 1].solverVariable.resolve(startSideBefore.reference, nextPosition + numberOfSpaces);
                    firstNonGone.anchors[offset].solverVariable.addToSystem(system);
                    firstNonGone.anchors[offset + 1].solverVariable.addToSystem(system);
                    minX = numberOfSpaces + nextPosition + firstNonGone.anchors[offset + 1].getMargin();
                }
            }
            return true;
        } else if (byDiff < maxMacroMatchDimensionSum) {
            return false;
        } else {
            if (isWeighted) {
                // Members keep their current size, and the whole run is shifted by bias times the
                // free space less the outer margins. Example: byDiff 110, totalSum 10 and bias 0.5
                // start the run 50 past minX.
                float nextPosition = minX + (byDiff - totalSum) * chainHead.bias;
                ConstraintWidget nextNonGone;
                for (; firstNonGone != null; firstNonGone = nextNonGone) {
                    if (LinearSystem.metrics != null) {
                        LinearSystem.metrics.remainingCount -= 1L;
                        LinearSystem.metrics.matchCount += 1L;
                        LinearSystem.metrics.chainCount += 1L;
                    }
                    nextNonGone = firstNonGone.chainNext[orientation];
                    if (nextNonGone != null || firstNonGone == prevNonGone) {
                        float numberOfSpaces;
                        if (orientation == 0) {
                            numberOfSpaces = firstNonGone.getWidth();
                        } else {
                            numberOfSpaces = firstNonGone.getHeight();
                        }
                        // The start of each member is the running position plus its start margin.
                        // The running position then moves past its size and end margin.
                        float nextPosition2 = nextPosition + firstNonGone.anchors[offset].getMargin();
                        firstNonGone.anchors[offset].solverVariable.resolve(startSideBefore.reference, nextPosition2);
                        firstNonGone.anchors[offset + 1].solverVariable.resolve(startSideBefore.reference, nextPosition2 + numberOfSpaces);
                        firstNonGone.anchors[offset].solverVariable.addToSystem(system);
                        firstNonGone.anchors[offset + 1].solverVariable.addToSystem(system);
                        nextPosition = numberOfSpaces + nextPosition2 + firstNonGone.anchors[offset + 1].getMargin();
                    }
                }
            } else if (isSpreadInside || isSpread) {
                if (isSpreadInside) {
                    // Outer margins are removed from the free space before it is split into gaps.
                    byDiff -= totalSum;
                } else if (isSpread) {
                    byDiff -= totalSum;
                }
                // isSpreadInside splits the space into n + 1 gaps, and isSpread into n - 1 gaps or
                // halves it for one member. Example: 120 across three members gives 30 or 60.
                float nextPosition3 = byDiff / (totalChainItems + 1);
                if (isSpread) {
                    if (totalChainItems > 1) {
                        nextPosition3 = byDiff / (totalChainItems - 1);
                    } else {
                        nextPosition3 = byDiff / 2.0f;
                    }
                }
                // The first start is one gap in from minX. isSpread with several members instead
                // starts at the first start margin, and isSpreadInside adds that margin to the
                // gap.
                float nextPosition5 = minX + nextPosition3;
                if (isSpread && totalChainItems > 1) {
                    nextPosition5 = firstNonGone.anchors[offset].getMargin() + minX;
                }
                if (isSpreadInside && firstNonGone != null) {
                    nextPosition5 += (float) firstNonGone.anchors[offset].getMargin();
                }
                ConstraintWidget nextNonGone;
                for (; firstNonGone != null; firstNonGone = nextNonGone) {
                    if (LinearSystem.metrics != null) {
                        LinearSystem.metrics.remainingCount -= 1L;
                        LinearSystem.metrics.matchCount += 1L;
                        LinearSystem.metrics.chainCount += 1L;
                    }
                    nextNonGone = firstNonGone.chainNext[orientation];
                    if (nextNonGone != null || firstNonGone == prevNonGone) {
                        float numberOfSpaces2;
                        if (orientation == 0) {
                            numberOfSpaces2 = firstNonGone.getWidth();
                        } else {
                            numberOfSpaces2 = firstNonGone.getHeight();
                        }
                        firstNonGone.anchors[offset].solverVariable.resolve(startSideBefore.reference, nextPosition5);
                        firstNonGone.anchors[offset + 1].solverVariable.resolve(startSideBefore.reference, nextPosition5 + numberOfSpaces2);
                        firstNonGone.anchors[offset].solverVariable.addToSystem(system);
                        firstNonGone.anchors[offset + 1].solverVariable.addToSystem(system);
                        // The next start is this start plus this size plus one gap; e.g. start 30,
                        // width 50 and gap 30 give 110.
                        nextPosition5 = numberOfSpaces2 + nextPosition3 + nextPosition5;
                    }
                }
            }
            return true;
        }
    }

}
